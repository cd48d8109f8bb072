/*
 * Click listener that finishes the given RegistDetailActivity when the attached view is clicked,
 * with no other checks.
 */
package unnamed;

import android.view.View;

import com.garlevel.wallet.regist.activity.RegistDetailActivity;

public class RegistDetailCloseListener implements View.OnClickListener {
    final RegistDetailActivity activity;

    public RegistDetailCloseListener(RegistDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
