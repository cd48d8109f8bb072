/*
 * Sends friend requests through the stub server's API while the account is online. It checks the
 * badge on the first contact row and the requests screen, whose list must grow while it is open.
 * Each of the three answers is checked as a status text in its row and as a relation on the
 * server. Rows are built fresh from the adapter each time, so their text reflects the adapter's
 * current data.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.qd.kit.fragment.QDContactFragment;

import org.junit.Test;

/**
 * Friend requests arrive while online (push 800, friend_invite), show on the "new friends" row
 * and in the requests screen, and are accepted, rejected or blocked there.
 */
public class FriendRequestTest extends AppTestBase {

    @Test
    public void acceptRejectAndBlockRequests() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        server.addAccount("bob", "bob123", "Bob", "13900000001");
        server.addAccount("carol", "carol123", "Carol", "13900000002");
        server.addAccount("dave", "dave123", "Dave", "13900000003");
        QDMainActivity_ main = logIn("demo", "demo123");
        click(main, R.id.contact_tab);
        final ListView contacts = fragment(main, QDContactFragment.class).getView().findViewById(R.id.list_view);

        server.api("linkmans/request", "user_account", "bob", "linkman_account", "demo", "request_reason", "I am Bob");
        // Row 0 of the contact list is the new-friends row, and "[1]" is its count of pending
        // requests.
        waitFor("the request badge", () -> textOf(contacts.getAdapter().getView(0, null, contacts)).contains("[1]"));

        clickRow(contacts, 0);
        final QDFriendApplyActivity_ applies = waitForScreen(QDFriendApplyActivity_.class);
        final ListView list = applies.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        // The row's text is the failure message, so a mismatch shows what the row did hold.
        assertTrue(textOf(row(list, 0)), textOf(row(list, 0)).contains("Bob") && textOf(row(list, 0)).contains("I am Bob"));

        // requests arriving while the screen is open show up there
        server.api("linkmans/request", "user_account", "carol", "linkman_account", "demo", "request_reason", "");
        server.api("linkmans/request", "user_account", "dave", "linkman_account", "demo", "request_reason", "");
        // The two later requests must reach the open screen without it being reopened.
        waitFor("three requests", () -> list.getAdapter().getCount() == 3);

        tap(list, "Bob", R.id.bt_accept);
        waitFor("Bob accepted", () -> textOf(rowOf(list, "Bob")).contains("已同意"));
        assertTrue(server.areFriends("demo", "bob"));

        tap(list, "Carol", R.id.bt_reject);
        waitFor("Carol rejected", () -> textOf(rowOf(list, "Carol")).contains("已拒绝"));
        assertFalse(server.areFriends("demo", "carol"));

        tap(list, "Dave", R.id.bt_block);
        waitFor("Dave blocked", () -> textOf(rowOf(list, "Dave")).contains("已拉黑"));
        assertTrue(server.hasBlocked("demo", "dave"));

        // back on the contact tab (it reads the list again when it shows)
        applies.finish();
        // onResume is called by hand, because finishing the requests screen does not resume the
        // fragment here, and the fragment reads its list in onResume.
        fragment(main, QDContactFragment.class).onResume();
        assertTrue("Bob is in the contact list", listHas(contacts, "Bob"));
        // The rejected Carol must not be in the contacts; only the accepted Bob is.
        assertFalse(listHas(contacts, "Carol"));
    }

    /**
     * Builds the row from the adapter with no recycled view, so no layout pass is needed.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Fails the test when no row contains the name, unlike listHas below.
     */
    private static View rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (textOf(row).contains(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static boolean listHas(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (textOf(row(list, i)).contains(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Idles after the tap so that the click's work on the main looper runs before the caller
     * polls.
     */
    private static void tap(ListView list, String name, int button) {
        rowOf(list, name).findViewById(button).performClick();
        idle();
    }
}
