/*
 * Reformats the card number input as it is typed and starts a card check once at least ten digits
 * are present.
 */
package unnamed;

import android.text.Editable;

import com.garlevel.wallet.activity.BankcardBindActivity;

public class BankcardNumberWatcher extends SimpleTextWatcher
{
    final BankcardBindActivity activity;

    public BankcardNumberWatcher(BankcardBindActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // The watcher is detached while setText runs, because setting the text would otherwise
        // call afterTextChanged again and recurse; it is re-attached right after the cursor is
        // restored.
        BankcardBindActivity.getCardNumberInput(activity).removeTextChangedListener(this);
        FormattedText fi = new FormattedText(s.toString(), BankcardBindActivity.getCardNumberInput(activity).getSelectionStart());
        FormatUtils.formatCardNumber(fi);
        BankcardBindActivity.getCardNumberInput(activity).setText(fi.text);
        BankcardBindActivity.getCardNumberInput(activity).setSelection(fi.cursor);
        BankcardBindActivity.getCardNumberInput(activity).addTextChangedListener(this);
        // Spaces are dropped before counting digits; for example "6222 0212 34" gives ten digits,
        // so checkCardNo gets "6222021234" with false, while nine or fewer digits reset the
        // activity state.
        String nums = fi.text.replaceAll(" ", "");
        if (nums.length() < 10)
        {
            BankcardBindActivity.resetState(activity);
        }

        if (nums.length() >= 10)
        {
            String first10Num = nums.substring(0, 10);
            BankcardBindActivity.checkCardNo(activity, first10Num, false);
        }
    }
}
