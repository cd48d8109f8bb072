/*
 * Creates the chat tables on first open and offers typed read and write methods over them;
 * QDMessageDao reaches the same database through getInstance. Writes go through
 * SQLiteDatabase.replace, so each table's primary or unique key decides whether a row is added or
 * overwrites an older one. Reads go through query, which turns each cursor row into a bean with
 * the matching DAO's converter. The static instance is the shared state: getInstance supplies a
 * placeholder until init opens a named database, swaps it in and closes the previous helper.
 */
package com.eldanix.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldanix.base.bean.QDApply;
import com.eldanix.base.bean.QDBadWord;
import com.eldanix.base.bean.QDConversation;
import com.eldanix.base.bean.QDFriend;
import com.eldanix.base.bean.QDGroup;
import com.eldanix.base.bean.QDGroupMember;
import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.bean.QDSession;
import com.eldanix.base.command.response.QDResponseGMSG;
import com.eldanix.base.command.response.QDResponseMSG;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Holds the per-user database (name im_db_<ssid>_<userId>) and the queries of the DAOs. Until
 * init is called, the instance works on an empty in-memory database.
 */
public class QDDbHelper extends SQLiteOpenHelper {
    /**
     * Only a raise of this number makes SQLiteOpenHelper call onUpgrade on a database file that
     * already exists.
     */
    private static final int DB_VERSION = 1;
    /**
     * The one helper that getInstance hands out. init replaces it under the class lock, and
     * QDMessageDao reads it again on every call.
     */
    private static QDDbHelper instance;
    /**
     * Null for the placeholder built by the no-argument constructor, so the first init call with
     * any name opens a new helper instead of returning early.
     */
    private String dbName;

    /**
     * getInstance builds this one; with no name it stands in until init has run, and every query
     * made before then reads and writes the in-memory database.
     */
    public QDDbHelper() {
        super(null, null, null, DB_VERSION);
    }

    protected QDDbHelper(Context context, String dbName) {
        super(context, dbName, null, DB_VERSION);
        this.dbName = dbName;
    }

    /**
     * Uses the same class lock as init, and init opens its database before it publishes the new
     * helper. So this returns either the old helper or one that is already open.
     */
    public static QDDbHelper getInstance() {
        synchronized (QDDbHelper.class) {
            if (instance == null) {
                instance = new QDDbHelper();
            }
            return instance;
        }
    }

