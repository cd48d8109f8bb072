/*
 * Click handler that finishes the ValidityUpdateActivity passed to its constructor, so tapping the
 * bound view closes that screen.
 */
package unnamed;

import android.view.View;

import com.garlevel.wallet.activity.ValidityUpdateActivity;

public class ValidityUpdateBackListener implements View.OnClickListener
{
    final ValidityUpdateActivity activity;
    public ValidityUpdateBackListener(ValidityUpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
