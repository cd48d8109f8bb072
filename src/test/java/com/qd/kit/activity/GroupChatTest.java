/*
 * Checks group text chat end to end from alice's side, with a peer connection for bob that sends
 * into the group and records what it receives. After bob's message opens the group chat, typing
 * "@" starts the member picker and its result is fed back to the chat. The mention data of the
 * sent message is then read from bob's last received message.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.qd.kit.R;

import org.junit.Test;

/**
 * Group text chat. A member's message arrives (push 804, fetch 420, ack 449) and
 * opens from the conversation list; a typed "@" opens the member list, the picked member goes
 * into the text as a mention, and the send button sends it (419) with the mention.
 */
public class GroupChatTest extends ChatTestBase {

    @Test
    public void groupChatWithAMention() throws Exception {
        server.addAccount("alice", "alice123", "Alice", "");
        server.addAccount("bob", "bob123", "Bob", "");
        server.addAccount("carol", "carol123", "Carol", "");
        String gid = server.createGroup("bob", "Trip", "alice", "carol");
        ChatPeer bob = peer("bob", "bob123");
        final QDMainActivity_ main = logIn("alice", "alice123");

        bob.sendGroupText(gid, "hello all");
        final ListView sessions = main.findViewById(R.id.list_view);
        // The session row can appear only after a later server round trip, so the test polls for
        // the row instead of reading it at once.
        waitFor("the group's message in the conversation list", () -> rowOf(main, sessions, "hello all") != null);
        View row = rowOf(main, sessions, "hello all");
        assertTrue(findText(row, "Trip") != null);
        sessions.performItemClick(row, sessions.getPositionForView(row), 0);
        // The chat is opened from the intent that the row click started, since the test launches
        // screens by hand.
        final QDGroupChatActivity_ chat = open(QDGroupChatActivity_.class, started(QDGroupChatActivity_.class));
        assertTrue(shows(chat, "hello all"));

        type(chat, 2131296461, "@");
        Intent pick = started(QDGroupMemberActivity_.class);
        QDGroupMemberActivity_ members = open(QDGroupMemberActivity_.class, pick);
        ListView memberList = members.findViewById(R.id.member_list);
        View bobRow = rowOf(members, memberList, "Bob");
        memberList.performItemClick(bobRow, memberList.getPositionForView(bobRow), 0);
        // Hands the picker's result back to the chat as the answer to the pick intent; the input
        // then holds "@Bob " with a trailing space.
        returnResult(chat, pick, members);
        EditText input = chat.findViewById(2131296461);
        assertEquals("@Bob ", input.getText().toString());

        input.append("see you");
        click(chat, R.id.btn_send);
        waitFor("bob receives the mention", () -> bob.texts().contains("@Bob see you"));
        // The last message bob received is the one just sent.
        JsonObject sent = bob.received().get(bob.received().size() - 1);
        JsonObject at = sent.getAsJsonObject("content").getAsJsonArray("at").get(0).getAsJsonObject();
        assertEquals("bob", at.get("userid").getAsString());
        // The mention covers "@Bob" at the start, position 0 with length 4 characters; the
        // trailing space and "see you" fall outside it.
        assertEquals(0, at.get("start_position").getAsInt());
        assertEquals(4, at.get("length").getAsInt());
        assertTrue(shows(chat, "@Bob see you"));
    }
}
