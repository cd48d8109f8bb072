/*
 * Prepay callback for the signing screen that keeps the screen's sms-sent flag in line with the
 * request. The login redirect sets the flag; errors other than code "8888" stop the countdown and
 * clear it; success shows a retry toast and clears it.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.garvira.pay.activity.PaySignActivity;

import org.json.JSONObject;

public class SmsCodeTask extends CashierBankcardPrepayTask {
  final PaySignActivity activity;

  public SmsCodeTask(PaySignActivity activity, Context context, int type) {
    super(context, type);
    this.activity = activity;
  }

  @Override
  public void redirectToLogin() {
    super.redirectToLogin();
    PaySignActivity.setSmsSent(activity, true);
  }

  @Override
  public void showError(String errorCode, String errorMsg) {
    super.showError(errorCode, errorMsg);
    // With code "8888" the countdown keeps running and the flag is left unchanged.
    if (!errorCode.equals("8888")) {
      PaySignActivity.stopCountdown(activity);
      PaySignActivity.setSmsSent(activity, false);
    }
  }

  @Override
  public void onSuccess(JSONObject result) {
    super.onSuccess(result);
    ToastUtil.showToast(activity, "短信获取失败，请重试", Toast.LENGTH_SHORT);
    PaySignActivity.setSmsSent(activity, false);
  }
}
