/*
 * Drives the group settings screen end to end against the test server, checking each change both
 * in the server's group record and on screen. Two groups are built so that demo's created tab and
 * joined tab each hold one. Alpha's settings are reached through its group chat and go through
 * edits, pin and do-not-disturb, an invite and a removal, the QR code and finally dissolving. Beta
 * is then opened from the still-open groups screen and left. server.group returns a pipe-separated
 * string that starts with the name and description and holds entries such as "carol:0" or
 * "demo:2:0:Boss", or null once the group is gone; the waits poll it. The steps share one settings
 * activity and must run in order, since each expected name and member count depends on the steps
 * before.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.qd.kit.fragment.QDContactFragment;

import org.junit.Test;

/**
 * Group settings (QDGroupSettingActivity), opened from the group chat: rename (an empty name is
 * refused), description, my nickname (QDModifyInfoActivity), pin, do-not-disturb, invite and remove members, the
 * group QR code, clear the history, dissolve an own group and exit a joined one.
 */
public class GroupSettingsTest extends AppTestBase {
    /**
     * The main screen from logIn, kept in a field so openGroups can reach its contact tab.
     */
    private QDMainActivity_ main;

    @Test
    public void groupSettings() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        server.addAccount("bob", "bob123", "Bob", "13900000001");
        server.addAccount("carol", "carol123", "Carol", "13900000002");
        server.makeFriends("demo", "carol");
        // Alpha is demo's own group with bob in it, and Beta is bob's with demo in it. This
        // decides which tab each group is opened from below (1 for Alpha, 0 for Beta), and whether
        // the exit button dissolves the group or only leaves it.
        final String alpha = server.createGroup("demo", "Alpha", "bob");
        final String beta = server.createGroup("bob", "Beta", "demo");
        main = logIn("demo", "demo123");

        QDGroupActivity_ groups = openGroups();
        // Tab 1 lists the groups demo created. The two members are demo and bob.
        final QDGroupSettingActivity_ settings = openSettings(groups, 1, "Alpha");
        assertEquals("2", ((TextView) settings.findViewById(R.id.group_setting_member_count)).getText().toString());
        assertEquals("Alpha", right(settings, R.id.group_setting_name));

        // rename: an empty name is refused and the name stays; then a real rename
        edit(settings, R.id.group_setting_name, "");
        // settle is used instead of waitFor because nothing should change. The check is that, once
        // all pending work has run, the record still starts with the old name.
        settle();
        assertTrue(server.group(alpha).startsWith("Alpha|"));
        assertEquals("Alpha", right(settings, R.id.group_setting_name));
        edit(settings, R.id.group_setting_name, "Alpha Team");
        // There are two separate waits, the server record first and then the row's right-hand
        // text, because the screen can lag behind the server.
        waitFor("the new name", () -> server.group(alpha).startsWith("Alpha Team|"));
        waitFor("the new name shown", () -> right(settings, R.id.group_setting_name).equals("Alpha Team"));

        // description and my nickname in the group
        edit(settings, R.id.group_setting_desc, "all about alpha");
        // The description follows the name in the record, so this prefix also confirms that the
        // rename stuck.
        waitFor("the description", () -> server.group(alpha).startsWith("Alpha Team|all about alpha|"));
        edit(settings, R.id.rlNickname, "Boss");
        // The nickname appears inside demo's member entry, not as a field of its own.
        waitFor("my nickname", () -> server.group(alpha).contains("demo:2:0:Boss"));
        waitFor("my nickname shown", () -> right(settings, R.id.rlNickname).equals("Boss"));

        // pin and do-not-disturb (the conversation settings)
        click(settings, R.id.group_setting_top);
        // conversation strips spaces from the JSON, so these substring checks do not depend on how
        // it is spaced.
        waitFor("pinned", () -> conversation(alpha).contains("\"is_top\":1"));
        click(settings, R.id.group_setting_no_disturb);
        waitFor("do-not-disturb", () -> conversation(alpha).contains("\"no_disturbing_style\":1"));

