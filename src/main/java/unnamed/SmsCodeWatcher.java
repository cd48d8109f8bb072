/*
 * Enables the SMS screen's confirm button only while the trimmed code has at least four
 * characters; for example, " 123 " keeps it disabled and "1234" enables it.
 */
package unnamed;

import android.text.Editable;

import com.garvira.pay.activity.SmsActivity;

public class SmsCodeWatcher extends SimpleTextWatcher {

    final SmsActivity activity;

    public SmsCodeWatcher(SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);

        if (s.toString().trim().length() >= 4) {
            SmsActivity.getConfirmButton(activity).setEnabled(true);
        } else {
            SmsActivity.getConfirmButton(activity).setEnabled(false);
        }
    }
}
