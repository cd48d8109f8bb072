package unnamed;

import android.view.View;

import com.garlevel.wallet.activity.PayPwdActivity;

/**
 * Back button of the pay-password menu: closes it.
 */
public class PayPwdBackListener implements View.OnClickListener {
    final PayPwdActivity activity;

    public PayPwdBackListener(PayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
