/*
 * Keeps the password screen's confirm button enabled only while the input holds six or more
 * non-space characters.
 */
package unnamed;

import android.text.Editable;
import android.widget.Button;

import com.garlevel.wallet.activity.EnterPayPwdActivity;

public class PayPwdTextWatcher extends SimpleTextWatcher {
	final EnterPayPwdActivity activity;

	public PayPwdTextWatcher(EnterPayPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

		String t = s.toString();
		// Spaces are dropped before counting, so "123 45" keeps the button off while "123 456"
		// turns it on.
		if (t.replace(" ", "").length() >= 6) {
			EnterPayPwdActivity.getConfirmButton(activity).setEnabled(true);
		} else {
			EnterPayPwdActivity.getConfirmButton(activity).setEnabled(false);
		}
	}
}
