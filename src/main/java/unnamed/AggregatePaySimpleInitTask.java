/*
 * Sends the aggregate-pay short-order pre-order request to the AGGREGATEPAY_SIMPLE_INIT path with
 * the same copy, device-info and request-mode steps as the other pay tasks; the reply is returned,
 * and onSuccess ignores it.
 */
package unnamed;

import android.content.Context;

import com.garvira.pay.define.RequestType;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚合支付短订单预下单
 */
public class AggregatePaySimpleInitTask extends BaseRequestTask {
    public AggregatePaySimpleInitTask(Context context, int dialog) {
        super(context, dialog);
    }

    protected JSONObject sendRequest(JSONObject... param) {

        // Only the first argument is used; calling with none throws
        // ArrayIndexOutOfBoundsException.
        JSONObject orgData = param[0];
        JSONObject sendRequest = new JSONObject();
        try {
            Iterator<String> keys = orgData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                sendRequest.put(key,orgData.getString(key));
            }
            addDeviceInfo(sendRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PayConfig.requestMode = 2;
        JSONObject jsonObject = sendRequest(sendRequest, RequestType.AGGREGATEPAY_SIMPLE_INIT.path);
        // Reset to 0 right after the call so later requests use the default mode.
        PayConfig.requestMode = 0;
        return jsonObject;

    }

    @Override
    public void onSuccess(JSONObject result) {

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendRequest((JSONObject[]) params);
    }

}
