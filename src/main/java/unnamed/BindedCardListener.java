/*
 * Finishes the held FindPayPwdActivity whenever the view it is set on is clicked, with no checks
 * and no result set.
 */
package unnamed;

import android.view.View;

import com.garlevel.wallet.activity.FindPayPwdActivity;

/**
 * Back button of the bound-card list: closes it.
 */
public class BindedCardListener implements View.OnClickListener {
    final FindPayPwdActivity activity;

    public BindedCardListener(FindPayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
