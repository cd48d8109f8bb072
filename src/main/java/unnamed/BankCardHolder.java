package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one bank card row's child views, looked up once when the row is inflated. This avoids
 * repeated findViewById calls when the row is rebound. The adapter reference is kept with the
 * views.
 */
class BankCardHolder {
	final BankCardAdapter adapter;
	ImageView logo, logoBg;
	TextView bankName, bankCardType, cardNo;
	Button deleteButton;
	View itemLayout;
	
	public BankCardHolder(BankCardAdapter adapter, View convertView) {
        this.adapter = adapter;

        logo = (ImageView) convertView.findViewById(AppResources.IdRes.iv_bankcard_logo);
        logoBg = (ImageView) convertView.findViewById(AppResources.IdRes.iv_bankcard_logo_bg);
        bankName = (TextView) convertView.findViewById(AppResources.IdRes.tv_bankname);
        bankCardType = (TextView) convertView.findViewById(AppResources.IdRes.tv_bankcard_type);
        cardNo = (TextView) convertView.findViewById(AppResources.IdRes.tv_card_no);
        deleteButton = (Button) convertView.findViewById(AppResources.IdRes.bt_bankcard_delete);
		itemLayout = convertView.findViewById(AppResources.IdRes.layout_bankcard_item);
    }
}
