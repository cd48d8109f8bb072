/*
 * Keeps an InputEditText's look in step with its text. Every change asks the field to refresh its
 * drawables, and after each change the typeface weight is reset.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.garvira.pay.widget.InputEditText;

public class CashierInputTextWatcher implements TextWatcher {
    final InputEditText editText;
    public CashierInputTextWatcher(InputEditText editText){
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
        // Runs on each edit, including deletions that empty the field, so the drawables follow the
        // current content.
        editText.updateDrawables();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Bold only when the field has text and is focusable. An empty or non-focusable field gets
        // normal weight.
        if (!TextUtils.isEmpty(editText.getText().toString()) && editText.isFocusable()) {
            editText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }else{
            editText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
    }
}
