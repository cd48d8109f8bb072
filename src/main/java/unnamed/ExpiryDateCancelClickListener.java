/*
 * Cancel button handler for the expiry dialog; it dismisses the dialog without reporting any date.
 */
package unnamed;

import android.view.View;

final class ExpiryDateCancelClickListener implements View.OnClickListener {
	final ButtonDialog dialog;

	ExpiryDateCancelClickListener(ButtonDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
