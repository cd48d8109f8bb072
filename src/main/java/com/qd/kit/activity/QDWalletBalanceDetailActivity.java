/*
 * Shows one income or expense record from the JSON in detailInfo: type, signed amount, direction,
 * time and bill id. With empty input it shows a toast and closes before parsing. The type comes
 * from memo when present, otherwise from a fixed table of oid_biz codes. flag_dc decides which
 * amount field is read.
 */
package com.qd.kit.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldanix.base.http.QDGson;
import com.eldanix.base.util.QDUtil;

import com.google.gson.JsonObject;

public class QDWalletBalanceDetailActivity extends QDBaseActivity {

	View toolbar;

	TextView typeText;

	TextView amountText;

	TextView directionText;

	TextView timeText;

	TextView billIdText;

	String detailInfo;

	public void initView() {
		findViews(toolbar);
		titleView.setText("收支明细");
		if (TextUtils.isEmpty(detailInfo)) {
			QDUtil.showToast(context, "数据为空，请确认");
			finish();
			return;
		}
		JsonObject node = QDGson.getGson().fromJson(detailInfo, JsonObject.class);
		if (node.has("memo")) {
			String memo = node.get("memo").getAsString();
			typeText.setText(memo);
		} else {
			// Without memo, oid_biz must be present; a code outside the listed ones clears the
			// type text.
			int biz = node.get("oid_biz").getAsInt();
			if (biz == 110001) {
				typeText.setText("充值");
			} else if (biz == 101001) {
				typeText.setText("商品销售");
			} else if (biz == 107001) {
				typeText.setText("付款");
			} else if (biz == 202000) {
				typeText.setText("提现");
			} else if (biz == 301000) {
				typeText.setText("转账");
			} else if (biz == 301001) {
				typeText.setText("我要付款");
			} else if (biz == 301002) {
				typeText.setText("我要收款");
			} else {
				typeText.setText("");
			}
		}

		// flag_dc 0 is income, anything else is expense
		int flag = node.get("flag_dc").getAsInt();
		if (flag == 0) {
			// For flag_dc 0 only amt_inoccur is read, so 12.00 shows as +12.00; otherwise
			// amt_outoccur is read and 12.00 shows as -12.00.
			String inAmount = node.get("amt_inoccur").getAsString();
			amountText.setText("+" + inAmount);
			directionText.setText("收入");
		} else {
			String outAmount = node.get("amt_outoccur").getAsString();
			amountText.setText("-" + outAmount);
			directionText.setText("支出");
		}

		String time = node.get("dt_billtrans").getAsString();
		timeText.setText(time);
		if (node.has("oid_paybill")) {
			String bid = node.get("oid_paybill").getAsString();
			billIdText.setText(bid);
		}
	}

}
