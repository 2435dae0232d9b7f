/*
 * Stores and reads room chat messages in the R_message table of a local SQLite file opened through
 * RoomMessageDb. Each method opens a fresh handle into the shared sqLiteDatabase field, runs one
 * statement or query, and closes the handle before returning. The methods are synchronized, so one
 * call cannot close a handle that another call is still using. Rows are written from
 * RoomMessageInfo with the message's own id in _seq. They are read back per family and login user
 * in sysdateline order, and are later addressed by their autoincrement _id for deletion and state
 * changes.
 */
package com.alsania.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.alsania.domain.RoomMessageInfo;
import com.alsania.ui.ShowSelfApp;

import java.util.ArrayList;
import java.util.List;

public class RoomDao implements BaseDao {
	
	/**
	 * Built from the application instance, so each RoomDao owns its own helper, and every handle
	 * taken from it is opened and closed within a single call.
	 */
	private RoomMessageDb db = new RoomMessageDb(ShowSelfApp.getInstance());
	/**
	 * Must match the table created by RoomMessageDb, which keeps its own copy of this name;
	 * isExist also spells the name out literally in its SQL.
	 */
	private static final String CREARE_ROOM_MESSAGE_TABLE = "R_message";
	

	/**
	 * Holds only the handle of the call in progress: every method reassigns it at the start and
	 * closes it before returning.
	 */
	SQLiteDatabase sqLiteDatabase;
	/**
	 * ROOM消息信息
	 */
	public static class RoomColumns  implements BaseColumns {


		/**
		 * These names are shared with RoomMessageDb's CREATE TABLE; _ID comes from BaseColumns and
		 * is the autoincrement key the delete and state methods match on.
		 */
		public static final String TYPE = "type";
		
		public static final String STATE = "state";

		public static final String MESSAGE = "message";

		public static final String URL = "url";

		public static final String FAMILYID = "familyid";

		public static final String UID = "uid";

		public static final String DATELINE = "dateline";

		public static final String AVATAR = "avatar";
		
		public static final String AUDIODURATION = "audioduration";
		
		public static final String THUMBURL = "thumburl";
		
		public static final String USERNAME = "username";
		
		public static final String LOGINUSERID = "loginuserid";
		
		public static final String LATITUDE = "latitude";
		
		public static final String LONGITUDE = "longitude";
		
		public static final String _SEQ = "_seq";
		
		public static final String SYSDATELINE = "sysdateline";


		


	}
	
