/*
 * Requests the card list with sendEncrypted under the USER_BANKCARD code and reports it through
 * onCardList, which is empty here. A success response is parsed into BankCard objects, while
 * result id 8901 is reported as an empty list instead of an error.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.garlevel.wallet.model.ApiMethod;
import com.garlevel.wallet.model.BankCard;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBankCardTask extends BaseTask {

	public UserBankCardTask(Context context, int stringId) {
		super(context, stringId);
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

		return sendEncrypted(dst, ApiMethod.USER_BANKCARD.code);
	}

	@Override
	public void showError(String resultId, String resultData) {

		// resultId must be non-null; any id other than 8901 goes to BaseTask.showError.
		if (resultId.equals("8901")){
			onCardList(new ArrayList<BankCard>());
		}else{
			super.showError(resultId,resultData);
		}
	}

	public void onCardList(ArrayList<BankCard> cardList) {

	}

	@Override
	public void onSuccess(JSONObject result) {

		ArrayList<BankCard> list = new ArrayList<BankCard>();
		JSONArray array = null;
		try {
			// agreement_list is read as a string and then parsed, so an absent or unparsable value
			// leaves the list empty.
			if(!TextUtils.isEmpty(result.optString("agreement_list"))) {
				array = new JSONArray(result.optString("agreement_list"));
			}

		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		if (array!=null&&array.length()>0){
			try {
				// Eight string fields of each entry are copied by setter. A bad entry stops the
				// loop but keeps the cards already added.
				for(int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					BankCard card = new BankCard();
					card.setCardNumber(o.optString("card_no"));
					card.setBankCode(o.optString("bank_name"));
					card.setMobile(o.optString("card_type"));
					card.setCardHolder(o.optString("bank_code"));
					card.setBankName(o.optString("no_agree"));
					card.setCardId(o.optString("bind_mob"));
					card.setCardType(o.optString("card_length"));
					card.setCardStatus(o.optString("bank_colour"));
					list.add(card);
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}


		// Called exactly once per success, even with an empty list.
		onCardList(list);
	}
}
