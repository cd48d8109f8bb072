package unnamed;

import android.text.Editable;

import com.garlevel.wallet.regist.activity.RegistAccountActivity;

/**
 * Re-evaluates the next button of RegistAccountActivity after every text change, following the
 * parent watcher's own handling.
 */
public class RegistAccountTextWatcher extends SimpleTextWatcher {

    final RegistAccountActivity activity;

    public RegistAccountTextWatcher(final RegistAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        super.afterTextChanged(s);
        RegistAccountActivity.refreshNextButton(activity);
    }
}