	/**
	 * Returns the new row's _id, or -1 when SQLite reports a failed insert; errors while opening
	 * the database propagate to the caller because there is no catch.
	 */
	public synchronized long insertMessage(RoomMessageInfo info) throws Exception{
		try {
			sqLiteDatabase = db.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(RoomColumns.TYPE,info.getType());
			values.put(RoomColumns.STATE,info.getState());
			values.put(RoomColumns.MESSAGE,info.getMessage());
			values.put(RoomColumns.URL,info.getUrl());
			values.put(RoomColumns.FAMILYID,info.getFamilyid());
			values.put(RoomColumns.UID,info.getUid());
			values.put(RoomColumns.DATELINE,info.getDateline());
			values.put(RoomColumns.AVATAR,info.getAvatar());
			values.put(RoomColumns.AUDIODURATION, info.getDuration());
			values.put(RoomColumns.THUMBURL,info.getThumburl());
			values.put(RoomColumns.USERNAME,info.getUsername());
			values.put(RoomColumns.LOGINUSERID,info.getLoginuserid());
			values.put(RoomColumns.LATITUDE, info.getLatitude());
			// The message's own id goes into _seq, not _id; SQLite assigns _id itself.
			values.put(RoomColumns._SEQ, info.getId());
			values.put(RoomColumns.SYSDATELINE, info.getSysdateline());
			
			return sqLiteDatabase.insert(CREARE_ROOM_MESSAGE_TABLE, null, values);
		} finally {
			// Runs even when insert throws, so no handle is left open.
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
		
	}
	
	/**
	 * Returns false at once for a null or empty id, because such a message cannot be matched by
	 * _seq; otherwise returns true when at least one row carries that _seq.
	 */
	public synchronized boolean isExist(RoomMessageInfo info) {
		if (TextUtils.isEmpty(info.getId())) {
			return false;
		}

		Cursor cursor = null;
		try {
		sqLiteDatabase = db.getReadableDatabase();
		cursor = sqLiteDatabase
				.rawQuery(
						"select * from R_message where _seq = ?",
						new String[] { info.getId() });
		// Any row is enough, so the first moveToNext alone decides the answer.
		if (cursor.moveToNext()) {
			return true;
		}
		return false;
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
	}
	
	/**
	 * Returns an empty list both when nothing matches and when any exception occurs (it is only
	 * printed), so callers cannot tell a failure from having no messages.
	 */
	public synchronized List<RoomMessageInfo> getRoomMessage(int familyid,int loginuserid) {

		List<RoomMessageInfo> records = new ArrayList<RoomMessageInfo>();
		Cursor cursor = null;
		try {
			sqLiteDatabase = db.getReadableDatabase();

			// Both ints are bound as strings, e.g. familyid 12 and loginuserid 5 become "12" and
			// "5"; the ascending sysdateline order puts the oldest message first.
			cursor = sqLiteDatabase
					.rawQuery("select * from " + CREARE_ROOM_MESSAGE_TABLE
							+ " where " + RoomColumns.FAMILYID + "= ? and " + RoomColumns.LOGINUSERID + " = ?" + " order by "
							+ RoomColumns.SYSDATELINE + " asc", new String[] { (familyid+""), (loginuserid+"") });
			while (cursor.moveToNext()) {

				RoomMessageInfo info = new RoomMessageInfo();
				info.setType(cursor.getInt(cursor
						.getColumnIndex(RoomColumns.TYPE)));
				info.setState(cursor.getInt(cursor
						.getColumnIndex(RoomColumns.STATE)));
				info.setMessage(cursor.getString(cursor
						.getColumnIndex(RoomColumns.MESSAGE)));
				info.setUrl(cursor.getString(cursor
						.getColumnIndex(RoomColumns.URL)));
				info.setFamilyid(cursor.getInt(cursor
						.getColumnIndex(RoomColumns.FAMILYID)));
				info.setUid(cursor.getInt(cursor
						.getColumnIndex(RoomColumns.UID)));
				info.setDateline(cursor.getLong(cursor
						.getColumnIndex(RoomColumns.DATELINE)));
				info.setAvatar(cursor.getString(cursor
						.getColumnIndex(RoomColumns.AVATAR)));
				info.setDuration(cursor.getInt(cursor
						.getColumnIndex(RoomColumns.AUDIODURATION)));
				info.setThumburl(cursor.getString(cursor
						.getColumnIndex(RoomColumns.THUMBURL)));
				info.setUsername(cursor.getString(cursor
						.getColumnIndex(RoomColumns.USERNAME)));
				info.setSysdateline(cursor.getLong(cursor
						.getColumnIndex(RoomColumns.SYSDATELINE)));
				// The id handed back is the row's _id, which is the key that deleteChatMainMsg and
				// the state methods expect.
				info.setId(cursor.getString(cursor
						.getColumnIndex("_id")));

				records.add(info);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed before the database handle it reads from.
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
		return records;
	}
	
	/**
	 * 删除一条消息
	 */
	public  synchronized void deleteChatMainMsg(String id) {
		// Removes at most one row, matched on the autoincrement _id; SQL errors are printed and
		// swallowed.
		try{
			sqLiteDatabase = db.getWritableDatabase();
			sqLiteDatabase.delete(CREARE_ROOM_MESSAGE_TABLE, RoomColumns._ID+" = ?", new String[] { id });
		} catch (SQLException e){
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
	}
	
	
	/**
	 * Empties the table for every family and user; the table and its indexes stay in place.
	 */
	public synchronized void deleteAllChatMessage(){
		try{
			sqLiteDatabase = db.getWritableDatabase();
			sqLiteDatabase.execSQL("delete from "+CREARE_ROOM_MESSAGE_TABLE, new Object[]{});
		}catch (SQLException e){
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
	}
	
	/**
	 * Returns true when no row with the given id and state was found (or the
	 * lookup failed), false once a matching row has been found.
	 */
	@Override
	public synchronized boolean setStateById(String id, int fromState, int toState) {
		// Starting at true makes both the early return and any exception report the "not found"
		// outcome.
		boolean result = true;
		Cursor cursor = null;
		try {
			sqLiteDatabase = db.getWritableDatabase();
			cursor = sqLiteDatabase.rawQuery("select * from "
					+ CREARE_ROOM_MESSAGE_TABLE + " where " + RoomColumns.STATE
					+ " = ? and " + RoomColumns._ID + " = ?", new String[] {
					(fromState + ""), id });
			// The select only decides the return value. The update repeats the same where clause,
			// so only rows still in fromState change. Example: with id "7", fromState 1 and
			// toState 3, a row in state 1 becomes 3 and false is returned; a row in state 2 is
			// left alone and true is returned.
			if (!cursor.moveToNext()) {
				return result;
			}
			// This is set before the update runs, so an exception inside update still yields
			// false.
			result = false;
			ContentValues values = new ContentValues();
			values.put(RoomColumns.STATE, toState);
			sqLiteDatabase.update(CREARE_ROOM_MESSAGE_TABLE, values,
					RoomColumns.STATE + "=? and " + RoomColumns._ID + " = ?",
					new String[] { (fromState + ""), id });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
		return result;
	}
	
	/**
	 * Returns 0 for an unknown id or on any error, which is indistinguishable from a row whose
	 * state really is 0.
	 */
	@Override
	public synchronized int getStateById(String id){
		Cursor cursor = null;
		String sql = "select state from "+CREARE_ROOM_MESSAGE_TABLE+" where "+RoomColumns._ID+" = ?";
		int result = 0;
		try {
			sqLiteDatabase = db.getWritableDatabase();
			cursor = sqLiteDatabase.rawQuery(sql, new String[] { id });
			if (cursor.moveToNext()){
				result =  cursor.getInt(0);
			}
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
		return result;
	}
	
	
	/**
	 * Changes the state only when the row's current state is 2 or 4, and reports nothing either
	 * way. Example: a row in state 4 set to 1 becomes 1, while a row in state 1 keeps 1 and an
	 * unknown id changes nothing.
	 */
	public synchronized void setStateById(String id, int state) {
		try {
			sqLiteDatabase = db.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(RoomColumns.STATE, state);
			sqLiteDatabase.update(CREARE_ROOM_MESSAGE_TABLE, values,
					RoomColumns._ID + " = ? and ( " + RoomColumns.STATE
							+ "=2 or " + RoomColumns.STATE + " = 4 )",
					new String[] { id });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
	}
	
	
}
