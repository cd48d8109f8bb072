/*
 * Walks demo, owner of Alpha with bob and carol, through three uses of the member screen. These
 * are picking a mention from the chat input, toggling bob's manager role from the settings, and
 * handing ownership to carol. Each step clicks a row found by name and waits for both the server's
 * group record and the screen to reflect it. It then returns the member screen's result to the
 * screen that started it.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.qd.kit.fragment.QDContactFragment;

import org.junit.Test;

/**
 * The members screen (QDGroupMemberActivity): set and unset a manager, transfer the ownership
 * (from the group settings) and pick a member to @ in the group chat (result 1015).
 */
public class GroupMembersTest extends AppTestBase {

    @Test
    public void managersOwnerAndMention() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        server.addAccount("bob", "bob123", "Bob", "13900000001");
        server.addAccount("carol", "carol123", "Carol", "13900000002");
        final String alpha = server.createGroup("demo", "Alpha", "bob", "carol");
        QDMainActivity_ main = logIn("demo", "demo123");
        click(main, R.id.contact_tab);
        clickRow(fragment(main, QDContactFragment.class).getView().<ListView>findViewById(R.id.list_view), 1);
        QDGroupActivity_ groups = waitForScreen(QDGroupActivity_.class);
        clickRow(GroupListTest.page(groups.<ViewPager>findViewById(R.id.view_pager), 1), 0);
        QDGroupChatActivity_ chat = waitForScreen(QDGroupChatActivity_.class);

        // @ a member: typing "@" opens the member list with "所有人" first
        EditText input = chat.findViewById(R.id.input_edt);
        input.setText("hi ");
        input.append("@");
        // idle runs the main looper so that the picker start triggered by the "@" is carried out.
        idle();
        QDGroupMemberActivity_ mention = waitForScreen(QDGroupMemberActivity_.class);
        ListView mentionList = mention.findViewById(R.id.member_list);
        // The first row is the everyone option, ahead of the members.
        assertTrue(textOf(mentionList.getAdapter().getView(0, null, mentionList)).contains("所有人"));
        clickRow(mentionList, rowOf(mentionList, "Bob"));
        returnResult(mention, chat);
        // Only the start of the text is checked: the picked name follows "hi " in place of the
        // typed "@".
        assertTrue(input.getText().toString(), input.getText().toString().startsWith("hi @Bob"));

        click(chat, R.id.rightView);
        QDGroupSettingActivity_ settings = waitForScreen(QDGroupSettingActivity_.class);
        // As owner, demo sees the dissolve-group label on the exit button.
        assertEquals("解散群组", ((Button) settings.findViewById(R.id.group_setting_exit)).getText().toString());

        // managers: set Bob, unset him, set him again
        click(settings, R.id.group_setting_manager);
        QDGroupMemberActivity_ managers = waitForScreen(QDGroupMemberActivity_.class);
        final ListView list = managers.findViewById(R.id.member_list);
        clickRow(list, rowOf(list, "Bob"));
        // The server's group record shows bob's role as "bob:1" and the row gains the manager
        // label, so each click toggles both.
        waitFor("Bob a manager", () -> server.group(alpha).contains("bob:1") && row(list, "Bob").contains("管理员"));
        clickRow(list, rowOf(list, "Bob"));
        waitFor("Bob no manager", () -> server.group(alpha).contains("bob:0") && !row(list, "Bob").contains("管理员"));
        clickRow(list, rowOf(list, "Bob"));
        waitFor("Bob a manager again", () -> server.group(alpha).contains("bob:1") && row(list, "Bob").contains("管理员"));
        // Back closes the screen before its result is handed to the settings.
        managers.onBackPressed();
        returnResult(managers, settings);

        // transfer the ownership to Carol
        click(settings, R.id.group_setting_transfer_owner);
        QDGroupMemberActivity_ owner = waitForScreen(QDGroupMemberActivity_.class);
        ListView candidates = owner.findViewById(R.id.member_list);
        clickRow(candidates, rowOf(candidates, "Carol"));
        // The owner is read as the third '|'-separated field of the server's group record.
        waitFor("Carol the owner", () -> server.group(alpha).split("\\|")[2].equals("carol"));
        waitFor("the picker closed", owner::isFinishing);
        returnResult(owner, settings);
        // With carol as owner, demo's exit button now reads as leaving the group.
        assertEquals("退出群组", ((Button) settings.findViewById(R.id.group_setting_exit)).getText().toString());
    }

    private static String row(ListView list, String name) {
        // Builds a fresh row view for the named member and returns its text.
        return textOf(list.getAdapter().getView(rowOf(list, name), null, list));
    }

    static int rowOf(ListView list, String name) {
        // Returns the first row whose text contains the name, so a name that appears inside
        // another row's text can match that row instead. If no row matches, it throws an
        // AssertionError.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (textOf(list.getAdapter().getView(i, null, list)).contains(name)) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
