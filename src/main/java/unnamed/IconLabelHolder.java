package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.kit.R;

public class IconLabelHolder {
    public ImageView iconView;
    public TextView labelView;

    /**
     * Built by a factory, not a constructor. An id that is not found leaves its field null.
     */
    public static IconLabelHolder create(View view) {
        IconLabelHolder holder = new IconLabelHolder();
        holder.iconView = (ImageView) view.findViewById(R.id.iv_image);
        holder.labelView = (TextView) view.findViewById(R.id.tv_text);
        return holder;
    }
}
