/*
 * Passes a card-list query result to the payment selection screen. Loaded cards go to the base
 * handler first and then to the screen's list; an error shows an empty list instead.
 */
package unnamed;

import android.content.Context;

import com.garvira.pay.activity.PaySelectActivity;
import com.garvira.pay.model.BankCard;

import java.util.ArrayList;

public class BankCardListCallback extends BankCardQueryTask {
  final PaySelectActivity activity;

  public BankCardListCallback(PaySelectActivity activity, Context context, int type) {
    super(context, type);
    this.activity = activity;
  }

  @Override
  public void showError(String errorCode, String errorMsg) {
    // The error code and message are not shown here; the screen only receives an empty list.
    activity.showBankCardList(new ArrayList<BankCard>());
  }

  @Override
  public void onBankCardsLoaded(ArrayList<BankCard> cards) {
    super.onBankCardsLoaded(cards);
    activity.showBankCardList(cards);
  }
}
