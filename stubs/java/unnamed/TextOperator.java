/*
 * Stand-in for an internal type of the vendor's password-keyboard SDK (cn.passguard), which no
 * registry serves; its keyboard helpers sit in package unnamed (EditTextOperator implements this).
 * Only the members those helpers use: edits of the text a keyboard writes into.
 */
package unnamed;

interface TextOperator {
    String getText();

    void setSelection(int start, int end);

    void insert(String text);

    void delete();

    void moveCursorLeft();

    void moveCursorRight();

    int getSelectionStart();

    int getSelectionEnd();

    void clear();

    void mask();

    void update();

    void release();
}
