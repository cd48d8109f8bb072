/*
 * Tests the mute screen reached from the group settings; demo owns Alpha (with bob, carol and
 * dave) and is a plain member of bob's Beta. The whole-group switch and the per-member mutes are
 * checked against the server's group record. That record shows "|0 0 1|" for a muted group, and
 * "bob:0:-1" or "bob:0:0" for bob muted or unmuted. Screens are closed and their results handed
 * back, so the settings screen carries the group's mute flag into the next start of the mute
 * screen. The last part checks that a member's own mute outlasts the group mute being turned off.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.qd.kit.fragment.QDContactFragment;

import org.junit.Test;

/**
 * Mute the whole group and one member (QDGroupMuteActivity), the settings screen keeping the group's
 * state (result 1016), two members unmuted at once; a member who is no manager cannot mute.
 */
public class GroupMuteTest extends AppTestBase {

    @Test
    public void muteGroupAndMember() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        server.addAccount("bob", "bob123", "Bob", "13900000001");
        server.addAccount("carol", "carol123", "Carol", "13900000002");
        server.addAccount("dave", "dave123", "Dave", "13900000003");
        final String alpha = server.createGroup("demo", "Alpha", "bob", "carol", "dave");
        final String beta = server.createGroup("bob", "Beta", "demo");
        QDMainActivity_ main = logIn("demo", "demo123");
        click(main, R.id.contact_tab);
        clickRow(fragment(main, QDContactFragment.class).getView().<ListView>findViewById(R.id.list_view), 1);
        QDGroupActivity_ groups = waitForScreen(QDGroupActivity_.class);

        // Tab 1 holds Alpha, which demo owns.
        QDGroupSettingActivity_ settings = settingsOf(groups, 1);
        click(settings, R.id.group_setting_mute);
        QDGroupMuteActivity_ mute = waitForScreen(QDGroupMuteActivity_.class);
        click(mute, R.id.mute_all_toggle);
        waitFor("the group muted", () -> server.group(alpha).contains("|0 0 1|"));
        click(mute, R.id.title_back);
        returnResult(mute, settings);
        click(settings, R.id.group_setting_mute);
        // peek reads the start without taking it off the queue, so waitForScreen below can still
        // open the same screen.
        Intent again = shadowOf(app).peekNextStartedActivity();
        // The settings kept the muted state from the mute screen's result, so the flag passed on
        // is 1.
        assertEquals(1, again.getIntExtra("isMute", 0));
        mute = waitForScreen(QDGroupMuteActivity_.class);

        // one member: pick Bob in the member list (mode 4)
        click(mute, R.id.title_subtitle);
        QDGroupMemberActivity_ pick = waitForScreen(QDGroupMemberActivity_.class);
        ListView members = pick.findViewById(R.id.member_list);
        clickRow(members, GroupMembersTest.rowOf(members, "Bob"));
        // Bob's pick is returned to the mute screen, after which the record shows him muted with
        // an expiry of -1.
        returnResult(pick, mute);
        waitFor("Bob muted", () -> server.group(alpha).contains("bob:0:-1"));
        final ListView muted = mute.findViewById(R.id.listView);
        waitFor("Bob in the muted list", () -> muted.getAdapter().getCount() == 1);
        View bob = muted.getAdapter().getView(0, null, muted);
        assertTrue(textOf(bob).contains("Bob"));
        bob.findViewById(R.id.bt_remove).performClick();
        waitFor("Bob unmuted", () -> server.group(alpha).contains("bob:0:0"));

        // two rows unmuted at once: each reply takes off its own member's row
        for (String who : new String[] {"bob", "carol", "dave"}) {
            // An expiry of -1 matches bob's earlier mute, so all three members are muted on the
            // server without using the screen.
            server.api("groups/set_member", "group_id", alpha, "account", who, "mute_expire", "-1");
        }
        click(mute, R.id.title_back);
        returnResult(mute, settings);
        click(settings, R.id.group_setting_mute);
        final ListView three = waitForScreen(QDGroupMuteActivity_.class).findViewById(R.id.listView);
        waitFor("three muted", () -> three.getAdapter() != null && three.getAdapter().getCount() == 3);
        // The row views are built before any removal, so each keeps its own member even after the
        // list shrinks. The third row's text is the one that must remain.
        String kept = textOf(three.getAdapter().getView(2, null, three));
        View first = three.getAdapter().getView(0, null, three);
        View second = three.getAdapter().getView(1, null, three);
        first.findViewById(R.id.bt_remove).performClick();
        // Only the server is awaited here, so the second removal is clicked before the screen has
        // dropped the first row.
        waitOnServer("Bob unmuted", () -> server.group(alpha).contains("bob:0:0"));
        second.findViewById(R.id.bt_remove).performClick();
        waitFor("two unmuted", () -> three.getAdapter().getCount() == 1);
        // The two removals in flight must take off the two clicked rows, not rows by index,
        // leaving the row that was third.
        assertEquals(kept, textOf(three.getAdapter().getView(0, null, three)));

        // not a manager in Beta: the switch does nothing and there is no add button
        QDGroupSettingActivity_ betaSettings = settingsOf(groups, 0);
        click(betaSettings, R.id.group_setting_mute);
        QDGroupMuteActivity_ betaMute = waitForScreen(QDGroupMuteActivity_.class);
        // Demo is not a manager in Beta, so the add button is hidden.
        assertEquals(View.GONE, betaMute.findViewById(R.id.title_subtitle).getVisibility());
        click(betaMute, R.id.mute_all_toggle);
        settle();
        // Beta's group record stays unmuted after the switch click.
        assertTrue(server.group(beta).contains("|0 0 0|"));

        // muted in Beta, Demo stays muted in its chat when Bob ends the whole group's mute
        clickRow(GroupListTest.page(groups.<ViewPager>findViewById(R.id.view_pager), 0), 0);
        final View input = waitForScreen(QDGroupChatActivity_.class).findViewById(R.id.input_edt);
        assertEquals(View.VISIBLE, input.getVisibility());
        server.api("groups/set_member", "group_id", beta, "account", "demo", "mute_expire", "-1");
        // Demo's own mute hides the chat input.
        waitFor("Demo muted", () -> input.getVisibility() == View.GONE);
        server.api("groups/set", "group_id", beta, "account", "bob", "is_mute", "1");
        server.api("groups/set", "group_id", beta, "account", "bob", "is_mute", "0");
        settle();
        // Bob turning the whole-group mute on and off leaves demo's own mute in force, so the
        // input stays hidden.
        assertEquals(View.GONE, input.getVisibility());
    }

    private QDGroupSettingActivity_ settingsOf(QDGroupActivity_ groups, int tab) throws Exception {
        // Opens the first group of the given tab, then its settings through the chat's right
        // button.
        clickRow(GroupListTest.page(groups.<ViewPager>findViewById(R.id.view_pager), tab), 0);
        QDGroupChatActivity_ chat = waitForScreen(QDGroupChatActivity_.class);
        click(chat, R.id.rightView);
        return waitForScreen(QDGroupSettingActivity_.class);
    }
}
