/*
 * Keeps a password field showing bullets while the real characters are stored in the PsdEditText's
 * password buffer. onTextChanged copies each insert or delete into the buffer, and
 * afterTextChanged replaces the visible text with bullets. That setText runs this watcher again,
 * and the nested pass returns early because the text is then masked. A hidden flag and a saved
 * cursor carry the caret position across the rewrite.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.garvira.pay.widget.PsdEditText;

public class CashierPsdTextWatcher implements TextWatcher {
    final PsdEditText editText;

    public CashierPsdTextWatcher(PsdEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        this.editText.updateDrawables();

        String text = charSequence.toString();
        boolean isMasked = PsdEditText.isMasked(this.editText, text);
        // A same-length change to text that is already masked is the bullet rewrite itself, so the
        // buffer is left alone.
        if (isMasked && before == count) {
            return;
        }

        // When before is 0 the change is a pure insertion, and the new characters go into the
        // buffer at the same index. Otherwise the range from start to start + before is removed
        // from the buffer.
        if (before == 0) {
            // Typing one character at index 3 gives start 3 and count 1, so the cursor is 4 and
            // sub is that one character.
            int cursor = start + count;
            String sub = text.substring(start, cursor);
            PsdEditText.getPasswordBuffer(this.editText).insert(start, sub);
            PsdEditText.setHidden(this.editText, true);
            PsdEditText.setCursor(this.editText,cursor);
            this.editText.setSelection(cursor);
        } else {
            PsdEditText.getPasswordBuffer(this.editText).delete(start, start + before);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = this.editText.getText().toString();
        // Bold is used only when the text is non-empty and the field is focusable.
        if ((TextUtils.isEmpty(text)) || (!this.editText.isFocusable())) {
            this.editText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }else {
            this.editText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
        if ((PsdEditText.isMasked(this.editText, text)) || (text.length() == 0)) {
            return;
        }
        // Builds one bullet per character, for example four bullets for four characters.
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < text.length(); i++) {
            sb.append(String.valueOf('•'));
        }
        this.editText.setText(sb.toString());
        // setText moves the caret, so the cursor saved during the insertion is restored once and
        // the flag is cleared.
        if(PsdEditText.isHidden(this.editText)){
            PsdEditText.setHidden(this.editText, false);
            this.editText.setSelection(PsdEditText.getCursor(this.editText));
        }
    }

}
