/*
 * Handles the outcome of choosing a cash-out card by its result code. Code 1 with a card makes
 * that card the pay card and fills in its logo, bank name and description. Code 2 opens the
 * binding screen with type 3 and waits for a result under request code 3. Null, 0, any other code,
 * and code 1 without a card do nothing.
 */
package unnamed;

import android.content.Intent;

import com.garlevel.wallet.activity.BankcardBindActivity;
import com.garlevel.wallet.activity.CashoutActivity;

public class CashoutCardResultListener implements BankCardSelectListener
{
	final CashoutActivity activity;
	public CashoutCardResultListener(CashoutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBankCardSelected(BankCardResult result)
	{
		if (result == null) {
			return;
		} else if (result.getCode() == 0) {
			return;
		} else if (result.getCode() == 1) {
			if (result.getBankCard() == null) {
				return;
			}
			CashoutActivity.setPayCard(activity, result);

			// The logo is loaded using the card's getCardHolder value.
			CashoutActivity.loadBankLogo(activity, CashoutActivity.getPayCard(activity).getBankCard().getCardHolder());


			CashoutActivity.getBankNameView(activity).setText(CashoutActivity.getPayCard(activity).getBankCard().getBankCode());

			CashoutActivity.getBankInfoView(activity).setText(CashoutActivity.describeCard(activity, CashoutActivity.getPayCard(activity).getBankCard()));
		} else if (result.getCode() == 2) {
			Intent intent = new Intent();
			intent.setClass(activity, BankcardBindActivity.class);
			intent.putExtra("type", 3);
			activity.startActivityForResult(intent, 3);
		}

	}
}
