package unnamed;

import android.content.Context;
import android.content.Intent;

import com.garlevel.base.ResultActivity;
import com.garlevel.wallet.activity.EnterSmsActivity;
import com.qd.kit.R;

import org.json.JSONObject;

/**
 * Confirms a recharge with the SMS code (bankcardpay: token, no_order, money_order, verify_code).
 * Success opens the recharge result screen under request code 100; an error stops the resend
 * countdown.
 */
public class ConfirmVerifyTask extends BankcardPayTask {
    final EnterSmsActivity activity;

    public ConfirmVerifyTask(EnterSmsActivity activity, Context context, int mode) {
        super(context, mode);
        this.activity = activity;
    }

    @Override
    public void showError(String retCode, String retMsg) {
        super.showError(retCode, retMsg);
        EnterSmsActivity.getSmsCountdown(activity).stop();
    }

    @Override
    public void onSuccess(JSONObject response) {
        Intent intent = new Intent();
        intent.setClass(activity, ResultActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("title", R.string.mana_recharge);
        activity.startActivityForResult(intent, 100);
    }
}
