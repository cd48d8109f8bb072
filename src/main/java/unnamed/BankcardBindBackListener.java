/*
 * Click handler that finishes the BankcardBindActivity given at construction, so tapping the bound
 * view closes the card binding screen.
 */
package unnamed;

import android.view.View;

import com.garlevel.wallet.activity.BankcardBindActivity;

public class BankcardBindBackListener implements View.OnClickListener
{
    final BankcardBindActivity activity;

    public BankcardBindBackListener(BankcardBindActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
