/*
 * Verification step for the binding screen. On failure it stops the SMS countdown. On success it
 * copies three response fields into the screen's bank card and finishes the screen with a result.
 */
package unnamed;

import android.content.Context;

import com.garlevel.wallet.activity.BankcardBindActivity;

import org.json.JSONObject;

public class BindCardVerifyTask extends BankcardAuthVerifyTask {

	final BankcardBindActivity activity;

	public BindCardVerifyTask(BankcardBindActivity activity, Context context, int mode) {
		super(context, mode);
		this.activity = activity;
	}

	@Override
	public void showError(String code, String message) {
		super.showError(code, message);
		BankcardBindActivity.getCountdownController(activity).stop();
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		String cardNo = result.optString("card_no");
		String noAgree = result.optString("no_agree");
		String bankCode = result.optString("bank_code");
		// card_no goes to the card number, no_agree to the bank name and bank_code to the card
		// holder.
		BankcardBindActivity.getBankCard(activity).setCardNumber(cardNo);
		BankcardBindActivity.getBankCard(activity).setBankName(noAgree);
		BankcardBindActivity.getBankCard(activity).setCardHolder(bankCode);
		BankcardBindActivity.finishWithResult(activity);
	}

}
