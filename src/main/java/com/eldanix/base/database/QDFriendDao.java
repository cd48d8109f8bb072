/*
 * Keeps the friend list in the FRIENDS table as fourteen columns per friend, keyed by a lowercased
 * account. friendToValues and cursorToFriend convert between QDFriend beans and rows, using the
 * same column order as PROJECTS. Inserts, deletes, partial updates, search and lookups by account
 * are handed to the QDDbHelper singleton. Table clearing uses a friend-specific helper call
 * instead of the generic deleteTable(TABLE_NAME) used by the bad word and conversation DAOs.
 */
package com.eldanix.base.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.eldanix.base.bean.QDFriend;

import java.util.ArrayList;
import java.util.List;

public class QDFriendDao {
    static final String TABLE_NAME = "FRIENDS";
    static final String ACCOUNT = "ACCOUNT";
    static final String NAME = "NAME";
    static final String NICK_NAME = "NICK_NAME";
    static final String ICON = "ICON";
    static final String NOTE = "NOTE";
    static final String NAMESP = "NAMESP";
    static final String MOBILE = "MOBILE";
    static final String EMAIL = "EMAIL";
    static final String IS_TOP = "IS_TOP";
    static final String DISTURB_STYLE = "DISTURB_STYLE";
    static final String IS_BLACK = "IS_BLACK";
    static final String EXT_DATA = "EXT_DATA";
    static final String EXT_DATA1 = "EXT_DATA1";
    static final String LEVEL = "LEVEL";

    /**
     * cursorToFriend reads positions 0 to 13 assuming exactly this order, so adding or moving a
     * column means changing this array, friendToValues and cursorToFriend together.
     */
    static final String[] PROJECTS = {ACCOUNT, NAME, NICK_NAME, ICON, NOTE, NAMESP, MOBILE, EMAIL, IS_TOP, DISTURB_STYLE, IS_BLACK, EXT_DATA, EXT_DATA1, LEVEL};

    private static QDFriendDao instance;

    public static QDFriendDao getInstance(){
        if(instance == null){
            instance = new QDFriendDao();
        }
        return instance;
    }

    private ContentValues friendToValues(QDFriend friend){
        ContentValues contentValues = new ContentValues();
        // The account is lowercased before storing, so mixed-case input maps to one row key; a
        // null account throws NullPointerException.
        contentValues.put(ACCOUNT, friend.getAccount().toLowerCase());
        contentValues.put(NAME, friend.getName());
        contentValues.put(NICK_NAME, friend.getNickName());
        contentValues.put(ICON, friend.getIcon());
        contentValues.put(NOTE, friend.getNote());
        contentValues.put(NAMESP, friend.getNameSp());
        contentValues.put(MOBILE, friend.getMobile());
        contentValues.put(EMAIL, friend.getEmail());
        contentValues.put(IS_TOP, friend.getIsTop());
        contentValues.put(DISTURB_STYLE, friend.getDisturbStyle());
        contentValues.put(IS_BLACK, friend.getIsBlack());
        contentValues.put(EXT_DATA, friend.getExtData());
        contentValues.put(EXT_DATA1, friend.getExtData1());
        contentValues.put(LEVEL, friend.getLevel());
        return contentValues;
    }

    public QDFriend cursorToFriend(Cursor cursor){
        QDFriend friend = new QDFriend();
        // Position-based reads: column 0 is the account and column 13 the level, following
        // PROJECTS.
        friend.setAccount(cursor.getString(0));
        friend.setName(cursor.getString(1));
        friend.setNickName(cursor.getString(2));
        friend.setIcon(cursor.getString(3));
        friend.setNote(cursor.getString(4));
        friend.setNameSp(cursor.getString(5));
        friend.setMobile(cursor.getString(6));
        friend.setEmail(cursor.getString(7));
        // Top flag, disturb style and black flag are read as ints, matching how friendToValues
        // stores them.
        friend.setIsTop(cursor.getInt(8));
        friend.setDisturbStyle(cursor.getInt(9));
        friend.setIsBlack(cursor.getInt(10));
        friend.setExtData(cursor.getString(11));
        friend.setExtData1(cursor.getString(12));
        friend.setLevel(cursor.getInt(13));
        return friend;
    }

    public void deleteTable(){
        // Clears friends through the helper's dedicated friend delete rather than the generic
        // table delete.
        QDDbHelper.getInstance().deleteFriendTable();
    }

    public void insertFriends(List<QDFriend> friendList){
        List<ContentValues> contentValuesList = new ArrayList<>();
        for(QDFriend friend: friendList){
            contentValuesList.add(friendToValues(friend));
        }
        QDDbHelper.getInstance().insertFriendList(contentValuesList);
    }

    public void insertFriend(QDFriend friend){
        QDDbHelper.getInstance().insertFriend(friendToValues(friend));
    }

    public List<QDFriend> getAllFriends(){
        return QDDbHelper.getInstance().getAllFriends();
    }

    public void deleteFriendByAccount(String account){
        QDDbHelper.getInstance().deleteFriendByAccount(account);
    }

    public void updateFriendInfo(String account,  String name, String nickName){
        // Only the name and nick name of the given account are changed; other columns are left to
        // the helper.
        QDDbHelper.getInstance().updateFriendInfo(account, name, nickName);
    }

    public List<QDFriend> searchFriend(String keyword){
        // Keyword matching is done entirely by the helper; this method only forwards the keyword.
        return QDDbHelper.getInstance().searchFriend(keyword);
    }

    public QDFriend getFriendByAccount(String account){
        return QDDbHelper.getInstance().getFriendByAccount(account);
    }

    /**
     * Delegates the membership check to the helper, which looks the account up in the stored
     * friend list.
     */
    public boolean isFriend(String account){
        return QDDbHelper.getInstance().isFriend(account);
    }

}
