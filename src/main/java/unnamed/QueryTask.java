package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * PayLauncher's task for action 2 (the short order of AggregatePaySimpleInitTask); it opens the
 * cashier like PayTask. PayLauncher answers action 2 with LE1005 before it gets here.
 */
public class QueryTask extends AggregatePaySimpleInitTask {
    final Context starter;

    public QueryTask(Context context, int dialog, Context starter) {
        super(context, dialog);
        this.starter = starter;
    }

    @Override
    public void onSuccess(JSONObject result) {
        PayTask.openCashier(starter, result);
    }

    @Override
    public void handleFailure(JSONObject errorObject) {
        PayLauncher.postResult(errorObject);
    }
}
