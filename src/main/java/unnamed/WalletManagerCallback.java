/*
 * User query callback for WalletManagerActivity with two modes chosen by offline. Online, a
 * success is parsed into UserInfo, stored in BankcardSessionHolder and shown; offline, the raw
 * JSON is passed back through sendResult. Errors in both modes end in sendResult.
 */
package unnamed;

import android.content.Context;

import com.garlevel.wallet.activity.WalletManagerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletManagerCallback extends SingleUserQueryTask
{
    final WalletManagerActivity activity;
    final boolean offline;
    public WalletManagerCallback(WalletManagerActivity activity, Context context, int actionId, boolean offline)
    {
        super(context, actionId);
        this.activity = activity;
        this.offline = offline;
    }

    @Override
    public void onSuccess(JSONObject res)
    {
        if(!offline)
        {
            UserInfo userInfo = UserInfo.fromJson(res);
            BankcardSessionHolder.setHandler(userInfo);
            WalletManagerActivity.showAccountInfo(activity, userInfo);
        }
        else
        {
            WalletManagerActivity.sendResult(activity, res);
        }
    }

    @Override
    public void handleError(JSONObject error)
    {
        // Offline, the received error is discarded and replaced by a fixed object with ret_code
        // LE1007 and a fixed ret_msg, so the result always has the same error shape.
        if(offline)
        {
            error = new JSONObject();
            try
            {
                error.put("ret_code", "LE1007");
                error.put("ret_msg", "\u7f51\u7edc\u94fe\u63a5\u7e41\u5fd9");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        WalletManagerActivity.sendResult(activity, error);
    }
}
