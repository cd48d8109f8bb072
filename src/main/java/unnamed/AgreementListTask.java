/*
 * Background task that fetches the agreement list. It copies the caller's fields into a new
 * request, adds an SDK version, a machine id and a fixed transcode, then sends it encrypted. The
 * agreement_list array in the response becomes a list of entries, which is passed to
 * onAgreementsLoaded, an empty hook here.
 */
package unnamed;

import android.content.Context;

import com.garlevel.wallet.model.RequestType;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgreementListTask extends BaseTask
{
	public AgreementListTask(Context context, int mode)
	{
		super(context, mode);
	}

	protected JSONObject request(JSONObject... params)
	{
		JSONObject src = params[0];
		JSONObject req = new JSONObject();
		try
		{
			// Values are read with getString, which turns non-string values into text. A
			// JSONException stops the copy and skips the fields added below, but the request is
			// still sent.
			Iterator keys = src.keys();
			while (keys.hasNext())
			{
				String str = (String)keys.next();
				req.put(str, src.getString(str));
			}
			req.put("ver_sdk", "1.3.4");
			// machine_id is filled from TransactionInfo's getBankName value.
			req.put("machine_id", TransactionInfo.getInstance().getBankName());
			req.put("transcode", "8003");
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
		}
		// KeyHolder.initState is 4 while this send runs and is put back to 0 once sendEncrypted
		// returns.
		KeyHolder.initState = 4;
		JSONObject respObj = sendEncrypted(req, RequestType.AGREEMENT_QUERY.action);
		KeyHolder.initState = 0;
		return respObj;
	}

	@Override
	public void showError(String errorCode, String errorMessage) {
		super.showError(errorCode, errorMessage);
	}

	public void onAgreementsLoaded(ArrayList<NameCodeEntry> agreements) {}

	@Override
	public void onSuccess(JSONObject resultObj)
	{
		ArrayList<NameCodeEntry> records = new ArrayList<NameCodeEntry>();
		JSONArray agra = resultObj.optJSONArray("agreement_list");
		// A null or empty agreement_list leaves the list empty, and onAgreementsLoaded is still
		// called with it.
		if ((agra != null) && (agra.length() > 0))
			try
		{
			for (int i = 0; i < agra.length(); i++)
			{
				JSONObject agro = agra.getJSONObject(i);
				NameCodeEntry entry = new NameCodeEntry();
				// The entry's code takes agreement_title, and its name takes agreement_url.
				entry.setCode(agro.optString("agreement_title"));
				entry.setName(agro.optString("agreement_url"));

				records.add(entry);
			}
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
		}
		onAgreementsLoaded(records);
	}

	@Override
	protected Object doInBackground(Object[] parms)
	{
		return request((JSONObject[])parms);
	}
}
