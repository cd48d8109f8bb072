/*
 * Negative button handler for the protocol chooser that dismisses whichever dialog raised the
 * click.
 */
package unnamed;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final ProtocolChooserDialog chooser;

	DialogCancelListener(ProtocolChooserDialog chooser) {
		this.chooser = chooser;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
