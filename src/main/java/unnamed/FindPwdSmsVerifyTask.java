/*
 * Pay-password verify request started from the recovery bind screen. On success it needs a
 * non-empty "sms_token": the token is saved through PayPreferences, then PayPwdSetActivity is
 * opened with request code 1. Without a token, only a retry-later toast is shown and the screen
 * stays. Errors get only the base handling.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.garvira.pay.activity.FindPwdBindActivity;
import com.garvira.pay.activity.PayPwdSetActivity;

import org.json.JSONObject;

public class FindPwdSmsVerifyTask extends CashierPayPwdVerifyTask {

    final FindPwdBindActivity activity;

    public FindPwdSmsVerifyTask(FindPwdBindActivity activity, Context context, int payType) {
        super(context, payType);
        this.activity = activity;
    }

    @Override
    public void showError(String retCode, String retMsg) {
        super.showError(retCode, retMsg);

    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);

        String tokenStr = response.optString("sms_token");
        if (StringParamValidator.isEmpty(tokenStr)) ToastUtil.showToast(context,"系统繁忙，请稍候重试",0);
        else{
            PayPreferences.saveSmsToken(context,tokenStr);
            Intent intent = new Intent();
            intent.setClass(activity,PayPwdSetActivity.class);
            activity.startActivityForResult(intent, 1);
        }
    }
}
