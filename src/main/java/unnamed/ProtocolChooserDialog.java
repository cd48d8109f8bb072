/*
 * Lists agreements in an AlertDialog, showing each entry's code. Choosing one opens
 * ProtocolActivity with that entry's name as agreement_url and its code as agreement_title. A null
 * or empty list shows a load-failure message instead, alongside the cancel button.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.garlevel.wallet.activity.ProtocolActivity;

import java.util.ArrayList;
import com.qd.kit.R;

public class ProtocolChooserDialog implements DialogInterface.OnClickListener{
	private AlertDialog dialog;
	private Context context;
	private ArrayList<NameCodeEntry> items;

	public ProtocolChooserDialog(Context context, ArrayList<NameCodeEntry> items) {
		this.context = context;
		this.items = items;
	}

	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("请选择");

		if (items != null && items.size() != 0) {
			String[] s = new String[items.size()];

			for (int i = 0; i < items.size(); i++) {
				s[i] = items.get(i).getCode();
			}

			builder.setItems(s, this);
		} else {
			builder.setMessage("服务协议加载失败");
		}

		builder.setNegativeButton(R.string.mana_cancel, new DialogCancelListener(this));
		// Kept in a field because onClick dismisses it after launching the activity.
		dialog = builder.create();

		if (dialog != null) {
			dialog.show();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(context, ProtocolActivity.class);

		// An out-of-range index still launches ProtocolActivity, only without extras.
		if (items != null && items.size() > which) {
			intent.putExtra("agreement_url", items.get(which).getName());
			intent.putExtra("agreement_title", items.get(which).getCode());
		}

		context.startActivity(intent);
		this.dialog.dismiss();
	}
}