        // invite Carol (the friend picker), then remove her (the member picker)
        GridView grid = settings.findViewById(R.id.group_setting_grid);
        // The grid ends with two action cells after the avatars. The second-to-last opens the
        // friend picker for inviting, and the last, used below, opens the member list for
        // removing.
        clickRow(grid, grid.getAdapter().getCount() - 2);
        QDSelectionActivity_ pick = waitForScreen(QDSelectionActivity_.class);
        // Page 0 of the picker's pager is the friend list. Carol is demo's only friend, so row 0
        // is her.
        ListView friends = GroupListTest.page(pick.<ViewPager>findViewById(R.id.vpSelectList), 0);
        clickRow(friends, 0);
        click(pick, R.id.action_item);
        returnResult(pick, settings);
        // The invite reaches the server only after the picker's result has been handed back to the
        // settings screen, so it is awaited after returnResult.
        waitFor("Carol invited", () -> server.group(alpha).contains("carol:0"));
        waitFor("three members", () -> "3".equals(((TextView) settings.findViewById(R.id.group_setting_member_count)).getText().toString()));
        clickRow(grid, grid.getAdapter().getCount() - 1);
        QDGroupMemberActivity_ members = waitForScreen(QDGroupMemberActivity_.class);
        ListView memberList = members.findViewById(R.id.member_list);
        // Each row is rendered through the adapter to read its text. The loop does not stop at a
        // match, so every row showing "Carol" is ticked.
        for (int i = 0; i < memberList.getAdapter().getCount(); i++) {
            if (textOf(memberList.getAdapter().getView(i, null, memberList)).contains("Carol")) {
                clickRow(memberList, i);
            }
        }
        // The title subtitle confirms the selection of members to remove.
        click(members, R.id.title_subtitle);
        returnResult(members, settings);
        waitFor("Carol removed", () -> !server.group(alpha).contains("carol"));
        waitFor("two members", () -> "2".equals(((TextView) settings.findViewById(R.id.group_setting_member_count)).getText().toString()));

        // the group QR code
        click(settings, R.id.rlQRCode);
        // The QR screen is only checked as a started intent carrying a "group" extra; it is not
        // opened.
        Intent qr = shadowOf(app).getNextStartedActivity();
        assertEquals(QDSelfQRCodeActivity_.class.getName(), qr.getComponent().getClassName());
        assertTrue(qr.hasExtra("group"));

        // clear the history, then dissolve the group
        click(settings, R.id.group_setting_clear_history);
        // Clearing the history goes through a confirmation dialog whose button is found by its
        // text "清空".
        clickText(settings, "清空");
        click(settings, R.id.group_setting_exit);
        // Because demo owns Alpha, the exit button dissolves it. The server drops the group, so
        // server.group returns null, and the screen finishes with "isGroupDelete" true in its
        // result.
        clickText(settings, "确定");
        waitFor("Alpha dissolved", () -> server.group(alpha) == null);
        waitFor("the settings closed", settings::isFinishing);
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("isGroupDelete", false));

        // exit a joined group
        final QDGroupSettingActivity_ betaSettings = openSettings(groups, 0, "Beta");
        click(betaSettings, R.id.group_setting_exit);
        clickText(betaSettings, "确定");
        waitFor("out of Beta", () -> !server.group(beta).contains("demo"));
        waitFor("the settings closed", betaSettings::isFinishing);
    }

    /** Opens a row's editor (QDModifyInfoActivity), types the text and saves it. */
    private void edit(QDGroupSettingActivity_ settings, int row, String text) throws Exception {
        click(settings, row);
        QDModifyInfoActivity_ editor = waitForScreen(QDModifyInfoActivity_.class);
        type(editor, R.id.et_text, text);
        // The editor's subtitle view acts as its save button; the change is only sent once the
        // result is returned to settings.
        click(editor, R.id.subtitle);
        returnResult(editor, settings);
    }

    /**
     * Finds demo's conversation with the given id in the users/get_conversion reply and returns it
     * as JSON without spaces. It returns an empty string when none matches, so a waitFor using
     * contains simply keeps polling until the conversation appears.
     */
    private String conversation(String id) {
        for (com.google.gson.JsonElement c : new com.google.gson.JsonParser().parse(server.api("users/get_conversion", "account", "demo"))
                .getAsJsonObject().getAsJsonArray("data")) {
            if (c.getAsJsonObject().get("conversion_id").getAsString().equals(id)) {
                return c.toString().replace(" ", "");
            }
        }
        return "";
    }

    private QDGroupActivity_ openGroups() throws Exception {
        // Row 1 of the contact fragment's list opens the groups screen.
        click(main, R.id.contact_tab);
        clickRow(fragment(main, QDContactFragment.class).getView().<ListView>findViewById(R.id.list_view), 1);
        return waitForScreen(QDGroupActivity_.class);
    }

    /** Opens a group's chat from my groups (tab 0 joined, 1 created), then its settings. */
    private QDGroupSettingActivity_ openSettings(QDGroupActivity_ groups, int tab, String name) throws Exception {
        ListView list = GroupListTest.page(groups.<ViewPager>findViewById(R.id.view_pager), tab);
        // Every row containing the name is clicked, so the name has to be unique within the tab;
        // Alpha and Beta each are.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (textOf(list.getAdapter().getView(i, null, list)).contains(name)) {
                clickRow(list, i);
            }
        }
        QDGroupChatActivity_ chat = waitForScreen(QDGroupChatActivity_.class);
        // rightView in the chat's title bar opens the group settings.
        click(chat, R.id.rightView);
        return waitForScreen(QDGroupSettingActivity_.class);
    }

    private static String right(QDGroupSettingActivity_ settings, int row) {
        // Each settings row is a layout with its own tv_right child, so the lookup starts from the
        // row to pick the right one.
        return ((TextView) settings.findViewById(row).findViewById(R.id.tv_right)).getText().toString();
    }
}
