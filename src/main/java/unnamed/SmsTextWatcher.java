package unnamed;

import android.text.Editable;

import com.garlevel.wallet.activity.EnterSmsActivity;

/**
 * Enables confirm on the SMS screen once the code has at least four characters after trimming.
 */
public class SmsTextWatcher extends SimpleTextWatcher {
    final EnterSmsActivity activity;

    public SmsTextWatcher(EnterSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        EnterSmsActivity.getConfirmButton(activity).setEnabled(s.toString().trim().length() >= 4);
    }
}
