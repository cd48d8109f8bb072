/*
 * A single click listener is shared by the picker's six plus and minus buttons. It dispatches on
 * the clicked view's id to the matching DatePickerDialog step method, which rewrites the affected
 * text view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import com.qd.kit.R;

final class DateButtonListener implements View.OnClickListener {
    final Context context;
    final TextView monthView;
    final TextView yearView;
    final TextView dayView;

    DateButtonListener(Context context, TextView monthView, TextView yearView, TextView dayView) {
        this.context = context;
        this.monthView = monthView;
        this.yearView = yearView;
        this.dayView = dayView;
    }

    @Override
    public void onClick(View v) {
        // The day steps also get the month view because the month decides whether days wrap at 30
        // or 31. An id that matches none of the six buttons is ignored.
        int id = v.getId();
        if (id == R.id.date_month_plus) {
            DatePickerDialog.incrementMonth(this.context, this.monthView);
        } else if (id == R.id.date_month_reduce) {
            DatePickerDialog.decrementMonth(this.context, this.monthView);
        } else if (id == R.id.date_year_plus) {
            DatePickerDialog.incrementYear(this.context, this.yearView);
        } else if (id == R.id.date_year_reduce) {
            DatePickerDialog.decrementYear(this.context, this.yearView);
        } else if (id == R.id.date_day_plus) {
            DatePickerDialog.incrementDay(this.context, this.dayView, this.monthView);
        } else if (id == R.id.date_day_reduce) {
            DatePickerDialog.decrementDay(this.context, this.dayView, this.monthView);
        }
    }
}
