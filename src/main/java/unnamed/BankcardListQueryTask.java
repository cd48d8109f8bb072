/*
 * Card-list query for the card manager screen. After the inherited list handling, it switches
 * between the card list and the empty-state layout, and it hands a non-empty list to the screen's
 * adapter.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.garlevel.wallet.activity.BankcardManagerActivity;
import com.garlevel.wallet.model.BankCard;

import java.util.ArrayList;

public class BankcardListQueryTask extends UserBankCardTask {
	final BankcardManagerActivity activity;

	public BankcardListQueryTask(BankcardManagerActivity activity, Context context, int mode) {
		super(context, mode);
		this.activity = activity;
	}

	@Override
	public void showError(String code, String message) {
		super.showError(code, message);

	}

	@Override
	public void onCardList(ArrayList<BankCard> cards) {
		super.onCardList(cards);
		// Null and empty lists are treated alike: the no-card layout is shown and the adapter is
		// not updated, so it keeps any cards it had before.
		if (cards == null || cards.size() == 0) {
			BankcardManagerActivity.getBankListLayout(activity).setVisibility(View.GONE);
			BankcardManagerActivity.getNoCardLayout(activity).setVisibility(View.VISIBLE);
		} else {
			BankcardManagerActivity.getBankListLayout(activity).setVisibility(View.VISIBLE);
			BankcardManagerActivity.getNoCardLayout(activity).setVisibility(View.GONE);

			BankcardManagerActivity.getAdapter(activity).setCards(cards);
		}
	}

}
