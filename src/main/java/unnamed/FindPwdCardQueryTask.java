package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.garlevel.wallet.activity.FindPwdBindActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Card-number check of the find-password screen (cardnocheck). A bank query (isBindCard false)
 * records the number as the last bank query and clears the bank list; a card check records it as
 * the last bind query. The reply is either a bank list or the card's bank info.
 */
public class FindPwdCardQueryTask extends CardNoCheckTask {
    final FindPwdBindActivity activity;
    final boolean isBindCard;
    final String cardNo;

    public FindPwdCardQueryTask(FindPwdBindActivity activity, Context context, boolean isBindCard, String cardNo) {
        super(context);
        this.activity = activity;
        this.isBindCard = isBindCard;
        this.cardNo = cardNo;
    }

    @Override
    public void showError(String retCode, String retMsg) {
        super.showError(retCode, retMsg);
        FindPwdBindActivity.resetBindFields(activity);
    }

    @Override
    public void onSuccess(JSONObject resp) {
        if (isCancelled()) {
            return;
        }
        if (!isBindCard) {
            FindPwdBindActivity.setLastQueryCardNo(activity, cardNo);
            FindPwdBindActivity.setBankList(activity, new ArrayList());
        } else {
            FindPwdBindActivity.setLastBindQueryCardNo(activity, cardNo);
        }
        if (!TextUtils.isEmpty(resp.optString("bank_list"))) {
            FindPwdBindActivity.onBankListResult(activity, resp, isBindCard);
        } else {
            FindPwdBindActivity.onBankInfoResult(activity, resp, isBindCard, cardNo);
        }
    }

    @Override
    protected void handlePostExecuteResult(JSONObject result) {
        super.handlePostExecuteResult(result);
        FindPwdBindActivity.setBankQueryTask(activity, null);
    }
}
