/*
 * Confirm button handler for the date dialog: it unboxes the Integer tags of its two TextViews and
 * reports them to the DateSelectListener.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

final class ConfirmClickListener implements View.OnClickListener {
	final DateSelectListener listener;
	final TextView monthView;
	final TextView yearView;
	final ButtonDialog dialog;

	ConfirmClickListener(DateSelectListener listener, TextView monthView, TextView yearView, ButtonDialog dialog) {
		this.listener = listener;
		this.monthView = monthView;
		this.yearView = yearView;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// With a null listener the click does nothing, and the dialog stays open.
		if (listener != null) {
			listener.onDateSelected((Integer)monthView.getTag(), (Integer)yearView.getTag());
			dialog.dismiss();
		}
	}
}
