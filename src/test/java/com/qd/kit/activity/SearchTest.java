/*
 * Seeds alice with four friends named "Li …", one group, and person and group messages all
 * containing "dinner", then logs in. It waits until the conversation list shows the last person
 * and group messages. It then drives the search screen with different queries. Each tap on a
 * result starts a new search screen, which is opened from the started intent, checked and
 * finished, so the first search screen stays in use.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qd.kit.R;

import org.junit.Test;

/**
 * The local search (QDSearchActivity) from the conversation list: everything
 * (mode 2) in sections of friends, groups, chat records and group records, with "more" rows that
 * open the full lists of friends (mode 3) and of chat records (mode 4); records come one row a chat,
 * and a chat with several hits opens them (modes 7 and 8); a friend found opens the chat.
 */
public class SearchTest extends ChatTestBase {

    @Test
    public void searchFriendsGroupsAndRecords() throws Exception {
        server.addAccount("alice", "alice123", "Alice", "");
        // Each friend's login id is "li" plus the lowercased name, for example lilei, so the
        // display names all start with "Li ".
        for (String name : new String[]{"Lei", "Na", "Ming", "Hua"}) {
            server.addAccount("li" + name.toLowerCase(), "pw", "Li " + name, "");
            server.makeFriends("alice", "li" + name.toLowerCase());
        }
        String gid = server.createGroup("lilei", "Supper club", "alice");
        ChatPeer lilei = peer("lilei", "pw");
        lilei.sendText("alice", "dinner number 1");
        Thread.sleep(5); // each message its own time, so the list's order is fixed
        lilei.sendText("alice", "dinner number 2");
        for (String name : new String[]{"na", "ming", "hua"}) {
            // The same pause before each friend's message keeps the order Lei, Na, Ming, Hua,
            // which the record section's limit below depends on.
            Thread.sleep(5);
            peer("li" + name, "pw").sendText("alice", "dinner with " + name);
        }
        lilei.sendGroupText(gid, "dinner at seven");
        Thread.sleep(5);
        lilei.sendGroupText(gid, "dinner at eight");
        final QDMainActivity_ main = logIn("alice", "alice123");
        final ListView sessions = main.findViewById(R.id.list_view);
        // Waiting for the last person and the last group message makes sure all messages are
        // stored before searching.
        waitFor("the messages", () -> rowOf(main, sessions, "dinner with hua") != null
                && rowOf(main, sessions, "dinner at eight") != null);

        // Tapping the list's empty_view is what starts the search screen here.
        click(main, R.id.empty_view);
        QDSearchActivity_ search = open(QDSearchActivity_.class, started(QDSearchActivity_.class));
        ListView results = results(search);
        // "Li " matches all four friends, but the section shows only some of them plus the "more"
        // row that opens the full list.
        type(search, R.id.searchInput, "Li ");
        assertTrue(shows(search, "联系人"));
        assertTrue(shows(search, "Li Lei"));
        assertTrue(shows(search, "更多联系人"));
        tap(search, results, "更多联系人");
        QDSearchActivity_ friends = open(QDSearchActivity_.class, started(QDSearchActivity_.class));
        for (String name : new String[]{"Li Lei", "Li Na", "Li Ming", "Li Hua"}) {
            assertTrue(name, shows(friends, name));
        }
        friends.finish();

        type(search, R.id.searchInput, "Supper");
        assertTrue(shows(search, "群组"));
        assertTrue(shows(search, "Supper club"));

        // records: one row a chat, its number of hits when there are several; such a row opens the chat's hits
        type(search, R.id.searchInput, "dinner");
        assertTrue(shows(search, "聊天记录"));
        // Li Lei's two hits fold into one row with a hit count instead of the message text.
        assertTrue(textOf(rowOf(search, results, "Li Lei")).contains("[2条相关消息]"));
        assertTrue(shows(search, "dinner with na"));
        // The record section stops at three chats, Lei, Na and Ming, so the fourth chat, Hua's,
        // appears only under "more".
        assertNull("three chats in the section", rowOf(search, results, "dinner with hua"));
        assertTrue(shows(search, "群聊"));
        // The group row also holds two hits, so tapping it opens a screen with just those two
        // messages.
        tap(search, results, "Supper club");
        QDSearchActivity_ inGroup = open(QDSearchActivity_.class, started(QDSearchActivity_.class));
        assertTrue(shows(inGroup, "dinner at seven"));
        assertTrue(shows(inGroup, "dinner at eight"));
        inGroup.finish();
        tap(search, results, "Li Lei");
        QDSearchActivity_ withLei = open(QDSearchActivity_.class, started(QDSearchActivity_.class));
        assertTrue(shows(withLei, "dinner number 1"));
        assertTrue(shows(withLei, "dinner number 2"));
        // That screen lists only Li Lei's chat, so another friend's message must be absent.
        assertNull(rowOf(withLei, results(withLei), "dinner with na"));
        withLei.finish();
        tap(search, results, "更多聊天记录");
        QDSearchActivity_ records = open(QDSearchActivity_.class, started(QDSearchActivity_.class));
        for (String name : new String[]{"na", "ming", "hua"}) {
            assertTrue(shows(records, "dinner with " + name));
        }
        // The full record list holds person chats only; group hits stay in their own section.
        assertNull(rowOf(records, results(records), "dinner at seven"));
        records.finish();

        // Searching the exact name and tapping the friend opens the one-to-one chat titled with
        // that name.
        type(search, R.id.searchInput, "Li Na");
        tap(search, results, "Li Na");
        QDPersonChatActivity_ chat = open(QDPersonChatActivity_.class, started(QDPersonChatActivity_.class));
        assertEquals("Li Na", ((android.widget.TextView) chat.findViewById(R.id.title_text)).getText().toString());
    }

    /**
     * The results list sits inside a PullToRefreshListView, so the inner ListView is unwrapped.
     */
    private static ListView results(QDSearchActivity_ search) {
        return ((PullToRefreshListView) search.findViewById(R.id.list_searchResult)).getRefreshableView();
    }

    /**
     * Clicks the row through the list, so its item click listener runs with the row's real
     * position. The idle call then lets the started screen's intent be recorded before the caller
     * reads it.
     */
    private static void tap(Activity screen, ListView list, String text) {
        View row = rowOf(screen, list, text);
        list.performItemClick(row, list.getPositionForView(row), 0);
        idle();
    }
}
