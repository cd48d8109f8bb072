/*
 * Shared click handler for the four plus and minus buttons of the expiry dialog. It routes by view
 * id to the matching static step method in ExpiryDatePickerDialog, which updates the month or year
 * TextView in place.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import com.qd.kit.R;

final class DateClickListener implements View.OnClickListener {
	final Context context;
	final TextView monthView;
	final TextView yearView;

	DateClickListener(Context context, TextView monthView, TextView yearView) {
		this.context = context;
		this.monthView = monthView;
		this.yearView = yearView;
	}

	public void onClick(View v) {
		// Clicks from any other view id are ignored.
		int id = v.getId();
		if (id == R.id.date_month_plus) {
			ExpiryDatePickerDialog.increaseMonth(context, monthView);
		} else if (id == R.id.date_month_reduce) {
			ExpiryDatePickerDialog.decreaseMonth(context, monthView);
		} else if (id == R.id.date_year_plus) {
			ExpiryDatePickerDialog.increaseYear(context, yearView);
		} else if (id == R.id.date_year_reduce) {
			ExpiryDatePickerDialog.decreaseYear(context, yearView);
		}
	}
}
