/*
 * Refreshes the stored user before a balance action: on success the parsed UserInfo goes to
 * BankcardSessionHolder and BalanceActivity.startBusinessQuery runs with the action id kept as
 * balanceType.
 */
package unnamed;

import android.content.Context;

import com.garlevel.wallet.activity.BalanceActivity;

import org.json.JSONObject;

public class BalanceRefreshCallback extends SingleUserQueryTask
{
    final BalanceActivity activity;
    final int balanceType;

    public BalanceRefreshCallback(BalanceActivity activity, Context context, int actionId)
    {
        // Only the context reaches the parent here; actionId is kept locally as balanceType
        // instead.
        super(context);
        this.activity = activity;
        this.balanceType = actionId;
    }

    @Override
    public void showError(String code, String msg)
    {
        super.showError(code, msg);
        // The loading dialog may not exist, so it is dismissed only when the activity returns one.
        if (null != BalanceActivity.getLoadingDialog(activity))
        {
            BalanceActivity.getLoadingDialog(activity).dismiss();
        }
    }

    @Override
    public void onSuccess(JSONObject userInfo)
    {
        BankcardSessionHolder.setHandler(UserInfo.fromJson(userInfo));
        BalanceActivity.startBusinessQuery(activity, balanceType);
    }
}
