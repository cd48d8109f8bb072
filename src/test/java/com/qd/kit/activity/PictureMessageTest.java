/*
 * Replaces the two devices the app relies on and then checks what Bob's client receives. The media
 * store is replaced by a ContentProvider registered under MediaStore.AUTHORITY that lists the
 * files in the static ALBUM. The camera is replaced by the test writing the photo into the file
 * the capture intent names. The album path runs from the chat to QDSelectPhotoActivity and back as
 * a result; the camera path runs through a dialog and a capture intent. Bob's messages are
 * searched with lastOfType, and the chat's rows with ViewGroupFinder, to find a picture to open
 * full screen.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.eldanix.base.config.QDStorePath;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qd.kit.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A picture picked from the album (QDSelectPhotoActivity, result 1004) and one
 * taken with the camera (result 1000) are uploaded and sent; the friend gets the same bytes, the
 * chat shows them, and a tap opens the picture full screen (QDPicActivity). The album and the
 * camera are devices: the test gives the album one picture (the media store) and writes the
 * camera's picture into the file the app asked the camera for.
 */
public class PictureMessageTest extends ChatTestBase {
    /** The pictures the media store lists. */
    static final List<File> ALBUM = new ArrayList<>();

    /**
     * Answers every query with the same columns and one row per file in ALBUM, whatever URI,
     * projection, selection or sort order is asked; writes change nothing.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as ready once it is set up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED});
            // Ids start at 1 and follow ALBUM's order. Every row goes into bucket "1", named
            // Camera. DATE_ADDED turns lastModified milliseconds into seconds, so 5000 ms becomes
            // 5.
            int id = 1;
            for (File f : ALBUM) {
                cursor.addRow(new Object[]{id++, f.getPath(), f.getName(), f.length(), "1", "Camera", f.lastModified() / 1000});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is given for any URI.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts, deletes and updates return null or 0, so anything written to the provider
            // is dropped.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void sendPicturesAndOpenOne() throws Exception {
        server.addAccount("alice", "alice123", "Alice", "");
        server.addAccount("bob", "bob123", "Bob", "");
        server.makeFriends("alice", "bob");
        final ChatPeer bob = peer("bob", "bob123");
        final QDMainActivity_ main = logIn("alice", "alice123");
        bob.sendText("alice", "any photos?");
        final QDPersonChatActivity_ chat = openChat(main, "any photos?", QDPersonChatActivity_.class);
        final ListView messages = ((PullToRefreshListView) chat.findViewById(R.id.lv_demo_list)).getRefreshableView();

        // The file is 3000 bytes of value 1, so the bytes Bob downloads can be compared exactly.
        File beach = new File(app.getExternalFilesDir(null), "beach.jpg");
        byte[] beachBytes = new byte[3000];
        Arrays.fill(beachBytes, (byte) 1);
        Files.write(beach.toPath(), beachBytes);
        // ALBUM is filled before the provider is registered and before the album screen queries
        // it, so the query sees exactly this one picture.
        ALBUM.add(beach);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);

        // After this click the panel's entries are found by their labels, and each tap goes to the
        // label's parent view.
        click(chat, R.id.voice_switch_icon);
        ((View) findText(chat, "相册").getParent()).performClick();
        Intent request = started(QDSelectPhotoActivity_.class);
        final QDSelectPhotoActivity_ album = open(QDSelectPhotoActivity_.class, request);
        final GridView grid = album.findViewById(R.id.photo_grid);
        // The grid fills asynchronously; each poll lays the album out and waits for exactly one
        // cell, matching ALBUM's single file.
        waitFor("the album's pictures", () -> {
            layout(album);
            return grid.getChildCount() == 1;
        });
        // The picture is selected through the cell's iv_second view and confirmed with btn4, and
        // returnResult then hands the album's result back to the chat.
        grid.getChildAt(0).findViewById(R.id.iv_second).performClick();
        click(album, R.id.btn4);
        returnResult(chat, request, album);
        waitFor("bob gets the album picture", () -> lastOfType(bob, "image") != null);
        JsonObject file = lastOfType(bob, "image").getAsJsonObject("file");
        assertEquals("beach.jpg", file.get("name").getAsString());
        // Matching the downloaded bytes to the written ones shows the upload carried the file
        // unchanged.
        assertArrayEquals(beachBytes, bob.download(file.get("url").getAsString()));

        click(chat, R.id.voice_switch_icon);
        ((View) findText(chat, "拍摄").getParent()).performClick();
        // The camera entry opens a dialog whose first item must be 拍照; clicking item 0 starts the
        // capture intent.
        android.support.v7.app.AlertDialog choice = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("拍照", choice.getListView().getAdapter().getItem(0).toString());
        choice.getListView().performItemClick(choice.getListView().getAdapter().getView(0, null, choice.getListView()), 0, 0);
        // Runs the queued work so the capture intent has been started before it is read.
        idle();
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photoBytes = new byte[2500];
        Arrays.fill(photoBytes, (byte) 2);
        // Writes 2500 bytes of value 2 into MSG_IMG_PATH, under the last segment of the output URI
        // the app gave the camera. The app is handed RESULT_OK with no data, so the file on disk
        // is its only source for the photo.
        Files.write(new File(QDStorePath.MSG_IMG_PATH, output.getLastPathSegment()).toPath(), photoBytes);
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        // Waits for an image whose name starts with IMG_, which tells the camera picture apart
        // from beach.jpg, sent earlier.
        waitFor("bob gets the camera picture", () -> {
            JsonObject last = lastOfType(bob, "image");
            return last != null && last.getAsJsonObject("file").get("name").getAsString().startsWith("IMG_");
        });
        assertArrayEquals(photoBytes, bob.download(lastOfType(bob, "image").getAsJsonObject("file").get("url").getAsString()));

        layout(chat);
        View picture = null;
        // Scans the visible rows from the top and stops at the first one holding a visible
        // QDImageView. That may be either picture, which is why the check below accepts the album
        // path or any path under MSG_IMG_PATH.
        for (int i = 0; i < messages.getChildCount() && picture == null; i++) {
            ViewGroupFinder finder = new ViewGroupFinder();
            picture = finder.find(messages.getChildAt(i));
        }
        assertTrue("the picture in the chat", picture != null);
        picture.performClick();
        Intent full = started(QDPicActivity_.class);
        ArrayList<String> shown = full.getStringArrayListExtra("selectedPhotos");
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).equals(beach.getPath()) || shown.get(0).startsWith(QDStorePath.MSG_IMG_PATH));
        QDPicActivity_ pictures = open(QDPicActivity_.class, full);
        ViewPager pager = pictures.findViewById(R.id.pager);
        // The pager gets one page, matching the single path in selectedPhotos.
        assertEquals(1, pager.getAdapter().getCount());
        layout(pictures);
        // Lays the viewer out first so the pager's page exists, then taps its image, which must
        // close the screen.
        pager.getChildAt(0).findViewById(R.id.iv_pic).performClick();
        assertTrue("a tap closes the picture", pictures.isFinishing());
    }

    /**
     * Scans the whole received list and keeps overwriting the match, so the newest message of that
     * type wins; it returns null when none has arrived.
     */
    private static JsonObject lastOfType(ChatPeer peer, String type) {
        JsonObject found = null;
        for (JsonObject e : peer.received()) {
            if (type.equals(e.get("type").getAsString())) {
                found = e;
            }
        }
        return found;
    }

    /** Finds the picture view of an image message (a QDImageView) in a row. */
    private static final class ViewGroupFinder {
        /**
         * Depth-first search: returns the view itself if it is a visible QDImageView, otherwise
         * the first match among its children in order, otherwise null.
         */
        View find(View v) {
            if (v instanceof com.qd.kit.view.QDImageView && v.getVisibility() == View.VISIBLE) {
                return v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    View f = find(((android.view.ViewGroup) v).getChildAt(i));
                    if (f != null) {
                        return f;
                    }
                }
            }
            return null;
        }
    }
}
