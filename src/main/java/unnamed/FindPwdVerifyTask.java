package unnamed;

import android.content.Context;
import android.content.Intent;

import com.garlevel.wallet.activity.FindPwdBindActivity;
import com.garlevel.wallet.activity.PayPwdSetActivity;

import org.json.JSONObject;

/**
 * Checks the SMS code of the pay-password reset (paypwdverify: token, verify_code). Success opens
 * the new-password screen with the token (the reply's, else the one sent) under request code 1.
 */
public class FindPwdVerifyTask extends PayPwdVerifyTask {
    final FindPwdBindActivity activity;

    public FindPwdVerifyTask(FindPwdBindActivity activity, Context context, int stringId) {
        super(context, stringId);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        Intent intent = new Intent();
        intent.setClass(activity, PayPwdSetActivity.class);
        intent.putExtra("token", result.optString("token", FindPwdBindActivity.getVerifyToken(activity)));
        activity.startActivityForResult(intent, 1);
    }
}
