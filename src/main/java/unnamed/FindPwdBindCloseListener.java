/*
 * Click handler that closes FindPwdBindActivity by finishing it, without setting a result.
 */
package unnamed;

import android.view.View;

import com.garvira.pay.activity.FindPwdBindActivity;

public class FindPwdBindCloseListener implements View.OnClickListener {

    final FindPwdBindActivity activity;

    public FindPwdBindCloseListener(FindPwdBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
