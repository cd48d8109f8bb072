/*
 * Queries a single user in the background: doInBackground passes its JSONObject arguments to
 * querySingleUser, which copies the first object's entries as strings into a new request object,
 * adds device info and sends it as SINGLE_USER_QUERY. The reply is returned unchanged; onSuccess
 * does nothing and showError defers to the base class.
 */
package unnamed;

import android.content.Context;

import com.garvira.pay.constants.RequestType;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierSingleUserQueryTask extends BaseRequestTask {
    public CashierSingleUserQueryTask(Context context, int dialogStyle) {
        super(context, dialogStyle);
    }

    protected JSONObject querySingleUser(JSONObject... params) {
        JSONObject origin = params[0];
        JSONObject param = new JSONObject();
        try {
            Iterator iter = origin.keys();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                // Each value is sent as text, so a number 12 becomes "12"; on a JSONException the
                // copy stops, device info is not added, and the partial request is still sent.
                String value = origin.getString(key);
                param.put(key, value);
            }
            addDeviceInfo(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // requestMode is shared static state, switched to 2 just around this call and back to 0
        // after it.
        PayConfig.requestMode = 2;
        JSONObject ret = sendRequest(param, RequestType.SINGLE_USER_QUERY.value);
        PayConfig.requestMode = 0;
        return ret;
    }

    @Override
    public void showError(String ret_code, String ret_msg) {
        super.showError(ret_code, ret_msg);
    }

    @Override
    public void onSuccess(JSONObject ret) {
    }

    @Override
    protected Object doInBackground(Object[] object) {
        return querySingleUser((JSONObject[]) object);
    }


}
