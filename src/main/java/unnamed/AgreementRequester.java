/*
 * Builds the agreement query body from fixed api_version, prod_id and flag_pay_product values plus
 * the bank code. It then hands the body to a ProtocolRequest, which opens the agreement page or a
 * chooser.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import com.qd.kit.R;

public class AgreementRequester {
    private Context context;
    private String bankCode;

    public AgreementRequester(Context context, String bankCode) {
        this.context = context;
        this.bankCode = bankCode;
    }

    public void requestAgreements() {
        JSONObject body = new JSONObject();
        try {
            body.put("api_version", "1.0");
            body.put("prod_id", "77");
            body.put("flag_pay_product", "0");
            // org.json drops a key whose value is null, so a null bankCode sends no bank_code.
            body.put("bank_code", bankCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ProtocolRequest(this, context, R.string.mana_processing).execute(body);
    }
}
