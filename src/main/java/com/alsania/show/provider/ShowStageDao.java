/*
 * Tracks which voice message ids have been read, in the voice_read_flag table of show_stage.db.
 * The constructor opens one writable connection that the DAO keeps for its whole life. Every
 * method returns quietly once close has set that connection to null, and SQL errors are printed
 * rather than thrown.
 */
package com.alsania.show.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class ShowStageDao {
	private ShowStageDb showStageDb;
	private SQLiteDatabase sqLiteDatabase;

	public ShowStageDao(Context context) {
		showStageDb = new ShowStageDb(context);
		sqLiteDatabase = showStageDb.getWritableDatabase();
	}

	public synchronized void insertMsgidIfNotExist(int msgid) {
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			return;
		}
		if (isMsgidExist(msgid)) {
			return;
		}
		String sql = "REPLACE INTO voice_read_flag (msgid) VALUES (" + msgid + ")";
		try {
			sqLiteDatabase.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public synchronized boolean isMsgidExist(int msgid) {
		boolean isExist = false;
		Cursor cursor = null;
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			return isExist;
		}
		try {
			cursor = sqLiteDatabase.rawQuery("select * from voice_read_flag where msgid = ?",
					new String[]{msgid+""});
			if (cursor.moveToNext()) {
				isExist = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return isExist;
	}

	public synchronized void deleteIfNecessary() {
		if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
			return;
		}
		// The subquery skips 999 rows from the newest and takes the _id of the 1000th-newest row.
		// Every older row is deleted, which keeps the newest 1000. With fewer than 1000 rows the
		// subquery yields NULL, the comparison is never true, and nothing is deleted.
		String sql = "delete from voice_read_flag where _id < (select _id from voice_read_flag order by _id desc limit 999,1)";
		try {
			sqLiteDatabase.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public synchronized void close() {
		if (sqLiteDatabase != null){
			sqLiteDatabase.close();
			sqLiteDatabase = null;
		}
		showStageDb = null;
	}
}
