/*
 * Takes the year and month chosen in a date picker and stores both on the signing screen. It then
 * shows them, read back from the screen, as "<month>月/<year>年"; the ints are joined as they are,
 * with no zero padding.
 */
package unnamed;

import com.garvira.pay.activity.PaySignActivity;

public class ExpiryDatePickerListener implements DateSelectCallback {
  final PaySignActivity activity;

  public ExpiryDatePickerListener(PaySignActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDateSelected(int year, int month) {
    PaySignActivity.setExpiryMonth(activity, month);
    PaySignActivity.setExpiryYear(activity, year);
    PaySignActivity.getTvValidity(activity).setText(
        PaySignActivity.getExpiryMonth(activity) + "月/" + PaySignActivity.getExpiryYear(activity) + "年"
    );
  }
}
