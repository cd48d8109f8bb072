/*
 * Background task that sends the caller's fields, as strings, in an encrypted card-number check.
 * It maps the response onto a new BankCard, which is passed to onCardInfoParsed, an empty hook
 * here.
 */
package unnamed;

import android.content.Context;

import com.garlevel.wallet.model.BankCard;
import com.garlevel.wallet.model.RequestType;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CardNoCheckTask extends BaseTask  {
	public String lastCardNo = "";

	public CardNoCheckTask(Context context) {
		super(context);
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
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		JSONObject respObj = sendEncrypted(req, RequestType.CARDNO_CHECK.action);
		return respObj;
	}

	public void onCardInfoParsed(BankCard card) {

	}

	@Override
	public void onSuccess(JSONObject resultObj) {
		// Fields are read with optString, so a missing key becomes an empty value rather than an
		// error. The mapping is: bank_code to card holder, bank_name to bank code, card_type to
		// mobile, card_length to card type, and bank_para to bind time.
		BankCard card = new BankCard();
		card.setCardHolder(resultObj.optString("bank_code"));
		card.setBankCode(resultObj.optString("bank_name"));
		card.setMobile(resultObj.optString("card_type"));
		card.setCardType(resultObj.optString("card_length"));
		card.setBindTime(resultObj.optString("bank_para"));
		onCardInfoParsed(card);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return request((JSONObject[]) params);
	}

}
