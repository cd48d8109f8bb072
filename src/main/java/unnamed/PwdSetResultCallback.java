/*
 * After a successful set-password request, lets the base task handle the reply, then gives
 * RESULT_OK to the screen that opened PayPwdSetActivity and closes it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.garvira.pay.activity.PayPwdSetActivity;

import org.json.JSONObject;

/**
 * Sets the new pay password (PayPwdSetActivity) and closes that screen with RESULT_OK.
 */
public class PwdSetResultCallback extends CashierPayPwdSetTask {
    final PayPwdSetActivity activity;

    public PwdSetResultCallback(PayPwdSetActivity activity, Context context, int dialog) {
        super(context, dialog);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // The base handling runs first, so it completes before the activity is finished.
        super.onSuccess(result);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
