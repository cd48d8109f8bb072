package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qd.kit.R;

import org.junit.Test;

/**
 * A friend's red packet in a one-to-one chat is opened (675) and taken from the
 * open card (676), and a packet in a group is grabbed the same way; each message then shows its
 * state, the money is in the wallet and the packet's detail opens.
 */
public class OpenRedPacketTest extends RedPacketTestBase {

    @Test
    public void openAndGrab() throws Exception {
        server.addAccount("alice", "alice123", "Alice", "13800000001");
        server.openWalletAccount("alice", "张三", "110101199001011234");
        server.addAccount("bob", "bob123", "Bob", "13900000002");
        server.addAccount("carol", "carol123", "Carol", "");
        server.makeFriends("alice", "bob");
        String groupId = server.createGroup("bob", "Trip", "alice", "carol");
        server.setAcceptPayments(true);
        server.sendRedPacket("bob", "alice", 500, "恭喜发财");
        QDMainActivity_ main = logIn("alice", "alice123");

        // one-to-one: open, then take it
        QDPersonChatActivity_ chat = openChat(main, "[红包]恭喜发财", QDPersonChatActivity_.class);
        View packet = packetView(chat, "恭喜发财");
        assertEquals("领取红包", status(packet));
        packet.performClick();
        waitFor("the open card", () -> chat.overlayLayout.getVisibility() == View.VISIBLE);
        chat.packetIcon.performClick();
        waitFor("the packet taken", () -> "已领取".equals(status(packet)));
        assertTrue(chat.overlayLayout.getVisibility() != View.VISIBLE);
        assertEquals(500, server.balance("alice"));
        started(QDRedPacketDetailActivity_.class);

        // group: grab a random packet
        server.sendGroupRedPacket("bob", groupId, 1, 2, 300, "拼手气");
        QDGroupChatActivity_ group = openChat(main, "[红包]拼手气", QDGroupChatActivity_.class);
        View groupPacket = packetView(group, "拼手气");
        assertEquals("领取红包", status(groupPacket));
        groupPacket.performClick();
        waitFor("the open card", () -> group.overlayLayout.getVisibility() == View.VISIBLE);
        group.packetIcon.performClick();
        waitFor("the packet grabbed", () -> "已领取".equals(status(groupPacket)));
        long got = server.balance("alice") - 500;
        assertTrue("grabbed " + got, got >= 1 && got <= 299);
        started(QDRedPacketDetailActivity_.class);
    }

    private static String status(View packet) {
        return ((TextView) packet.findViewById(R.id.tv_packet_status)).getText().toString();
    }
}
