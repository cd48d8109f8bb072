/*
 * Runs the card number check from the keyboard's next or done key, passing the field's current
 * text to FindPwdBindActivity.onCardNoInput.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garlevel.wallet.activity.FindPwdBindActivity;

/**
 * "Next" or "done" on the card number field checks the number typed so far.
 */
public class CardNoEditorActionListener implements TextView.OnEditorActionListener {
    final FindPwdBindActivity activity;

    public CardNoEditorActionListener(FindPwdBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_NEXT == actionId || EditorInfo.IME_ACTION_DONE == actionId) {
            FindPwdBindActivity.onCardNoInput(activity, v.getText().toString());
        }
        // Returning false leaves the action unconsumed, so the framework's default next or done
        // handling still runs after the check.
        return false;
    }
}
