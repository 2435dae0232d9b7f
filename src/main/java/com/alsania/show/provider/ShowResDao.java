/*
 * Reads and writes show resource rows in the show_res SQLite table through ShowResDb. Bulk inserts
 * run in a single transaction. Each query method opens the database, reads the cursor and closes
 * both before returning. All public methods are synchronized on the DAO instance.
 */
package com.alsania.show.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsania.domain.QuickReply;
import com.alsania.show.bean.ShowResInfo;
import com.alsania.ui.ShowSelfApp;

import java.util.ArrayList;
import java.util.List;

public class ShowResDao implements IShowResColumns{

    private ShowResDb db;
    public ShowResDao() {
        db = new ShowResDb(ShowSelfApp.getInstance().getApplicationContext());
    }

    public synchronized void addRes(ShowResInfo info) {
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ID, info.id);
        values.put(TYPE, info.type);
        values.put(SUBTYPE, info.subType);
        values.put(GENDER, info.gender);
        values.put(KEY, info.key);
        values.put(CONTENT, info.content);
        sqLiteDatabase.insert(TABLE_NAME, null, values);
    }

    /**
     * All rows go in one transaction on the helper's writable database. Each addRes(info) call
     * fetches that same open database again, so its insert joins the transaction and they all
     * commit together.
     */
    public synchronized void addRes(ArrayList<ShowResInfo> dataList) {
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
        sqLiteDatabase.beginTransaction();

        for (ShowResInfo showResInfo : dataList) {
            addRes(showResInfo);
        }
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
        sqLiteDatabase.close();
    }

    public synchronized String getShowBgUrl(int id) {
        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
        String content = null;
        // The id argument is matched against the type column, and only the first matching row's
        // content is returned. The result is null when no row matches.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT content FROM show_res WHERE type=?",
                new String[] {id + ""});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                content = cursor.getString(0);
            }
        }
        cursor.close();
        sqLiteDatabase.close();
        return content;
    }

    public synchronized List<QuickReply> getContentByType(int type) {

        List<QuickReply> quickReplies = new ArrayList<QuickReply>();
        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
        // Rows are limited to type 1001 and matched on key. Each content string becomes one
        // QuickReply, and an empty list is returned when nothing matches.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT content FROM show_res WHERE type=1001 and key=?",
                new String[] {type + ""});
        if (cursor != null){
            while (cursor.moveToNext()){
                QuickReply quickReply = new QuickReply();
                quickReply.setContent(cursor.getString(0));
                quickReplies.add(quickReply);
            }
        }
        cursor.close();
        sqLiteDatabase.close();
        return quickReplies;
    }

}
