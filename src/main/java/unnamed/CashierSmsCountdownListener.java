/*
 * Drives the SMS screen's resend button from countdown callbacks. Each tick disables the button
 * and shows the remaining whole seconds in the divider colour; finish re-enables it with the plain
 * resend label in blue.
 */
package unnamed;

import com.garvira.pay.activity.SmsActivity;
import com.qd.kit.R;

public class CashierSmsCountdownListener implements CashierCountdownListener {

    final SmsActivity activity;

    public CashierSmsCountdownListener(SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long until) {
        SmsActivity.getGetAgainButton(activity).setEnabled(false);
        // until is divided by 1000 with integer division, so 4999 is shown as 4.
        SmsActivity.getGetAgainButton(activity).setText(activity.getString(R.string.agg_sms_get_again_count_down, (until / 1000)));
        SmsActivity.getGetAgainButton(activity).setTextColor(activity.getResources().getColor(R.color.agg_line_divider));
    }

    @Override
    public void onFinish() {
        SmsActivity.getGetAgainButton(activity).setEnabled(true);
        SmsActivity.getGetAgainButton(activity).setText(R.string.agg_sms_get_again);
        SmsActivity.getGetAgainButton(activity).setTextColor(activity.getResources().getColor(R.color.agg_blue));
    }
}
