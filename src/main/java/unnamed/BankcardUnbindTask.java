/*
 * Background task that forwards the caller's fields as strings in an encrypted request to the
 * BANKCARD_UNBIND action, with no risk or device data added. onSuccess is empty, and since
 * showError is not overridden, BaseTask's error handling applies.
 */
package unnamed;

import android.content.Context;

import com.garlevel.wallet.model.RequestType;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BankcardUnbindTask extends BaseTask
{
	public BankcardUnbindTask(Context context, int mode)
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
		JSONObject respObj = sendEncrypted(req, RequestType.BANKCARD_UNBIND.action);
		return respObj;
	}

	@Override
	public void onSuccess(JSONObject response) {}

	@Override
	protected Object doInBackground(Object[] params)
	{
		return request((JSONObject[])params);
	}

}
