/*
 * Binds QDFileModel entries to rows with an icon chosen from the file name, the name as title, and
 * the creator name followed by the formatted size.
 */
package unnamed;

import android.content.Context;

import com.eldanix.base.model.QDFileModel;
import com.qd.kit.R;

public class FileModelAdapter extends SimpleListAdapter<QDFileModel> {
    public FileModelAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void bindView(ViewHolder holder, QDFileModel model, int position) {
        holder.setImageResource(R.id.iv_header, AppUtils.getFileIconRes(context, model.getName()));
        holder.setText(R.id.tv_new_friend_title, model.getName());
        // Four spaces separate the creator name from the size text.
        String desc = model.getCreateUname() + "    " + AppUtils.formatFileSize(model.getSize());
        holder.setText(R.id.tv_new_friend_desc, desc);
    }
}
