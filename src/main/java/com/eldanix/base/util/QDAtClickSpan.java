/*
 * Clickable span for a mentioned user: it paints its text in the given color without underline
 * and, when clicked, hands the stored user id and name to an optional listener. The start index
 * and length are only stored and returned; the span itself never reads them.
 */
package com.eldanix.base.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class QDAtClickSpan extends ClickableSpan {

    private int color;

    private String userId;
    private String userName;
    private OnAtClickListener listener;
    private int startIndex;
    private int length;

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public QDAtClickSpan(int color, String userId, String userName) {
        this(color, userId, userName, null);
    }

    public QDAtClickSpan(int color, String userId, String userName, OnAtClickListener listener) {
        this.color = color;
        this.userId = userId;
        this.userName = userName;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // The three-argument constructor passes a null listener, so such a span looks like a link
        // but a click does nothing.
        if (listener != null) {
            listener.onClick(userId, userName);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // These run after super.updateDrawState, which applies the link color and an underline, so
        // the fixed color and the missing underline override both.
        ds.setUnderlineText(false);
        ds.setColor(color);
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public interface OnAtClickListener {

        void onClick(String userId, String userName);

    }

}
