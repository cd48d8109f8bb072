/*
 * Caches a row's two images and label text (iv_left, tv_label, iv_right), found by id in the view
 * given to the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.kit.R;

public class ThumbnailRowHolder {
    public ImageView leftView;
    public TextView titleView;
    public ImageView rightView;

    public ThumbnailRowHolder(View view) {
        this.leftView = (ImageView) view.findViewById(R.id.iv_left);
        this.titleView = (TextView) view.findViewById(R.id.tv_label);
        this.rightView = (ImageView) view.findViewById(R.id.iv_right);
    }
}
