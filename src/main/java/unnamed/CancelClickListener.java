/*
 * Wraps a click listener: the dialog is cancelled first, which also fires its cancel listener, and
 * then the wrapped listener runs.
 */
package unnamed;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final ButtonDialog dialog;
	final View.OnClickListener listener;

	CancelClickListener(ButtonDialog dialog, View.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		listener.onClick(v);
	}

}
