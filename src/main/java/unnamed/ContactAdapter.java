/*
 * Renders a mixed contact list from one row layout, with each QDContact's type picking how the row
 * looks. Type 0 is a new-friend row with an unread badge, 1 a my-group row, 2 a contact with
 * avatar and user number, and 3 a section name line. getItemViewType returns that type, so a
 * reused view only goes to a row of the same kind. Rows of types 0 to 2 start from resetItemViews
 * and then adjust it; the type 3 row sets every view itself. removeItem deletes a contact and also
 * drops its section name entry when that section is left empty.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.qd.kit.R;
import com.qd.kit.bean.QDContact;

import java.util.List;

public class ContactAdapter extends SimpleListAdapter<QDContact> {
    public ContactAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * @param contact  联系人
     */
    @Override
    public void bindView(ViewHolder holder, QDContact contact, int position) {
        // Types outside 0 to 3 fall to default and leave the reused view exactly as it was.
        switch (contact.getType()) {
            case 0:
                bindPointItem(holder, contact);
                break;
            case 1:
                bindHeaderItem(holder, contact);
                break;
            case 2:
                bindContactItem(holder, contact, position);
                break;
            case 3:
                bindNameItem(holder, contact);
                break;
            default:
                break;
        }
    }

    /**
     * Shows only the name text and hides every other view, so a section line carries none of the
     * contact views.
     */
    private void bindNameItem(ViewHolder holder, QDContact contact) {
        // show/hide views
        holder.setVisibility(R.id.tv_new_friend_name, View.VISIBLE);
        holder.setVisibility(R.id.bt_select, View.GONE);
        holder.setVisibility(R.id.iv_header, View.GONE);
        holder.setVisibility(R.id.tv_new_friend_title, View.GONE);
        holder.setVisibility(R.id.tv_tag, View.GONE);
        holder.setVisibility(R.id.tv_point, View.GONE);
        holder.setVisibility(R.id.iv_line, View.GONE);
        // set text
        holder.setText(R.id.tv_new_friend_name, contact.getName());
    }

    private void bindPointItem(ViewHolder holder, QDContact contact) {
        // reset
        resetItemViews(holder);
        // set header icon
        holder.setImageResource(R.id.iv_header, R.mipmap.new_friend_icon);
        // set title
        holder.setText(R.id.tv_new_friend_title, context.getResources().getString(R.string.new_friend));
        // set point
        int point = contact.getPoint();
        // A count of 0 shows an empty gray dot. Larger counts are capped, so 150 reads "99+" and
        // 42 reads "42".
        if (point == 0) {
            holder.setBackgroundResource(R.id.tv_point, R.drawable.point_gray);
            holder.setText(R.id.tv_point, "");
        } else {
            holder.setBackgroundResource(R.id.tv_point, R.drawable.point_red);
            if (point > 99) {
                holder.setText(R.id.tv_point, "99+");
            } else {
                holder.setText(R.id.tv_point, point + "");
            }
        }
    }

    private void bindContactItem(ViewHolder holder, QDContact contact, int position) {
        // reset
        resetItemViews(holder);
        // Contact rows hide the unread dot that resetItemViews made visible.
        holder.setVisibility(R.id.tv_point, View.GONE);
        // set title
        if (TextUtils.isEmpty(contact.getExtData())) {
            holder.setText(R.id.tv_new_friend_title, contact.getName());
        } else {
            // With ext data the title becomes name(ext); for example n and x give "n(x)".
            holder.setText(R.id.tv_new_friend_title, contact.getName() + "(" + contact.getExtData() + ")");
        }
        // set icon
        Bitmap defaultBitmap = AvatarGenerator.getInstance().createAvatar(context, contact.getId(), contact.getName());
        // The generated avatar is shown directly when there is no icon. Otherwise it is passed to
        // the transform while the icon loads from the base URL.
        if (TextUtils.isEmpty(contact.getIcon())) {
            holder.setImageBitmap(R.id.iv_header, defaultBitmap);
        } else {
            GlideHelper.with(context)
                    .load(AppUtils.getBaseUrl() + contact.getIcon())
                    .transform(AppUtils.createBitmapTransform(context, defaultBitmap))
                    .into(holder.getView(R.id.iv_header));
        }
        // set user number
        holder.setVisibility(R.id.tv_tag, View.VISIBLE);
        // The tag shows the user number from AppUtils inside square brackets.
        holder.setText(R.id.tv_tag, "[" + AppUtils.getUserNumber(context, contact.getId()) + "]");
        // set line
        if (position != getCount() - 1 && this.getItem(position + 1).getType() != 2) {
            // The divider is hidden only when a next row exists and is not a contact. The last
            // contact before a section name therefore drops its line, while the final row of the
            // whole list keeps it.
            holder.setVisibility(R.id.iv_line, View.GONE);
        } else {
            holder.setVisibility(R.id.iv_line, View.VISIBLE);
        }
    }

    private void bindHeaderItem(ViewHolder holder, QDContact contact) {
        // reset
        resetItemViews(holder);
        // The group row never shows a divider, and its point view stays as the empty gray dot set
        // by resetItemViews.
        holder.setVisibility(R.id.iv_line, View.GONE);
        // icon
        holder.setImageResource(R.id.iv_header, R.mipmap.my_group_icon);
        // title
        holder.setText(R.id.tv_new_friend_title, context.getResources().getString(R.string.my_group));
    }

    /**
     * A recycled view may come from any row of the same view type and still carry earlier text,
     * visibility or a badge, so every view goes back to the base state used by types 0 to 2.
     */
    private void resetItemViews(ViewHolder holder) {
        holder.setVisibility(R.id.tv_new_friend_name, View.GONE);
        holder.setVisibility(R.id.bt_select, View.GONE);
        holder.setVisibility(R.id.iv_header, View.VISIBLE);
        holder.setVisibility(R.id.tv_new_friend_title, View.VISIBLE);
        holder.setVisibility(R.id.tv_tag, View.GONE);
        holder.setVisibility(R.id.tv_point, View.VISIBLE);
        holder.setVisibility(R.id.iv_line, View.VISIBLE);
        // set default point
        holder.setBackgroundResource(R.id.tv_point, R.drawable.point_gray);
        holder.setText(R.id.tv_point, "");
    }

    /**
     * @param position 移除的item下标
     */
    public void removeItem(int position) {
        // The neighbour types are read before anything is removed. Position must be at least 1,
        // because the entry above is read.
        List<QDContact> contacts = getItems();
        int above = contacts.get(position - 1).getType();
        // A value of -1 means the removed item was the last one.
        int below = -1;
        if (position != getCount() - 1) {
            below = getItems().get(position + 1).getType();
        }
        getItems().remove(position);
        // drop the section entry above when its section is now empty
        if (above == 3 && (below == -1 || below == 3)) {
            // Example: with items [name, contact, name, contact], removing index 1 sees 3 above
            // and 3 below, so the name at index 0 goes too. Removing at position - 1 is correct
            // because entries above position have not shifted.
            getItems().remove(position - 1);
        }
        notifyDataSetChanged();
    }

    public void setContacts(List<QDContact> contacts) {
        setItems(contacts);
    }

    @Override
    public int getItemViewType(int position) {
        // The contact type doubles as the view type, so it must stay within 0 to 3 to match
        // getViewTypeCount.
        return getItem(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }
}
