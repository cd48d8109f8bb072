/*
 * Feeds a list of photos, loading each photo file into the left icon of a two-icon row and, unless
 * selection is hidden, showing a select toggle in the right icon. The selected set is the caller's
 * selectedPaths list. getView reads it to draw each row's state and to enforce the selection
 * limit, but changes are only reported through OnPhotoSelectListener. The listener must therefore
 * be set before any tap, and it is expected to keep that list current. updatePhotos swaps in a new
 * photo list and redraws.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eldanix.base.util.QDLog;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;
import com.qd.kit.bean.QDPhoto;

import java.io.File;
import java.util.List;

/**
 * 图片选择adapter
 */
public class PhotoSelectAdapter extends BaseAdapter {
    private Context context;
    private List<QDPhoto> photos;
    private List<String> selectedPaths;
    private OnPhotoSelectListener listener;

    // 默认显示选择button
    private boolean hideSelect;

    /**
     * The lists are held by reference, not copied, so changes the caller makes to selectedPaths
     * are seen on the next draw or tap.
     */
    public PhotoSelectAdapter(Context context, List<QDPhoto> photos,
                              List<String> selectedPaths, boolean hideSelect) {
        this.context = context;
        this.photos = photos;
        this.selectedPaths = selectedPaths;
        this.hideSelect = hideSelect;
    }


    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row reuses the holder stored in its tag; only a fresh inflation builds a new
        // holder.
        DualIconHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_dual_icon, null);
            holder = new DualIconHolder(view);
            view.setTag(holder);
        } else {
            holder = (DualIconHolder) view.getTag();
        }
        final DualIconHolder captured = holder;
        final QDPhoto photo = photos.get(i);
        // A one-element array lets the click handler below flip this row's state after getView has
        // returned.
        final boolean[] selected = new boolean[1];
        final String path = photo.getPath();
        if (selectedPaths.contains(path)) {
            selected[0] = true;
        } else {
            selected[0] = false;
        }
        File path1 = new File(photo.getPath());
        GlideHelper.with(context).load(path1)
                .into(holder.leftView);
        if (hideSelect) {
            holder.rightView.setVisibility(View.GONE);
        } else {
            holder.rightView.setVisibility(View.VISIBLE);
            if (selected[0]) {
                holder.rightView.setImageResource(R.mipmap.voice_selected);
            } else {
                holder.rightView.setImageResource(R.mipmap.voice_unselected);
            }
            // Deselecting is always allowed. Selecting is refused with a toast when selectedPaths
            // already holds 9 entries: a tenth tap leaves the icon unselected and does not call
            // the listener.
            holder.rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected[0]) {
                        captured.rightView.setImageResource(R.mipmap.voice_unselected);
                        listener.onSelectChanged(path, false);
                        selected[0] = false;
                    } else {
                        if (selectedPaths.size() == 9) {
                            QDUtil.showToast(context, context.getResources().getString(R.string.selected_pic_over_count));
                            return;
                        }
                        captured.rightView.setImageResource(R.mipmap.voice_selected);
                        listener.onSelectChanged(path, true);
                        selected[0] = true;
                    }
                    QDLog.e("111","======= path size: " + selectedPaths.size() +"=====");
                }
            });
        }
        return view;
    }


    public void setOnSelectListener(OnPhotoSelectListener listener) {
        this.listener = listener;
    }

    public interface OnPhotoSelectListener {
        void onSelectChanged(String path, boolean selected);
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so getCount and getView read the
     * new photos.
     */
    public void updatePhotos(List<QDPhoto> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }
}
