package unnamed;

import android.view.View;

import com.garvira.pay.widget.PsdEditText;

public class PsdFocusListener2 implements View.OnFocusChangeListener {
    final PsdEditText editText;

    public PsdFocusListener2(PsdEditText editText){
        this.editText = editText;
    }
    @Override
    public void onFocusChange(View view, boolean b) {
        // Hides the keyboard when focus is lost; gaining focus does nothing here.
        if (!b) {
            editText.dismissKeyboard();
        }

    }
}
