package unnamed;

import android.view.View;

import com.garvira.pay.activity.PaySelectActivity;

/**
 * Closes the pay-select screen with no result, so PayListActivity sees a cancel.
 */
public class SelectBackListener implements View.OnClickListener {
    final PaySelectActivity activity;

    public SelectBackListener(PaySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
