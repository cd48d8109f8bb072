/*
 * Alice logs in while a second client for Bob uploads a 3000-byte file and sends it to her. The
 * test then taps the file's bubble twice: the first tap downloads the file, and the second starts
 * the player intent, which the test launches itself with Robolectric. Between the two taps the
 * length is registered for the downloaded path with the metadata and media-player shadows, which
 * the player reads. Playback time moves only when the main looper is idled, so each idleFor call
 * decides what the elapsed text shows.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanix.base.config.QDStorePath;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qd.kit.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/**
 * An audio file received in a chat is downloaded on a tap and, tapped again,
 * plays in QDPlayMusicActivity (length, elapsed time, pause, play again after the screen paused).
 * Robolectric's media shadows stand in for the decoder: the test tells them the file's length.
 */
public class MusicFileTest extends ChatTestBase {

    @Test
    public void playAReceivedSong() throws Exception {
        server.addAccount("alice", "alice123", "Alice", "");
        server.addAccount("bob", "bob123", "Bob", "");
        server.makeFriends("alice", "bob");
        ChatPeer bob = peer("bob", "bob123");
        final QDMainActivity_ main = logIn("alice", "alice123");
        bob.sendFile("alice", "file", "[文件]", bob.upload("song.mp3", new byte[3000]));
        final QDPersonChatActivity_ chat = openChat(main, "Bob", QDPersonChatActivity_.class);
        final ListView messages = ((PullToRefreshListView) chat.findViewById(R.id.lv_demo_list)).getRefreshableView();

        View bubble = findText(rowOf(chat, messages, "song.mp3"), "song.mp3");
        // Climbs from the file-name text to the first ancestor whose parent is a FrameLayout; that
        // ancestor is the view that is clicked, both here and for the second tap.
        while (!(bubble.getParent() instanceof android.widget.FrameLayout)) {
            bubble = (View) bubble.getParent();
        }
        bubble.performClick();
        // The row is looked up again on each poll, and the bubble counts as downloaded once it
        // carries the 已下载 label.
        waitFor("the song downloaded", () -> findText(rowOf(chat, messages, "song.mp3"), "已下载") != null);
        String path = new File(QDStorePath.MSG_FILE_PATH, "song.mp3").getPath();
        // 65000 ms is 1:05, so the remaining-time text reads like "- 1:05"; the check below only
        // pins the prefix "- 1:0".
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        // The MediaInfo gives a duration of 65000 ms and a preparation delay of 0, so playback can
        // start without waiting.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(65000, 0));
        bubble.performClick();

        // The chat only records the intent; the player is built from it, and its filePath extra
        // must be the downloaded file's path.
        Intent play = started(QDPlayMusicActivity_.class);
        assertEquals(path, play.getStringExtra("filePath"));
        ActivityController<QDPlayMusicActivity_> screen = Robolectric.buildActivity(QDPlayMusicActivity_.class, play).setup();
        QDPlayMusicActivity_ player = screen.get();
        TextView elapsed = player.findViewById(R.id.elapsedText);
        String remaining = ((TextView) player.findViewById(R.id.remainingText)).getText().toString();
        assertTrue("the length of the song: " + remaining, remaining.startsWith("- 1:0"));
        // After 2.5 s of looper time the elapsed text should be 0:01 or 0:02, that is, it starts
        // with 0:0 but is no longer 0:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue("plays: " + elapsed.getText(), elapsed.getText().toString().startsWith("0:0")
                && !"0:00".equals(elapsed.getText().toString()));
        click(player, R.id.playButton);
        // Snapshot taken right after pausing; two more seconds of looper time must leave it
        // unchanged.
        String paused = elapsed.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("paused", paused, elapsed.getText().toString());

        // the screen paused (display off) and back: play goes on from there
        screen.pause().resume();
        // After the pause and resume cycle, play continues; progress is shown only by the text
        // differing from the paused snapshot.
        click(player, R.id.playButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("plays again: " + elapsed.getText(), !paused.equals(elapsed.getText().toString()));
    }
}
