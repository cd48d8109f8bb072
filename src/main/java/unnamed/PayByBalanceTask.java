package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garvira.pay.activity.PayPwdActivity;
import com.garvira.pay.activity.SmsActivity;

import org.json.JSONObject;

/**
 * Pays from the wallet balance with the pay password (PayPwdActivity, payType 1). A reply that
 * asks for an SMS code ("8888", sms_token saved) opens SmsActivity with sms_type 1 and the
 * password, for SmsActivity to verify or resend; a plain success closes the password screen.
 */
public class PayByBalanceTask extends BalancePwdPayTask {
    final PayPwdActivity activity;
    final String pwd;

    public PayByBalanceTask(PayPwdActivity activity, Context context, int dialog, String pwd) {
        super(context, dialog);
        this.activity = activity;
        this.pwd = pwd;
    }

    @Override
    public void redirectToLogin() {
        Intent intent = new Intent();
        intent.putExtra("no_order", activity.getOrderNo());
        intent.putExtra("money_order", activity.getMoneyOrder());
        intent.putExtra("pwd_pay", pwd);
        intent.putExtra("sms_type", 1);
        intent.setClass(activity, SmsActivity.class);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        PayConfig.payHelper.notifyResult("SUCCESS");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
