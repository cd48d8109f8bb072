/*
 * Holds a row's title and subtitle texts and two images found by id. The field names differ from
 * the ids: subtitleView is tv_right and leftIconView is iv_flag.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.kit.R;

public class TitledIconHolder {
    public TextView titleView;
    public ImageView leftIconView;
    public ImageView rightIconView;
    public TextView subtitleView;

    public TitledIconHolder(View view) {
        this.titleView = (TextView) view.findViewById(R.id.tv_title);
        this.leftIconView = (ImageView) view.findViewById(R.id.iv_flag);
        this.rightIconView = (ImageView) view.findViewById(R.id.iv_accessory);
        this.subtitleView = (TextView) view.findViewById(R.id.tv_right);
    }
}
