/*
 * Records and sends a voice message by holding the talk button, checks that a too-short hold sends
 * nothing, then plays a voice message from Bob. While the button is held, the test writes known
 * bytes into the newest file in the voice folder and advances the main looper's clock. On release
 * the app uploads the file, and Bob receives an audio message whose duration is the seconds held.
 * For playback the received file must first be downloaded and given a length in Robolectric's
 * media player. The bubble then stays disabled until the clip ends.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.eldanix.base.config.QDStorePath;
import com.eldanix.base.database.QDMessageDao;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qd.kit.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/**
 * Hold-to-talk. Holding the voice button records (MediaRecorder) until it is
 * released; a recording of at least a second is uploaded and sent with its length, a shorter one
 * is dropped. A received voice message plays on a tap. The microphone and the decoder are devices:
 * the test writes what the microphone would have recorded into the recorder's file, and tells
 * Robolectric's media player the received message's length.
 */
public class VoiceMessageTest extends ChatTestBase {

    @Test
    public void holdToTalkAndPlay() throws Exception {
        server.addAccount("alice", "alice123", "Alice", "");
        server.addAccount("bob", "bob123", "Bob", "");
        server.makeFriends("alice", "bob");
        final ChatPeer bob = peer("bob", "bob123");
        final QDMainActivity_ main = logIn("alice", "alice123");
        bob.sendText("alice", "call me");
        final QDPersonChatActivity_ chat = openChat(main, "call me", QDPersonChatActivity_.class);
        final ListView messages = ((PullToRefreshListView) chat.findViewById(R.id.lv_demo_list)).getRefreshableView();

        // The keyboard icon switches the input bar to the talk button.
        click(chat, R.id.keyboard_icon);
        Button talk = chat.findViewById(R.id.voice_btn);
        assertEquals(View.VISIBLE, talk.getVisibility());
        assertEquals("按住 说话", talk.getText().toString());
        touch(talk, MotionEvent.ACTION_DOWN);
        assertEquals("松开 结束", talk.getText().toString());
        byte[] voice = new byte[1500];
        Arrays.fill(voice, (byte) 7);
        // The bytes are written while the button is still held, so they are in the file before the
        // release uploads it.
        Files.write(newest(QDStorePath.MSG_VOICE_PATH).toPath(), voice);
        // Three seconds of main-looper time give the duration 3 sent to Bob and the 3" label in
        // the chat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        touch(talk, MotionEvent.ACTION_UP);
        assertEquals("按住 说话", talk.getText().toString());
        waitFor("bob gets the voice message", () -> !bob.received().isEmpty()
                && "audio".equals(bob.received().get(bob.received().size() - 1).get("type").getAsString()));
        JsonObject file = bob.received().get(bob.received().size() - 1).getAsJsonObject("file");
        assertEquals(3, file.get("duration").getAsInt());
        assertArrayEquals(voice, bob.download(file.get("url").getAsString()));
        assertTrue(shows(chat, "3\""));

        int received = bob.received().size();
        touch(talk, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(talk, MotionEvent.ACTION_UP);
        assertEquals("说话时间太短", latestToast());
        // Real time passes before the count is compared, so any send from the short hold would
        // have reached Bob.
        Thread.sleep(500);
        assertEquals(received, bob.received().size());

        JsonObject upload = bob.upload("hello.amr", new byte[800]);
        upload.addProperty("duration", 2);
        bob.sendFile("alice", "audio", "[语音]", upload);
        waitFor("bob's voice message", () -> rowOf(chat, messages, "2\"") != null);
        // The received voice file is expected under the voice folder with its sent name. The wait
        // below checks that Bob's stored message points at that path before it is played.
        final File saved = new File(QDStorePath.MSG_VOICE_PATH, "hello.amr");
        waitFor("the voice message downloaded", () -> QDMessageDao.getInstance().getMessagesByAccount("bob").stream()
                .anyMatch(m -> m.getFilePath() != null && saved.equals(new File(m.getFilePath()))));
        // Registers a 2000 ms length for that path, so idling 2500 ms afterwards carries playback
        // past the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        View bubble = findText(rowOf(chat, messages, "2\""), "2\"");
        // The label itself may not take clicks, so the loop walks up to the nearest ancestor that
        // has a click listener.
        while (!bubble.hasOnClickListeners()) {
            bubble = (View) bubble.getParent();
        }
        bubble.performClick();
        // The bubble is disabled while playing and enabled again at the end; that is what the two
        // checks read.
        assertFalse("playing", bubble.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue("played to the end", bubble.isEnabled());
    }

    /**
     * Sends one touch at (10, 10) with down time and event time both now, recycles the event, then
     * runs the main looper's due work so the button's text and recording state update before the
     * next check.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The file the recorder writes to: the newest in the folder. */
    private static File newest(String dir) {
        File newest = null;
        for (File f : new File(dir).listFiles()) {
            // Compares names, not modification times: the file whose name sorts greatest wins,
            // whatever its extension. An empty folder fails the assertion.
            if (newest == null || f.getName().compareTo(newest.getName()) > 0) {
                newest = f;
            }
        }
        assertTrue("no recording file in " + dir, newest != null);
        return newest;
    }
}
