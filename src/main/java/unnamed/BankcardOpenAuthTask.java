/*
 * Background task that sends an encrypted open-auth request for a bank card. The caller's fields
 * are copied as strings and a risk_item from buildRiskInfo is attached. onSuccess is empty here,
 * and BankcardOpenAuthCallback extends it to update the binding screen.
 */
package unnamed;

import android.content.Context;

import com.garlevel.wallet.model.RequestType;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BankcardOpenAuthTask extends BaseTask
{
	public BankcardOpenAuthTask(Context context)
	{
		// Uses the one-argument BaseTask constructor, so no mode is passed.
		super(context);
	}

	protected JSONObject request(JSONObject... params)
	{
		JSONObject src = params[0];
		JSONObject req = new JSONObject();
		try
		{
			Iterator keys = src.keys();
			while (keys.hasNext())
			{
				String str = (String)keys.next();
				req.put(str, src.getString(str));
			}
			// risk_item is set after the copy, so it replaces any risk_item the caller supplied.
			req.put("risk_item", buildRiskInfo());
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
		}
		JSONObject respObj = sendEncrypted(req, RequestType.BANKCARD_OPEN_AUTH.action);
		return respObj;
	}

	@Override
	public void showError(String code, String message) {
		super.showError(code, message);
	}

	@Override
	public void onSuccess(JSONObject response) {}

	@Override
	protected Object doInBackground(Object[] parm)
	{
		return request((JSONObject[])parm);
	}
}
