/*
 * The stub server builds the state before login: bob sends a two-share group packet of 1000 and
 * carol takes one share first. Alice's client then grabs the last share, and the test checks the
 * detail screen's amount, count and best-luck marks against carol's share. In the second part
 * alice sends her own packet to bob through the cashier. The test opens that packet's own-sent
 * screen before and after bob takes it on the server.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qd.kit.R;

import org.junit.Test;

/**
 * The detail of a grabbed group packet (envelope/get) with its receivers, the
 * share taken and, once all are taken, the best luck; and the own sent packet of a one-to-one chat
 * (QDSelfRedPacketActivity), waiting and then taken by the friend.
 */
public class RedPacketDetailTest extends RedPacketTestBase {

    @Test
    public void detailAndOwnPacket() throws Exception {
        server.addAccount("alice", "alice123", "Alice", "13800000001");
        server.openWalletAccount("alice", "张三", "110101199001011234");
        server.addAccount("bob", "bob123", "Bob", "13900000002");
        server.addAccount("carol", "carol123", "Carol", "");
        server.makeFriends("alice", "bob");
        String groupId = server.createGroup("bob", "Trip", "alice", "carol");
        server.setAcceptPayments(true);
        String gid = server.sendGroupRedPacket("bob", groupId, 1, 2, 1000, "拼手气");
        // The server returns carol's share. Alice's share is whatever is left of 1000, so the
        // expected numbers depend on it.
        long carols = server.grabRedPacket("carol", gid);
        ChatPeer bob = peer("bob", "bob123");
        QDMainActivity_ main = logIn("alice", "alice123");

        // grab the last share: the detail shows both receivers and the best luck
        QDGroupChatActivity_ group = openChat(main, "[红包]拼手气", QDGroupChatActivity_.class);
        packetView(group, "拼手气").performClick();
        // Tapping the packet shows an overlay card; tapping its icon grabs the share and starts
        // the detail screen.
        waitFor("the open card", () -> group.overlayLayout.getVisibility() == View.VISIBLE);
        group.packetIcon.performClick();
        final QDRedPacketDetailActivity_ detail = open(QDRedPacketDetailActivity_.class, started(QDRedPacketDetailActivity_.class));
        final ListView receivers = detail.findViewById(R.id.receiverList);
        waitFor("the receivers", () -> receivers.getAdapter() != null && receivers.getAdapter().getCount() == 2);
        // If carol took 370, alice gets 630, and the amount line reads "¥ 6.30元".
        long alices = 1000 - carols;
        assertEquals("Bob的红包", text(detail, R.id.senderNameText));
        assertEquals(String.format("¥ %.2f元", alices / 100.0), text(detail, R.id.amountText));
        assertEquals("已领取2/2个", text(detail, R.id.statusText));
        // The larger share gets the best-luck mark. On a tie the expected value below is true for
        // both rows, so both must show it.
        String best = (carols > alices ? "Carol" : "Alice");
        for (int i = 0; i < 2; i++) {
            View row = receivers.getAdapter().getView(i, null, receivers);
            String name = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
            // The tv_time view of a receiver row serves as the best-luck marker; only its
            // visibility is checked.
            boolean luck = row.findViewById(R.id.tv_time).getVisibility() == View.VISIBLE;
            assertEquals(name + " best luck", name.equals(best) || carols == alices, luck);
        }

        // own packet in a one-to-one chat: waiting, then taken by bob
        bob.sendText("alice", "hi alice");
        QDPersonChatActivity_ chat = openChat(main, "hi alice", QDPersonChatActivity_.class);
        // The request is kept so the finished send screen's result can be returned to the chat,
        // which then sends the packet message.
        Intent request = redPacketButton(chat, QDPersonRedEnvelopesActivity_.class);
        QDPersonRedEnvelopesActivity_ send = open(QDPersonRedEnvelopesActivity_.class, request);
        type(send, R.id.red_packet_amount_edit, "8.88");
        payInCashier(send.findViewById(R.id.red_packet_submit));
        waitFor("the paid packet", send::isFinishing);
        returnResult(chat, request, send);
        waitFor("bob gets the packet", () -> bob.received().size() == 1);
        // Bob's received entry carries the packet id only inside its encoded extdata. packetOf
        // decodes it and asks envelope/get for the packet.
        String own = packetOf(bob.received().get(0)).get("gid").getAsString();

        packetView(chat, "恭喜发财，大吉大利").performClick();
        final QDSelfRedPacketActivity_ mine = open(QDSelfRedPacketActivity_.class, started(QDSelfRedPacketActivity_.class));
        // Before bob takes it, the screen shows the amount and a waiting note instead of a
        // receiver count.
        waitFor("the waiting packet", () -> "红包金额8.88元，等待对方领取".equals(text(mine, R.id.packet_count_text)));
        assertEquals("共8.88元", text(mine, R.id.packet_total_amount));

        // Bob grabs on the server, without his client. Tapping the message again opens a new
        // own-packet screen that loads the changed state.
        server.grabRedPacket("bob", own);
        packetView(chat, "恭喜发财，大吉大利").performClick();
        final QDSelfRedPacketActivity_ taken = open(QDSelfRedPacketActivity_.class, started(QDSelfRedPacketActivity_.class));
        waitFor("the taken packet", () -> "1个红包，共8.88元".equals(text(taken, R.id.packet_count_text)));
        ListView list = taken.findViewById(R.id.listView);
        // The first row of the receiver list must be bob.
        assertEquals("Bob", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Reads a TextView's current text on the given screen; it fails with a ClassCastException if
     * the id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
