/*
 * Checks that messages sent to a user before she logs in reach her conversation list. A peer sends
 * two direct messages and one group message first. After login there must be a row for each
 * conversation with its unread count, plus the tab total.
 */
package com.qd.kit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qd.kit.R;
import com.qd.kit.activity.ChatPeer;
import com.qd.kit.activity.ChatTestBase;
import com.qd.kit.activity.QDMainActivity_;

import org.junit.Test;

/**
 * Messages sent while the user was offline (one-to-one and in a group) are fetched
 * after login (OLF 600 and GOLF 464) and show in the conversation list with their unread counts.
 */
public class OfflineMessagesTest extends ChatTestBase {

    @Test
    public void messagesWhileOffline() throws Exception {
        server.addAccount("alice", "alice123", "Alice", "");
        server.addAccount("bob", "bob123", "Bob", "");
        server.makeFriends("alice", "bob");
        // Bob creates the group with Alice as a member, so his group message is also unread for
        // her.
        String gid = server.createGroup("bob", "Trip", "alice");
        ChatPeer bob = peer("bob", "bob123");
        bob.sendText("alice", "are you there?");
        // Keeps the two sends apart in time; the row is then looked up by the later text, "call
        // me".
        Thread.sleep(5);
        bob.sendText("alice", "call me");
        bob.sendGroupText(gid, "tickets booked");

        final QDMainActivity_ main = logIn("alice", "alice123");
        final ListView sessions = main.findViewById(R.id.list_view);
        waitFor("the offline messages in the conversation list",
                () -> rowOf(main, sessions, "call me") != null && rowOf(main, sessions, "tickets booked") != null);
        assertTrue(findText(rowOf(main, sessions, "call me"), "Bob") != null);
        assertEquals("2", ((TextView) rowOf(main, sessions, "call me").findViewById(R.id.tv_badge)).getText().toString());
        View groupRow = rowOf(main, sessions, "tickets booked");
        assertTrue(findText(groupRow, "Trip") != null);
        assertEquals("1", ((TextView) groupRow.findViewById(R.id.tv_badge)).getText().toString());
        // The message tab badge sums the rows: 2 from Bob plus 1 from the group gives 3.
        assertEquals("3", ((TextView) main.findViewById(R.id.msg_badge)).getText().toString());
    }
}
