/*
 * Sends params[0], re-copied key by key as strings, with sendEncrypted under the USER_BUSI_QUERY
 * code. Neither an error nor a success triggers any action in this class.
 */
package unnamed;

import android.content.Context;

import com.garlevel.wallet.model.ApiMethod;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBusiQueryTask extends BaseTask {

	public UserBusiQueryTask(Context context) {
		super(context);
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
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		return sendEncrypted(dst, ApiMethod.USER_BUSI_QUERY.code);
	}

	/**
	 * Overrides without calling super, so failures are not displayed.
	 */
	@Override
	public void showError(String resultId, String resultData){
	}


	@Override
	public void onSuccess(JSONObject result) {

	}
}
