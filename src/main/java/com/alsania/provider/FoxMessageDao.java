/*
 * Keeps per-user data in a local SQLite database opened through FoxMessageDb: fox messages with
 * their action rows, the user's own VIP rule limits (vipinfo), per-pair usage counters
 * (vipnuminfo), reply and config rows (chatreplay), and prop-guide display counters (propguide).
 * One lazily created instance owns one shared SQLiteDatabase handle. Every public method calls
 * openDatabase before its work and closeDatabase in its finally block, so the reference counter
 * opens the handle for the first active caller and closes it after the last one. Methods that take
 * no user id use the login info captured at construction. SQL errors are caught and logged, and
 * the method then returns its default value.
 */
package com.alsania.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import chat.entity.GuideActionInfo;
import chat.entity.GuideMessageInfo;

import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.QuickReply;
import com.alsania.domain.VipLimitInfo;
import com.alsania.domain.VipRuleInfo;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DLog;
import com.alsania.utils.SharePrenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 小狐狸列表的数据库层面创建，删除，切换，以保证读取不同用户数据显示不同数据而使用
 */
public class FoxMessageDao {

	private static final String TAG = "FoxMessageDao";
	/**
	 * The single instance, created on the first getInstance call and reused afterwards.
	 */
	private static volatile FoxMessageDao dao;
	/**
	 * Number of callers now holding the handle. Only the change from 0 to 1 opens the database,
	 * and only the change from 1 to 0 closes it.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();
	private FoxMessageDb foxMessageDb;
	/**
	 * Login info read once in the constructor. insertVipRuleInfo, clearVipLimitInfo, getVipInfo
	 * and isShowPropGuide take the current uid or gender from here rather than from a parameter.
	 */
	private LoginResultInfo resultInfo;
	/**
	 * The shared handle. openDatabase sets it, and every public method also assigns its return
	 * value here.
	 */
	SQLiteDatabase sqLiteDatabase;

