/*
 * Sends params[0], re-copied key by key as strings, with sendEncrypted under the SINGLE_USER_QUERY
 * code. On success the response is parsed with UserInfo.fromJson and stored through
 * BankcardSessionHolder.setHandler.
 */
package unnamed;

import android.content.Context;

import com.garlevel.wallet.model.ApiMethod;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleUserQueryTask extends BaseTask {

	public SingleUserQueryTask(Context context, int stringId) {
		super(context, stringId);
	}

	/**
	 * Uses the BaseTask constructor that takes no string resource id.
	 */
	public SingleUserQueryTask(Context context) {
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

		return sendEncrypted(dst, ApiMethod.SINGLE_USER_QUERY.code);
	}

	@Override
	public void showError(String resultId, String resultData){
		super.showError(resultId, resultData);
	}

	@Override
	public void onSuccess(JSONObject result) {
		BankcardSessionHolder.setHandler(UserInfo.fromJson(result));
	}
}
