/*
 * Handles a tap in the bank card list: it looks up the tapped row's card through the adapter
 * stored statically in BankCardDialogs, passes that card to the listener, then dismisses the
 * dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class BankCardDialogItemClickListener implements AdapterView.OnItemClickListener {
	final BankCardSelectListener listener;
	final ButtonDialog dialog;

	BankCardDialogItemClickListener(BankCardSelectListener listener, ButtonDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BankCardResult card = BankCardDialogs.adapter.getItemAt(position);
		listener.onBankCardSelected(card);
		dialog.dismiss();
	}
}
