/*
 * Card-number check run from the password-recovery bind screen. On success it records the queried
 * card number as the last bank query, or as the last SMS query when bindNew is true. It then
 * applies single-bank info or loads a bank list, depending on whether "bank_list" has content.
 * Errors reset the form, and handleResult clears the activity's reference to this task.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.garvira.pay.activity.FindPwdBindActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class FindPwdBankListTask extends CashierCardNoCheckTask {

    final FindPwdBindActivity activity;
    final boolean bindNew;
    final String cardNo2;

    public FindPwdBankListTask(FindPwdBindActivity activity, Context context, boolean bindNew, String cardNo) {
        super(context);
        this.activity = activity;
        this.bindNew = bindNew;
        this.cardNo2 = cardNo;
    }

    @Override
    public void showError(String retCode, String retMsg) {
        super.showError(retCode, retMsg);
        FindPwdBindActivity.resetForm(activity);
    }

    @Override
    public void onSuccess(JSONObject response) {
        // A cancelled task drops its response, so the activity's query state stays untouched.
        if (isCancelled()) return;

        if (!bindNew) {
            FindPwdBindActivity.setLastBankQuery(activity, cardNo2);
            // The list is emptied first, so banks from an earlier card number are not kept.
            FindPwdBindActivity.setBankList(activity, new ArrayList<>());
        } else {
            FindPwdBindActivity.setLastSmsQuery(activity, cardNo2);
        }

        // optString returns "" for a missing key, so an absent or empty "bank_list" takes the
        // single-bank path.
        if (TextUtils.isEmpty(response.optString("bank_list"))) {
            FindPwdBindActivity.applyBankInfo(activity, response, bindNew, cardNo2);
        } else {
            FindPwdBindActivity.loadBankList(activity, response, bindNew);
        }
    }

    @Override
    protected void handleResult(JSONObject result) {
        super.handleResult(result);
        FindPwdBindActivity.setBankQueryTask(activity, (CashierCardNoCheckTask) null);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((JSONObject) result);
    }
}