    /**
     * Opens (or creates) the named database and makes it the one getInstance returns. The same
     * name again keeps the open database.
     */
    public void init(Context context, String dbName) {
        // Works only on the static instance, so it makes no difference which helper init is called
        // on. dbName must not be null, because equals is called on it.
        synchronized (QDDbHelper.class) {
            // Calling init again with the current name (a reconnect, for example) does nothing, so
            // the open connection and any cursors taken from it stay valid.
            if (instance != null && dbName.equals(instance.dbName)) {
                return;
            }
            // The application context is kept, so the long-lived helper does not hold on to
            // whatever shorter-lived context the caller passed.
            QDDbHelper helper = new QDDbHelper(context.getApplicationContext(), dbName);
            // Opening here runs onCreate right away. If that throws, the exception leaves init
            // before instance is changed, and the old helper stays in use.
            helper.getWritableDatabase();
            QDDbHelper old = instance;
            instance = helper;
            // The previous user's helper is closed only after the new one has been published, so
            // getInstance never returns a closed helper from this path.
            if (old != null) {
                old.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table uses CREATE TABLE IF NOT EXISTS, so onUpgrade can run this again. For
        // Applies, the UNIQUE (account, target, type) triple is the key on which insertApply
        // overwrites an older request.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + QDApplyDao.TABLE_NAME + " ("
                + QDApplyDao.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + QDApplyDao.ACCOUNT + " TEXT COLLATE NOCASE, "
                + QDApplyDao.NAME + " TEXT, "
                + QDApplyDao.VALIDATION + " TEXT, "
                + QDApplyDao.TYPE + " INTEGER, "
                + QDApplyDao.STATUS + " INTEGER, "
                + QDApplyDao.IS_READ + " INTEGER, "
                + QDApplyDao.TARGET_ID + " TEXT COLLATE NOCASE, "
                + QDApplyDao.CREATE_TIME + " INTEGER, "
                + QDApplyDao.EXT_DATA + " TEXT, "
                + "UNIQUE (" + QDApplyDao.ACCOUNT + ", " + QDApplyDao.TARGET_ID + ", " + QDApplyDao.TYPE + "))");
        // The only unique column is the autoincrement ID, so replacing rows that carry no ID adds
        // new rows and never overwrites an existing word.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + QDBadWordDao.TABLE_NAME + " ("
                + QDBadWordDao.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + QDBadWordDao.TYPE + " TEXT, "
                + QDBadWordDao.WORD + " TEXT, "
                + QDBadWordDao.LEVEL + " INTEGER)");
        // The key is the pair (id, type): the same id with two different types gives two rows, and
        // COLLATE NOCASE makes "A1" and "a1" the same id.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + QDConversationDao.TABLE_NAME + " ("
                + QDConversationDao.ID + " TEXT COLLATE NOCASE, "
                + QDConversationDao.TYPE + " INTEGER, "
                + QDConversationDao.IS_TOP + " INTEGER, "
                + QDConversationDao.DISTURB_STYLE + " INTEGER, "
                + "PRIMARY KEY (" + QDConversationDao.ID + ", " + QDConversationDao.TYPE + "))");
        // The account is the key, and COLLATE NOCASE makes "Bob" and "bob" the same friend, both
        // for replace and for the "= ?" lookups further down.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + QDFriendDao.TABLE_NAME + " ("
                + QDFriendDao.ACCOUNT + " TEXT COLLATE NOCASE PRIMARY KEY, "
                + QDFriendDao.NAME + " TEXT, "
                + QDFriendDao.NICK_NAME + " TEXT, "
                + QDFriendDao.ICON + " TEXT, "
                + QDFriendDao.NOTE + " TEXT, "
                + QDFriendDao.NAMESP + " TEXT, "
                + QDFriendDao.MOBILE + " TEXT, "
                + QDFriendDao.EMAIL + " TEXT, "
                + QDFriendDao.IS_TOP + " INTEGER, "
                + QDFriendDao.DISTURB_STYLE + " INTEGER, "
                + QDFriendDao.IS_BLACK + " INTEGER, "
                + QDFriendDao.EXT_DATA + " TEXT, "
                + QDFriendDao.EXT_DATA1 + " TEXT, "
                + QDFriendDao.LEVEL + " INTEGER)");
        // The group id is the primary key, which is why getGroupById returns at most one row and
        // insertGroup overwrites an existing group.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + QDGroupDao.TABLE_NAME + " ("
                + QDGroupDao.ID + " TEXT COLLATE NOCASE PRIMARY KEY, "
                + QDGroupDao.NAME + " TEXT, "
                + QDGroupDao.DESCRIPTION + " TEXT, "
                + QDGroupDao.ICON + " TEXT, "
                + QDGroupDao.NAMESP + " TEXT, "
                + QDGroupDao.USER_LIMIT + " INTEGER, "
                + QDGroupDao.USER_COUNT + " INTEGER, "
                + QDGroupDao.BLOCK_COUNT + " INTEGER, "
                + QDGroupDao.IS_PUBLIC + " INTEGER, "
                + QDGroupDao.IS_REQUEST + " INTEGER, "
                + QDGroupDao.INVITE_TYPE + " INTEGER, "
                + QDGroupDao.IS_NEED_CONFIRM + " INTEGER, "
                + QDGroupDao.STATUS + " INTEGER, "
                + QDGroupDao.OWNER + " TEXT, "
                + QDGroupDao.CREATE_TIME + " INTEGER, "
                + QDGroupDao.USER_VER + " TEXT, "
                + QDGroupDao.GROUP_VER + " TEXT, "
                + QDGroupDao.IS_MUTE + " INTEGER, "
                + QDGroupDao.EXT_DATA + " TEXT, "
                + QDGroupDao.EXT_DATA1 + " TEXT, "
                + QDGroupDao.IS_TOP + " INTEGER, "
                + QDGroupDao.DISTURB_STYLE + " INTEGER)");
        // UNIQUE (group, account) lets insertMember overwrite a member's row. The replacing row
        // gets a new autoincrement ID.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + QDGroupMemberDao.TABLE_NAME + " ("
                + QDGroupMemberDao.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + QDGroupMemberDao.ACCOUNT + " TEXT COLLATE NOCASE, "
                + QDGroupMemberDao.GROUP_ID + " TEXT COLLATE NOCASE, "
                + QDGroupMemberDao.NAME + " TEXT, "
                + QDGroupMemberDao.NAMESP + " TEXT, "
                + QDGroupMemberDao.NICK_NAME + " TEXT, "
                + QDGroupMemberDao.ICON + " TEXT, "
                + QDGroupMemberDao.ROLE + " INTEGER, "
                + QDGroupMemberDao.IS_MUTE + " INTEGER, "
                + QDGroupMemberDao.EXT_DATA + " TEXT, "
                + "UNIQUE (" + QDGroupMemberDao.GROUP_ID + ", " + QDGroupMemberDao.ACCOUNT + "))");
        // The session id is the key, which is what SESSION_KEY and every session update and delete
        // match on.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + QDSessionDao.TABLE_NAME + " ("
                + QDSessionDao.ID + " TEXT COLLATE NOCASE PRIMARY KEY, "
                + QDSessionDao.NAME + " TEXT, "
                + QDSessionDao.ICON + " TEXT, "
                + QDSessionDao.POINT + " INTEGER, "
                + QDSessionDao.TYPE + " INTEGER, "
                + QDSessionDao.IS_TOP + " INTEGER, "
                + QDSessionDao.SUBJECT + " TEXT, "
                + QDSessionDao.MSG_ID + " TEXT, "
                + QDSessionDao.MSG_TYPE + " TEXT, "
                + QDSessionDao.CREATE_TIME + " INTEGER, "
                + QDSessionDao.EXT_DATA + " TEXT, "
                + QDSessionDao.EXT_DATA1 + " TEXT)");
        // Any sync id is stored under GROUP_ID, and the UNIQUE (GROUP_ID, TYPE) pair makes
        // insertSyncId keep just one sync id per id and type.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + QDSyncIdDao.TABLE_NAME + " ("
                + QDSyncIdDao.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + QDSyncIdDao.GROUP_ID + " TEXT COLLATE NOCASE, "
                + QDSyncIdDao.SYNCID + " TEXT, "
                + QDSyncIdDao.TYPE + " INTEGER, "
                + "UNIQUE (" + QDSyncIdDao.GROUP_ID + ", " + QDSyncIdDao.TYPE + "))");
        // MSG_ID is UNIQUE with NOCASE, so replacing a message with a known msgId overwrites its
        // row, and "MSG_ID = ?" lookups ignore case.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + QDMessageDao.TABLE_NAME + " ("
                + QDMessageDao.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + QDMessageDao.CID + " TEXT, "
                + QDMessageDao.CTYPE + " INTEGER, "
                + QDMessageDao.MSG_ID + " TEXT COLLATE NOCASE UNIQUE, "
                + QDMessageDao.MSG_NUM + " INTEGER, "
                + QDMessageDao.TYPE + " TEXT, "
                + QDMessageDao.SUBJECT + " TEXT, "
                + QDMessageDao.FLAG + " INTEGER, "
                + QDMessageDao.SENDER_ACCOUNT + " TEXT COLLATE NOCASE, "
                + QDMessageDao.SENDER_NAME + " TEXT, "
                + QDMessageDao.SENDER_INFO + " TEXT, "
                + QDMessageDao.TEXT + " TEXT, "
                + QDMessageDao.EXT_DATA + " TEXT, "
                + QDMessageDao.CONTENT + " TEXT, "
                + QDMessageDao.FILE_INFO + " TEXT, "
                + QDMessageDao.FILE_PATH + " TEXT, "
                + QDMessageDao.THUMB_PATH + " TEXT, "
                + QDMessageDao.STATUS + " INTEGER, "
                + QDMessageDao.FILE_STATUS + " INTEGER, "
                + QDMessageDao.RECEIVER_ACCOUNT + " TEXT COLLATE NOCASE, "
                + QDMessageDao.RECEIVER_NAME + " TEXT, "
                + QDMessageDao.CREATE_TIME + " INTEGER, "
                + QDMessageDao.DIRECTION + " INTEGER, "
                + QDMessageDao.IS_READ + " INTEGER, "
                + QDMessageDao.EXT_DATA1 + " TEXT, "
                + QDMessageDao.GROUP_ID + " TEXT COLLATE NOCASE, "
                + QDMessageDao.PACKET_STATUS + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because of IF NOT EXISTS, this only creates missing tables. Tables that already exist
        // keep the columns they were created with.
        onCreate(db);
    }

    private SQLiteDatabase db() {
        // Fetched again on each call. SQLiteOpenHelper keeps the opened database, so every call on
        // one helper gets the same connection, and transactions span calls.
        return getWritableDatabase();
    }

    /**
     * Turns each value into its String.valueOf text for selection arguments. For example,
     * args("g1", 2) gives {"g1", "2"}, and a null value becomes the text "null".
     */
    private static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    /**
     * Wraps the key for a LIKE "contains" match. Any % or _ inside the key still acts as a
     * wildcard.
     */
    private static String like(String key) {
        return "%" + key + "%";
    }

    /**
     * Puts the id column in front of the others: withId("ID", {"A", "B"}) gives {"ID", "A", "B"}.
     * The cursor columns therefore start with the id.
     */
    private static String[] withId(String id, String[] columns) {
        String[] all = new String[columns.length + 1];
        all[0] = id;
        System.arraycopy(columns, 0, all, 1, columns.length);
        return all;
    }

    /**
     * Builds one placeholder per value. in(3) gives " IN (?, ?, ?)", while in(0) gives " IN ()"
     * with nothing to match.
     */
    private static String in(int count) {
        StringBuilder sb = new StringBuilder(" IN (");
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ", ?");
        }
        return sb.append(")").toString();
    }

    /**
     * Turns the current cursor row into one result; query calls it once per row, in cursor order.
     */
    private interface RowMapper<T> {
        T map(Cursor cursor);
    }

    /**
     * Reads every row into a list and closes the cursor in finally, even if the mapper throws. A
     * query that finds nothing returns an empty list, not null.
     */
    private <T> List<T> query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, RowMapper<T> mapper) {
        List<T> list = new ArrayList<>();
        Cursor cursor = db().query(table, columns, selection, selectionArgs, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                list.add(mapper.map(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private <T> T first(List<T> list) {
        // Used for key lookups: null means no row matched, and any later rows are ignored.
        return list.isEmpty() ? null : list.get(0);
    }

    private void replace(String table, ContentValues values) {
        // replace is INSERT OR REPLACE. On a key conflict the old row is deleted and a new one is
        // inserted, so columns missing from values end up NULL rather than keeping their old
        // values.
        db().replace(table, null, values);
    }

    /**
     * All rows are written in one transaction and one commit. SQLiteDatabase.replace returns -1
     * for a row it cannot write instead of throwing, so that row is skipped and the rest are still
     * committed.
     */
    private void replaceAll(String table, List<ContentValues> valuesList) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (ContentValues values : valuesList) {
                db.replace(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes a single column. An Integer or Long is stored as a number; any other value is cast to
     * String, and null stores SQL NULL. A null selection updates every row.
     */
    private void update(String table, String column, Object value, String selection, String... selectionArgs) {
        ContentValues values = new ContentValues();
        if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else {
            values.put(column, (String) value);
        }
        db().update(table, values, selection, selectionArgs);
    }

    /**
     * Deletes all rows but keeps the table and its columns.
     */
    public void deleteTable(String table) {
        db().delete(table, null, null);
    }

    // ---------------------------------------------------------------- Applies

    private static final RowMapper<QDApply> APPLY = new RowMapper<QDApply>() {
        @Override
        public QDApply map(Cursor cursor) {
            return QDApplyDao.getInstance().cursorToApply(cursor);
        }
    };

    /**
     * Matches the Applies unique triple. Arguments go in the order account, target id, type.
     */
    private static final String APPLY_KEY = QDApplyDao.ACCOUNT + " = ? AND " + QDApplyDao.TARGET_ID + " = ? AND " + QDApplyDao.TYPE + " = ?";

    public void insertApply(ContentValues values) {
        replace(QDApplyDao.TABLE_NAME, values);
    }

    public void insertApplyList(List<ContentValues> valuesList) {
        replaceAll(QDApplyDao.TABLE_NAME, valuesList);
    }

    /**
     * Counts rows whose IS_READ is 0. A row with IS_READ NULL does not match "= ?" and is not
     * counted.
     */
    public int getUnreadApplyCount() {
        Cursor cursor = db().query(QDApplyDao.TABLE_NAME, new String[]{"COUNT(*)"}, QDApplyDao.IS_READ + " = ?", args(0), null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public List<QDApply> getAllApply() {
        // The projection starts with the ID column (see withId), and rows come newest first by
        // CREATE_TIME.
        return query(QDApplyDao.TABLE_NAME, withId(QDApplyDao.ID, QDApplyDao.PROJECTS), null, null, QDApplyDao.CREATE_TIME + " DESC", APPLY);
    }

    public void setApplyRead() {
        // With no selection, this marks every request in the table as read.
        update(QDApplyDao.TABLE_NAME, QDApplyDao.IS_READ, 1, null);
    }

    public void setApplyStatus(String account, String targetId, int type, int status) {
        update(QDApplyDao.TABLE_NAME, QDApplyDao.STATUS, status, APPLY_KEY, args(account, targetId, type));
    }

    /**
     * Sets status and read flag in one UPDATE, so the row never shows one change without the
     * other.
     */
    public void setApplyStatusAndRead(String account, String targetId, int type, int status) {
        ContentValues values = new ContentValues();
        values.put(QDApplyDao.STATUS, status);
        values.put(QDApplyDao.IS_READ, 1);
        db().update(QDApplyDao.TABLE_NAME, values, APPLY_KEY, args(account, targetId, type));
    }

    // ---------------------------------------------------------------- BadWords

    public void insertWordList(List<ContentValues> valuesList) {
        replaceAll(QDBadWordDao.TABLE_NAME, valuesList);
    }

    public List<QDBadWord> getAllWords() {
        // Rows come back in whatever order SQLite returns them, since no ORDER BY is given.
        return query(QDBadWordDao.TABLE_NAME, QDBadWordDao.PROJECTS, null, null, null, new RowMapper<QDBadWord>() {
            @Override
            public QDBadWord map(Cursor cursor) {
                return QDBadWordDao.getInstance().cursorToWord(cursor);
            }
        });
    }

    // ---------------------------------------------------------------- CONVERSATIONS

    public void insertConversation(ContentValues values) {
        replace(QDConversationDao.TABLE_NAME, values);
    }

    public void insertConversationList(List<ContentValues> valuesList) {
        replaceAll(QDConversationDao.TABLE_NAME, valuesList);
    }

    /**
     * The id and type form the primary key, so first() returns the only match or null.
     */
    public QDConversation getConversationByIdAndType(String id, int type) {
        return first(query(QDConversationDao.TABLE_NAME, QDConversationDao.PROJECTS,
                QDConversationDao.ID + " = ? AND " + QDConversationDao.TYPE + " = ?", args(id, type), null,
                new RowMapper<QDConversation>() {
                    @Override
                    public QDConversation map(Cursor cursor) {
                        return QDConversationDao.getInstance().cursorToConversation(cursor);
                    }
                }));
    }

    // ---------------------------------------------------------------- FRIENDS

    private static final RowMapper<QDFriend> FRIEND = new RowMapper<QDFriend>() {
        @Override
        public QDFriend map(Cursor cursor) {
            return QDFriendDao.getInstance().cursorToFriend(cursor);
        }
    };

    /**
     * Deletes only the friend rows and keeps the table.
     */
    public void deleteFriendTable() {
        deleteTable(QDFriendDao.TABLE_NAME);
    }

    public void insertFriend(ContentValues values) {
        replace(QDFriendDao.TABLE_NAME, values);
    }

    public void insertFriendList(List<ContentValues> valuesList) {
        replaceAll(QDFriendDao.TABLE_NAME, valuesList);
    }

    public List<QDFriend> getAllFriends() {
        // Friends come back sorted by NAMESP, the initials stored through updateFriendInfo or
        // insertFriend.
        return query(QDFriendDao.TABLE_NAME, QDFriendDao.PROJECTS, null, null, QDFriendDao.NAMESP, FRIEND);
    }

    /**
     * Because of COLLATE NOCASE, this deletes the account in any letter case.
     */
    public void deleteFriendByAccount(String account) {
        db().delete(QDFriendDao.TABLE_NAME, QDFriendDao.ACCOUNT + " = ?", args(account));
    }

    /**
     * Callers pass the nickname and its pinyin initials (the server's nickname and py_first).
     */
    public void updateFriendInfo(String account, String nickName, String pyFirst) {
        ContentValues values = new ContentValues();
        values.put(QDFriendDao.NICK_NAME, nickName);
        values.put(QDFriendDao.NAMESP, pyFirst);
        // Only NICK_NAME and NAMESP change. If the account is not stored, no row is updated and
        // nothing is inserted.
        db().update(QDFriendDao.TABLE_NAME, values, QDFriendDao.ACCOUNT + " = ?", args(account));
    }

    /**
     * Matches the keyword anywhere in account, name or nickname. SQLite's LIKE ignores ASCII
     * letter case, so "li" also finds "Li".
     */
    public List<QDFriend> searchFriend(String keyword) {
        return query(QDFriendDao.TABLE_NAME, QDFriendDao.PROJECTS,
                QDFriendDao.ACCOUNT + " LIKE ? OR " + QDFriendDao.NAME + " LIKE ? OR " + QDFriendDao.NICK_NAME + " LIKE ?",
                args(like(keyword), like(keyword), like(keyword)), QDFriendDao.NAMESP, FRIEND);
    }

    public QDFriend getFriendByAccount(String account) {
        return first(query(QDFriendDao.TABLE_NAME, QDFriendDao.PROJECTS, QDFriendDao.ACCOUNT + " = ?", args(account), null, FRIEND));
    }

    /**
     * Maps a whole friend row only to test whether it exists; any stored row counts, whatever its
     * other columns hold.
     */
    public boolean isFriend(String account) {
        return getFriendByAccount(account) != null;
    }

    // ---------------------------------------------------------------- GROUPS

    private static final RowMapper<QDGroup> GROUP = new RowMapper<QDGroup>() {
        @Override
        public QDGroup map(Cursor cursor) {
            return QDGroupDao.getInstance().cursorToGroup(cursor);
        }
    };

    public void insertGroup(ContentValues values) {
        replace(QDGroupDao.TABLE_NAME, values);
    }

    public void insertGroupList(List<ContentValues> valuesList) {
        replaceAll(QDGroupDao.TABLE_NAME, valuesList);
    }

    public List<QDGroup> getAllGroup() {
        // Groups come back sorted by their NAMESP initials.
        return query(QDGroupDao.TABLE_NAME, QDGroupDao.PROJECTS, null, null, QDGroupDao.NAMESP, GROUP);
    }

    public QDGroup getGroupById(String groupId) {
        return first(query(QDGroupDao.TABLE_NAME, QDGroupDao.PROJECTS, QDGroupDao.ID + " = ?", args(groupId), null, GROUP));
    }

    public List<String> getGroupIdList() {
        // The only column asked for is ID, so index 0 is the group id.
        return query(QDGroupDao.TABLE_NAME, new String[]{QDGroupDao.ID}, null, null, null, new RowMapper<String>() {
            @Override
            public String map(Cursor cursor) {
                return cursor.getString(0);
            }
        });
    }

    public void deleteGroup(String[] groupIds) {
        // The ids are passed straight in as arguments. For {"g1", "g2"} the selection is "ID IN
        // (?, ?)", and an empty array gives " IN ()", which matches nothing.
        db().delete(QDGroupDao.TABLE_NAME, QDGroupDao.ID + in(groupIds.length), groupIds);
    }

    public void deleteGroup(String groupId) {
        db().delete(QDGroupDao.TABLE_NAME, QDGroupDao.ID + " = ?", args(groupId));
    }

    public List<QDGroup> searchGroup(String keyword) {
        // Matches the keyword inside the group name or the group id, sorted by NAMESP.
        return query(QDGroupDao.TABLE_NAME, QDGroupDao.PROJECTS,
                QDGroupDao.NAME + " LIKE ? OR " + QDGroupDao.ID + " LIKE ?", args(like(keyword), like(keyword)), QDGroupDao.NAMESP, GROUP);
    }

    /**
     * Writes the server's group fields; the user's own IS_TOP, DISTURB_STYLE and EXT_DATA columns
     * stay as stored.
     */
    public void updateGroupInfo(QDGroup group) {
        ContentValues values = new ContentValues();
        values.put(QDGroupDao.NAME, group.getName());
        values.put(QDGroupDao.DESCRIPTION, group.getDescription());
        values.put(QDGroupDao.ICON, group.getIcon());
        values.put(QDGroupDao.NAMESP, group.getNameSp());
        values.put(QDGroupDao.USER_LIMIT, group.getUserLimit());
        values.put(QDGroupDao.USER_COUNT, group.getUserCount());
        values.put(QDGroupDao.BLOCK_COUNT, group.getBlocksCount());
        values.put(QDGroupDao.IS_PUBLIC, group.getIsPublic());
        values.put(QDGroupDao.IS_REQUEST, group.getIsRequest());
        values.put(QDGroupDao.INVITE_TYPE, group.getInviteType());
        values.put(QDGroupDao.IS_NEED_CONFIRM, group.getIsNeedConfirm());
        values.put(QDGroupDao.STATUS, group.getStatus());
        values.put(QDGroupDao.OWNER, group.getOwner());
        values.put(QDGroupDao.CREATE_TIME, group.getCreateTime());
        values.put(QDGroupDao.USER_VER, group.getUserVer());
        values.put(QDGroupDao.GROUP_VER, group.getGroupVer());
        values.put(QDGroupDao.IS_MUTE, group.getIsMute());
        // No row is added when the group id is not stored. EXT_DATA1 is also left as it is.
        db().update(QDGroupDao.TABLE_NAME, values, QDGroupDao.ID + " = ?", args(group.getId()));
    }

    /**
     * Each map entry is group id to user version. For example, {"g1": "5"} sets USER_VER of g1 to
     * "5". update() gets the same connection through db(), so every write belongs to this
     * transaction and is committed once.
     */
    public void updateGroupUserVer(Map<String, String> userVers) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (Map.Entry<String, String> entry : userVers.entrySet()) {
                update(QDGroupDao.TABLE_NAME, QDGroupDao.USER_VER, entry.getValue(), QDGroupDao.ID + " = ?", args(entry.getKey()));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateGroupMute(String groupId, int muteExpire) {
        // The int is stored in IS_MUTE as given, with no conversion.
        update(QDGroupDao.TABLE_NAME, QDGroupDao.IS_MUTE, muteExpire, QDGroupDao.ID + " = ?", args(groupId));
    }

    // ---------------------------------------------------------------- GROUP_MEMBERS

    private static final RowMapper<QDGroupMember> MEMBER = new RowMapper<QDGroupMember>() {
        @Override
        public QDGroupMember map(Cursor cursor) {
            return QDGroupMemberDao.getInstance().cursorToMember(cursor);
        }
    };

    /**
     * The group id comes before the account, so callers must pass their arguments in that order
     * whatever order their own parameters use.
     */
    private static final String MEMBER_KEY = QDGroupMemberDao.GROUP_ID + " = ? AND " + QDGroupMemberDao.ACCOUNT + " = ?";

    public void insertMember(ContentValues values) {
        replace(QDGroupMemberDao.TABLE_NAME, values);
    }

    public void insertMemberList(List<ContentValues> valuesList) {
        replaceAll(QDGroupMemberDao.TABLE_NAME, valuesList);
    }

    public QDGroupMember getMemberByGroupIdAndAccount(String groupId, String account) {
        return first(query(QDGroupMemberDao.TABLE_NAME, QDGroupMemberDao.PROJECTS, MEMBER_KEY, args(groupId, account), null, MEMBER));
    }

    public List<QDGroupMember> getMembersByGroupId(String groupId) {
        // Members are ordered by ID, which is insertion order. A member that is replaced gets a
        // new ID and so moves to the end.
        return query(QDGroupMemberDao.TABLE_NAME, QDGroupMemberDao.PROJECTS, QDGroupMemberDao.GROUP_ID + " = ?", args(groupId), QDGroupMemberDao.ID, MEMBER);
    }

    public void deleteMembersByGroupId(String groupId) {
        db().delete(QDGroupMemberDao.TABLE_NAME, QDGroupMemberDao.GROUP_ID + " = ?", args(groupId));
    }

    public void deleteGroupMember(String account, String groupId) {
        // Takes its parameters as (account, groupId) but passes them as (groupId, account) to
        // follow MEMBER_KEY.
        db().delete(QDGroupMemberDao.TABLE_NAME, MEMBER_KEY, args(groupId, account));
    }

    /**
     * groupAndAccounts is {groupId, account...}.
     */
    public void deleteGroupMembers(String[] groupAndAccounts) {
        // For {"g1", "a", "b"} the selection is "GROUP_ID = ? AND ACCOUNT IN (?, ?)". The array is
        // used unchanged, so the group id must come first.
        db().delete(QDGroupMemberDao.TABLE_NAME,
                QDGroupMemberDao.GROUP_ID + " = ? AND " + QDGroupMemberDao.ACCOUNT + in(groupAndAccounts.length - 1), groupAndAccounts);
    }

    public void updateMemberMute(String groupId, String account, long isMute) {
        update(QDGroupMemberDao.TABLE_NAME, QDGroupMemberDao.IS_MUTE, isMute, MEMBER_KEY, args(groupId, account));
    }

    /**
     * accountsAndGroup is {account..., groupId}.
     */
    public void updateMemberMute(String[] accountsAndGroup, long isMute) {
        // For {"a", "b", "g1"}, last is 2 and selectionArgs becomes {"g1", "a", "b"}. The group id
        // is moved to the front because the GROUP_ID placeholder comes before the IN list.
        int last = accountsAndGroup.length - 1;
        String[] selectionArgs = new String[accountsAndGroup.length];
        selectionArgs[0] = accountsAndGroup[last];
        System.arraycopy(accountsAndGroup, 0, selectionArgs, 1, last);
        update(QDGroupMemberDao.TABLE_NAME, QDGroupMemberDao.IS_MUTE, isMute,
                QDGroupMemberDao.GROUP_ID + " = ? AND " + QDGroupMemberDao.ACCOUNT + in(last), selectionArgs);
    }

    public void updateMemberRole(String groupId, String account, int role) {
        update(QDGroupMemberDao.TABLE_NAME, QDGroupMemberDao.ROLE, role, MEMBER_KEY, args(groupId, account));
    }

    public void updateMemberNickName(String groupId, String account, String nickName) {
        update(QDGroupMemberDao.TABLE_NAME, QDGroupMemberDao.NICK_NAME, nickName, MEMBER_KEY, args(groupId, account));
    }

    /**
     * The group's owner (role 2) becomes a plain member (role 0).
     */
    public void changeOwnerToMember(String groupId) {
        // Every member of the group with role 2 gets role 0. The 2 is sent as the text "2", and
        // the INTEGER column makes SQLite compare it as a number.
        update(QDGroupMemberDao.TABLE_NAME, QDGroupMemberDao.ROLE, 0,
                QDGroupMemberDao.GROUP_ID + " = ? AND " + QDGroupMemberDao.ROLE + " = ?", args(groupId, 2));
    }

    // ---------------------------------------------------------------- Sessions

    private static final RowMapper<QDSession> SESSION = new RowMapper<QDSession>() {
        @Override
        public QDSession map(Cursor cursor) {
            return QDSessionDao.getInstance().cursorToSession(cursor);
        }
    };

    private static final String SESSION_KEY = QDSessionDao.ID + " = ?";

    public void insertSession(ContentValues values) {
        replace(QDSessionDao.TABLE_NAME, values);
    }

    public void insertSessions(List<ContentValues> valuesList) {
        replaceAll(QDSessionDao.TABLE_NAME, valuesList);
    }

    public List<QDSession> getAllSession() {
        // Higher IS_TOP values (pinned sessions) come first; within each value, the newest
        // CREATE_TIME comes first.
        return query(QDSessionDao.TABLE_NAME, QDSessionDao.PROJECTS, null, null,
                QDSessionDao.IS_TOP + " DESC, " + QDSessionDao.CREATE_TIME + " DESC", SESSION);
    }

    public QDSession getSessionById(String id) {
        return first(query(QDSessionDao.TABLE_NAME, QDSessionDao.PROJECTS, SESSION_KEY, args(id), null, SESSION));
    }

    /**
     * Writes every column except the id, taking each value from the bean. No row is added if the
     * id is not stored.
     */
    public void updateSession(QDSession session) {
        ContentValues values = new ContentValues();
        values.put(QDSessionDao.NAME, session.getName());
        values.put(QDSessionDao.ICON, session.getIcon());
        values.put(QDSessionDao.POINT, session.getPoint());
        values.put(QDSessionDao.TYPE, session.getType());
        values.put(QDSessionDao.IS_TOP, session.getIsTop());
        values.put(QDSessionDao.SUBJECT, session.getSubject());
        values.put(QDSessionDao.MSG_ID, session.getMsgId());
        values.put(QDSessionDao.MSG_TYPE, session.getMsgType());
        values.put(QDSessionDao.CREATE_TIME, session.getCreateTime());
        values.put(QDSessionDao.EXT_DATA, session.getExtData());
        values.put(QDSessionDao.EXT_DATA1, session.getExtData1());
        db().update(QDSessionDao.TABLE_NAME, values, SESSION_KEY, args(session.getId()));
    }

    public void updateSessionIsTop(String id, int isTop) {
        update(QDSessionDao.TABLE_NAME, QDSessionDao.IS_TOP, isTop, SESSION_KEY, args(id));
    }

    public void updateSessionNameById(String id, String name) {
        update(QDSessionDao.TABLE_NAME, QDSessionDao.NAME, name, SESSION_KEY, args(id));
    }

    public void updateSessionPoint(String id, int point) {
        update(QDSessionDao.TABLE_NAME, QDSessionDao.POINT, point, SESSION_KEY, args(id));
    }

    public void updateSessionIconById(String id, String icon) {
        update(QDSessionDao.TABLE_NAME, QDSessionDao.ICON, icon, SESSION_KEY, args(id));
    }

    /**
     * Deletes only the session row; the messages of that chat stay in Messages.
     */
    public void deleteSessionById(String id) {
        db().delete(QDSessionDao.TABLE_NAME, SESSION_KEY, args(id));
    }

    // ---------------------------------------------------------------- SYNCID

    /** The stored sync id, or "" when there is none (callers compare it without a null check). */
    public String getSyncIdByIdAndType(String id, int type) {
        // The id is matched against the GROUP_ID column, and the unique pair (GROUP_ID, TYPE)
        // allows at most one row.
        String syncId = first(query(QDSyncIdDao.TABLE_NAME, new String[]{QDSyncIdDao.SYNCID},
                QDSyncIdDao.GROUP_ID + " = ? AND " + QDSyncIdDao.TYPE + " = ?", args(id, type), null,
                new RowMapper<String>() {
                    @Override
                    public String map(Cursor cursor) {
                        return cursor.getString(0);
                    }
                }));
        return syncId == null ? "" : syncId;
    }

    public void insertSyncId(ContentValues values) {
        replace(QDSyncIdDao.TABLE_NAME, values);
    }

    // ---------------------------------------------------------------- messages

    /**
     * Reply 601: the message is on the server, with its conversation id and number.
     */
    public void updateMessage(QDResponseMSG response) {
        // The row is found by msgId, which the NOCASE column compares without regard to case. CID
        // and MSG_NUM come from the reply, and the status becomes sent.
        ContentValues values = new ContentValues();
        values.put(QDMessageDao.CID, response.getCid());
        values.put(QDMessageDao.MSG_NUM, response.getMsgNum());
        values.put(QDMessageDao.STATUS, QDMessage.MSG_STATUS_SEND_OK);
        db().update(QDMessageDao.TABLE_NAME, values, QDMessageDao.MSG_ID + " = ?", args(response.getMsgId()));
    }

    /**
     * Reply 419: the group message is on the server, with its number.
     */
    public void updateMessage(QDResponseGMSG response) {
        // Unlike the one-to-one reply, this one leaves CID unchanged and sets only the number and
        // the sent status.
        ContentValues values = new ContentValues();
        values.put(QDMessageDao.MSG_NUM, response.getMsgNum());
        values.put(QDMessageDao.STATUS, QDMessage.MSG_STATUS_SEND_OK);
        db().update(QDMessageDao.TABLE_NAME, values, QDMessageDao.MSG_ID + " = ?", args(response.getMsgId()));
    }

    /**
     * Changes just the STATUS column of the message with this msgId; if no message matches,
     * nothing happens.
     */
    public void updateMessageStatus(String msgId, int status) {
        update(QDMessageDao.TABLE_NAME, QDMessageDao.STATUS, status, QDMessageDao.MSG_ID + " = ?", args(msgId));
    }
}
