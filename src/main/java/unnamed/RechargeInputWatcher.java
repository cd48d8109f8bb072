/*
 * Keeps the recharge next button enabled only while an amount has been typed and a selected card
 * holding a bank card exists.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;

import com.garlevel.wallet.activity.RechargeActivity;

public class RechargeInputWatcher extends SimpleTextWatcher
{
    final RechargeActivity activity;
    public RechargeInputWatcher(RechargeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Any one missing piece disables the button; for example an amount of "100" with no
        // selected card leaves it off.
        if(TextUtils.isEmpty(RechargeActivity.getMoneyInput(activity).getText().toString())
                || RechargeActivity.getSelectedCard(activity) == null
                || RechargeActivity.getSelectedCard(activity).getBankCard() == null)
            RechargeActivity.getNextButton(activity).setEnabled(false);
        else
            RechargeActivity.getNextButton(activity).setEnabled(true);
    }
}
