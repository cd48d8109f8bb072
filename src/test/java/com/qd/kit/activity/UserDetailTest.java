/*
 * Opens a friend's profile from the contact list and runs its actions against the test server:
 * setting a remark, starting a chat, sharing the card, blocking and unblocking, and deleting the
 * friend. Each server-side change is awaited with waitFor. The chat and share intents are taken
 * from Robolectric's record of started activities instead of being opened.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.qd.kit.fragment.QDContactFragment;

import org.junit.Test;

/**
 * A friend's profile (QDUserDetailActivity): remark (linkmans/set), chat, share the card,
 * blacklist on and off (users/set_block, remove_block), delete the friend (linkmans/delete).
 */
public class UserDetailTest extends AppTestBase {

    @Test
    public void remarkChatCardBlacklistAndDelete() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        server.addAccount("bob", "bob123", "Bob", "13900000001");
        server.makeFriends("demo", "bob");
        QDMainActivity_ main = logIn("demo", "demo123");
        click(main, R.id.contact_tab);
        ListView contacts = fragment(main, QDContactFragment.class).getView().findViewById(R.id.list_view);
        // Row 3 is Bob because the list starts with the new-friends row, the groups row and the B
        // section header.
        clickRow(contacts, 3);
        final QDUserDetailActivity_ detail = waitForScreen(QDUserDetailActivity_.class);
        assertTrue(textOf(detail.getWindow().getDecorView()).contains("Bob"));

        click(detail, R.id.remarkRow);
        type(detail, R.id.message_et, "Bobby");
        click(detail, R.id.tv_input_confirm);
        waitFor("the remark on the server", () -> "Bobby".equals(server.remark("demo", "bob")));
        // The remark row's right-hand text shows the new remark once the server has it.
        assertEquals("Bobby", ((TextView) detail.findViewById(R.id.remarkRow).findViewById(R.id.right)).getText().toString());

        click(detail, R.id.btnChat);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(QDPersonChatActivity_.class.getName(), chat.getComponent().getClassName());
        assertEquals("bob", chat.getStringExtra("chatId"));
        // The chat is titled with the remark, not with the account's display name Bob.
        assertEquals("Bobby", chat.getStringExtra("chatName"));

        click(detail, R.id.shareCardRow);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(QDSelectionActivity_.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra("isForward", false));
        // Bob is in the excluded list, so his own card cannot be forwarded to him.
        assertTrue(share.getStringArrayListExtra("excludedList").contains("bob"));

        // The same switch toggles both ways: this first tap blocks and the second one below
        // unblocks.
        click(detail.findViewById(R.id.blacklistRow), R.id.check_able);
        waitFor("Bob blocked", () -> server.hasBlocked("demo", "bob"));
        waitFor("the blocked toast", () -> "已加入黑名单".equals(latestToast()));
        click(detail.findViewById(R.id.blacklistRow), R.id.check_able);
        waitFor("Bob unblocked", () -> !server.hasBlocked("demo", "bob"));

        click(detail, R.id.btnMore);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        // The delete item sits in a popup window, not in the activity's views, so it is found
        // through the latest popup. The confirmation that follows is pressed by its text.
        menu.getContentView().findViewById(R.id.deleteItem).performClick();
        idle();
        clickText(detail, "删除好友");
        waitFor("the friend deleted", () -> !server.areFriends("demo", "bob"));
        // A successful delete also finishes the profile screen.
        waitFor("the profile closed", detail::isFinishing);
    }

    private static void click(android.view.View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }
}
