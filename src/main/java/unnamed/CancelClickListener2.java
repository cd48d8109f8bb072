package unnamed;

import android.view.View;

/**
 * Closes the date dialog without telling the date listener.
 */
final class CancelClickListener2 implements View.OnClickListener {
	final ButtonDialog dialog;

	CancelClickListener2(ButtonDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
