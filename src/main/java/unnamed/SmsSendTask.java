/*
 * Sends the caller's first JSON object, copied key by key, through sendEncrypted to
 * RegistEndpoint.SMS_SEND.page. Unlike the other tasks, it is built with only a Context. On
 * success it checks the reply's token and shows a busy toast when that token is empty.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import java.util.Iterator;

import com.garlevel.wallet.regist.api.RegistEndpoint;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsSendTask extends BaseTask {
    public SmsSendTask(final Context context) {
        super(context);
    }

    protected JSONObject sendRequest(JSONObject... jsonReqs) {
        JSONObject request = jsonReqs[0];
        JSONObject outRequest = new JSONObject();
        try {
            for (Iterator iterator = request.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                outRequest.put(key, request.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject netObj = sendEncrypted(outRequest, RegistEndpoint.SMS_SEND.page);
        return netObj;
    }

    @Override
    public void showError(String code, String msg) {
        super.showError(code, msg);
    }

    @Override
    public void onSuccess(final JSONObject netObj) {
        // optString yields an empty string for a missing token, and that is what
        // AuthLevelRules.isEmpty receives. The toast is the only effect, and
        // RegistAccountSmsCallback still stores the token afterwards.
        if (AuthLevelRules.isEmpty(netObj.optString("token"))) {
            ToastUtil.showToast(context, "系统繁忙，请稍候重试", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendRequest((JSONObject[]) params);
    }
}
