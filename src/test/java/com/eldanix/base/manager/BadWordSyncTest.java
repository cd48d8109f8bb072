package com.eldanix.base.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qd.kit.R;
import com.qd.kit.activity.ChatPeer;
import com.qd.kit.activity.ChatTestBase;
import com.qd.kit.activity.QDMainActivity_;
import com.qd.kit.activity.QDPersonChatActivity_;

import org.junit.Test;

import java.time.Duration;

/**
 * The bad-word list comes after login (GBW 280, answered by push 852) and masks
 * the words in sent text; the next request (here after a dropped connection and the automatic
 * re-login) carries the saved list version, so the server need not send the list again, and the
 * words stay masked.
 */
public class BadWordSyncTest extends ChatTestBase {

    @Test
    public void badWordListSync() throws Exception {
        server.addAccount("alice", "alice123", "Alice", "");
        server.addAccount("bob", "bob123", "Bob", "");
        server.makeFriends("alice", "bob");
        server.addBadWord("笨蛋", 1);
        final ChatPeer bob = peer("bob", "bob123");
        final QDMainActivity_ main = logIn("alice", "alice123");
        assertEquals("no list version saved before the first sync", "", server.lastBadWordSyncId());

        server.dropConnection("alice");
        waitFor("alice offline", () -> !server.isOnline("alice"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor("the automatic re-login", () -> server.isOnline("alice"));
        waitFor("the second bad-word request", () -> "2".equals(server.lastBadWordSyncId()));

        bob.sendText("alice", "hi");
        QDPersonChatActivity_ chat = openChat(main, "hi", QDPersonChatActivity_.class);
        type(chat, R.id.input_edt, "别当笨蛋");
        click(chat, R.id.finish_btn);
        waitFor("the masked text", () -> bob.texts().contains("别当**"));
    }
}
