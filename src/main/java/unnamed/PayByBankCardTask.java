package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garvira.pay.activity.PayPwdActivity;
import com.garvira.pay.activity.SmsActivity;
import com.garvira.pay.model.BankCard;

import org.json.JSONObject;

/**
 * Pays with a bound card and the pay password (PayPwdActivity, payType 2) through the card
 * prepay request. A reply that asks for an SMS code ("8888", sms_token saved) opens SmsActivity
 * with sms_type 2, the card and the password; a plain success closes the password screen.
 */
public class PayByBankCardTask extends CashierBankcardPrepayTask {
    final PayPwdActivity activity;
    final BankCard card;
    final String pwd;

    public PayByBankCardTask(PayPwdActivity activity, Context context, int dialog, BankCard card, String pwd) {
        super(context, dialog);
        this.activity = activity;
        this.card = card;
        this.pwd = pwd;
    }

    @Override
    public void redirectToLogin() {
        Intent intent = new Intent();
        intent.putExtra("no_order", activity.getOrderNo());
        intent.putExtra("money_order", activity.getMoneyOrder());
        intent.putExtra("bankcard", card);
        intent.putExtra("pwd_pay", pwd);
        intent.putExtra("sms_type", 2);
        intent.setClass(activity, SmsActivity.class);
        activity.startActivityForResult(intent, 2);
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        PayConfig.payHelper.notifyResult("SUCCESS");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
