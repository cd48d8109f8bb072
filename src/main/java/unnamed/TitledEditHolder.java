/*
 * Caches a titled input row: the title text, the et_value field cast to QDXEditText, and the
 * accessory image; the cast fails if et_value is another view type.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.kit.R;
import com.qd.kit.view.QDXEditText;

public class TitledEditHolder {
    public TextView titleView;
    public QDXEditText editView;
    public ImageView iconView;

    public TitledEditHolder(View view) {
        this.titleView = (TextView) view.findViewById(R.id.tv_title);
        this.editView = (QDXEditText) view.findViewById(R.id.et_value);
        this.iconView = (ImageView) view.findViewById(R.id.iv_accessory);
    }
}
