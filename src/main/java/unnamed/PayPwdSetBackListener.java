/*
 * Click handler that finishes the PayPwdSetActivity given at construction, so tapping the bound
 * view closes that screen.
 */
package unnamed;

import android.view.View;

import com.garlevel.wallet.activity.PayPwdSetActivity;

public class PayPwdSetBackListener implements View.OnClickListener
{
    final PayPwdSetActivity activity;
    public PayPwdSetBackListener(PayPwdSetActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
