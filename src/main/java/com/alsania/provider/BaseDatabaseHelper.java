/*
 * Base SQLiteOpenHelper whose databases are reached only through the proxy getters. The plain
 * getWritableDatabase and getReadableDatabase overrides return null, while the proxy methods call
 * the superclass versions directly and wrap the result in SQLiteDatabaseProxy. Open failures are
 * logged and become a null return, so every caller has to check for null before using the proxy.
 */
package com.alsania.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.alsania.utils.DLog;

public class BaseDatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = "BaseDatabaseHelper";
	public BaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Synchronized so only one thread opens and wraps the database at a time. When SQLiteException
	 * or NullPointerException is caught, the assignment never completed, so database is still null
	 * when closeDB runs, and the method returns null on any caught failure.
	 */
	public synchronized SQLiteDatabaseProxy getWritableDatabaseProxy() {
		SQLiteDatabase database = null;
		try {
			database = super.getWritableDatabase();
		}catch (IllegalStateException e) {
			DLog.d(TAG, "getWritableDatabaseProxy", e);
		}
		catch (SQLiteException e) {
			DLog.d(TAG, "getWritableDatabaseProxy", e);
			closeDB(database);
			database = null;
		}
		catch (NullPointerException e) {
			DLog.d(TAG, "getWritableDatabaseProxy", e);
			closeDB(database);
			database = null;
		}
		return database == null ? null: new SQLiteDatabaseProxy(database);
	}
	
	public synchronized SQLiteDatabaseProxy getReadableDatabaseProxy() {
		SQLiteDatabase database = null;
		try {
			database = super.getReadableDatabase();
			// Falls back to the writable open only when the readable call returned null. In the
			// catch blocks database is still null, because the call that failed never assigned it,
			// so the result is null.
			if(database == null){
				database = super.getWritableDatabase();
			}
		}catch (IllegalStateException e) {
			DLog.d(TAG, "getReadableDatabaseProxy", e);
		}
		catch (SQLiteException e) {
			DLog.d(TAG, "getReadableDatabaseProxy", e);
			closeDB(database);
		}
		catch (NullPointerException e) {
			DLog.d(TAG, "getReadableDatabaseProxy", e);
			closeDB(database);
		}
		return database == null ? null: new SQLiteDatabaseProxy(database);
	}
	
	private void closeDB(SQLiteDatabase database) {
		if (database != null) {
			database.close();
		}
	}
	
	/**
	 * Returns null so that code calling the plain getter gets no database; the proxy getters reach
	 * the real implementation through super.
	 */
	@Override
	@Deprecated
	public synchronized SQLiteDatabase getWritableDatabase() {
		return null;
	}

	@Override
	@Deprecated
	public synchronized SQLiteDatabase getReadableDatabase() {
		return null;
	}
}
