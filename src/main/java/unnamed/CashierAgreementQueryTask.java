/*
 * Fetches the list of agreements to show the user. The background step copies the caller's JSON
 * into a new request, adds the SDK version, the session token as machine_id and transcode 8003,
 * and sends it to the agreement query path. onSuccess turns agreement_list into AgreementItem
 * objects and hands them to onAgreements, an empty hook that callers override to receive them.
 */
package unnamed;

import android.content.Context;

import com.garvira.pay.define.RequestType;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashierAgreementQueryTask extends BaseRequestTask {
    public CashierAgreementQueryTask(Context context, int dialog) {
        super(context, dialog);
    }

    protected JSONObject sendRequest(JSONObject... param) {

        JSONObject orgData = param[0];
        JSONObject sendRequest = new JSONObject();
        try {

            Iterator<String> keys = orgData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString coerces non-string values to text. A JSONException stops the copy, and
                // the request goes out without the remaining keys and added fields.
                sendRequest.put(key,orgData.getString(key));
            }

            sendRequest.put("ver_sdk", "1.3.4");
            sendRequest.put("machine_id", PaymentSession.getInstance().getToken());
            sendRequest.put("transcode", "8003");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Mode 4 holds only for this call and is reset to 0 once the response returns.
        PayConfig.requestMode = 4;
        JSONObject jsonObject = sendRequest(sendRequest, RequestType.AGREEMENT_QUERY.path);
        PayConfig.requestMode = 0;
        return jsonObject;

    }

    @Override
    public void onSuccess(JSONObject result) {
        ArrayList<AgreementItem> list = new ArrayList<AgreementItem>();

        JSONArray arrays = result.optJSONArray("agreement_list");
        if (arrays != null && arrays.length() > 0) {

            try {
                // An unreadable entry ends the loop, but entries parsed before it are still
                // delivered.
                for (int i = 0; i < arrays.length(); i++) {
                    JSONObject item = arrays.getJSONObject(i);
                    AgreementItem agreementItem = new AgreementItem();
                    agreementItem.setTitle(item.optString("agreement_title"));
                    agreementItem.setUrl(item.optString("agreement_url"));
                    list.add(agreementItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A missing or empty agreement_list still reaches onAgreements, as an empty list.
        onAgreements(list);
    }

    @Override
    public void showError(String retCode, String retMsg) {
        super.showError(retCode, retMsg);
    }

    public void onAgreements(ArrayList<AgreementItem> list) {

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendRequest((JSONObject[]) params);
    }
}
