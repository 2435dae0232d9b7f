/*
 * Defines and versions the SQLite file that holds R_message. Android's helper calls onCreate on
 * the first open to build the table and its two indexes. It calls onUpgrade when a file at an
 * older version is opened, and every path leaves sysdateline non-null for RoomDao's ordered query.
 */
package com.alsania.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.alsania.provider.RoomDao.RoomColumns;

public class RoomMessageDb extends SQLiteOpenHelper{
	/**
	 * Column names come from RoomColumns, so renaming one there changes both this schema and the
	 * DAO's SQL together.
	 */
	private String CREATE_ROOM_TABLE="create "
			+ "table "+CREARE_ROOM_MESSAGE_TABLE+" ("
			+ BaseColumns._ID+" integer primary key autoincrement, "
			+ RoomColumns.TYPE + " INTEGER, "
			+ RoomColumns.STATE + " INTEGER, "
			+ RoomColumns.MESSAGE + " varchar(10),"
			+ RoomColumns.URL + " varchat(100),"
			+ RoomColumns.FAMILYID + " INTEGER,"
			+ RoomColumns.UID + " INTEGER, "
			+ RoomColumns.DATELINE + " LONG, "
			+ RoomColumns.AVATAR + " varchar(100), "
			+ RoomColumns.AUDIODURATION + " INTEGER,"
			+ RoomColumns.THUMBURL + " varchar(100),"
			+ RoomColumns.USERNAME + " varchar(10),"
			+ RoomColumns.LOGINUSERID + " INTEGER, "
			+ RoomColumns.LATITUDE + " DOUBLE, "
			+ RoomColumns.LONGITUDE + " DOUBLE, "
			+ RoomColumns._SEQ + " TEXT, "
			+ RoomColumns.SYSDATELINE + " LONG "
			+ ")";
	private static final String DB_NAME="roommessage_info.db";
	/**
	 * Raising this makes onUpgrade run on existing files; any new schema change needs its own
	 * oldVersion branch there.
	 */
	private static final int DB_VERSION=3;
	private static final String CREARE_ROOM_MESSAGE_TABLE = "R_message";
	
	/**
	 * Serves getRoomMessage's filter on loginuserid and familyid; "if not exists" lets the
	 * statement run again without error.
	 */
	private static final String SQL_CREATE_INDEX = "CREATE INDEX if not exists [rooms_familyids] ON R_message ([loginuserid], [familyid])";
	private static final String SQL_CREATE_ROOM_SEQ_INDEX = "CREATE INDEX if not exists [rooms_seq] ON R_message ([_seq])";
	
	public RoomMessageDb(Context context) {
		
		
		super(context,DB_NAME, null, DB_VERSION);
	}
	
	

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_ROOM_TABLE);
		db.execSQL(SQL_CREATE_INDEX);
		db.execSQL(SQL_CREATE_ROOM_SEQ_INDEX);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// A version-1 file gets the column with default 0, so its old rows read 0 and the
		// version-2 step is not needed. A version-2 file already has the column but may hold
		// nulls, which are set to 0.
		if (oldVersion == 1) {
			db.execSQL("alter table "+CREARE_ROOM_MESSAGE_TABLE + " add "+ RoomColumns.SYSDATELINE+ " LONG default 0");
		} else if (oldVersion == 2) {
			db.execSQL("update "+CREARE_ROOM_MESSAGE_TABLE + " set "+ RoomColumns.SYSDATELINE+ " = 0 where "+RoomColumns.SYSDATELINE+" is null");
		}
	}

}
