/*
 * Drives the app through a server-side script of changes made by others while demo keeps the group
 * settings screen open, and checks that each change reaches that screen, the group list or the
 * chat. The test logs in as demo and opens group Beta (owned by bob, with demo and dave) through
 * contacts, my groups and the chat's settings button. It then fires server API calls and polls the
 * visible views. Later it closes the three screens and opens them again, so the group list and the
 * chat are rebuilt from fresh data.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.qd.kit.fragment.QDContactFragment;

import org.junit.Test;

/**
 * What another member (the owner, Bob) changes reaches this member through the group notices
 * (push 804 / GRM 420): join, nickname, manager, owner, mute, removal, leave, rename, a new group, a notice.
 */
public class GroupChangesTest extends AppTestBase {

    @Test
    public void changesOfOtherMembersShow() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        server.addAccount("bob", "bob123", "Bob", "13900000001");
        server.addAccount("carol", "carol123", "Carol", "13900000002");
        server.addAccount("dave", "dave123", "Dave", "13900000003");
        final String beta = server.createGroup("bob", "Beta", "demo", "dave");
        QDMainActivity_ main = logIn("demo", "demo123");
        click(main, R.id.contact_tab);
        final ListView contacts = fragment(main, QDContactFragment.class).getView().findViewById(R.id.list_view);
        // Row 1 of the contact list opens my groups; the test relies on that position.
        clickRow(contacts, 1);
        QDGroupActivity_ groups = waitForScreen(QDGroupActivity_.class);
        // Beta is owned by bob, so it sits on tab 0 (joined) and is its only row.
        clickRow(GroupListTest.page(groups.<ViewPager>findViewById(R.id.view_pager), 0), 0);
        QDGroupChatActivity_ chat = waitForScreen(QDGroupChatActivity_.class);
        click(chat, R.id.rightView);
        final QDGroupSettingActivity_ settings = waitForScreen(QDGroupSettingActivity_.class);
        final TextView count = settings.findViewById(R.id.group_setting_member_count);
        final GridView grid = settings.findViewById(R.id.group_setting_grid);
        // There are three members before any change: demo, bob and dave. The grid shows one cell
        // per member while demo is a plain member.
        assertEquals("3", count.getText().toString());
        assertEquals(3, grid.getAdapter().getCount());

        server.api("groups/add_member", "group_id", beta, "account", "bob", "members", "[\"carol\"]");
        waitFor("Carol joined", () -> "4".equals(count.getText().toString()));
        server.api("groups/set_member", "group_id", beta, "account", "demo", "nickname", "DD");
        waitFor("my nickname set by the owner", () -> "DD".equals(((TextView) settings.findViewById(R.id.rlNickname)
                .findViewById(R.id.tv_right)).getText().toString()));
        server.api("groups/set_manager", "group_id", beta, "role", "1", "manager", "[\"demo\"]");
        // Four members plus the extra add and remove cells a manager gets gives 4 + 2 = 6.
        waitFor("made a manager: the add and remove cells", () -> grid.getAdapter().getCount() == 4 + 2);
        server.api("groups/set_owner", "group_id", beta, "owner", "demo");
        // The exit button's text switches to dissolving the group once demo is the owner.
        waitFor("made the owner", () -> "解散群组".equals(((Button) settings.findViewById(R.id.group_setting_exit)).getText().toString()));
        // The mute change is not awaited on its own; it is checked only after the removal below
        // has shown.
        server.api("groups/set", "group_id", beta, "account", "bob", "is_mute", "1");
        server.api("groups/remove_member", "group_id", beta, "members", "[\"carol\"]");
        // Carol is removed again, so the count goes from 4 back to 3.
        waitFor("Carol removed", () -> "3".equals(count.getText().toString()));
        click(settings, R.id.group_setting_mute);
        // The mute screen is started with the group's mute flag as an extra. The 1 comes from
        // bob's is_mute change; the default of 0 would show if the extra were absent.
        assertEquals("the group's mute state", 1, shadowOf(app).getNextStartedActivity().getIntExtra("isMute", 0));

        server.api("groups/leave", "group_id", beta, "account", "dave");
        server.api("groups/set", "group_id", beta, "account", "bob", "name", "Beta Two");
        // Gamma names no members after its name, unlike Delta, which names demo, so only Delta is
        // expected in demo's lists.
        server.createGroup("bob", "Gamma");
        server.api("groups/create", "owner", "bob", "name", "Delta", "members", "[\"demo\"]");
        server.api("groups/notice_add", "group_id", beta, "account", "bob", "notice", "Party on Friday");
        // No wait is tied to these calls; settle lets their notices be handled before the screens
        // are closed.
        settle();

        // my groups again: the new name and the new group; the settings again: Dave has left
        settings.finish();
        chat.finish();
        groups.finish();
        settle();
        clickRow(contacts, 1);
        groups = waitForScreen(QDGroupActivity_.class);
        // Both tabs are joined into one string because Beta Two is now owned by demo and Delta by
        // bob, so they sit on different tabs.
        String joined = textOf(GroupListTest.page(groups.<ViewPager>findViewById(R.id.view_pager), 1))
                + textOf(GroupListTest.page(groups.<ViewPager>findViewById(R.id.view_pager), 0));
        assertTrue(joined, joined.contains("Beta Two") && joined.contains("Delta"));
        // Row 0 of tab 1 (created) is Beta Two, the group demo now owns.
        clickRow(GroupListTest.page(groups.<ViewPager>findViewById(R.id.view_pager), 1), 0);
        chat = waitForScreen(QDGroupChatActivity_.class);
        ListView messages = ((com.handmark.pulltorefresh.library.PullToRefreshListView) chat.findViewById(R.id.listView)).getRefreshableView();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < messages.getAdapter().getCount(); i++) {
            shown.append(textOf(messages.getAdapter().getView(i, null, messages)));
        }
        // The notice bob added shows up as a chat row saying that Bob published a group notice.
        assertTrue(shown.toString(), shown.toString().contains("Bob发布了群公告"));
        click(chat, R.id.rightView);
        QDGroupSettingActivity_ again = waitForScreen(QDGroupSettingActivity_.class);
        // Two members are left, bob and demo, after Carol's removal and Dave's leave.
        assertEquals("2", ((TextView) again.findViewById(R.id.group_setting_member_count)).getText().toString());
    }
}
