/*
 * Maps friend and group join requests between QDApply beans and rows of the Applies table, and
 * hands every database operation to the QDDbHelper singleton. Writes go through applyToValues,
 * which builds one ContentValues per bean, and cursorToApply turns a result row back into a bean.
 * Status updates choose the request kind by argument: friend requests pass type 0 with the
 * signed-in account as target, and group requests pass type 1 with a group id as target.
 */
package com.eldanix.base.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.eldanix.base.bean.QDApply;
import com.eldanix.base.model.QDLoginInfo;

import java.util.ArrayList;
import java.util.List;

public class QDApplyDao {
    static  final String TABLE_NAME = "Applies";
    static  final String ID = "ID";
    static  final String ACCOUNT = "ACCOUNT";
    static  final String NAME = "NAME";
    static  final String VALIDATION = "VALIDATION";
    static  final String TYPE = "TYPE";
    static  final String STATUS = "STATUS";
    static  final String IS_READ = "IS_READ";
    static  final String TARGET_ID = "TARGET_ID";
    static  final String CREATE_TIME = "CREATE_TIME";
    static  final String EXT_DATA = "EXT_DATA";

    /**
     * Read projection without the ID column; cursorToApply expects these nine columns at cursor
     * positions 1 to 9, in this order.
     */
    static final String[] PROJECTS = {ACCOUNT, NAME, VALIDATION, TYPE, STATUS, IS_READ, TARGET_ID, CREATE_TIME, EXT_DATA};

    private static QDApplyDao instance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static QDApplyDao getInstance(){
        if(instance == null){
            instance = new QDApplyDao();
        }
        return instance;
    }

    private ContentValues applyToValues(QDApply apply){
        ContentValues contentValues = new ContentValues();
        // The request id is lowercased and stored under ACCOUNT, so a null id throws
        // NullPointerException; cursorToApply reads this column back into the id.
        contentValues.put(ACCOUNT, apply.getId().toLowerCase());
        contentValues.put(NAME, apply.getName());
        contentValues.put(VALIDATION, apply.getValidation());
        contentValues.put(TYPE, apply.getType());
        contentValues.put(STATUS, apply.getStatus());
        contentValues.put(IS_READ, apply.getIsRead());
        contentValues.put(TARGET_ID, apply.getTargetId());
        contentValues.put(CREATE_TIME, apply.getCreateTime());
        contentValues.put(EXT_DATA, apply.getExtData());
        return contentValues;
    }

    public QDApply cursorToApply(Cursor cursor){
        QDApply apply = new QDApply();
        // Position 0 is skipped, so the cursor must carry one extra leading column before the nine
        // PROJECTS columns.
        apply.setId(cursor.getString(1));
        apply.setName(cursor.getString(2));
        apply.setValidation(cursor.getString(3));
        apply.setType(cursor.getInt(4));
        apply.setStatus(cursor.getInt(5));
        apply.setIsRead(cursor.getInt(6));
        apply.setTargetId(cursor.getString(7));
        apply.setCreateTime(cursor.getLong(8));
        apply.setExtData(cursor.getString(9));
        return apply;
    }


    /**
     * Converts every bean first, then hands the whole batch to the helper in one call.
     */
    public void insertApplyList(List<QDApply> applyList){
        List<ContentValues> contentValuesList = new ArrayList<>();
        for(QDApply apply: applyList){
            contentValuesList.add(applyToValues(apply));
        }
        QDDbHelper.getInstance().insertApplyList(contentValuesList);
    }

    public void insertApply(QDApply apply){
        QDDbHelper.getInstance().insertApply(applyToValues(apply));
    }

    public int getUnreadApplyCount(){
        return QDDbHelper.getInstance().getUnreadApplyCount();
    }

    public List<QDApply> getAllApply(){
        return QDDbHelper.getInstance().getAllApply();
    }

    public void setApplyRead(){
        QDDbHelper.getInstance().setApplyRead();
    }

    public void setFriendApplyStatus(String account, int status){
        // The signed-in account from QDLoginInfo becomes the target, and 0 marks the request as a
        // friend request.
        QDDbHelper.getInstance().setApplyStatus(account, QDLoginInfo.getInstance().getAccount(), 0, status);
    }

    public void setFriendApplyStatusAndRead(String account, int status){
        QDDbHelper.getInstance().setApplyStatusAndRead(account, QDLoginInfo.getInstance().getAccount(), 0, status);
    }

    public void setGroupApplyStatus(String account, String groupId, int status){
        // The group id becomes the target, and 1 marks the request as a group request.
        QDDbHelper.getInstance().setApplyStatus(account, groupId, 1, status);
    }

    public void setGroupApplyStatusAndRead(String account, String groupId, int status){
        QDDbHelper.getInstance().setApplyStatusAndRead(account, groupId, 1, status);
    }
}
