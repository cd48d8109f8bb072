/*
 * Sends a short video from a chat and plays it back, with Alice in the app and Bob as a second
 * client. The shoot screen is reached through the more panel and a two-item choice dialog, then
 * built from the intent the chat started. A hold that ends too soon shows a refusal dialog. A
 * longer hold, whose file the test fills with known bytes, is confirmed and returned to the chat
 * as a result. Bob must receive a video message with matching duration and bytes, and tapping it
 * in the chat opens the player on the local copy.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.eldanix.base.config.QDStorePath;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qd.kit.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/**
 * A short video recorded in QDShootActivity (hold the record button; result 1003
 * with the file and its length) is uploaded and sent, and plays in QDPlayVideoActivity. A clip
 * under a second is refused. The camera is a device: the test writes what it would have recorded
 * into the recorder's file, and Robolectric's video view stands in for the player.
 */
public class VideoMessageTest extends ChatTestBase {

    @Test
    public void recordSendAndPlay() throws Exception {
        server.addAccount("alice", "alice123", "Alice", "");
        server.addAccount("bob", "bob123", "Bob", "");
        server.makeFriends("alice", "bob");
        final ChatPeer bob = peer("bob", "bob123");
        final QDMainActivity_ main = logIn("alice", "alice123");
        bob.sendText("alice", "show me");
        final QDPersonChatActivity_ chat = openChat(main, "show me", QDPersonChatActivity_.class);
        final ListView messages = ((PullToRefreshListView) chat.findViewById(R.id.lv_demo_list)).getRefreshableView();

        click(chat, R.id.voice_switch_icon);
        ((View) findText(chat, "拍摄").getParent()).performClick();
        // The shoot entry opens a list dialog. Item 1 is clicked through the list itself so that
        // the dialog's item listener runs.
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = choice.getListView();
        assertEquals("录像", choices.getAdapter().getItem(1).toString());
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        idle();
        // The shoot screen is built from the very intent the chat started, so its result can later
        // be returned against that same request.
        Intent request = started(QDShootActivity.class);
        QDShootActivity shoot = Robolectric.buildActivity(QDShootActivity.class, request).setup().get();
        View record = shoot.findViewById(R.id.record_button);

        touch(record, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // This hold lasts 600 + 500 ms with nothing written and ends in the too-short dialog. The
        // second hold below lasts 600 ms plus 2 s and is sent with duration 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(record, MotionEvent.ACTION_UP);
        AlertDialog tooShort = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("too short", findText(tooShort.getWindow().getDecorView(), "录制时间太短") != null);
        tooShort.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Once the dialog is dismissed the record button is visible again, ready for another try.
        assertEquals(View.VISIBLE, record.getVisibility());

        touch(record, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        byte[] video = new byte[4000];
        Arrays.fill(video, (byte) 9);
        // The newest .mp4 in the video folder is taken to be the recorder's output. Filling it
        // with known bytes lets the upload be compared byte for byte.
        Files.write(newest(QDStorePath.MSG_VIDEO_PATH).toPath(), video);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(record, MotionEvent.ACTION_UP);
        // The confirm control is expected to be visible once the long enough hold ends.
        assertEquals(View.VISIBLE, shoot.findViewById(R.id.cropSure).getVisibility());
        click(shoot, R.id.cropSure);
        // Delivers the shoot screen's result to the chat for the request that started it, which
        // triggers the upload and send.
        returnResult(chat, request, shoot);

        waitFor("bob gets the video", () -> !bob.received().isEmpty()
                && "video".equals(bob.received().get(bob.received().size() - 1).get("type").getAsString()));
        JsonObject file = bob.received().get(bob.received().size() - 1).getAsJsonObject("file");
        assertEquals(2, file.get("duration").getAsInt());
        // Bob downloads the same 4000 bytes the test wrote, so the uploaded file is the recorder's
        // file.
        assertArrayEquals(video, bob.download(file.get("url").getAsString()));

        // Lays out the chat so the list has child views. The loop only searches rows that exist as
        // children and stops at the first one whose play icon is visible.
        layout(chat);
        View play = null;
        for (int i = 0; i < messages.getChildCount() && play == null; i++) {
            View p = messages.getChildAt(i).findViewById(R.id.iv_play);
            if (p != null && p.getVisibility() == View.VISIBLE) {
                play = p;
            }
        }
        assertTrue("the video in the chat", play != null);
        ((View) play.getParent()).performClick();
        // Tapping the play icon's parent, the video bubble, starts the player screen.
        Intent watch = started(QDPlayVideoActivity_.class);
        QDPlayVideoActivity_ player = open(QDPlayVideoActivity_.class, watch);
        VideoView videoView = player.findViewById(R.id.surfaceView);
        ShadowVideoView shadowVideo = shadowOf(videoView);
        // The player reads a local file under the video folder that holds the same bytes that were
        // sent.
        assertTrue(shadowVideo.getVideoPath().startsWith(QDStorePath.MSG_VIDEO_PATH));
        assertArrayEquals(video, Files.readAllBytes(new File(shadowVideo.getVideoPath()).toPath()));
        // The video view does not prepare on its own here. Calling its listener by hand lets the
        // player start playback, which puts the shadow in START.
        shadowVideo.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());
    }

    /**
     * Sends one touch at (10, 10) with down time and event time both now, recycles the event, then
     * runs the main looper's due work so the touch's posted handlers take effect.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks the .mp4 with the latest modification time; on a tie the later file in the listing
     * wins. A folder with no .mp4 fails the assertion.
     */
    private static File newest(String dir) {
        File newest = null;
        for (File f : new File(dir).listFiles()) {
            if (f.getName().endsWith(".mp4") && (newest == null || f.lastModified() >= newest.lastModified())) {
                newest = f;
            }
        }
        assertTrue("no recording file in " + dir, newest != null);
        return newest;
    }
}
