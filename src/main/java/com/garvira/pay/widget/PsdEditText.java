/*
 * Password field that replaces the system soft keyboard with an in-app KeyboardView shown in a
 * popup, with its digit keys shuffled each time the popup is built. A touch creates the keyboards,
 * suppresses the system keyboard and shows the popup at the bottom of the screen. If the keyboard
 * would cover the field, the activity content is scrolled up. onKey then edits the text directly.
 * Dismissal, the back key and detaching all drop the popup and keyboards, so the next touch
 * rebuilds them. The plain password is kept in passwordBuffer for getPassword, and static
 * accessors expose the private state to the listener classes.
 */
package com.garvira.pay.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import unnamed.PsdCursorState;
import unnamed.PayTypeUtil;
import unnamed.CashierPsdDismissListener;
import unnamed.CashierPsdFocusListener;
import unnamed.CashierPsdTextWatcher;
import com.qd.kit.R;

public class PsdEditText extends InputEditText implements KeyboardView.OnKeyboardActionListener
{
    private KeyboardView keyboardView;
    private Keyboard letterKeyboard;
    private Keyboard mainKeyboard;
    private Keyboard symbolKeyboard;
    private PopupWindow popupWindow;
    private Window window;
    private View decorView;
    private View contentView;

    /**
     * symbolMode decides which keyboard the DONE key shows next; shiftOn records the current
     * letter case of mainKeyboard's keys.
     */
    private boolean symbolMode = false;
    private boolean shiftOn = false;
    /**
     * Holds the distance the content view was scrolled by showKeyboard; it can be read and set
     * through the static accessors.
     */
    private int scrollOffset = 50;
    private int cursor = 0;

    /**
     * Filled by measureScreen. usableHeight is the display height minus the status bar, and
     * showKeyboard uses it to find the keyboard's top edge.
     */
    private int screenWidth = -1;
    private int screenHeight = -1;
    private float density = 1.0F;
    private int densityDpi = 160;
    private int realHeight = screenHeight;
    private int usableHeight = -1;
    /**
     * Holds the real password text. getPassword reads it, clear empties it, and getPasswordBuffer
     * hands out this same object.
     */
    private StringBuffer passwordBuffer = new StringBuffer("");
    private boolean hidden = false;

    TextWatcher passwordWatcher = new CashierPsdTextWatcher(this);

