/*
 * Drives one full settings flow against the stub server. Bob's peer client sends two texts, and
 * Alice opens the chat from the conversation list and then its settings screen through the
 * captured start intent. Each switch tap is checked twice: once on the server's stored
 * conversation setting and once on the switch icon's drawable. Then the history search and the
 * clearing are checked. Finally, a new message brings the conversation back into the main list,
 * where the pin must still show. The settings result reaches the chat only through returnResult
 * after the settings screen has finished.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qd.kit.R;

import org.junit.Test;

/**
 * The settings of a one-to-one chat (QDPersonSettingActivity, request 1019):
 * pin and do-not-disturb (users/set_conversion), searching this chat's records (search mode 7),
 * and clearing the history, which empties the chat.
 */
public class ChatSettingsTest extends ChatTestBase {

    @Test
    public void chatSettings() throws Exception {
        server.addAccount("alice", "alice123", "Alice", "");
        server.addAccount("bob", "bob123", "Bob", "");
        server.makeFriends("alice", "bob");
        ChatPeer bob = peer("bob", "bob123");
        final QDMainActivity_ main = logIn("alice", "alice123");
        bob.sendText("alice", "lunch at noon?");
        // The short pause makes "see you" the later of the two messages, which is the text the
        // conversation row is found by below.
        Thread.sleep(5);
        bob.sendText("alice", "see you");
        final ListView sessions = main.findViewById(R.id.list_view);
        QDPersonChatActivity_ chat = openChat(main, "see you", QDPersonChatActivity_.class);
        // The message list is taken now so that, after the history is cleared, the same list can
        // be checked for both texts.
        final ListView messages = ((PullToRefreshListView) chat.findViewById(R.id.lv_demo_list)).getRefreshableView();

        click(chat, R.id.setting_btn);
        // The start intent is kept because returnResult needs it as the request when the settings
        // result is handed back to the chat.
        Intent request = started(QDPersonSettingActivity_.class);
        final QDPersonSettingActivity_ settings = open(QDPersonSettingActivity_.class, request);
        assertTrue(shows(settings, "Bob"));

        settings.findViewById(R.id.top_row).findViewById(R.id.iv_flag).performClick();
        // The pin is confirmed in two places: in the server's stored is_top for alice's chat with
        // bob, and in the switch icon on the screen.
        waitFor("pinned on the server", () -> server.conversationSetting("alice", "bob", 0, "is_top") == 1);
        waitFor("the pin switch on", () -> switchOn(settings, R.id.top_row));
        settings.findViewById(R.id.mute_row).findViewById(R.id.iv_flag).performClick();
        waitFor("do-not-disturb on the server", () -> server.conversationSetting("alice", "bob", 0, "no_disturbing_style") == 1);
        waitFor("the do-not-disturb switch on", () -> switchOn(settings, R.id.mute_row));
        // The pin is checked again after do-not-disturb is turned on, so that flipping one switch
        // cannot have reset the other.
        assertTrue(switchOn(settings, R.id.top_row));

        click(settings, R.id.setting_look_history);
        QDSearchActivity_ search = open(QDSearchActivity_.class, started(QDSearchActivity_.class));
        type(search, R.id.searchInput, "lunch");
        ListView results = ((PullToRefreshListView) search.findViewById(R.id.list_searchResult)).getRefreshableView();
        // Only the first message contains "lunch", so the results must list it and must not list
        // "see you".
        assertTrue(rowOf(search, results, "lunch at noon?") != null);
        assertNull(rowOf(search, results, "see you"));
        search.finish();

        click(settings, R.id.setting_clear_history);
        // "清空" is the confirm button of the dialog that the clear-history tap opens.
        clickText(settings, "清空");
        click(settings, R.id.redhead_back);
        // Back must finish the settings screen, since returnResult asserts isFinishing; the chat
        // then applies the result and should list neither message.
        returnResult(chat, request, settings);
        assertNull(rowOf(chat, messages, "lunch at noon?"));
        assertNull(rowOf(chat, messages, "see you"));

        chat.finish();
        bob.sendText("alice", "ok");
        // After the chat is closed, the main list shows the conversation again only once Bob's new
        // "ok" arrives.
        waitFor("the conversation list refreshed", () -> rowOf(main, sessions, "ok") != null);
        assertEquals("pinned in the list", View.VISIBLE, rowOf(main, sessions, "ok").findViewById(R.id.iv_flag).getVisibility());
    }

    /**
     * On when the icon's drawable was created from setting_open_icon; any other drawable counts as
     * off.
     */
    private static boolean switchOn(QDPersonSettingActivity_ settings, int rowId) {
        ImageView icon = settings.findViewById(rowId).findViewById(R.id.iv_flag);
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.setting_open_icon;
    }
}
