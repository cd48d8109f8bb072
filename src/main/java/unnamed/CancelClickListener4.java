package unnamed;

import android.view.View;

final class CancelClickListener4 implements View.OnClickListener{
    final CommonDialog dialog;
    final View.OnClickListener listener;
    CancelClickListener4(CommonDialog dialog, View.OnClickListener listener){
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Cancels first, so the dialog's cancel handling runs before the wrapped listener.
        dialog.cancel();
        listener.onClick(view);
    }
}
