/*
 * Confirm button handler that reports the picker's current year, month and day to the callback and
 * then closes the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

final class DatePickerConfirmClickListener implements android.view.View.OnClickListener {
    final OnDateSelectedListener callback;
    final TextView yearView;
    final TextView monthView;
    final TextView dayView;
    final ButtonDialog dialog;

    DatePickerConfirmClickListener(OnDateSelectedListener callback, TextView yearView, TextView monthView, TextView dayView, ButtonDialog dialog) {
        this.callback = callback;
        this.yearView = yearView;
        this.monthView = monthView;
        this.dayView = dayView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The values come from the Integer tags rather than the display text, so "3月" reports 3.
        // With no callback, the click does nothing and the dialog stays open.
        if (this.callback != null) {
            this.callback.onDateSelected(
                    ((Integer) this.yearView.getTag()).intValue(),
                    ((Integer) this.monthView.getTag()).intValue(),
                    ((Integer) this.dayView.getTag()).intValue()
            );
            this.dialog.dismiss();
        }
    }
}
