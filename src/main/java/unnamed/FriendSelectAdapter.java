/*
 * Binds QDFriend items into checkbox rows. Each row gets the friend's name and an avatar: a
 * generated bitmap when the friend has no icon, or else the icon loaded from the base URL with
 * that bitmap as its circular placeholder. When the adapter is built as selectable, the check
 * image is hidden for accounts in the disabled list and otherwise shows a checked or normal box,
 * depending on the checked list; when it is not selectable, the check is always hidden. Both lists
 * are held by reference, so changes to them appear on the next bind.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.eldanix.base.bean.QDFriend;
import com.qd.kit.R;

import java.util.List;

public class FriendSelectAdapter extends SimpleListAdapter<QDFriend> {
    private List<String> checkedAccounts;
    private boolean selectable;
    private List<String> disabledAccounts;

    public FriendSelectAdapter(Context context, int layout, boolean selectable) {
        super(context, layout);
        this.selectable = selectable;
    }

    public void setDisabledAccounts(List<String> disabledAccounts) {
        this.disabledAccounts = disabledAccounts;
    }

    public void setCheckedAccounts(List<String> checkedAccounts) {
        this.checkedAccounts = checkedAccounts;
    }

    @Override
    public void bindView(ViewHolder holder, QDFriend item, int position) {
        holder.setVisibility(R.id.iv_check, ImageView.VISIBLE);
        holder.setText(R.id.tv_title, item.getName());
        // The bitmap is made for every row because it serves both as the avatar when there is no
        // icon and as the placeholder while the icon loads.
        Bitmap bitmap = AvatarGenerator.getInstance().createAvatar(this.context, item.getAccount(), item.getName());
        if (TextUtils.isEmpty(item.getIcon())) {
            holder.setImageBitmap(R.id.iv_icon, bitmap);
        }
        else {
            GlideHelper.with(context)
                    .load(AppUtils.getBaseUrl() + item.getIcon())
                    .placeholder(AppUtils.circleTransform(context, bitmap))
                    .into(holder.getImageView(R.id.iv_icon));
        }
        if (selectable) {
            // A null list counts as empty, so no friend is disabled or checked until the matching
            // setter is called.
            if (this.disabledAccounts != null && this.disabledAccounts.contains(item.getAccount())) {
                holder.setVisibility(R.id.iv_check, ImageView.GONE);
            } else {
                holder.setVisibility(R.id.iv_check, ImageView.VISIBLE);
                holder.setVisibility(R.id.iv_check, ImageView.VISIBLE);
                if (this.checkedAccounts != null && this.checkedAccounts.contains(item.getAccount())) {
                    holder.setImageResource(R.id.iv_check, R.drawable.checkbox_checked);
                } else {
                    holder.setImageResource(R.id.iv_check, R.drawable.checkbox_normal);
                }
            }
        }
        else {
            holder.setVisibility(R.id.iv_check, ImageView.GONE);
        }
    }
}
