/*
 * Click handler that finishes the PaymentDetailActivity passed to its constructor, so tapping the
 * bound view closes the detail screen.
 */
package unnamed;

import android.view.View;

import com.garlevel.wallet.activity.PaymentDetailActivity;

public class PaymentDetailBackListener implements View.OnClickListener
{
    final PaymentDetailActivity activity;
    public PaymentDetailBackListener(PaymentDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
