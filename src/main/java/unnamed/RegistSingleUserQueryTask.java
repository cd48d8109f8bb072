/*
 * Runs the single-user query in the background. doInBackground hands its JSON arguments to
 * sendRequest, whose copy of the first object goes through BaseTask's sendEncrypted to the
 * SINGLE_USER_QUERY page, and the reply becomes the task result. onSuccess ignores that reply, and
 * showError only defers to BaseTask.
 */
package unnamed;

import android.content.Context;

import java.util.Iterator;

import com.garlevel.wallet.regist.api.RegistEndpoint;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistSingleUserQueryTask extends BaseTask {

    public RegistSingleUserQueryTask(final Context context, final int hashCode) {
        super(context, hashCode);
    }

    protected JSONObject sendRequest(JSONObject... jsonReqs) {
        JSONObject request = jsonReqs[0];
        JSONObject outRequest = new JSONObject();
        try {
            // The request is copied key by key as strings and sent unchanged to the single-user
            // query endpoint.
            for (Iterator iterator = request.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                outRequest.put(key, request.getString(key));
            }
        } catch (JSONException e) {
            // If getString throws, copying stops at that key, and the keys copied so far are still
            // sent.
            e.printStackTrace();
        }
        JSONObject netObj = sendEncrypted(outRequest, RegistEndpoint.SINGLE_USER_QUERY.page);
        return netObj;
    }

    @Override
    public void showError(String code, String msg) {
        super.showError(code, msg);
    }

    @Override
    public void onSuccess(final JSONObject netObj) {

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendRequest((JSONObject[]) params);
    }

}
