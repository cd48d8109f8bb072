package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.qd.kit.R;

import org.junit.Test;

/**
 * A red packet in a one-to-one chat. The chat's red-packet button opens the send
 * screen (result 1023); an amount over envelope_limit_onemoney or of zero is refused with the
 * code's message. A valid amount takes an order number (672) and is paid in the cashier
 * (PayLauncher.startPay; a setting points it at this machine): while the cashier declines, the
 * packet is not sent and the screen says the payment failed; once payments are accepted the paid
 * packet goes to the friend as a packet message (673).
 */
public class PersonRedPacketTest extends RedPacketTestBase {

    @Test
    public void sendRedPacket() throws Exception {
        server.addAccount("alice", "alice123", "Alice", "13800000001");
        server.addAccount("bob", "bob123", "Bob", "13900000002");
        server.makeFriends("alice", "bob");
        ChatPeer bob = peer("bob", "bob123");
        QDMainActivity_ main = logIn("alice", "alice123");
        bob.sendText("alice", "hi alice");
        QDPersonChatActivity_ chat = openChat(main, "hi alice", QDPersonChatActivity_.class);

        Intent request = redPacketButton(chat, QDPersonRedEnvelopesActivity_.class);
        final QDPersonRedEnvelopesActivity_ send = open(QDPersonRedEnvelopesActivity_.class, request);

        type(send, R.id.red_packet_amount_edit, "200.01");
        click(send, R.id.red_packet_submit);
        assertEquals("单个红包金额超出限制", latestToast());
        type(send, R.id.red_packet_amount_edit, "0.00");
        click(send, R.id.red_packet_submit);
        assertEquals("单个红包金额不可低于0.01元", latestToast());

        // declined by the cashier: nothing is sent
        type(send, R.id.red_packet_amount_edit, "8.88");
        type(send, R.id.red_packet_remark_edit, "恭喜");
        payInCashier(send.findViewById(R.id.red_packet_submit));
        waitFor("the failed payment", () -> "支付失败".equals(latestToast()));
        assertTrue(!send.isFinishing());
        settle();
        assertTrue(bob.received().isEmpty());

        // accepted: the packet goes to bob
        server.setAcceptPayments(true);
        payInCashier(send.findViewById(R.id.red_packet_submit));
        waitFor("the paid packet", send::isFinishing);
        returnResult(chat, request, send);
        waitFor("bob gets the packet", () -> bob.received().size() == 1);
        JsonObject packet = bob.received().get(0);
        assertEquals("[红包]恭喜", packet.get("subject").getAsString());
        JsonObject sent = packetOf(packet);
        assertEquals(0, sent.get("type").getAsInt());
        assertEquals(888, sent.get("money").getAsInt());
        assertEquals(1, sent.get("count").getAsInt());
        assertTrue(shows(chat, "恭喜"));
    }
}