    public PsdEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    public PsdEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    /**
     * Reads the platform's internal status_bar_height dimension id by reflection and converts it
     * to pixels. Any failure is logged and gives 0, which makes usableHeight equal to the full
     * height.
     */
    public static int getStatusBarHeight(Context context)
    {
        int statusBarHeight = 0;
        try
        {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object localObject = clazz.newInstance();
            String str = clazz.getField("status_bar_height").get(localObject).toString();
            int heightId = Integer.parseInt(str);
            statusBarHeight = context.getResources().getDimensionPixelSize(heightId);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Rounds to the nearest pixel: 240 dp at density 2.0 gives 480.5, which is truncated to 480.
     */
    public static int dp2px(Context paramContext, float paramFloat)
    {
        return (int) (0.5F + paramFloat * paramContext.getResources().getDisplayMetrics().density);
    }

    public static int getScrollOffset(PsdEditText text)
    {
        return text.scrollOffset;
    }

    public static int setScrollOffset(PsdEditText text, int offset)
    {
        text.scrollOffset = offset;
        return offset;
    }

    /**
     * Searches only mainKeyboard, comparing each key's first code. It returns null when that
     * keyboard is gone or no key matches.
     */
    private Key findKey(int keyCode)
    {
        if (mainKeyboard != null)
        {
            List<Key> keyList = mainKeyboard.getKeys();
            int size = keyList.size();
            for (int i = 0; i < size; i++)
            {
                Key localKey = (Key) keyList.get(i);
                if (localKey.codes[0] == keyCode)
                    return localKey;
            }
        }
        return null;
    }

    /**
     * Collects, in keyboard order, up to ten keys whose labels pass isDigit. It then gives them a
     * random permutation of the digit labels and their codes. The shuffled keyboard also becomes
     * letterKeyboard, so leaving symbol mode shows the same shuffled layout.
     */
    private void shuffleDigitKeys(Keyboard keyboard)
    {
        if (keyboard == null)
            return;
        List<Key> keyList = keyboard.getKeys();
        if (keyList == null)
            return;
        List<Key> digitKeys = new ArrayList<>();
        int count = keyList.size();
        for (int i = 0; i < count; i++)
            if ((keyList.get(i) != null) &&
                    (keyList.get(i).label != null) &&
                    (isDigit(((Key) keyList.get(i)).label.toString())))
            {
                digitKeys.add((keyList.get(i)));
                if (digitKeys.size() == 10)
                    break;
            }
        int size = digitKeys.size();
        List<PsdCursorState> bs = new ArrayList<>();
        LinkedList<PsdCursorState> arrayList1 = new LinkedList<PsdCursorState>();

        for (int i = 0; i < size; i++)
        {
            // Pairs label i with code 48 + i. For example, label "3" goes with code 51, which
            // onKey casts back to a character when inserting.
            arrayList1.add(new PsdCursorState(this, 48 + i, "" + i));
        }
        Random random = new SecureRandom();
        random.setSeed(SystemClock.currentThreadTimeMillis());
        // Each pass draws one of the pairs still in the list and removes it, so every pair is used
        // exactly once.
        for (int j = 0; j < size; j++)
        {
            int randomIndex = random.nextInt(size - j);
            bs.add(new PsdCursorState(this, arrayList1.get(randomIndex).getCursorPosition(), arrayList1.get(randomIndex).getText()));
            arrayList1.remove(randomIndex);
        }

        for (int i = 0; i < digitKeys.size(); i++)
        {
            Key targetKey = digitKeys.get(i);
            PsdCursorState bx = bs.get(i);
            targetKey.label = bx.getText();
            // The label and first code are overwritten in place, so the Keyboard object itself is
            // changed.
            targetKey.codes[0] = bx.getCursorPosition();
        }
        letterKeyboard = keyboard;
    }

    public static boolean isMasked(PsdEditText text, String paramString)
    {
        return text.matchesBullets(paramString);
    }

    public static boolean setHidden(PsdEditText text, boolean hidden)
    {
        text.hidden = hidden;
        return hidden;
    }

    private boolean isLetter(String character)
    {
        String lower = character.toLowerCase();
        return "abcdefghijklmnopqrstuvwxyz".indexOf(lower) > -1;
    }

    public static int setCursor(PsdEditText text, int cursor)
    {
        text.cursor = cursor;
        return  cursor;
    }

    public static View getContentView(PsdEditText text)
    {
        return text.contentView;
    }

    /**
     * Runs after InputEditText's setup, so the inherited filters and watcher stay, and the
     * password watcher and focus listener are added on top. The caret starts at the end of any
     * preset text.
     */
    private void initView(Context context)
    {
        measureScreen(context);
        setLongClickable(false);
        setImeOptions(268435456);
        if (getText() != null)
            setSelection(getText().length());
        setOnFocusChangeListener(new CashierPsdFocusListener(this));
        addTextChangedListener(passwordWatcher);
    }

    /**
     * True when the string consists only of bullet characters. For example, "••••" builds the
     * pattern •{4} and matches; an empty string also matches.
     */
    private boolean matchesBullets(String str)
    {
        return str.matches("•{" + str.length() + "}");
    }

    public static StringBuffer getPasswordBuffer(PsdEditText text)
    {
        return text.passwordBuffer;
    }

    /**
     * Builds every keyboard fresh on each call, so the key shuffle and the shift state start over
     * each time the popup is created. mainKeyboard is the keyboard that is shown, that findKey
     * searches and that toggleShift flips.
     */
    private void createKeyboards()
    {
        Context context = getContext();
        mainKeyboard = new Keyboard(context, R.xml.keyboard_normal);
        shiftOn = false;
        LayoutInflater inflater = LayoutInflater.from(context);
        keyboardView = (KeyboardView) inflater.inflate(R.layout.agg_psd_edittext_view, null);
        letterKeyboard = new Keyboard(context, R.xml.keyboard_normal);
        symbolKeyboard = new Keyboard(context, R.xml.keyboard_punc);
        shuffleDigitKeys(mainKeyboard);

        keyboardView.setKeyboard(mainKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
        popupWindow = new PopupWindow(keyboardView, -1, -2);
        popupWindow.setAnimationStyle(R.style.LLAnimationFade);
        popupWindow.setOnDismissListener(new CashierPsdDismissListener(this));
    }

    /**
     * Takes the display size and density from the default display, then tries to read the physical
     * height by reflection: getRealHeight on API 13 and getRawHeight above it. If the call fails
     * or the API is older, realHeight stays at the metrics height.
     */
    private void measureScreen(Context context)
    {
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
        density = metric.density;
        densityDpi = metric.densityDpi;
        realHeight = screenHeight;
        int sdkVersion = Build.VERSION.SDK_INT;
        Object localObject = null;

        try
        {
            if (sdkVersion == Build.VERSION_CODES.HONEYCOMB_MR2)
            {
                localObject = display.getClass().getMethod("getRealHeight", new Class[0]).invoke(display, new Object[0]);
                realHeight = ((Integer) localObject).intValue();
            }
            else if (sdkVersion > Build.VERSION_CODES.HONEYCOMB_MR2)
            {
                localObject = display.getClass().getMethod("getRawHeight", new Class[0]).invoke(display, new Object[0]);
                realHeight = ((Integer) localObject).intValue();
            }
        }
        catch (Exception localException)
        {
        }
        // Relies on getStatusBarHeight, so a failed lookup leaves the full height here.
        usableHeight = (realHeight - getStatusBarHeight(context));
    }

    private boolean isDigit(String digit)
    {
        String str = digit.toLowerCase();
        return "0123456789".indexOf(str) > -1;
    }

    /**
     * Does nothing unless createKeyboards has made the popup and the popup is not already showing.
     */
    private void showKeyboard()
    {
        if (popupWindow != null)
        {
            if (!popupWindow.isShowing())
            {
                keyboardView.setKeyboard(mainKeyboard);
                popupWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
                if (!PayTypeUtil.skipPopupUpdate())
                    popupWindow.update();
                if ((decorView != null) && (contentView != null))
                {
                    int[] arrayOfInt = new int[2];
                    getLocationOnScreen(arrayOfInt);
                    float dpTemp = dp2px(getContext(), 240.0F);
                    Rect rect = new Rect();
                    decorView.getWindowVisibleDisplayFrame(rect);
                    int temp4 = usableHeight;
                    // The result is positive when the field's bottom edge, measured from the
                    // visible frame's top, lies below the space left above a 240 dp keyboard. For
                    // example, field top 1500, height 100, frame top 50, usableHeight 1800 and a
                    // 480 px keyboard give 1550 minus 1320 = 230, so the content scrolls up 230
                    // pixels. Zero or less means no scroll.
                    int topTmp = (int) (arrayOfInt[1] + getMeasuredHeight() - rect.top - (temp4 - dpTemp));
                    scrollOffset = topTmp;
                    if (scrollOffset > 0)
                        contentView.scrollBy(0, scrollOffset);
                }
            }
        }
    }

    public static boolean isHidden(PsdEditText text)
    {
        return text.hidden;
    }

    public static int getCursor(PsdEditText text)
    {
        return text.cursor;
    }

    /**
     * Hides any open system keyboard for this window, then stops it from reopening on focus by
     * calling the EditText method by reflection.
     */
    private void disableSystemKeyboard()
    {
        InputMethodManager methodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        methodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        int sdkVersion = Build.VERSION.SDK_INT;
        String method = null;
        // The method name depends on the API level. Below 14, or if reflection fails, the input
        // type is set to TYPE_NULL instead.
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN)
            method = "setShowSoftInputOnFocus";
        else if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            method = "setSoftInputShownOnFocus";
        if (method == null)
            setInputType(InputType.TYPE_NULL);
        else
            try
            {
                Method temp1 = EditText.class.getMethod(method, boolean.class);
                temp1.setAccessible(true);
                temp1.invoke(this, false);
            }
            catch (Exception localException)
            {
                setInputType(InputType.TYPE_NULL);
                localException.printStackTrace();
            }
    }

    /**
     * Flips the case of every letter label on mainKeyboard and moves its code by 32 to match, so
     * onKey inserts the case that is shown. It needs mainKeyboard to be non-null, which holds
     * while the popup is showing.
     */
    private void toggleShift()
    {
        List<Key> keyList = mainKeyboard.getKeys();
        if (shiftOn)
        {
            shiftOn = false;
            for (Key key : keyList)
            {
                if ((key.label != null) && (isLetter(key.label.toString())))
                {
                    key.label = key.label.toString().toLowerCase();
                    key.codes[0] = (key.codes[0] + 32);
                }
            }
        }
        else
        {
            shiftOn = true;
            for (Key key : keyList)
            {
                if ((key.label != null) && (isLetter(key.label.toString())))
                {
                    key.label = key.label.toString().toUpperCase();
                    key.codes[0] = (key.codes[0] - 32);
                }
            }
        }
    }

    /**
     * Nulling the popup and keyboards makes the next touch rebuild and reshuffle them. When the
     * popup is not showing, nothing changes.
     */
    public void dismissKeyboard()
    {
        if ((popupWindow != null) && (popupWindow.isShowing()))
        {
            popupWindow.dismiss();
            popupWindow = null;
            mainKeyboard = null;
            keyboardView = null;
        }
    }

    /**
     * Returns the buffered password rather than the field's visible text. A null or empty buffer
     * gives an empty string.
     */
    public String getPassword()
    {
        if ((passwordBuffer != null) && (passwordBuffer.length() > 0))
            return passwordBuffer.toString();
        else
            return "";
    }

    /**
     * Needs an Activity context: the window's decor view anchors the popup, and the content view
     * is what showKeyboard scrolls.
     */
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        window = ((Activity) getContext()).getWindow();
        decorView = window.getDecorView();
        contentView = window.findViewById(16908290);
        disableSystemKeyboard();
    }

    /**
     * Dismisses the popup and releases the popup, keyboard and window references so that none of
     * them outlives the view.
     */
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        dismissKeyboard();
        popupWindow = null;
        keyboardView = null;
        mainKeyboard = null;
        decorView = null;
        contentView = null;
        window = null;
    }

