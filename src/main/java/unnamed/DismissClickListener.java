/*
 * Wraps a click listener: the dialog is dismissed, not cancelled, and then the wrapped listener
 * runs.
 */
package unnamed;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	final ButtonDialog dialog;
	final View.OnClickListener listener;

	DismissClickListener(ButtonDialog dialog, View.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		listener.onClick(v);
	}

}
