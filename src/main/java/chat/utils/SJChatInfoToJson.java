/*
 * Flattens a MessageInfo, the caller's uid and a relation value into a JSON object string.
 */
package chat.utils;

import chat.entity.MessageInfo;

import org.json.JSONObject;

/**
 * 转换实体
 */
public class SJChatInfoToJson {

	/**
	 * 实体转换为json
	 * 
	 * @param info
	 * @param uid
	 * @param memeRelation
	 * @return
	 */
	public static String messageToJson(MessageInfo info, String uid, int memeRelation) {
		String str = "";
		try {
			JSONObject json = new JSONObject();
			json.put("message", info.getMessage());
			json.put("type", info.getType());
			json.put("to", info.getTo());
			// Latitude and longitude are always the fixed value 33.0, and the uid argument goes
			// under the name key.
			json.put("latitude", 33.0);
			json.put("longitude", 33.0);
			json.put("name", uid);
			json.put("avatar", info.getAvatar());
			json.put("url", info.getUrl());
			// The key is spelled relaton, and readers must use that exact spelling.
			json.put("relaton", memeRelation);
			json.put("dateline", info.getDateline());
			json.put("gender", info.getGender());
			json.put("duration", info.getDuration());
			json.put("thumburl", info.getThumburl());
			json.put("giftnote", info.getmGiftNote());
			json.put("_seq", info.getId());
			json.put("messageKey", info.getMessageKey());
			json.put("redirectUrl",info.getRedirectUrl());
			json.put("memeSize", info.getMemeSize());
			str = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
}
