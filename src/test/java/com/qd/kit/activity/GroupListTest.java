/*
 * Checks the two tabs of my groups for demo, who owns Alpha and belongs to bob's Beta, and that
 * clicking a row starts the group chat with the group's id and name as extras. The static page
 * helper is shared with the other group tests to reach one tab's list.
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

/** My groups (QDGroupActivity): the joined and the created tab; a group opens its chat. */
public class GroupListTest extends AppTestBase {

    @Test
    public void joinedAndCreatedGroups() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        server.addAccount("bob", "bob123", "Bob", "13900000001");
        server.createGroup("demo", "Alpha", "bob");
        String beta = server.createGroup("bob", "Beta", "demo");
        QDMainActivity_ main = logIn("demo", "demo123");
        click(main, R.id.contact_tab);
        clickRow(fragment(main, QDContactFragment.class).getView().<ListView>findViewById(R.id.list_view), 1);
        QDGroupActivity_ groups = waitForScreen(QDGroupActivity_.class);

        ViewPager pager = groups.findViewById(R.id.view_pager);
        // Tab 0 lists the groups the user joined, and tab 1 the groups the user created.
        assertEquals("我加入的", pageTitle(pager, 0));
        assertEquals("我创建的", pageTitle(pager, 1));
        ListView joined = page(pager, 0);
        ListView created = page(pager, 1);
        assertEquals(1, joined.getAdapter().getCount());
        assertTrue(textOf(joined.getAdapter().getView(0, null, joined)).contains("Beta"));
        assertEquals(1, created.getAdapter().getCount());
        assertTrue(textOf(created.getAdapter().getView(0, null, created)).contains("Alpha"));

        clickRow(joined, 0);
        // The chat start is read from the recorded started intents rather than by opening the
        // screen.
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(QDGroupChatActivity_.class.getName(), chat.getComponent().getClassName());
        assertEquals(beta, chat.getStringExtra("chatId"));
        assertEquals("Beta", chat.getStringExtra("chatName"));
    }

    private static String pageTitle(ViewPager pager, int position) {
        // String.valueOf turns a null title into "null", so a missing title fails the equality
        // check instead of throwing.
        return String.valueOf(pager.getAdapter().getPageTitle(position));
    }

    /** The list of one tab (each page is a ListView tagged with its index). */
    static ListView page(ViewPager pager, int position) {
        // Only the pages the pager currently holds as children are searched; a page it has not
        // created yet ends in the AssertionError below.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Integer.valueOf(position).equals(...) is false for a null tag or a tag of another
            // type, so untagged children are skipped.
            if (child instanceof ListView && Integer.valueOf(position).equals(child.getTag())) {
                return (ListView) child;
            }
        }
        throw new AssertionError("no page " + position);
    }
}
