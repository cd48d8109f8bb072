/*
 * Stand-in for the vendor's password-keyboard SDK (cn.passguard), which no registry serves: only the
 * members this app calls. `w` is the vendor's (obfuscated) holder of keyboard configuration keys, read
 * through PassGuardKeyboardView.getConfig(key).
 */
package cn.passguard;

public final class w {
    public static final String IS_BUTTON_NEED_PRESS_ANIM = "IS_BUTTON_NEED_PRESS_ANIM";
    public static final String IS_NEED_TEXTVIEW = "IS_NEED_TEXTVIEW";
    public static final String IS_PASSWORD_NEED_SHOW = "IS_PASSWORD_NEED_SHOW";
    public static final String IS_ENCRYPT = "IS_ENCRYPT";
    public static final String IS_REORDER = "IS_REORDER";
    public static final String IS_WEBVIEW = "IS_WEBVIEW";
    public static final String IS_WATCH_OUTSIDE = "IS_WATCH_OUTSIDE";
    public static final String IS_NUMPAD = "IS_NUMPAD";
    public static final String MAX_LENGTH = "MAX_LENGTH";

    private w() {
    }
}
