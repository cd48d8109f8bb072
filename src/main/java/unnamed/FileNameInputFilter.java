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
        // Rejects input only when the whole source occurs in the forbidden set, such as a single
        // typed '/' or space.
        if (unavailable.indexOf(source.toString()) >= 0) {
            return "";
        }
        return null;
    }
}
