package com.qd.kit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of the login-password screens (declared in their layouts).
 */
public class QDXEditText extends EditText {

    public QDXEditText(Context context) {
        super(context);
    }

    public QDXEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QDXEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
