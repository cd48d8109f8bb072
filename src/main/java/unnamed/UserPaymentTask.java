/*
 * Fetches pay bills with sendEncrypted under the USER_PAYMENT code. On success it turns
 * paybillList into PayBill objects and passes them, together with the countno string, to
 * onPayBills, which is empty here.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.garlevel.wallet.model.ApiMethod;
import com.garlevel.wallet.model.PayBill;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPaymentTask extends BaseTask {

	public UserPaymentTask(Context context, int stringId) {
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
			// A JSONException ends copying early, and the partial object is still sent.
			e.printStackTrace();
		}

		return sendEncrypted(dst, ApiMethod.USER_PAYMENT.code);
	}

	public void onPayBills(ArrayList<PayBill> payBillList, String countNo) {

	}

	@Override
	public void onSuccess(JSONObject result) {

		ArrayList<PayBill> list = new ArrayList<PayBill>();
		JSONArray array = null;

		try {
			// paybillList is read as a string and then parsed, so an absent or unparsable value
			// gives an empty list.
			if(!TextUtils.isEmpty(result.optString("paybillList"))) {
				array = new JSONArray(result.optString("paybillList"));
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}

		if (array!=null&&array.length()>0){
			try {
				for(int i = 0; i < array.length(); i++) {
					// A bad entry stops the loop, but bills already added are kept.
					JSONObject o = array.getJSONObject(i);
					PayBill bill = new PayBill();
					bill.setBizCode(o.optString("oid_biz"));
					bill.setOrderId(o.optString("oid_paybill"));
					bill.setFromName(o.optString("date_acct"));
					bill.setToName(o.optString("amt_bal"));
					bill.setAmount(o.optString("flag_dc"));
					bill.setTime(o.optString("amt_inoccur"));
					bill.setMemo(o.optString("amt_outoccur"));
					bill.setCardNo(o.optString("dt_billtrans"));
					bill.setTradeNo(o.optString("memo"));
					// optBoolean yields false when flag_refund is absent or cannot be read as a
					// boolean.
					bill.setRefunded(o.optBoolean("flag_refund"));
					bill.setExtra(o.optString("no_order"));

					list.add(bill);
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// optString gives an empty string when countno is absent.
		onPayBills(list, result.optString("countno"));
	}
}
