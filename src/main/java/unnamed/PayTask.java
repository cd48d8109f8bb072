package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garvira.pay.activity.PayListActivity;

import org.json.JSONObject;

/**
 * Starts a payment (PayLauncher, action 1): registers the order with the aggregate-pay init
 * request, keeps the reply for the cashier (PayPreferences.setLastResponse: stat_user, token,
 * oid_paybill, the user and the pay types offered) and opens PayListActivity from the caller.
 * A failed init goes back to the host's handler (what = 1, ret_code, ret_msg), as every other
 * PayLauncher failure does, since the caller is not a cashier screen.
 */
public class PayTask extends AggregatePayInitTask {
    final Context starter;

    public PayTask(Context context, int dialog, Context starter) {
        super(context, dialog);
        this.starter = starter;
    }

    @Override
    public void onSuccess(JSONObject result) {
        openCashier(starter, result);
    }

    /** Keeps the init reply for the cashier and opens PayListActivity from starter (also QueryTask's success). */
    static void openCashier(Context starter, JSONObject result) {
        PayPreferences.setLastResponse(result);
        Intent intent = new Intent(starter, PayListActivity.class);
        if (!(starter instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.startActivity(intent);
    }

    @Override
    public void handleFailure(JSONObject errorObject) {
        PayLauncher.postResult(errorObject);
    }
}
