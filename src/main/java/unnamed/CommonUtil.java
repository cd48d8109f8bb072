package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Unit conversion and the small string helpers of the contact list and the avatars.
 */
public class CommonUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    /**
     * A stable hash of the text (String.hashCode, so the same text always gives the same value);
     * null gives 0.
     */
    public static int getHash(String text) {
        return text == null ? 0 : text.hashCode();
    }

    /**
     * The contact-list section of a pinyin spelling: its first letter in upper case, or "#" when
     * it does not start with a Latin letter.
     */
    public static String getSectionLetter(String nameSp) {
        if (TextUtils.isEmpty(nameSp)) {
            return "#";
        }
        char first = Character.toUpperCase(nameSp.charAt(0));
        if (first >= 'A' && first <= 'Z') {
            return String.valueOf(first);
        }
        return "#";
    }
}
