/*
 * Click handler with an empty onClick, so taps on a view using it have no effect.
 */
package unnamed;

import android.view.View;

import com.garvira.pay.activity.FindPwdBindActivity;

public class FindPwdNoopClickListener implements View.OnClickListener {

    final FindPwdBindActivity activity;

    public FindPwdNoopClickListener(FindPwdBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
