/*
 * Stores and queries chat messages in the Messages table, getting the database from
 * QDDbHelper.getInstance on each call, so it follows whichever user database init last opened.
 * Rows are written whole with messageToValues and read back with cursorToMessage through the
 * shared PROJECTS column order. Selections are built from fixed fragments (a single chat by
 * account, by group or by CTYPE 3, plus an unread or search suffix), and the read-receipt updates
 * also match on message number. The two search-all methods collapse hits into one row per chat
 * through GROUP BY.
 */
package com.eldanix.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldanix.base.bean.QDMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps QDMessage beans to and from rows of the Messages table, one column per field. The database
 * comes from QDDbHelper. Lists are ordered by createTime.
 */
public class QDMessageDao {
    /**
     * The table's columns are declared by QDDbHelper.onCreate from these constants, so renaming
     * one also changes the schema.
     */
    static final String TABLE_NAME = "Messages";
    static final String ID = "ID";
    static final String CID = "CID";
    static final String CTYPE = "CTYPE";
    static final String MSG_ID = "MSG_ID";
    static final String MSG_NUM = "MSG_NUM";
    static final String TYPE = "TYPE";
    static final String SUBJECT = "SUBJECT";
    static final String FLAG = "FLAG";
    static final String SENDER_ACCOUNT = "SENDER_ACCOUNT";
    static final String SENDER_NAME = "SENDER_NAME";
    static final String SENDER_INFO = "SENDER_INFO";
    static final String TEXT = "TEXT";
    static final String EXT_DATA = "EXT_DATA";
    static final String CONTENT = "CONTENT";
    static final String FILE_INFO = "FILE_INFO";
    static final String FILE_PATH = "FILE_PATH";
    static final String THUMB_PATH = "THUMB_PATH";
    static final String STATUS = "STATUS";
    static final String FILE_STATUS = "FILE_STATUS";
    static final String RECEIVER_ACCOUNT = "RECEIVER_ACCOUNT";
    static final String RECEIVER_NAME = "RECEIVER_NAME";
    static final String CREATE_TIME = "CREATE_TIME";
    static final String DIRECTION = "DIRECTION";
    static final String IS_READ = "IS_READ";
    static final String EXT_DATA1 = "EXT_DATA1";
    static final String GROUP_ID = "GROUP_ID";
    static final String PACKET_STATUS = "PACKET_STATUS";

    /**
     * Column order of cursorToMessage. ID is never written here.
     */
    static final String[] PROJECTS = {CID, CTYPE, MSG_ID, MSG_NUM, TYPE, SUBJECT, FLAG, SENDER_ACCOUNT, SENDER_NAME, SENDER_INFO, TEXT, EXT_DATA, CONTENT, FILE_INFO, FILE_PATH, THUMB_PATH, STATUS, FILE_STATUS, RECEIVER_ACCOUNT, RECEIVER_NAME, CREATE_TIME, DIRECTION, IS_READ, EXT_DATA1, GROUP_ID, PACKET_STATUS};

    // One-to-one messages with an account: incoming from it or outgoing to it, outside groups.
    private static final String BY_ACCOUNT = "IFNULL(" + GROUP_ID + ", '') = '' AND ((" + SENDER_ACCOUNT + " = ? AND " + DIRECTION + " = 1) OR (" + RECEIVER_ACCOUNT + " = ? AND " + DIRECTION + " = 0))";
    private static final String BY_GROUP = GROUP_ID + " = ?";
    /**
     * Rows with CTYPE 3 where the code is the sender or the receiver, in either direction. The OR
     * is in parentheses so that an appended " AND ..." applies to the whole filter.
     */
    private static final String BY_APP_CODE = CTYPE + " = 3 AND (" + SENDER_ACCOUNT + " = ? OR " + RECEIVER_ACCOUNT + " = ?)";
    private static final String BY_MSG_ID = MSG_ID + " = ?";
    /**
     * Appended to a selection whose OR parts are in parentheses, so "AND IS_READ = 0" limits the
     * whole match.
     */
    private static final String UNREAD = " AND " + IS_READ + " = 0";
    /**
     * Oldest first, so chat lists read from top to bottom in the order messages were created.
     */
    private static final String ORDER = CREATE_TIME + " ASC";
    // Text messages (not revoked ones) whose text holds the key.
    private static final String SEARCH = " AND " + TYPE + " = ? AND " + TEXT + " LIKE ?";

