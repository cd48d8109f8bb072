package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the logo and name views of one agg_payment_item row, kept as the row's tag.
 */
class PaymentMethodViewHolder {
  final PaymentMethodAdapter adapter;
  ImageView logoView;
  TextView nameView;

  PaymentMethodViewHolder(PaymentMethodAdapter adapter, View view) {
    this.adapter = adapter;
    logoView = (ImageView) view.findViewById(ResourceIds2.id.iv_payment_logo);
    nameView = (TextView) view.findViewById(ResourceIds2.id.tv_payment_name);
  }
}
