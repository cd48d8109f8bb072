/*
 * On touch down a runnable is scheduled after the system long-press timeout; if it runs first the
 * disc grows and onLongPress is sent, and the next up or cancel sends onRelease. An up before the
 * timeout cancels the runnable and counts as a click. progress over max sets the sweep of a green
 * arc drawn clockwise from the top over a translucent outer disc and a white inner disc.
 */
package com.qd.kit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The record button of QDShootActivity: a round button with a progress ring. A tap reports
 * onClick; holding it reports onLongPress once the long-press time has passed and onRelease when
 * the finger leaves it.
 */
public class QDRecordedButton extends View {

    public interface OnGestureListener {
        void onLongPress();

        void onClick();

        void onRelease();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private OnGestureListener listener;
    /**
     * Stays 100 until setMax is called.
     */
    private float max = 100;
    private float progress;
    /**
     * Set only by the longPress runnable; decides between release and click and enlarges the disc.
     */
    private boolean longPressed;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            invalidate();
            if (listener != null) {
                listener.onLongPress();
            }
        }
    };

    public QDRecordedButton(Context context) {
        this(context, null);
    }

    public QDRecordedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setMinimumHeight((int) (80 * getResources().getDisplayMetrics().density));
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    /** The progress value at which the ring is full. */
    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /** Back to the idle look: no ring, not pressed. */
    public void reset() {
        progress = 0;
        longPressed = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                // Returning true on down is needed for the view to receive the later up or cancel.
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel after a long press still reports onRelease; a cancel before it is never a
            // click.
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (longPressed) {
                    longPressed = false;
                    if (listener != null) {
                        listener.onRelease();
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // performClick sends the accessibility click event and runs any
                    // OnClickListener.
                    performClick();
                    if (listener != null) {
                        listener.onClick();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For a 200x160 view: size 160, radius 64 idle and 80 while pressed.
        float radius = size / 2f * (longPressed ? 1f : 0.8f);
        // Size 160 gives a stroke of 10.
        float stroke = size / 16f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99DDDDDD);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * 0.7f, paint);
        if (progress > 0 && max > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(0xFF1AAD19);
            // Inset by half the stroke, so the arc lies inside the disc edge.
            ring.set(cx - radius + stroke / 2, cy - radius + stroke / 2, cx + radius - stroke / 2, cy + radius - stroke / 2);
            // Starts at -90 (the top); progress 400 of max 800 sweeps 180 degrees, and values past
            // max are clamped to a full circle.
            canvas.drawArc(ring, -90, 360 * Math.min(progress / max, 1f), false, paint);
        }
    }
}
