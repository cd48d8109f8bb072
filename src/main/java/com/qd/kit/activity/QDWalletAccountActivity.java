/*
 * Shows a read-only account page built from the JSON text in accountInfo. initView parses that
 * text once into four display fields, then five bind methods each write a label and a value into
 * one row view. The row views and accountInfo must be set before initView runs; the subclass reads
 * the intent extra and looks up the rows before calling it. A key missing from the JSON leaves its
 * field null, so that row's value text is set to null.
 */
package com.qd.kit.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldanix.base.http.QDGson;
import com.qd.kit.R;

import com.google.gson.JsonObject;
import unnamed.AppUtils;

public class QDWalletAccountActivity extends QDBaseActivity {

	View toolbar;

	View realNameRow;

	View nameRow;

	View idTypeRow;

	View idNumberRow;

	View expiryRow;

	/**
	 * Raw JSON text of the account query response; when null or empty nothing is parsed and every
	 * display field stays null.
	 */
	String accountInfo;

	private String realNameStatus;
	private String realName;
	private String idNumber;
	private String expiryDate;

	public void initView() {
		findViews(toolbar);
		titleView.setText("账户信息");
		if (!TextUtils.isEmpty(accountInfo)) {
			JsonObject node = QDGson.getGson().fromJson(accountInfo, JsonObject.class);
			if (node.has("stat_user")) {
				String result = node.get("stat_user").getAsString();
				// The raw status code and the context go to AppUtils.getStatusText, and its return
				// is what the real-name row shows.
				realNameStatus = AppUtils.getStatusText(context, result);
			}
			if (node.has("name_user")) {
				realName = node.get("name_user").getAsString();
			}
			if (node.has("no_idcard")) {
				idNumber = node.get("no_idcard").getAsString();
			}
			if (node.has("exp_idcard")) {
				String expDate = node.get("exp_idcard").getAsString();
				// 99990101 marks an ID card without expiry
				if (expDate.equalsIgnoreCase("99990101")) {
					expiryDate = "长期";
				} else {
					expiryDate = expDate;
				}
			}
		}
		bindRealNameRow();
		bindNameRow();
		bindIdTypeRow();
		bindIdNumberRow();
		bindExpiryRow();
	}

	/**
	 * Each row view holds its own name_text_view and value_text_view, so the same ids resolve to a
	 * different pair of widgets in every row.
	 */
	private void bindRealNameRow() {
		TextView nameText = (TextView) realNameRow
				.findViewById(R.id.name_text_view);
		TextView valueText = (TextView) realNameRow
				.findViewById(R.id.value_text_view);
		nameText.setText("实名认证");
		valueText.setText(realNameStatus);
	}

	private void bindNameRow() {
		TextView nameText = (TextView) nameRow
				.findViewById(R.id.name_text_view);
		TextView valueText = (TextView) nameRow
				.findViewById(R.id.value_text_view);
		nameText.setText("真实姓名");
		valueText.setText(realName);
	}

	private void bindIdTypeRow() {
		TextView nameText = (TextView) idTypeRow
				.findViewById(R.id.name_text_view);
		TextView valueText = (TextView) idTypeRow
				.findViewById(R.id.value_text_view);
		nameText.setText("证件类型");
		// The ID type is fixed text and is not read from the JSON.
		valueText.setText("身份证");
	}

	private void bindIdNumberRow() {
		TextView nameText = (TextView) idNumberRow
				.findViewById(R.id.name_text_view);
		TextView valueText = (TextView) idNumberRow
				.findViewById(R.id.value_text_view);
		nameText.setText("证件号码");
		valueText.setText(idNumber);
	}

	private void bindExpiryRow() {
		TextView nameText = (TextView) expiryRow
				.findViewById(R.id.name_text_view);
		TextView valueText = (TextView) expiryRow
				.findViewById(R.id.value_text_view);
		nameText.setText("证件有效期");
		valueText.setText(expiryDate);
	}

}
