package com.alsania.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import chat.entity.MessageInfo;
import chat.entity.MessageUserInfo;

import com.alsania.domain.PropPerson;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.ShowSelfApp;

import java.util.ArrayList;
import java.util.List;

public class ChatDao implements BaseDao {
    private static final String TAG = "ChatDao";

    private static final String MESSAGE_TABLE = "T_message";
    private static final String USER_TABLE = "T_newuser";
    private static final String CHAT_MENU_TABLE = "Chat_temporary";

    SQLiteDatabase sqLiteDatabase;
    private NewChatDb chatDb;

    public ChatDao() {
        chatDb = new NewChatDb(ShowSelfApp.getInstance().getApplicationContext());
    }

    /**
     * first 插入用户表数据
     */
    public synchronized void insertUser(MessageUserInfo messageUserInfo, boolean fromSend) throws Exception {
        Cursor result = null;
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            int minServiceID = ResourceManager.getServiceCenterMinUid();
            int maxServiceID = ResourceManager.getServiceCenterMaxUid();
            //判断是否与客服接口
            if (messageUserInfo.getFuid() >= minServiceID && messageUserInfo.getFuid() <= maxServiceID) {
                String query = "select * from " + USER_TABLE + " where " +
                        "uid = " + messageUserInfo.getUid() + " and " +
                        "( fuid" + " BETWEEN " + minServiceID + " AND " + maxServiceID + " ) ";
                result = sqLiteDatabase.rawQuery(query, null);
            } else {
                result = sqLiteDatabase.rawQuery("SELECT * "
                                + "from " + USER_TABLE + " where uid = ? and fuid = ? "
                        , new String[]{messageUserInfo.getUid() + "", messageUserInfo.getFuid() + ""});
            }
            if (result != null) {
                /*数据已存在，进行更新*/
                if (result.moveToNext()) {
                    if (fromSend) {
                        sqLiteDatabase.execSQL(
                                "update " + USER_TABLE
                                        + " set"
                                        + " type = ?, nickname = ? , relation = ?, state = ?, messageKey = ? ,message = ? , _from = ?, _to = ? , dateline = ?, avatar = ? , gender = ?, isOfficial = ? , redirectUrl = ? where uid = ? and fuid = ? ",
                                new String[]{messageUserInfo.getType() + "", messageUserInfo.getNickname(),
                                        messageUserInfo.getRelation() + "", messageUserInfo.getState() + "", messageUserInfo.getMessageKey(),
                                        messageUserInfo.getMessage(), messageUserInfo.getFrom() + "", messageUserInfo.getTo() + "",
                                        messageUserInfo.getDateline() + "", messageUserInfo.getAvatar(), messageUserInfo.getGender() + "", messageUserInfo.getIsOfficial(), messageUserInfo.getRedirectUrl(), messageUserInfo.getUid() + "", result.getInt(result.getColumnIndex("fuid")) + ""});
                    } else {
                        sqLiteDatabase
                                .execSQL(
                                        "update " + USER_TABLE
                                                + " set"
                                                + " notreadnum = notreadnum + 1, type = ?, nickname = ? , relation = ?, state = ?, messageKey = ? ,message = ? , _from = ?, _to = ? , dateline = ?, avatar = ? , gender = ?, isOfficial = ? , redirectUrl = ? where uid = ? and fuid = ?",
                                        new String[]{messageUserInfo.getType() + "", messageUserInfo.getNickname(),
                                                messageUserInfo.getRelation() + "", messageUserInfo.getState() + "", messageUserInfo.getMessageKey(),
                                                messageUserInfo.getMessage(), messageUserInfo.getFrom() + "", messageUserInfo.getTo() + "",
                                                messageUserInfo.getDateline() + "", messageUserInfo.getAvatar(), messageUserInfo.getGender() + "", messageUserInfo.getIsOfficial(), messageUserInfo.getRedirectUrl(), messageUserInfo.getUid() + "", result.getInt(result.getColumnIndex("fuid")) + ""
                                        });
                    }
                } else {
                    if (fromSend) {
                        sqLiteDatabase
                                .execSQL(
                                        "insert into " + USER_TABLE
                                                + " (type,nickname,relation,state,messageKey,message,_from,notreadnum,fuid,_to,dateline,uid,avatar,gender,isOfficial,redirectUrl) " +
                                                "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                        new String[]{messageUserInfo.getType() + "", messageUserInfo.getNickname(),
                                                messageUserInfo.getRelation() + "", messageUserInfo.getState() + "", messageUserInfo.getMessageKey(),
                                                messageUserInfo.getMessage(), messageUserInfo.getFrom() + "", 0 + "",
                                                messageUserInfo.getFuid() + "", messageUserInfo.getTo() + "",
                                                messageUserInfo.getDateline() + "", messageUserInfo.getUid() + "", messageUserInfo.getAvatar(), messageUserInfo.getGender() + "", messageUserInfo.getIsOfficial(), messageUserInfo.getRedirectUrl()});
                    } else {
                        sqLiteDatabase
                                .execSQL(
                                        "insert into " + USER_TABLE
                                                + " (type,nickname,relation,state,messageKey,message,_from,notreadnum,fuid,_to,dateline,uid,avatar,gender,isOfficial,redirectUrl) " +
                                                "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                        new String[]{messageUserInfo.getType() + "", messageUserInfo.getNickname(),
                                                messageUserInfo.getRelation() + "", messageUserInfo.getState() + "", messageUserInfo.getMessageKey(),
                                                messageUserInfo.getMessage(), messageUserInfo.getFrom() + "", 1 + "",
                                                messageUserInfo.getFuid() + "", messageUserInfo.getTo() + "",
                                                messageUserInfo.getDateline() + "", messageUserInfo.getUid() + "", messageUserInfo.getAvatar(), messageUserInfo.getGender() + "", messageUserInfo.getIsOfficial(), messageUserInfo.getRedirectUrl()});
                    }
                }
            }
        } finally {
            if (result != null && !result.isClosed()) {
                result.close();
            }
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * second 插入消息表数据
     */
    public synchronized long insertMessage(MessageInfo messageInfo) throws Exception {
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            //消息插入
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
            cv.put("_seq", messageInfo.getId());
            cv.put("gift_string", messageInfo.getmGiftNote());
            cv.put("sysdateline", messageInfo.getSysdateline());
            cv.put("nickname", messageInfo.getNickname());
            cv.put("messageKey", messageInfo.getMessageKey());
            cv.put("redirectUrl", messageInfo.getRedirectUrl());
            return sqLiteDatabase.insert(MESSAGE_TABLE, null, cv);
        } finally {
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }
    }

    public synchronized int getMessageUserNotReadNum(int from, int to) {
        int notReadNum = 0;
        Cursor cursor = null;
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            cursor = sqLiteDatabase.rawQuery("select notreadnum from " + USER_TABLE + " where uid = ? and fuid = ?", new String[]{from + "", to + ""});
            if (cursor.moveToFirst()) {
                notReadNum = cursor.getInt(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }
        return notReadNum;
    }

    public synchronized boolean isExist(MessageInfo messageInfo) {
        if (TextUtils.isEmpty(messageInfo.getId())) {
            return false;
        }
        sqLiteDatabase = chatDb.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + MESSAGE_TABLE + " where _seq = ?", new String[]{messageInfo.getId()});
        try {
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }

    public synchronized List<MessageUserInfo> queryUserInfo(int uid, int skip, int limit) {

        Cursor result = null;
        List<MessageUserInfo> messageInfos = null;
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();

            String sq = "select * from" +
                    "(" +
                    "  select * from (" +
                    "  select ifnull(t2.money,0) as money,t.* from T_newuser  t" +
                    "   left join Chat_temporary t2 on t._from=t2.fuid and t.uid=t2.uid" +
                    "  where " +
                    " t.uid=" + uid +
                    "  and t.notreadnum>0" +
                    "  order by t2.money desc,t.dateline desc" +
                    "  ) t1 union all" +
                    "  select * from ( select 0 as money,t3.* from T_newuser  t3 where " +
                    "   t3.uid= " + uid +
                    "  and t3.notreadnum=0" +
                    "  order  by t3.dateline desc )  t5" +
                    "   ) t6" +
                    "  limit " + skip + "," + limit + "  ";
            messageInfos = new ArrayList<MessageUserInfo>();
            result = sqLiteDatabase.rawQuery(sq, null);
            while (result.moveToNext()) {
                MessageUserInfo messageInfo = new MessageUserInfo(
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
                messageInfo.setNotReadNum(result.getInt(result
                        .getColumnIndex("notreadnum")));
                messageInfo.setMoney(result.getInt(result.getColumnIndex("money")));
                messageInfo.setIsOfficial(result.getString(result.getColumnIndex("isOfficial")));
                messageInfo.setMessageKey(result.getString(result.getColumnIndex("messageKey")));
                messageInfo.setRedirectUrl(result.getString(result.getColumnIndex("redirectUrl")));
                messageInfo.setMemeSize(result.getString(result.getColumnIndex("memeSize")));
                messageInfos.add(messageInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (result != null && !result.isClosed()) {
                result.close();
            }
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }

        return messageInfos;
    }

    /**
     * 清空礼物临时表单
     */
    public synchronized void deleteAllChatTemporaryMessage() {
        try {
            String sql = "delete from Chat_temporary";
            Object[] initArgs = {};
            sqLiteDatabase = chatDb.getWritableDatabase();
            sqLiteDatabase.execSQL(sql, initArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }
    }

    public synchronized void insertPropUser(List<PropPerson> personList, int uid) {
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            int len = personList.size();
            for (int i = 0; i < len; i++) {
                sqLiteDatabase.execSQL(
                        "insert into Chat_temporary (uid,money,fuid) " +
                                "values (?,?,?)",
                        new String[]{uid + "",
                                personList.get(i).getValid() + "",
                                personList.get(i).getFuid() + ""
                        });
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * 根據 fuid 和uid 刪除最近聊天
     */
    public synchronized void deleteChatMainMsg(int uid, int fuid) {
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            sqLiteDatabase.delete(USER_TABLE,
                    "uid = ? and fuid = ?",
                    new String[]{uid + "", fuid + ""});
            sqLiteDatabase.delete(MESSAGE_TABLE,
                    "uid = ? and (_to = ? or _from = ?)",
                    new String[]{uid + "", fuid + "", fuid + ""});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * 撤回消息：
     * 如果删除消息为最后一条，则更新T_newuser表
     * 若不是，则只删除
     *
     * @param messageKey
     */
    public synchronized void recallMessage(String messageKey) {
        try {
            MessageInfo messageInfo = queryMessageInfoByMsgKey(messageKey);
            if (messageInfo != null) {
                sqLiteDatabase = chatDb.getWritableDatabase();
                /*删除当前消息*/
                sqLiteDatabase.delete(MESSAGE_TABLE, "messageKey = ?", new String[]{messageKey});
                MessageInfo tempMessageInfo = queryLatestMsg(messageInfo.getUid(), messageInfo.getFrom(), messageInfo.getTo());
                if (tempMessageInfo != null) {
                    updateMessageUserInfo(tempMessageInfo, messageInfo.getState());
                } else {
                    sqLiteDatabase.delete(USER_TABLE, "messageKey = ?", new String[]{messageKey});
                }
            } else {
                sqLiteDatabase = chatDb.getWritableDatabase();
                sqLiteDatabase.delete(USER_TABLE, "messageKey = ?", new String[]{messageKey});
                sqLiteDatabase.delete(MESSAGE_TABLE, "messageKey = ?", new String[]{messageKey});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }
    }

    private MessageInfo queryMessageInfoByMsgKey(String messageKey) {
        MessageInfo messageInfo;
        Cursor result = null;
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            result = sqLiteDatabase.rawQuery("select * from " + MESSAGE_TABLE + " where messageKey = ?", new String[]{messageKey});
            if (result.moveToNext()) {
                messageInfo = new MessageInfo(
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
                messageInfo.setId(result.getString(result.getColumnIndex("_id")));
                messageInfo.setMessageKey(result.getString(result.getColumnIndex("messageKey")));
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (result != null && !result.isClosed()) {
                result.close();
            }
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }
        return messageInfo;
    }

    /**
     * 根據 datetime 刪除最近聊天
     */
    public synchronized void deleteChatMainMsg(long datetime) {
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            sqLiteDatabase.execSQL("delete from " + USER_TABLE + " where lastdateline = ?", new String[]{datetime + ""});
            sqLiteDatabase.execSQL("delete from " + MESSAGE_TABLE + " where dateline = ?", new String[]{datetime + ""});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }
    }

    public synchronized void deleteChatMainMsg(String id, long datetime) {
        try {
            MessageInfo messageInfo = queryMessageInfoById(id);
            if (messageInfo != null) {
                sqLiteDatabase = chatDb.getWritableDatabase();
                sqLiteDatabase.execSQL("delete from " + MESSAGE_TABLE + " where _id = ?", new String[]{id});
                MessageInfo tempMessageInfo = queryLatestMsg(messageInfo.getUid(), messageInfo.getFrom(), messageInfo.getTo());
                if (tempMessageInfo != null) {/*更新聊天列表*/
                    updateMessageUserInfo(tempMessageInfo, messageInfo.getState());
                } else {
                    sqLiteDatabase.execSQL("delete from " + USER_TABLE + " where dateline = ?", new String[]{datetime + ""});
                }
            } else {
                sqLiteDatabase = chatDb.getWritableDatabase();
                sqLiteDatabase.execSQL("delete from " + MESSAGE_TABLE + " where _id = ?", new String[]{id});
                sqLiteDatabase.execSQL("delete from " + USER_TABLE + " where dateline = ?", new String[]{datetime + ""});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * 更新聊天列表
     *
     * @param messageInfo
     * @param readWay
     */
    private synchronized void updateMessageUserInfo(MessageInfo messageInfo, int readWay) throws Exception {
        boolean read = (readWay == 1);
        Cursor cursor = null;
        int otherUid = 0;
        boolean selfSend = false;
        if (messageInfo.getUid() == messageInfo.getFrom()) {
            otherUid = messageInfo.getTo();
            selfSend = true;
        } else {
            otherUid = messageInfo.getFrom();
        }
        int minServiceId = ResourceManager.getServiceCenterMinUid();
        int maxServiceId = ResourceManager.getServiceCenterMaxUid();
        if (otherUid >= minServiceId && otherUid <= maxServiceId) {
            String query = "select * from " + USER_TABLE + " where " +
                    "uid = " + messageInfo.getUid() + " and " +
                    "( fuid" + " BETWEEN " + minServiceId + " AND " + maxServiceId + " ) ";
            cursor = sqLiteDatabase.rawQuery(query, null);
        } else {
            cursor = sqLiteDatabase.rawQuery("SELECT * "
                            + "from " + USER_TABLE + " where uid = ? and fuid = ? "
                    , new String[]{messageInfo.getUid() + "", otherUid + ""});
        }
        if (cursor != null) {
            if (cursor.moveToNext()) {
                otherUid = cursor.getInt(cursor.getColumnIndex("fuid"));
                if (selfSend || read) {
                    sqLiteDatabase.execSQL("update " + USER_TABLE + " set "
                                    + "type = ? , state = ?, messageKey = ?, message = ? , _from = ?, _to = ? , dateline = ?, gender = ? where uid = ? and fuid = ? ",
                            new String[]{messageInfo.getType() + "", messageInfo.getState() + "", messageInfo.getMessageKey(), messageInfo.getMessage(), messageInfo.getFrom() + "", messageInfo.getTo() + "",
                                    messageInfo.getDateline() + "", messageInfo.getGender() + "", messageInfo.getUid() + "", otherUid + ""});
                } else {
                    sqLiteDatabase.execSQL("update " + USER_TABLE + " set "
                                    + "notreadnum = notreadnum - 1, type = ?, state = ?, messageKey = ?, message = ? , _from = ?, _to = ? , dateline = ?, gender = ? where uid = ? and fuid = ? ",
                            new String[]{messageInfo.getType() + "", messageInfo.getState() + "", messageInfo.getMessageKey(), messageInfo.getMessage(), messageInfo.getFrom() + "", messageInfo.getTo() + "",
                                    messageInfo.getDateline() + "", messageInfo.getGender() + "", messageInfo.getUid() + "", otherUid + ""});
                }
            }
            cursor.close();
        }
    }

    /**
     * 根据用户id从消息表里取得最新消息
     */
    private MessageInfo queryLatestMsg(int myId, int otherId, int serviceId) {
        /*获取最新的一条信息*/
        String latestMsg = null;
        int minServiceId = ResourceManager.getServiceCenterMinUid();
        int maxServiceId = ResourceManager.getServiceCenterMaxUid();
        if ((otherId >= minServiceId && otherId <= maxServiceId) || (serviceId >= minServiceId && serviceId <= maxServiceId)) {
            latestMsg = "select * from " + MESSAGE_TABLE + " where uid = " + myId + " and (" + "( _to BETWEEN " + minServiceId + " AND " + maxServiceId + " ) or ( _from BETWEEN " + minServiceId + " AND " + maxServiceId + "))" + "  order by sysdateline desc, _id desc limit 0, 1";
        } else {
            if (myId == otherId) {
                otherId = serviceId;
            }
            latestMsg = "select * from " + MESSAGE_TABLE + " where uid = " + myId + " and (_to = " + otherId + " or _from = " + otherId + ")" + "  order by sysdateline desc, _id desc limit 0, 1";
        }
        Cursor result = sqLiteDatabase.rawQuery(latestMsg, null);
        if (result.moveToNext()) {
            /*最新消息*/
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
            result.close();
            return messageInfo;
        } else {
            result.close();
            return null;
        }
    }

    private MessageInfo queryMessageInfoById(String id) {
        MessageInfo messageInfo;
        Cursor result = null;
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            result = sqLiteDatabase.rawQuery("select * from " + MESSAGE_TABLE + " where _id = ?", new String[]{id});
            if (result.moveToNext()) {
                messageInfo = new MessageInfo(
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
                messageInfo.setId(result.getString(result.getColumnIndex("_id")));
                messageInfo.setMessageKey(result.getString(result.getColumnIndex("messageKey")));
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (result != null && !result.isClosed()) {
                result.close();
            }
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }
        return messageInfo;
    }

    /**
     * 删除所有聊天记录
     *
     */
    public synchronized void deleteAllChatMessage() {
        try {
            String sql_0 = "delete from " + USER_TABLE;
            String sql_1 = "delete from " + MESSAGE_TABLE;
            String sql_2 = "delete from " + CHAT_MENU_TABLE;
            Object[] initArgs = {};
            sqLiteDatabase = chatDb.getWritableDatabase();
            sqLiteDatabase.execSQL(sql_0, initArgs);
            sqLiteDatabase.execSQL(sql_1, initArgs);
            sqLiteDatabase.execSQL(sql_2, initArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * 搜索聊天信息
     */
    public synchronized List<MessageInfo> getChatlimitMessage(int from, int to, int skip,
                                                              int limit) {

        Cursor result = null;
        List<MessageInfo> messageInfos = null;
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            messageInfos = new ArrayList<MessageInfo>();
            String ql = "select * from " + MESSAGE_TABLE + " where " +
                    "uid = " + from + " and" +
                    " ( _to = " + to + " or _from = " + to + " )" + " order by sysdateline desc, _id desc limit " + skip + ", " + limit;
            result = sqLiteDatabase.rawQuery(
                    ql,
                    null);
            while (result.moveToNext()) {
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
                if (messageInfo.getType() == MessageInfo.TYPE_IMAGE_TEXT_MSG
                        || messageInfo.getType() == MessageInfo.TYPE_VIDEO_TEXT_MSG) {
                    messageInfo.setMsgType(MessageInfo.ADAPTER_TYPE_WHOLE);
                } else {
                    if (messageInfo.getType() == MessageInfo.TYPE_SEND_GIFT_MSG) {
                        messageInfo.setMsgType(MessageInfo.ADAPTER_TYPE_GIFT);
                    } else {
                        messageInfo.setMsgType(messageInfo.getFrom() == from ? MessageInfo.ADAPTER_TYPE_ME : MessageInfo.ADAPTER_TYPE_OTHER);
                    }
                }
                messageInfos.add(messageInfo);
            }


        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (result != null && !result.isClosed()) {
                result.close();
            }
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }
        return messageInfos;
    }

    public synchronized List<MessageInfo> getKeFulimitMessage(int from, int minId, int maxId, int skip,
                                                              int limit) {

        Cursor result = null;
        List<MessageInfo> messageInfos = null;
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            messageInfos = new ArrayList<MessageInfo>();
            String ql = "select * from " + MESSAGE_TABLE + " where " +
                    "uid = " + from + " and " +
                    "(( _to BETWEEN " + minId + " AND " + maxId + " ) or ( _from BETWEEN " + minId + " AND " + maxId + "))" + "  order by sysdateline desc, _id desc limit " + skip + ", " + limit;
            result = sqLiteDatabase.rawQuery(
                    ql,
                    null);
            while (result.moveToNext()) {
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
                messageInfo.setId(result.getString(result.getColumnIndex("_id")));
                messageInfo.setMessageKey(result.getString(result.getColumnIndex("messageKey")));
                messageInfos.add(messageInfo);
            }


        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (result != null && !result.isClosed()) {
                result.close();
            }
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }
        return messageInfos;
    }

    /**
     * 获取未读消息总数
     */
    public synchronized int getChatNum(int from) {
        Cursor result = null;
        int count = 0;
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();

            String ql = "select sum(notreadnum) from " + USER_TABLE + " where uid = " + from;
            result = sqLiteDatabase.rawQuery(
                    ql,
                    null);
            if (result.moveToNext()) {
                count = result.getInt(0);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (result != null && !result.isClosed()) {
                result.close();
            }
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }

        return count;
    }

    public synchronized int getKefuChatNum(int from) {
        int minServiceId = ResourceManager.getServiceCenterMinUid();
        int maxServiceId = ResourceManager.getServiceCenterMaxUid();
        Cursor result = null;
        int count = 0;
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();

            String ql = "select sum(" +
                    "notreadnum" +
                    ") from " + USER_TABLE +
                    " where uid = " + from +
                    " and " + "_from BETWEEN " + minServiceId + " AND " + maxServiceId;

            result = sqLiteDatabase.rawQuery(
                    ql,
                    null);
            if (result.moveToNext()) {
                count = result.getInt(0);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (result != null && !result.isClosed()) {
                result.close();
            }
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }

        return count;
    }

    /**
     * 获取聊天总数
     *
     */
    public synchronized int getChatSum(int from) {
        Cursor result = null;
        int count = 0;
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();

            String ql = "select count(*) from " + USER_TABLE + " where uid = " + from;

            result = sqLiteDatabase.rawQuery(
                    ql,
                    null);
            if (result.moveToNext()) {
                count = result.getInt(0);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (result != null && !result.isClosed()) {
                result.close();
            }
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }

        return count;
    }

    /**
     * 返回 true：没有找到 oldState 的消息，或查询失败；找到并更新后返回 false
     */
    @Override
    public synchronized boolean setStateById(String id, int oldState, int newState) {
        Cursor c = null;
        boolean ret = true;
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            c = sqLiteDatabase.rawQuery("select * from " + MESSAGE_TABLE + " where state = ? and _id = ?", new String[]{oldState + "", id});
            if (c.moveToNext()) {
                ret = false;
                ContentValues values = new ContentValues();
                values.put("state", newState);
                sqLiteDatabase.update(MESSAGE_TABLE, values, "state=? and _id = ?", new String[]{oldState + "", id});

                if (c != null && !c.isClosed()) {
                    c.close();
                }
                c = sqLiteDatabase.rawQuery("select * from " + MESSAGE_TABLE + " where _id = ?", new String[]{id});
                if (c.moveToNext()) {
                    int from = c.getInt(c.getColumnIndex("_from"));
                    int to = c.getInt(c.getColumnIndex("_to"));
                    sqLiteDatabase.execSQL(
                            "update " + USER_TABLE + " set state = ?  where _from = ? and _to = ? and state = ?",
                            new String[]{newState + "", from + "", to + "", oldState + ""});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }

        return ret;
    }

    //	通过id查询状态
    @Override
    public synchronized int getStateById(String id) {
        int state = 0;
        Cursor result = null;
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            String QUERY = "select state from " + MESSAGE_TABLE + " where _id = ?";
            result = sqLiteDatabase.rawQuery(QUERY, new String[]{id});
            if (result.moveToNext()) {
                state = result.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (result != null && !result.isClosed()) {
                result.close();
            }
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }
        return state;
    }

    /**
     * 更新聊天消息状态
     */
    public synchronized void setStateById(String id, int state) {
        Cursor result = null;
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("state", state);
            String update = "update " + MESSAGE_TABLE + " set state = " + state + " where _id = ? and ( state = 2 or state = 4 )";

            sqLiteDatabase.execSQL(update, new Object[]{id});

            String select = "select _from, _to from " + MESSAGE_TABLE + " where _id = ?";
            result = sqLiteDatabase.rawQuery(select, new String[]{id});
            if (result.moveToNext()) {
                int from = result.getInt(0);
                int to = result.getInt(1);
                String sql = "update " + USER_TABLE + " set state = " + state + " where _from = " + from
                        + " and _to = " + to + " and ( state=2 or state = 4 )";
                sqLiteDatabase.execSQL(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (result != null && !result.isClosed()) {
                result.close();
            }
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }
    }

    //更新我发给对方的未读消息状态
    public synchronized void updateStateFromMe(int state, int fromId, int uid) {
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("state", state);
            sqLiteDatabase.update(MESSAGE_TABLE, values, "state=? and _to = ? and uid = ?",
                    new String[]{String.valueOf(MessageInfo.STATE_SUCCESS), String.valueOf(fromId), String.valueOf(uid)});

            sqLiteDatabase.execSQL(
                    "update " + USER_TABLE + " set state = ?  where _from = ? and _to = ? and state = ?",
                    new String[]{state + "", uid + "", fromId + "", MessageInfo.STATE_SUCCESS + ""});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * 更新多媒体的url和缩略图url( 根据 messageKey )
     */
    public synchronized void updateMediaUrl(String messageKey, String newUrl, String newThumbnailUrl) {
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("url", newUrl);
            values.put("thumburl", newThumbnailUrl);
            sqLiteDatabase.update(
                    MESSAGE_TABLE,
                    values,
                    "messageKey=?",
                    new String[]{messageKey});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * 更新多媒体的发送状态( 根据 messageKey )
     */
    public synchronized void updateMediaMsgState(int state, String messageKey) {
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("state", state);
            sqLiteDatabase.update(MESSAGE_TABLE, values, "messageKey = ?", new String[]{messageKey});

            sqLiteDatabase.execSQL(
                    "update " + USER_TABLE + " set state = ?  where messageKey = ?",
                    new String[]{state + "", messageKey});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * 更新消息状态
     */
    public synchronized void updateNotReadMsgNum(int state, int fromId, int uid) {
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("state", state);
            sqLiteDatabase.update(MESSAGE_TABLE, values, "state=? and _from = ? and uid = ?",
                    new String[]{String.valueOf(MessageInfo.STATE_SUCCESS), String.valueOf(fromId), String.valueOf(uid)});

            sqLiteDatabase.execSQL(
                    "update " + USER_TABLE + " set notreadnum = 0  where uid = ? and fuid = ?",
                    new String[]{uid + "", fromId + ""});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }
    }


    /**
     * 更新消息状态服务中心
     */
    public synchronized void updateServiceCenterNotReadMsgNum(int state, int uid, int minId, int maxId) {
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("state", state);
            sqLiteDatabase.update(MESSAGE_TABLE, values, "state=? and (_from BETWEEN ? AND ?) and uid = ?",
                    new String[]{String.valueOf(MessageInfo.STATE_SUCCESS), String.valueOf(minId), String.valueOf(maxId), String.valueOf(uid)});

            sqLiteDatabase.execSQL(
                    "update " + USER_TABLE + " set notreadnum = 0  where uid = ? and (fuid BETWEEN ? AND ?)",
                    new String[]{uid + "", minId + "", maxId + ""});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }
    }


    /*将被锁定的礼物专用标志位 改为已读*/
    public synchronized void unlockMessage(int uid) {
        try {
            sqLiteDatabase = chatDb.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("state", MessageInfo.STATE_SUCCESS);
            sqLiteDatabase.update(MESSAGE_TABLE, values, "state = 6 and uid = ?",
                    new String[]{String.valueOf(uid)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != sqLiteDatabase) {
                sqLiteDatabase.close();
            }
        }
    }
}
