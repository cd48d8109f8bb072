/*
 * Click handler that finishes ResultActivity after setting RESULT_OK, so the starting activity
 * receives success instead of the default canceled result.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.garvira.pay.activity.ResultActivity;

public class CashierResultCloseListener implements View.OnClickListener {

    final ResultActivity activity;

    public CashierResultCloseListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
