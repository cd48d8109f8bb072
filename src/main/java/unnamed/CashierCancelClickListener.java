/*
 * Wraps a cancel button's listener so the dialog is cancelled first and then the caller's listener
 * receives the same clicked view.
 */
package unnamed;

import android.view.View;

final class CashierCancelClickListener implements View.OnClickListener{
    final CommonDialog dialog;
    final View.OnClickListener listener;
    CashierCancelClickListener(CommonDialog dialog, View.OnClickListener listener){
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
        listener.onClick(view);
    }
}
