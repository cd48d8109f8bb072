/*
 * Click handler that finishes the RechargeActivity given at construction, so tapping the bound
 * view closes the recharge screen.
 */
package unnamed;

import android.view.View;

import com.garlevel.wallet.activity.RechargeActivity;

public class RechargeBackListener implements View.OnClickListener
{
    final RechargeActivity activity;
    public RechargeBackListener(RechargeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
