/*
 * Click handler on the card manager screen that opens the card-binding screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garlevel.wallet.activity.BankcardBindActivity;
import com.garlevel.wallet.activity.BankcardManagerActivity;

public class AddBankcardClickListener implements View.OnClickListener
{

	final BankcardManagerActivity activity;

	public AddBankcardClickListener(BankcardManagerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(activity, BankcardBindActivity.class);
		// The result comes back to the manager's onActivityResult under request code 1.
		activity.startActivityForResult(intent, 1);
	}

}
