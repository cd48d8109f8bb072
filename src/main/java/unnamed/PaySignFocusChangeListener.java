/*
 * Reacts to focus moving into and out of three signing screen fields. For the card number, gaining
 * focus turns layout listening on; losing it turns listening off and runs the card handling again.
 * For the holder name and ID number, losing focus saves the text with spaces removed and shows a
 * masked form, and gaining focus puts the saved value back. The real input is therefore kept in
 * the activity's stored value, not in the field text.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.garvira.pay.activity.PaySignActivity;

public class PaySignFocusChangeListener implements View.OnFocusChangeListener {
  final PaySignActivity activity;

  public PaySignFocusChangeListener(PaySignActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus && v == PaySignActivity.getEtCardNo(activity)) {
      PaySignActivity.setListeningLayout(activity, true);
    } else if (!hasFocus && v == PaySignActivity.getEtCardNo(activity)) {
      PaySignActivity.setListeningLayout(activity, false);
      String cardNo = ((EditText) v).getText().toString();
      PaySignActivity.handleCardNoChanged(activity, cardNo);
    } else if (!hasFocus && v == PaySignActivity.getEtUsername(activity)) {
      // The value has to be saved before setText replaces the field with its masked form, or the
      // masked text would be saved instead.
      PaySignActivity.setHolderName(activity,
          PaySignActivity.getEtUsername(activity).getText().toString().replace(" ", ""));
      String maskedName = PayUtils.maskLeadingChar(PaySignActivity.getHolderName(activity));
      PaySignActivity.getEtUsername(activity).setText(maskedName);
    } else if (hasFocus && v == PaySignActivity.getEtUsername(activity)) {
      PaySignActivity.getEtUsername(activity).setText(PaySignActivity.getHolderName(activity));
    } else if (!hasFocus && v == PaySignActivity.getEtIdCard(activity)) {
      PaySignActivity.setIdNumber(activity,
          PaySignActivity.getEtIdCard(activity).getText().toString().replace(" ", ""));
      String maskedId = PayUtils.maskName(PaySignActivity.getIdNumber(activity));
      PaySignActivity.getEtIdCard(activity).setText(maskedId);
    } else if (hasFocus && v == PaySignActivity.getEtIdCard(activity)) {
      PaySignActivity.getEtIdCard(activity).setText(PaySignActivity.getIdNumber(activity));
    }
  }
}
