package unnamed;

import android.text.Editable;

import com.garlevel.wallet.activity.FindPwdBindActivity;

/**
 * Groups the card number with spaces while typing. Below 10 digits the card fields are reset; from
 * 10 digits on, the first 10 are looked up as a bank query.
 */
public class CardNoTextWatcher extends SimpleTextWatcher {
    final FindPwdBindActivity activity;

    public CardNoTextWatcher(FindPwdBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        FindPwdBindActivity.getCardNumberInput(activity).removeTextChangedListener(this);
        FormattedText fi = new FormattedText(s.toString(), FindPwdBindActivity.getCardNumberInput(activity).getSelectionStart());
        FormatUtils.formatCardNumber(fi);
        FindPwdBindActivity.getCardNumberInput(activity).setText(fi.text);
        FindPwdBindActivity.getCardNumberInput(activity).setSelection(fi.cursor);
        FindPwdBindActivity.getCardNumberInput(activity).addTextChangedListener(this);
        String nums = fi.text.replaceAll(" ", "");
        if (nums.length() < 10) {
            FindPwdBindActivity.resetBindFields(activity);
        } else {
            FindPwdBindActivity.queryBank(activity, nums.substring(0, 10), false);
        }
    }
}
