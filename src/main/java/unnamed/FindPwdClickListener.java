package unnamed;

import android.view.View;

import com.garlevel.wallet.activity.FindPwdBindActivity;

/**
 * Passes clicks on to the find-password card screen's own handler.
 */
public class FindPwdClickListener implements View.OnClickListener {
    final FindPwdBindActivity activity;

    public FindPwdClickListener(FindPwdBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
