/*
 * Shows a "请选择" list dialog of agreement titles and, when one is tapped, opens ProtocolActivity
 * with that item's URL and title as extras. show() builds the dialog and keeps it in a field that
 * onClick later dismisses, so show() must run before any item click.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.garvira.pay.activity.ProtocolActivity;

import java.util.ArrayList;
import com.qd.kit.R;

public class AgreementDialog implements DialogInterface.OnClickListener {
	
	private Context context;
	private AlertDialog dialog;
	private ArrayList<AgreementItem> agreements;

	public AgreementDialog(Context context, ArrayList<AgreementItem> agreements) {
		this.context = context;
		this.agreements = agreements;
	}

	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("请选择");

		// A null or empty list shows a failure message instead of rows, so no item click can reach
		// onClick and only the cancel button remains.
		if (agreements == null || agreements.size() == 0) {
			builder.setMessage("服务协议加载失败");
		}else {
			String[] ss = new String[agreements.size()];
			for (int i = 0; i < agreements.size(); i++) {
				ss[i] = agreements.get(i).getTitle();
			}
			builder.setItems(ss, this);
		}
		
		builder.setNegativeButton(R.string.agg_cancel, new NegativeClickListener(this));
		
		dialog = builder.create();
		
		if (dialog != null) {
			dialog.show();
		}
	}

	@Override
	public void onClick(DialogInterface di, int which) {
		
		Intent intent = new Intent(context, ProtocolActivity.class);
		// The bounds check stops an out-of-range index from throwing; ProtocolActivity then starts
		// without extras.
		if (agreements != null && agreements.size() > which) {			
			intent.putExtra("agreement_url", agreements.get(which).getUrl());
			intent.putExtra("agreement_title", agreements.get(which).getTitle());			
		}		
		context.startActivity(intent);
		
		// Dismisses the dialog stored by show(); the passed DialogInterface is not used.
		dialog.dismiss();
	}
	
}
