/*
 * Builds a JSON request for the agreement documents of one bank code and hands it to
 * ProtocolLoadTask, which shows a progress text and routes the reply to a screen. flag_pay_product
 * is "1" only when a saved account exists and Account.payProduct is non-null and recognised by
 * PayTypeUtil, otherwise "0".
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import com.qd.kit.R;

public class AgreementRequest{
	
	private Context context;
	private String bankCode;
	
	public AgreementRequest(Context context, String bankCode){
		this.context = context;
		this.bankCode = bankCode;
	}

    public void requestAgreements() {
        JSONObject object = new JSONObject();
        try {
            object.put("api_version", "1.0");
            object.put("prod_id", "10");
            String flag_pay_product = "0";
            if (PayPreferences.loadAccount(context) != null && Account.payProduct != null
                    && PayTypeUtil.isPayProduct(Account.payProduct)) {
                flag_pay_product = "1";
            }
            object.put("flag_pay_product", flag_pay_product);
            object.put("bank_code", bankCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ProtocolLoadTask(this, context, R.string.agg_processing).execute(object);
    }
}
