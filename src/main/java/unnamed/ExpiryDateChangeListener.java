/*
 * Stores a picked expiry month and year on the binding screen and shows them in the valid-date
 * view.
 */
package unnamed;

import com.garlevel.wallet.activity.BankcardBindActivity;

public class ExpiryDateChangeListener implements DateSelectListener
{
	final BankcardBindActivity activity;
	public ExpiryDateChangeListener(BankcardBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSelected(int year, int month)
	{
		BankcardBindActivity.setExpiryMonth(activity, month);
		BankcardBindActivity.setExpiryYear(activity, year);

		// Reads back the stored values, month first and without zero padding: month 7 and year 30
		// give "7月/30年".
		BankcardBindActivity.getValidDateView(activity).setText(BankcardBindActivity.getExpiryMonth(activity) + "月/" + BankcardBindActivity.getExpiryYear(activity) + "年");
	}

}
