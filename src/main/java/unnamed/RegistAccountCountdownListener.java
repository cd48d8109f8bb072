/*
 * Drives the SMS button of RegistAccountActivity from a countdown. While it ticks, the button is
 * disabled and shows the seconds left; when it ends, the button is re-enabled with its label
 * restored.
 */
package unnamed;

import com.garlevel.wallet.regist.activity.RegistAccountActivity;
import com.qd.kit.R;

public class RegistAccountCountdownListener implements CountdownCallback {

    final RegistAccountActivity activity;

    public RegistAccountCountdownListener(final RegistAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        RegistAccountActivity.getSmsButton(activity).setEnabled(true);
        RegistAccountActivity.getSmsButton(activity).setText(R.string.regist_get_sms);
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        RegistAccountActivity.getSmsButton(activity).setEnabled(false);
        // Integer division drops the remainder, so 59500 ms shows 59秒.
        RegistAccountActivity.getSmsButton(activity).setText(millisUntilFinished / 1000 + "秒");
    }
}
