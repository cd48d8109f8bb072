/*
 * Loads the user's bank cards from the pay password screen. After the base handling, it opens
 * FindPayPwdActivity with the list under "bankcards" using request code 3, without checking
 * whether the list is empty. Errors get only the base handling.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.garvira.pay.activity.FindPayPwdActivity;
import com.garvira.pay.activity.PayPwdActivity;
import com.garvira.pay.model.BankCard;

import java.util.ArrayList;

public class PayPwdFindTask extends BankCardQueryTask {

    final PayPwdActivity activity;

    public PayPwdFindTask(PayPwdActivity activity, Context context, int payType) {
        super(context, payType);
        this.activity = activity;
    }

    @Override
    public void showError(String retCode, String retMsg) {
        super.showError(retCode, retMsg);
    }

    @Override
    public void onBankCardsLoaded(ArrayList<BankCard> bankCardList) {
        super.onBankCardsLoaded(bankCardList);

        Intent intent = new Intent();
        intent.setClass(activity,FindPayPwdActivity.class);
        intent.putParcelableArrayListExtra("bankcards",bankCardList);
        activity.startActivityForResult(intent,3);
    }
}
