/*
 * Reads and writes the chat library's message_info.db (NewSJChatDb): T_newuser holds one row per
 * conversation (uid = owner, fuid = peer) with the last message and the unread count, T_message
 * every message. Service-center accounts (SJChatOfManager's uid range) share one conversation.
 * The privilege checks read the app's foxmessage.db tables when that file exists.
 */
package chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import chat.base.SJChatManager;
import chat.entity.MessageInfo;
import chat.entity.MessageUserInfo;
import chat.of.SJChatOfManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores conversations and messages in the chat database and keeps the per-conversation summary in
 * step with the message table. Each access assigns the helper's writable database to the shared
 * sqLiteDatabase field and closes it in finally through close(). All code that assigns that field
 * runs inside synchronized methods, so one call cannot close a handle another is using. The two
 * insert methods let exceptions reach the caller, while the other helpers catch and print them and
 * return 0, null, true or an empty list. The privilege methods instead open foxmessage.db into a
 * local handle and close it themselves.
 */
public class SJChatDao implements BaseDao {

    private static final String MESSAGE_TABLE = "T_message";
    private static final String USER_TABLE = "T_newuser";
    /**
     * Chat_temporary supplies the money column that orders unread conversations in queryUserInfo,
     * and deleteAllChatMessage clears it per owner.
     */
    private static final String CHAT_MENU_TABLE = "Chat_temporary";
    /**
     * The file is resolved with Context.getDatabasePath, and each privilege call opens and closes
     * it on its own.
     */
    private static final String PRIVILEGE_DB = "foxmessage.db";

    /**
     * Reassigned at the start of every database access and closed again by close(), so no
     * connection stays open between calls.
     */
    private SQLiteDatabase sqLiteDatabase;
    private NewSJChatDb chatDb;
    private Context context;

    public SJChatDao() {
        context = SJChatManager.getInstance().getApplicationContext();
        chatDb = new NewSJChatDb(context);
    }

    /**
     * Selection arguments must be strings, so ints pass through here; 42 becomes "42".
     */
    private static String s(Object o) {
        return String.valueOf(o);
    }

    /**
     * An inclusive range test. With a start uid of 1000 and an end uid of 1999, uid 1999 counts as
     * a service account and 2000 does not.
     */
    private boolean isKefu(int id) {
        return id >= SJChatOfManager.getInstance().getStartUid() && id <= SJChatOfManager.getInstance().getEndUid();
    }

