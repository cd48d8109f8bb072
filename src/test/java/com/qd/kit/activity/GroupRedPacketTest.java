/*
 * Sends two group red packets from alice's group chat and checks the limit toast on each page. It
 * pays through the cashier helper and reads the packet that bob's peer receives. The send screen
 * is opened from the intent the red-packet button starts, and its result is handed back to the
 * chat before the test waits for bob's copy. Money in the received packet is in hundredths, so 10
 * becomes 1000 and 3.30 becomes 330.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qd.kit.R;

import org.junit.Test;

/**
 * Red packets in a group, from the group chat's red-packet button: a random
 * packet (total and count; an average over 200 yuan is refused) and a fixed one (amount each and
 * count), each with an order number (672), paid in the cashier and sent to the group (674).
 */
public class GroupRedPacketTest extends RedPacketTestBase {

    @Test
    public void randomAndFixed() throws Exception {
        server.addAccount("alice", "alice123", "Alice", "13800000001");
        server.addAccount("bob", "bob123", "Bob", "13900000002");
        server.addAccount("carol", "carol123", "Carol", "");
        String groupId = server.createGroup("alice", "Trip", "bob", "carol");
        // Payments are accepted so the cashier step succeeds.
        server.setAcceptPayments(true);
        ChatPeer bob = peer("bob", "bob123");
        QDMainActivity_ main = logIn("alice", "alice123");
        bob.sendGroupText(groupId, "hello all");
        QDGroupChatActivity_ chat = openChat(main, "hello all", QDGroupChatActivity_.class);

        // random: 10.00 in 3 packets
        Intent request = redPacketButton(chat, QDGroupRedEnvelopesActivity_.class);
        QDGroupRedEnvelopesActivity_ send = open(QDGroupRedEnvelopesActivity_.class, request);
        View random = page(send, 0);
        type(random, R.id.countView, "3");
        // 600.01 over 3 packets averages about 200.003, just over the 200 limit, so sending is
        // refused with a toast.
        type(random, R.id.moneyView, "600.01");
        random.findViewById(R.id.sendButton).performClick();
        assertEquals("单个红包金额不可超过200元", latestToast());
        type(random, R.id.moneyView, "10");
        ((TextView) random.findViewById(R.id.subjectInput)).setText("大家抢");
        payInCashier(random.findViewById(R.id.sendButton));
        waitFor("the paid packet", send::isFinishing);
        returnResult(chat, request, send);
        waitFor("bob gets the packet", () -> bob.received().size() == 1);
        // Bob's subject is the typed greeting with the red-packet tag in front.
        assertEquals("[红包]大家抢", bob.received().get(0).get("subject").getAsString());
        JsonObject packet = packetOf(bob.received().get(0));
        // Type 1 is the random page's packet, and type 2 is the fixed page's.
        assertEquals(1, packet.get("type").getAsInt());
        assertEquals(3, packet.get("count").getAsInt());
        assertEquals(1000, packet.get("money").getAsInt());

        // fixed: 1.10 each, 3 packets
        request = redPacketButton(chat, QDGroupRedEnvelopesActivity_.class);
        send = open(QDGroupRedEnvelopesActivity_.class, request);
        ((ViewPager) send.findViewById(R.id.view_pager)).setCurrentItem(1);
        // idle lets the page switch run before the fixed page is read.
        idle();
        View fixed = page(send, 1);
        type(fixed, R.id.countView, "2");
        type(fixed, R.id.moneyView, "300");
        fixed.findViewById(R.id.sendButton).performClick();
        // Two packets of 300 each exceed the single-packet limit.
        assertEquals("单个红包金额超出限制", latestToast());
        type(fixed, R.id.countView, "3");
        type(fixed, R.id.moneyView, "1.10");
        // The total is the amount each times the count: 1.10 × 3 = 3.30.
        assertEquals("¥ 3.30", ((TextView) fixed.findViewById(R.id.totalView)).getText().toString());
        payInCashier(fixed.findViewById(R.id.sendButton));
        waitFor("the paid packet", send::isFinishing);
        returnResult(chat, request, send);
        waitFor("bob gets the packet", () -> bob.received().size() == 2);
        packet = packetOf(bob.received().get(1));
        assertEquals(2, packet.get("type").getAsInt());
        assertEquals(3, packet.get("count").getAsInt());
        assertEquals(330, packet.get("money").getAsInt());
    }

    /** The page of the pager at this position (the pager keeps both). */
    private static View page(QDGroupRedEnvelopesActivity_ send, int position) {
        // The helper assumes the pager's child order matches the page order.
        return ((ViewPager) send.findViewById(R.id.view_pager)).getChildAt(position);
    }

    /**
     * Each field is a container, and the text goes into its child with the input id.
     */
    private static void type(View page, int field, String text) {
        ((TextView) page.findViewById(field).findViewById(R.id.input)).setText(text);
    }
}
