/*
 * Handles a successful user query for the account screen: the returned JSON becomes a UserInfo,
 * which is stored in BankcardSessionHolder and on the activity before the account details are
 * shown.
 */
package unnamed;

import android.content.Context;

import com.garlevel.wallet.activity.AccountActivity;

import org.json.JSONObject;

public class AccountQueryCallback extends SingleUserQueryTask
{
    final AccountActivity activity;
    public AccountQueryCallback(AccountActivity activity, Context context, int actionId)
    {
        super(context, actionId);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject userInfo)
    {
        UserInfo user = UserInfo.fromJson(userInfo);
        BankcardSessionHolder.setHandler(user);
        AccountActivity.setHandler(activity, user);
        AccountActivity.showAccountInfo(activity);
    }
}
