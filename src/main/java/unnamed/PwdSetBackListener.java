package unnamed;

import android.view.View;

import com.garvira.pay.activity.PayPwdSetActivity;

/**
 * Closes the set-password screen with no result, so the caller sees a cancel.
 */
public class PwdSetBackListener implements View.OnClickListener {
    final PayPwdSetActivity activity;

    public PwdSetBackListener(PayPwdSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
