/*
 * Checks the contact tab's rows for a user with one friend, and that Bob's presence text turns
 * from offline to online when the test server changes it.
 */
package com.qd.kit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.qd.kit.activity.QDMainActivity_;

import org.junit.Test;

/** The contact tab lists the "new friends" and "groups" rows and the friends with their presence. */
public class ContactListTest extends AppTestBase {

    @Test
    public void contactsShowFriendsAndPresence() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        server.addAccount("bob", "bob123", "Bob", "13900000001");
        server.makeFriends("demo", "bob");
        QDMainActivity_ main = logIn("demo", "demo123");

        click(main, R.id.contact_tab);
        final ListView list = fragment(main, QDContactFragment.class).getView().findViewById(R.id.list_view);
        // The rows are the new-friends entry, the groups entry, the B section header and Bob, so
        // Bob is at index 3.
        assertEquals("new friends, groups, section B, Bob", 4, list.getAdapter().getCount());
        assertTrue(row(list, 0).contains("新的朋友"));
        assertTrue(row(list, 1).contains("我的群组"));
        assertTrue(row(list, 3), row(list, 3).contains("Bob") && row(list, 3).contains("离线"));

        // The test waits until the app has subscribed to Bob's presence before changing it.
        waitFor("presence subscription", () -> server.isPresenceSubscribed("bob"));
        server.setPresence("bob", true);
        waitFor("Bob shown online", () -> row(list, 3).contains("在线"));
    }

    /**
     * Builds a fresh row view from the adapter on each call, so its text shows the adapter's
     * current data rather than the laid-out children.
     */
    private static String row(ListView list, int position) {
        return textOf(list.getAdapter().getView(position, null, list));
    }
}
