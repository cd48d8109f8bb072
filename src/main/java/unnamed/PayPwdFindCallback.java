/*
 * Bank card list callback for the pay password screen: once the user's cards arrive,
 * FindPayPwdActivity is started for a result with the list under the "bankcards" extra and request
 * code 1.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.garlevel.wallet.activity.FindPayPwdActivity;
import com.garlevel.wallet.activity.PayPwdActivity;
import com.garlevel.wallet.model.BankCard;

import java.util.ArrayList;

public class PayPwdFindCallback extends UserBankCardTask
{
    final PayPwdActivity activity;
    public PayPwdFindCallback(PayPwdActivity activity, Context context, int actionId)
    {
        super(context, actionId);
        this.activity = activity;
    }

    @Override
    public void showError(String code, String msg)
    {
        // Errors are passed to the parent task unchanged and start no screen.
        super.showError(code, msg);
    }

    @Override
    public void onCardList(ArrayList<BankCard> cardList)
    {
        Intent intent = new Intent();
        intent.setClass(activity, FindPayPwdActivity.class);
        intent.putParcelableArrayListExtra("bankcards", cardList);
        activity.startActivityForResult(intent, 1);
    }
}
