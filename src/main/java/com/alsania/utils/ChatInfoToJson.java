/*
 * Serialises chat messages into JSON strings. messageToJson builds the private-message payload
 * from a MessageInfo plus the sender nickname and relationship flag. messageRoomToJson builds a
 * smaller room payload from a RoomMessageInfo. Neither throws: any failure while building yields
 * an empty string.
 */
package com.alsania.utils;

import chat.entity.MessageInfo;

import com.alsania.domain.RoomMessageInfo;

import org.json.JSONObject;

public class ChatInfoToJson {
    /**
     * Keys are emitted exactly as spelled here, including "relaton", so renaming one changes the
     * produced JSON for whatever reads it.
     */
    public static String messageToJson(MessageInfo info, String userName, int relationship) {
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("message", info.getMessage());// 消息内容
            jsonObject.put("type", info.getType());// 类型
            jsonObject.put("to", info.getTo());// 发送给谁
            // Latitude and longitude are always the constant 33.0 and are not taken from info.
            jsonObject.put("latitude", 33.00000);// 纬度
            jsonObject.put("longitude", 33.00000);// 经度
            jsonObject.put("name", userName);// 发送人的昵称
            jsonObject.put("avatar", info.getAvatar());// 头像
            jsonObject.put("url", info.getUrl()); // 要播放声音的地址
            jsonObject.put("relaton", relationship);// 是否是好友关系
            jsonObject.put("dateline", info.getDateline());
            jsonObject.put("gender", info.getGender());
            jsonObject.put("duration", info.getDuration());
            jsonObject.put("thumburl", info.getThumburl());
            jsonObject.put("giftnote", info.getmGiftNote());
            // The message id travels under "_seq" in both payloads.
            jsonObject.put("_seq", info.getId());
            jsonObject.put("messageKey", info.getMessageKey());
            json = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On an exception the partly built object is dropped and "" is returned, so callers must
        // treat an empty string as failure.
        return json;
    }

    /**
     * Unlike the private payload, this one carries username, familyid and uid, and has no
     * recipient, location, gender, timestamp, gift note or message key.
     */
    public static String messageRoomToJson(RoomMessageInfo info) {
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("message", info.getMessage());// 消息内容
            jsonObject.put("type", info.getType());// 类型
            jsonObject.put("username", info.getUsername());
            jsonObject.put("avatar", info.getAvatar());// 头像
            jsonObject.put("url", info.getUrl()); // 要播放声音的地址
            jsonObject.put("duration", info.getDuration());
            jsonObject.put("familyid", info.getFamilyid());
            jsonObject.put("thumburl", info.getThumburl());
            jsonObject.put("uid", info.getUid());
            jsonObject.put("_seq", info.getId());
            json = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

}
