/*
 * Blocks four accounts for the user through the stub API before login, opens the blacklist from
 * the settings and removes entries with their row buttons. The first removal is checked on the
 * server and by the list shrinking to three rows. The second part taps two rows' buttons while the
 * main looper is held back. Both replies then wait in the queue and run in order, and each must
 * remove its own row, leaving only the row that was third.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.qd.kit.fragment.QDSelfFragment;

import org.junit.Test;

/**
 * The blacklist (QDBlackActivity, users/get_block), opened from the settings, and taking one, then two at once,
 * off it.
 */
public class BlacklistTest extends AppTestBase {

    @Test
    public void blacklistShowsBlockedUsers() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        server.addAccount("bob", "bob123", "Bob", "13900000001");
        server.addAccount("carol", "carol123", "Carol", "13900000002");
        // The blocks are set before logging in, so the blacklist loads them when it opens.
        server.api("users/set_block", "account", "demo", "block_account", "bob");
        server.api("users/set_block", "account", "demo", "block_account", "carol");
        server.addAccount("dave", "dave123", "Dave", "13900000003");
        server.addAccount("erin", "erin123", "Erin", "13900000004");
        server.api("users/set_block", "account", "demo", "block_account", "dave");
        server.api("users/set_block", "account", "demo", "block_account", "erin");
        QDMainActivity_ main = logIn("demo", "demo123");
        click(main, R.id.self_tab);
        fragment(main, QDSelfFragment.class).getView().findViewById(R.id.item_setting).performClick();
        QDSettingActivity_ settings = waitForScreen(QDSettingActivity_.class);
        click(settings, R.id.black_list_layout);
        QDBlackActivity_ black = waitForScreen(QDBlackActivity_.class);

        final ListView list = black.findViewById(R.id.listView);
        // The adapter is checked for null because the list may not have one before the blacklist
        // answer arrives.
        waitFor("the blacklist", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // Bob and Carol, the first two blocked, are rows 0 and 1.
        View bob = list.getAdapter().getView(0, null, list);
        assertTrue(textOf(bob), textOf(bob).contains("Bob"));
        assertTrue(textOf(list.getAdapter().getView(1, null, list)).contains("Carol"));

        bob.findViewById(R.id.removeBtn).performClick();
        waitFor("Bob off the blacklist", () -> !server.hasBlocked("demo", "bob"));
        waitFor("three rows left", () -> list.getAdapter().getCount() == 3);
        assertEquals(true, server.hasBlocked("demo", "carol"));

        // two taken off at once: each reply takes off its own row
        String kept = textOf(list.getAdapter().getView(2, null, list));
        // Both row views are taken before either click, so the second tap still hits the row that
        // was second even though the first reply removes a row.
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        first.findViewById(R.id.removeBtn).performClick();
        // waitOnServer does not run the main looper, so the first removal's reply stays queued
        // while the second button is pressed.
        waitOnServer("Carol off", () -> !server.hasBlocked("demo", "carol"));
        second.findViewById(R.id.removeBtn).performClick();
        // Running the looper delivers both queued replies in the order they came.
        waitFor("one row left", () -> list.getAdapter().getCount() == 1);
        // Matching the kept row's text shows that each reply removed the row it was sent for.
        assertEquals(kept, textOf(list.getAdapter().getView(0, null, list)));
    }
}
