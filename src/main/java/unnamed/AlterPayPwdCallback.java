/*
 * Result callback for the PayPwdModifyTask tied to an AlterPayPwdActivity; both error and success
 * are passed unchanged to the parent task, and no shown method reads the stored activity.
 */
package unnamed;

import android.content.Context;

import com.garlevel.wallet.activity.AlterPayPwdActivity;

import org.json.JSONObject;

public class AlterPayPwdCallback extends PayPwdModifyTask
{
    final AlterPayPwdActivity activity;

    public AlterPayPwdCallback(AlterPayPwdActivity activity, Context context, int actionId)
    {
        super(context, actionId);
        this.activity = activity;
    }

    @Override
    public void showError(String code, String msg)
    {
        super.showError(code, msg);
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        super.onSuccess(response);
    }
}
