package unnamed;

import android.widget.Button;

import com.garlevel.wallet.activity.EnterSmsActivity;
import com.garlevel.wallet.activity.FindPwdBindActivity;
import com.qd.kit.R;

/**
 * Shows the SMS resend countdown on the screen's resend button: disabled with the seconds left
 * while counting, enabled with the "get again" text at the end.
 */
public class SmsCountdownListener implements CountdownControllerListener {
    final Button button;

    public SmsCountdownListener(EnterSmsActivity activity) {
        this.button = EnterSmsActivity.getGetAgainButton(activity);
    }

    public SmsCountdownListener(FindPwdBindActivity activity) {
        this.button = FindPwdBindActivity.getSmsButton(activity);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(String.valueOf(millisUntilFinished / 1000L) + "秒");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(R.string.mana_get_again);
    }
}
