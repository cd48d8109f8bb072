package unnamed;

import android.app.Activity;
import android.content.Context;

import com.garlevel.wallet.activity.EnterPayPwdActivity;

import org.json.JSONObject;

/**
 * Unbinds the card with the pay password (bankcardunbind: no_agree, pay_type, pwd_pay,
 * type_user). Success closes the password screen with RESULT_OK.
 */
public class PayByCardTask extends BankcardUnbindTask {
    final EnterPayPwdActivity activity;

    public PayByCardTask(EnterPayPwdActivity activity, Context context, int mode) {
        super(context, mode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
