/*
 * Puts applicants on a group's blacklist in two ways and takes them off in the blacklist screen.
 * Carol is first blocked from the requests screen after asking to join a group that needs
 * approval. She is then removed from the blacklist screen, reached through the group chat and its
 * settings. Next, three accounts are blocked on the server directly and the screen is reopened.
 * Two rows are removed one after the other, and the one row left must be the third.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.qd.kit.fragment.QDContactFragment;

import org.junit.Test;

/**
 * The group blacklist (QDGroupBlackActivity): an applicant the owner blocked in the requests screen is
 * listed there and taken off it, two rows at once too.
 */
public class GroupBlacklistTest extends AppTestBase {

    @Test
    public void blockAndUnblockInGroup() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        server.addAccount("bob", "bob123", "Bob", "13900000001");
        server.addAccount("carol", "carol123", "Carol", "13900000002");
        server.addAccount("dave", "dave123", "Dave", "13900000003");
        server.addAccount("erin", "erin123", "Erin", "13900000004");
        final String alpha = server.createGroup("demo", "Alpha", "bob");
        // Join approval makes Carol's request wait in the requests screen instead of adding her.
        server.setJoinApproval(alpha, true);
        QDMainActivity_ main = logIn("demo", "demo123");
        click(main, R.id.contact_tab);
        final ListView contacts = fragment(main, QDContactFragment.class).getView().findViewById(R.id.list_view);

        server.api("groups/request", "group_id", alpha, "account", "carol", "request_reason", "hi");
        // Row 0 of the contacts shows the pending request count as "[1]".
        waitFor("the request badge", () -> textOf(contacts.getAdapter().getView(0, null, contacts)).contains("[1]"));
        clickRow(contacts, 0);
        QDFriendApplyActivity_ applies = waitForScreen(QDFriendApplyActivity_.class);
        ListView requests = applies.findViewById(R.id.listView);
        requests.getAdapter().getView(0, null, requests).findViewById(R.id.bt_block).performClick();
        waitFor("Carol blocked in Alpha", () -> blocks(alpha).contains("carol"));

        applies.finish();
        // Lets the finished screen's work complete before the contact list is tapped again.
        settle();
        clickRow(contacts, 1);
        QDGroupActivity_ groups = waitForScreen(QDGroupActivity_.class);
        // Alpha is the only group, so it is row 0 of page 1 of the groups screen.
        clickRow(GroupListTest.page(groups.<ViewPager>findViewById(R.id.view_pager), 1), 0);
        QDGroupChatActivity_ chat = waitForScreen(QDGroupChatActivity_.class);
        click(chat, R.id.rightView);
        QDGroupSettingActivity_ settings = waitForScreen(QDGroupSettingActivity_.class);
        click(settings, R.id.group_setting_blacklist);
        QDGroupBlackActivity_ black = waitForScreen(QDGroupBlackActivity_.class);
        final ListView list = black.findViewById(R.id.listView);
        // The adapter can still be null until the blacklist has loaded, so null is checked before
        // the count.
        waitFor("the group blacklist", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(textOf(list.getAdapter().getView(0, null, list)).contains("Carol"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.bt_remove).performClick();
        waitFor("Carol off the group blacklist", () -> !blocks(alpha).contains("carol"));
        waitFor("the row gone", () -> list.getAdapter().getCount() == 0);

        // two rows taken off at once: each reply takes off its own row
        for (String who : new String[] {"carol", "dave", "erin"}) {
            // These three are blocked on the server directly, not through the app.
            server.api("groups/set_block", "group_id", alpha, "block_account", who);
        }
        black.finish();
        settle();
        // The screen is reopened so that it loads the three entries.
        click(settings, R.id.group_setting_blacklist);
        final ListView three = waitForScreen(QDGroupBlackActivity_.class).findViewById(R.id.listView);
        waitFor("three blocked", () -> three.getAdapter() != null && three.getAdapter().getCount() == 3);
        // The third row is not removed, so its text is what the list must still show at the end.
        String kept = textOf(three.getAdapter().getView(2, null, three));
        // Both rows are built before any removal, so each button still belongs to its original
        // entry when the other's reply arrives.
        View first = three.getAdapter().getView(0, null, three);
        View second = three.getAdapter().getView(1, null, three);
        first.findViewById(R.id.bt_remove).performClick();
        // The second tap comes only after the server no longer lists Carol.
        waitOnServer("Carol off", () -> !blocks(alpha).contains("carol"));
        second.findViewById(R.id.bt_remove).performClick();
        // After both replies the list must drop to one row, which must be the kept one.
        waitFor("two taken off", () -> three.getAdapter().getCount() == 1);
        assertEquals(kept, textOf(three.getAdapter().getView(0, null, three)));
    }

    /**
     * Returns the server's raw reply for the group's block list; callers only check whether an
     * account name appears in it.
     */
    private String blocks(String gid) {
        return server.api("groups/get_block", "group_id", gid);
    }
}
