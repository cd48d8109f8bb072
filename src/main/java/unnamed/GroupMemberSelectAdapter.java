/*
 * Lists group members with an avatar, a name and a role label, plus an optional check image on
 * each row. Selection is not changed here. A row shows checked when its account is in the list
 * given to setSelectedAccounts, so the caller owns that list and passes it again to refresh the
 * checks.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.eldanix.base.bean.QDGroupMember;
import com.qd.kit.R;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberSelectAdapter extends SimpleListAdapter<QDGroupMember> {
    private boolean selectable;
    private List<String> selectedAccounts;

    public GroupMemberSelectAdapter(Context context, int layoutId, boolean selectable) {
        super(context, layoutId);
        this.selectable = selectable;
        this.selectedAccounts = new ArrayList<>();
    }

    @Override
    public void bindView(ViewHolder holder, QDGroupMember member, int position) {
        // set select button
        if (selectable) {
            holder.setVisibility(R.id.bt_select, View.VISIBLE);
            // Accounts are matched with List.contains, which compares them by equals.
            if (selectedAccounts.contains(member.getAccount())) {
                holder.setImageResource(R.id.bt_select, R.drawable.flat_checked);
            } else {
                holder.setImageResource(R.id.bt_select, R.drawable.flat_uncheck);
            }
        } else {
            holder.setVisibility(R.id.bt_select, View.GONE);
        }
        // show/hide icon
        if (member.getAccount().equalsIgnoreCase("*")) {
            // An account of "*" hides the avatar with INVISIBLE, which keeps its space so the name
            // lines up with the other rows.
            holder.setVisibility(R.id.iv_header, View.INVISIBLE);
        } else {
            holder.setVisibility(R.id.iv_header, View.VISIBLE);
            // set icon
            Bitmap defaultBitmap = AvatarGenerator.getInstance().createAvatar(context, member.getAccount(), member.getName());
            if (TextUtils.isEmpty(member.getIcon())) {
                holder.setImageBitmap(R.id.iv_header, defaultBitmap);
            } else {
                GlideHelper.with(context)
                        .load(AppUtils.getBaseUrl() + member.getIcon())
                        .transform(AppUtils.createBitmapTransform(context, defaultBitmap))
                        .into(holder.getView(R.id.iv_header));
            }
        }
        // set member name
        holder.setText(R.id.tv_new_friend_title, member.getName());
        // set member role
        int type = member.getRole();
        // Role 2 shows the owner label, 1 the admin label, and any other role empty text, so a
        // reused row loses its old label.
        if (type == 2) {
            holder.setText(R.id.tv_new_friend_desc, context.getResources().getString(R.string.owner));
        } else if (type == 1) {
            holder.setText(R.id.tv_new_friend_desc, context.getResources().getString(R.string.admin));
        } else {
            holder.setText(R.id.tv_new_friend_desc, "");
        }
    }

    public void setSelectedAccounts(List<String> selectedAccounts) {
        this.selectedAccounts = selectedAccounts;
        notifyDataSetChanged();
    }

    public void setMemberRole(int index, int role) {
        // Changes the stored member's role without notifying, so the caller must refresh the list
        // to show the new label.
        getItems().get(index).setRole(role);
    }
}
