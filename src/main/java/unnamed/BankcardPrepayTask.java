/*
 * Background task that sends an encrypted prepay request carrying risk data. One error code gets
 * special treatment: a response with ret_code 8888 passes its token to onTokenReceived instead of
 * going through the usual error handling.
 */
package unnamed;

import android.content.Context;

import com.garlevel.wallet.model.RequestType;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BankcardPrepayTask extends BaseTask
{
	public BankcardPrepayTask(Context context, int mode)
	{
		super(context, mode);
	}

	protected JSONObject request(JSONObject... params) {
		JSONObject src = params[0];
		JSONObject req = new JSONObject();
		try {
			Iterator keys = src.keys();
			while (keys.hasNext()) {
				String str = (String)keys.next();
				req.put(str, src.getString(str));
			}
			req.put("risk_item", buildRiskInfo());
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		JSONObject respObj = sendEncrypted(req, RequestType.BANKCARD_PREPAY.action);
		return respObj;
	}

	@Override
	public void onSuccess(JSONObject response) {}

	/**
	 * Empty hook that receives the token from a ret_code 8888 response.
	 */
	public void onTokenReceived(String token) {}

	@Override
	public void handleError(JSONObject error) {
		// super.handleError is never called, so any other ret_code gets no error handling from
		// this class. A missing ret_code reads as an empty string and matches nothing.
		String str = error.optString("ret_code");
		if (str.equals("8888")) {
			onTokenReceived(error.optString("token"));
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return request((JSONObject[])params);
	}

}
