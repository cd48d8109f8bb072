/*
 * Places an order from the pay list screen and, after the base success handling, forwards the
 * response according to actionType. Failures are sent back through the pay channel or to the base
 * error display.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.garvira.pay.activity.PayListActivity;

import org.json.JSONObject;

public class PayListOrderTask extends AppPayTask {

    final PayListActivity activity;
    final int actionType;

    public PayListOrderTask(PayListActivity activity, Context context, int payType, int actionType) {
        super(context, payType);

        this.activity = activity;
        this.actionType = actionType;
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);

        // actionType 1 goes to forwardWxPayload, 2 to forwardAlipayPayload and 3 to
        // forwardUnionPayload. Any other value only gets the base handling.
        if (actionType == 1) {
            PayListActivity.forwardWxPayload(activity, result);
        } else if (actionType == 2) {
            PayListActivity.forwardAlipayPayload(activity, result);
        } else if (actionType == 3) {
            PayListActivity.forwardUnionPayload(activity, result);
        }

    }

    /**
     * With a non-empty pay channel, the raw failure response goes back through
     * forwardReturnResult. With an empty or null channel, the base showError runs with ret_code
     * and ret_msg, which optString turns into "" when missing.
     */
    @Override
    public void handleFailure(JSONObject response) {


        if (!TextUtils.isEmpty(PayListActivity.getPayChannel(activity))) {
            PayListActivity.forwardReturnResult(activity, response);
        } else {
            super.showError(response.optString("ret_code"), response.optString("ret_msg"));
        }
    }

}
