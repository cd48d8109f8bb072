/*
 * Builds and shows a date picker dialog with year, month and day text views and a plus and a minus
 * button for each. Every text view holds its current value as an Integer tag beside the display
 * text. The set methods write both, the step methods read the tag, step it with wrap-around and
 * write it back, and the confirm listener reads the three tags. Months run 1 to 12, years 2016 to
 * 2099, and days 1 to 30 or 31 depending on the month tag.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import com.qd.kit.R;

public class DatePickerDialog {
    public static Dialog create(Context context, int year, int month, int day, OnDateSelectedListener callback) {
        ButtonDialog dialog = new ButtonDialog(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ll_dialog_date_select, null);
        TextView textDay = (TextView) view.findViewById(R.id.date_day_text);
        TextView textMonth = (TextView) view.findViewById(R.id.date_month_text);
        TextView textYear = (TextView) view.findViewById(R.id.date_year_text);
        // Tags are set here before any listener is attached, so every step method finds an Integer
        // to unbox. The starting values are shown as given, without range checks.
        setYearText(context, textYear, year);
        setMonthText(context, textMonth, month);
        setDayText(context, textDay, day);

        DateButtonListener listener = new DateButtonListener(context, textMonth, textYear, textDay);
        view.findViewById(R.id.date_day_plus).setOnClickListener(listener);
        view.findViewById(R.id.date_day_reduce).setOnClickListener(listener);
        view.findViewById(R.id.date_month_plus).setOnClickListener(listener);
        view.findViewById(R.id.date_month_reduce).setOnClickListener(listener);
        view.findViewById(R.id.date_year_plus).setOnClickListener(listener);
        view.findViewById(R.id.date_year_reduce).setOnClickListener(listener);

        // Both buttons get the same pixel size from dimension resources, and cancel is added
        // before confirm.
        int buttonWidth = context.getResources().getDimensionPixelSize(R.dimen.regist_dialog_button_width);
        int buttonHeight = context.getResources().getDimensionPixelSize(R.dimen.regist_dialog_button_height);
        dialog.addButton(new DatePickerCancelClickListener(dialog), R.string.ll_button_cancel,
                R.drawable.ll_button_shape, ButtonDialog.createLayoutParams(buttonWidth, buttonHeight));
        dialog.addButton(new DatePickerConfirmClickListener(callback, textYear, textMonth, textDay, dialog),
                R.string.ll_button_confirm, R.drawable.ll_button_shape,
                ButtonDialog.createLayoutParams(buttonWidth, buttonHeight));
        dialog.layoutButtons();
        dialog.setTitleText(R.string.regist_validate);
        dialog.addBodyView(view);
        // The dialog is already showing when it is returned.
        dialog.show();

        return dialog;
    }

    /**
     * The tag and the text are written together; the tag is what the step methods and confirm
     * read.
     */
    private static void setMonthText(Context context, TextView textView, int month) {
        textView.setText(month + "月");
        textView.setTag(month);
    }

    private static void setDayText(Context context, TextView textView, int day) {
        textView.setText(day + "日");
        textView.setTag(day);
    }

    private static void setYearText(Context context, TextView textView, int year) {
        textView.setText(year + "");
        textView.setTag(year);
    }

    /**
     * Days wrap from the month's bound back to 1: month 1, day 31 gives 1; month 4, day 30 gives
     * 1; month 4, day 29 gives 30. The test is >=, so a day left above the bound by a month
     * change, such as 31 in month 4, also wraps to 1.
     */
    static void incrementDay(Context context, TextView textDay, TextView textMonth) {
        int day = (Integer) textDay.getTag();
        int month = (Integer) textMonth.getTag();
        boolean dayOver = false;
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            if (day >= 31) {
                dayOver = true;
            }
        } else {
            if (day >= 30) {
                dayOver = true;
            }
        }
        if (dayOver) {
            day = 1;
        } else {
            day = day + 1;
        }
        setDayText(context, textDay, day);
    }

    static void decrementDay(Context context, TextView textDay, TextView textMonth) {
        int day = (Integer) textDay.getTag();
        int month = (Integer) textMonth.getTag();
        // day 1 wraps to the last day of the month
        int lastDay;
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            lastDay = 31;
        } else {
            lastDay = 30;
        }
        // Only day 1 wraps. Any other day steps down by one, so 31 in month 4 becomes 30.
        if (day == 1) {
            day = lastDay;
        } else {
            day = day - 1;
        }
        setDayText(context, textDay, day);
    }

    static void incrementMonth(Context context, TextView textView) {
        int month = (Integer) textView.getTag();
        // Month 12 steps up to 1, and decrementMonth takes 1 down to 12. The day is not adjusted
        // by month steps.
        if (month == 12) {
            month = 1;
        } else {
            month = month + 1;
        }
        setMonthText(context, textView, month);
    }

    static void decrementMonth(Context context, TextView textView) {
        int month = (Integer) textView.getTag();
        if (month == 1) {
            month = 12;
        } else {
            month = month - 1;
        }
        setMonthText(context, textView, month);
    }

    static void incrementYear(Context context, TextView textView) {
        int year = (Integer) textView.getTag();
        // Years cycle through 2016 to 2099: 2099 steps up to 2016, and decrementYear takes 2016 to
        // 2099.
        if (year == 2099) {
            year = 2016;
        } else {
            year = year + 1;
        }
        setYearText(context, textView, year);
    }

    static void decrementYear(Context context, TextView textView) {
        int year = (Integer) textView.getTag();
        if (year == 2016) {
            year = 2099;
        } else {
            year = year - 1;
        }
        setYearText(context, textView, year);
    }

}
