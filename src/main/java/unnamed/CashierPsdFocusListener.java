/*
 * Closes the password field's keyboard when the field loses focus. Gaining focus does nothing
 * here.
 */
package unnamed;

import android.view.View;

import com.garvira.pay.widget.PsdEditText;

public class CashierPsdFocusListener implements View.OnFocusChangeListener {
    final PsdEditText editText;

    public CashierPsdFocusListener(PsdEditText editText){
        this.editText = editText;
    }
    @Override
    public void onFocusChange(View view, boolean b) {
        if (!b) {
            editText.dismissKeyboard();
        }

    }
}
