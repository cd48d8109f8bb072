/*
 * Single-user query from the pay list screen; success forwards the wallet status after the base
 * handling. On failure with a non-empty pay channel, the raw response goes back through
 * forwardReturnResult; otherwise the base showError gets ret_code and ret_msg, or "" when they are
 * missing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.garvira.pay.activity.PayListActivity;

import org.json.JSONObject;

public class PayListQueryTask extends CashierSingleUserQueryTask {

    final PayListActivity activity;

    public PayListQueryTask(PayListActivity activity, Context context, int payType) {
        super(context, payType);

        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        PayListActivity.forwardWalletStatus(activity, result);
    }

    @Override
    public void handleFailure(JSONObject response) {
        if (!TextUtils.isEmpty(PayListActivity.getPayChannel(activity))) {
            PayListActivity.forwardReturnResult(activity, response);
        } else {
            super.showError(response.optString("ret_code"), response.optString("ret_msg"));
        }
    }

}
