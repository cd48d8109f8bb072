/*
 * Prepay callback for the selection screen. In place of the base login redirect, it opens the SMS
 * screen for a result with request code 3, passing the order number, amount, chosen card and
 * sms_type 2. Errors get only the base handling, and success adds a retry toast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.garvira.pay.activity.PaySelectActivity;
import com.garvira.pay.activity.SmsActivity;
import com.garvira.pay.model.BankCard;

import org.json.JSONObject;

public class SmsSendCallback extends CashierBankcardPrepayTask {
  final PaySelectActivity activity;
  final String orderNo;
  final String moneyOrder;
  final BankCard card;

  public SmsSendCallback(PaySelectActivity activity, Context ctx, int type,
                          String orderNo, String amount, BankCard card) {
    super(ctx, type);
    this.activity = activity;
    this.orderNo = orderNo;
    this.moneyOrder = amount;
    this.card = card;
  }

  @Override
  public void redirectToLogin() {
    Intent intent = new Intent();
    intent.putExtra("no_order", orderNo);
    intent.putExtra("money_order", moneyOrder);
    // Passing a BankCard to putExtra compiles only because BankCard is Serializable or Parcelable.
    intent.putExtra("bankcard", card);
    intent.putExtra("sms_type", 2);
    intent.setClass(activity, SmsActivity.class);
    activity.startActivityForResult(intent, 3);
  }

  @Override
  public void showError(String errorCode, String errorMsg) {
    super.showError(errorCode, errorMsg);
  }

  @Override
  public void onSuccess(JSONObject result) {
    super.onSuccess(result);
    ToastUtil.showToast(activity,"短信获取失败，请重试", Toast.LENGTH_SHORT);
  }
}
