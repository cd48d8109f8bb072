/*
 * Converts QDBadWord beans to and from rows of the BadWords table and passes bulk insert, table
 * clearing and full reads on to QDDbHelper. Words are only inserted as a list, and reads come back
 * as a complete list.
 */
package com.eldanix.base.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.eldanix.base.bean.QDBadWord;

import java.util.ArrayList;
import java.util.List;

public class QDBadWordDao {
    static final String TABLE_NAME  = "BadWords";
    static final String ID  = "ID";
    static final String TYPE = "TYPE";
    static final String WORD = "WORD";
    static final String LEVEL = "LEVEL";

    /**
     * Only TYPE, WORD and LEVEL are written and projected; this class never sets the ID column.
     */
    static final String[] PROJECTS = {TYPE, WORD, LEVEL};

    private static QDBadWordDao instance;

    public static QDBadWordDao getInstance(){
        if(instance == null){
            instance = new QDBadWordDao();
        }
        return instance;
    }

    private ContentValues wordToValues(QDBadWord word){
        ContentValues values = new ContentValues();
        values.put(TYPE, word.getType());
        values.put(WORD, word.getWord());
        values.put(LEVEL, word.getLevel());
        return values;
    }

    public QDBadWord cursorToWord(Cursor cursor){
        QDBadWord word = new QDBadWord();
        // Columns are found by name rather than position, so the cursor may hold them in any
        // order, as long as all three are present.
        word.setType(cursor.getString(cursor.getColumnIndex(TYPE)));
        word.setWord(cursor.getString(cursor.getColumnIndex(WORD)));
        word.setLevel(cursor.getInt(cursor.getColumnIndex(LEVEL)));
        return word;
    }

    public void insertBadWord(List<QDBadWord> wordList){
        List<ContentValues> contentValuesList = new ArrayList<>();
        for(QDBadWord badWord: wordList){
            contentValuesList.add(wordToValues(badWord));
        }
        QDDbHelper.getInstance().insertWordList(contentValuesList);
    }

    public void deleteTable(){
        // Passes this table's name to the helper's generic table delete.
        QDDbHelper.getInstance().deleteTable(TABLE_NAME);
    }

    public List<QDBadWord> getAllWords(){
        return QDDbHelper.getInstance().getAllWords();
    }
}
