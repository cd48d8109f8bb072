/*
 * Fills a grid of group members, each cell showing an avatar and a name. In any mode other than 0
 * the count grows by two, and the cells at members.size() and members.size() + 1 become the add
 * and delete entries after the last member. getItem returns null and every id is 0, so clicks must
 * be handled by position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eldanix.base.bean.QDGroupMember;
import com.qd.kit.R;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberGridAdapter extends BaseAdapter {
    private Context context;
    private List<QDGroupMember> members;
    private int mode; // 0: members only, otherwise members plus add and remove entries

    public GroupMemberGridAdapter(Context context, int mode) {
        this.mode = mode;
        this.context = context;
        this.members = new ArrayList<>();
    }

    @Override
    public int getCount() {
        if (mode == 0) {
            return members.size();
        }
        // Example: with 5 members and a mode other than 0 the grid has 7 cells, with add at 5 and
        // delete at 6.
        return members.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BadgeHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_group_member_item, null);
            holder = new BadgeHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BadgeHolder) convertView.getTag();
        }
        // These checks come before members.get, so the two extra indices never reach the list. In
        // mode 0 they are never requested, because getCount stops at members.size().
        if (position == members.size()) {
            holder.iconView.setImageResource(R.mipmap.group_member_add);
            holder.labelView.setText(R.string.add);
        } else if (position == members.size() + 1) {
            holder.iconView.setImageResource(R.mipmap.group_member_remove);
            holder.labelView.setText(R.string.delete);
        } else {
            QDGroupMember member = members.get(position);
            // set icon
            Bitmap defaultBitmap = AvatarGenerator.getInstance().createAvatar(context, member.getAccount(), member.getName());
            if (TextUtils.isEmpty(member.getIcon())) {
                holder.iconView.setImageBitmap(defaultBitmap);
            } else {
                GlideHelper.with(context)
                        .load(AppUtils.getBaseUrl() + member.getIcon())
                        .transform(AppUtils.createBitmapTransform(context, defaultBitmap))
                        .into(holder.iconView);
            }
            // set name
            holder.labelView.setText(member.getName());
        }
        return convertView;
    }

    public void setMode(int mode) {
        // Changing the mode does not notify the grid; the new count takes effect at the next
        // setMembers or redraw.
        this.mode = mode;
    }

    public void setMembers(List<QDGroupMember> members) {
        // The list is kept by reference and the grid redraws at once.
        this.members = members;
        notifyDataSetChanged();
    }
}
