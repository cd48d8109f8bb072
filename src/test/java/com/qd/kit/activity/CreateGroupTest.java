/*
 * Creates three groups through three entry points and checks each one in the stub server's group
 * record. All three paths end in the selection screen, whose result is handed back by hand with
 * returnResult to the screen that opened it, since screens here do not pass results on their own.
 * The first path fills in the creation form. The other two send no name, and the group is named
 * after its members joined by "、". That is why the second and third groups share a name and the
 * third is detected by a count of 2.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.qd.kit.fragment.QDContactFragment;

import org.junit.Test;

/**
 * Create a group with picked friends: in my groups (QDCreateGroupActivity: name, description,
 * switches; QDSelectionActivity picks the members), from the main screen's "+" and from a one-to-one chat's
 * settings.
 */
public class CreateGroupTest extends AppTestBase {

    @Test
    public void createGroups() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        server.addAccount("bob", "bob123", "Bob", "13900000001");
        server.addAccount("carol", "carol123", "Carol", "13900000002");
        server.makeFriends("demo", "bob");
        server.makeFriends("demo", "carol");
        QDMainActivity_ main = logIn("demo", "demo123");

        // in my groups
        click(main, R.id.contact_tab);
        // Row 1 of the contact list opens the groups screen; row 0 is used elsewhere for requests.
        clickRow(fragment(main, QDContactFragment.class).getView().<ListView>findViewById(R.id.list_view), 1);
        QDGroupActivity_ groups = waitForScreen(QDGroupActivity_.class);
        click(groups, R.id.add_more_view);
        QDCreateGroupActivity_ create = waitForScreen(QDCreateGroupActivity_.class);
        // Submitting with an empty name must only show the group_name_empty toast and must not
        // move on to member selection.
        click(create, R.id.btn_create_group);
        assertEquals(app.getString(R.string.group_name_empty), latestToast());
        type(create, R.id.group_name_input, "Gamma");
        type(create, R.id.group_desc_input, "our group");
        click(create, R.id.create_group_public_toggle);
        click(create, R.id.btn_create_group);
        QDSelectionActivity_ pick = waitForScreen(QDSelectionActivity_.class);
        // Page 0 of the selection pager holds the friends list that members are picked from.
        ListView friends = GroupListTest.page(pick.<ViewPager>findViewById(R.id.vpSelectList), 0);
        clickRow(friends, rowOf(friends, "Bob"));
        click(pick, R.id.action_item);
        // The pick's result goes back to the creation form, which then sends the create request
        // that the server is polled for.
        returnResult(pick, create);
        waitFor("the group created", () -> server.groupIdOf("Gamma") != null);
        // The record lists name, description, owner, the switch flags, then the members with the
        // owner first and the picked Bob after him.
        assertEquals("Gamma|our group|demo|0 1 0|demo:2:0:,bob:0:0:", server.group(server.groupIdOf("Gamma")));
        waitFor("the form closed", create::isFinishing);
        // The closed form's result is handed to the groups screen, whose page 1 should then list
        // Gamma in its first row.
        returnResult(create, groups);
        ListView created = GroupListTest.page(groups.<ViewPager>findViewById(R.id.view_pager), 1);
        assertTrue(textOf(created.getAdapter().getView(0, null, created)).contains("Gamma"));

        // from the main screen's "+"
        click(main, R.id.msg_tab);
        click(main, R.id.subtitle);
        // The "+" subtitle opens a popup menu; the shadow app returns the latest popup, whose
        // create_group item is tapped.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.create_group).performClick();
        idle();
        pick = waitForScreen(QDSelectionActivity_.class);
        friends = GroupListTest.page(pick.<ViewPager>findViewById(R.id.vpSelectList), 0);
        clickRow(friends, rowOf(friends, "Bob"));
        clickRow(friends, rowOf(friends, "Carol"));
        click(pick, R.id.action_item);
        returnResult(pick, main);
        // With no name given, the group is named "Bob、Carol、Demo" from its three members.
        waitFor("the second group", () -> server.groupIdOf("Bob、Carol、Demo") != null);
        // Only the member part is compared, owner first and then the picks in the order they were
        // tapped.
        assertTrue(server.group(server.groupIdOf("Bob、Carol、Demo")).endsWith("demo:2:0:,bob:0:0:,carol:0:0:"));

        // from the settings of the chat with Bob: Bob and the picked Carol
        click(main, R.id.contact_tab);
        ListView contacts = fragment(main, QDContactFragment.class).getView().findViewById(R.id.list_view);
        clickRow(contacts, rowOf(contacts, "Bob"));
        QDUserDetailActivity_ bob = waitForScreen(QDUserDetailActivity_.class);
        click(bob, R.id.btnChat);
        QDPersonChatActivity_ chat = waitForScreen(QDPersonChatActivity_.class);
        click(chat, R.id.setting_btn);
        QDPersonSettingActivity_ chatSettings = waitForScreen(QDPersonSettingActivity_.class);
        // From the one-to-one settings, Bob is already a member, so only Carol is picked.
        click(chatSettings, R.id.addToGroup);
        pick = waitForScreen(QDSelectionActivity_.class);
        friends = GroupListTest.page(pick.<ViewPager>findViewById(R.id.vpSelectList), 0);
        clickRow(friends, rowOf(friends, "Carol"));
        click(pick, R.id.action_item);
        returnResult(pick, chatSettings);
        // The third group gets the same member-based name as the second, so two groups with that
        // name prove that it was created.
        waitFor("the third group", () -> server.groupCount("Bob、Carol、Demo") == 2);
        QDGroupChatActivity_ groupChat = waitForScreen(QDGroupChatActivity_.class);
        // The app moves on to the new group's chat, whose chatName extra starts with Bob's name.
        assertTrue(groupChat.getIntent().getStringExtra("chatName").startsWith("Bob、"));
    }

    /**
     * Returns the index of the first adapter row whose text contains name. Rows are built through
     * getView, so no layout is needed. It fails with an AssertionError naming the missing row.
     */
    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (textOf(list.getAdapter().getView(i, null, list)).contains(name)) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
