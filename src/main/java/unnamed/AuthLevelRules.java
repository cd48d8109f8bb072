package unnamed;

import android.text.TextUtils;

/**
 * Checks on the host's register params and their level_auth field.
 */
public class AuthLevelRules {
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * The params string is invalid when it is empty; its JSON is checked afterwards.
     */
    public static boolean isInvalid(String params) {
        return isEmpty(params);
    }

    /**
     * level_auth is a one-digit authentication level.
     */
    public static boolean isValidAuthLevel(String level) {
        return level != null && level.matches("^\\d$");
    }
}
