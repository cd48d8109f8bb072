/*
 * Click listener that finishes the given RegistAccountActivity when the attached view is clicked,
 * with no other checks.
 */
package unnamed;

import android.view.View;

import com.garlevel.wallet.regist.activity.RegistAccountActivity;

public class RegistAccountCloseListener implements View.OnClickListener {

    final RegistAccountActivity activity;

    public RegistAccountCloseListener(final RegistAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
