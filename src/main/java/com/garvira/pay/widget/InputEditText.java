/*
 * Text field that limits input by its input type and shows a right-hand clear icon only while it
 * is focused and not empty; a tap on that icon empties the text. The overridden
 * setCompoundDrawablesWithIntrinsicBounds records the left and right icons, so later calls that
 * pass null for the right side hide the icon without losing it. updateDrawables, onFocusChanged
 * and setEnabled all redraw through that override. The hint is parked in the view's tag while
 * focused and put back on blur, and the context menu and long-click selection are suppressed.
 */
package com.garvira.pay.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.widget.EditText;

import unnamed.CashierDecimalInputFilter;
import unnamed.FileNameInputFilter;
import unnamed.CashierInputTextWatcher;
import unnamed.PayTypeUtil;
import unnamed.SelectionCallback;

public class InputEditText extends EditText
{
    private Rect bounds;

    /**
     * 左图标
     */
    private Drawable leftDrawable;

    /**
     * 右图标
     */
    private Drawable rightDrawable;

    /**
     * Both filters are built by field initialisation, which runs before the constructor bodies, so
     * setupView can hand them to setFilters.
     */
    private InputFilter numberFilter = new CashierDecimalInputFilter(this);
    private InputFilter letterFilter = new FileNameInputFilter(this);

    public InputEditText(Context context)
    {
        super(context);
        setupView(context);
    }

    public InputEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setupView(context);
    }

    public InputEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setupView(context);
    }

    /**
     * Runs from every constructor after the superclass has applied the XML attributes, so
     * getInputType already reflects the layout's inputType.
     */
    private void setupView(Context context)
    {
        setLongClickable(false);
        if (PayTypeUtil.isHoneycombOrLater())
        {
            setCustomSelectionActionModeCallback(new SelectionCallback(this));
            setTextIsSelectable(false);
        }

        updateDrawables();
        addTextChangedListener(new CashierInputTextWatcher(this));
        // The switch matches the whole input type exactly. Password text gets the file-name filter
        // and a 20-character cap, and decimal numbers get the decimal filter and a 10-character
        // cap. Any other value, including these types with extra flags added, keeps the default
        // filters.
        int type = getInputType();
        InputFilter[] arrayOfInputFilter = null;
        switch (type)
        {
            case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD:
                arrayOfInputFilter = new InputFilter[]{letterFilter, new InputFilter.LengthFilter(20)};
                setFilters(arrayOfInputFilter);
                break;
            case InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL:
                arrayOfInputFilter = new InputFilter[]{numberFilter, new InputFilter.LengthFilter(10)};
                setFilters(arrayOfInputFilter);
                break;
            default:
                break;
        }
    }

    /**
     * The right icon appears only when the field is focused and holds at least one character;
     * otherwise only the left icon is drawn. Both icons come from the fields captured by the
     * setCompoundDrawablesWithIntrinsicBounds override.
     */
    public void updateDrawables()
    {
        if ((getText().toString().length() == 0) || (!isFocused()))
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        else
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
    }

    protected void finalize()
            throws Throwable
    {
        super.finalize();
        leftDrawable = null;
        rightDrawable = null;
        bounds = null;
    }

    /**
     * Clearing the menu after the superclass has filled it leaves the menu empty.
     */
    protected void onCreateContextMenu(ContextMenu menu)
    {
        super.onCreateContextMenu(menu);
        menu.clear();
    }

    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The view's tag holds the hint while the field is focused, and the blank hint leaves the
        // field empty during input. Anything else stored on this view with setTag is replaced by
        // the hint on focus.
        String tag = "";
        if (focused)
        {
            if (getHint() != null)
            {
                setTag(getHint().toString());
                setHint(tag);
            }
        }
        else
        {
            if (getTag() != null)
            {
                String tempDirction = getTag().toString();
                setHint(tempDirction);
            }
        }

        // Same rule as updateDrawables, but it uses the new focus value passed in rather than
        // isFocused.
        if ((!focused) || (getText().toString().length() <= 0))
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        else
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
    }

    public boolean onTouchEvent(MotionEvent paramMotionEvent)
    {
        // A release inside the right-hand strip clears the text. For example, a width of 600 and
        // icon bounds 40 wide give a strip beyond x = 480. The event is still passed to the
        // superclass afterwards.
        if ((rightDrawable != null) && (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) && (isFocused()))
        {
            bounds = rightDrawable.getBounds();
            if ((int) paramMotionEvent.getX() > getWidth() - bounds.width() * 3)
                setText("");
        }

        return super.onTouchEvent(paramMotionEvent);
    }

    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom)
    {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        // Null arguments never clear the stored icons, so passing null hides an icon while keeping
        // it for the next redraw. A right icon passed while the view is disabled is drawn but not
        // stored.
        if ((right != null) && (isEnabled()))
            rightDrawable = right;

        if (left != null)
            leftDrawable = left;
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // Disabling discards the stored right icon, and re-enabling does not bring it back until a
        // right icon is set again.
        if (!isEnabled())
        {
            rightDrawable = null;
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        }
    }

    /**
     * Name the wallet SDK's text watchers call on every change: same as updateDrawables.
     */
    public void onInputChanged()
    {
        updateDrawables();
    }
}
