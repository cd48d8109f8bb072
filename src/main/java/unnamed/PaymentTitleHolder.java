/*
 * Caches the month title text view and its enclosing layout for one title row of the payment list,
 * found once by id at construction.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import com.qd.kit.R;

class PaymentTitleHolder {
	final PaymentBillAdapter adapter;
	TextView title;
	View titleLayout;

	public PaymentTitleHolder(PaymentBillAdapter adapter, View convertView) {
        this.adapter = adapter;
		title = (TextView) convertView.findViewById(R.id.tv_payment_detail_title);
		titleLayout = convertView.findViewById(R.id.layout_payment_details_title);
    }
}
