/*
 * Runs the signing screen's card number handling when the keyboard action key is pressed in the
 * card field.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.garvira.pay.activity.PaySignActivity;

public class PaySignEditorActionListener implements TextView.OnEditorActionListener {
  final PaySignActivity activity;

  public PaySignEditorActionListener(PaySignActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // 6 is the IME "done" action and is consumed. 5 ("next") runs the same handling but returns
    // false, so focus still moves on.
    if (6 == actionId) {
      String cardNo = v.getText().toString();
      PaySignActivity.handleCardNoChanged(activity, cardNo);
      return true;
    } else if (5 == actionId) {
      String cardNo = v.getText().toString();
      PaySignActivity.handleCardNoChanged(activity, cardNo);
    }
    return false;
  }
}
