/*
 * Reads image rows from a media-store cursor into a flat list of photos and, in the same pass,
 * groups those photo objects into albums keyed by bucket id in a static map. Each call clears the
 * map first, so the map reflects only the latest query. The cursor must hold the size, data,
 * display-name and bucket columns, and it is closed before the method returns.
 */
package unnamed;

import android.database.Cursor;
import android.provider.MediaStore;

import com.qd.kit.bean.QDAlbum;
import com.qd.kit.bean.QDPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoAlbumLoader {

    /**
     * Shared by all callers; the returned list and the albums in this map refer to the same
     * QDPhoto objects.
     */
    public static Map<String, QDAlbum> albumsByBucketId = new HashMap<>();

    public static List<QDPhoto> queryPhotos(Cursor cursor) {
        albumsByBucketId.clear();

        List<QDPhoto> photos = new ArrayList<>(); //用于展示获得的照片列表

        //若不为空，遍历整个游标集合
        boolean hasRow = cursor.moveToFirst();
        while (hasRow) {
            QDPhoto photo = new QDPhoto();

            // Rows whose reported size is zero or negative are skipped before any file check.
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));

            if (size <= 0) {
                hasRow = cursor.moveToNext();
                continue;
            }

            final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            File file = new File(path);
            // The file on disk must exist and be non-empty; rows for missing or empty files are
            // skipped.
            if (!file.exists() || file.length() <= 0) {
                hasRow = cursor.moveToNext();
                continue;
            }

            photo.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
            photo.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
            photo.setSize(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)));

            String albumId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
            // The first photo of a bucket creates its album with a new list, and later photos are
            // appended to that list in place.
            QDAlbum album = albumsByBucketId.get(albumId);
            if (album == null) {
                album = new QDAlbum();

                List<QDPhoto> photoList = new ArrayList<>();

                album.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
                album.setId(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)));
                photoList.add(photo);
                album.setPhotoList(photoList);

                albumsByBucketId.put(albumId, album);
            } else {
                List<QDPhoto> photoList = album.getPhotoList();
                photoList.add(photo);

                album.setPhotoList(photoList);

                albumsByBucketId.put(albumId, album);
            }

            photos.add(photo);

            hasRow = cursor.moveToNext();
        }

        // The cursor is closed here, so callers must not use it afterwards; a cursor with no rows
        // gives an empty list and an empty map.
        cursor.close();

        return photos;
    }

}
