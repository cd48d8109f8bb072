/*
 * Lists who received a red packet, one row per ReceiveBean, showing avatar, name, receive time and
 * amount. When the bean has no avatar URL, a generated avatar is shown directly; otherwise it
 * serves as the placeholder while the URL loads. setHighlightMoney marks every row whose amount
 * equals a given value by showing its timeView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eldanix.base.model.QDRedPacketDetailMode;
import com.qd.kit.R;

import java.util.List;

/**
 * 红包领取详情adapter
 */
public class RedPacketReceiveAdapter extends BaseAdapter {
    private Context context;
    private List<QDRedPacketDetailMode.ReceiveBean> receives;
    /**
     * A value of -1 means no row is highlighted; it is changed through setHighlightMoney.
     */
    private double highlightMoney;



    public RedPacketReceiveAdapter(Context context, List<QDRedPacketDetailMode.ReceiveBean> receives) {
        this.context = context;
        this.receives = receives;
        highlightMoney = -1;
    }

    @Override
    public int getCount() {
        return receives.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        AvatarRowHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_avatar_layout, null);
            holder = new AvatarRowHolder(view);
            view.setTag(holder);
        } else {
            holder = (AvatarRowHolder) view.getTag();
        }
        QDRedPacketDetailMode.ReceiveBean bean = receives.get(i);
        String avatarUrl = bean.getReceiveAvatar();
        // Generated for every row, because it is needed either as the image itself or as the
        // placeholder for the network image.
        Bitmap avatar = AvatarGenerator.getInstance().createAvatar(context, bean.getReceiveAccount(), bean.getReceiveName());
        if (TextUtils.isEmpty(avatarUrl)) {
            holder.avatarView.setImageBitmap(avatar);
        } else {
            // The avatar value is a path appended to AppUtils.getBaseUrl().
            GlideHelper.with(context)
                    .load(AppUtils.getBaseUrl() + avatarUrl)
                    .placeholder(new BitmapDrawable(avatar))
                    .into(holder.avatarView);
        }
        holder.nameView.setText(bean.getReceiveName());
        // The time is multiplied by 1000 in long arithmetic before being formatted with the given
        // pattern.
        holder.detailView.setText(DateUtil.formatDate(bean.getReceiveTime()*1000l, "yyyy-MM-dd HH:mm:ss"));
        double money = bean.getReceiveMoney();
        // Money is in hundredths; for example, 550 shows as 5.50, followed by the appended string
        // resource.
        holder.subView.setText(String.format("%.2f", money/100) +
                context.getResources().getString(R.string.y));
        // Doubles are compared exactly, so only rows with the identical amount are marked, and
        // several rows with that amount are all marked.
        if (highlightMoney != -1 && money == highlightMoney) {
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Redraws the list so the new highlight shows at once.
     */
    public void setHighlightMoney(double highlightMoney) {
        this.highlightMoney = highlightMoney;
        notifyDataSetChanged();
    }
}
