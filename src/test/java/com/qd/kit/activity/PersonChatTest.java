/*
 * Alice logs in while a second client for Bob exchanges messages with her through the stub server.
 * bob.texts() holds what Bob received, and shows, findText and rowOf read what the chat screen
 * displays. The server is reconfigured partway through: a bad word is registered before any send,
 * and a block is set and then cleared. Each step therefore depends on the setting made just before
 * it.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.qd.kit.R;

import org.junit.Test;

/**
 * One-to-one text chat. A friend's message arrives (push 800, fetch 602, ack 604)
 * and opens from the conversation list; the reply goes out (601) with its bad words masked, an
 * emoji goes out from the emoji panel, and a send the server refuses shows as failed and goes
 * out when tapped once the server takes it.
 */
public class PersonChatTest extends ChatTestBase {

    @Test
    public void chatWithAFriend() throws Exception {
        server.addAccount("alice", "alice123", "Alice", "");
        server.addAccount("bob", "bob123", "Bob", "");
        server.makeFriends("alice", "bob");
        // The word is registered before the reply is typed, so the reply reaches Bob with those
        // two characters replaced by ** (你是笨蛋吗 becomes 你是**吗).
        server.addBadWord("笨蛋", 1);
        ChatPeer bob = peer("bob", "bob123");
        final QDMainActivity_ main = logIn("alice", "alice123");

        bob.sendText("alice", "hi alice");
        final QDPersonChatActivity_ chat = openChat(main, "hi alice", QDPersonChatActivity_.class);
        assertEquals("Bob", ((android.widget.TextView) chat.findViewById(R.id.title_text)).getText().toString());
        assertTrue(shows(chat, "hi alice"));
        bob.sendText("alice", "see www.example.com");
        waitFor("the link message", () -> shows(chat, "see www.example.com"));
        // The bare domain in the message must be turned into exactly one link span.
        assertEquals(1, findText(chat, "see www.example.com").getUrls().length);

        type(chat, R.id.input_edt, "你是笨蛋吗");
        click(chat, R.id.finish_btn);
        waitFor("bob receives the masked text", () -> bob.texts().contains("你是**吗"));
        assertTrue(shows(chat, "你是**吗"));
        // A successful send empties the input field.
        assertEquals("", ((android.widget.TextView) chat.findViewById(R.id.input_edt)).getText().toString());

        click(chat, R.id.emoji_icon);
        View firstEmoji = ((android.view.ViewGroup) chat.findViewById(R.id.panel_container)).getChildAt(0);
        // Lays the chat out so the emoji page has its children before its first child is clicked.
        layout(chat);
        ((android.view.ViewGroup) firstEmoji).getChildAt(0).performClick();
        click(chat, R.id.finish_btn);
        // The first emoji goes out as its bracketed text form, [微笑], which is what Bob's client
        // sees.
        waitFor("bob receives the emoji", () -> bob.texts().contains("[微笑]"));

        // While Bob blocks Alice, the server refuses her next send, and the row must show the
        // iv_status icon.
        server.setBlocked("bob", "alice", true);
        type(chat, R.id.input_edt, "are you there");
        click(chat, R.id.finish_btn);
        final ListView messages = ((com.handmark.pulltorefresh.library.PullToRefreshListView) chat.findViewById(R.id.lv_demo_list)).getRefreshableView();
        waitFor("the refused message shown as failed", () -> {
            View r = rowOf(chat, messages, "are you there");
            return r != null && r.findViewById(R.id.iv_status).getVisibility() == View.VISIBLE;
        });
        // Confirms the refused text never reached Bob, so the later delivery comes only from the
        // resend.
        assertTrue(!bob.texts().contains("are you there"));

        server.setBlocked("bob", "alice", false);
        // With the block cleared, tapping the status icon sends the same message again.
        rowOf(chat, messages, "are you there").findViewById(R.id.iv_status).performClick();
        waitFor("bob receives the resent message", () -> bob.texts().contains("are you there"));
        waitFor("the message shown as sent", () -> {
            View r = rowOf(chat, messages, "are you there");
            // Sent means the failure icon is hidden and tv_badge is shown, both on the same row.
            return r.findViewById(R.id.iv_status).getVisibility() != View.VISIBLE
                    && r.findViewById(R.id.tv_badge).getVisibility() == View.VISIBLE;
        });
    }
}
