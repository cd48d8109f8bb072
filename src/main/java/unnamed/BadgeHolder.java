/*
 * Keeps the badge image and count text views of one inflated view, looked up by id when the holder
 * is built.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.kit.R;

public class BadgeHolder {
    public ImageView iconView;
    public TextView labelView;

    public BadgeHolder(View view) {
        this.iconView = (ImageView) view.findViewById(R.id.iv_badge);
        this.labelView = (TextView) view.findViewById(R.id.tv_count);
    }
}
