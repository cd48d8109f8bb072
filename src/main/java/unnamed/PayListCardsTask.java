/*
 * Loads the user's bank cards for the pay list screen. After the base handling, a non-empty list
 * goes to card selection and an empty list to the sign screen. Any error also goes to the sign
 * screen, without calling super.showError.
 */
package unnamed;

import android.content.Context;

import com.garvira.pay.activity.PayListActivity;
import com.garvira.pay.model.BankCard;

import java.util.ArrayList;

public class PayListCardsTask extends BankCardQueryTask {

    final PayListActivity activity;

    public PayListCardsTask(PayListActivity activity, Context context, int payType) {
        super(context, payType);

        this.activity = activity;
    }

    @Override
    public void showError(String retCode, String retMsg) {
        PayListActivity.forwardSignActivity(activity);
    }

    @Override
    public void onBankCardsLoaded(ArrayList<BankCard> bankCardList) {

        super.onBankCardsLoaded(bankCardList);

        if (bankCardList.size() > 0) {
            PayListActivity.forwardCardSelect(activity, bankCardList);
        } else {
            PayListActivity.forwardSignActivity(activity);
        }
    }
}
