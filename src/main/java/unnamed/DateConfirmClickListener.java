/*
 * Confirm handler for the date dialog: passes the year and month stored in the two text views'
 * tags to the callback, then dismisses the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

final class DateConfirmClickListener implements View.OnClickListener{
    final DateSelectCallback callback;
    final TextView yearText;
    final TextView monthText;
    final CommonDialog dialog;
    DateConfirmClickListener(DateSelectCallback callback, TextView yearText,TextView monthText,
                                    CommonDialog dialog){
        this.callback = callback;
        this.yearText = yearText;
        this.monthText = monthText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // With a null callback the click does nothing and the dialog stays open.
        if (callback != null) {
            Integer year = (Integer) yearText.getTag();
            Integer month = (Integer) monthText.getTag();
            // The Integer tags set by DateSelectDialog are unboxed to int here.
            callback.onDateSelected(year, month);
            dialog.dismiss();
        }
    }
}
