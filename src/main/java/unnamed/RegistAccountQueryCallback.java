package unnamed;

import android.content.Context;

import com.garlevel.wallet.regist.activity.RegistAccountActivity;

import org.json.JSONObject;

/**
 * Runs the SMS check for RegistAccountActivity, reaching the activity only through its static
 * helpers. A good reply opens the password page with that reply. An error is shown by the parent
 * task, and then the SMS countdown is stopped.
 */
public class RegistAccountQueryCallback extends SmsCheckTask {

    final RegistAccountActivity activity;

    public RegistAccountQueryCallback(final RegistAccountActivity activity, final Context context, final int hashCode) {
        super(context, hashCode);
        this.activity = activity;
    }

    @Override
    public void showError(final String code, final String msg) {
        super.showError(code, msg);
        RegistAccountActivity.getCountDown(activity).stop();
    }

    @Override
    public void onSuccess(final JSONObject netObj) {
        RegistAccountActivity.startPasswordPage(activity, netObj);
    }
}
