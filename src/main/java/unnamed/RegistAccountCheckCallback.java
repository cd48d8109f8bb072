/*
 * Handles the outcome of a single-user query for RegistAccountActivity in one of two modes chosen
 * at construction. With checkOnly set, success and failure both end the activity through
 * finishWithResult. Otherwise a successful query blocks registration, and error code 3007 moves on
 * to sending the SMS.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.garlevel.wallet.regist.activity.RegistAccountActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistAccountCheckCallback extends RegistSingleUserQueryTask {

    final RegistAccountActivity activity;
    final boolean checkOnly;

    public RegistAccountCheckCallback(final RegistAccountActivity activity, final Context context, final int hashCode, final boolean checkOnly) {
        super(context, hashCode);
        this.activity = activity;
        this.checkOnly = checkOnly;
    }

    @Override
    public void showError(final String code, final String msg) {
        if (!checkOnly) {
            // Code 3007 shows no error. Instead the SMS is marked sent, the next button
            // re-evaluated and the SMS request started, in that order.
            if ("3007".equals(code)) {
                RegistAccountActivity.setSmsSent(activity, true);
                RegistAccountActivity.refreshNextButton(activity);
                RegistAccountActivity.triggerRequestSms(activity);
            } else {
                super.showError(code, msg);
                RegistAccountActivity.getCountDown(activity).stop();
            }
        } else {
            // A failed check still ends the activity, with a fixed ret_code and ret_msg in place
            // of a reply.
            final JSONObject netObj = new JSONObject();
            try {
                netObj.put("ret_code", "LE1007");
                netObj.put("ret_msg", "网络链接繁忙");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RegistAccountActivity.finishWithResult(activity, netObj);
        }
    }

    @Override
    public void onSuccess(final JSONObject netObj) {
        if (!checkOnly) {
            // Success is answered with an already-registered toast, and the countdown is stopped.
            ToastUtil.showToast(activity, "该账号已注册，不可重复注册", Toast.LENGTH_SHORT);
            RegistAccountActivity.getCountDown(activity).stop();
        } else {
            RegistAccountActivity.finishWithResult(activity, netObj);
        }
    }
}
