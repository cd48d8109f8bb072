/*
 * Background task that submits a bank-card payment. The caller's fields are copied as strings, a
 * risk_item from buildRiskInfo is added, and the request is sent encrypted to the BANKCARD_PAY
 * action.
 */
package unnamed;

import android.content.Context;

import com.garlevel.wallet.model.RequestType;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BankcardPayTask extends BaseTask {
	public BankcardPayTask(Context context, int mode) {
		super(context, mode);
	}

	protected JSONObject request(JSONObject... params) {
		JSONObject src = params[0];
		JSONObject req = new JSONObject();
		try {
			Iterator keys = src.keys();
			while (keys.hasNext()) {
				String str = (String) keys.next();
				req.put(str, src.getString(str));
			}
			// Added after the copy, so it overrides a caller-supplied risk_item.
			req.put("risk_item", buildRiskInfo());
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		JSONObject respObj = sendEncrypted(req, RequestType.BANKCARD_PAY.action);
		return respObj;
	}

	@Override
	public void showError(String retCode, String retMsg) {
		super.showError(retCode, retMsg);
	}

	/**
	 * Does nothing here, so a plain instance ignores a successful response.
	 */
	@Override
	public void onSuccess(JSONObject response) {
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return request((JSONObject[])params);
	}
}
