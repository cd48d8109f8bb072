/*
 * Click handler that finishes the AlterMobileBySmsActivity passed to its constructor, so tapping
 * the bound view closes that screen with no other cleanup.
 */
package unnamed;

import android.view.View;

import com.garlevel.wallet.activity.AlterMobileBySmsActivity;

public class AlterMobileBySmsBackListener implements View.OnClickListener
{
    final AlterMobileBySmsActivity activity;

    public AlterMobileBySmsBackListener(AlterMobileBySmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
