/*
 * Keyboard action handler for the card-number field: both Done and Next pass the field's current
 * text to handleCardNoInput.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garvira.pay.activity.FindPwdBindActivity;

public class FindPwdEditorActionListener implements TextView.OnEditorActionListener {

    final FindPwdBindActivity activity;

    public FindPwdEditorActionListener(FindPwdBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (EditorInfo.IME_ACTION_DONE == actionId) {
            FindPwdBindActivity.handleCardNoInput(activity, v.getText().toString());
            // Returning true consumes Done. Next falls through to false, so the system still
            // applies its default Next handling.
            return true;
        } else if (EditorInfo.IME_ACTION_NEXT == actionId) {
            FindPwdBindActivity.handleCardNoInput(activity, v.getText().toString());
        }
        return false;
    }
}
