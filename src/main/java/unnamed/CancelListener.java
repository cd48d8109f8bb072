/*
 * Negative-button handler for AgreementChooser's dialog that only dismisses the dialog it is
 * called for and opens nothing.
 */
package unnamed;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final AgreementChooser chooser;

    CancelListener(AgreementChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
