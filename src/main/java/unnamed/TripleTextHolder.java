/*
 * Holds an avatar image and three text panes (tv_pane1 to tv_pane3) of one row, looked up once in
 * the constructor so the views can be refilled on reuse.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.kit.R;

public class TripleTextHolder {
    public ImageView iconView;
    public TextView firstView;
    public TextView secondView;
    public TextView thirdView;

    public TripleTextHolder(View view) {
        this.iconView = (ImageView) view.findViewById(R.id.iv_avatar);
        this.firstView = (TextView) view.findViewById(R.id.tv_pane1);
        this.secondView = (TextView) view.findViewById(R.id.tv_pane2);
        this.thirdView = (TextView) view.findViewById(R.id.tv_pane3);
    }
}
