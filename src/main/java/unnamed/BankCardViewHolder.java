package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.kit.R;

/**
 * Caches bank card row views. The number goes in tv_content and the unbind action in tv_action.
 */
public class BankCardViewHolder {
    public ImageView logoView;
    public TextView nameView;
    public TextView typeView;
    public TextView numberView;
    public TextView actionView;

    public BankCardViewHolder(View view) {
        this.logoView = (ImageView) view.findViewById(R.id.iv_icon);
        this.nameView = (TextView) view.findViewById(R.id.tv_title);
        this.typeView = (TextView) view.findViewById(R.id.tv_card_type);
        this.numberView = (TextView) view.findViewById(R.id.tv_content);
        this.actionView = (TextView) view.findViewById(R.id.tv_action);
    }
}
