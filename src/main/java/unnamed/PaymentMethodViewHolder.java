/*
 * Caches the logo and name views of one agg_payment_item row, looked up once when the row is
 * inflated, so reused rows skip findViewById.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.qd.kit.R;

class PaymentMethodViewHolder {
  final PaymentMethodAdapter adapter;
  ImageView logoView;
  TextView nameView;

  PaymentMethodViewHolder(PaymentMethodAdapter adapter, View view) {
    this.adapter = adapter;
    logoView = (ImageView) view.findViewById(R.id.iv_payment_logo);
    nameView = (TextView) view.findViewById(R.id.tv_payment_name);
  }
}
