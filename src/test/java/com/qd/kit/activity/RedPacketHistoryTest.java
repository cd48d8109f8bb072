/*
 * Server calls seed alice's packets. She receives 500 from bob and one share of a 600 group
 * packet, and sends 888 to bob and 1500 to the group. The history screen is reached from the send
 * screen and read through the two pages of its view pager: received first, sent second. The test
 * checks the current year's totals and list sizes, then picks another year in the dialog and
 * expects both pages to show empty totals.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qd.kit.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

/**
 * The red-packet history, from the send screen's record link: received packets
 * (envelope/get_receive: total, count, best luck) and sent packets (envelope/get_send) of the
 * current year, and of another year picked in the year dialog.
 */
public class RedPacketHistoryTest extends RedPacketTestBase {

    @Test
    public void historyByYear() throws Exception {
        server.addAccount("alice", "alice123", "Alice", "13800000001");
        server.addAccount("bob", "bob123", "Bob", "13900000002");
        server.addAccount("carol", "carol123", "Carol", "");
        server.makeFriends("alice", "bob");
        String groupId = server.createGroup("bob", "Trip", "alice", "carol");
        server.setAcceptPayments(true);
        server.grabRedPacket("alice", server.sendRedPacket("bob", "alice", 500, "恭喜"));
        // Alice and carol take the two shares, so alice's received total is 500 plus her share.
        // The check below for 8.00 expects that share to be 300.
        String shared = server.sendGroupRedPacket("bob", groupId, 2, 2, 600, "平分");
        server.grabRedPacket("alice", shared);
        server.grabRedPacket("carol", shared);
        // The sent totals add up to 888 + 1500 = 2388, shown as 23.88 for 2 packets.
        server.sendRedPacket("alice", "bob", 888, "给你");
        server.sendGroupRedPacket("alice", groupId, 1, 3, 1500, "抢");
        ChatPeer bob = peer("bob", "bob123");
        QDMainActivity_ main = logIn("alice", "alice123");
        bob.sendText("alice", "hi alice");
        QDPersonChatActivity_ chat = openChat(main, "hi alice", QDPersonChatActivity_.class);
        QDPersonRedEnvelopesActivity_ send = open(QDPersonRedEnvelopesActivity_.class,
                redPacketButton(chat, QDPersonRedEnvelopesActivity_.class));
        // The back control of the send screen opens the history, not the chat.
        click(send, R.id.red_packet_back);
        QDRedPacketHistoryActivity_ history = next(QDRedPacketHistoryActivity_.class);
        // getChildAt depends on both pager pages already being attached as children, so the first
        // two children are taken as received and sent.
        final View received = page(history, 0);
        final View sent = page(history, 1);

        // The subtitle shows the year from the device calendar, the same source used here.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        waitFor("the received packets", () -> "8.00".equals(text(received, R.id.tv_amount)));
        assertEquals(year, text(received, R.id.tv_subtitle));
        assertEquals("2", text(received, R.id.tv_count));
        assertEquals("1", text(received, R.id.tv_best_luck_count));
        assertEquals(2, ((ListView) received.findViewById(R.id.lv)).getAdapter().getCount());
        waitFor("the sent packets", () -> "23.88".equals(text(sent, R.id.tv_amount)));
        assertEquals("发出红包2个", text(sent, R.id.tv_single_count));
        assertEquals(2, ((ListView) sent.findViewById(R.id.lv)).getAdapter().getCount());

        received.findViewById(R.id.tv_subtitle).performClick();
        // The test relies on the second item of the year dialog being the previous year. Choosing
        // it reloads both pages.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        String lastYear = String.valueOf(Integer.parseInt(year) - 1);
        // The wait covers both pages, because each one reloads separately after the year changes.
        waitFor("last year's packets", () -> "0.00".equals(text(received, R.id.tv_amount))
                && "0.00".equals(text(sent, R.id.tv_amount)));
        assertEquals(lastYear, text(received, R.id.tv_subtitle));
        assertEquals(lastYear, text(sent, R.id.tv_subtitle));
        assertEquals("0", text(received, R.id.tv_count));
        assertEquals("发出红包0个", text(sent, R.id.tv_single_count));
        // Every packet was created this year, so last year's sent list must be empty.
        assertEquals(0, ((ListView) sent.findViewById(R.id.lv)).getAdapter().getCount());
    }

    /**
     * Takes a pager page by child index.
     */
    private static View page(QDRedPacketHistoryActivity_ history, int position) {
        return ((ViewPager) history.findViewById(R.id.view_pager)).getChildAt(position);
    }

    /**
     * Reads a TextView's text inside one pager page.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
