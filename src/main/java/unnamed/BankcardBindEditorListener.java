/*
 * Editor-action listener for the card number field: pressing Next or Done passes the field's
 * current text to BankcardBindActivity.onCardNumberChanged, and other actions are ignored.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garlevel.wallet.activity.BankcardBindActivity;

public class BankcardBindEditorListener implements TextView.OnEditorActionListener
{
    final BankcardBindActivity activity;

    public BankcardBindEditorListener(BankcardBindActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (EditorInfo.IME_ACTION_NEXT == actionId)
        {
            BankcardBindActivity.onCardNumberChanged(activity, v.getText().toString());
        }
        else if (EditorInfo.IME_ACTION_DONE == actionId)
        {
            BankcardBindActivity.onCardNumberChanged(activity, v.getText().toString());
        }
        // Returning false leaves the action unconsumed, so the keyboard's default handling, such
        // as moving focus or closing, still runs.
        return false;
    }
}
