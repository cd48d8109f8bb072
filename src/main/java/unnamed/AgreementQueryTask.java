/*
 * Builds one agreement query, sends it, then turns the reply's agreement_list into name/code items
 * for a subclass hook. sendRequest copies the caller's first JSON object and adds fixed keys. It
 * then sends the result through sendEncrypted while KeyHolder.initState is held at 4. onSuccess
 * parses the reply and hands the finished list to onAgreementsLoaded.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import com.garlevel.wallet.regist.api.RegistEndpoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgreementQueryTask extends BaseTask {
    public AgreementQueryTask(final Context context, final int hashCode) {
        super(context, hashCode);
    }

    protected JSONObject sendRequest(JSONObject... jsonReqs) {
        // Only the first object is read; further varargs are ignored, and an empty array throws.
        JSONObject request = jsonReqs[0];
        JSONObject outRequest = new JSONObject();
        try {
            for (Iterator iterator = request.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                // org.json's getString gives each value in string form. If a lookup fails, the
                // catch keeps the keys copied so far and the request still goes out.
                outRequest.put(key, request.getString(key));
            }
            // These three keys are put after the copy, so they replace any caller value under the
            // same names.
            outRequest.put("ver_sdk", "1.3.4");
            outRequest.put("machine_id", TransactionInfo.getInstance().getBankName());
            outRequest.put("transcode", "8003");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The flag is 4 only while sendEncrypted runs and is back at 0 once it returns.
        KeyHolder.initState = 4;
        JSONObject netObj = sendEncrypted(outRequest, RegistEndpoint.AGREEMENT_QUERY.page);
        KeyHolder.initState = 0;
        return netObj;
    }

    @Override
    public void showError(String code, String msg) {
        super.showError(code, msg);
    }

    @Override
    public void onSuccess(final JSONObject netObj) {
        ArrayList<NameCodeItem> agreements = new ArrayList<NameCodeItem>();
        JSONArray agreementList = netObj.optJSONArray("agreement_list");
        // A missing or empty list skips parsing, so onAgreementsLoaded gets an empty list; two
        // entries give two items in reply order.
        if (agreementList != null && agreementList.length() > 0) {
            try {
                for (int i = 0; i < agreementList.length(); i++) {
                    JSONObject schemeItem = agreementList.getJSONObject(i);
                    NameCodeItem item = new NameCodeItem();
                    // agreement_title goes into name and agreement_url into code. A bad entry
                    // stops parsing but keeps the items read before it.
                    item.setName(schemeItem.optString("agreement_title"));
                    item.setCode(schemeItem.optString("agreement_url"));
                    agreements.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        onAgreementsLoaded(agreements);
    }

    /**
     * Empty hook; override it to use the parsed items.
     */
    public void onAgreementsLoaded(final ArrayList<NameCodeItem> agreements) {
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast needs the params array's runtime type to be JSONObject[].
        return sendRequest((JSONObject[]) params);
    }

}
