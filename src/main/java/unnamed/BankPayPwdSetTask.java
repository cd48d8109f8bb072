/*
 * Background task that sends a pay-password setup request. The caller's fields are copied as
 * strings, appendDeviceInfo adds device data, and the request is sent encrypted to the
 * BANK_PAY_PWD_SET action. onSuccess is empty here and showError only defers to BaseTask.
 */
package unnamed;

import android.content.Context;

import com.garlevel.wallet.model.RequestType;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BankPayPwdSetTask extends BaseTask
{
	public BankPayPwdSetTask(Context context, int mode)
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
			// Device info is added after the copy, so any key it sets replaces a caller value with
			// the same name.
			appendDeviceInfo(req);
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
		}
		JSONObject respObj = sendEncrypted(req, RequestType.BANK_PAY_PWD_SET.action);
		return respObj;
	}

	@Override
	public void showError(String code, String message) {
		super.showError(code, message);
	}

	@Override
	public void onSuccess(JSONObject response) {}

	@Override
	protected Object doInBackground(Object[] params)
	{
		return request((JSONObject[])params);
	}
}
