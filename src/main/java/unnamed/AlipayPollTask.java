package unnamed;

import android.content.Context;

import com.garlevel.alipay.activity.AlipayActivity;

import org.json.JSONObject;

/**
 * Order query after the web-gateway payment. A reply is handed to the host; a failure is retried
 * every 2 s with the action as counter, and passed on once the action reaches 5.
 */
public class AlipayPollTask extends OrderQueryTask {
    final AlipayActivity activity;
    final JSONObject orderParams;

    public AlipayPollTask(AlipayActivity activity, Context context, JSONObject orderParams) {
        super(context);
        this.activity = activity;
        this.orderParams = orderParams;
    }

    @Override
    public void onSuccess(JSONObject result) {
        AlipayActivity.getProgressDialog(activity).dismiss();
        AlipayActivity.accessPostResult(activity, result);
    }

    @Override
    public void handleFailure(JSONObject response) {
        try {
            if (AlipayActivity.getAction(activity) >= 5) {
                AlipayActivity.getProgressDialog(activity).dismiss();
                AlipayActivity.accessPostResult(activity, response);
            } else {
                Thread.sleep(2000);
                AlipayActivity.setAction(activity, AlipayActivity.getAction(activity) + 1);
                AlipayActivity.accessQueryOrder(activity, orderParams);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
