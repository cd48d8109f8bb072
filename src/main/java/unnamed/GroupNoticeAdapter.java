/*
 * Binds group notices to rows: the notice text, then the creator name and the creation time.
 */
package unnamed;

import android.content.Context;

import com.eldanix.base.bean.QDGroupNotice;
import com.qd.kit.R;

public class GroupNoticeAdapter extends SimpleListAdapter<QDGroupNotice> {
    public GroupNoticeAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void bindView(ViewHolder holder, QDGroupNotice notice, int position) {
        holder.setText(R.id.tv_notice, notice.getNotice());
        // getCreateTime is treated as seconds and multiplied by 1000L in long arithmetic, so
        // 1700000000 becomes 1700000000000 ms before formatting as month-day hour:minute.
        String time = DateTimeFormatUtil.formatTimeMillis(notice.getCreateTime() * 1000L, "MM-dd HH:mm");
        holder.setText(R.id.tv_notice_info, notice.getCreaterName() + "  " + time);
    }
}
