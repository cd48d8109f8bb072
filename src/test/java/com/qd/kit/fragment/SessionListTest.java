/*
 * Exercises the conversation list as messages arrive live. Two peers log in alongside Alice and
 * send to her, and the test checks the badges and the row order. It then pins and unpins a row,
 * deletes one and opens a chat. Finally a later message must bring the deleted conversation back,
 * while Bob's messages, read in the chat, lose their badge.
 */
package com.qd.kit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.qd.kit.R;
import com.qd.kit.activity.ChatPeer;
import com.qd.kit.activity.ChatTestBase;
import com.qd.kit.activity.QDMainActivity_;
import com.qd.kit.activity.QDPersonChatActivity_;

import org.junit.Test;

/**
 * The conversation list (QDMsgFragment). New messages show up with unread
 * badges (per row and on the message tab); a row is pinned to the top and unpinned, deleted, and
 * opened; opening a chat reads its messages, which the next refresh shows.
 */
public class SessionListTest extends ChatTestBase {

    @Test
    public void conversationList() throws Exception {
        server.addAccount("alice", "alice123", "Alice", "");
        server.addAccount("bob", "bob123", "Bob", "");
        server.addAccount("carol", "carol123", "Carol", "");
        server.makeFriends("alice", "bob");
        server.makeFriends("alice", "carol");
        ChatPeer bob = peer("bob", "bob123");
        ChatPeer carol = peer("carol", "carol123");
        final QDMainActivity_ main = logIn("alice", "alice123");
        final ListView sessions = main.findViewById(R.id.list_view);

        bob.sendText("alice", "one");
        Thread.sleep(5);
        bob.sendText("alice", "two");
        // Rows are found by their shown text; Bob's row is found by "two", the later of his
        // messages.
        waitFor("bob's two messages", () -> rowOf(main, sessions, "two") != null);
        carol.sendText("alice", "hello");
        waitFor("carol's message", () -> rowOf(main, sessions, "hello") != null);
        assertEquals("2", badge(rowOf(main, sessions, "Bob")));
        assertEquals("1", badge(rowOf(main, sessions, "Carol")));
        // The tab badge is the sum of the rows: 2 + 1 = 3.
        assertEquals("3", ((TextView) main.findViewById(R.id.msg_badge)).getText().toString());
        // Carol sent last, so with nothing pinned her row is at position 0.
        assertEquals("the newest conversation comes first", 0, sessions.getPositionForView(rowOf(main, sessions, "Carol")));

        menu(main, sessions, "Bob", "置顶");
        assertEquals("a pinned conversation comes first", 0, sessions.getPositionForView(rowOf(main, sessions, "Bob")));
        assertEquals(View.VISIBLE, rowOf(main, sessions, "Bob").findViewById(R.id.iv_flag).getVisibility());
        menu(main, sessions, "Bob", "取消置顶");
        // Once unpinned, Bob falls back behind Carol, whose message is newer.
        assertEquals(0, sessions.getPositionForView(rowOf(main, sessions, "Carol")));
        assertTrue(rowOf(main, sessions, "Bob").findViewById(R.id.iv_flag).getVisibility() != View.VISIBLE);

        menu(main, sessions, "Carol", "删除");
        assertNull(rowOf(main, sessions, "Carol"));

        View bobRow = rowOf(main, sessions, "Bob");
        sessions.performItemClick(bobRow, sessions.getPositionForView(bobRow), 0);
        // Tapping the row starts the person chat; the started intent is used to build that
        // activity so its contents can be checked.
        QDPersonChatActivity_ chat = open(QDPersonChatActivity_.class, started(QDPersonChatActivity_.class));
        assertTrue(shows(chat, "one"));
        assertTrue(shows(chat, "two"));
        chat.finish();

        carol.sendText("alice", "again");
        waitFor("carol's conversation back with the new message", () -> rowOf(main, sessions, "again") != null);
        assertEquals("bob's messages were read in the chat", null, badge(rowOf(main, sessions, "Bob")));
        // The deleted conversation returns with an unread count of 2, covering "hello" from before
        // the delete and "again".
        assertEquals("carol's two messages are unread", "2", badge(rowOf(main, sessions, "Carol")));
        // Bob's badge is hidden after the chat, so the tab total is 0 + 2 = 2.
        assertEquals("2", ((TextView) main.findViewById(R.id.msg_badge)).getText().toString());
    }

    /** The unread badge of a row, or null when hidden. */
    private static String badge(View row) {
        TextView badge = row.findViewById(R.id.tv_badge);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    /** Swipes the row open and taps one of its menu items. */
    private static void menu(QDMainActivity_ main, ListView sessions, String rowText, String item) {
        SwipeMenuLayout row = (SwipeMenuLayout) rowOf(main, sessions, rowText);
        row.open();
        // The item is found by its title rather than its index, since the pin item reads 置顶 or
        // 取消置顶 depending on the row's state.
        findText(row.getMenuView(), item).performClick();
        idle();
    }
}
