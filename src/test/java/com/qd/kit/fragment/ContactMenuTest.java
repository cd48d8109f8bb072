/*
 * Drives the contact tab's swipe menu end to end against the test server. It seeds three accounts
 * and two friendships, then logs in. It renames one friend through the remark item and deletes the
 * other through the delete item, checking each change both on the server and in the list.
 */
package com.qd.kit.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.qd.kit.activity.QDMainActivity_;

import org.junit.Test;

/** The contact list's swipe menu edits a friend's remark (linkmans/set) and deletes a friend (linkmans/delete). */
public class ContactMenuTest extends AppTestBase {

    @Test
    public void remarkAndDeleteFromSwipeMenu() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        server.addAccount("bob", "bob123", "Bob", "13900000001");
        server.addAccount("carol", "carol123", "Carol", "13900000002");
        server.makeFriends("demo", "bob");
        server.makeFriends("demo", "carol");
        QDMainActivity_ main = logIn("demo", "demo123");
        click(main, R.id.contact_tab);
        final ListView list = fragment(main, QDContactFragment.class).getView().findViewById(R.id.list_view);
        // Position 3 is taken to be Bob's row and position 5 below to be Carol's; these asserts
        // check the positions before any menu item is tapped.
        assertTrue(textOf(row(list, 3)).contains("Bob"));

        menuItem(list, 3, 0);
        type(main, R.id.message_et, "Bobby");
        click(main, R.id.tv_input_confirm);
        waitFor("the remark on the server", () -> "Bobby".equals(server.remark("demo", "bob")));
        // The list shows the remark followed by the account name in brackets, so remark "Bobby" on
        // name "Bob" reads "Bobby(Bob)".
        waitFor("the remark in the list", () -> textOf(row(list, 3)).contains("Bobby(Bob)"));

        assertTrue(textOf(row(list, 5)).contains("Carol"));
        menuItem(list, 5, 1);
        waitFor("Carol deleted", () -> !server.areFriends("demo", "carol"));
        // Row 5 existed before the delete, so the adapter held at least 6 rows. A count under 6
        // shows that a row was dropped, not just relabelled.
        waitFor("Carol gone from the list", () -> !textOf(list).contains("Carol") && list.getAdapter().getCount() < 6);
        assertFalse(textOf(row(list, list.getAdapter().getCount() - 1)).contains("Carol"));
    }

    private static SwipeMenuLayout row(ListView list, int position) {
        // Builds a fresh row from the adapter with no recycled view, so it reflects the adapter's
        // current data.
        return (SwipeMenuLayout) list.getAdapter().getView(position, null, list);
    }

    /** Swipes the row open and taps one of its menu items (0 remark, 1 delete). */
    private static void menuItem(ListView list, int position, int index) {
        SwipeMenuLayout row = row(list, position);
        row.open();
        row.getMenuView().getChildAt(index).performClick();
        idle();
    }
}
