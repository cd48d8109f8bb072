/*
 * Bank pay-password-set request started from the recovery bind screen. Errors stop the countdown
 * and mark the SMS as not sent. On success, a non-empty "sms_token" is saved through
 * PayPreferences and the SMS is marked sent; a missing or empty token only shows a retry-later
 * toast.
 */
package unnamed;

import android.content.Context;

import com.garvira.pay.activity.FindPwdBindActivity;

import org.json.JSONObject;

public class FindPwdSmsTask extends CashierBankPayPwdSetTask {

    final FindPwdBindActivity activity;

    public FindPwdSmsTask(FindPwdBindActivity activity, Context context, int payType) {
        super(context, payType);
        this.activity = activity;
    }

    @Override
    public void showError(String retCode, String retMsg) {
        super.showError(retCode, retMsg);
        FindPwdBindActivity.stopCountdown(activity);
        FindPwdBindActivity.setSmsSent(activity,false);
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);

        String tokenStr = response.optString("sms_token");
        if (StringParamValidator.isEmpty(tokenStr)) ToastUtil.showToast(context, "系统繁忙，请稍候重试", 0);
        else {
            PayPreferences.saveSmsToken(context,tokenStr);
            FindPwdBindActivity.setSmsSent(activity,true);
        }
    }
}
