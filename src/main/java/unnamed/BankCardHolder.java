/*
 * Caches the logo, logo background, bank name, card type, card number, delete button and item
 * layout views of one inflated bank-card row. Each view is looked up once by id when the holder is
 * built, so binding code can reuse them whenever the row is recycled.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.qd.kit.R;

class BankCardHolder {
	final BankCardAdapter adapter;
	ImageView logo, logoBg;
	TextView bankName, bankCardType, cardNo;
	Button deleteButton;
	View itemLayout;
	
	public BankCardHolder(BankCardAdapter adapter, View convertView) {
        this.adapter = adapter;

        logo = (ImageView) convertView.findViewById(R.id.iv_bankcard_logo);
        logoBg = (ImageView) convertView.findViewById(R.id.iv_bankcard_logo_bg);
        bankName = (TextView) convertView.findViewById(R.id.tv_bankname);
        bankCardType = (TextView) convertView.findViewById(R.id.tv_bankcard_type);
        cardNo = (TextView) convertView.findViewById(R.id.tv_card_no);
        deleteButton = (Button) convertView.findViewById(R.id.bt_bankcard_delete);
		itemLayout = convertView.findViewById(R.id.layout_bankcard_item);
    }
}
