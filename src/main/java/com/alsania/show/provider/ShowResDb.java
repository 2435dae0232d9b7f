/*
 * SQLiteOpenHelper for show_res.db that builds the show_res table from the shared column names.
 * Its auto-increment _id row key is separate from the resource's own id column. On upgrade the
 * table is dropped and rebuilt, so stored rows are discarded.
 */
package com.alsania.show.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alsania.utils.DLog;

public class ShowResDb extends SQLiteOpenHelper implements IShowResColumns {
    private static int DBVERSION = 2;
    private static final String CREATE_SHOW_RES = "CREATE TABLE " + TABLE_NAME + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + ID + " INTEGER,"
            + TYPE + " INTEGER,"
            + SUBTYPE + " INTEGER,"
            + GENDER + " INTEGER,"
            + KEY + " INTEGER,"
            + CONTENT+ " VARCHAR(200))";

    public ShowResDb(Context context) {

        super(context, "show_res.db", null, DBVERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        DLog.e("syncRes", CREATE_SHOW_RES);
        sqLiteDatabase.execSQL(CREATE_SHOW_RES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Moving from version 1 to 2 gives an oldVersion of 1, which differs from DBVERSION, so
        // the table is recreated empty.
        if (oldVersion != DBVERSION) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(sqLiteDatabase);
        }
    }

}
