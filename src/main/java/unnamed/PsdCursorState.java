/*
 * Holds a cursor position and text captured for a PsdEditText. Both values are set only through
 * the constructor and read back through getters; the editText reference is not read here.
 */
package unnamed;

import com.garvira.pay.widget.PsdEditText;

public class PsdCursorState {
    final PsdEditText editText;
    /**
     * A boxed Integer, so it holds null if the caller passes null.
     */
    private Integer cursorPosition;
    private String text;

    public PsdCursorState(PsdEditText editText, Integer cursorPosition, String text) {
        this.editText = editText;
        this.cursorPosition = cursorPosition;
        this.text = text;
    }

    public Integer getCursorPosition() {
        return cursorPosition;
    }

    public String getText() {
        return text;
    }
}
