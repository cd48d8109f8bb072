/*
 * Opens ProtocolActivity from the loaded agreement list. More than one entry goes through
 * ProtocolChooserDialog, and exactly one entry is opened directly with its code as title and its
 * name as URL. A null or empty list, or a failed request, opens the activity with no extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.garlevel.wallet.activity.ProtocolActivity;

import java.util.ArrayList;

class ProtocolListTask extends AgreementListTask {
	final ProtocolLauncher launcher;

	ProtocolListTask(ProtocolLauncher launcher, Context context, int stringId) {
		super(context, stringId);
		this.launcher = launcher;
	}

	@Override
	public void showError(String resultId, String resultData) {
		Intent intent = new Intent();
		intent.setClass(context, ProtocolActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onAgreementsLoaded(ArrayList<NameCodeEntry> list) {
		// The parent handler runs first, before any activity or dialog is started.
		super.onAgreementsLoaded(list);

		if (list != null && list.size() > 1) {
			new ProtocolChooserDialog(context, list).show();
		}
		else if (list != null && list.size() == 1) {
			Intent intent = new Intent();
			intent.setClass(context, ProtocolActivity.class);
			intent.putExtra("agreement_title", list.get(0).getCode());
			intent.putExtra("agreement_url", list.get(0).getName());
			context.startActivity(intent);
		}
		else{
			Intent intent = new Intent();
			intent.setClass(context, ProtocolActivity.class);
			context.startActivity(intent);
		}
	}
}
