/*
 * Focus handler for the recovery form that keeps the real values in the activity and shows masked
 * text while a field is unfocused. The card-number field toggles the keyboard flag and is checked
 * when it loses focus. The name and ID fields store their space-stripped text on focus loss and
 * display a masked form; when focus returns, the stored unmasked value is put back.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.garvira.pay.activity.FindPwdBindActivity;

public class FindPwdFocusListener implements View.OnFocusChangeListener {

    final FindPwdBindActivity activity;

    public FindPwdFocusListener(FindPwdBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {

            if (v == FindPwdBindActivity.getCardNoInput(activity)) {
                FindPwdBindActivity.setKeyboardShown(activity, true);
            }
        } else {
            // Leaving the card-number field sends its text through handleCardNoInput, the same
            // path the keyboard Done and Next actions use.
            if (v == FindPwdBindActivity.getCardNoInput(activity)) {
                FindPwdBindActivity.setKeyboardShown(activity, false);
                String cardnoStr = ((EditText) v).getText().toString();
                FindPwdBindActivity.handleCardNoInput(activity, cardnoStr);
            } else if (v == FindPwdBindActivity.getUsernameInput(activity)) {
                // Spaces are removed before storing, so typing "A B" stores "AB", which is then
                // displayed through maskLeadingChar.
                String name = FindPwdBindActivity.getUsernameInput(activity).getText().toString().replace(" ", "");
                FindPwdBindActivity.setAcctName(activity,name);
                String maskName = PayUtils.maskLeadingChar(FindPwdBindActivity.getAcctName(activity));
                FindPwdBindActivity.getUsernameInput(activity).setText(maskName);
            } else if (v == FindPwdBindActivity.getIdCardInput(activity)) {
                String idno = FindPwdBindActivity.getIdCardInput(activity).getText().toString().replace(" ", "");
                FindPwdBindActivity.setIdNo(activity,idno);
                String maskIdno = PayUtils.maskName(FindPwdBindActivity.getIdNo(activity));
                FindPwdBindActivity.getIdCardInput(activity).setText(maskIdno);
            }
        }

        // 获得焦点时显示未遮挡的原值
        if (hasFocus) {
            if (v == FindPwdBindActivity.getUsernameInput(activity))
                FindPwdBindActivity.getUsernameInput(activity).setText(FindPwdBindActivity.getAcctName(activity));
            else if (v == FindPwdBindActivity.getIdCardInput(activity))
                FindPwdBindActivity.getIdCardInput(activity).setText(FindPwdBindActivity.getIdNo(activity));
        }
    }
}
