/*
 * Background task that forwards the caller's fields as strings, with nothing added, in an
 * encrypted request to the BANKCARD_AUTH_VERIFY action. onSuccess is empty here, and
 * BindCardVerifyTask extends it to act on the binding screen when verification succeeds.
 */
package unnamed;

import android.content.Context;

import com.garlevel.wallet.model.RequestType;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BankcardAuthVerifyTask extends BaseTask
{
	public BankcardAuthVerifyTask(Context context, int mode)
	{
		super(context, mode);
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
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
		}
		JSONObject respObj = sendEncrypted(req, RequestType.BANKCARD_AUTH_VERIFY.action);
		return respObj;
	}

	@Override
	public void showError(String code, String message) {
		super.showError(code, message);
	}

	@Override
	public void onSuccess(JSONObject response) {}

	@Override
	protected Object doInBackground(Object[] parms)
	{
		return request((JSONObject[])parms);
	}
}
