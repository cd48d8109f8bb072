/*
 * Drives the recovery screen's obtain-SMS button from countdown callbacks. Each tick disables it
 * and shows until / 1000 followed by 秒, so 59999 shows 59; finish re-enables it with the
 * obtain-again label.
 */
package unnamed;

import com.garvira.pay.activity.FindPwdBindActivity;
import com.qd.kit.R;

public class FindPwdCountdownListener implements CashierCountdownListener {

    final FindPwdBindActivity activity;

    public FindPwdCountdownListener(FindPwdBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long until) {
        FindPwdBindActivity.getObtainSmsButton(activity).setEnabled(false);
        FindPwdBindActivity.getObtainSmsButton(activity).setText((until / 1000) + "秒");

    }

    @Override
    public void onFinish() {
        FindPwdBindActivity.getObtainSmsButton(activity).setEnabled(true);
        FindPwdBindActivity.getObtainSmsButton(activity).setText(R.string.agg_obtain_again);

    }

}
