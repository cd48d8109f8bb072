/*
 * Click listener that finishes the given RegistPasswordActivity, no matter which view it is
 * attached to.
 */
package unnamed;

import android.view.View;

import com.garlevel.wallet.regist.activity.RegistPasswordActivity;

public class RegistPasswordCloseListener implements View.OnClickListener {

    final RegistPasswordActivity activity;

    public RegistPasswordCloseListener(final RegistPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
