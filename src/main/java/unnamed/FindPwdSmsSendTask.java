package unnamed;

import android.content.Context;

import com.garlevel.wallet.activity.FindPwdBindActivity;

import org.json.JSONObject;

/**
 * Sends the card, holder and phone for the pay-password reset (bankpaypwdset); the reply's token
 * goes with the SMS code to the verify step. An error stops the countdown.
 */
public class FindPwdSmsSendTask extends BankPayPwdSetTask {
    final FindPwdBindActivity activity;

    public FindPwdSmsSendTask(FindPwdBindActivity activity, Context context, int mode) {
        super(context, mode);
        this.activity = activity;
    }

    @Override
    public void showError(String code, String message) {
        super.showError(code, message);
        FindPwdBindActivity.cancelSmsTimer(activity);
        FindPwdBindActivity.setSmsSent(activity, false);
    }

    @Override
    public void onSuccess(JSONObject response) {
        FindPwdBindActivity.setVerifyToken(activity, response.optString("token"));
        FindPwdBindActivity.setSmsSent(activity, true);
    }
}
