/*
 * Drives the sign screen's obtain-SMS button from countdown callbacks. Each tick disables it and
 * shows until / 1000 followed by 秒, so 30500 shows 30; finish re-enables it with the obtain-again
 * label.
 */
package unnamed;

import com.garvira.pay.activity.PaySignActivity;
import com.qd.kit.R;

public class PaySignCountdownListener implements CashierCountdownListener {

    final PaySignActivity activity;

    public PaySignCountdownListener(PaySignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long until) {
        PaySignActivity.getBtObtainSms(activity).setEnabled(false);
        PaySignActivity.getBtObtainSms(activity).setText((until / 1000) + "秒");

    }

    @Override
    public void onFinish() {
        PaySignActivity.getBtObtainSms(activity).setEnabled(true);
        PaySignActivity.getBtObtainSms(activity).setText(R.string.agg_obtain_again);

    }
}
