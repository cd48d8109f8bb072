/*
 * Click handler that closes FindPayPwdActivity by finishing it, leaving its result unset.
 */
package unnamed;

import android.view.View;

import com.garvira.pay.activity.FindPayPwdActivity;

public class FindPayPwdCloseListener implements View.OnClickListener {

    final FindPayPwdActivity activity;

    public FindPayPwdCloseListener(FindPayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
