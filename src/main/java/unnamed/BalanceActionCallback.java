/*
 * Business-query callback for the balance screen that opens the recharge or cash-out flow
 * depending on actionType, which is 1 for recharge and 2 for cash-out in the shown branches; any
 * other value makes both callbacks do nothing.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.garlevel.wallet.activity.BalanceActivity;

import org.json.JSONObject;

public class BalanceActionCallback extends UserBusiQueryTask
{
    final BalanceActivity activity;
    final int actionType;

    public BalanceActionCallback(BalanceActivity activity, Context context, int actionType)
    {
        super(context);
        this.activity = activity;
        this.actionType = actionType;
    }

    @Override
    public void showError(String code, String msg)
    {
        // A failed query still opens recharge, with an empty minimum amount, while cash-out only
        // shows the error message as a short toast.
        if(actionType == 1)
        {
            BalanceActivity.startRecharge(activity, "");
        }
        else if(actionType == 2)
        {
            ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        String minAmount = BalanceActivity.getMinAmount(activity, response);
        if(actionType == 1)
        {
            BalanceActivity.startRecharge(activity, minAmount);
        }
        else if(actionType == 2)
        {
            // optString yields an empty string when available_times is missing, so cash-out always
            // receives a non-null count.
            String availableTimes = response.optString("available_times");
            BalanceActivity.startCashout(activity, minAmount, availableTimes);
        }
    }
}