    /**
     * Holds no state besides itself; every call fetches the current database again through db().
     */
    private static QDMessageDao instance;

    public static QDMessageDao getInstance() {
        if (instance == null) {
            instance = new QDMessageDao();
        }
        return instance;
    }

    /**
     * Not kept in a field. After QDDbHelper.init switches users, the next call already works on
     * the new user's database.
     */
    private SQLiteDatabase db() {
        return QDDbHelper.getInstance().getWritableDatabase();
    }

    /**
     * ID is left out, so every insert or replace gets a new autoincrement ID. The msgId's UNIQUE
     * constraint decides which row a replace overwrites.
     */
    private ContentValues messageToValues(QDMessage msg) {
        ContentValues values = new ContentValues();
        values.put(CID, msg.getCid());
        values.put(CTYPE, msg.getCtype());
        values.put(MSG_ID, msg.getMsgId());
        values.put(MSG_NUM, msg.getMsgNum());
        values.put(TYPE, msg.getType());
        values.put(SUBJECT, msg.getSubject());
        values.put(FLAG, msg.getFlag());
        values.put(SENDER_ACCOUNT, msg.getSenderAccount());
        values.put(SENDER_NAME, msg.getSenderName());
        values.put(SENDER_INFO, msg.getSenderInfo());
        values.put(TEXT, msg.getText());
        values.put(EXT_DATA, msg.getExtData());
        values.put(CONTENT, msg.getContent());
        values.put(FILE_INFO, msg.getFileInfo());
        values.put(FILE_PATH, msg.getFilePath());
        values.put(THUMB_PATH, msg.getThumbPath());
        values.put(STATUS, msg.getStatus());
        values.put(FILE_STATUS, msg.getFileStatus());
        values.put(RECEIVER_ACCOUNT, msg.getReceiverAccount());
        values.put(RECEIVER_NAME, msg.getReceiverName());
        values.put(CREATE_TIME, msg.getCreateTime());
        values.put(DIRECTION, msg.getDirection());
        values.put(IS_READ, msg.getIsRead());
        values.put(EXT_DATA1, msg.getExtData1());
        values.put(GROUP_ID, msg.getGroupId());
        values.put(PACKET_STATUS, msg.getPacketStatus());
        return values;
    }

    /**
     * The indexes follow PROJECTS exactly, and searchPerChat relies on this order when it swaps in
     * aggregates at 20 and 23.
     */
    public QDMessage cursorToMessage(Cursor cursor) {
        QDMessage msg = new QDMessage();
        msg.setCid(cursor.getString(0));
        msg.setCtype(cursor.getInt(1));
        msg.setMsgId(cursor.getString(2));
        msg.setMsgNum(cursor.getInt(3));
        msg.setType(cursor.getString(4));
        msg.setSubject(cursor.getString(5));
        msg.setFlag(cursor.getInt(6));
        msg.setSenderAccount(cursor.getString(7));
        msg.setSenderName(cursor.getString(8));
        msg.setSenderInfo(cursor.getString(9));
        msg.setText(cursor.getString(10));
        msg.setExtData(cursor.getString(11));
        msg.setContent(cursor.getString(12));
        msg.setFileInfo(cursor.getString(13));
        msg.setFilePath(cursor.getString(14));
        msg.setThumbPath(cursor.getString(15));
        msg.setStatus(cursor.getInt(16));
        msg.setFileStatus(cursor.getInt(17));
        msg.setReceiverAccount(cursor.getString(18));
        msg.setReceiverName(cursor.getString(19));
        msg.setCreateTime(cursor.getLong(20));
        msg.setDirection(cursor.getInt(21));
        msg.setIsRead(cursor.getInt(22));
        msg.setExtData1(cursor.getString(23));
        msg.setGroupId(cursor.getString(24));
        msg.setPacketStatus(cursor.getInt(25));
        return msg;
    }

    /**
     * The default read: all PROJECTS columns, no grouping, ordered by CREATE_TIME ascending.
     */
    private List<QDMessage> query(String selection, String... args) {
        return query(PROJECTS, null, ORDER, selection, args);
    }

