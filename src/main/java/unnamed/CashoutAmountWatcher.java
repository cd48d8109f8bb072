/*
 * Text watcher that enables the cash-out Next button only while the amount field is non-empty and
 * a pay card holding a bank card is selected.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;

import com.garlevel.wallet.activity.CashoutActivity;

public class CashoutAmountWatcher extends SimpleTextWatcher
{
	final CashoutActivity activity;
	public CashoutAmountWatcher(CashoutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Reads the field's current text rather than the Editable passed in. isEmpty checks only
		// for null or zero length, so text made of spaces counts as filled.
		if (!TextUtils.isEmpty(CashoutActivity.getMoneyInput(activity).getText().toString()) &&
				CashoutActivity.getPayCard(activity) != null &&
				CashoutActivity.getPayCard(activity).getBankCard() != null) {
			CashoutActivity.getNextButton(activity).setEnabled(true);
		} else {
			CashoutActivity.getNextButton(activity).setEnabled(false);
		}
	}

}
