package com.garlevel.base.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import unnamed.DecimalInputFilter;
import unnamed.IllegalCharFilter;
import unnamed.InputTextWatcher;

/**
 * Text field of the wallet screens: bold while it holds text (InputTextWatcher), at most two
 * decimals for amount fields (DecimalInputFilter) and no path or blank characters in text
 * passwords (IllegalCharFilter).
 */
public class InputEditText extends EditText {

    public InputEditText(Context context) {
        super(context);
        setupView();
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public InputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    private void setupView() {
        addTextChangedListener(new InputTextWatcher(this));
        // Only these exact input types get filters; any other keeps the filters it has.
        switch (getInputType()) {
            case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD:
                setFilters(new InputFilter[]{new IllegalCharFilter(this), new InputFilter.LengthFilter(20)});
                break;
            case InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL:
                setFilters(new InputFilter[]{new DecimalInputFilter(this), new InputFilter.LengthFilter(10)});
                break;
            default:
                break;
        }
    }

    /**
     * Called by the text watchers on every change, before the typeface is updated. This field has
     * nothing else to refresh.
     */
    public void onInputChanged() {
    }
}
