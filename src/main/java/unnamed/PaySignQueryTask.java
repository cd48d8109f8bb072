/*
 * Card number lookup for the signing screen, built on the card check task. On success it stores
 * the smsCode value in one of two screen fields, depending on firstQuery, and then routes the
 * response: with no bank_list it shows the bank info directly, otherwise it passes the list to the
 * screen. Errors reset the form. Once a result is handled, the screen's reference to this task is
 * cleared.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.garvira.pay.activity.PaySignActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class PaySignQueryTask extends CashierCardNoCheckTask {
  final PaySignActivity activity;
  final boolean firstQuery;
  final String smsCode;

  public PaySignQueryTask(PaySignActivity activity, Context context,
                           boolean firstQuery, String smsCode) {
    super(context);
    this.activity = activity;
    this.firstQuery = firstQuery;
    this.smsCode = smsCode;
  }

  @Override
  public void showError(String code, String message) {
    super.showError(code, message);
    PaySignActivity.resetForm(activity);
  }

  @Override
  public void onSuccess(JSONObject response) {
    // A result that arrives after cancellation is dropped and leaves the screen as it is.
    if (isCancelled()) {
      return;
    }

    if (!firstQuery) {
      PaySignActivity.setLastQueryCardNo(activity, smsCode);
      // A query that is not the first one also clears the screen's bank list before the new
      // response is shown.
      PaySignActivity.setBankList(activity, new ArrayList());
    } else {
      PaySignActivity.setLastQueryCardNoFlag(activity, smsCode);
    }

    String bankList = response.optString("bank_list");
    if (TextUtils.isEmpty(bankList)) {
      activity.showBankInfo(response, firstQuery);
    } else {
      PaySignActivity.onBankListResult(activity, response, firstQuery);
    }
  }

  @Override
  protected void handleResult(JSONObject result) {
    super.handleResult(result);
    PaySignActivity.setQueryTask(activity, (CashierCardNoCheckTask) null);
  }

  /**
   * Casts the raw result to JSONObject and sends it through handleResult, which also clears the
   * screen's task reference.
   */
  @Override
  protected void onPostExecute(Object result) {
    handleResult((JSONObject) result);
  }
}
