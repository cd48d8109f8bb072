/*
 * Loads the user's bank cards for the recharge screen, keeps only those whose getMobile() returns
 * "0", and hands the filtered list to RechargeActivity.showBankCards.
 */
package unnamed;

import android.content.Context;

import com.garlevel.wallet.activity.RechargeActivity;
import com.garlevel.wallet.model.BankCard;

import java.util.ArrayList;

public class RechargeBankCardCallback extends UserBankCardTask
{
    final RechargeActivity activity;
    public RechargeBankCardCallback(RechargeActivity activity, Context context, int actionId)
    {
        super(context, actionId);
        this.activity = activity;
    }

    @Override
    public void showError(String code, String msg)
    {
        // Error code 8901 is treated as an empty card list rather than a failure; any other error
        // is shown by the parent and then closes the recharge screen.
        if(code.equals("8901"))
        {
            onCardList(new ArrayList<BankCard>());
            return;
        }

        super.showError(code, msg);
        activity.finish();
    }

    @Override
    public void onCardList(ArrayList<BankCard> cardList)
    {
        // The list is replaced on each call, so cards from an earlier load never remain.
        RechargeActivity.setBankCards(activity, new ArrayList<BankCard>());

        if(cardList != null && cardList.size() > 0)
        {
            for(int i = 0; i < cardList.size(); i++)
            {
                BankCard card = cardList.get(i);
                if("0".equals(card.getMobile()))
                {
                    RechargeActivity.getBankCards(activity).add(card);
                }
            }
        }

        RechargeActivity.showBankCards(activity, RechargeActivity.getBankCards(activity));
    }
}
