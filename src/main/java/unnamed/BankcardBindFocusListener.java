/*
 * Focus listener that reacts only to the activity's card number input; focus changes on any other
 * view are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.garlevel.wallet.activity.BankcardBindActivity;

public class BankcardBindFocusListener implements View.OnFocusChangeListener
{
    final BankcardBindActivity activity;

    public BankcardBindFocusListener(BankcardBindActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Gaining focus switches the watch layout on; losing it switches the layout off and
        // validates the typed number through onCardNumberChanged, so the number is checked even
        // without pressing Next or Done.
        if (hasFocus && v == BankcardBindActivity.getCardNumberInput(activity))
        {
            BankcardBindActivity.setWatchLayout(activity, true);
        }
        else if (!hasFocus && v == BankcardBindActivity.getCardNumberInput(activity))
        {
            BankcardBindActivity.setWatchLayout(activity, false);
            String number = ((EditText) v).getText().toString();
            BankcardBindActivity.onCardNumberChanged(activity, number);
        }
    }
}
