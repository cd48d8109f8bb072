package unnamed;

import android.content.Context;

import com.garvira.pay.activity.PaySelectActivity;
import com.garvira.pay.model.BankCard;

import java.util.ArrayList;

/**
 * Reloads the bound cards after the pay password was reset and shows them on PaySelectActivity.
 */
public class PayTypeQueryTask extends BankCardQueryTask {
    final PaySelectActivity activity;

    public PayTypeQueryTask(PaySelectActivity activity, Context context, int dialog) {
        super(context, dialog);
        this.activity = activity;
    }

    @Override
    public void onBankCardsLoaded(ArrayList<BankCard> cards) {
        super.onBankCardsLoaded(cards);
        activity.updateBankCard(cards);
    }
}
