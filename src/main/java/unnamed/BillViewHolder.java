/*
 * Holds one bill row's title, date and amount text views, found by id in the ll_wallet_bill layout
 * that BillListAdapter inflates.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.qd.kit.R;

public class BillViewHolder {
    public TextView titleView;
    public TextView dateView;
    public TextView amountView;

    public BillViewHolder(View view) {
        this.titleView = (TextView) view.findViewById(R.id.tv_title);
        this.dateView = (TextView) view.findViewById(R.id.tv_subtitle);
        this.amountView = (TextView) view.findViewById(R.id.tv_value);
    }
}
