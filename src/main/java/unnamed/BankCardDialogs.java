/*
 * Builds and shows a titled ButtonDialog holding a list of bank cards, and returns it so the
 * caller can dismiss it later. The adapter is kept in a static field that the item click listener
 * reads back when a row is tapped.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.garlevel.wallet.model.BankCard;

import java.util.List;
import com.qd.kit.R;

public class BankCardDialogs {
	public static Dialog showBankCardDialog(Context context, List<BankCard> cardList, BankCardResult selected, BankCardSelectListener listener, String agreeId, boolean flag_push_binding) {
		ButtonDialog dialog = new ButtonDialog(context);
		View contentView = LayoutInflater.from(context).inflate(R.layout.mana_dialog_bankcard_select, null);
		ListView lv = (ListView)contentView.findViewById(R.id.lv_select_bankcard);
		// Each call replaces the shared static adapter, so a click in any open dialog resolves its
		// position against the list of the most recently shown one.
		adapter = new BankCardSelectAdapter(context, agreeId);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new BankCardDialogItemClickListener(listener, dialog));
		adapter.setSelectedItem(selected);
		adapter.updateItems(flag_push_binding, cardList, true, true);

		dialog.setTitleText(R.string.mana_select_bankcard);
		dialog.addBodyView(contentView);
		dialog.show();

		return dialog;
	}

	static BankCardSelectAdapter adapter;
}
