/*
 * Drives the bank-card recharge step after the payment password is entered. On plain success, it
 * opens the shared result screen with type 4, the recharge title resource and request code 100.
 * When the task instead supplies a token, it opens the SMS entry screen with request code 2,
 * carrying the values needed to finish the order.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.garlevel.base.ResultActivity;
import com.garlevel.wallet.activity.EnterPayPwdActivity;
import com.garlevel.wallet.activity.EnterSmsActivity;
import com.garlevel.wallet.model.BankCard;

import org.json.JSONObject;
import com.qd.kit.R;

public class RechargeVerifyCallback extends BankcardPrepayTask {
	final EnterPayPwdActivity activity;
	final String dtOrder;
	final String payPwd;
	final BankCard bankCard;
	final String infoOrder;

	public RechargeVerifyCallback(EnterPayPwdActivity activity, Context context, int actionType, String dtOrder, String payPwd, BankCard bankCard, String infoOrder) {
		super(context, actionType);
		this.activity = activity;
		this.dtOrder = dtOrder;
		this.payPwd = payPwd;
		this.bankCard = bankCard;
		this.infoOrder = infoOrder;
	}

	@Override
	public void onSuccess(JSONObject json) {

		Intent intent = new Intent();
		intent.setClass(activity, ResultActivity.class);
		intent.putExtra("type", 4);
		intent.putExtra("title", R.string.mana_recharge);
		activity.startActivityForResult(intent, 100);
	}

	@Override
	public void onTokenReceived(String token) {

		// The password field is cleared before leaving, so returning to this screen starts with an
		// empty input.
		EnterPayPwdActivity.getPayPwdInput(activity).clear();

		Intent intent = new Intent();
		intent.putExtra("type", 1);
		intent.putExtra("token", token);
		// Amount and order number are read from the activity at this moment, while order date,
		// password, card and order info come from the values fixed at construction.
		intent.putExtra("money", EnterPayPwdActivity.getAmount(activity));
		intent.putExtra("noOrder", EnterPayPwdActivity.getOrderNo(activity));
		intent.putExtra("dtOrder", dtOrder);
		intent.putExtra("payPwd", payPwd);
		intent.putExtra("bankcard", bankCard);
		intent.putExtra("infoOrder", infoOrder);
		intent.setClass(activity, EnterSmsActivity.class);
		activity.startActivityForResult(intent, 2);
	}
}
