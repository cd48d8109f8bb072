/*
 * Stores a picked date in RegistDetailActivity and shows it as day/month/year with Chinese unit
 * suffixes.
 */
package unnamed;

import com.garlevel.wallet.regist.activity.RegistDetailActivity;

public class RegistDetailDateListener implements OnDateSelectedListener {

    final RegistDetailActivity activity;

    public RegistDetailDateListener(RegistDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        RegistDetailActivity.setValidMonth(activity, month);
        RegistDetailActivity.setValidYear(activity, year);
        RegistDetailActivity.setValidDay(activity, day);
        // The label is built from the stored values as given, so month 5 and day 9 show as 9日/5月/
        // followed by the year and 年; no offset is added to the month.
        RegistDetailActivity.getValidDateText(activity).setText(
                RegistDetailActivity.getValidDay(activity) + "日" + "/" + RegistDetailActivity.getValidMonth(activity) + "月" + "/" + RegistDetailActivity.getValidYear(activity) + "年");
    }
}
