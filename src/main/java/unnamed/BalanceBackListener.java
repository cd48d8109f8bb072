/*
 * Click handler that finishes the BalanceActivity passed to its constructor, so tapping the bound
 * view closes the balance screen.
 */
package unnamed;

import android.view.View;

import com.garlevel.wallet.activity.BalanceActivity;

public class BalanceBackListener implements View.OnClickListener
{
    final BalanceActivity activity;
    public BalanceBackListener(BalanceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
