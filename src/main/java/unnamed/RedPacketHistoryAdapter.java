/*
 * Fills a list view with red packet history rows, one per entry in the list given to setEnvelopes.
 * The received flag is set at construction and decides how each row is filled. When true, a row
 * shows the sender, the receive time and the received amount. When false, it shows the packet
 * kind, the creation time, the total amount and the packet count. Amounts are stored in hundredths
 * and shown with two decimals plus the money unit string.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eldanix.base.model.QDRedPacketHistoryMode;
import com.qd.kit.R;

import java.util.List;

public class RedPacketHistoryAdapter extends BaseAdapter {
    private List<QDRedPacketHistoryMode.ListBean> envelopes;
    private Context context;
    private boolean received;

    public RedPacketHistoryAdapter(Context context, boolean received) {
        this.context = context;
        this.received = received;
    }

    @Override
    public int getCount() {
        // Before setEnvelopes is first called the list is null, and the view shows no rows instead
        // of failing.
        return envelopes == null ? 0 : envelopes.size();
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
        InfoRowHolder holder = null;
        // The row's InfoRowHolder is kept in the view tag, so recycled rows skip both the inflate
        // and the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.qd_info_row_small, null);
            holder = new InfoRowHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (InfoRowHolder) convertView.getTag();
        }
        QDRedPacketHistoryMode.ListBean envelope = envelopes.get(position);
        if(received){
            holder.titleView.setText(envelope.getSendName());
            // Times arrive in seconds and are scaled to milliseconds; the long literal keeps the
            // product in long arithmetic.
            holder.subtitleView.setText(DateTimeFormatUtil.formatTimeMillis(envelope.getReceiveTime() * 1000L, "yyyy-MM-dd HH:mm:ss"));
            // The amount is in hundredths, so 1234 / 100.0 formats as 12.34, followed by the unit
            // string.
            holder.valueView.setText(String.format("%.2f", (envelope.getReceiveMoney() / 100.0)) + context.getResources().getString(R.string.qd_unit_money));
            holder.timeView.setText("");
        }else{
            // Type 1 gets the random packet label; every other value gets the fixed label.
            if (envelope.getEnvelopeType() == 1) {
                holder.titleView.setText(R.string.qd_lab_random_red_packet);
            } else {
                holder.titleView.setText(R.string.qd_lab_fixed_red_packet);
            }
            holder.subtitleView.setText(DateTimeFormatUtil.formatTimeMillis(envelope.getCreateTime() * 1000L, "yyyy-MM-dd HH:mm:ss"));
            holder.valueView.setText(String.format("%.2f", (envelope.getEvelopeMoney() / 100.0)) + context.getResources().getString(R.string.qd_unit_money));
            holder.timeView.setText(envelope.getEnvelopeCount() + context.getResources().getString(R.string.qd_unit_count));
        }
        return convertView;
    }

    public void setEnvelopes(List<QDRedPacketHistoryMode.ListBean> envelopes) {
        this.envelopes = envelopes;
        notifyDataSetChanged();
    }

    public void addEnvelopes(List<QDRedPacketHistoryMode.ListBean> envelopes) {
        // Appends to the list last passed to setEnvelopes, so that list must already be set,
        // non-null, and support addAll.
        this.envelopes.addAll(envelopes);
        notifyDataSetChanged();
    }
}
