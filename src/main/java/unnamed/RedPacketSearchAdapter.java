/*
 * Binds one search result row per QDSearch item, choosing from the item's type code which parts of
 * a shared row layout to show. Types 104 and 105 show a text view, groupView or separatorView.
 * Types 100 to 103 show the label, an image and an arrow, and 102 and 103 also show a subtitle.
 * Divider and line visibility depend on the row's neighbours, so the list order matters.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.qd.kit.R;
import com.qd.kit.bean.QDSearch;

public class RedPacketSearchAdapter extends SimpleListAdapter<QDSearch> {

    public RedPacketSearchAdapter(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public void bindView(ViewHolder holder, QDSearch item, int position) {
        // Every optional view starts hidden and each case below turns on only the views its type
        // uses, so an unknown type shows none of them.
        holder.setVisibility(R.id.groupView, View.GONE);
        holder.setVisibility(R.id.subView, View.GONE);
        holder.setVisibility(R.id.separatorView, View.GONE);
        holder.setVisibility(R.id.imageView, View.GONE);
        holder.setVisibility(R.id.arrowView, View.GONE);
        // Type 104 rows get the line view, except at position 0.
        if (position != 0 && item.getType() == 104) {
            holder.setVisibility(R.id.lineView, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.lineView, View.GONE);
        }
        if (item.getType() == 104 || item.getType() == 105) {
            holder.setVisibility(R.id.dividerView, View.GONE);
        } else {
            // no divider before the next section header or after the last item
            if (position == getCount() - 1 || 104 == getItem(position + 1).getType()) {
                // INVISIBLE keeps the divider's space while hiding it. The last-row test comes
                // first, so getItem(position + 1) is never read past the end of the list.
                holder.setVisibility(R.id.dividerView, View.INVISIBLE);
            } else {
                holder.setVisibility(R.id.dividerView, View.VISIBLE);
            }
        }
        switch (item.getType()) {
            case 104:
                holder.setVisibility(R.id.groupView, View.VISIBLE);
                holder.setText(R.id.groupLabelView, item.getName());

                break;
            case 105:
                holder.setVisibility(R.id.separatorView, View.VISIBLE);
                holder.setText(R.id.separatorView, item.getName());
                break;

            case 100: {
                holder.setVisibility(R.id.imageView, View.VISIBLE);
                holder.setVisibility(R.id.arrowView, View.VISIBLE);
                holder.setText(R.id.label, item.getName());
                // A generated avatar is built from the item's id and name. It is shown directly
                // when there is no icon; otherwise its rounded form is the placeholder while Glide
                // loads the base URL plus the icon path.
                Bitmap defaultRoundBitmap = AvatarGenerator.getInstance().createAvatar(context, item.getId(), item.getName());
                if (TextUtils.isEmpty(item.getIcon())) {
                    holder.setImageBitmap(R.id.imageView, defaultRoundBitmap);
                } else {
                    GlideHelper.with(context).load(AppUtils.getBaseUrl() + item.getIcon()).placeholder(AppUtils.toRoundedBitmap(context, defaultRoundBitmap)).into(holder.getImageView(R.id.imageView));
                }
                break;
            }

            case 101:
                holder.setVisibility(R.id.imageView, View.VISIBLE);
                holder.setVisibility(R.id.arrowView, View.VISIBLE);
                holder.setText(R.id.label, item.getName());
                // Types 101 and 103 use the fixed group image instead of an avatar.
                holder.setImageResource(R.id.imageView, R.mipmap.group);
                break;

            case 102: {
                holder.setVisibility(R.id.imageView, View.VISIBLE);
                holder.setVisibility(R.id.subView, View.VISIBLE);
                holder.setVisibility(R.id.arrowView, View.VISIBLE);
                holder.setText(R.id.label, item.getName());
                Bitmap defaultRoundBitmap = AvatarGenerator.getInstance().createAvatar(context, item.getId(), item.getName());
                if (TextUtils.isEmpty(item.getIcon())) {
                    holder.setImageBitmap(R.id.imageView, defaultRoundBitmap);
                } else {
                    GlideHelper.with(context).load(AppUtils.getBaseUrl() + item.getIcon()).placeholder(AppUtils.toRoundedBitmap(context, defaultRoundBitmap)).into(holder.getImageView(R.id.imageView));
                }
                // A count of 0 or 1 shows the item's description; any larger count is shown
                // instead, so 5 gives "5条相关消息".
                if (item.getCount() == 0 || item.getCount() == 1) {
                    holder.setText(R.id.subView, item.getDesc());
                } else {
                    holder.setText(R.id.subView, item.getCount() + "条相关消息");
                }
                break;
            }

            case 103:
                holder.setVisibility(R.id.imageView, View.VISIBLE);
                holder.setVisibility(R.id.subView, View.VISIBLE);
                holder.setVisibility(R.id.arrowView, View.VISIBLE);
                holder.setText(R.id.label, item.getName());
                holder.setImageResource(R.id.imageView, R.mipmap.group);
                holder.setText(R.id.subView, item.getDesc());
                if (item.getCount() == 0 || item.getCount() == 1) {
                    holder.setText(R.id.subView, item.getDesc());
                } else {
                    holder.setText(R.id.subView, item.getCount() + "条相关消息");
                }
                break;

            default:
                break;
        }
    }
}
