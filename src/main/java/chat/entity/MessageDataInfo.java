/*
 * Carries one chat message decoded from a JSON string by jsonToMessageDataInfo, with fields for
 * the message, its sender and receiver, and location and media data. The parser reads every key
 * with org.json's opt methods, so absent keys produce defaults instead of errors; the other
 * members are plain accessors. Several JSON keys differ from the field they land in, which matters
 * when matching this class against payloads or the columns in NewSJChatDb.
 */
package chat.entity;

import org.json.JSONObject;

/**
 * 消息内容
 */
public class MessageDataInfo {
	private int type;
	/**
	 * The field and its accessors keep the spelling latitudue; the parser fills it from the
	 * "latitude" key.
	 */
	private double latitudue;
	private double longitude;
	private String message;
	private String url;
	private String thumburl;
	private String avatar;
	private String username;
	private int userId;
	private int relation;
	private int gender;
	private long dateline;
	private long sysdateline;
	private int duration;
	private String giftNote;
	/**
	 * Filled as a String from the "to" key, while userId is an int.
	 */
	private String toUid;
	private String id;
	private int state;
	private String isOfficial;
	private String redirectUrl;
	private String messageKey;
	private String memeSize;// 表情大小

	public String getMemeSize() {
		return memeSize;
	}

	public void setMemeSize(String memeSize) {
		this.memeSize = memeSize;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public String getIsOfficial() {
		return isOfficial;
	}

	public void setIsOfficial(String isOfficial) {
		this.isOfficial = isOfficial;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGiftNote() {
		return giftNote;
	}

	public void setGiftNote(String giftNote) {
		this.giftNote = giftNote;
	}

	public String getThumburl() {
		return thumburl;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public long getDateline() {
		return dateline;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMessage() {
		return message;
	}

	public String getToUid() {
		return toUid;
	}

	public void setToUid(String toUid) {
		this.toUid = toUid;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getLatitudue() {
		return latitudue;
	}

	public void setLatitudue(double latitudue) {
		this.latitudue = latitudue;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public long getSysdateline() {
		return sysdateline;
	}

	public void setSysdateline(long sysdateline) {
		this.sysdateline = sysdateline;
	}

	/**
	 * Never returns null: a null or empty string gives an instance with default values (0, 0.0,
	 * null), and text that is not a JSON object makes the constructor throw before any setter
	 * runs, so the same all-default instance comes back after the exception is printed.
	 */
	public static MessageDataInfo jsonToMessageDataInfo(String jsonString) {
		MessageDataInfo messageInfo = new MessageDataInfo();
		if (null == jsonString || jsonString.equals("")) {
			return messageInfo;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			messageInfo.setAvatar(jsonObject.optString("avatar"));
			// The id comes from the "_seq" key, not "id"; likewise username reads "name", toUid
			// reads "to" and giftNote reads "giftnote".
			messageInfo.setId(jsonObject.optString("_seq"));
			// optDouble yields NaN when the key is absent or not numeric, so a message without a
			// location has NaN coordinates rather than 0.
			messageInfo.setLatitudue(jsonObject.optDouble("latitude"));
			messageInfo.setLongitude(jsonObject.optDouble("longitude"));
			messageInfo.setMessage(jsonObject.optString("message"));
			// optInt and optLong give 0 for missing keys, so relation, type, dateline, gender,
			// duration and userId read as 0 when absent, while a numeric string such as "3" is
			// still converted to 3.
			messageInfo.setRelation(jsonObject.optInt("relation"));
			messageInfo.setType(jsonObject.optInt("type"));
			messageInfo.setUsername(jsonObject.optString("name"));
			messageInfo.setUrl(jsonObject.optString("url"));
			messageInfo.setDateline(jsonObject.optLong("dateline"));
			messageInfo.setSysdateline(jsonObject.optLong("sysdateline"));
			messageInfo.setGender(jsonObject.optInt("gender"));
			messageInfo.setDuration(jsonObject.optInt("duration"));
			messageInfo.setUserId(jsonObject.optInt("userId"));
			// String fields read with optString become an empty string when the key is missing,
			// unlike the null an unparsed instance keeps.
			messageInfo.setThumburl(jsonObject.optString("thumburl"));
			messageInfo.setGiftNote(jsonObject.optString("giftnote"));
			messageInfo.setToUid(jsonObject.optString("to"));
			messageInfo.setIsOfficial(jsonObject.optString("isOfficial"));
			messageInfo.setMessageKey(jsonObject.optString("messageKey"));
			messageInfo.setRedirectUrl(jsonObject.optString("redirectUrl"));
			messageInfo.setMemeSize(jsonObject.optString("memeSize"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return messageInfo;
	}

	public String getMessageKey() {
		return messageKey;
	}

	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
