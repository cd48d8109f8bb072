package unnamed;

import com.garlevel.wallet.activity.FindPwdBindActivity;

/**
 * Stores the picked card validity and shows it as month then year, e.g. "5月/2026年".
 */
public class ValidDatePickListener implements DateSelectListener {
    final FindPwdBindActivity activity;

    public ValidDatePickListener(FindPwdBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(int year, int month) {
        FindPwdBindActivity.setExpireMonth(activity, month);
        FindPwdBindActivity.setExpireYear(activity, year);
        FindPwdBindActivity.getValidDateView(activity).setText(FindPwdBindActivity.getExpireMonth(activity) + "月/" + FindPwdBindActivity.getExpireYear(activity) + "年");
    }
}
