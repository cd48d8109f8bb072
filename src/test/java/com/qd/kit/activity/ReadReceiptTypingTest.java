/*
 * One test plays alice in the app while bob is a separate ChatPeer that records the pushes he
 * gets. It checks each receipt and typing event in both directions by reading bob's recorded
 * pushes as JSON, alice's row badges and the chat title, and, for the group, the read mark stored
 * on the stub server. The two static helpers turn a push into a JsonObject and a message row into
 * its visible badge text.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanix.base.command.response.QDResponse;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qd.kit.R;

import org.junit.Test;

import java.time.Duration;

/**
 * Read receipts and the typing indicator. Opening a chat sends a read receipt
 * (603) that reaches the sender (801); the friend's receipt marks the user's message read; in a
 * group, a message read in the open chat goes back to the server (448). The friend's typing
 * notice (805) shows in the title for 5 s, and typing here sends one (128).
 */
public class ReadReceiptTypingTest extends ChatTestBase {

    @Test
    public void receiptsAndTyping() throws Exception {
        server.addAccount("alice", "alice123", "Alice", "");
        server.addAccount("bob", "bob123", "Bob", "");
        server.makeFriends("alice", "bob");
        // The group is created now but used only at the end. It is made before login so alice's
        // session already knows it.
        final String gid = server.createGroup("bob", "Trip", "alice");
        final ChatPeer bob = peer("bob", "bob123");
        final QDMainActivity_ main = logIn("alice", "alice123");

        bob.sendText("alice", "ping");
        final QDPersonChatActivity_ chat = openChat(main, "ping", QDPersonChatActivity_.class);
        // Opening the chat through its "ping" row is what sends the receipt. Bob's first 801 push
        // must name alice as the receiver and count exactly the one unread message.
        waitFor("bob told that alice read it", () -> !bob.pushes(801).isEmpty());
        JsonObject receipt = json(bob.pushes(801).get(0));
        assertEquals("alice", receipt.get("recvid").getAsString());
        assertEquals(1, receipt.get("msgnum").getAsInt());

        // Only typing into the input field, before anything is sent, makes alice's client send the
        // typing notice that bob gets as push 805.
        type(chat, R.id.input_edt, "pong");
        waitFor("bob told that alice is typing", () -> !bob.pushes(805).isEmpty());
        JsonObject typing = json(bob.pushes(805).get(0));
        assertEquals("writing", typing.getAsJsonObject("content").get("optype").getAsString());
        assertEquals("alice", typing.getAsJsonObject("from").get("id").getAsString());
        click(chat, R.id.finish_btn);
        final ListView messages = ((PullToRefreshListView) chat.findViewById(R.id.lv_demo_list)).getRefreshableView();
        // The condition waits for two things: bob must have the text, and the row must have a
        // visible badge. The badge helper returns null while the row is missing or its badge is
        // hidden, so polling goes on instead of throwing.
        waitFor("pong delivered", () -> bob.texts().contains("pong") && badge(rowOf(chat, messages, "pong")) != null);
        // Until bob reports it read, the badge shows the string qd_message_read. After his receipt
        // the same badge must change to qd_message_sent.
        assertEquals(chat.getString(R.string.qd_message_read), badge(rowOf(chat, messages, "pong")));
        bob.markRead(bob.received().get(0));
        waitFor("pong shown as read by bob", () -> chat.getString(R.string.qd_message_sent).equals(badge(rowOf(chat, messages, "pong"))));

        final TextView status = chat.findViewById(R.id.title_right);
        // The title's text before the notice is kept so the test can check that the title goes
        // back to exactly this text.
        String online = status.getText().toString();
        bob.typing("alice");
        waitFor("the typing notice in the title", () -> "正在输入...".equals(status.getText().toString()));
        // Moving the main looper 6 s ahead passes the 5 s the typing notice stays in the title, so
        // the delayed restore has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(online, status.getText().toString());
        chat.finish();

        bob.sendGroupText(gid, "who is coming?");
        openChat(main, "who is coming?", QDGroupChatActivity_.class);
        // Opening the group chat through its row marks one message read on the server.
        waitFor("alice's group read mark on the server", () -> server.groupReadMark(gid, "alice") == 1);
        bob.sendGroupText(gid, "me");
        // A second message that arrives while the group chat is still open must also be reported,
        // raising the mark from 1 to 2 without opening the chat again.
        waitFor("the message read in the open group chat", () -> server.groupReadMark(gid, "alice") == 2);
    }

    /**
     * Parses the push's content string with the app's shared Gson instance, so the same parsing
     * settings are used as in the app.
     */
    private static JsonObject json(QDResponse push) {
        return com.eldanix.base.http.QDGson.getGson().fromJson(push.getContent(), JsonObject.class);
    }

    /**
     * Returns null both for a row not on screen and for a hidden badge, so callers can poll with
     * equals and null checks.
     */
    private static String badge(View row) {
        if (row == null) {
            return null;
        }
        TextView badge = row.findViewById(R.id.tv_badge);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }
}
