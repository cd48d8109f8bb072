/*
 * Calls the PsdEditText's onFocusLost each time the view loses focus; gaining focus does nothing.
 */
package unnamed;

import android.view.View;

import com.garvira.pay.widget.PsdEditText;

public class PsdFocusListener implements View.OnFocusChangeListener {

	final PsdEditText editText;

	public PsdFocusListener(PsdEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) { // 失去焦点
			editText.onFocusLost();
		}
	}

}
