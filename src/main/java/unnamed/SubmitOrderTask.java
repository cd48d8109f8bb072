package unnamed;

import android.content.Context;

import com.garlevel.wallet.activity.EnterSmsActivity;

/**
 * Submits the recharge order again to get a new SMS code (bankcardprepay). The "8888" reply's
 * token replaces the screen's "token" extra, which the confirm step sends.
 */
public class SubmitOrderTask extends BankcardPrepayTask {
    final EnterSmsActivity activity;

    public SubmitOrderTask(EnterSmsActivity activity, Context context, int mode) {
        super(context, mode);
        this.activity = activity;
    }

    @Override
    public void showError(String retCode, String retMsg) {
        super.showError(retCode, retMsg);
        EnterSmsActivity.getSmsCountdown(activity).stop();
    }

    @Override
    public void onTokenReceived(String token) {
        activity.getIntent().putExtra("token", token);
    }
}
