package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.qd.kit.R;

/**
 * Caches the views of one agg_bankcard_item row, looked up once per inflated row. CashierBankCardSelectAdapter
 * keeps it as the row's tag.
 */
class CashierBankCardSelectHolder {
  final CashierBankCardSelectAdapter adapter;
  TextView titleView;
  ImageView selectIcon;
  ImageView arrowIcon;
  LinearLayout itemLayout;

  CashierBankCardSelectHolder(CashierBankCardSelectAdapter adapter, View itemView) {
    this.adapter = adapter;
    titleView = (TextView) itemView.findViewById(R.id.item_title);
    selectIcon = (ImageView) itemView.findViewById(R.id.iv_bankcard_select);
    arrowIcon = (ImageView) itemView.findViewById(R.id.iv_arrow_right);
    itemLayout = (LinearLayout) itemView.findViewById(R.id.layout_item_bankcard);
  }
}
