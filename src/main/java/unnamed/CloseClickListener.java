/*
 * Click handler that closes the account activity it was built with by finishing it on any click.
 */
package unnamed;

import android.view.View;

import com.garlevel.wallet.activity.AccountActivity;

public class CloseClickListener implements View.OnClickListener {
	final AccountActivity activity;

	public CloseClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.finish();
	}

}
