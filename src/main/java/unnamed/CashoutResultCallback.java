/*
 * Handles a successful combined cash-out request by opening the shared result screen from the
 * password-entry activity. It passes result type 4 and the cash-out title string resource id, with
 * request code 100 so that activity can act on the return.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.garlevel.base.ResultActivity;
import com.garlevel.wallet.activity.EnterPayPwdActivity;

import org.json.JSONObject;
import com.qd.kit.R;

public class CashoutResultCallback extends CashoutCombineApplyTask {
	final EnterPayPwdActivity activity;

	public CashoutResultCallback(EnterPayPwdActivity activity, Context context, int actionType) {
		super(context, actionType);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject json) {

		Intent intent = new Intent();
		intent.setClass(activity, ResultActivity.class);
		intent.putExtra("type", 4);
		intent.putExtra("title", R.string.mana_balance_cashout);
		activity.startActivityForResult(intent, 100);
	}
}
