/*
 * Click handler that closes the card manager screen by finishing its activity; no result is set
 * here.
 */
package unnamed;

import android.view.View;

import com.garlevel.wallet.activity.BankcardManagerActivity;

public class BankcardManagerCloseListener implements View.OnClickListener
{
	final BankcardManagerActivity activity;
	public BankcardManagerCloseListener(BankcardManagerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();

	}

}
