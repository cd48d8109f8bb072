/*
 * Handles the bank card picker's result on the recharge screen by its code: 0 does nothing, 1
 * selects the returned card and updates the icon and text views, and 2 opens card binding. A null
 * result or any other code is ignored.
 */
package unnamed;

import android.content.Intent;

import com.garlevel.wallet.activity.BankcardBindActivity;
import com.garlevel.wallet.activity.RechargeActivity;

public class RechargeCardListener implements BankCardSelectListener
{
    final RechargeActivity activity;

    public RechargeCardListener(RechargeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onBankCardSelected(BankCardResult result)
    {
        if (null == result)
        {
            return;
        }

        if (0 == result.getCode())
        {
            return;
        }
        else if (1 == result.getCode())
        {
            // A code of 1 without a card is ignored, so the previous selection stays in place.
            if (null == result.getBankCard())
            {
                return;
            }
            RechargeActivity.setSelectedCard(activity, result);
            // The icon is loaded from getCardHolder() and the name label set from getBankCode(),
            // each read from the card just stored.
            RechargeActivity.loadBankIcon(activity, RechargeActivity.getSelectedCard(activity).getBankCard().getCardHolder());
            RechargeActivity.getBankNameText(activity).setText(RechargeActivity.getSelectedCard(activity).getBankCard().getBankCode());
            RechargeActivity.getBankInfoText(activity).setText(RechargeActivity.getCardDescription(activity, RechargeActivity.getSelectedCard(activity).getBankCard()));
        }
        else if (2 == result.getCode())
        {
            // Binding is started with type 2 and request code 3, which identifies this request
            // when its result comes back.
            Intent intent = new Intent();
            intent.setClass(activity, BankcardBindActivity.class);
            intent.putExtra("type", 2);
            activity.startActivityForResult(intent, 3);
        }
    }
}
