package unnamed;

import android.view.View;
import android.widget.TextView;

import com.qd.kit.R;

/**
 * Uses the same first three ids as BillViewHolder, with the time taken from tv_date.
 */
public class InfoRowHolder {
    public TextView titleView;
    public TextView subtitleView;
    public TextView valueView;
    public TextView timeView;

    public InfoRowHolder(View view) {
        this.titleView = (TextView) view.findViewById(R.id.tv_title);
        this.subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
        this.valueView = (TextView) view.findViewById(R.id.tv_value);
        this.timeView = (TextView) view.findViewById(R.id.tv_date);
    }
}
