/*
 * Looks up a row's title, password input and unit views once, so callers can use the public fields
 * instead of calling findViewById again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.qd.kit.R;

import cn.passguard.PassGuardEdit;

/**
 * TitledInputHolder with a PassGuardEdit as the input: tv_title, et_value, tv_unit.
 */
public class PasswordInputHolder {
    public TextView titleView;
    public PassGuardEdit inputView;
    public TextView unitView;

    public PasswordInputHolder(View view) {
        this.titleView = (TextView) view.findViewById(R.id.tv_title);
        // The cast throws ClassCastException if et_value in this layout is not a PassGuardEdit.
        this.inputView = (PassGuardEdit) view.findViewById(R.id.et_value);
        this.unitView = (TextView) view.findViewById(R.id.tv_unit);
    }
}
