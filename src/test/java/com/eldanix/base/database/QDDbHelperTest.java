/*
 * Exercises the friend, session and message DAOs against a fresh database named with
 * System.nanoTime(), so no rows carry over from an earlier test. Accounts come back in lower case
 * whatever case they were given in. Inserting a session with an existing id updates it instead of
 * adding a row. Message queries return older messages first, count only unread incoming messages
 * and match text regardless of case.
 */
package com.eldanix.base.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldanix.base.bean.QDFriend;
import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.bean.QDSession;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local store: the queries the chat list, the chat screen and the search screen rest on. */
@RunWith(RobolectricTestRunner.class)
public class QDDbHelperTest {

    @Before
    public void setUp() {
        QDDbHelper.getInstance().init(RuntimeEnvironment.getApplication(), "im_db_test_" + System.nanoTime());
    }

    private static QDMessage message(String msgId, String from, String to, int direction, String text, long time) {
        QDMessage msg = new QDMessage();
        msg.setMsgId(msgId);
        msg.setCtype(QDMessage.CTYPE_USER);
        msg.setType(QDMessage.MSG_TYPE_TEXT);
        msg.setSenderAccount(from);
        msg.setReceiverAccount(to);
        msg.setDirection(direction);
        // Outgoing messages start read and incoming ones unread, so the unread count below sees
        // only m1.
        msg.setIsRead(direction == QDMessage.DIRECTION_OUT ? QDMessage.READ : QDMessage.UNREAD);
        msg.setText(text);
        msg.setCreateTime(time);
        return msg;
    }

    @Test
    public void friendsSessionsAndMessagesAreStoredAndFound() {
        QDFriend friend = new QDFriend();
        friend.setAccount("Alice");
        friend.setName("Alice A");
        QDFriendDao.getInstance().insertFriend(friend);
        assertEquals("alice", QDFriendDao.getInstance().getFriendByAccount("ALICE").getAccount());
        assertTrue(QDFriendDao.getInstance().isFriend("alice"));
        // The two values go to nickName and nameSp, while the name stays as it was inserted.
        QDFriendDao.getInstance().updateFriendInfo("alice", "Ally", "L");
        QDFriend renamed = QDFriendDao.getInstance().getFriendByAccount("alice");
        assertEquals("Alice A", renamed.getName());
        assertEquals("Ally", renamed.getNickName());
        assertEquals("L", renamed.getNameSp());

        QDSession session = new QDSession();
        session.setId("Alice");
        session.setName("Alice A");
        session.setPoint(1);
        QDSessionDao.getInstance().insertSession(session);
        session.setName("Ally");
        session.setPoint(2);
        QDSessionDao.getInstance().insertSession(session);
        assertEquals(1, QDSessionDao.getInstance().getAllSession().size());
        assertEquals("Ally", QDSessionDao.getInstance().getSessionById("ALICE").getName());
        assertEquals(2, QDSessionDao.getInstance().getSessionById("alice").getPoint());

        QDMessageDao dao = QDMessageDao.getInstance();
        // m2 is inserted first but is newer, so the order of chat below comes from createTime, not
        // from insertion order.
        dao.insertMessage(message("m2", "me", "alice", QDMessage.DIRECTION_OUT, "hi back", 2000L));
        dao.insertMessage(message("m1", "alice", "me", QDMessage.DIRECTION_IN, "Hello there", 1000L));
        List<QDMessage> chat = dao.getMessagesByAccount("Alice");
        assertEquals(2, chat.size());
        assertEquals("m1", chat.get(0).getMsgId());
        assertEquals(1, dao.getUnreadCountByAccount("alice"));
        // searchMessageWithAccount matches text within one chat: "hello" finds only m1.
        List<QDMessage> found = dao.searchMessageWithAccount("alice", "hello");
        assertEquals(1, found.size());
        assertEquals("m1", found.get(0).getMsgId());
        // the record search gives one row a chat, sent and received alike, with its number of hits
        List<QDMessage> perChat = dao.searchMessageBySelfAccount("h");
        assertEquals(1, perChat.size());
        // The hit count comes back as the string "2" in extData1, and the row shows m2.
        assertEquals("2", perChat.get(0).getExtData1());
        assertEquals("m2", perChat.get(0).getMsgId());
        // Marking the chat read clears its one unread incoming message.
        dao.setMessageReadByAccount("alice");
        assertEquals(0, dao.getUnreadCountByAccount("alice"));
    }
}
