/*
 * Completes the signing payment. On an error it also stops the screen's countdown. On success it
 * sets the shared PayConfig.payHelper status to "SUCCESS", returns RESULT_OK to the caller and
 * closes the screen.
 */
package unnamed;

import android.content.Context;

import com.garvira.pay.activity.PaySignActivity;

import org.json.JSONObject;

public class PaySignResultCallback extends CashierBankcardPayTask {
  final PaySignActivity activity;

  public PaySignResultCallback(PaySignActivity activity, Context context, int type) {
    super(context, type);
    this.activity = activity;
  }

  @Override
  public void showError(String errorCode, String errorMsg) {
    super.showError(errorCode, errorMsg);
    PaySignActivity.stopCountdown(activity);
  }

  @Override
  public void onSuccess(JSONObject result) {
    // The base success handling runs before the status is set and the screen is finished.
    super.onSuccess(result);
    PayConfig.payHelper.setPayStatus("SUCCESS");
    activity.setResult(activity.RESULT_OK);
    activity.finish();
  }
}
