package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.kit.R;

public class AvatarCardHolder {
    public ImageView avatarView;
    public TextView nameView;
    public TextView timeView;
    public ImageView iconView;
    public ImageView statusView;

    /**
     * Uses the same tv_right, iv_flag and iv_accessory ids as TitledIconHolder, but maps them to
     * time, icon and status.
     */
    public AvatarCardHolder(View view) {
        this.avatarView = (ImageView) view.findViewById(R.id.iv_icon);
        this.nameView = (TextView) view.findViewById(R.id.tv_title);
        this.timeView = (TextView) view.findViewById(R.id.tv_right);
        this.iconView = (ImageView) view.findViewById(R.id.iv_flag);
        this.statusView = (ImageView) view.findViewById(R.id.iv_accessory);
    }
}
