/*
 * Keeps the next button of RegistPasswordActivity in step with its input after every edit.
 */
package unnamed;

import android.text.Editable;

import com.garlevel.wallet.regist.activity.RegistPasswordActivity;

public class RegistPasswordTextWatcher extends SimpleTextWatcher {

    final RegistPasswordActivity activity;

    public RegistPasswordTextWatcher(final RegistPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        super.afterTextChanged(s);

        // Enabled exactly while isPasswordFilled reports true, and disabled again as soon as it
        // reports false, for example after a character is deleted.
        if (RegistPasswordActivity.isPasswordFilled(activity)) {
            RegistPasswordActivity.getNextButton(activity).setEnabled(true);
        } else {
            RegistPasswordActivity.getNextButton(activity).setEnabled(false);
        }
    }
}
