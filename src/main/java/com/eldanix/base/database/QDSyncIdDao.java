/*
 * Converts QDSyncId beans to ContentValues for the SYNCID table and back from cursor rows, and
 * passes lookups and inserts to the shared QDDbHelper instance.
 */
package com.eldanix.base.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.eldanix.base.bean.QDSyncId;

public class QDSyncIdDao {
    static final String TABLE_NAME = "SYNCID";
    static final String GROUP_ID = "GROUP_ID";
    static final String SYNCID = "SYNCID";
    static final String ID = "ID";
    static final String TYPE = "TYPE";
    /**
     * Projection order for reads. cursorToSyncId takes GROUP_ID from column 0, SYNCID from 1 and
     * TYPE from 2, and the ID column is left out of it.
     */
    static final String[] PROJECTS = {GROUP_ID, SYNCID, TYPE};
    private static QDSyncIdDao instance;


    public static QDSyncIdDao getInstance() {
        if (instance == null) {
            instance = new QDSyncIdDao();
        }
        return instance;
    }

    private ContentValues syncIdToValues(QDSyncId syncId) {
        ContentValues cv = new ContentValues();
        cv.put(GROUP_ID, syncId.getGroupId());
        cv.put(SYNCID, syncId.getSyncId());
        cv.put(TYPE, syncId.getType());
        return cv;
    }

    public QDSyncId cursorToSyncId(Cursor cursor) {
        QDSyncId syncId = new QDSyncId();
        syncId.setGroupId(cursor.getString(0));
        syncId.setSyncId(cursor.getString(1));
        syncId.setType(cursor.getInt(2));
        return syncId;
    }

    /**
     * The lookup by id and type is done wholly by QDDbHelper; this method only passes the
     * arguments through.
     */
    public String getSyncIdByIdAndType(String id, int type) {
        return QDDbHelper.getInstance().getSyncIdByIdAndType(id, type);
    }

    public void insertSyncId(QDSyncId syncId) {
        ContentValues values = syncIdToValues(syncId);
        QDDbHelper.getInstance().insertSyncId(values);
    }
}
