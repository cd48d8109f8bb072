/*
 * Drives the binding screen's SMS button from a countdown: while ticking it is disabled and shows
 * the seconds left, and when done it is re-enabled with its default label.
 */
package unnamed;

import com.garlevel.wallet.activity.BankcardBindActivity;
import com.qd.kit.R;

public class CountdownListener implements CountdownControllerListener
{
	final BankcardBindActivity activity;
	public CountdownListener(BankcardBindActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onFinish()
	{
		BankcardBindActivity.getSendSmsButton(activity).setEnabled(true);
		BankcardBindActivity.getSendSmsButton(activity).setText(R.string.mana_get);
	}

	@Override
	public void onTick(long ms)
	{
		BankcardBindActivity.getSendSmsButton(activity).setEnabled(false);
		// Milliseconds are cut down to whole seconds, so 59999 ms shows as 59秒.
		BankcardBindActivity.getSendSmsButton(activity).setText(String.valueOf(ms / 1000L) + "秒");
	}

}
