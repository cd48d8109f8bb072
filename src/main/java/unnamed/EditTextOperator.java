/*
 * Lets the key handlers edit the keyboard's Android text field through the TextOperator interface.
 * insert, delete and the two selection getters put the selection ends in order first, because the
 * field can report them reversed. insert and delete rebuild the whole text around the selection.
 * They then call syncWebView when the IS_WEBVIEW config is set, so the page mirrors the field.
 * mask swaps the content for asterisks and keeps the selection; update and release do nothing
 * here.
 */
package unnamed;

import cn.passguard.w;

/**
 * EditText operation
 * 
 */
final class EditTextOperator implements TextOperator {
    /**
     * Keyboard view that owns editText, the config and the webview sync; every operation here goes
     * through it.
     */
    private PassGuardKeyboardView keyboard;

    EditTextOperator(PassGuardKeyboardView view) {
        keyboard = view;
    }

    @Override
    public final String getText() {
    	return keyboard.editText.getText().toString();
    }

    @Override
    public final void setSelection(int start, int end) {
        keyboard.editText.setSelection(start, end);
    }

    @Override
    public final void insert(String text) {
    	// If text or the current content is null, nothing changes and no webview sync happens.
    	if (text != null) {
            CharSequence editable = keyboard.editText.getText();
            if (editable != null) {
                if (editable.length() > 0) {
                    int start, end;
                    // A backwards selection reports start > end, so the smaller value becomes
                    // start and the larger becomes end for subSequence. For example, a start of 3
                    // and an end of 1 gives the range 1..3.
                    if (keyboard.editText.getSelectionStart() < keyboard.editText.getSelectionEnd())
                    	start = keyboard.editText.getSelectionStart();
                    else
                    	start = keyboard.editText.getSelectionEnd();
                    if (keyboard.editText.getSelectionStart() < keyboard.editText.getSelectionEnd())
                    	end = keyboard.editText.getSelectionEnd();
                    else
                    	end = keyboard.editText.getSelectionStart();
                    // Rebuilds the whole text to replace the selection; the cursor is put
                    // after the inserted text, e.g. "ab|c" with "x" gives "abx|c".
                    keyboard.editText.setText("");
                    keyboard.editText.append(editable.subSequence(0, start) + text
                            + editable.subSequence(end, editable.length()));
                    keyboard.editText.setSelection(start + text.length());
                } else {
                	// An empty field has nothing to replace, so the text is just appended.
                	keyboard.editText.append(text);
                }
                // The sync runs only after something was inserted.
                if ((Boolean)keyboard.getConfig(w.IS_WEBVIEW))
                    keyboard.syncWebView();
            }
        }
    }

    @Override
    public final void delete() {
        // The selection is put in order the same way as in insert.
        int start, end;
        if ( keyboard.editText.getSelectionStart() <  keyboard.editText.getSelectionEnd())
            start = keyboard.editText.getSelectionStart();
        else
            start = keyboard.editText.getSelectionEnd();
        if ( keyboard.editText.getSelectionStart() <  keyboard.editText.getSelectionEnd())
            end = keyboard.editText.getSelectionEnd();
        else
            end = keyboard.editText.getSelectionStart();
        // A caret at position 0 has nothing before it to delete, so this returns early without a
        // webview sync.
        if (start == 0 && start == end)
            return;
        CharSequence editable =  keyboard.editText.getText();
        if (editable != null && editable.length() > 0) {
        	keyboard.editText.setText("");
            // A range selection removes just that range. A caret removes the one character before
            // it by decrementing start: "abc|" (start = end = 3) keeps "ab" and puts the caret at
            // 2.
            if (start != end)
            	keyboard.editText.append(editable.subSequence(0, start));
            else
            	keyboard.editText.append(editable.subSequence(0, --start));
            keyboard.editText.append(editable.subSequence(end, editable.length()));
            // start now marks the cut point, so the caret stays where the text was removed.
            keyboard.editText.setSelection(start);
        }
        // This runs even when the text was null or empty and nothing was removed.
        if ((Boolean)keyboard.getConfig(w.IS_WEBVIEW))
            keyboard.syncWebView();
    }

    @Override
    public final void moveCursorLeft() {
        // Left moves from the raw selection start and right moves from the raw end. Both collapse
        // a selection to one caret and stop at the text bounds.
        int selection = keyboard.editText.getSelectionStart();
        if (selection > 0)
        	keyboard.editText.setSelection(selection - 1);
    }

    @Override
    public final void moveCursorRight() {
        int selection = keyboard.editText.getSelectionEnd();
        if (selection < keyboard.editText.length())
        	keyboard.editText.setSelection(selection + 1);
    }

    @Override
    public final int getSelectionStart() {
        // Returns the smaller selection end; getSelectionEnd returns the larger one.
        if ( keyboard.editText.getSelectionStart() <  keyboard.editText.getSelectionEnd())
            return  keyboard.editText.getSelectionStart();
        else
            return  keyboard.editText.getSelectionEnd();
    }

    @Override
    public final int getSelectionEnd() {
        if ( keyboard.editText.getSelectionStart() <  keyboard.editText.getSelectionEnd())
            return  keyboard.editText.getSelectionEnd();
        else
            return  keyboard.editText.getSelectionStart();
    }

    @Override
    public final void clear() {
    	// Unlike insert and delete, clear triggers no webview sync.
    	keyboard.editText.setText("");
    }

    //用星号遮盖已输入的内容，保留选区
    @Override
    public final void mask() {
        // Length and selection are read before setText empties the field, so the asterisks match
        // the old length and the old selection still fits: "ab|cd" becomes "**|**".
        int length = keyboard.editText.length();
        int start =  keyboard.editText.getSelectionStart();
        int end =  keyboard.editText.getSelectionEnd();
        keyboard.editText.setText("");
        for (int i = 0; i != length; ++i) {
        	keyboard.editText.append("*");
        }
        keyboard.editText.setSelection(start, end);
    }

	@Override
	public final void update() {
	}

	@Override
	public final void release() {
	}
}
