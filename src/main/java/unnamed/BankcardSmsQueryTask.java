/*
 * Bank-card prepay request started from the SMS screen. After the base error handling it stops the
 * SMS countdown for every ret code except 8888, which leaves the countdown running; success gets
 * only the base handling.
 */
package unnamed;

import android.content.Context;

import com.garvira.pay.activity.SmsActivity;

import org.json.JSONObject;

public class BankcardSmsQueryTask extends CashierBankcardPrepayTask {

    final SmsActivity activity;

    public BankcardSmsQueryTask(SmsActivity activity, Context context, int payType) {
        super(context, payType);
        this.activity = activity;
    }

    @Override
    public void showError(String retCode, String retMsg) {
        super.showError(retCode, retMsg);
        if (!retCode.equals("8888")) {
            SmsActivity.getSmsCountdown(activity).stopCountdown();
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);

    }
}
