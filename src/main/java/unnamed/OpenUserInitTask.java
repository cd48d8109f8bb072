/*
 * Copies the caller's first JSON object, adds what appendDeviceInfo writes, and sends the result
 * through sendEncrypted to RegistEndpoint.OPENUSERINIT.page, returning the reply.
 */
package unnamed;

import android.content.Context;

import java.util.Iterator;

import com.garlevel.wallet.regist.api.RegistEndpoint;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenUserInitTask extends BaseTask {
    public OpenUserInitTask(final Context context, final int hashCode) {
        super(context, hashCode);
    }

    protected JSONObject sendRequest(JSONObject... jsonReqs) {
        JSONObject request = jsonReqs[0];
        JSONObject outRequest = new JSONObject();
        try {
            for (Iterator iterator = request.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                outRequest.put(key, request.getString(key));
            }
            // Runs after the copy, so a key it puts under a name the caller also used overrides
            // the caller's value; a failed copy skips it, since both share one try.
            appendDeviceInfo(outRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject netObj = sendEncrypted(outRequest, RegistEndpoint.OPENUSERINIT.page);
        return netObj;
    }

    /**
     * Empty, so a successful reply has no effect unless a subclass overrides it.
     */
    @Override
    public void onSuccess(final JSONObject netObj) {
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendRequest((JSONObject[]) params);
    }
}
