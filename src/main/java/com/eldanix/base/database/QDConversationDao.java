/*
 * Stores a conversation's id, type, top flag and disturb style in the CONVERSATIONS table. Beans
 * become ContentValues through conversationToValues before single or bulk inserts, and
 * cursorToConversation turns a result row back into a bean. Lookup by id and type and table
 * deletion go straight to the QDDbHelper singleton.
 */
package com.eldanix.base.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.eldanix.base.bean.QDConversation;

import java.util.ArrayList;
import java.util.List;

public class QDConversationDao {
    static  final String TABLE_NAME = "CONVERSATIONS";
    static  final String ID = "ID";
    static  final String TYPE = "TYPE";
    static  final String IS_TOP = "IS_TOP";
    static  final String DISTURB_STYLE = "DISTURB_STYLE";

    /**
     * Unlike the apply table, ID is part of the projection, so cursor positions 0 to 3 line up
     * with this array.
     */
    static final String[] PROJECTS = {ID, TYPE, IS_TOP, DISTURB_STYLE};

    private static QDConversationDao instance;

    public static QDConversationDao getInstance(){
        if(instance == null){
            instance = new QDConversationDao();
        }
        return instance;
    }

    private ContentValues conversationToValues(QDConversation conversation){
        ContentValues contentValues = new ContentValues();
        // The conversation id is stored exactly as given, without the lowercasing used for friend
        // accounts and group ids.
        contentValues.put(ID, conversation.getConversionId());
        contentValues.put(TYPE, conversation.getConversionType());
        contentValues.put(IS_TOP, conversation.getIsTop());
        contentValues.put(DISTURB_STYLE, conversation.getNoDisturbingStyle());
        return contentValues;
    }

    public QDConversation cursorToConversation(Cursor cursor){
        QDConversation conversation = new QDConversation();
        // Reads by position, so the cursor's first four columns must follow PROJECTS order: id,
        // type, top flag, disturb style.
        conversation.setConversionId(cursor.getString(0));
        conversation.setConversionType(cursor.getInt(1));
        conversation.setIsTop(cursor.getInt(2));
        conversation.setNoDisturbingStyle(cursor.getInt(3));
        return conversation;
    }

    /**
     * 保存conversation列表
     */
    public void insertConversationList(List<QDConversation> conversationList){
        List<ContentValues> contentValuesList = new ArrayList<>();
        for (QDConversation conversation : conversationList){
            contentValuesList.add(conversationToValues(conversation));
        }
        QDDbHelper.getInstance().insertConversationList(contentValuesList);
    }

    public void insertConversation(QDConversation conversation){
        QDDbHelper.getInstance().insertConversation(conversationToValues(conversation));
    }

    /**
     * Both id and type are needed to find a conversation; the result comes straight from the
     * helper.
     */
    public QDConversation getConversationByIdAndType(String id, int type){
        return QDDbHelper.getInstance().getConversationByIdAndType(id, type);
    }

    public void deleteTable(){
        QDDbHelper.getInstance().deleteTable(TABLE_NAME);
    }

}
