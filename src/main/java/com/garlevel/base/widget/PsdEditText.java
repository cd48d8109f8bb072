package com.garlevel.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import unnamed.PsdFocusListener;
import unnamed.PsdTextWatcher;

/**
 * Password field: PsdTextWatcher keeps the typed characters in an input buffer and shows a
 * bullet for each; getPassword returns the buffer.
 */
public class PsdEditText extends InputEditText {
    private StringBuffer inputBuffer = new StringBuffer("");
    private boolean selectionPending = false;
    private int selectionIndex = 0;
    /** View scrolled up while the keyboard is shown, and by how much (see PsdDismissListener). */
    private View scrollView;
    private int scrollOffset = 0;

    public PsdEditText(Context context) {
        super(context);
        initView();
    }

    public PsdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PsdEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        addTextChangedListener(new PsdTextWatcher(this));
        setOnFocusChangeListener(new PsdFocusListener(this));
    }

    public static StringBuffer getInputBuffer(PsdEditText text) {
        return text.inputBuffer;
    }

    /**
     * True when str is non-empty and made only of the bullets PsdTextWatcher displays.
     */
    public static boolean isMaskedText(PsdEditText text, String str) {
        return str.length() > 0 && str.replace("\u2022", "").length() == 0;
    }

    public static boolean isSelectionPending(PsdEditText text) {
        return text.selectionPending;
    }

    public static void setSelectionPending(PsdEditText text, boolean pending) {
        text.selectionPending = pending;
    }

    public static int getSelectionIndex(PsdEditText text) {
        return text.selectionIndex;
    }

    public static void setSelectionIndex(PsdEditText text, int index) {
        text.selectionIndex = index;
    }

    public static View getScrollView(PsdEditText text) {
        return text.scrollView;
    }

    public static int getScrollOffset(PsdEditText text) {
        return text.scrollOffset;
    }

    public static void setScrollOffset(PsdEditText text, int offset) {
        text.scrollOffset = offset;
    }

    public String getPassword() {
        return inputBuffer.toString();
    }

    /**
     * Empties both the buffer and the shown bullets.
     */
    public void clear() {
        inputBuffer.setLength(0);
        setText("");
    }

    /**
     * Called by PsdFocusListener when the field loses focus: the keyboard is hidden.
     */
    public void onFocusLost() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
