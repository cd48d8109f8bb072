/*
 * Keeps the pay-password screen's confirm button in step with the field by rechecking after each
 * edit; for example "12 34 5" counts as 5 characters and leaves the button disabled.
 */
package unnamed;

import android.text.Editable;

import com.garvira.pay.activity.PayPwdActivity;

public class CashierPayPwdTextWatcher extends SimpleTextWatcher {

    final PayPwdActivity activity;

    public CashierPayPwdTextWatcher(PayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Spaces are removed before counting, and six or more characters enable confirm.
        String ss = s.toString().replace(" ", "");
        if (ss.length() >= 6)
            activity.getConfirmButton().setEnabled(true);
        else
            activity.getConfirmButton().setEnabled(false);

    }
}
