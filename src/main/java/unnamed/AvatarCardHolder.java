/*
 * Caches the icon, two text views and two images of one inflated row so callers can rebind them
 * without further lookups by id.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.kit.R;

public class AvatarCardHolder {
    public ImageView avatarView;
    public TextView nameView;
    public TextView timeView;
    public ImageView iconView;
    public ImageView statusView;
    /** Other names callers use: the title is tv_title, the value or extra text is tv_right. */
    public TextView titleView;
    public TextView titleText;
    public TextView extraView;
    public TextView valueText;

    public AvatarCardHolder(View view) {
        this.avatarView = (ImageView) view.findViewById(R.id.iv_icon);
        this.nameView = (TextView) view.findViewById(R.id.tv_title);
        this.timeView = (TextView) view.findViewById(R.id.tv_right);
        this.iconView = (ImageView) view.findViewById(R.id.iv_flag);
        this.statusView = (ImageView) view.findViewById(R.id.iv_accessory);
        // The title pair and the extra/value pair are not separate views: each holds the same
        // TextView as nameView or timeView, so text set under either name shows in that one view.
        this.titleView = this.titleText = this.nameView;
        this.extraView = this.valueText = this.timeView;
    }
}
