/*
 * Wraps an OK button's listener so the dialog is dismissed first and then the caller's listener
 * receives the click.
 */
package unnamed;

import android.view.View;

final class OkClickListener implements View.OnClickListener{
    final CommonDialog dialog;
    final View.OnClickListener listener;
    OkClickListener(CommonDialog dialog, View.OnClickListener listener){
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Uses dismiss instead of cancel, so any cancel listener set on the dialog is not
        // triggered.
        dialog.dismiss();
        listener.onClick(view);
    }
}
