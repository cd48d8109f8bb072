/*
 * Handles a tap on a bank card row by reading that card from the adapter held statically in
 * BankCardDialogHelper, passing it to the callback, then dismissing the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class BankCardClickListener implements AdapterView.OnItemClickListener {
    final BankCardSelectCallback callback;
    final CommonDialog dialog;
    BankCardClickListener(BankCardSelectCallback callback, CommonDialog dialog){
        this.callback = callback;
        this.dialog = dialog;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // Reads the static adapter, so it sees whichever selection dialog was opened most
        // recently.
        BankCardItem cardItem = BankCardDialogHelper.adapter.getItemAt(index);
        callback.onBankCardSelected(cardItem);
        dialog.dismiss();
    }
}
