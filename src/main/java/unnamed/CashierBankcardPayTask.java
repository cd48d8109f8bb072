/*
 * Sends a bank card payment. Each key of the caller's JSON is copied as a string and device info
 * is added. The request is posted to the BANKCARD_PAY path with PayConfig.requestMode set to 2 for
 * the call and 0 after.
 */
package unnamed;

import android.content.Context;

import com.garvira.pay.define.RequestType;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡支付
 *
 */
public class CashierBankcardPayTask extends BaseRequestTask {
    public CashierBankcardPayTask(Context context, int dialog) {
        super(context, dialog);
    }

    protected JSONObject sendRequest(JSONObject... param) {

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
            // A failed copy is only logged, and the request is sent anyway.
            e.printStackTrace();
        }

        PayConfig.requestMode = 2;
        JSONObject jsonObject = sendRequest(sendRequest, RequestType.BANKCARD_PAY.path);
        PayConfig.requestMode = 0;
        return jsonObject;

    }

    /**
     * Empty here. Subclasses such as BankcardSmsSendSuccessTask override it to report success and
     * close their screen.
     */
    @Override
    public void onSuccess(JSONObject result) {

    }

    @Override
    public void showError(String retCode, String retMsg) {
        super.showError(retCode, retMsg);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendRequest((JSONObject[]) params);
    }
}
