/*
 * Builds a month and year picker inside a CommonDialog. Each value is kept as an Integer tag on
 * its TextView, and the shown text is derived from it. The four step buttons share one
 * CashierDateClickListener that calls the static step methods here, and the OK button reads the
 * tags back. Cancel only dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import com.qd.kit.R;

public class DateSelectDialog {
    public static Dialog showDateSelect(Context context, int selectedYear, int selectedMonth,
                                        DateSelectCallback callback) {
        CommonDialog dialog = new CommonDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.agg_dialog_date_select, null);
        TextView tvMonth = (TextView) view.findViewById(R.id.date_month_text);
        TextView tvYear = (TextView) view.findViewById(R.id.date_year_text);
        // The tags must be set before any step or confirm button can read them.
        setYearText(context, tvYear, selectedYear);
        setMonthText(context, tvMonth, selectedMonth);
        View.OnClickListener dateListener = new CashierDateClickListener(context, tvMonth, tvYear);
        view.findViewById(R.id.date_month_plus).setOnClickListener(dateListener);
        view.findViewById(R.id.date_month_reduce).setOnClickListener(dateListener);
        view.findViewById(R.id.date_year_plus).setOnClickListener(dateListener);
        view.findViewById(R.id.date_year_reduce).setOnClickListener(dateListener);
        int w = context.getResources().getDimensionPixelSize(R.dimen.agg_dialog_button_width);
        int h = context.getResources().getDimensionPixelSize(R.dimen.agg_dialog_button_height);
        // 添加取消按钮
        dialog.addButton(new DateSelectDismissClickListener(dialog), R.string.agg_cancel,
                R.drawable.agg_button_shape, CommonDialog.createButtonParams(w, h));
        // 添加确定按钮
        DateConfirmClickListener cl = new DateConfirmClickListener(callback, tvYear, tvMonth, dialog);
        dialog.addButton(cl, R.string.agg_ok,
                R.drawable.agg_button_shape, CommonDialog.createButtonParams(w, h));
        // Both buttons are queued before layoutButtons, with cancel first.
        dialog.layoutButtons();
        dialog.setTitleText(R.string.agg_date_select_title);
        dialog.addBodyView(view);
        dialog.show();
        return dialog;
    }


    private static void setMonthText(Context context, TextView tv, int month) {
        // The tag, not the text, holds the value; the text only adds the 月 suffix.
        tv.setText(month + "月");
        tv.setTag(month);
    }


    private static void setYearText(Context context, TextView tv, int year) {
        tv.setText(year + "");
        tv.setTag(year);
    }

    /**
     * 增加月份
     */
    static void increaseMonth(Context context, TextView tv) {
        Integer month = (Integer) tv.getTag();
        // Wraps from 12 to 1, so 12 becomes 1 and 5 becomes 6.
        month = month == 12 ? 1 : ++month;
        setMonthText(context, tv, month);
    }

    /**
     * 减少月份
     */
    static void decreaseMonth(Context context, TextView tv) {
        Integer month = (Integer) tv.getTag();
        // Wraps from 1 to 12, so 1 becomes 12 and 5 becomes 4.
        month = month == 1 ? 12 : --month;
        setMonthText(context, tv, month);
    }

    /**
     * 增加年份
     */
    static void increaseYear(Context context, TextView tv) {
        Integer year = (Integer) tv.getTag();
        // Wraps from 2099 back to 2016. A start year outside 2016 to 2099 just steps by one and
        // never wraps.
        year = year == 2099 ? 2016 : ++year;
        setYearText(context, tv, year);
    }

    /**
     * 减少年份
     */
    static void decreaseYear(Context context, TextView tv) {
        Integer year = (Integer) tv.getTag();
        // Wraps from 2016 to 2099, so 2016 becomes 2099 and 2020 becomes 2019.
        year = year == 2016 ? 2099 : --year;
        setYearText(context, tv, year);
    }
}
