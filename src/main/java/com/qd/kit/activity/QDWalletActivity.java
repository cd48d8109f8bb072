/*
 * Wallet home screen with a balance row and a bank card row. initView starts the balance query
 * before the rows are bound. The answer arrives through a callback; by then bindBalanceRow has set
 * balanceText to a zero placeholder, which showBalance overwrites. A successful answer also makes
 * the toolbar's right button open the account page with the whole raw response. Tapping the
 * balance row opens the change screen for a result, and a RESULT_OK return reloads the balance.
 */
package com.qd.kit.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDLog;
import com.eldanix.base.util.QDStringUtil;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;

import com.google.gson.JsonObject;
import unnamed.AvatarCardHolder;
import unnamed.AppUtils;

public class QDWalletActivity extends QDBaseActivity {

	View toolbar;

	View balanceRow;

	View bankCardRow;

	/**
	 * Points at the time view of the balance row's holder; null until bindBalanceRow runs.
	 */
	private TextView balanceText;

	public void initView() {
		findViews(toolbar);
		titleView.setText("钱包");
		loadBalance();
		bindBalanceRow();
		bindBankCardRow();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bank_card_row:
			QDWalletBankCardActivity_.createIntentBuilder(context).start();
			break;
		case R.id.balance_row:
			// Passes the shown text, for example ¥12.50, as price; request code 1027 must match
			// the one the subclass checks in onActivityResult.
			QDWalletChangeActivity_.createIntentBuilder(context)
					.extra("price", balanceText.getText().toString())
					.startForResult(1027);
			break;
		}

	}

	private void bindBalanceRow() {
		AvatarCardHolder holder = new AvatarCardHolder(balanceRow);
		holder.nameView.setText("零钱");
		holder.avatarView.setImageResource(R.drawable.icon_wallet);
		holder.avatarView.setVisibility(View.VISIBLE);
		balanceText = holder.timeView;
		balanceText.setText("¥0.00");
	}

	private void bindBankCardRow() {
		AvatarCardHolder holder = new AvatarCardHolder(bankCardRow);
		holder.nameView.setText("银行卡");
		holder.avatarView.setImageResource(R.drawable.icon_bank_card);
		holder.avatarView.setVisibility(View.VISIBLE);
	}

	private void loadBalance() {
		getLoadingDialog().show();
		JsonObject data = new JsonObject();
		data.addProperty("user_id", QDLoginInfo.getInstance().getUserId());
		data.addProperty("oid_partner", "YOUR_OID_PARTNER");
		JsonObject request = AppUtils.buildRequest(data);
		QDClient.getInstance().walletMethod("singleuserquery",
				request.toString(), new QDResultCallBack() {
					@Override
					public void onSuccess(Object result) {
						handleResult((String) result);
					}

					@Override
					public void onError(String result) {
						getLoadingDialog().dismiss();
						// QDStringUtil.strToInt turns the error string into a number, and
						// AppUtils.getErrorMessage turns that number into the toast text.
						int errorCode = QDStringUtil.strToInt(result);
						QDUtil.showToast(
								context,
								AppUtils.getErrorMessage(context, errorCode));
					}

					public void handleResult(String result) {
						getLoadingDialog().dismiss();
						QDLog.e("1111", "result received, length:" + (result == null ? 0 : result.length()));
						showBalance(result);
					}
				});
	}

	private void showBalance(String result) {
		JsonObject node = QDGson.getGson().fromJson(result, JsonObject.class);
		// Only ret_code 0000 counts as success; any other code shows ret_msg as a toast.
		String retCode = node.get("ret_code").getAsString();
		if (retCode.equalsIgnoreCase("0000")) {
			if (node.has("balance")) {
				String balance = node.get("balance").getAsString();
				balanceText.setText("¥" + balance);
			}
			// The listener is attached only after a successful query, so the account page always
			// gets a response that passed the 0000 check.
			rightButton.setOnClickListener(v -> startActivity(new android.content.Intent(context, QDWalletAccountActivity_.class).putExtra("accountInfo", result)));
		} else {
			QDUtil.showToast(context, node.get("ret_msg").getAsString());
		}
	}

	public void onChangeResult(int resultCode, String price) {
		if (resultCode == Activity.RESULT_OK) {
			loadBalance();
		}
	}
}
