/*
 * Input filter that keeps at most two digits after the decimal point.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import com.garvira.pay.widget.InputEditText;

public class CashierDecimalInputFilter implements InputFilter {
    final InputEditText editText;
    public CashierDecimalInputFilter(InputEditText editText){
        this.editText = editText;
    }
    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int i2, int i3) {
        String d = charSequence.toString();
        // An empty source is a deletion, so returning null accepts it unchanged.
        if ("".equals(d)) {
            return null;
        }
        // Splits the current text at the dot and trims the incoming text only when the edit
        // position lies after the dot.
        String[] strs = spanned.toString().split("\\.");
        int pointLen = 2;
        if (strs.length > 1 && i2 > spanned.toString().indexOf(".")) {
            String str = strs[1];
            // For the existing text "3.45" with one character typed after the dot, surplus is 2 +
            // 1 - 2 = 1, so the typed range shrinks to nothing and the input is dropped; on "3.4"
            // surplus is 0 and the input is accepted.
            int surplus = (str.length() + 1) - pointLen;
            if (surplus > 0) {
                return charSequence.subSequence(start, end - surplus);
            }
        }
        return null;
    }
}
