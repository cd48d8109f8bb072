/*
 * Runs a card-list request off the main thread and turns the reply into BankCard objects.
 * doInBackground hands its JSONObject arguments to queryBankCards. That method copies the first
 * object's entries as strings, adds device fields and posts the result through the inherited
 * sendRequest. The base class checks the reply on the main thread and calls onSuccess, which
 * parses agreement_list and passes the cards to onBankCardsLoaded. PayConfig.requestMode is a
 * shared static that stays at 2 only for the span of the request.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.garvira.pay.constants.RequestType;
import com.garvira.pay.model.BankCard;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankCardQueryTask extends BaseRequestTask {
    public BankCardQueryTask(Context context, int dialogStyle) {
        super(context, dialogStyle);
    }

    /**
     * Only params[0] is read, so calling with no arguments throws. getString coerces each value to
     * its string form, so numbers or nested objects are sent as text. If a JSONException is
     * thrown, copying stops and addDeviceInfo is skipped, but the request is still sent with
     * whatever was copied.
     */
    protected JSONObject queryBankCards(JSONObject... params) {
        JSONObject origin = params[0];
        JSONObject param = new JSONObject();
        try {
            Iterator iter = origin.keys();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                String value = origin.getString(key);
                param.put(key, value);
            }
            addDeviceInfo(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // requestMode is a static shared by every task, so resetting it to 0 after the call is
        // what keeps later requests from seeing mode 2.
        PayConfig.requestMode = 2;
        JSONObject ret = sendRequest(param, RequestType.USER_BANKCARD.value);
        PayConfig.requestMode = 0;
        return ret;
    }

    @Override
    public void showError(String ret_code, String ret_msg) {
        super.showError(ret_code, ret_msg);
    }

    /**
     * Empty hook that a subclass or anonymous instance overrides to receive the parsed list. The
     * list is empty rather than null when nothing could be read.
     */
    public void onBankCardsLoaded(ArrayList<BankCard> cards) {
    }

    @Override
    public void onSuccess(JSONObject ret) {
        ArrayList<BankCard> cards = new ArrayList<>();
        JSONArray array = null;
        try {
            // optString returns text whether the server sent a string or an array, and that text
            // is parsed again. A missing or empty value leaves array null, and the callback then
            // gets an empty list.
            if (!TextUtils.isEmpty(ret.optString("agreement_list"))) {
                array = new JSONArray(ret.optString("agreement_list"));
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        if (array != null && array.length() > 0) {
            try {
                // A JSONException on any element ends the loop, but cards parsed before it are
                // still delivered. Missing fields become empty strings rather than null.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    BankCard bankCard = new BankCard();
                    bankCard.cardNo = object.optString("card_no", "");
                    bankCard.bankName = object.optString("bank_name", "");
                    bankCard.cardType = object.optString("card_type", "");
                    bankCard.bankCode = object.optString("bank_code", "");
                    bankCard.flagSign = object.optString("flag_sign", "");
                    bankCard.noAgree = object.optString("no_agree", "");
                    bankCard.icon = object.optString("icon", "");
                    bankCard.bindMobile = object.optString("bind_mobile", "");
                    bankCard.cardLength = object.optString("card_length", "");
                    cards.add(bankCard);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        onBankCardsLoaded(cards);

    }

    @Override
    protected Object doInBackground(Object[] object) {
        return queryBankCards((JSONObject[]) object);
    }


}
