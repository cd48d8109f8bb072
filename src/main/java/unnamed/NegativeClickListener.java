/*
 * Handles the agreement dialog's cancel button by dismissing whichever dialog sent the click. The
 * stored AgreementDialog is never read.
 */
package unnamed;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener{
    final AgreementDialog agreementDialog;

    NegativeClickListener(AgreementDialog agreementDialog){
        this.agreementDialog = agreementDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
