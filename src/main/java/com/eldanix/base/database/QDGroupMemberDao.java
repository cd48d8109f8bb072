/*
 * Stores group membership in the GROUP_MEMBERS table, one row per account in a group, with role,
 * mute flag and display data. memberToValues and cursorToMember convert between QDGroupMember
 * beans and rows using the PROJECTS order. Lookups, deletes and mute updates are keyed by group id
 * and account and handed to the QDDbHelper singleton.
 */
package com.eldanix.base.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.eldanix.base.bean.QDGroupMember;

import java.util.ArrayList;
import java.util.List;

public class QDGroupMemberDao {
    static final String TABLE_NAME = "GROUP_MEMBERS";
    static final String ID = "ID";
    static final String ACCOUNT = "ACCOUNT";
    static final String GROUP_ID = "GROUP_ID";
    static final String NAME = "NAME";
    static final String NAMESP = "NAMESP";
    static final String NICK_NAME = "NICK_NAME";
    static final String ICON = "ICON";
    static final String ROLE = "ROLE";
    /**
     * This column name is the mixed-case isMute, unlike its upper-case neighbours; the same
     * constant is used for writing and projecting.
     */
    static final String IS_MUTE = "isMute";
    static final String EXT_DATA = "EXT_DATA";

    /**
     * ID is left out, and cursorToMember reads these nine columns from positions 0 to 8.
     */
    static final String[] PROJECTS = {ACCOUNT, GROUP_ID, NAME, NAMESP, NICK_NAME, ICON, ROLE, IS_MUTE, EXT_DATA};

    private static QDGroupMemberDao instance;

    public static QDGroupMemberDao getInstance(){
        if(instance == null){
            instance = new QDGroupMemberDao();
        }
        return instance;
    }

    private ContentValues memberToValues(QDGroupMember member){
        ContentValues contentValues = new ContentValues();
        // Account and group id are stored as given, with no lowercasing, unlike friend accounts
        // and group ids in the other DAOs.
        contentValues.put(ACCOUNT, member.getAccount());
        contentValues.put(GROUP_ID, member.getGroupId());
        contentValues.put(NAME, member.getName());
        contentValues.put(NAMESP, member.getNameSp());
        contentValues.put(NICK_NAME, member.getNickName());
        contentValues.put(ICON, member.getIcon());
        contentValues.put(ROLE, member.getRole());
        contentValues.put(IS_MUTE, member.getIsMute());
        contentValues.put(EXT_DATA, member.getExtData());
        return contentValues;
    }

    public QDGroupMember cursorToMember(Cursor cursor){
        QDGroupMember member = new QDGroupMember();
        // Position-based reads: 0 is the account, 1 the group id, 6 the role and 7 the mute flag,
        // following PROJECTS.
        member.setAccount(cursor.getString(0));
        member.setGroupId(cursor.getString(1));
        member.setName(cursor.getString(2));
        member.setNameSp(cursor.getString(3));
        member.setNickName(cursor.getString(4));
        member.setIcon(cursor.getString(5));
        member.setRole(cursor.getInt(6));
        member.setIsMute(cursor.getInt(7));
        member.setExtData(cursor.getString(8));

        return member;
    }

    public void insertMember(QDGroupMember member){
        QDDbHelper.getInstance().insertMember(memberToValues(member));
    }

    /**
     * Converts every member first, then passes the whole batch to the helper in one call.
     */
    public void insertMemberList(List<QDGroupMember> members){
        List<ContentValues> contentValuesList = new ArrayList<>();
        for(QDGroupMember member : members){
            contentValuesList.add(memberToValues(member));
        }
        QDDbHelper.getInstance().insertMemberList(contentValuesList);
    }

    /**
     * Takes the group id first and the account second.
     */
    public QDGroupMember getMemberByGroupIdAndAccount(String groupId, String account){
        return QDDbHelper.getInstance().getMemberByGroupIdAndAccount(groupId, account);
    }

    public List<QDGroupMember> getMembersByGroupId(String groupId){
        return QDDbHelper.getInstance().getMembersByGroupId(groupId);
    }

    public void deleteMembersByGroupId(String groupId){
        QDDbHelper.getInstance().deleteMembersByGroupId(groupId);
    }

    /**
     * Takes the account first and the group id second, the reverse of the lookup and mute methods.
     */
    public void deleteGroupMember(String account, String groupId){
        QDDbHelper.getInstance().deleteGroupMember(account, groupId);
    }

    /**
     * The group id comes first here; isMute is passed through as an int flag.
     */
    public void updateMemberMute(String groupId, String account, int isMute){
        QDDbHelper.getInstance().updateMemberMute(groupId, account, isMute);
    }
}
