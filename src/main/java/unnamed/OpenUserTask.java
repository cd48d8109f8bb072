/*
 * Copies the caller's first JSON object key by key, adding nothing, and sends it through
 * sendEncrypted to RegistEndpoint.OPEN_USER.page. The reply is returned from the background step,
 * and success handling is left to subclasses such as RegistDetailOpenUserCallback.
 */
package unnamed;

import android.content.Context;

import java.util.Iterator;

import com.garlevel.wallet.regist.api.RegistEndpoint;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenUserTask extends BaseTask {
    public OpenUserTask(final Context context, final int hashCode) {
        super(context, hashCode);
    }

    protected JSONObject sendRequest(JSONObject... jsonReqs) {
        JSONObject request = jsonReqs[0];
        JSONObject outRequest = new JSONObject();
        try {
            for (Iterator iterator = request.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                // If a value lookup fails, the keys copied so far are still sent.
                outRequest.put(key, request.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject netObj = sendEncrypted(outRequest, RegistEndpoint.OPEN_USER.page);
        return netObj;
    }

    @Override
    public void showError(String code, String msg) {
        super.showError(code, msg);
    }

    /**
     * Empty here; RegistDetailOpenUserCallback calls it before opening its result page.
     */
    @Override
    public void onSuccess(final JSONObject netObj) {

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendRequest((JSONObject[]) params);
    }
}
