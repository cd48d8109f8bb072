/*
 * Shows chat sessions in a swipe-menu list, one row per QDSession in a private list that
 * setSessions refills and removeSession shrinks. Sessions with a non-zero isTop use view type 1,
 * show the top marker and get the first swipe item retitled remove_top; all others use type 0 and
 * set_top. Each row shows an avatar, the name, the subject with emoji images, a relative time and
 * an unread badge capped at "99+".
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuView;
import com.eldanix.base.bean.QDSession;
import com.qd.kit.R;

import java.util.ArrayList;
import java.util.List;

public class SessionListAdapter extends SwipeListAdapter {
    private Context context;
    private List<QDSession> sessions;

    public SessionListAdapter(Context context) {
        this.context = context;
        this.sessions = new ArrayList<>();
    }

    @java.lang.Override
    public long getItemId(int position) {
        return 0;
    }

    @java.lang.Override
    public int getCount() {
        return this.sessions.size();
    }

    @java.lang.Override
    public Object getItem(int position) {
        return this.getSession(position);
    }

    public QDSession getSession(int position) {
        return this.sessions.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-zero isTop counts as top, so a value of 2 also gives type 1.
        if (this.getSession(position).getIsTop() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void updateSwipeMenu(int position, SwipeMenuView view) {
        // The title, and with it the 90 dp width and the view.a() call, is reset only when the
        // current title differs, so rebinding a row that already matches does nothing.
        if (getItemViewType(position) == 1) {
            SwipeMenuItem topItem = view.getMenu().getMenuItem(0);
            String off = context.getString(R.string.remove_top);
            if (!off.equals(topItem.getTitle())) {
                topItem.setTitle(off);
                topItem.setWidth(AppUtils.dpToPx(context, 90));
                view.a();
            }
        } else {
            SwipeMenuItem topItem = view.getMenu().getMenuItem(0);
            String top = context.getString(R.string.set_top);
            if (!top.equals(topItem.getTitle())) {
                topItem.setTitle(top);
                topItem.setWidth(AppUtils.dpToPx(context, 90));
                view.a();
            }
        }
    }

    @java.lang.Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SessionViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false keeps the row's layout params from its
            // XML without adding the row to the list.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.lv_item_session, parent, false);
            holder = new SessionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SessionViewHolder) convertView.getTag();
        }
        QDSession session = this.sessions.get(position);
        if (session.getIsTop() == 0) {
            holder.topView.setVisibility(View.GONE);
        } else {
            holder.topView.setVisibility(View.VISIBLE);
        }
        String icon = session.getIcon();
        if (TextUtils.isEmpty(icon)) {
            // Types 0 and 3 get an avatar generated from id and name, and type 2 gets the fixed
            // group image; any other type leaves whatever image the recycled view already shows.
            switch (session.getType()) {
                case 0:
                case 3:
                    Bitmap bitmap = AvatarGenerator.getInstance().createAvatar(this.context, session.getId(), session.getName());
                    holder.iconView.setImageBitmap(bitmap);
                    break;
                case 2:
                    holder.iconView.setImageResource(R.mipmap.group_avatar);
                    break;
            }
        } else {
            GlideHelper.with(this.context)
                    .load(AppUtils.getBaseUrl() + icon)
                    .into(holder.iconView);
        }
        holder.nameView.setText(session.getName());
        // getMsgType must not be null. Any case of "cancel" shows the session name followed by a
        // fixed notice instead of the subject.
        if (session.getMsgType().equalsIgnoreCase("cancel")) {
            holder.subjectView.setText(session.getName() + "撤回了一条消息");
        } else {
            CharSequence text = EmojiManager.getInstance(context).replaceWithImages(session.getSubject());
            holder.subjectView.setText(text);
        }
        // The formatter receives createTime divided by 1000 with integer division, so
        // 1700000000123 becomes 1700000000.
        holder.timeView.setText(DateTimeFormatUtil.formatRelativeTimeWithYesterday(session.getCreateTime() / 1000L));
        int badge = session.getPoint();
        if (badge != 0) {
            holder.badgeView.setVisibility(View.VISIBLE);
            // Counts above 99 show as "99+", so 150 shows that way; any other non-zero count,
            // negatives included, shows as its number.
            if (badge > 99) {
                holder.badgeView.setText("99+");
            } else {
                holder.badgeView.setText(String.valueOf(badge));
            }
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setSessions(List<QDSession> sessions) {
        // Copying into the adapter's own list means the caller's list is not shared; a null
        // argument makes addAll throw.
        this.sessions.clear();
        this.sessions.addAll(sessions);
        this.notifyDataSetChanged();
    }

    public void removeSession(int position) {
        this.sessions.remove(position);
        this.notifyDataSetChanged();
    }
}
