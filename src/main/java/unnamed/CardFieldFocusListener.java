package unnamed;

import android.view.View;

import com.garlevel.wallet.activity.FindPwdBindActivity;

/**
 * Card number: while focused, a keyboard close re-checks it; losing focus checks it. Holder name
 * and ID number: the raw value (spaces removed) is stored on focus loss and shown masked, and put
 * back on focus gain.
 */
public class CardFieldFocusListener implements View.OnFocusChangeListener {
    final FindPwdBindActivity activity;

    public CardFieldFocusListener(FindPwdBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == FindPwdBindActivity.getCardNumberInput(activity)) {
            FindPwdBindActivity.setWatchKeyboard(activity, hasFocus);
            if (!hasFocus) {
                FindPwdBindActivity.onCardNoInput(activity, FindPwdBindActivity.getCardNumberInput(activity).getText().toString());
            }
        } else if (v == FindPwdBindActivity.getCardHolderInput(activity)) {
            if (hasFocus) {
                FindPwdBindActivity.getCardHolderInput(activity).setText(FindPwdBindActivity.getHolderName(activity));
            } else {
                FindPwdBindActivity.setHolderName(activity, FindPwdBindActivity.getCardHolderInput(activity).getText().toString().replace(" ", ""));
                FindPwdBindActivity.getCardHolderInput(activity).setText(SdkFacade.maskFirstCharacter(FindPwdBindActivity.getHolderName(activity)));
            }
        } else if (v == FindPwdBindActivity.getIdCardInput(activity)) {
            if (hasFocus) {
                FindPwdBindActivity.getIdCardInput(activity).setText(FindPwdBindActivity.getIdNo(activity));
            } else {
                FindPwdBindActivity.setIdNo(activity, FindPwdBindActivity.getIdCardInput(activity).getText().toString().replace(" ", ""));
                FindPwdBindActivity.getIdCardInput(activity).setText(SdkFacade.maskMiddle(FindPwdBindActivity.getIdNo(activity)));
            }
        }
    }
}
