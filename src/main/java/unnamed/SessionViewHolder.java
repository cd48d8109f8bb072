/*
 * Looks up the six child views of one conversation-list row once, in the constructor, so code that
 * fills a reused row can set them directly instead of calling findViewById each time. An id
 * missing from the layout leaves its field null, and a view of another type throws
 * ClassCastException.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.kit.R;

/**
 * Row of the conversation list (lv_item_session): pinned mark, avatar, name, last subject, time
 * and unread badge.
 */
public class SessionViewHolder {
    public View topView;
    public ImageView iconView;
    public TextView nameView;
    public TextView subjectView;
    public TextView timeView;
    public TextView badgeView;

    public SessionViewHolder(View view) {
        this.topView = view.findViewById(R.id.iv_flag);
        this.iconView = (ImageView) view.findViewById(R.id.iv_icon);
        this.nameView = (TextView) view.findViewById(R.id.tv_name);
        this.subjectView = (TextView) view.findViewById(R.id.tv_subject);
        this.timeView = (TextView) view.findViewById(R.id.tv_time);
        this.badgeView = (TextView) view.findViewById(R.id.tv_badge);
    }
}
