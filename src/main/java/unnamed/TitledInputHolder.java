/*
 * Caches a form row's title, the EditText at et_value, the unit text, and the accessory image,
 * which this holder calls clearView. TitledEditHolder casts the same et_value id to QDXEditText.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.kit.R;

public class TitledInputHolder {
    public TextView titleView;
    public EditText inputView;
    public TextView unitView;
    public ImageView clearView;

    public TitledInputHolder(View view) {
        this.titleView = (TextView) view.findViewById(R.id.tv_title);
        this.inputView = (EditText) view.findViewById(R.id.et_value);
        this.unitView = (TextView) view.findViewById(R.id.tv_unit);
        this.clearView = (ImageView) view.findViewById(R.id.iv_accessory);
    }
}
