/*
 * Click handler that closes the card signing screen without setting a result, so the caller
 * receives the default cancelled result.
 */
package unnamed;

import android.view.View;

import com.garvira.pay.activity.PaySignActivity;

public class PaySignCancelClickListener implements View.OnClickListener {
  final PaySignActivity activity;

  public PaySignCancelClickListener(PaySignActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
