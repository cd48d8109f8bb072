package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.qd.kit.R;

/**
 * Holds row views shared by all three BankCardSelectAdapter row types, which inflate one common layout.
 */
class BankCardSelectHolder {
	final BankCardSelectAdapter adapter;
	TextView title;
	ImageView selectIcon, arrowIcon;
	LinearLayout itemLayout;
	
	BankCardSelectHolder(BankCardSelectAdapter adapter, View convertView) {
		this.adapter = adapter;
		
		title = (TextView)convertView.findViewById(R.id.item_title);
		selectIcon = (ImageView)convertView.findViewById(R.id.iv_bankcard_select);
		arrowIcon = (ImageView)convertView.findViewById(R.id.iv_arrow_right);
		itemLayout = (LinearLayout)convertView.findViewById(R.id.layout_item_bankcard);
	}
}
