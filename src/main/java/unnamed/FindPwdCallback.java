/*
 * Continues the forgotten-payment-password flow. Once the user's bank-card list arrives, it opens
 * the password-recovery screen with that list under the key "bankcards" and request code 3. Errors
 * are passed unchanged to the parent task's own handling.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.garlevel.wallet.activity.EnterPayPwdActivity;
import com.garlevel.wallet.activity.FindPayPwdActivity;
import com.garlevel.wallet.model.BankCard;

import java.util.ArrayList;

public class FindPwdCallback extends UserBankCardTask {
	final EnterPayPwdActivity activity;

	public FindPwdCallback(EnterPayPwdActivity activity, Context context, int actionType) {
		super(context, actionType);
		this.activity = activity;
	}

	@Override
	public void showError(String title, String message) {

		super.showError(title, message);
	}

	@Override
	public void onCardList(ArrayList<BankCard> cards) {

		Intent intent = new Intent();
		intent.setClass(activity, FindPayPwdActivity.class);
		intent.putParcelableArrayListExtra("bankcards", cards);
		activity.startActivityForResult(intent, 3);

	}
}
