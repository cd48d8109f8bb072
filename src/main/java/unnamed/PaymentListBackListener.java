/*
 * Click handler that finishes the PaymentListActivity passed to its constructor, so tapping the
 * bound view closes the list screen.
 */
package unnamed;

import android.view.View;

import com.garlevel.wallet.activity.PaymentListActivity;

public class PaymentListBackListener implements View.OnClickListener
{
    final PaymentListActivity activity;
    public PaymentListBackListener(PaymentListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
