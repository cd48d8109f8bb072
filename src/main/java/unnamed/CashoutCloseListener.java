/*
 * Click handler that closes the cash-out screen by finishing its activity.
 */
package unnamed;

import android.view.View;

import com.garlevel.wallet.activity.CashoutActivity;

public class CashoutCloseListener implements View.OnClickListener
{

	final CashoutActivity activity;
	public CashoutCloseListener(CashoutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}

}
