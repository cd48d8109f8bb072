/*
 * Lists payment methods, one row per PayItem, each showing its icon and name in agg_payment_item
 * with the shared item background. setItems replaces the list and refreshes the view. Each row is
 * inflated once and then reused through a PaymentMethodViewHolder stored in the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import com.qd.kit.R;

/**
 * 支付方式适配器
 */
public class PaymentMethodAdapter extends BaseAdapter {
    private Context context;
    /**
     * This list is static, so every adapter instance shares it: calling setItems on one changes
     * what the others show at their next redraw.
     */
    private static List<PayItem> items = new ArrayList<PayItem>();

    public PaymentMethodAdapter(Context ctx) {
        context = ctx;
    }

    public void setItems(List<PayItem> payItems) {
        items = payItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // After setItems(null) the adapter reports zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position or a null list gives null instead of an exception.
        return (items != null && position >= 0 && position < items.size()) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View resultView;
        PaymentMethodViewHolder holder;

        if (convertView == null) {
            resultView = LayoutInflater.from(context).inflate(R.layout.agg_payment_item, parent, false);
            holder = new PaymentMethodViewHolder(this, resultView);
            resultView.setTag(holder);
        } else {
            holder = (PaymentMethodViewHolder) convertView.getTag();
            resultView = convertView;
        }

        PayItem item = items.get(position);
        holder.logoView.setImageResource(item.getIconRes());
        holder.nameView.setText(item.getName());

        resultView.setBackgroundResource(R.drawable.agg_bg_item_bankcard);
        return resultView;
    }
}
