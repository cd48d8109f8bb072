/*
 * Fills a list with one row per album, showing the album's first photo as a thumbnail and its name
 * followed by its photo count. Each inflated row gets a ThumbnailRowHolder stored in its tag, so
 * recycled rows skip view lookups.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qd.kit.R;
import com.qd.kit.bean.QDAlbum;
import com.qd.kit.bean.QDPhoto;

import java.io.File;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {

    private Context context;
    private List<QDAlbum> albums;

    public AlbumAdapter(Context context, List<QDAlbum> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums.size();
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
        ThumbnailRowHolder h;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.qd_item_album, null);
            h = new ThumbnailRowHolder(view);
            view.setTag(h);
        } else {
            h = (ThumbnailRowHolder) view.getTag();
        }
        QDAlbum album = albums.get(i);
        List<QDPhoto> photos = album.getPhotoList();
        // The first photo is read without a size check, so every album passed in must hold at
        // least one photo or this throws.
        File file = new File(photos.get(0).getPath());
        GlideHelper.with(context).load(file).into(h.leftView);
        // For example, an album named "Camera" with 12 photos shows "Camera(12)".
        h.titleView.setText(album.getName() + "(" + photos.size() + ")");
        return view;
    }
}
