/*
 * Persists group details in the GROUPS table as twenty-two columns per group, keyed by a
 * lowercased id. groupToValues writes a QDGroup bean into ContentValues and cursorToGroup reads
 * one back, and both follow the PROJECTS order position by position. Inserts, full and id-only
 * reads, deletion of one or several groups and keyword search are all delegated to the QDDbHelper
 * singleton. Numeric flags and counts travel as ints, the create time as a long and the user and
 * group versions as strings, so the write and read sides must keep the same types.
 */
package com.eldanix.base.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.eldanix.base.bean.QDGroup;

import java.util.ArrayList;
import java.util.List;

public class QDGroupDao {
    static final String TABLE_NAME = "GROUPS";
    static final String ID = "ID";
    static final String NAME = "NAME";
    static final String DESCRIPTION = "DESCRIPTION";
    static final String ICON = "ICON";
    static final String NAMESP = "NAMESP";
    static final String USER_LIMIT = "USER_LIMIT";
    static final String USER_COUNT = "USER_COUNT";
    static final String BLOCK_COUNT = "BLOCK_COUNT";
    static final String IS_PUBLIC = "IS_PUBLIC";
    static final String IS_REQUEST = "IS_REQUEST";
    static final String INVITE_TYPE = "INVITE_TYPE";
    static final String IS_NEED_CONFIRM = "IS_NEED_CONFIRM";
    static final String STATUS = "STATUS";
    static final String OWNER = "OWNER";
    static final String CREATE_TIME = "CREATE_TIME";
    static final String USER_VER = "USER_VER";
    static final String GROUP_VER = "GROUP_VER";
    static final String IS_MUTE = "IS_MUTE";
    static final String EXT_DATA = "EXT_DATA";
    static final String EXT_DATA1 = "EXT_DATA1";
    static final String IS_TOP = "IS_TOP";
    static final String DISTURB_STYLE = "DISTURB_STYLE";

    /**
     * cursorToGroup reads positions 0 to 21 in this order, so ID must stay first and DISTURB_STYLE
     * last unless the reader is changed with it.
     */
    static final String[] PROJECTS = {ID, NAME, DESCRIPTION, ICON, NAMESP, USER_LIMIT, USER_COUNT, BLOCK_COUNT, IS_PUBLIC, IS_REQUEST, INVITE_TYPE, IS_NEED_CONFIRM, STATUS, OWNER, CREATE_TIME, USER_VER, GROUP_VER, IS_MUTE, EXT_DATA, EXT_DATA1, IS_TOP, DISTURB_STYLE};

    private static QDGroupDao instance;

    public static QDGroupDao getInstance(){
        if(instance == null){
            instance = new QDGroupDao();
        }
        return instance;
    }

    private ContentValues groupToValues(QDGroup group){
        ContentValues contentValues = new ContentValues();
        // The group id is lowercased before storing; a null id throws NullPointerException.
        contentValues.put(ID, group.getId().toLowerCase());
        contentValues.put(NAME, group.getName());
        contentValues.put(DESCRIPTION, group.getDescription());
        contentValues.put(ICON, group.getIcon());
        contentValues.put(NAMESP, group.getNameSp());
        contentValues.put(USER_LIMIT, group.getUserLimit());
        contentValues.put(USER_COUNT, group.getUserCount());
        // The bean accessor is named getBlocksCount while the column is BLOCK_COUNT; both refer to
        // the same value.
        contentValues.put(BLOCK_COUNT, group.getBlocksCount());
        contentValues.put(IS_PUBLIC, group.getIsPublic());
        contentValues.put(IS_REQUEST, group.getIsRequest());
        contentValues.put(INVITE_TYPE, group.getInviteType());
        contentValues.put(IS_NEED_CONFIRM, group.getIsNeedConfirm());
        contentValues.put(STATUS, group.getStatus());
        contentValues.put(OWNER, group.getOwner());
        // Create time is written as a long, and the two versions that follow are written as
        // strings.
        contentValues.put(CREATE_TIME, group.getCreateTime());
        contentValues.put(USER_VER, group.getUserVer());
        contentValues.put(GROUP_VER, group.getGroupVer());
        contentValues.put(IS_MUTE, group.getIsMute());
        contentValues.put(EXT_DATA, group.getExtData());
        contentValues.put(EXT_DATA1, group.getExtData1());
        contentValues.put(IS_TOP, group.getIsTop());
        contentValues.put(DISTURB_STYLE, group.getDisturbStyle());
        return contentValues;
    }


    public QDGroup cursorToGroup(Cursor cursor){
        QDGroup group = new QDGroup();
        // Positions match PROJECTS: 0 is the id, 13 the owner, 14 the create time read as a long,
        // 15 and 16 the versions read as strings.
        group.setId(cursor.getString(0));
        group.setName(cursor.getString(1));
        group.setDescription(cursor.getString(2));
        group.setIcon(cursor.getString(3));
        group.setNameSp(cursor.getString(4));
        group.setUserLimit(cursor.getInt(5));
        group.setUserCount(cursor.getInt(6));
        group.setBlocksCount(cursor.getInt(7));
        group.setIsPublic(cursor.getInt(8));
        group.setIsRequest(cursor.getInt(9));
        group.setInviteType(cursor.getInt(10));
        group.setIsNeedConfirm(cursor.getInt(11));
        group.setStatus(cursor.getInt(12));
        group.setOwner(cursor.getString(13));
        // Reading as a long keeps millisecond-sized timestamps from overflowing an int.
        group.setCreateTime(cursor.getLong(14));
        group.setUserVer(cursor.getString(15));
        group.setGroupVer(cursor.getString(16));
        group.setIsMute(cursor.getInt(17));
        group.setExtData(cursor.getString(18));
        group.setExtData1(cursor.getString(19));
        group.setIsTop(cursor.getInt(20));
        group.setDisturbStyle(cursor.getInt(21));
        return group;
    }

    public void insertGroup(QDGroup group){
        QDDbHelper.getInstance().insertGroup(groupToValues(group));
    }

    public void insertGroupList(List<QDGroup> groupList){
        List<ContentValues> contentValuesList = new ArrayList<>();
        for (QDGroup group : groupList){
            contentValuesList.add(groupToValues(group));
        }
        QDDbHelper.getInstance().insertGroupList(contentValuesList);
    }

    public List<QDGroup> getAllGroup(){
        return QDDbHelper.getInstance().getAllGroup();
    }

    public QDGroup getGroupById(String groupId){
        return QDDbHelper.getInstance().getGroupById(groupId);
    }

    /**
     * Returns only the ids, leaving the full rows unread.
     */
    public List<String> getGroupIdList(){
        return QDDbHelper.getInstance().getGroupIdList();
    }

    /**
     * Takes several group ids in one call; the overload below handles a single id.
     */
    public void deleteGroup(String[] groupOfId){
        QDDbHelper.getInstance().deleteGroup(groupOfId);
    }

    public void deleteGroup(String groupId){
        QDDbHelper.getInstance().deleteGroup(groupId);
    }

    /**
     * The helper performs the keyword matching; this method only forwards the keyword.
     */
    public List<QDGroup> searchGroup(String keyword){
        return QDDbHelper.getInstance().searchGroup(keyword);
    }
}
