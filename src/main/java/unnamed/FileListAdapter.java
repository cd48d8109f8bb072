/*
 * Lists folder contents through BaseAdapter, reusing each row's TripleTextHolder via the view tag.
 * Folders show a folder icon and a file count. Files show an icon chosen from the name, the size
 * text and a relative date.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qd.kit.R;
import com.qd.kit.bean.QDFile;

import java.util.List;

public class FileListAdapter extends BaseAdapter {
    private Context context;
    private List<QDFile> files;

    public FileListAdapter(Context context, List<QDFile> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the same QDFile as getFile. Every row id is 0, so callers must work with
        // positions.
        return getFile(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public QDFile getFile(int index) {
        return files.get(index);
    }

    public void setFiles(List<QDFile> files) {
        // The list is kept by reference rather than copied, and the view redraws at once.
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TripleTextHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_file_item, null);
            holder = new TripleTextHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TripleTextHolder) convertView.getTag();
        }
        QDFile file = files.get(position);
        if (file.isDirectory()) {
            // Both branches set the icon, the second line and the date's visibility, because a
            // reused view may come from the other kind of row.
            holder.iconView.setBackgroundResource(R.mipmap.file_icon_dir);
            holder.secondView.setText(context.getResources().getString(R.string.amount_of_files) + " " + file.getTotal());
            // Folders hide the date line, so the file branch must make it visible again.
            holder.thirdView.setVisibility(View.GONE);
        } else {
            holder.iconView.setBackgroundResource(AppUtils.getFileIconRes(context, file.getName()));
            holder.secondView.setText(file.getSize());
            holder.thirdView.setVisibility(View.VISIBLE);
            holder.thirdView.setText(DateTimeFormatUtil.formatRelativeTimeWithYesterday(file.getDate()));
        }
        holder.firstView.setText(file.getName());
        return convertView;
    }
}
