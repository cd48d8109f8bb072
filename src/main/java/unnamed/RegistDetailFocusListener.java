/*
 * Masks the name and ID card inputs of RegistDetailActivity while they lack focus and shows the
 * full values while they are edited. The real values live in the activity's name and idCard
 * fields; once focus leaves, the inputs show only masked copies.
 */
package unnamed;

import android.view.View;

import com.garlevel.wallet.regist.activity.RegistDetailActivity;

public class RegistDetailFocusListener implements View.OnFocusChangeListener {

    final RegistDetailActivity activity;

    public RegistDetailFocusListener(RegistDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (!hasFocus && v == RegistDetailActivity.getNameInput(activity)) {
            // Spaces are removed before storing, so "A B" is kept as "AB" and then shown through
            // maskFirstCharacter.
            RegistDetailActivity.setName(activity, RegistDetailActivity.getNameInput(activity).getText().toString().replace(" ", ""));
            RegistDetailActivity.getNameInput(activity).setText(SdkFacade.maskFirstCharacter(RegistDetailActivity.getName(activity)));
        } else if (hasFocus && v == RegistDetailActivity.getNameInput(activity)) {
            // Focus puts the stored full value back, so editing starts from it and not from the
            // masked text.
            RegistDetailActivity.getNameInput(activity).setText(RegistDetailActivity.getName(activity));
        } else if (!hasFocus && v == RegistDetailActivity.getIdCardInput(activity)) {
            RegistDetailActivity.setIdCard(activity, RegistDetailActivity.getIdCardInput(activity).getText().toString().replace(" ", ""));
            // The ID card is shown through maskMiddle. Views other than these two inputs match no
            // branch and are ignored.
            RegistDetailActivity.getIdCardInput(activity).setText(SdkFacade.maskMiddle(RegistDetailActivity.getIdCard(activity)));
        } else if (hasFocus && v == RegistDetailActivity.getIdCardInput(activity)) {
            RegistDetailActivity.getIdCardInput(activity).setText(RegistDetailActivity.getIdCard(activity));
        }
    }
}
