/*
 * Lets the user pick photos from the device image store, shown in a grid with an album drop-down
 * under the title. initViews starts a loader whose cursor arrives in onPhotosLoaded, which builds
 * the photo and album adapters; until then photoAdapter, photos and albums are null. In single
 * mode a grid tap returns that photo's path as "filePath" and finishes. Otherwise the adapter
 * reports check changes into selectedPaths, updateConfirmButton reflects them, and the confirm
 * button returns them as "selectedPhotos". The subclass fills the view, title, label and icon
 * fields before initViews runs.
 */
package com.qd.kit.activity;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.kit.R;
import com.qd.kit.bean.QDAlbum;
import com.qd.kit.bean.QDPhoto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AlbumAdapter;
import unnamed.PhotoSelectAdapter;
import unnamed.PhotoAlbumLoader;

public class QDSelectPhotoActivity extends QDBaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    View rootView;
    GridView photoGrid;
    ListView albumList;
    ImageView overlay;

    Button confirmButton;
    Button previewButton;
    TextView selectAllToggle;
    RelativeLayout bottomBar;

    String title;
    String confirmLabel;
    Drawable uncheckedIcon;
    Drawable checkedIcon;

    /** 相册照片集 */
    private List<QDPhoto> photos;
    /** 相册文件夹集 */
    private List<QDAlbum> albums;

    /** 自定义适配器 */
    private PhotoSelectAdapter photoAdapter;
    private AlbumAdapter albumAdapter;

    /** 选中的照片 */
    private List<String> selectedPaths;

    /**
     * Read from the "isSingle" extra, false when absent; it hides the bottom bar and is passed to
     * the photo adapter.
     */
    private boolean singleMode;

    /** 选中状态 **/
    private boolean allSelected;

    public void initViews() {
        singleMode = getIntent().getBooleanExtra("isSingle", false);
        if(singleMode){
            bottomBar.setVisibility(View.GONE);
        }else{
            bottomBar.setVisibility(View.VISIBLE);
        }

        findViews(rootView);
        titleView.setText(title);

        // 初始化选中的照片
        selectedPaths = new ArrayList<String>();

        //初始化照片资源
        getLoaderManager().initLoader(0, null, this);

        // The title toggles the album list and the dim overlay together, so both share the same
        // visibility.
        titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (albumList.getVisibility() == View.GONE) {
                    albumList.setVisibility(View.VISIBLE);
                    overlay.setVisibility(View.VISIBLE);
                }else {
                    albumList.setVisibility(View.GONE);
                    overlay.setVisibility(View.GONE);
                }
            }
        });

        // Tapping the overlay only closes an open album list.
        overlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(albumList.getVisibility() == View.VISIBLE){
                    albumList.setVisibility(View.GONE);
                    overlay.setVisibility(View.GONE);
                }
            }
        });
        photoGrid.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // The button starts disabled; updateConfirmButton enables it once a path is selected.
        confirmButton.setBackgroundResource(R.drawable.bt_blue_corners_disable);
        confirmButton.setEnabled(false);
    }

    public void onPhotoClick(int position){
        //单选
        if (singleMode) {
            Intent intent = new Intent();
            // position indexes the current photos list, which is the chosen album's list after
            // onAlbumSelected.
            intent.putExtra("filePath", photos.get(position).getPath());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            //多选
            List<String> paths = new ArrayList<String>();
            for (QDPhoto bean : photos) {
                paths.add(bean.getPath());
            }
        }
    }

    /**
     * Reuses the existing adapter with the album's photo list, so it depends on loading having
     * finished; the album list only has rows after that.
     */
    public void onAlbumSelected(int position){
        titleView.setText(albums.get(position).getName());
        photos = albums.get(position).getPhotoList();
        photoAdapter.updatePhotos(photos);
        albumList.setVisibility(View.GONE);
        overlay.setVisibility(View.GONE);
    }

    /**
     * The view id decides the action. btn4 returns selectedPaths, and btn6 flips the select-all
     * icon and flag without changing selectedPaths. Clicks from other views, such as btn1, match
     * neither branch.
     */
    public void onClick(View view) {
        if(view.getId() == R.id.btn4)
        {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("selectedPhotos", (ArrayList<String>) selectedPaths);
            setResult(RESULT_OK, intent);
            finish();
        }else if(view.getId() == R.id.btn6)
        {
            if(allSelected){
                selectAllToggle.setCompoundDrawablesWithIntrinsicBounds(uncheckedIcon, null, null, null);
                allSelected = false;
            }else{
                selectAllToggle.setCompoundDrawablesWithIntrinsicBounds(checkedIcon, null, null, null);
                allSelected = true;
            }
        }
    }

    /* 更新确认按钮 */
    private void updateConfirmButton() {
        // For example, 1 selected shows the preview button and "label (1)", and 3 hides the
        // preview button and shows "label (3)". 0 disables the button and restores the plain
        // label.
        final int count = selectedPaths.size();
        if(count > 0){
            if(count == 1){
                previewButton.setVisibility(View.VISIBLE);
            }
            else{
                previewButton.setVisibility(View.GONE);
            }
            confirmButton.setBackgroundResource(R.drawable.bt_blue_corners_allow);
            confirmButton.setEnabled(true);
            confirmButton.setText(confirmLabel + " (" + selectedPaths.size() + ")");
        } else {
            confirmButton.setBackgroundResource(R.drawable.bt_blue_corners_disable);
            confirmButton.setEnabled(false);
            confirmButton.setText(confirmLabel);
            previewButton.setVisibility(View.GONE);
        }
    }

    /* 选择事件 OnPhotoSelectListener*/
    private PhotoSelectAdapter.OnPhotoSelectListener selectionListener = new PhotoSelectAdapter.OnPhotoSelectListener() {
        @Override
        public void onSelectChanged(String image, boolean isChecked) {
            // Adds or removes the path in the list the adapter also holds; remove drops only the
            // first equal entry.
            if (isChecked) {
                selectedPaths.add(image);
            } else {
                selectedPaths.remove(image);
            }
            updateConfirmButton();
        }
    };

    /* LoaderManager.LoaderCallbacks<T> */
    @Override
    public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
        // Queries all columns of external images, newest first by DATE_ADDED.
        CursorLoader loader = new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
        onPhotosLoaded(arg0, arg1);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
    }

    public void onPhotosLoaded(Loader<Cursor> loader, Cursor cursor){
        // A null or empty cursor leaves the grid and album list without adapters; an empty cursor
        // is closed here.
        if (cursor != null) {
            int imageCount = cursor.getCount();
            if (imageCount <= 0) {
                cursor.close();
            } else {
                photos = PhotoAlbumLoader.queryPhotos(cursor);

                //照片列表
                photoAdapter = new PhotoSelectAdapter(this, photos, selectedPaths, singleMode);
                photoAdapter.setOnSelectListener(selectionListener);
                photoGrid.setAdapter(photoAdapter);

                //文件夹列表
                albums = new ArrayList<QDAlbum>();
                // The albums are read from PhotoAlbumLoader's static map right after queryPhotos,
                // in that map's iteration order.
                for(Map.Entry<String, QDAlbum> entry : PhotoAlbumLoader.albumsByBucketId.entrySet()){
                    albums.add(entry.getValue());
                }
                albumAdapter = new AlbumAdapter(this, albums);
                albumList.setAdapter(albumAdapter);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
