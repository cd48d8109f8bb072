package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import com.garvira.pay.widget.InputEditText;

public class FileNameInputFilter implements InputFilter{
    final InputEditText editText;
    public FileNameInputFilter(InputEditText editText){
        this.editText = editText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned spanned, int i2, int i3) {
        String unavailable = "/\\:*?<>|\"\n\t ";
        // Rejects input when any character of the source is in the forbidden set, such as a
        // typed '/' or space.
        for (int i = start; i < end; i++) {
            if (unavailable.indexOf(source.charAt(i)) >= 0) {
                return "";
            }
        }
        return null;
    }
}
