package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds row views shared by all three BankCardAdapter2 row types, which inflate one common layout.
 */
class BankCardSelectHolder {
	final BankCardAdapter2 adapter;
	TextView title;
	ImageView selectIcon, arrowIcon;
	LinearLayout itemLayout;
	
	BankCardSelectHolder(BankCardAdapter2 adapter, View convertView) {
		this.adapter = adapter;
		
		title = (TextView)convertView.findViewById(AppResources.IdRes.item_title);
		selectIcon = (ImageView)convertView.findViewById(AppResources.IdRes.iv_bankcard_select);
		arrowIcon = (ImageView)convertView.findViewById(AppResources.IdRes.iv_arrow_right);
		itemLayout = (LinearLayout)convertView.findViewById(AppResources.IdRes.layout_item_bankcard);
	}
}
