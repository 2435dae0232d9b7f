/*
 * Process-wide helper for message_info.db at version 6, created lazily through getInstance and
 * opened through the inherited proxy getters. Its create and upgrade hooks only delegate to the
 * empty base hooks and log, so no schema is set up here.
 */
package com.alsania.provider;

import android.database.sqlite.SQLiteDatabase;

import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DLog;

public class DatabaseHelper extends BaseDatabaseHelper {
	private static final String TAG = "DatabaseHelper";
	/**
	 * NewChatDb opens this same file name at version 12.
	 */
	private static final String DATABASE_NAME = "message_info.db";
	private static final int DATABASE_VERSION = 6;

	private static DatabaseHelper sInstance;
	
	public static synchronized DatabaseHelper getInstance() {
		if (sInstance == null) {
			sInstance = new DatabaseHelper();
		}
		return sInstance;
	}
	
	public DatabaseHelper() {
		super(ShowSelfApp.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);	
		DLog.v(TAG, "database onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
		DLog.v(TAG, "database onUpgrade");
	}
}
