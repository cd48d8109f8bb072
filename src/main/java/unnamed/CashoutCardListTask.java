/*
 * Card-list query for the cash-out screen. It keeps only cards whose getMobile value is "0" and
 * gives them to the screen for display.
 */
package unnamed;

import android.content.Context;

import com.garlevel.wallet.activity.CashoutActivity;
import com.garlevel.wallet.model.BankCard;

import java.util.ArrayList;
import java.util.List;

public class CashoutCardListTask extends UserBankCardTask {
	final CashoutActivity activity;
	public CashoutCardListTask(CashoutActivity activity, Context context, int mode) {
		super(context, mode);
		this.activity = activity;
	}

	@Override
	public void showError(String code, String message) {
		// Error code 8901 is handled as an empty card list; any other error is shown and then
		// closes the screen.
		if (code.equals("8901"))
		{
			onCardList(new ArrayList<BankCard>());
		}
		else
		{
			super.showError(code, message);
			activity.finish();
		}
	}

	@Override
	public void onCardList(ArrayList<BankCard> cardList) {
		// The screen's list is replaced with a new one on every call, so results never pile up.
		// For example, cards with values "0", "1", "0" leave two cards.
		CashoutActivity.setBankCards(activity, new ArrayList<BankCard>());
		if (cardList != null && cardList.size() > 0)
		{
			for (int i = 0; i < cardList.size(); i++) {
				BankCard card = cardList.get(i);
				if ("0".equals(card.getMobile())) {
					CashoutActivity.getBankCards(activity).add(card);
				}
			}
		}
		List<BankCard> cards = CashoutActivity.getBankCards(activity);
		CashoutActivity.showBankCards(activity, cards);
	}

}