    /**
     * Edits the Editable at the current selection start instead of sending key events to the
     * field.
     */
    public void onKey(int keyCode, int[] keyvalue)
    {
        Keyboard keyboard;
        Editable editable = getText();
        int selectionStart = getSelectionStart();

        CharSequence keyLabel = null;
        if (keyCode == Keyboard.KEYCODE_CANCEL)
        {// Close the keyboard
            dismissKeyboard();
        }
        else if (keyCode == Keyboard.KEYCODE_DELETE)
        {// Delete one character
            // Deletes the character before the caret; nothing happens when the caret is at the
            // start or the text is empty.
            if (editable != null)
            {
                if (editable.length() > 0)
                    if (selectionStart > 0)
                        editable.delete(selectionStart - 1, selectionStart);
            }
        }
        else if (keyCode == Keyboard.KEYCODE_SHIFT)
        {// Toggle shift on the letter keys
            toggleShift();
            keyboard = mainKeyboard;
            keyboardView.setKeyboard(keyboard);
        }
        else if (keyCode == Keyboard.KEYCODE_DONE)
        {// Change mode on keyboard (symbol, letter)
            if (symbolMode)
            {
                symbolMode = false;
                keyboardView.setKeyboard(letterKeyboard);
            }
            else
            {
                symbolMode = true;
                keyboardView.setKeyboard(symbolKeyboard);
            }
        }
        else
        {// Here other keys works
            // Codes 0 to 127 are inserted as that character, and codes above 127 insert the label
            // of the matching mainKeyboard key. Any other negative code ends the method without
            // inserting anything.
            if ((keyCode < 0) || (keyCode > 127))
            {
                if (keyCode <= 127)
                    return;
                keyLabel = findKey(keyCode).label;
            }
            else
            {
                keyLabel = Character.toString((char) keyCode);
            }
            // Insert characters to the EditText
            editable.insert(selectionStart, keyLabel);
        }
    }

