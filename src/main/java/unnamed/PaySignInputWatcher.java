/*
 * Reformats the card number as it is typed. Once at least ten digits are present, it asks the
 * signing screen to look up the card by its first ten digits; shorter input clears the field flags
 * and resets the form.
 */
package unnamed;

import android.text.Editable;

import com.garvira.pay.activity.PaySignActivity;

public class PaySignInputWatcher extends SimpleTextWatcher {
  final PaySignActivity activity;

  public PaySignInputWatcher(PaySignActivity activity) {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable s) {
    // The watcher detaches itself while it rewrites the text; otherwise setText would call
    // afterTextChanged again and recurse.
    PaySignActivity.getEtCardNo(activity).removeTextChangedListener(this);

    FormattedText formatter = new FormattedText(s.toString(),
        PaySignActivity.getEtCardNo(activity).getSelectionStart());
    CardFormatter.formatCardNumber(formatter);
    PaySignActivity.getEtCardNo(activity).setText(formatter.text);
    PaySignActivity.getEtCardNo(activity).setSelection(formatter.cursor);

    PaySignActivity.getEtCardNo(activity).addTextChangedListener(this);

    // Formatting spaces are removed before counting. For example, "1234 5678 90" counts as ten
    // digits and sends "1234567890" to the lookup.
    String rawCardNo = formatter.text.replaceAll(" ", "");
    if (rawCardNo.length() < 10) {
      PaySignActivity.setFieldFlags(activity, "");
      PaySignActivity.resetForm(activity);
    }

    if (rawCardNo.length() >= 10) {
      String cardPrefix = rawCardNo.substring(0, 10);
      activity.checkAndQueryCard(cardPrefix, false);
    }
  }
}
