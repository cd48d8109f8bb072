/*
 * Reads only params[0], re-copies its keys as strings, attaches a risk_item built by
 * buildRiskInfo, and sends the result through sendEncrypted under the PAY_PWD_SET code. Errors go
 * to the inherited display.
 */
package unnamed;

import android.content.Context;

import com.garlevel.wallet.model.ApiMethod;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPwdSetTask extends BaseTask {

	public PayPwdSetTask(Context context, int stringId) {
		super(context, stringId);
	}

	@Override
	protected JSONObject doInBackground(JSONObject... params) {
		return request(params);
	}

	protected JSONObject request(JSONObject[] params) {
		JSONObject src = params[0];
		JSONObject dst = new JSONObject();
		try {
			Iterator<String> keys = src.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = src.getString(key);
				dst.put(key, value);
			}

			dst.put("risk_item", buildRiskInfo());
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		return sendEncrypted(dst, ApiMethod.PAY_PWD_SET.code);
	}

	@Override
	public void showError(String resultId, String resultData){
		super.showError(resultId, resultData);

	}
	@Override
	public void onSuccess(JSONObject result) {

	}
}
