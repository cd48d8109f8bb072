/*
 * Formats the card-number field as the user types and starts a bank lookup once at least ten
 * digits are present.
 */
package unnamed;

import android.text.Editable;

import com.garvira.pay.activity.FindPwdBindActivity;

public class FindPwdTextWatcher extends SimpleTextWatcher {

    final FindPwdBindActivity activity;

    public FindPwdTextWatcher(FindPwdBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

        // The watcher detaches itself while writing the formatted text back; otherwise setText
        // would re-enter afterTextChanged.
        FindPwdBindActivity.getCardNoInput(activity).removeTextChangedListener(this);
        FormattedText result = new FormattedText(s.toString(), FindPwdBindActivity.getCardNoInput(activity).getSelectionStart());
        CardFormatter.formatCardNumber(result);
        FindPwdBindActivity.getCardNoInput(activity).setText(result.text);
        FindPwdBindActivity.getCardNoInput(activity).setSelection(result.cursor);
        FindPwdBindActivity.getCardNoInput(activity).addTextChangedListener(this);

        String cardNo = result.text.replaceAll(" ", "");

        // Spaces added by formatting are stripped before counting. For example, "1234 5678 90"
        // gives ten digits and queries bin "1234567890"; with fewer digits the form is reset.
        // Every later keystroke at ten or more digits queries again.
        if (cardNo.length() < 10) FindPwdBindActivity.resetForm(activity);
        if (cardNo.length() >= 10) {
            String bin = cardNo.substring(0, 10);
            activity.queryBank(bin, false);
        }


    }
}
