package unnamed;

import android.text.Editable;

import com.garvira.pay.activity.PayPwdActivity;

public class PayPwdTextWatcher2 extends SimpleTextWatcher2 {

    final PayPwdActivity activity;

    public PayPwdTextWatcher2(PayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Spaces are removed before counting, and six or more characters enable confirm.
        String ss = s.toString().replace(" ", "");
        if (ss.length() >= 6)
            PayPwdActivity.getConfirmButton(activity).setEnabled(true);
        else
            PayPwdActivity.getConfirmButton(activity).setEnabled(false);

    }
}
