/*
 * Binds each QDGroup to a row with the fixed group icon and the group name; GroupPagerAdapter
 * creates one of these for each page.
 */
package unnamed;

import android.content.Context;

import com.eldanix.base.bean.QDGroup;
import com.qd.kit.R;

public class GroupListAdapter extends SimpleListAdapter<QDGroup> {
    public GroupListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void bindView(ViewHolder holder, QDGroup group, int position) {
        holder.setImageResource(R.id.iv_header, R.mipmap.group_icon);
        holder.setText(R.id.tv_new_friend_title, group.getName());
    }
}