    /**
     * Back closes a showing popup and is consumed; otherwise the key takes the default path.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if ((popupWindow != null) && (popupWindow.isShowing()))
            {
                popupWindow.dismiss();
                popupWindow = null;
                mainKeyboard = null;
                keyboardView = null;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onPress(int arg0)
    {
    }

    public void onRelease(int keyCode)
    {
    }

    public void onText(CharSequence chars)
    {
    }

    /**
     * Always consumes the touch. The inherited handling runs first, so a tap on the clear icon
     * still empties the text. When no popup is showing, the keyboards are rebuilt and shown.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        super.onTouchEvent(event);
        requestFocus();
        requestFocusFromTouch();
        if ((popupWindow == null) || ((popupWindow != null) && (!popupWindow.isShowing())))
        {
            createKeyboards();
            disableSystemKeyboard();
            showKeyboard();
        }
        return true;
    }

    public void swipeDown()
    {
    }

    public void swipeLeft()
    {
    }

    public void swipeRight()
    {
    }

    public void swipeUp()
    {
    }

    // Names the wallet SDK's listeners and screens use for the members above.

    public static StringBuffer getInputBuffer(PsdEditText text)
    {
        // Each alias in this group forwards to the matching static accessor above with no extra
        // logic.
        return getPasswordBuffer(text);
    }

    public static boolean isMaskedText(PsdEditText text, String str)
    {
        return isMasked(text, str);
    }

    public static boolean isSelectionPending(PsdEditText text)
    {
        // The pending name and the hidden flag are the same piece of state.
        return isHidden(text);
    }

    public static void setSelectionPending(PsdEditText text, boolean pending)
    {
        setHidden(text, pending);
    }

    public static int getSelectionIndex(PsdEditText text)
    {
        return getCursor(text);
    }

    public static void setSelectionIndex(PsdEditText text, int index)
    {
        setCursor(text, index);
    }

    public static View getScrollView(PsdEditText text)
    {
        return getContentView(text);
    }

    /**
     * Called when the field loses focus: the keyboard is hidden.
     */
    public void onFocusLost()
    {
        dismissKeyboard();
    }

    /**
     * Empties both the password buffer and the shown bullets.
     */
    public void clear()
    {
        passwordBuffer.setLength(0);
        setText("");
    }
}