	/**
	 * Uses the application context, so the helper is not tied to any one screen.
	 */
	private FoxMessageDao() {
		foxMessageDb = new FoxMessageDb(ShowSelfApp.getInstance()
				.getApplicationContext());
		resultInfo = SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance()
				.getApplicationContext());
	}

	/**
	 * The null check is repeated inside the class lock so that two threads racing on the first
	 * call build only one instance.
	 */
	public static FoxMessageDao getInstance() {
		if (dao == null) {
			synchronized (FoxMessageDao.class) {
				if (dao == null) {
					dao = new FoxMessageDao();
				}
			}
		}
		return dao;
	}

	/**
	 * Synchronized together with closeDatabase, so the counter change and the open or close happen
	 * as one step. Example: caller A moves the counter to 1 and opens the handle; caller B moves
	 * it to 2 and gets the same handle back.
	 */
	private synchronized SQLiteDatabase openDatabase() {
		if (mOpenCounter.incrementAndGet() == 1) {
			sqLiteDatabase = foxMessageDb.getWritableDatabase();
		}
		return sqLiteDatabase;
	}

	/**
	 * Each call must match exactly one earlier openDatabase. With an extra call the counter would
	 * drop below zero, and the next open would then reach 0 instead of 1 and would not reopen the
	 * handle.
	 */
	private synchronized void closeDatabase() {
		if (mOpenCounter.decrementAndGet() == 0) {
			sqLiteDatabase.close();
		}
	}

	/**
	 * Counts the foxmessage rows stored for this uid. Returns 0 when there are none or when the
	 * query throws a SQLException.
	 */
	public int getNum(int userId) {
		int foxId = 0;
		String sql = "select count(*) from foxmessage where uid = ?";
		Cursor cursor = null;
		try {
			sqLiteDatabase = openDatabase();

			cursor = sqLiteDatabase.rawQuery(sql, new String[] { userId + "" });
			if (cursor.moveToNext()) {
				foxId = cursor.getInt(0);
			}

		} catch (SQLException e) {
			DLog.i(TAG, "addFoxMessage()--error");
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				closeDatabase();
			}
		}

		return foxId;
	}

	/**
	 * 向数据库中添加小狐狸消息，每添加一条后判断当前的消息数量是否超出foxMsgCount，如果超出把foxid最小的删除，同时把action表中的该条也删除
	 * 
	 * @param userId
	 * @param foxmessage
	 */
	public void addFoxMessage(int userId, GuideMessageInfo foxmessage,
			int foxMsgCount) {
		// The last of these statements keeps the action table in step with foxmessage when the
		// oldest message is trimmed.
		String insertSql = "insert into foxmessage (uid,foxid,foximage) values (?,?,?)";
		String selectSql = "select count(*) from foxmessage where uid = ?";
		String selectIdSql = "SELECT foxid from foxmessage WHERE uid = ? ORDER BY foxid asc limit 1";
		String deleteSql = "DELETE from foxmessage where foxid = ? and uid = ?";
		String deleteActionSql = "DELETE from action where foxid = ? and uid = ?";
		Cursor cursor = null;
		try {
			sqLiteDatabase = openDatabase();

			// A message whose first action has sub type "27" or "34" is not stored. The finally
			// block still releases the handle. The action list must be non-null and non-empty
			// here: otherwise get(0) throws an exception that is not a SQLException, so it reaches
			// the caller after the finally block runs.
			if ("27".equals(foxmessage.getAction_arrays().get(0)
					.getAction_sub_type())
					|| "34".equals(foxmessage.getAction_arrays().get(0)
							.getAction_sub_type())) {
				return;
			}

			// The uid is bound as a string, the same way the select and count queries bind it.
			Object[] param = new Object[] { userId + "",
					foxmessage.getFoxid(), foxmessage.getFoximage() };

			// The message row goes in before its actions, and all of them share this uid and
			// foxid.
			sqLiteDatabase.execSQL(insertSql, param);

			GuideActionInfo actionInfo;
			List<GuideActionInfo> action_arrays = foxmessage.getAction_arrays();
			// Each action becomes its own row keyed by uid and foxid. getAllFoxMessages uses the
			// same key to group the rows back under their message.
			if (action_arrays != null && action_arrays.size() > 0) {
				for (int i = 0; i < action_arrays.size(); i++) {
					actionInfo = action_arrays.get(i);
					String actionSql = "insert into action (uid,foxid,action_type,action_sub_type,content,first_button,fuid,avatar,nickname,act_id,act_title,act_rule,act_status,pid,bigurl,praise_num,comment_num,is_prise,gender) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

					Object[] actionParams = new Object[] { userId + "",
							foxmessage.getFoxid(),
							actionInfo.getAction_type(),
							actionInfo.getAction_sub_type(),
							actionInfo.getContent(),
							actionInfo.getFirst_button(), actionInfo.getFuid(),
							actionInfo.getAvatar(),
							actionInfo.getNickname(), actionInfo.getAct_id(),
							actionInfo.getAct_title(),
							actionInfo.getAct_rule(),
							actionInfo.getAct_status(),
							actionInfo.getPid(), actionInfo.getBigurl(),
							actionInfo.getPraise_num(),
							actionInfo.getComment_num(),
							actionInfo.getIs_prise(),
							actionInfo.getGender()};

					sqLiteDatabase.execSQL(actionSql, actionParams);
				}
			}

			// The count is taken after the insert, so it includes the new message.
			cursor = sqLiteDatabase.rawQuery(selectSql,
					new String[] { userId + "" });
			int num = 0;
			if (cursor.moveToNext()) {
				num = cursor.getInt(0);
			}
			cursor.close();
			// At most one row is removed per call. Example: foxMsgCount 20 and 21 rows after the
			// insert, so the row with the smallest foxid is deleted and 20 remain. If an earlier
			// call had left 23 rows, this call would leave 22.
			if (num > foxMsgCount) {
				cursor = sqLiteDatabase.rawQuery(selectIdSql,
						new String[] { userId + "" });
				if (cursor.moveToNext()) {
					int id = cursor.getInt(0);
					param = new Object[] { Integer.valueOf(id),
							Integer.valueOf(userId) };
					// The same (foxid, uid) pair is bound to both deletes, so the message row and
					// all of its action rows go together.
					sqLiteDatabase.execSQL(deleteSql, param);
					sqLiteDatabase.execSQL(deleteActionSql, param);
				}
			}
		} catch (SQLException e) {
			DLog.i(TAG, "addFoxMessage()--error");
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				closeDatabase();
			}
		}
	}

	/**
	 * 根据foxid以及userid删除小狐狸整条消息
	 * 
	 * @param fox
	 * @param userId
	 */
	public void deleteFoxMessageById(String fox, int userId) {
		// A null or empty id returns before the database is opened, so the counter is not touched.
		if (fox == null || "".equals(fox)) {
			return;
		}
		String deleteSql = "delete from foxmessage where foxid = ? and uid = ?";
		String deleteActionSql = "delete from action where foxid = ? and uid = ?";
		try {
			sqLiteDatabase = openDatabase();
			sqLiteDatabase.execSQL(deleteSql, new String[] { fox,
					userId + "" });
			// Removes every action row that shares the message's foxid and uid.
			sqLiteDatabase.execSQL(deleteActionSql, new String[] { fox,
					userId + "" });
		} catch (SQLException e) {
			DLog.i(TAG, "deleteFoxMessageById--error");
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null) {
				closeDatabase();
			}

		}
	}

	/**
	 * 删除本地所有数据
	 */
	public void deleteAllFoxMessages() {
		// These deletes cover every user's rows in five tables. The chatreplay table is left as it
		// is.
		String deleteSql = "delete from foxmessage";
		String deleteActionSql = "delete from action";
		String deleteVipRuleSql = "delete from vipinfo";
		String deleteVipLimitSql = "delete from vipnuminfo";
		String deletePropGuideSql = "delete from propguide";
		// Empty bind array, because none of these statements has a placeholder.
		Object[] bindArgs = new Object[0];
		try {
			sqLiteDatabase = openDatabase();
			sqLiteDatabase.execSQL(deleteSql, bindArgs);
			sqLiteDatabase.execSQL(deleteActionSql, bindArgs);
			sqLiteDatabase.execSQL(deleteVipRuleSql, bindArgs);
			sqLiteDatabase.execSQL(deleteVipLimitSql, bindArgs);
			sqLiteDatabase.execSQL(deletePropGuideSql, bindArgs);
		} catch (SQLException e) {
			DLog.i(TAG, "deleteAllFoxMessages--error");
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null) {
				closeDatabase();
			}

		}

	}

	/**
	 * 通过userId得到本地已经存储的消息
	 * 
	 * @param userId
	 * @return
	 */
	public List<GuideMessageInfo> getAllFoxMessages(int userId) {
		// 实体类的最外层存放列表
		List<GuideMessageInfo> foxMessageList = new ArrayList<GuideMessageInfo>();
		// 需要调用的两个游标
		Cursor foxMessageCursor = null;
		Cursor actionCursor = null;
		// Newest messages come first because foxid sorts descending.
		String selectSql = "select * from foxmessage where uid = ? order by foxid desc";
		try {
			sqLiteDatabase = openDatabase();
			// 通过指定用户id来查询本地已经存储的小狐狸消息
			foxMessageCursor = sqLiteDatabase.rawQuery(selectSql,
					new String[] { userId + "" });
			// 遍历游标，索引列，存入实体类backMes中
			while (foxMessageCursor.moveToNext()) {
				GuideMessageInfo backMes = new GuideMessageInfo();
				// 检索到两个参数
				String fox = foxMessageCursor.getString(foxMessageCursor
						.getColumnIndex("foxid"));
				String foxImage = foxMessageCursor.getString(foxMessageCursor
						.getColumnIndex("foximage"));
				// 设置实体类
				backMes.setFoxid(fox);
				backMes.setFoximage(foxImage);
				// 根据foxid和uid来检索action_Arrays
				String actionSql = "select * from action where foxid = ? and uid = ?";
				if (actionCursor != null) {
					actionCursor.close();
				}
				// One action query runs per message row, filtered by that row's foxid and the same
				// uid.
				actionCursor = sqLiteDatabase.rawQuery(actionSql,
						new String[] { fox, userId + "" });
				GuideActionInfo guideActionInfo;
				List<GuideActionInfo> actionList = new ArrayList<GuideActionInfo>();
				// Columns are looked up by name, so the order of columns in the action table does
				// not matter here.
				while (actionCursor.moveToNext()) {
					guideActionInfo = new GuideActionInfo();
					guideActionInfo
							.setAction_type(actionCursor
									.getString(actionCursor
											.getColumnIndex("action_type")));
					guideActionInfo
							.setAction_sub_type(actionCursor
									.getString(actionCursor
											.getColumnIndex("action_sub_type")));
					guideActionInfo
							.setContent(actionCursor.getString(actionCursor
									.getColumnIndex("content")));
					guideActionInfo
							.setFirst_button(actionCursor.getString(actionCursor
									.getColumnIndex("first_button")));
					guideActionInfo.setFuid(actionCursor.getString(actionCursor
							.getColumnIndex("fuid")));
					guideActionInfo.setAvatar(actionCursor
							.getString(actionCursor.getColumnIndex("avatar")));
					guideActionInfo
							.setNickname(actionCursor.getString(actionCursor
									.getColumnIndex("nickname")));
					guideActionInfo
							.setAct_id(actionCursor.getString(actionCursor
									.getColumnIndex("act_id")));
					guideActionInfo
							.setAct_title(actionCursor.getString(actionCursor
									.getColumnIndex("act_title")));
					guideActionInfo
							.setAct_rule(actionCursor.getString(actionCursor
									.getColumnIndex("act_rule")));
					guideActionInfo
							.setAct_status(actionCursor.getString(actionCursor
									.getColumnIndex("act_status")));
					guideActionInfo.setPid(actionCursor.getString(actionCursor
							.getColumnIndex("pid")));
					guideActionInfo.setBigurl(actionCursor.getString(actionCursor
							.getColumnIndex("bigurl")));
					guideActionInfo
							.setPraise_num(actionCursor.getString(actionCursor
									.getColumnIndex("praise_num")));
					guideActionInfo
							.setComment_num(actionCursor.getString(actionCursor
									.getColumnIndex("comment_num")));
					guideActionInfo
							.setIs_prise(actionCursor.getString(actionCursor
									.getColumnIndex("is_prise")));
					guideActionInfo.setGender(actionCursor.getString(actionCursor
							.getColumnIndex("gender")));
					actionList.add(guideActionInfo);
				}

				// A message with no stored actions still appears, with an empty action list.
				backMes.setAction_arrays(actionList);
				foxMessageList.add(backMes);
			}
		} catch (Exception e) {
			DLog.i(TAG, "getAllFoxMessages()--error");
			e.printStackTrace();
		} finally {
			if (foxMessageCursor != null) {
				foxMessageCursor.close();
			}
			if (actionCursor != null) {
				actionCursor.close();
			}
			if (sqLiteDatabase != null) {
				closeDatabase();
			}
		}
		// Never null. It is empty when the user has no messages or the first query fails.
		return foxMessageList;
	}

	/**
	 * 得到当前指定id最新消息的foxid
	 */

	public int getLastFoxMessageId(int userId) {
		int foxId = 0;
		// Returns the largest stored foxid for the user, or 0 when the user has none or on a
		// SQLException.
		String sql = "SELECT foxid from foxmessage where uid = ? ORDER BY foxid desc limit 1";
		Cursor cursor = null;
		try {
			sqLiteDatabase = openDatabase();
			cursor = sqLiteDatabase.rawQuery(sql,
					new String[] { userId + "" });

			if (cursor.moveToNext()) {
				foxId = cursor.getInt(0);
			}
		} catch (SQLException e) {
			DLog.i(TAG, "getLastFoxMessageId--error");
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				closeDatabase();
			}

		}
		return foxId;
	}

	/**
	 * 向数据库插入vip权限信息
	 */
	public void insertVipRuleInfo(List<VipRuleInfo> list) {
		// The existing-row count for the current user decides, once for the whole list, whether to
		// update or insert.
		String selectSql = "SELECT count(*) from vipinfo where uid = ?";
		String insertSql = "insert into vipinfo (uid, type, num) values (?,?,?)";
		Object[] insertParam;
		Cursor cursor = null;
		try {
			sqLiteDatabase = openDatabase();
			cursor = sqLiteDatabase.rawQuery(selectSql,
					new String[] { resultInfo.getUserId() + "" });
			int num = 0;
			if (cursor.moveToNext()) {
				num = cursor.getInt(0);
			}
			for (int i = 0; i < list.size(); i++) {
				// If the user has any row at all, every entry is treated as an update by uid and
				// type. An update for a type with no row changes nothing. Example: rows exist for
				// types 1 and 2 and the list holds 1, 2 and 3, so type 3 is not added.
				if (num > 0) {
					ContentValues contentValues = new ContentValues();
					contentValues.put("num", list.get(i).getNum());
					sqLiteDatabase.update("vipinfo", contentValues,
							"uid= ? and type = ?", new String[] {
									resultInfo.getUserId() + "",
									list.get(i).getType() });
				} else {
					// All three values are bound as strings, with num converted using + "".
					insertParam = new String[] { resultInfo.getUserId() + "",
							list.get(i).getType(), list.get(i).getNum() + "" };
					sqLiteDatabase.execSQL(insertSql, insertParam);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				closeDatabase();
			}
		}
	}

	/**
	 * 向数据库插入对方vip权限信息
	 */
	public void insertVipLimitInfo(List<VipLimitInfo> list) {
		// Each entry is matched on the (auid, buid, type) triple, which decides between update and
		// insert.
		String selectSql = "SELECT * from vipnuminfo where auid = ? and buid = ? and type = ?";
		String insertSql = "insert into vipnuminfo (auid, buid, type, num, syntype) values (?,?,?,?,?)";
		Object[] insertParams;
		Cursor cursor = null;
		try {
			sqLiteDatabase = openDatabase();
			for (VipLimitInfo info : list) {
				cursor = sqLiteDatabase
						.rawQuery(
								selectSql,
								new String[] { info.getAuid(),
										info.getBuid(), info.getType() });
				if (cursor != null) {
					if (cursor.moveToNext()) {
						ContentValues contentValues = new ContentValues();
						contentValues.put("num", info.getNum());
						// Values from this list are stored with syntype "0". selectChangesRule
						// reads only rows with syntype 1, so these rows are not reported as
						// pending changes.
						contentValues.put("syntype", "0");
						sqLiteDatabase.update("vipnuminfo", contentValues,
								"auid= ? and buid = ? and type = ?",
								new String[] { info.getAuid(),
										info.getBuid(), info.getType() });
					} else {
						insertParams = new String[] { info.getAuid(),
								info.getBuid(), info.getType(), info.getNum() + "",
								"0" };
						sqLiteDatabase.execSQL(insertSql, insertParams);
					}
					// Each cursor is closed inside the loop. The isClosed check in the finally
					// block covers a cursor left open when an exception breaks the loop.
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				closeDatabase();
			}
		}
	}

	/**
	 * 用于在数据库中清除本地的缓存
	 */
	public void clearVipLimitInfo() {
		// Removes only rows where the logged-in user is auid. Rows where that user appears as buid
		// stay.
		String sql = "delete from vipnuminfo where auid = ?";
		try {
			sqLiteDatabase = openDatabase();
			sqLiteDatabase.execSQL(sql, new Object[] { resultInfo.getUserId()
					+ "" });
		} catch (SQLException e) {
			DLog.i(TAG, "clearVipLimitInfo--error");
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null) {
				closeDatabase();
			}
		}

	}

	/**
	 * 当本地的权限有变化时，更新数据库内的内容
	 */
	public void updateLocalRuleChange(int auid, int buid, String type) {
		String selectSql = "SELECT * from vipnuminfo where auid = ? and buid = ? and type = ?";
		Object[] updateParams;
		Object[] insertParams;
		Cursor cursor = null;
		try {
			sqLiteDatabase = openDatabase();
			cursor = sqLiteDatabase.rawQuery(selectSql, new String[] {
					auid + "", buid + "", type });

			if (cursor != null) {
				// 如果有数据则将num+1的操作存入数据库，否则插入新记录
				if (cursor.moveToFirst()) {
					String sql = "update vipnuminfo set num = num + 1, syntype = 1 where auid = ? and buid = ? and type = ?";
					updateParams = new String[] { auid + "", buid + "", type };
					sqLiteDatabase.execSQL(sql, updateParams);
				} else {
					String sql = "insert into vipnuminfo (auid, buid, type, num, syntype) values (?,?,?,?,?)";
					insertParams = new String[] { auid + "", buid + "", type,
							"1", "1" };
					sqLiteDatabase.execSQL(sql, insertParams);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				closeDatabase();
			}
		}
	}

	/**
	 * 查询待同步的权限变更信息，排除无限制的特权类型
	 */
	public List<VipLimitInfo> selectChangesRule(int auid) {
		List<VipLimitInfo> info = new ArrayList<VipLimitInfo>();
		Cursor cursor = null;
		String excludeStr = "";
		try {
			sqLiteDatabase = this.openDatabase();
			// Types whose vipinfo num is -1 for this uid are collected so their counters can be
			// left out of the result.
			String vipTypeStr = "select type from vipinfo where num = -1 and uid = '"
					+ auid + "'";
			cursor = sqLiteDatabase.rawQuery(vipTypeStr, null);
			while (cursor.moveToNext()) {
				int type = cursor.getInt(0);
				 // Each such type adds one condition. Example: types 1 and 4 give " and type !=
				 // '1' and type != '4'", which is appended to the vipnuminfo query.
				 excludeStr = excludeStr + " and type != '" + type
							+ "'";
			}
			cursor.close();
			String vipInfoStr = "select * from vipnuminfo where syntype = '1' and auid = '"
					+ auid + "'";
			vipInfoStr = vipInfoStr + excludeStr;
			cursor = sqLiteDatabase.rawQuery(vipInfoStr, null);
			while (cursor.moveToNext()) {
				// Values are read by position 1 to 5, skipping column 0. The result depends on
				// vipnuminfo keeping its auid, buid, type, num, syntype column order.
				VipLimitInfo vipInfo = new VipLimitInfo(cursor.getString(1),
						cursor.getString(2), cursor.getString(3),
						cursor.getInt(4), cursor.getString(5));
				info.add(vipInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				closeDatabase();
			}
		}
		// Empty when there are no pending rows, or when a query fails before any row is read.
		return info;
	}

	/**
	 * 判断本人类型为1的特权是否无限制或还有剩余次数
	 */
	public boolean hasTotalPrivilege(int auid) {
		Cursor cursor = null;
		int ability = 0;
		int counts = -1;
		try {
			sqLiteDatabase = this.openDatabase();
			// Reads the user's type 1 limit. A missing row, a limit of -1, or any exception
			// returns true.
			String vipAbilityStr = "select num from vipinfo where type = '1' and uid = '"
					+ auid + "'";
			cursor = sqLiteDatabase.rawQuery(vipAbilityStr, null);
			if (cursor.moveToFirst()) {
				ability = cursor.getInt(0);
			} else {
				cursor.close();
				return true;
			}
			cursor.close();
			if (ability == -1) {
				return true;
			}
			// Adds up type 2 usage over every buid for this auid, so the limit is compared with
			// the total across all partners.
			String vipLimitStr = "select sum(num) from vipnuminfo where type = '2' and auid = '"
					+ auid + "'";
			cursor = sqLiteDatabase.rawQuery(vipLimitStr, null);
			if (cursor.moveToFirst()) {
				counts = cursor.getInt(0);
				cursor.close();
			}
			// Example: limit 5 with a total of 4 returns true; a total of 5 or more returns false.
			if (counts < ability) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Errors allow the action, the same as a missing limit row.
			return true;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				closeDatabase();
			}
		}
	}

	/**
	 * 特权的判定
	 * 
	 * @param type
	 * @param buid
	 */
	public boolean selectVipRuleInfo(String type, int auid, int buid) {
		Cursor cursor = null;
		int ability = 0;
		int counts = -1;
		try {
			sqLiteDatabase = this.openDatabase();
			// auid is joined into the text while type is bound. Both filters work on plain
			// equality.
			String vipAbilityStr = "select num from vipinfo where type = ? and uid = '"
					+ auid + "'";
			cursor = sqLiteDatabase.rawQuery(vipAbilityStr, new String[] { type + "" });
			// 当有结果集的时候，取出本人拥有的权限
			if (cursor.moveToFirst()) {
				ability = cursor.getInt(0);
			} else {
				// 当表中没有特权内容的时候，说明未开通服务，默认给予权限变更
				cursor.close();
				return true;
			}
			cursor.close();
			// 当本人的权限为无限制时，给予权限变更
			if (ability == -1) {
				return true;
			}

			// counts stays at -1 when no counter row exists for this pair. Then -1 < ability
			// returns true for any limit of 0 or more, including a limit of 0.
			String vipLimitStr = "select num from vipnuminfo where type = ? and auid = '"
					+ auid + "' and buid = '" + buid + "'";
			cursor = sqLiteDatabase.rawQuery(vipLimitStr, new String[] { type + "" });
			if (cursor.moveToFirst()) {
				counts = cursor.getInt(0);
				cursor.close();
			}
			// Example: limit 3 with a counter of 2 returns true; a counter of 3 returns false.
			if (counts < ability) {
				// 已用次数小于本人的上限，仍有权限
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				closeDatabase();
			}
		}
	}

	/**
	 * 判断是否有下载点播内容的特权
	 * 
	 * @param auid
	 */
	public int hasDownloadPrivilege(int auid) {
		Cursor cursor = null;
		String vipAbilityStr;
		int ability = 0;
		try {
			sqLiteDatabase = this.openDatabase();
			// Looks up the type 6 row for the user.
			vipAbilityStr = "select num from vipinfo where type = 6 and uid = '"
					+ auid + "'";
			cursor = sqLiteDatabase.rawQuery(vipAbilityStr, null);
			// Returns 1 only when that row exists and its num is 0. No row, any other num, or an
			// exception all give 2. An early return inside the try still closes the cursor through
			// the finally block.
			if (cursor.moveToFirst()) {
				ability = cursor.getInt(0);
			} else {
				// 当表中没有记录时，说明没有特权
				return 2;
			}
			cursor.close();
			if (ability == 0) {
				return 1;
			} else {
				return 2;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				closeDatabase();
			}
		}
	}


	/**
	 * 将用户选择的最近使用快捷消息+自定义快捷消息添加到本地数据库中
	 * @param quickReplyList 所需添加的快捷回复功能
	 */
	public void insertQuickReplayContent(List<QuickReply> quickReplyList){
		// Upserts keyed by id. An existing id has its other five columns overwritten, and a new id
		// is inserted.
		String selectSql = "select * from chatreplay where id = ?";
		String updateSql = "update chatreplay set type = ?,subtype = ?,gender = ?,key = ?,content = ? where id = ?";
		String isertSql = "insert into chatreplay (id,type,subtype,gender,key,content) values (?,?,?,?,?,?)";
		Cursor cursor = null;
		try {
			sqLiteDatabase = openDatabase();
			
			// Only SQLException is caught. A null list throws from this loop to the caller after
			// the finally block releases the handle.
			for (QuickReply quickReply : quickReplyList) {
				cursor = sqLiteDatabase.rawQuery(selectSql, new String[]{quickReply.getId()+""});
				if(cursor.moveToNext()){
					sqLiteDatabase.execSQL(updateSql, new String[]{quickReply.getType()+"",quickReply.getSubtype()+"",quickReply.getGender()+""
							,quickReply.getKey(),quickReply.getContent(),quickReply.getId()+""});
				}else {
					sqLiteDatabase.execSQL(isertSql, new String[]{quickReply.getId()+"",quickReply.getType()+"",quickReply.getSubtype()+"",quickReply.getGender()+""
							,quickReply.getKey(),quickReply.getContent()});
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			
		} catch (SQLException e) {
			
			DLog.i(TAG, "insertQuickReplayContent()--error");
			e.printStackTrace();
		}finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				closeDatabase();
			}
		}
	}
	
	/**
	 * 获取用于展现的快捷消息内容
	 * @param gender
	 */
	public List<QuickReply> getQuickReplyList(int gender){
		List<QuickReply> replyList = new ArrayList<QuickReply>();
		Cursor cursor = null;
		// Only type 1 rows for the given gender are returned. There is no ORDER BY, so the order
		// is whatever SQLite yields.
		String sql = "select * from chatreplay where gender = ? and type = 1";
		try {
			sqLiteDatabase = openDatabase();
			
			cursor = sqLiteDatabase.rawQuery(sql, new String[]{gender+""});
			while(cursor.moveToNext()){
				replyList.add(new QuickReply(cursor.getInt(cursor.getColumnIndex("id"))
							, cursor.getInt(cursor.getColumnIndex("type"))
							, cursor.getInt(cursor.getColumnIndex("subtype"))
							, cursor.getInt(cursor.getColumnIndex("gender"))
							, cursor.getString(cursor.getColumnIndex("key"))
							, cursor.getString(cursor.getColumnIndex("content"))));
			}
		} catch (SQLException e) {
			
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				closeDatabase();
			}
		}
		return replyList;
	}
	
	/**
	 * 根据key获取相关vip文字信息
	 * @param key
	 * @param subtype
	 */
	public String getVipInfo(int key, int subtype){
		String content = null;
		String sql ;
		Cursor cursor = null;
		try {
			sqLiteDatabase = openDatabase();
			// For subtype 1 the lookup also matches the logged-in user's gender. Any other subtype
			// ignores gender.
			if (subtype == 1) {
				sql = "select * from chatreplay where type = 100 and subtype = ? and key = ? and gender = ?";
				cursor = sqLiteDatabase.rawQuery(sql, new String[]{subtype+"",key+"",resultInfo.getGender()+""});
			}else {
				sql = "select * from chatreplay where type = 100 and subtype = ? and key = ?";
				cursor = sqLiteDatabase.rawQuery(sql, new String[]{subtype+"",key+""});
			}
			
			// Only the first matching row is used. The result stays null when nothing matches.
			if (cursor.moveToNext()) {
				content = cursor.getString(cursor.getColumnIndex("content"));
			}
		} catch (SQLException e) {
			DLog.i(TAG, "getVipInfo()--error");
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				closeDatabase();
			}
		}
		return content;
	}
	
	/**
	 * 获取操作类型的权限
	 * @param type
	 * @param gender
	 * @param key
	 */
	public int privilegeOfClick(int type,int gender,int key){
		// The default is 1 when no row matches or the query fails.
		int content = 1;
		String sql;
		Cursor cursor = null;
		try {
			sqLiteDatabase = openDatabase();
			sql = "select * from chatreplay where type = ? and gender = ? and key = ?";
			cursor = sqLiteDatabase.rawQuery(sql, new String[]{type+"",gender+"",key+""});
			
			if (cursor.moveToNext()) {
				// The content text must be numeric. Non-numeric content throws
				// NumberFormatException, which is not caught here and reaches the caller.
				content = Integer.parseInt(cursor.getString(cursor.getColumnIndex("content")));
			}
		} catch (SQLException e) {
			DLog.i(TAG, "privilegeOfClick()--error");
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				closeDatabase();
			}
		}
		return content;
	}
	
	/**
	 * 获取无权限时的弹窗提示语
	 * @param type
	 * @param subtype
	 * @param gender
	 * @param key
	 */
	public String privilegePrompt(int type,int subtype,int gender,String key){
		// Returns the content of the first row matching all four fields, or null.
		String content = null;
		String sql;
		Cursor cursor = null;
		try {
			sqLiteDatabase = openDatabase();
			sql = "select * from chatreplay where type = ? and subtype = ? and gender = ? and key = ?";
			cursor = sqLiteDatabase.rawQuery(sql, new String[]{type+"",subtype+"",gender+"",key});
			
			if (cursor.moveToNext()) {
				content = cursor.getString(cursor.getColumnIndex("content"));
			}
		} catch (SQLException e) {
			DLog.i(TAG, "privilegePrompt()--error");
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				closeDatabase();
			}
		}
		return content;
	}
	
	/**
	 * 获取礼物点赞特权
	 * @param uid
	 */
	public int getThumbCount(int uid){
		// Returns -1 when the user has no type 3 row or the query fails. That is the same value
		// that marks an unlimited entry in vipinfo.
		int count = -1;
		String sql ;
		Cursor cursor = null;
		try {
			sqLiteDatabase = openDatabase();
			sql = "select num from vipinfo where type = 3 and uid = ?";
			cursor = sqLiteDatabase.rawQuery(sql, new String[]{uid+""});
			
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
		} catch (SQLException e) {
			DLog.i(TAG, "getThumbCount()--error");
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				closeDatabase();
			}
		}
		return count;
	}
	
	
	/**
	 *获取加载动图链接
	 */
	public String getLoadingUrl() {
		// Returns an empty string rather than null when no type 124, subtype 0 row exists.
		String loadingUrl = "";
		Cursor cursor = null;
		String sql = "SELECT content FROM chatreplay WHERE type = ? and subtype = ?";
		try {
			sqLiteDatabase = openDatabase();
			cursor = sqLiteDatabase.rawQuery(sql, new String[] { "124","0" });
			if (cursor.moveToNext()) {
				loadingUrl = cursor.getString(0);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				closeDatabase();
			}
		}
		return loadingUrl;
	}
	
	/**
	 * 获取美颜图案链接
	 * @param key
	 */
	public List<String> getBeautyPics(int key){
		// Gathers the content of every type 123 row with this key, and returns an empty list when
		// none match.
		List<String> picList = new ArrayList<String>();
		String sql ;
		Cursor cursor = null;
		try {
			sqLiteDatabase = openDatabase();
			sql = "select content from chatreplay where type = 123 and key = ?";
			cursor = sqLiteDatabase.rawQuery(sql, new String[]{key+""});
			
			while (cursor.moveToNext()) {
				picList.add(cursor.getString(0));
			}
		} catch (SQLException e) {
			DLog.i(TAG, "getThumbCount()--error");
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				closeDatabase();
			}
		}
		return picList;
	}
	
	/**
	 * 根据type和key查找chatreplay表中对应的内容
	 */
	public String getContentByTypeAndKey(int type,String key){
		// type is an int joined into the text, and key is bound. An empty string comes back when
		// nothing matches.
		String sql = "SELECT content FROM chatreplay WHERE type = "+type+" and key = ?";
		String content = "";
		Cursor cursor = null;
		try{
			sqLiteDatabase = openDatabase();
			cursor = sqLiteDatabase.rawQuery(sql, new String[]{key});
			if(cursor.moveToNext()){
				content = cursor.getString(0);
			}
		}catch(SQLiteException e){
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				closeDatabase();
			}
		}
		return content;
	}
	/**
	 * 判断道具引导是否要显示
	 */
	public boolean isShowPropGuide(int fuid) {
		Cursor cursor = null;
		try {
			// Uses one propguide row per (current user, fuid) pair. num counts calls within the
			// window, and expire is the window's end in epoch seconds.
			sqLiteDatabase = openDatabase();
			cursor = sqLiteDatabase.rawQuery(
					"SELECT * FROM propguide WHERE uid = ? and fuid = ?",
					new String[]{resultInfo.getUserId() + "", fuid + ""});
			// The window length comes from chatreplay and defaults to 3600 seconds when the row is
			// missing.
			Cursor cursor1 = sqLiteDatabase.rawQuery("SELECT content FROM chatreplay WHERE type = 134 and key = 'time_interval'", null);
			long time_interval;
			if (cursor1.moveToNext()) {
				time_interval = cursor1.getLong(0);
				cursor1.close();
			} else {
				time_interval = 3600;
				cursor1.close();
			}
			int item_interval;
			// The call number that shows the guide also comes from chatreplay. Its default of 0
			// means the guide is never shown, because num + 1 is always at least 1.
			cursor1 = sqLiteDatabase.rawQuery("SELECT content FROM chatreplay WHERE type = 134 and key = 'item_interval'", null);
			if (cursor1.moveToNext()) {
				item_interval = cursor1.getInt(0);
				cursor1.close();
			} else {
				item_interval = 0;
				cursor1.close();
			}
			if (cursor.moveToNext()) {
				long expire = cursor.getLong(cursor.getColumnIndex("expire"));
				// Both sides are in seconds. Once the window has passed, the row restarts at num 1
				// with a new expiry.
				if (System.currentTimeMillis() / 1000 > expire) {
					sqLiteDatabase.execSQL(
							"update propguide set num=1,expire=? where uid = ? and fuid = ?",
							new String[]{((System.currentTimeMillis() / 1000) + time_interval) + "", resultInfo.getUserId() + "", fuid + ""});
					if (item_interval == 1) {
						return true;
					}
				} else {
					int num = cursor.getInt(cursor.getColumnIndex("num"));
					// Example with item_interval 3: the first call inserts num 1 and returns
					// false. The second sees num 1, since 1+1 is not 3 it stores 2 and returns
					// false. The third sees num 2, which gives 3, so it returns true. Later calls
					// in the same window return false.
					if (num + 1 == item_interval) {
						sqLiteDatabase.execSQL(
								"update propguide set num=num+1 where uid = ? and fuid = ?",
								new String[]{resultInfo.getUserId() + "", fuid + ""});
						return true;
					} else {
						sqLiteDatabase.execSQL(
								"update propguide set num=num+1 where uid = ? and fuid = ?",
								new String[]{resultInfo.getUserId() + "", fuid + ""});
					}
				}
			} else {
				// The first call for a pair creates the row with num 1. It returns true only when
				// item_interval is 1.
				sqLiteDatabase.execSQL(
						"insert into propguide (uid,fuid,type,num,expire) values (?,?,?,?,?)",
						new String[]{resultInfo.getUserId() + "", fuid + "", "0", "1", ((System.currentTimeMillis() / 1000) + time_interval) + ""});
				if (item_interval == 1) {
					return true;
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				closeDatabase();
			}
		}

		// Reached when the guide should not be shown, and also after a SQLiteException.
		return false;
	}
	
}
