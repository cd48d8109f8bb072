/*
 * Caches a row's rounded avatar image and four text views (title, subtitle, value, time) found by
 * id in the given view; an id absent from the layout leaves that field null, and a view of another
 * type fails the cast with ClassCastException.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.qd.kit.R;

public class AvatarRowHolder {
    public RoundedImageView avatarView;
    public TextView nameView;
    public TextView detailView;
    public TextView subView;
    public TextView timeView;

    public AvatarRowHolder(View view) {
        this.avatarView = (RoundedImageView) view.findViewById(R.id.iv_icon);
        this.nameView = (TextView) view.findViewById(R.id.tv_title);
        this.detailView = (TextView) view.findViewById(R.id.tv_subtitle);
        this.subView = (TextView) view.findViewById(R.id.tv_value);
        this.timeView = (TextView) view.findViewById(R.id.tv_time);
    }
}