    private List<QDMessage> query(String[] columns, String groupBy, String order, String selection, String... args) {
        List<QDMessage> list = new ArrayList<>();
        // groupBy is null except in searchPerChat, where it makes each row stand for one chat.
        Cursor cursor = db().query(TABLE_NAME, columns, selection, args, groupBy, null, order);
        try {
            while (cursor.moveToNext()) {
                list.add(cursorToMessage(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Returns the number of matching rows; 0 when nothing matches.
     */
    private int count(String selection, String... args) {
        Cursor cursor = db().query(TABLE_NAME, new String[]{"COUNT(*)"}, selection, args, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private void update(ContentValues values, String selection, String... args) {
        db().update(TABLE_NAME, values, selection, args);
    }

    /**
     * Sets only IS_READ to 1, leaving every other column of the matched rows as it is.
     */
    private static ContentValues read() {
        ContentValues values = new ContentValues();
        values.put(IS_READ, 1);
        return values;
    }

    /**
     * The key is wrapped for a "contains" match, and % or _ inside it still act as wildcards.
     */
    private static String like(String key) {
        return "%" + key + "%";
    }

    /**
     * A message with a stored msgId replaces the stored row.
     */
    public void insertMessage(QDMessage msg) {
        db().replace(TABLE_NAME, null, messageToValues(msg));
    }

    /**
     * One transaction and one commit for the whole list. A row that replace cannot write is
     * returned as -1 and skipped, while the others are still committed.
     */
    public void insertMessageList(List<QDMessage> messages) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (QDMessage msg : messages) {
                db.replace(TABLE_NAME, null, messageToValues(msg));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateMessage(QDMessage msg) {
        // Overwrites every column of the stored row with the bean's values; nothing is inserted if
        // the msgId is not stored.
        update(messageToValues(msg), BY_MSG_ID, msg.getMsgId());
    }

    public QDMessage getMessageByMsgId(String msgId) {
        List<QDMessage> list = query(BY_MSG_ID, msgId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Only TYPE changes, and the text stays. Because SEARCH requires the text type, the revoked
     * message drops out of search results.
     */
    public void changeMessageRevoke(String msgId) {
        ContentValues values = new ContentValues();
        values.put(TYPE, QDMessage.MSG_TYPE_CANCEL);
        update(values, BY_MSG_ID, msgId);
    }

    public void updateMessagePacketStatus(String msgId, int packetStatus) {
        ContentValues values = new ContentValues();
        values.put(PACKET_STATUS, packetStatus);
        update(values, BY_MSG_ID, msgId);
    }

    /**
     * The account is passed twice, once for the incoming branch and once for the outgoing branch
     * of BY_ACCOUNT.
     */
    public List<QDMessage> getMessagesByAccount(String account) {
        return query(BY_ACCOUNT, account, account);
    }

    public List<QDMessage> getMessagesByGroupId(String groupId) {
        return query(BY_GROUP, groupId);
    }

    public List<QDMessage> getMessageByAppCode(String appCode) {
        return query(BY_APP_CODE, appCode, appCode);
    }

    /**
     * File messages that still name a local file.
     */
    public List<QDMessage> getExistFileMessages() {
        // Matches file messages whose FILE_PATH is neither NULL nor empty.
        return query(TYPE + " = ? AND IFNULL(" + FILE_PATH + ", '') <> ''", QDMessage.MSG_TYPE_FILE);
    }

    /**
     * Counts both directions of the chat, as long as IS_READ is 0.
     */
    public int getUnreadCountByAccount(String account) {
        return count(BY_ACCOUNT + UNREAD, account, account);
    }

    public int getUnreadCountByGroupId(String groupId) {
        return count(BY_GROUP + UNREAD, groupId);
    }

    public int getUnreadCountByAppCode(String appCode) {
        return count(BY_APP_CODE + UNREAD, appCode, appCode);
    }

    /**
     * Sets IS_READ to 1 on the chat's unread rows in either direction; rows already read are left
     * unchanged.
     */
    public void setMessageReadByAccount(String account) {
        update(read(), BY_ACCOUNT + UNREAD, account, account);
    }

    public void setMessageReadByGroupId(String groupId) {
        update(read(), BY_GROUP + UNREAD, groupId);
    }

    public void setMessageReadByAppCode(String appCode) {
        update(read(), BY_APP_CODE + UNREAD, appCode, appCode);
    }

    /**
     * Read receipt from the peer (push 801): messages sent to it up to msgNum become status 3.
     */
    public void setMessageSendAckLessNum(String account, int msgNum) {
        // Only outgoing one-to-one messages to this account that are still at sent status are
        // changed. With msgNum 10, those numbered up to 10 become read-acknowledged, while sending
        // or failed ones stay as they are.
        ContentValues values = new ContentValues();
        values.put(STATUS, QDMessage.MSG_STATUS_READ_ACK);
        // msgNum is passed as text, but the INTEGER column makes SQLite compare it as a number, so
        // "9" is less than "10".
        update(values, "IFNULL(" + GROUP_ID + ", '') = '' AND " + RECEIVER_ACCOUNT + " = ? AND " + DIRECTION + " = 0 AND "
                + STATUS + " = ? AND " + MSG_NUM + " <= ?", account, String.valueOf(QDMessage.MSG_STATUS_SEND_OK), String.valueOf(msgNum));
    }

    /**
     * Read elsewhere (push 811): messages received from the account up to msgNum become read.
     */
    public void setMessageReadLessNum(String account, int msgNum) {
        // Unlike the acknowledgement above, this ignores STATUS and marks every incoming message
        // from the account up to msgNum as read.
        update(read(), "IFNULL(" + GROUP_ID + ", '') = '' AND " + SENDER_ACCOUNT + " = ? AND " + DIRECTION + " = 1 AND "
                + MSG_NUM + " <= ?", account, String.valueOf(msgNum));
    }

    /**
     * Read elsewhere (push 812): messages of the group up to msgNum become read.
     */
    public void setGMessageReadLessNum(String groupId, int msgNum) {
        // Covers both directions within the group, since the group id is the only other filter.
        update(read(), BY_GROUP + " AND " + MSG_NUM + " <= ?", groupId, String.valueOf(msgNum));
    }

    /**
     * Deletes both directions of the one-to-one chat; rows that have a group id are left alone.
     */
    public void deleteMessageByAccount(String account) {
        db().delete(TABLE_NAME, BY_ACCOUNT, new String[]{account, account});
    }

    public void deleteMessageByGroupId(String groupId) {
        db().delete(TABLE_NAME, BY_GROUP, new String[]{groupId});
    }

    public void deleteMessageByMsgId(String msgId) {
        db().delete(TABLE_NAME, BY_MSG_ID, new String[]{msgId});
    }

    /**
     * The arguments follow the placeholders: account twice for BY_ACCOUNT, then the text type and
     * the LIKE pattern for SEARCH.
     */
    public List<QDMessage> searchMessageWithAccount(String account, String key) {
        return query(BY_ACCOUNT + SEARCH, account, account, QDMessage.MSG_TYPE_TEXT, like(key));
    }

    public List<QDMessage> searchMessageWithGroupId(String groupId, String key) {
        return query(BY_GROUP + SEARCH, groupId, QDMessage.MSG_TYPE_TEXT, like(key));
    }

    /**
     * One-to-one chats of the logged-in account with any peer, one row per peer.
     */
    public List<QDMessage> searchMessageBySelfAccount(String key) {
        // The CASE picks the peer: the sender for incoming rows (direction 1) and the receiver for
        // outgoing rows, so both sides of a chat fall into one group.
        return searchPerChat("CASE " + DIRECTION + " WHEN 1 THEN " + SENDER_ACCOUNT + " ELSE " + RECEIVER_ACCOUNT + " END",
                "IFNULL(" + GROUP_ID + ", '') = ''" + SEARCH, QDMessage.MSG_TYPE_TEXT, like(key));
    }

    /**
     * Groups text hits by GROUP_ID, and only rows that have a non-empty group id take part.
     */
    public List<QDMessage> searchGroupMessage(String key) {
        return searchPerChat(GROUP_ID, "IFNULL(" + GROUP_ID + ", '') <> ''" + SEARCH, QDMessage.MSG_TYPE_TEXT, like(key));
    }

    /**
     * One row per conversation: its latest hit, with the number of hits in EXT_DATA1 (as the search list reads it).
     */
    private List<QDMessage> searchPerChat(String chat, String selection, String... args) {
        // Works on a copy so the shared PROJECTS array keeps its plain column names.
        String[] columns = PROJECTS.clone();
        // Index 20 is CREATE_TIME. With one MAX in the query, SQLite takes the other plain columns
        // from the row that holds the maximum, which is the latest hit.
        columns[20] = "MAX(" + CREATE_TIME + ")";
        // Index 23 is EXT_DATA1, so cursorToMessage stores the hit count there as text.
        columns[23] = "COUNT(*)";
        // chat is the GROUP BY expression. Chats are sorted by their latest hit time, oldest
        // first.
        return query(columns, chat, columns[20] + " ASC", selection, args);
    }
}
