/*
 * Caches the business-type logo, the business label, the time and the amount views of one bill
 * row. They are looked up once by id so bindContent can refill a recycled row without searching
 * again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.qd.kit.R;

class PaymentContentHolder {
	final PaymentBillAdapter adapter;
	ImageView logo;
	TextView orderBiz;
	TextView time, money;

	public PaymentContentHolder(PaymentBillAdapter adapter, View convertView) {
        this.adapter = adapter;
        logo = (ImageView) convertView.findViewById(R.id.iv_payment_logo);
        orderBiz = (TextView) convertView.findViewById(R.id.tv_oid_biz);
        time = (TextView) convertView.findViewById(R.id.tv_time);
        money = (TextView) convertView.findViewById(R.id.tv_payment_money);
    }
}
