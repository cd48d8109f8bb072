/*
 * Tests the notice screens for demo's group Alpha, reached from the group settings. Publishing
 * goes through the release screen, whose result is handed back to the list. The notice is then
 * checked on the server and on screen, read in the release screen, and deleted from its row's
 * swipe menu. Three notices added straight on the server then test two deletions clicked back to
 * back, each of which should remove its own row.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.qd.kit.fragment.QDContactFragment;

import org.junit.Test;

/** Group notices (QDGroupNotifyActivity, QDGroupReleaseActivity): publish, list, read, delete, two at once too. */
public class GroupNoticeTest extends AppTestBase {

    @Test
    public void publishReadAndDeleteNotice() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        server.addAccount("bob", "bob123", "Bob", "13900000001");
        final String alpha = server.createGroup("demo", "Alpha", "bob");
        QDMainActivity_ main = logIn("demo", "demo123");
        click(main, R.id.contact_tab);
        clickRow(fragment(main, QDContactFragment.class).getView().<ListView>findViewById(R.id.list_view), 1);
        QDGroupActivity_ groups = waitForScreen(QDGroupActivity_.class);
        clickRow(GroupListTest.page(groups.<ViewPager>findViewById(R.id.view_pager), 1), 0);
        QDGroupChatActivity_ chat = waitForScreen(QDGroupChatActivity_.class);
        click(chat, R.id.rightView);
        QDGroupSettingActivity_ settings = waitForScreen(QDGroupSettingActivity_.class);
        click(settings, R.id.group_setting_notice);
        QDGroupNotifyActivity_ notices = waitForScreen(QDGroupNotifyActivity_.class);
        final ListView list = notices.findViewById(R.id.listView);
        // The adapter is set only after the list loads, so the test waits for it before counting.
        waitFor("the notice list", () -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());

        // publish (an empty notice is not taken)
        click(notices, R.id.title_subtitle);
        QDGroupReleaseActivity_ release = waitForScreen(QDGroupReleaseActivity_.class);
        click(release, R.id.title_subtitle);
        // With no text typed, the publish button keeps the screen open.
        assertFalse(release.isFinishing());
        type(release, R.id.input_edt, "Meeting at 9");
        click(release, R.id.title_subtitle);
        returnResult(release, notices);
        waitFor("the notice on the server", () -> noticeList(alpha).contains("Meeting at 9"));
        waitFor("the notice listed", () -> list.getAdapter().getCount() == 1);
        // The row shows both the notice text and the publisher's name.
        assertTrue(textOf(row(list)).contains("Meeting at 9") && textOf(row(list)).contains("Demo"));

        // read
        clickRow(list, 0);
        QDGroupReleaseActivity_ read = waitForScreen(QDGroupReleaseActivity_.class);
        assertEquals("Meeting at 9", ((TextView) read.findViewById(R.id.notice_text)).getText().toString());
        // The creator line starts with the name followed by two spaces; what comes after is not
        // checked.
        assertTrue(((TextView) read.findViewById(R.id.notice_creator_text)).getText().toString().startsWith("Demo  "));

        // delete from the swipe menu
        row(list).open();
        // Each call builds a new row view, which must be opened so its menu exists; menu child 0
        // is the delete item.
        row(list).getMenuView().getChildAt(0).performClick();
        waitFor("the notice deleted", () -> !noticeList(alpha).contains("Meeting at 9"));
        waitFor("the row removed", () -> list.getAdapter().getCount() == 0);

        // two deleted at once: each reply takes off its own row
        for (String notice : new String[] {"One", "Two", "Three"}) {
            server.api("groups/notice_add", "group_id", alpha, "account", "demo", "notice", notice);
        }
        notices.finish();
        // Closing the list and settling makes the next open load the three new notices.
        settle();
        click(settings, R.id.group_setting_notice);
        final ListView three = waitForScreen(QDGroupNotifyActivity_.class).findViewById(R.id.listView);
        waitFor("three notices", () -> three.getAdapter() != null && three.getAdapter().getCount() == 3);
        // The third row's text is kept to check that it is the one left after the two deletions.
        String kept = textOf(row(three, 2));
        SwipeMenuLayout first = row(three, 0);
        SwipeMenuLayout second = row(three, 1);
        first.open();
        first.getMenuView().getChildAt(0).performClick();
        // The test does not assume which notice sits first; it finds the deleted one from the
        // first row's text.
        String gone = textOf(first).contains("One") ? "One" : textOf(first).contains("Two") ? "Two" : "Three";
        // Only the server deletion is awaited, so the second delete starts before the list
        // updates.
        waitOnServer("the first deleted", () -> !noticeList(alpha).contains(gone));
        second.open();
        second.getMenuView().getChildAt(0).performClick();
        waitFor("two rows removed", () -> three.getAdapter().getCount() == 1);
        assertEquals(kept, textOf(row(three, 0)));
    }

    private static SwipeMenuLayout row(ListView list) {
        // Row 0 is the only row in the single-notice steps.
        return row(list, 0);
    }

    private static SwipeMenuLayout row(ListView list, int position) {
        // Builds a fresh row view; the cast holds because each row of this list is a swipe menu
        // layout.
        return (SwipeMenuLayout) list.getAdapter().getView(position, null, list);
    }

    private String noticeList(String gid) {
        // Returns the server's raw notice list; the test only searches it for text.
        return server.api("groups/notice_list", "group_id", gid);
    }
}
