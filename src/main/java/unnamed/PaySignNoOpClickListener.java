/*
 * Click handler whose onClick is empty; attaching it makes a view clickable, but a click has no
 * effect.
 */
package unnamed;

import android.view.View;

import com.garvira.pay.activity.PaySignActivity;

public class PaySignNoOpClickListener implements View.OnClickListener {
  final PaySignActivity activity;

  public PaySignNoOpClickListener(PaySignActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
  }
}
