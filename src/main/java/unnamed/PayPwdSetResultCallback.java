/*
 * After a successful pay password set task, runs the parent's success handling first and then
 * opens ResultActivity for a result on top of the calling activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.garlevel.base.ResultActivity;
import com.garlevel.wallet.activity.PayPwdSetActivity;

import org.json.JSONObject;
import com.qd.kit.R;

public class PayPwdSetResultCallback extends PayPwdSetTask
{
    final PayPwdSetActivity activity;
    public PayPwdSetResultCallback(PayPwdSetActivity activity, Context context, int actionId)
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

        // The extras are type 4 and the title as a string resource id, passed as an int rather
        // than resolved text; the request code is 100.
        Intent intent = new Intent();
        intent.setClass(activity, ResultActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("title", R.string.mana_set_pay_pwd);
        activity.startActivityForResult(intent, 100);
    }
}
