/*
 * Copies the check state of the button straight into the validLong flag of RegistDetailActivity on
 * every change.
 */
package unnamed;

import android.widget.CompoundButton;

import com.garlevel.wallet.regist.activity.RegistDetailActivity;

public class RegistDetailCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final RegistDetailActivity activity;

    public RegistDetailCheckedListener(RegistDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        RegistDetailActivity.setValidLong(activity, isChecked);
    }
}