    /**
     * Called with null when no cursor was opened. The cursor is closed first, and then the shared
     * database handle.
     */
    private void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }
    }

    /**
     * 插入或更新会话表；fromSend 为 false 时未读数加一
     */
    public synchronized void insertUser(MessageUserInfo info, boolean fromSend) throws Exception {
        Cursor result = null;
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            String where;
            String[] whereArgs;
            // For service peers the where clause matches any fuid in the range. Whichever service
            // account writes, the one existing service conversation row is updated, and its stored
            // fuid stays the one it was inserted with.
            if (isKefu(info.getFuid())) {
                where = "uid = ? and fuid BETWEEN ? AND ?";
                whereArgs = new String[]{s(info.getUid()), s(SJChatOfManager.getInstance().getStartUid()), s(SJChatOfManager.getInstance().getEndUid())};
            } else {
                where = "uid = ? and fuid = ?";
                whereArgs = new String[]{s(info.getUid()), s(info.getFuid())};
            }
            // The unread count read here decides both update-or-insert and the new count.
            result = sqLiteDatabase.rawQuery("select notreadnum from " + USER_TABLE + " where " + where, whereArgs);
            ContentValues cv = new ContentValues();
            cv.put("type", info.getType());
            cv.put("nickname", info.getNickname());
            cv.put("relation", info.getRelation());
            cv.put("state", info.getState());
            cv.put("messageKey", info.getMessageKey());
            cv.put("message", info.getMessage());
            cv.put("_from", info.getFrom());
            cv.put("_to", info.getTo());
            cv.put("dateline", info.getDateline());
            cv.put("avatar", info.getAvatar());
            cv.put("gender", info.getGender());
            cv.put("isOfficial", info.getIsOfficial());
            cv.put("redirectUrl", info.getRedirectUrl());
            cv.put("memeSize", info.getMemeSize());
            if (result.moveToNext()) {
                // When sending, notreadnum is left out of the values, so the stored count stays as
                // it was. When receiving it grows by one, for example 3 to 4.
                if (!fromSend) {
                    cv.put("notreadnum", result.getInt(0) + 1);
                }
                sqLiteDatabase.update(USER_TABLE, cv, where, whereArgs);
            } else {
                // A new row starts at 0 unread for a sent message and 1 for a received one. uid
                // and fuid are written only on insert, so an update never changes the row's key.
                cv.put("notreadnum", fromSend ? 0 : 1);
                cv.put("fuid", info.getFuid());
                cv.put("uid", info.getUid());
                sqLiteDatabase.insert(USER_TABLE, null, cv);
            }
        } finally {
            // There is no catch block here, so database errors reach the caller after the cursor
            // and database are closed.
            close(result);
        }
    }

    /**
     * 插入消息，返回行 id
     */
    public synchronized long insertMessage(MessageInfo messageInfo) throws Exception {
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails. Other exceptions
        // propagate after the handle is closed.
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("type", messageInfo.getType());
            cv.put("state", messageInfo.getState());
            cv.put("message", messageInfo.getMessage());
            cv.put("url", messageInfo.getUrl());
            cv.put("latitude", messageInfo.getLatitude());
            cv.put("longitude", messageInfo.getLongitude());
            cv.put("_from", messageInfo.getFrom());
            cv.put("_to", messageInfo.getTo());
            cv.put("dateline", messageInfo.getDateline());
            cv.put("uid", messageInfo.getUid());
            cv.put("avatar", messageInfo.getAvatar());
            cv.put("gender", messageInfo.getGender());
            cv.put("audioduration", messageInfo.getDuration());
            cv.put("thumburl", messageInfo.getThumburl());
            // The server message id goes into _seq, which isExist checks for duplicates.
            cv.put("_seq", messageInfo.getId());
            cv.put("gift_string", messageInfo.getmGiftNote());
            cv.put("sysdateline", messageInfo.getSysdateline());
            cv.put("nickname", messageInfo.getNickname());
            cv.put("messageKey", messageInfo.getMessageKey());
            cv.put("redirectUrl", messageInfo.getRedirectUrl());
            cv.put("memeSize", messageInfo.getMemeSize());
            return sqLiteDatabase.insert(MESSAGE_TABLE, null, cv);
        } finally {
            close(null);
        }
    }

    /**
     * Returns the first column of the first row. It gives 0 when no row matches or when the query
     * throws.
     */
    private synchronized int queryInt(String sql, String... args) {
        Cursor cursor = null;
        int value = 0;
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            cursor = sqLiteDatabase.rawQuery(sql, args);
            if (cursor.moveToFirst()) {
                value = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(cursor);
        }
        return value;
    }

    private synchronized void exec(String sql, String... args) {
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            sqLiteDatabase.execSQL(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(null);
        }
    }

    public int getMessageUserNotReadNum(int uid, int fuid) {
        // Matches fuid exactly, not the service range that insertUser uses for service peers.
        return queryInt("select notreadnum from " + USER_TABLE + " where uid = ? and fuid = ?", s(uid), s(fuid));
    }

    /**
     * 服务器消息 id（_seq）是否已存储
     */
    public boolean isExist(MessageInfo messageInfo) {
        // A message without a server id is never reported as stored, so it cannot be caught as a
        // duplicate.
        if (TextUtils.isEmpty(messageInfo.getId())) {
            return false;
        }
        return queryInt("select count(*) from " + MESSAGE_TABLE + " where _seq = ?", messageInfo.getId()) > 0;
    }

    /**
     * 会话列表：先按送礼金额和时间排有未读的，再按时间排已读的
     */
    public synchronized List<MessageUserInfo> queryUserInfo(int uid, int skip, int limit) {
        Cursor result = null;
        List<MessageUserInfo> infos = new ArrayList<MessageUserInfo>();
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            // Two pages are joined with union all: unread conversations, each paired with its
            // Chat_temporary money (0 through ifnull when no row), sorted by money and then newest
            // first; then read conversations, given money 0, newest first. The final limit skip,
            // limit pages across both, so skip 20 and limit 20 give rows 21 to 40 of the combined
            // list.
            String sql = "select * from (select * from (select ifnull(t2.money,0) as money, t.* from " + USER_TABLE + " t"
                    + " left join " + CHAT_MENU_TABLE + " t2 on t._from = t2.fuid and t.uid = t2.uid"
                    + " where t.uid = ? and t.notreadnum > 0 order by t2.money desc, t.dateline desc) t1"
                    + " union all select * from (select 0 as money, t3.* from " + USER_TABLE + " t3"
                    + " where t3.uid = ? and t3.notreadnum = 0 order by t3.dateline desc) t5) t6 limit ?, ?";
            result = sqLiteDatabase.rawQuery(sql, new String[]{s(uid), s(uid), s(skip), s(limit)});
            while (result.moveToNext()) {
                // Column values are passed by position and must follow the constructor's parameter
                // order.
                MessageUserInfo info = new MessageUserInfo(
                        result.getInt(result.getColumnIndex("_from")),
                        result.getInt(result.getColumnIndex("_to")),
                        result.getString(result.getColumnIndex("message")),
                        result.getInt(result.getColumnIndex("type")),
                        result.getInt(result.getColumnIndex("state")),
                        result.getLong(result.getColumnIndex("dateline")),
                        result.getInt(result.getColumnIndex("uid")),
                        result.getString(result.getColumnIndex("avatar")),
                        result.getInt(result.getColumnIndex("gender")),
                        result.getString(result.getColumnIndex("nickname")),
                        result.getInt(result.getColumnIndex("relation")),
                        result.getInt(result.getColumnIndex("fuid")));
                // _id, the SQLite row id, is kept as a string and is the key later given to
                // setStateById and deleteChatMainMsg.
                info.setId(result.getString(result.getColumnIndex("_id")));
                info.setNotReadNum(result.getInt(result.getColumnIndex("notreadnum")));
                info.setMoney(result.getInt(result.getColumnIndex("money")));
                info.setIsOfficial(result.getString(result.getColumnIndex("isOfficial")));
                info.setMessageKey(result.getString(result.getColumnIndex("messageKey")));
                info.setRedirectUrl(result.getString(result.getColumnIndex("redirectUrl")));
                info.setMemeSize(result.getString(result.getColumnIndex("memeSize")));
                infos.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(result);
        }
        return infos;
    }

    /**
     * Maps the cursor's current row without moving it. Image-text and video-text become WHOLE rows
     * and gifts GIFT rows. Any other type is ME when _from equals uid and OTHER otherwise, so a
     * message from 7 read with uid 7 is ME, and read with uid 0 it is OTHER.
     */
    private MessageInfo readMessage(Cursor result, int uid) {
        MessageInfo messageInfo = new MessageInfo(
                result.getInt(result.getColumnIndex("_from")),
                result.getInt(result.getColumnIndex("_to")),
                result.getString(result.getColumnIndex("message")),
                result.getInt(result.getColumnIndex("type")),
                result.getInt(result.getColumnIndex("state")),
                result.getLong(result.getColumnIndex("dateline")),
                result.getInt(result.getColumnIndex("uid")),
                result.getString(result.getColumnIndex("url")),
                result.getDouble(result.getColumnIndex("latitude")),
                result.getDouble(result.getColumnIndex("longitude")),
                result.getString(result.getColumnIndex("avatar")),
                result.getInt(result.getColumnIndex("gender")),
                result.getInt(result.getColumnIndex("audioduration")),
                result.getString(result.getColumnIndex("thumburl")),
                result.getString(result.getColumnIndex("gift_string")),
                result.getLong(result.getColumnIndex("sysdateline")),
                result.getString(result.getColumnIndex("nickname")));
        messageInfo.setId(result.getString(result.getColumnIndex("_id")));
        messageInfo.setMessageKey(result.getString(result.getColumnIndex("messageKey")));
        messageInfo.setRedirectUrl(result.getString(result.getColumnIndex("redirectUrl")));
        messageInfo.setMemeSize(result.getString(result.getColumnIndex("memeSize")));
        int type = messageInfo.getType();
        if (type == MessageInfo.TYPE_IMAGE_TEXT_MSG || type == MessageInfo.TYPE_VIDEO_TEXT_MSG) {
            messageInfo.setMsgType(MessageInfo.ADAPTER_TYPE_WHOLE);
        } else if (type == MessageInfo.TYPE_SEND_GIFT_MSG) {
            messageInfo.setMsgType(MessageInfo.ADAPTER_TYPE_GIFT);
        } else {
            messageInfo.setMsgType(messageInfo.getFrom() == uid ? MessageInfo.ADAPTER_TYPE_ME : MessageInfo.ADAPTER_TYPE_OTHER);
        }
        return messageInfo;
    }

    /**
     * Collects every row into a list through readMessage. On an error it returns what was read so
     * far, possibly an empty list.
     */
    private synchronized List<MessageInfo> queryMessages(int uid, String sql, String... args) {
        Cursor result = null;
        List<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            result = sqLiteDatabase.rawQuery(sql, args);
            while (result.moveToNext()) {
                messageInfos.add(readMessage(result, uid));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(result);
        }
        return messageInfos;
    }

    /**
     * 与 to 的聊天记录，新的在前
     */
    public List<MessageInfo> getChatlimitMessage(int from, int to, int skip, int limit) {
        // The uid filter keeps to the copies owned by from, and the two peer columns cover both
        // directions. _id desc breaks ties between equal sysdateline values.
        return queryMessages(from, "select * from " + MESSAGE_TABLE + " where uid = ? and (_to = ? or _from = ?)"
                + " order by sysdateline desc, _id desc limit ?, ?", s(from), s(to), s(to), s(skip), s(limit));
    }

    /**
     * 与客服帐号段 minId..maxId 的聊天记录，新的在前
     */
    public List<MessageInfo> getKeFulimitMessage(int from, int minId, int maxId, int skip, int limit) {
        // The same query, but a message counts when either party falls anywhere in minId..maxId,
        // so all service accounts form one history.
        return queryMessages(from, "select * from " + MESSAGE_TABLE + " where uid = ? and ((_to BETWEEN ? AND ?) or (_from BETWEEN ? AND ?))"
                + " order by sysdateline desc, _id desc limit ?, ?", s(from), s(minId), s(maxId), s(minId), s(maxId), s(skip), s(limit));
    }

    /**
     * 未读消息总数
     */
    public int getChatNum(int uid) {
        // Adds the unread counts of all of uid's conversations; with no rows queryInt returns 0.
        return queryInt("select sum(notreadnum) from " + USER_TABLE + " where uid = ?", s(uid));
    }

    public int getKefuChatNum(int uid) {
        // Counts only rows whose _from, the last message's sender column, lies in the service uid
        // range.
        return queryInt("select sum(notreadnum) from " + USER_TABLE + " where uid = ? and _from BETWEEN ? AND ?",
                s(uid), s(SJChatOfManager.getInstance().getStartUid()), s(SJChatOfManager.getInstance().getEndUid()));
    }

    /**
     * 会话总数
     */
    public int getChatSum(int uid) {
        return queryInt("select count(*) from " + USER_TABLE + " where uid = ?", s(uid));
    }

    public synchronized void deleteChatMainMsg(int uid, int fuid) {
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            // Both deletes use the exact fuid, and messages in either direction with that peer go
            // too.
            sqLiteDatabase.delete(USER_TABLE, "uid = ? and fuid = ?", new String[]{s(uid), s(fuid)});
            sqLiteDatabase.delete(MESSAGE_TABLE, "uid = ? and (_to = ? or _from = ?)", new String[]{s(uid), s(fuid), s(fuid)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(null);
        }
    }

    /**
     * 删除一条消息；是会话的最后一条时会话改显示上一条，没有上一条则删除会话
     */
    public synchronized void deleteChatMainMsg(String id, long datetime) {
        // If no message has this _id, the fallback in removeMessage deletes conversation rows
        // whose dateline equals datetime.
        removeMessage("_id = ?", id, "dateline = ?", s(datetime));
    }

    /**
     * 撤回消息（按 messageKey）
     */
    public synchronized void recallMessage(String messageKey) {
        // If the key is not found among messages, conversation rows carrying that messageKey are
        // deleted instead.
        removeMessage("messageKey = ?", messageKey, "messageKey = ?", messageKey);
    }

    /**
     * Reads the target before deleting it, since its owner, peer and state are needed afterwards.
     * The conversation row then shows the newest remaining message, or is deleted when none
     * remain. Only synchronized methods call it, so it shares their lock.
     */
    private void removeMessage(String where, String arg, String userWhere, String userArg) {
        Cursor result = null;
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            MessageInfo removed = null;
            result = sqLiteDatabase.rawQuery("select * from " + MESSAGE_TABLE + " where " + where, new String[]{arg});
            if (result.moveToNext()) {
                removed = readMessage(result, 0);
            }
            // The first cursor is closed here because result is reassigned below, and only the
            // last cursor reaches close() in finally.
            result.close();
            sqLiteDatabase.delete(MESSAGE_TABLE, where, new String[]{arg});
            if (removed == null) {
                sqLiteDatabase.delete(USER_TABLE, userWhere, new String[]{userArg});
                return;
            }
            int uid = removed.getUid();
            // The peer is whichever side is not the owner: with uid 5, from 5 to 9 gives 9, and
            // from 9 to 5 also gives 9.
            int other = removed.getFrom() == uid ? removed.getTo() : removed.getFrom();
            String otherWhere;
            String[] otherArgs;
            String fuidWhere;
            String[] fuidArgs;
            // Service peers are matched by range on both message columns and on fuid, so the
            // shared service conversation is found whichever service uid was involved.
            if (isKefu(other)) {
                String min = s(SJChatOfManager.getInstance().getStartUid()), max = s(SJChatOfManager.getInstance().getEndUid());
                otherWhere = "(_to BETWEEN ? AND ?) or (_from BETWEEN ? AND ?)";
                otherArgs = new String[]{s(uid), min, max, min, max};
                fuidWhere = "uid = ? and fuid BETWEEN ? AND ?";
                fuidArgs = new String[]{s(uid), min, max};
            } else {
                otherWhere = "_to = ? or _from = ?";
                otherArgs = new String[]{s(uid), s(other), s(other)};
                fuidWhere = "uid = ? and fuid = ?";
                fuidArgs = new String[]{s(uid), s(other)};
            }
            // otherWhere is wrapped in parentheses so its "or" stays inside "uid = ? and (...)".
            // The owner uid comes first in otherArgs for that reason.
            result = sqLiteDatabase.rawQuery("select * from " + MESSAGE_TABLE + " where uid = ? and (" + otherWhere
                    + ") order by sysdateline desc, _id desc limit 0, 1", otherArgs);
            if (result.moveToNext()) {
                MessageInfo latest = readMessage(result, uid);
                ContentValues cv = new ContentValues();
                cv.put("type", latest.getType());
                cv.put("state", latest.getState());
                cv.put("messageKey", latest.getMessageKey());
                cv.put("message", latest.getMessage());
                cv.put("_from", latest.getFrom());
                cv.put("_to", latest.getTo());
                cv.put("dateline", latest.getDateline());
                cv.put("gender", latest.getGender());
                // The conversation row now mirrors the newest remaining message. Avatar and
                // nickname are left as they were.
                sqLiteDatabase.update(USER_TABLE, cv, fuidWhere, fuidArgs);
                // an unread incoming message that is removed no longer counts
                if (removed.getFrom() != uid && removed.getState() != MessageInfo.STATE_READ) {
                    // The notreadnum > 0 guard stops the count going below zero: 1 becomes 0, and
                    // 0 stays 0.
                    sqLiteDatabase.execSQL("update " + USER_TABLE + " set notreadnum = notreadnum - 1 where " + fuidWhere + " and notreadnum > 0",
                            fuidArgs);
                }
            } else {
                // With no messages left with this peer, the conversation row is removed as well.
                sqLiteDatabase.delete(USER_TABLE, fuidWhere, fuidArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(result);
        }
    }

    /**
     * 删除某个用户的全部聊天记录
     */
    public synchronized void deleteAllChatMessage(int uid) {
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            // Clears uid's conversations, messages and Chat_temporary rows. Other owners on the
            // device are left alone.
            sqLiteDatabase.delete(USER_TABLE, "uid = ?", new String[]{s(uid)});
            sqLiteDatabase.delete(MESSAGE_TABLE, "uid = ?", new String[]{s(uid)});
            sqLiteDatabase.delete(CHAT_MENU_TABLE, "uid = ?", new String[]{s(uid)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(null);
        }
    }

    /**
     * 删除全部客服消息
     */
    public synchronized void deleteAllKefuChatMessage() {
        // The range bounds are read before the database opens. The deletes have no uid filter, so
        // service rows of every owner are removed.
        String min = s(SJChatOfManager.getInstance().getStartUid()), max = s(SJChatOfManager.getInstance().getEndUid());
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            sqLiteDatabase.delete(USER_TABLE, "fuid BETWEEN ? AND ?", new String[]{min, max});
            sqLiteDatabase.delete(MESSAGE_TABLE, "(_to BETWEEN ? AND ?) or (_from BETWEEN ? AND ?)", new String[]{min, max, min, max});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(null);
        }
    }

    /**
     * 更新消息状态（仅发送中或失败的），并同步会话表
     */
    public synchronized void setStateById(String id, int state) {
        Cursor result = null;
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            // Only messages in state 2 or 4 change. The _from and _to are read whether or not the
            // update touched a row.
            sqLiteDatabase.execSQL("update " + MESSAGE_TABLE + " set state = ? where _id = ? and (state = 2 or state = 4)", new Object[]{state, id});
            result = sqLiteDatabase.rawQuery("select _from, _to from " + MESSAGE_TABLE + " where _id = ?", new String[]{id});
            if (result.moveToNext()) {
                // The conversation row is found by the message's _from/_to pair, so it changes
                // only when its last message has the same direction, and under the same state
                // guard.
                sqLiteDatabase.execSQL("update " + USER_TABLE + " set state = ? where _from = ? and _to = ? and (state = 2 or state = 4)",
                        new Object[]{state, result.getInt(0), result.getInt(1)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(result);
        }
    }

    /**
     * 返回 true：没有找到 oldState 的消息；找到并更新后返回 false
     */
    @Override
    public synchronized boolean setStateById(String id, int oldState, int newState) {
        // Returns true when no message has this id in oldState, and false once both tables are
        // updated. The conversation row changes only if it also still holds oldState.
        Cursor c = null;
        boolean ret = true;
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            c = sqLiteDatabase.rawQuery("select _from, _to from " + MESSAGE_TABLE + " where state = ? and _id = ?", new String[]{s(oldState), id});
            if (c.moveToNext()) {
                ret = false;
                sqLiteDatabase.execSQL("update " + MESSAGE_TABLE + " set state = ? where _id = ?", new Object[]{newState, id});
                sqLiteDatabase.execSQL("update " + USER_TABLE + " set state = ? where _from = ? and _to = ? and state = ?",
                        new Object[]{newState, c.getInt(0), c.getInt(1), oldState});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(c);
        }
        return ret;
    }

    @Override
    public int getStateById(String id) {
        // Returns the message state, or 0 when the id is unknown.
        return queryInt("select state from " + MESSAGE_TABLE + " where _id = ?", id);
    }

    /**
     * 对方已读：我发给 fromId 的成功消息改为 state
     */
    public void updateStateFromMe(int state, int fromId, int uid) {
        // Messages uid sent to fromId that are in state 3 change. The conversation row changes
        // only when its last message runs from uid to fromId and is still in state 3.
        exec("update " + MESSAGE_TABLE + " set state = ? where state = 3 and _to = ? and uid = ?", s(state), s(fromId), s(uid));
        exec("update " + USER_TABLE + " set state = ? where _from = ? and _to = ? and state = 3", s(state), s(uid), s(fromId));
    }

    /**
     * 更新多媒体的 url 和缩略图（按 messageKey）
     */
    public void updateMediaUrl(String messageKey, String newUrl, String newThumbnailUrl) {
        // Every message row carrying this messageKey gets the new urls.
        exec("update " + MESSAGE_TABLE + " set url = ?, thumburl = ? where messageKey = ?", newUrl, newThumbnailUrl, messageKey);
    }

    /**
     * 更新多媒体的发送状态（按 messageKey）
     */
    public void updateMediaMsgState(int state, String messageKey) {
        exec("update " + MESSAGE_TABLE + " set state = ? where messageKey = ?", s(state), messageKey);
        // The conversation row changes only while its last message still carries this messageKey.
        exec("update " + USER_TABLE + " set state = ? where messageKey = ?", s(state), messageKey);
    }

    /**
     * 读过与 fromId 的会话：收到的消息改为 state，未读数清零
     */
    public void updateNotReadMsgNum(int state, int fromId, int uid) {
        // Incoming state-3 messages from fromId change state, and the unread count resets to 0 for
        // the exact fuid.
        exec("update " + MESSAGE_TABLE + " set state = ? where state = 3 and _from = ? and uid = ?", s(state), s(fromId), s(uid));
        exec("update " + USER_TABLE + " set notreadnum = 0 where uid = ? and fuid = ?", s(uid), s(fromId));
    }

    public void updateLocalMessageNickname(int uid, int fuid, String nickname) {
        exec("update " + USER_TABLE + " set nickname = ? where uid = ? and fuid = ?", nickname, s(uid), s(fuid));
        // In messages only those sent by fuid are renamed, so uid's own sent rows keep their
        // nickname.
        exec("update " + MESSAGE_TABLE + " set nickname = ? where uid = ? and _from = ?", nickname, s(uid), s(fuid));
    }

    public void updateLocalMessageNicknameList(List<MessageUserInfo> userInfos) {
        // The loop runs over a copy, so changes to the caller's list during the loop do not
        // disturb it.
        for (MessageUserInfo info : new ArrayList<MessageUserInfo>(userInfos)) {
            updateLocalMessageNickname(info.getUid(), info.getFuid(), info.getNickname());
        }
    }

    private SQLiteDatabase openPrivilegeDb() {
        File file = context.getDatabasePath(PRIVILEGE_DB);
        // Returns null when the file is absent, and the callers then treat the check as passed or
        // the prompt as missing.
        return file.exists() ? SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE) : null;
    }

    /**
     * 特权判定：没有该特权记录或无限制（-1）时为 true，否则已用次数小于上限时为 true
     */
    public synchronized boolean selectVipRuleInfo(String type, int auid, int buid) {
        // Returns true when the file is missing, when there is no vipinfo row, when the limit is
        // -1, or on any error. Otherwise usage must be below the limit: with a limit of 3, a used
        // count of 2 passes and 3 fails. With no usage row, counts stays -1, so even a limit of 0
        // passes.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = openPrivilegeDb();
            if (db == null) {
                return true;
            }
            cursor = db.rawQuery("select num from vipinfo where type = ? and uid = ?", new String[]{type, s(auid)});
            if (!cursor.moveToFirst()) {
                return true;
            }
            int ability = cursor.getInt(0);
            // Closed before the variable is reused for the second query, since finally closes only
            // the last cursor.
            cursor.close();
            if (ability == -1) {
                return true;
            }
            int counts = -1;
            cursor = db.rawQuery("select num from vipnuminfo where type = ? and auid = ? and buid = ?", new String[]{type, s(auid), s(buid)});
            if (cursor.moveToFirst()) {
                counts = cursor.getInt(0);
            }
            return counts < ability;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 特权使用一次，待同步
     */
    public synchronized void updateLocalRuleChange(int auid, int buid, String type) {
        // Adds one use for the auid/buid/type triple, inserting a row with num 1 the first time.
        // Both paths set syntype to 1.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = openPrivilegeDb();
            if (db == null) {
                return;
            }
            // The same order of auid, buid and type serves the select, the update and the insert's
            // column list.
            String[] args = new String[]{s(auid), s(buid), type};
            cursor = db.rawQuery("select num from vipnuminfo where auid = ? and buid = ? and type = ?", args);
            if (cursor.moveToFirst()) {
                db.execSQL("update vipnuminfo set num = num + 1, syntype = 1 where auid = ? and buid = ? and type = ?", args);
            } else {
                db.execSQL("insert into vipnuminfo (auid, buid, type, num, syntype) values (?,?,?,1,1)", args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 特权提示文字，没有时为 null
     */
    public synchronized String privilegePrompt(int type, int subtype, int gender, String key) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = openPrivilegeDb();
            if (db == null) {
                return null;
            }
            // Returns the content of the first matching chatreplay row, and null when nothing
            // matches, the file is missing or the query fails.
            cursor = db.rawQuery("select content from chatreplay where type = ? and subtype = ? and gender = ? and key = ?",
                    new String[]{s(type), s(subtype), s(gender), key});
            return cursor.moveToNext() ? cursor.getString(0) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }
}
