package unnamed;

import android.view.View;
import android.widget.TextView;

import com.qd.kit.R;

import cn.passguard.PassGuardEdit;

/**
 * A titled payment-password row: tv_title and a PassGuardEdit under et_value (the ids that
 * TitledInputHolder uses for its plain text rows).
 */
public class PasswordRowHolder {
    public TextView titleText;
    public PassGuardEdit input;

    public PasswordRowHolder(View view) {
        this.titleText = (TextView) view.findViewById(R.id.tv_title);
        this.input = (PassGuardEdit) view.findViewById(R.id.et_value);
    }
}
