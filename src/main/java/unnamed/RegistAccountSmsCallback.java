package unnamed;

import android.content.Context;

import com.garlevel.wallet.regist.activity.RegistAccountActivity;

import org.json.JSONObject;

/**
 * Sends the registration SMS for RegistAccountActivity and stores the reply's token on it.
 */
public class RegistAccountSmsCallback extends SmsSendTask {

    final RegistAccountActivity activity;

    public RegistAccountSmsCallback(final RegistAccountActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void showError(final String code, final String msg) {
        super.showError(code, msg);
        // The countdown is stopped only when it exists and isResendEnabled() is false.
        if (RegistAccountActivity.getCountDown(activity) != null && !RegistAccountActivity.getCountDown(activity).isResendEnabled()) {
            RegistAccountActivity.getCountDown(activity).stop();
        }
    }

    @Override
    public void onSuccess(final JSONObject netObj) {
        // The parent's empty-token toast runs first. The token is stored anyway, as an empty
        // string when the key is missing.
        super.onSuccess(netObj);
        RegistAccountActivity.setToken(activity, netObj.optString("token"));
    }
}
