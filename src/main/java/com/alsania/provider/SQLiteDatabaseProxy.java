/*
 * Wraps one SQLiteDatabase so that callers get sentinel values instead of exceptions. Each data
 * call first checks that the handle is non-null and open, then forwards to the same-named
 * SQLiteDatabase method. Failures are logged through DLog under the operation's name and become -1
 * for writes or null for cursors. The transaction calls check only for null. The wrapper never
 * opens a handle itself: the caller supplies the database and decides when to close it.
 */
package com.alsania.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsania.utils.DLog;

public class SQLiteDatabaseProxy {
	
	private static final String TAG = "SQLiteDatabaseProxy";

	/**
	 * May be null; every method checks for that before touching it.
	 */
	private SQLiteDatabase mDb;
	
	public SQLiteDatabaseProxy(SQLiteDatabase db){
		this.mDb = db;
	}
	
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
    	// -1 means "not run or failed"; a successful update returns 0 or more affected rows, so
    	// "no match" (0) stays distinguishable.
    	int status = -1;
    	if(null != mDb && mDb.isOpen()){
    		try{
    			status = mDb.update(table, values, whereClause, whereArgs);
    		}catch (Exception e) {
    			DLog.d(TAG, "update", e);
			}
    	}
    	return status;
    }
    
    /**
     * Same as the three-argument form with a null nullColumnHack.
     */
    public long insert(String table, ContentValues values) {
    	return insert(table, null, values);
    }
    
    public long insert(String table, String nullColumnHack, ContentValues values) {
    	// Uses the same -1 that SQLiteDatabase.insert returns on failure, so callers check a
    	// single sentinel for both the skipped and the failed case.
    	long status = -1;
    	if(null != mDb && mDb.isOpen()){
    		try{
    			status = mDb.insert(table, nullColumnHack, values);
    		}catch (Exception e) {
    			DLog.d(TAG, "insert", e);
			}
    	}
    	return status;
    }
    
    public int delete(String table, String whereClause, String[] whereArgs){
    	int status = -1;
    	if(null != mDb && mDb.isOpen()){
    		try{
    			status = mDb.delete(table, whereClause, whereArgs);
    		}catch (Exception e) {
    			DLog.d(TAG, "delete", e);
			}
    	}
    	return status;
    }
    
    /**
     * Only null is checked, not isOpen; on a closed handle the platform's exception is logged and
     * dropped.
     */
    public void setTransactionSuccessful(){
    	if(null != mDb){
    		try{
    			mDb.setTransactionSuccessful();
    		}catch (Exception e) {
    			DLog.d(TAG, "setTransactionSuccessful", e);
			}
    	}
    }
    
    public void beginTransaction(){
    	if(null != mDb){
    		try{
    			mDb.beginTransaction();
    		}catch (Exception e) {
    			DLog.d(TAG, "beginTransaction", e);
			}
    	}
    }
    
    public void endTransaction(){
    	if(null != mDb){
    		try{
    			mDb.endTransaction();
    		}catch (Exception e) {
    			DLog.d(TAG, "endTransaction", e);
			}
    	}
    }
    
    /**
     * With no selection args, the SQL must contain no ? placeholders.
     */
    public Cursor rawQuery(String sql){
    	return rawQuery(sql, null);
    }
    
    public Cursor rawQuery(String sql, String[] selectionArgs) {
    	Cursor cursor = null;
    	if(null != mDb && mDb.isOpen()){
    		try{
    			cursor = mDb.rawQuery(sql, selectionArgs);
    		}catch (Exception e) {
    			DLog.d(TAG, "rawQuery", e);
			}
    	}
    	// Null when the handle is missing or closed, or when the query throws; callers must
    	// null-check before moveToNext and must close the cursor themselves.
    	return cursor;
    }
    
    /**
     * Skips a handle that is already closed, so calling this twice is harmless.
     */
    public void close(){
    	if(null != mDb && mDb.isOpen()){
    		mDb.close();
    	}
    }
    
	/**
	 * The overloads fill the missing groupBy, having, orderBy and limit with null and distinct
	 * with false, then delegate to the nine-argument form.
	 */
	public Cursor query(String table,String[] columns, String selection, String[] selectionArgs) {
		return query(false, table, columns, selection, selectionArgs, null, null, null, null);
	}
	
	public Cursor query(String table, String[] columns,String selection, String[] selectionArgs, String orderBy) {
		return query(false, table, columns, selection, selectionArgs, null, null, orderBy, null);
	}
	
	public Cursor query(String table, String[] columns, String selection,String[] selectionArgs, String groupBy, String having, String orderBy) {
		return query(false, table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
	}
	
	public Cursor query(String table, String[] columns, String selection,
            String[] selectionArgs,String groupBy,String having,String orderBy,String limit){
		return query(false, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	public Cursor query(boolean distinct, String table, String[] columns,String selection, String[] selectionArgs, String groupBy,
				String having, String orderBy, String limit) {
		Cursor cursor = null;
		if(null != mDb && mDb.isOpen()){
			try{
				cursor = mDb.query(distinct, table, columns, selection,selectionArgs, groupBy, having, orderBy, limit);
			}catch (Exception e) {
				DLog.d(TAG, "query", e);
			}
		}
		return cursor;
    }
	
	/**
	 * Null SQL is ignored without notice; execution errors are logged and never thrown.
	 */
	public void execSQL(String sql) {
		if (null != mDb && mDb.isOpen()) {
			if (null != sql) {
				try {
					mDb.execSQL(sql);
				} catch (Exception e) {
					DLog.d(TAG, "query", e);
				}
			}
		}
    }
	
	/**
	 * Hands out the bare handle, whose calls skip the null and open checks and the exception
	 * handling above.
	 */
	public SQLiteDatabase getDB(){
		return mDb;
	}
}
