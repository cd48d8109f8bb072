/*
 * Holds the two image views iv_first and iv_second of one inflated view, looked up once by id.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.qd.kit.R;

public class DualIconHolder {
    public ImageView leftView;
    public ImageView rightView;

    public DualIconHolder(View view) {
        this.leftView = (ImageView) view.findViewById(R.id.iv_first);
        this.rightView = (ImageView) view.findViewById(R.id.iv_second);
    }
}
