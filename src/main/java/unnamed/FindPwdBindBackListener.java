package unnamed;

import android.view.View;

import com.garlevel.wallet.activity.FindPwdBindActivity;

/**
 * Back button of the find-password card screen: closes it.
 */
public class FindPwdBindBackListener implements View.OnClickListener {
    final FindPwdBindActivity activity;

    public FindPwdBindBackListener(FindPwdBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
