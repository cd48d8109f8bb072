/*
 * Keeps the last shown Toast in a static field so that a new message replaces it instead of
 * queueing behind it. A null or empty message is ignored and leaves the current toast showing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/** 自定义ToastUtil,显示前先取消上一个Toast */
public class ToastUtil {
    private static Toast toast;

    public static void showToast(Context context, String msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (null != toast) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
