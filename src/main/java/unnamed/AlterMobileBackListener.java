/*
 * Click handler that finishes the AlterMobileActivity given at construction, so tapping the view
 * closes that screen and nothing else is done.
 */
package unnamed;

import android.view.View;

import com.garlevel.wallet.activity.AlterMobileActivity;

public class AlterMobileBackListener implements View.OnClickListener
{
    final AlterMobileActivity activity;
    public AlterMobileBackListener(AlterMobileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
