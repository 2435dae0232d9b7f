/*
 * Opens the SQLite file message_info.db at schema version 12 and defines the chat tables in it. A
 * fresh database gets T_newuser, T_message and Chat_temporary with their indexes through onCreate,
 * which already includes every column that later versions introduced. An older database instead
 * goes through onUpgrade, which adds the missing columns one version step at a time.
 */
package chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewSJChatDb extends SQLiteOpenHelper {

	
	private final static String USER_TABLE_NAME = "T_newuser";
	private final static String MESSAGE_TABLE_NAME = "T_message";
	public NewSJChatDb(Context context) {
		// Raising the version above 12 makes the helper call onUpgrade on existing installs, so a
		// new column must go both into the create statements and into a new oldVersion block.
		super(context, "message_info.db", null, 12);
		
	}


	/**
	 * Runs only when the database file does not yet exist, and onUpgrade is not run for that
	 * install, so the create statements must match the full current schema.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		createTableUser(db);
		createTableMessage(db);
		createChatmenuMessage(db);
	}
	
	
	
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The checks are separate ifs, not else-ifs, so every step above the old version runs in
		// order: a database at version 9 gets messageKey, then redirectUrl, then memeSize on both
		// tables.
		if (oldVersion < 8) {
			db.execSQL("alter table T_newuser add isOfficial text");
		}

		if (oldVersion < 9) {
			db.execSQL("alter table T_message add nickname text default '' ");
		}

		if (oldVersion < 10) {
			db.execSQL("alter table T_newuser add messageKey text default '' ");
			db.execSQL("alter table T_message add messageKey text default '' ");
		}

		if (oldVersion < 11) {
			db.execSQL("alter table T_newuser add redirectUrl text default '' ");
			db.execSQL("alter table T_message add redirectUrl text default '' ");
		}

		if (oldVersion < 12) {
			db.execSQL("alter table T_newuser add memeSize text default '' ");
			db.execSQL("alter table T_message add memeSize text default '' ");
		}

	}

	/**
	 * 创建用户表
	 * @param db
	 */
	private void createTableUser(SQLiteDatabase db)
    {
        // The column list already holds isOfficial, messageKey, redirectUrl and memeSize, the
        // columns onUpgrade adds, so fresh and upgraded tables end with the same columns.
        db.execSQL(new StringBuilder(100).append("CREATE TABLE if not exists ").append(USER_TABLE_NAME).append("(").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append("type").append(" INTEGER,").append("nickname").append(" VARCHAR,").append("relation").append(" INTEGER,").append("state").append(" INTEGER,").append("message").append(" TEXT,").append("_from").append(" INTEGER,").append("messageKey").append(" TEXT,").append("notreadnum").append(" INTEGER,").append("fuid").append(" INTEGER,").append("_to").append(" INTEGER,").append("dateline").append(" LONG,").append("uid").append(" INTEGER,").append("avatar").append(" TEXT,").append("redirectUrl").append(" TEXT,").append("memeSize").append(" TEXT,").append("isOfficial").append(" TEXT,").append("gender").append(" INTEGER);").toString());
        // uid is the leading column, so lookups filtering on uid, or on uid and fuid together, can
        // use this index.
        db.execSQL("CREATE INDEX if not exists [user_uids] ON [T_newuser] ([uid], [fuid])");
    }
	
	
	private void createTableMessage(SQLiteDatabase db){
		db.execSQL(new StringBuilder(100).append("CREATE TABLE if not exists ").append(MESSAGE_TABLE_NAME).append("(").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append("type").append(" INTEGER,").append("nickname").append(" TEXT,").append("state").append(" INTEGER,").append("message").append(" TEXT,").append("url").append(" TEXT,").append("latitude").append(" DOUBLE,").append("longitude").append(" DOUBLE,").append("_from").append(" INTEGER,").append("_to").append(" INTEGER,").append("dateline").append(" LONG,").append("uid").append(" INTEGER,").append("avatar").append(" TEXT,").append("gender").append(" INTEGER,").append("audioduration").append(" INTEGER,").append("redirectUrl").append(" TEXT,").append("memeSize").append(" TEXT,").append("messageKey").append(" TEXT,").append("thumburl").append(" TEXT,").append("_seq").append(" INTEGER,").append("gift_string").append(" TEXT,").append("sysdateline").append(" LONG);").toString());
        // The "if not exists" clauses let this method run again on an existing database without
        // failing.
        db.execSQL("CREATE INDEX if not exists [message_uids] ON [T_message] ([uid], [_to], [_from])");
        db.execSQL("CREATE INDEX if not exists [message_dateline] ON [T_message] ([dateline])");
        db.execSQL("CREATE INDEX if not exists [message_seq] ON [T_message] ([_seq])");
	}
	
	/**
	 * 创建聊天临时表
	 */
	private void createChatmenuMessage(SQLiteDatabase db){
		// Chat_temporary is created only here; no onUpgrade step changes it.
		db.execSQL(new StringBuilder(100).append("CREATE TABLE if not exists ").append("Chat_temporary").append("(").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append("uid").append(" INTEGER,").append("money").append(" INTEGER,").append("fuid").append(" TEXT)").toString());
	}
	

}
