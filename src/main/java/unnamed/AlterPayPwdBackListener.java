/*
 * Click handler that finishes the AlterPayPwdActivity given at construction, so tapping the bound
 * view closes that screen and nothing else runs.
 */
package unnamed;

import android.view.View;

import com.garlevel.wallet.activity.AlterPayPwdActivity;

public class AlterPayPwdBackListener implements View.OnClickListener
{
    final AlterPayPwdActivity activity;

    public AlterPayPwdBackListener(AlterPayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
