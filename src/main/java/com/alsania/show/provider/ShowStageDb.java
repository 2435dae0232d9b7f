/*
 * SQLiteOpenHelper for show_stage.db at version 1 that creates the voice_read_flag table with an
 * auto-increment _id and an index on msgid for lookups by message id.
 */
package com.alsania.show.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ShowStageDb extends SQLiteOpenHelper {

	public ShowStageDb(Context context) {
		super(context, "show_stage.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table if not exists voice_read_flag ( "
		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ "msgid long )";
		db.execSQL(sql);
		sql = "create index show_msgid on voice_read_flag(msgid)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
