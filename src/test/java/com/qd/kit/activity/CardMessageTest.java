package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.util.QDUtil;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qd.kit.R;

import org.junit.Test;

/**
 * A friend picked in QDSelectionActivity (result 1021) is sent as a contact card
 * ("personcard"); a received card shows the person, and opens the friend's details, or the friend
 * request for someone who is not a friend yet.
 */
public class CardMessageTest extends ChatTestBase {

    @Test
    public void sendAndOpenCards() throws Exception {
        server.addAccount("alice", "alice123", "Alice", "");
        server.addAccount("bob", "bob123", "Bob", "");
        server.addAccount("carol", "carol123", "Carol", "");
        server.addAccount("dave", "dave123", "Dave", "");
        server.makeFriends("alice", "bob");
        server.makeFriends("alice", "carol");
        final ChatPeer bob = peer("bob", "bob123");
        final QDMainActivity_ main = logIn("alice", "alice123");
        bob.sendText("alice", "do you know a plumber?");
        final QDPersonChatActivity_ chat = openChat(main, "do you know a plumber?", QDPersonChatActivity_.class);
        final ListView messages = ((PullToRefreshListView) chat.findViewById(R.id.lv_demo_list)).getRefreshableView();

        click(chat, R.id.voice_switch_icon);
        ((View) findText(chat, "名片").getParent()).performClick();
        Intent request = started(QDSelectionActivity_.class);
        QDSelectionActivity_ selection = open(QDSelectionActivity_.class, request);
        View carolRow = findText(selection, "Carol");
        while (!(carolRow.getParent() instanceof ListView)) {
            carolRow = (View) carolRow.getParent();
        }
        ListView friends = (ListView) carolRow.getParent();
        friends.performItemClick(carolRow, friends.getPositionForView(carolRow), 0);
        returnResult(chat, request, selection);
        waitFor("bob gets the card", () -> !bob.received().isEmpty()
                && "custom".equals(bob.received().get(bob.received().size() - 1).get("type").getAsString()));
        JsonObject card = com.eldanix.base.http.QDGson.getGson().fromJson(
                QDUtil.decodeString(bob.received().get(bob.received().size() - 1).get("extdata").getAsString()), JsonObject.class);
        assertEquals("personcard", card.get("type").getAsString());
        assertEquals("carol", card.getAsJsonObject("data").get("userid").getAsString());
        assertEquals("Carol", card.getAsJsonObject("data").get("title").getAsString());
        assertTrue(shows(chat, "Carol"));

        open(chat, messages, "Carol");
        Intent details = started(QDUserDetailActivity_.class);
        assertEquals("carol", details.getStringExtra("friendAccount"));

        QDMessage daveCard = bob.newMessage("custom");
        daveCard.setReceiverAccount("alice");
        daveCard.setReceiverName("Alice");
        daveCard.setSubject("[个人名片]");
        JsonObject data = new JsonObject();
        data.addProperty("name", "个人名片");
        data.addProperty("title", "Dave");
        data.addProperty("desc", "");
        data.addProperty("icon", "");
        data.addProperty("ext_data", "");
        data.addProperty("userid", "dave");
        JsonObject node = new JsonObject();
        node.addProperty("type", "personcard");
        node.addProperty("style", "");
        node.add("data", data);
        daveCard.setExtData(node.toString());
        bob.send(daveCard);
        waitFor("bob's card of dave", () -> rowOf(chat, messages, "Dave") != null);
        open(chat, messages, "Dave");
        Intent request2 = started(QDAddFriendActivity_.class);
        assertEquals("dave", request2.getStringExtra("friendAccount"));
        assertEquals("Dave", request2.getStringExtra("friendName"));
    }

    private static void open(QDPersonChatActivity_ chat, ListView messages, String name) {
        View card = findText(rowOf(chat, messages, name), name);
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        idle();
    }
}
