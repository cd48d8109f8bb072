/*
 * Cancel button handler for the date picker that dismisses the dialog without calling the date
 * callback.
 */
package unnamed;

import android.view.View;

final class DatePickerCancelClickListener implements android.view.View.OnClickListener {
    final ButtonDialog dialog;

    DatePickerCancelClickListener(ButtonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
