/*
 * Order-status poll from the pay list screen. A success returns the result through
 * forwardReturnResult and dismisses the loading dialog.
 */
package unnamed;

import android.content.Context;

import com.garvira.pay.activity.PayListActivity;

import org.json.JSONObject;

public class PayListPollTask extends OrderQueryTask {

    final PayListActivity activity;
    final JSONObject orderParams;

    public PayListPollTask(PayListActivity activity, Context context, JSONObject orderParams) {
        super(context);

        this.activity = activity;
        this.orderParams = orderParams;

    }

    @Override
    public void onSuccess(JSONObject result) {
        PayListActivity.forwardReturnResult(activity, result);
        PayListActivity.getLoadingDialog(activity).dismiss();
    }

    /**
     * A failure is retried: the task waits 2000 ms on the calling thread, increments the
     * activity's pay type and queries again with the same order params. Once the pay type equals
     * 5, the failure is returned and the dialog dismissed. Starting at 3, for example, retries at
     * 4 and 5 and then returns. An interrupted sleep only prints the stack trace.
     */
    @Override
    public void handleFailure(JSONObject response) {
        try {

            if (PayListActivity.getPayType(activity) == 5) {
                PayListActivity.forwardReturnResult(activity, response);
                PayListActivity.getLoadingDialog(activity).dismiss();
            } else {
                Thread.sleep(2000);
                PayListActivity.setPayType(activity,PayListActivity.getPayType(activity)+1);
                PayListActivity.forwardQueryResult(activity, orderParams);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


}
