/*
 * Builds and shows a CommonDialog that holds a list of bank cards, and routes row taps to
 * BankCardClickListener. The adapter is kept in a static field that the listener reads back, so
 * opening a second dialog replaces the adapter that the first dialog's listener reads.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvira.pay.model.BankCard;

import java.util.List;
import com.qd.kit.R;

public class BankCardDialogHelper {
    /**
     * Overwritten on each call to showBankCardSelect and read by BankCardClickListener; one value
     * is shared by every open dialog.
     */
    static CashierBankCardSelectAdapter adapter;

    public static Dialog showBankCardSelect(Context context, List<BankCard> cards, final BankCardItem selected, final BankCardSelectCallback callback, String amount, boolean isAdd){
        final CommonDialog dialog = new CommonDialog(context);
        View body = LayoutInflater.from(context).inflate(R.layout.agg_bankcard_select,null);
        ListView listView = (ListView) body.findViewById(R.id.lv_select_bankcard);
        adapter = new CashierBankCardSelectAdapter(context,amount);
        listView.setAdapter(adapter);
        AdapterView.OnItemClickListener listener = new BankCardClickListener(callback,dialog);
        listView.setOnItemClickListener(listener);
        // The selected card is set on the adapter before the cards are loaded into it.
        adapter.setSelectedItem(selected);
        adapter.updateItems(isAdd,cards,true,true);
        dialog.setTitleText(R.string.agg_select_bank);
        dialog.setTitleBackground(R.color.agg_bank_select_title_bg);
        dialog.addBodyView(body);
        // The dialog is already showing when returned, so the caller can dismiss it later.
        dialog.show();
        return dialog;
    }
}
