/*
 * Bank-card pay request started from the SMS screen. Any error stops the SMS countdown after the
 * base handling. Success reports "SUCCESS" through PayConfig.payHelper, then finishes the screen
 * with RESULT_OK, so the activity that started it receives a completed result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.garvira.pay.activity.SmsActivity;

import org.json.JSONObject;

public class BankcardSmsSendSuccessTask extends CashierBankcardPayTask {

    final SmsActivity activity;

    public BankcardSmsSendSuccessTask(SmsActivity activity, Context context, int payType) {
        super(context, payType);
        this.activity = activity;
    }

    @Override
    public void showError(String retCode, String retMsg) {
        super.showError(retCode, retMsg);

        SmsActivity.getSmsCountdown(activity).stopCountdown();
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        PayConfig.payHelper.notifyResult("SUCCESS");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
