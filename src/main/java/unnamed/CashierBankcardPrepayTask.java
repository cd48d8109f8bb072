/*
 * Sends the bank card prepay request, built the same way as the other card tasks: caller keys
 * copied as strings, device info added, and the BANKCARD_PREPAY path used under
 * PayConfig.requestMode 2. Errors with code 8888 go to redirectToLogin instead of the base error
 * display, and every other code reaches the base showError.
 */
package unnamed;

import android.content.Context;

import com.garvira.pay.define.RequestType;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡预支付
 *
 */
public class CashierBankcardPrepayTask extends BaseRequestTask {
    public CashierBankcardPrepayTask(Context context, int dialog) {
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
            e.printStackTrace();
        }

        PayConfig.requestMode = 2;
        JSONObject jsonObject = sendRequest(sendRequest, RequestType.BANKCARD_PREPAY.path);
        PayConfig.requestMode = 0;
        return jsonObject;

    }

    // 错误码8888时调用
    public void redirectToLogin() {
    }

    @Override
    public void showError(String retCode, String retMsg) {
        // retCode must be non-null. Code 8888 skips super.showError entirely, so subclasses that
        // call super get no base error display for it.
        if (retCode.equals("8888")) {
            redirectToLogin();
        } else {
            super.showError(retCode, retMsg);
        }

    }

    @Override
    public void onSuccess(JSONObject result) {

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendRequest((JSONObject[]) params);
    }

}
