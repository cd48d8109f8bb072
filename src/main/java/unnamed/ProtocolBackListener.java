/*
 * Click handler that finishes the ProtocolActivity given at construction, so tapping the bound
 * view closes that screen.
 */
package unnamed;

import android.view.View;

import com.garlevel.wallet.activity.ProtocolActivity;

public class ProtocolBackListener implements View.OnClickListener
{
    final ProtocolActivity activity;
    public ProtocolBackListener(ProtocolActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
