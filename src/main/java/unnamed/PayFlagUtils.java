/*
 * Chooses a pay flag from the session params map. It returns "2" when the params or pFlag are null
 * or empty. It returns "D" when D is present without 3 or 2, and "3" when key 3 is present and
 * pFlag is "1". Otherwise it returns "2".
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class PayFlagUtils {
    public static String getPayFlag (String pFlag) {
        Map<String,Object> params = BankcardSessionHolder.getParams();
        if (params != null && params.size() != 0 && !TextUtils.isEmpty(pFlag)) {
            if (isOnlyDigitalFlag()) {
                return "D";
            } else {
                return params.containsKey("3") && "1".equals(pFlag) ? "3" : "2" ;
            }
        } else {
            return "2";
        }
    }

    public static boolean isOnlyDigitalFlag() {
        // Reads the map directly, so callers must ensure BankcardSessionHolder.getParams() is
        // non-null.
        Map<String,Object> params = BankcardSessionHolder.getParams();
        return params.containsKey("D") && !params.containsKey("3") && !params.containsKey("2") ;
    }
}
