package com.qd.kit.activity;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.qd.kit.fragment.QDContactFragment;

import org.junit.Test;

/**
 * The group blacklist (QDGroupBlackActivity): an applicant the owner blocked in the requests screen is
 * listed there and taken off it.
 */
public class GroupBlacklistTest extends AppTestBase {

    @Test
    public void blockAndUnblockInGroup() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        server.addAccount("bob", "bob123", "Bob", "13900000001");
        server.addAccount("carol", "carol123", "Carol", "13900000002");
        final String alpha = server.createGroup("demo", "Alpha", "bob");
        server.setJoinApproval(alpha, true);
        QDMainActivity_ main = logIn("demo", "demo123");
        click(main, R.id.contact_tab);
        final ListView contacts = fragment(main, QDContactFragment.class).getView().findViewById(R.id.list_view);

        server.api("groups/request", "group_id", alpha, "account", "carol", "request_reason", "hi");
        waitFor("the request badge", () -> textOf(contacts.getAdapter().getView(0, null, contacts)).contains("[1]"));
        clickRow(contacts, 0);
        QDFriendApplyActivity_ applies = waitForScreen(QDFriendApplyActivity_.class);
        ListView requests = applies.findViewById(R.id.listView);
        requests.getAdapter().getView(0, null, requests).findViewById(R.id.bt_block).performClick();
        waitFor("Carol blocked in Alpha", () -> blocks(alpha).contains("carol"));

        applies.finish();
        settle();
        clickRow(contacts, 1);
        QDGroupActivity_ groups = waitForScreen(QDGroupActivity_.class);
        clickRow(GroupListTest.page(groups.<ViewPager>findViewById(R.id.view_pager), 1), 0);
        QDGroupChatActivity_ chat = waitForScreen(QDGroupChatActivity_.class);
        click(chat, R.id.rightView);
        QDGroupSettingActivity_ settings = waitForScreen(QDGroupSettingActivity_.class);
        click(settings, R.id.group_setting_blacklist);
        QDGroupBlackActivity_ black = waitForScreen(QDGroupBlackActivity_.class);
        final ListView list = black.findViewById(R.id.listView);
        waitFor("the group blacklist", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(textOf(list.getAdapter().getView(0, null, list)).contains("Carol"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.bt_remove).performClick();
        waitFor("Carol off the group blacklist", () -> !blocks(alpha).contains("carol"));
        waitFor("the row gone", () -> list.getAdapter().getCount() == 0);
    }

    private String blocks(String gid) {
        return server.api("groups/get_block", "group_id", gid);
    }
}
