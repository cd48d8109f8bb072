/*
 * Before alice logs in, bob sends "secret", revokes it and sends "first", so the chat opens with a
 * revoke fetched among the offline messages and "first" still showing. The test then copies and
 * deletes "first" through the long-press menu, sends and revokes "oops", and sends "see this" and
 * forwards it to Carol through the selection screen. Finally it checks a revoke from bob while the
 * chat is open. Bob and Carol are ChatPeer clients logged in to the server, used to send messages
 * and to read what they received.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eldanix.base.bean.QDMessage;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qd.kit.R;

import org.junit.Test;

/**
 * The long-press menu of a message: copy, delete, revoke (617; the friend gets
 * the revoke notice) and forward to another friend (QDSelectionActivity, result 1020). A friend's
 * revoke shows in the open chat; a revoke fetched with the messages around it (no conversation yet)
 * does not stop the rest of them.
 */
public class MessageActionsTest extends ChatTestBase {

    @Test
    public void messageMenu() throws Exception {
        server.addAccount("alice", "alice123", "Alice", "");
        server.addAccount("bob", "bob123", "Bob", "");
        server.addAccount("carol", "carol123", "Carol", "");
        server.makeFriends("alice", "bob");
        server.makeFriends("alice", "carol");
        final ChatPeer bob = peer("bob", "bob123");
        final ChatPeer carol = peer("carol", "carol123");
        QDMessage secret = bob.sendText("alice", "secret");
        bob.revoke(secret);
        bob.sendText("alice", "first");
        final QDMainActivity_ main = logIn("alice", "alice123");
        // The chat is opened from the list row showing "first", so its presence shows that the
        // revoked "secret" did not stop the later message.
        final QDPersonChatActivity_ chat = openChat(main, "first", QDPersonChatActivity_.class);
        final ListView messages = ((PullToRefreshListView) chat.findViewById(R.id.lv_demo_list)).getRefreshableView();

        menu(chat, messages, "first", "复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("first", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", latestToast());

        menu(chat, messages, "first", "删除");
        // Deleting is checked only on screen: the row for "first" is gone.
        assertNull(rowOf(chat, messages, "first"));

        type(chat, R.id.input_edt, "oops");
        click(chat, R.id.finish_btn);
        waitFor("oops delivered", () -> bob.texts().contains("oops"));
        // The revoke is tried only once tv_badge shows "oops" as sent, so the menu acts on the row
        // in that state.
        waitFor("oops shown as sent", () -> rowOf(chat, messages, "oops").findViewById(R.id.tv_badge).getVisibility() == View.VISIBLE);
        menu(chat, messages, "oops", "撤回");
        waitFor("the revoke shown", () -> rowOf(chat, messages, "您撤回了一条消息") != null);
        assertNull(rowOf(chat, messages, "oops"));
        waitFor("bob gets the revoke notice", () -> revokeNotice(bob) != null);
        // The notice names by msgid the last message bob received, which is "oops".
        assertEquals(bob.received().get(bob.received().size() - 1).get("msgid").getAsString(),
                revokeNotice(bob).getAsJsonObject("content").get("msgid").getAsString());

        type(chat, R.id.input_edt, "see this");
        click(chat, R.id.finish_btn);
        waitFor("see this sent", () -> bob.texts().contains("see this"));
        menu(chat, messages, "see this", "转发");
        Intent forward = started(QDSelectionActivity_.class);
        QDSelectionActivity_ selection = open(QDSelectionActivity_.class, forward);
        View carolRow = findText(selection, "Carol");
        // Climbs from Carol's text to the row that is a direct child of a ListView, so
        // performItemClick gets that row and its position.
        while (!(carolRow.getParent() instanceof ListView)) {
            carolRow = (View) carolRow.getParent();
        }
        ListView friends = (ListView) carolRow.getParent();
        friends.performItemClick(carolRow, friends.getPositionForView(carolRow), 0);
        idle();
        // tv_confirm sends the forward. The selection screen closes on its own, and its result is
        // handed back to the chat afterwards.
        click(selection, R.id.tv_confirm);
        waitFor("carol gets the forwarded message", () -> carol.texts().contains("see this"));
        waitFor("the selection screen closed", selection::isFinishing);
        returnResult(chat, forward, selection);

        QDMessage typo = bob.sendText("alice", "tpyo");
        waitFor("bob's typo", () -> rowOf(chat, messages, "tpyo") != null);
        bob.revoke(typo);
        // A revoke by the friend shows the friend's name, "Bob撤回了一条消息", instead of "您撤回了一条消息".
        waitFor("bob's revoke shown", () -> rowOf(chat, messages, "Bob撤回了一条消息") != null);
        assertNull(rowOf(chat, messages, "tpyo"));
    }

    /** Long-presses the message showing text and taps the menu item. */
    private static void menu(QDPersonChatActivity_ chat, ListView messages, String text, String item) {
        View bubble = findText(rowOf(chat, messages, text), text);
        // performLongClick returns true only if a long-click listener handled the press.
        assertTrue(bubble.performLongClick());
        idle();
        // The menu is a PopupWindow, found as the shadow application's latest popup; the idle
        // after the long press lets it show.
        PopupWindow popup = shadowOf(chat.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        findText(popup.getContentView(), item).performClick();
        idle();
    }

    private static JsonObject revokeNotice(ChatPeer peer) {
        // Returns the peer's notice of type "user_cancelmsg", or null until one arrives, which is
        // what the wait above polls for.
        return peer.notice("user_cancelmsg");
    }
}
