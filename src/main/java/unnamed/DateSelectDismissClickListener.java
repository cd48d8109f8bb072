/*
 * Cancel handler for the date dialog that dismisses it without calling the date callback.
 */
package unnamed;

import android.view.View;

final class DateSelectDismissClickListener implements View.OnClickListener{
    final CommonDialog dialog;
    DateSelectDismissClickListener(CommonDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
