/*
 * Caches a contact row's views found by id: the avatar image, its fl_avatar frame, title and
 * description text, a check image, a status image, a text badge and a SpinKitView. Any id absent
 * from the bound layout leaves its field null, so callers using a layout without one of these
 * views must check the field before use.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.qd.kit.R;

public class ContactViewHolder {
    public ImageView avatarView;
    public TextView nameView;
    public TextView subtitleView;
    public ImageView checkView;
    public ImageView statusView;
    public TextView badgeView;
    public SpinKitView loadingView;
    public FrameLayout containerView;

    public ContactViewHolder(View view) {
        this.checkView = (ImageView) view.findViewById(R.id.iv_check);
        this.subtitleView = (TextView) view.findViewById(R.id.tv_desc);
        this.avatarView = (ImageView) view.findViewById(R.id.iv_icon);
        this.nameView = (TextView) view.findViewById(R.id.tv_title);
        this.containerView = (FrameLayout) view.findViewById(R.id.fl_avatar);
        this.loadingView = (SpinKitView) view.findViewById(R.id.loading_view);
        this.statusView = (ImageView) view.findViewById(R.id.iv_status);
        this.badgeView = (TextView) view.findViewById(R.id.tv_badge);
    }
}
