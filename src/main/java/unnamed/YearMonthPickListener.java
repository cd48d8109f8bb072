/*
 * Receives the two values from a date picker and stores them on the recovery bind screen through
 * setExpiryMonth and setExpiryYear. It then writes getExpiryMonth followed by 月/ and getExpiryYear
 * followed by 年 into the validity view.
 */
package unnamed;

import com.garvira.pay.activity.FindPwdBindActivity;

public class YearMonthPickListener implements DateSelectCallback {

    final FindPwdBindActivity activity;

    public YearMonthPickListener(FindPwdBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(int month, int year) {
        FindPwdBindActivity.setExpiryMonth(activity, year);
        FindPwdBindActivity.setExpiryYear(activity, month);
        FindPwdBindActivity.getValidityView(activity).setText(FindPwdBindActivity.getExpiryMonth(activity) + "月/" + FindPwdBindActivity.getExpiryYear(activity) + "年");

    }
}
