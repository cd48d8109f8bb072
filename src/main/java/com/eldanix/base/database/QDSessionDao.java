/*
 * Maps QDSession beans to and from rows of the Sessions table and passes reads, inserts, updates
 * and deletes to the shared QDDbHelper instance. Writes go through sessionToValues, which turns a
 * session into ContentValues keyed by the column constants, before QDDbHelper stores them. Reads
 * rely on cursorToSession, whose column indexes follow the PROJECTS order. Although the class
 * extends QDDbHelper, each overriding method here calls QDDbHelper.getInstance() rather than its
 * own inherited code.
 */
package com.eldanix.base.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.eldanix.base.bean.QDSession;

import java.util.ArrayList;
import java.util.List;

public class QDSessionDao extends QDDbHelper {
    private static QDSessionDao instance;
    public static final String TABLE_NAME = "Sessions";
    public static final String ID = "ID";
    public static final String NAME = "NAME";
    public static final String ICON = "ICON";
    public static final String POINT = "POINT";
    public static final String TYPE = "TYPE";
    public static final String IS_TOP = "IS_TOP";
    public static final String SUBJECT = "SUBJECT";
    public static final String MSG_ID = "MSG_ID";
    public static final String MSG_TYPE = "MSG_TYPE";
    public static final String CREATE_TIME = "CREATE_TIME";
    public static final String EXT_DATA = "EXT_DATA";
    public static final String EXT_DATA1 = "EXT_DATA1";
    /**
     * Column order for queries. cursorToSession reads columns 0 to 11 by position, so reordering
     * this array without changing that method would put values into the wrong fields.
     */
    public static final String[] PROJECTS = {ID, NAME, ICON, POINT, TYPE, IS_TOP, SUBJECT, MSG_ID, MSG_TYPE, CREATE_TIME, EXT_DATA, EXT_DATA1};

    /**
     * Creates the single instance lazily on the first call, with no locking. Later calls return
     * the same object.
     */
    public static QDSessionDao getInstance() {
        if (instance == null) {
            instance = new QDSessionDao();
        }
        return instance;
    }

    private ContentValues sessionToValues(QDSession session) {
        ContentValues values = new ContentValues();
        // The id is stored lower-cased, so "AbC" and "abc" give the same ID value. A null id
        // throws NullPointerException here.
        values.put(ID, session.getId().toLowerCase());
        values.put(NAME, session.getName());
        values.put(ICON, session.getIcon());
        values.put(POINT, session.getPoint());
        values.put(TYPE, session.getType());
        values.put(IS_TOP, session.getIsTop());
        values.put(SUBJECT, session.getSubject());
        values.put(MSG_ID, session.getMsgId());
        values.put(MSG_TYPE, session.getMsgType());
        values.put(CREATE_TIME, session.getCreateTime());
        values.put(EXT_DATA, session.getExtData());
        values.put(EXT_DATA1, session.getExtData1());
        return values;
    }

    /**
     * Expects the cursor to sit on a row whose columns follow PROJECTS: index 3 is POINT, 9 is
     * CREATE_TIME read as a long, and 11 is EXT_DATA1. The id is not lower-cased on the way back.
     */
    public QDSession cursorToSession(Cursor cursor) {
        QDSession session = new QDSession();
        session.setId(cursor.getString(0));
        session.setName(cursor.getString(1));
        session.setIcon(cursor.getString(2));
        session.setPoint(cursor.getInt(3));
        session.setType(cursor.getInt(4));
        session.setIsTop(cursor.getInt(5));
        session.setSubject(cursor.getString(6));
        session.setMsgId(cursor.getString(7));
        session.setMsgType(cursor.getString(8));
        session.setCreateTime(cursor.getLong(9));
        session.setExtData(cursor.getString(10));
        session.setExtData1(cursor.getString(11));
        return session;
    }

    @Override
    public List<QDSession> getAllSession() {
        return QDDbHelper.getInstance().getAllSession();
    }

    @Override
    public QDSession getSessionById(String id) {
        return QDDbHelper.getInstance().getSessionById(id);
    }

    public void insertSession(QDSession session) {
        ContentValues values = sessionToValues(session);
        QDDbHelper.getInstance().insertSession(values);
    }

    /**
     * Converts every session first and hands the whole list to QDDbHelper in a single
     * insertSessions call. An empty input passes an empty list.
     */
    public void insertSessionList(List<QDSession> sessions) {
        List<ContentValues> list = new ArrayList<>();
        for (QDSession session : sessions) {
            ContentValues values = sessionToValues(session);
            list.add(values);
        }

        QDDbHelper.getInstance().insertSessions(list);
    }

    @Override
    public void updateSession(QDSession session) {
        QDDbHelper.getInstance().updateSession(session);
    }

    @Override
    public void updateSessionIsTop(String id, int isTop) {
        QDDbHelper.getInstance().updateSessionIsTop(id, isTop);
    }

    @Override
    public void updateSessionNameById(String id, String name) {
        QDDbHelper.getInstance().updateSessionNameById(id, name);
    }

    @Override
    public void updateSessionPoint(String id, int point) {
        QDDbHelper.getInstance().updateSessionPoint(id, point);
    }

    @Override
    public void updateSessionIconById(String id, String icon) {
        QDDbHelper.getInstance().updateSessionIconById(id, icon);
    }

    @Override
    public void deleteSessionById(String id) {
        QDDbHelper.getInstance().deleteSessionById(id);
    }
}
