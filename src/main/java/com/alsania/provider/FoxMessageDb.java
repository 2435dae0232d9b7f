/*
 * SQLite helper for foxmessage.db at version 3. On first open it creates six tables: foxmessage,
 * action, vipinfo, vipnuminfo, chatreplay and propguide. Most columns are varchar text, including
 * counts such as praise_num and the num column of propguide, while vipinfo and vipnuminfo keep num
 * as an integer. Unlike the BaseDatabaseHelper subclasses, it leaves the standard SQLiteOpenHelper
 * getters in place.
 */
package com.alsania.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FoxMessageDb extends SQLiteOpenHelper{
	/**
	 * The schema strings are instance fields, so onCreate and onUpgrade can run the same
	 * statement.
	 */
	private String CREATE_LIMIT_TABLE = "create table vipinfo (_id integer primary key autoincrement, "
		+ "uid varchar(10), "
		+ "type varchar(10), "
		+ "num integer)";
	private String CREATE_LIMIT_NUM_TABLE = "create table vipnuminfo (_id integer primary key autoincrement, "
		+ "auid varchar(10), "
		+ "buid varchar(10), "
		+ "type varchar(10), "
		+ "num integer, "
		+ "syntype varchar(10)"
		+ ")";
	
	private String CREATE_CHAT_REPLAY = "create table chatreplay (_id integer primary key autoincrement, "
		+ "uid varchar(10), "
		+ "id varchar(10), "
		+ "type varchar(10), "
		+ "subtype varchar(10), "
		+ "gender integer, "
		+ "key text, "
		+ "content text"
		+ ")";
	

	private String CREATE_PROP_GUIDE ="create table propguide (_id integer primary key autoincrement, "
		+"uid varchar(10), "
		+"fuid varchar(10), "
		+"type varchar(10), "
		+"num varchar(10), "
		+"expire text)";

	public FoxMessageDb(Context context) {
		super(context, "foxmessage.db", null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table foxmessage (_id integer primary key autoincrement, "
				+ "uid varchar(10), "
				+ "foxid varchar(10), "
				+ "foximage varchar(100))");
		db.execSQL("create table action (_id integer primary key autoincrement, "
				+ "uid varchar(10), "
				+ "foxid varchar(10), "
				+ "action_type varchar(10), "
				+ "action_sub_type varchar(10), "
				+ "content varchar(1000), "
				+ "first_button varchar(50), "
				+ "fuid varchar(10), "
				+ "avatar varchar(100), "
				+ "nickname varchar(50), "
				+ "act_id varchar(10), "
				+ "act_title varchar(100), "
				+ "act_rule varchar(100), "
				+ "act_status varchar(10), "
				+ "pid varchar(100), "
				+ "bigurl varchar(100), "
				+ "praise_num varchar(10), "
				+ "comment_num varchar(10), "
				+ "is_prise varchar(10), "
				+ "gender varchar(10))");
		db.execSQL(CREATE_LIMIT_TABLE);
		db.execSQL(CREATE_LIMIT_NUM_TABLE);
		db.execSQL(CREATE_CHAT_REPLAY);
		db.execSQL(CREATE_PROP_GUIDE);
	}

	/**
	 * Every upgrade, from any older version, runs only the propguide create statement. That
	 * statement has no if-not-exists clause, so it succeeds only when the table is missing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(CREATE_PROP_GUIDE);
	}
}
