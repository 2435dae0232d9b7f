/*
 * Represents one chat message as shown in a list: content, sender and receiver ids, type, delivery
 * state, media and location details, plus gift, lottery and display fields. It implements
 * MultiItemEntity so a multi-type BaseRecyclerViewAdapterHelper adapter can pick a layout from
 * getItemType, which returns msgType rather than the type field. Message types, states and adapter
 * types are int constants on this class, and every instance field is a primitive or String, so
 * default serialization covers the whole object.
 */
package chat.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class MessageInfo implements Serializable, MultiItemEntity {

	private int type;// 消息类型
	private String nickname;
	/**
	 * Values for the type field; the numbers are not contiguous, so compare against these
	 * constants rather than ranges.
	 */
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_IMAGE = 2;
	public static final int TYPE_AUDIO = 3;
	public static final int TYPE_SYSTEM = 4;
	public static final int TYPE_VIDEO = 8;
	public static final int TYPE_IMAGE_TEXT_MSG = 10;
	public static final int TYPE_VIDEO_TEXT_MSG = 11;
	public static final int TYPE_GIF_MSG = 12;
	public static final int TYPE_SEND_GIFT_MSG = 25;

	/**
	 * Equal in value to TYPE_AUDIO, so a bare 3 does not by itself tell which of the two constant
	 * sets it came from.
	 */
	public static final int ADAPTER_TYPE_GIFT = 3;// 赠送礼物

	private int from;// 谁发的

	public int getIsProgress() {
		return isProgress;
	}

	public void setIsProgress(int isProgress) {
		this.isProgress = isProgress;
	}

	public String getIsOfficial() {
		return isOfficial;
	}

	public void setIsOfficial(String isOfficial) {
		this.isOfficial = isOfficial;
	}

	private int state;// 消息状态
	
	/**
	 * Values for state start at 1, so an instance whose state was never set (0) matches none of
	 * them.
	 */
	public static final int STATE_READ = 1;
	public static final int STATE_SENDING = 2;
	public static final int STATE_SUCCESS = 3;
	public static final int STATE_FAIL = 4;

	/**
	 * A msgType that was never set is 0, which equals ADAPTER_TYPE_ME.
	 */
	public static final int ADAPTER_TYPE_ME = 0x00;
	public static final int ADAPTER_TYPE_OTHER = 0x01;
	public static final int ADAPTER_TYPE_WHOLE = 0x02;

	private int giftNum;// 礼物
	private int lotteryCount;// 中奖次数
	private int lotteryGold;// 中奖金额
	private String id;
	/**
	 * Public as well as exposed through getIsProgress and setIsProgress, so other code can change
	 * it without going through the setter.
	 */
	public int isProgress;// 发送进度标记
	private String mGiftNote;
	
	private String isOfficial;// 是否是官方帐号
	private String memeSize;// 表情大小

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public int getGiftNum() {
		return giftNum;
	}

	public void setGiftNum(int giftNum) {
		this.giftNum = giftNum;
	}

	public int getLotteryCount() {
		return lotteryCount;
	}

	public void setLotteryCount(int lotteryCount) {
		this.lotteryCount = lotteryCount;
	}

	public int getLotteryGold() {
		return lotteryGold;
	}

	public void setLotteryGold(int lotteryGold) {
		this.lotteryGold = lotteryGold;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getmGiftNote() {
		return mGiftNote;
	}

	public void setmGiftNote(String mGiftNote) {
		this.mGiftNote = mGiftNote;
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

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * to and from are int ids here, while MessageDataInfo keeps the receiver as the String toUid.
	 */
	public int getTo() {
		return to;
	}

	public void setTo(int to) {
		this.to = to;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String content) {
		this.message = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getDateline() {
		return dateline;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	private int to;
	private String message;// 消息内容
	private long dateline;// 创建时间
	private int uid;// 用户的id
	private String url;
	private double latitude;// 纬度
	private double longitude;// 经度
	private String avatar;// 头像
	private int gender;// 性别
	private int duration;// 语音消息长度
	private String thumburl;

	public String getMemeSize() {
		return memeSize;
	}

	public void setMemeSize(String memeSize) {
		this.memeSize = memeSize;
	}

	public MessageInfo(String message, int from, int to, int type) {
		this.message = message;
		this.from = from;
		this.to = to;
		this.type = type;
	}

	public long getSysdateline() {
		return sysdateline;
	}

	public void setSysdateline(long sysdateline) {
		this.sysdateline = sysdateline;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	private long sysdateline;
	private String redirectUrl;

	/***
	 * 
	 * @param from
	 *            来源
	 * @param to
	 *            接受者
	 * @param message
	 *            消息内容
	 * @param type
	 *            消息类型
	 * @param state
	 *            状态
	 * @param dateline
	 *            创建消息的时间
	 * @param uid
	 * @param url
	 *            网址
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 * @param avatar
	 *            头像
	 * @param gender
	 * @param duration
	 * @param thumburl
	 * @param giftnote
	 * @param sysdateline
	 * @param nickname
	 *            昵称
	 */
	public MessageInfo(int from, int to, String message, int type, int state,
			long dateline, int uid, String url, double latitude,
			double longitude, String avatar, int gender, int duration,
			String thumburl, String giftnote, long sysdateline, String nickname) {
		// Copies each argument into its field, with giftnote going to mGiftNote. id, isProgress,
		// giftNum, the lottery fields, isOfficial, memeSize, redirectUrl, messageKey and msgType
		// are not parameters and stay 0 or null until their setters run, so getItemType returns 0
		// right after construction.
		this.from = from;
		this.to = to;
		this.message = message;
		this.type = type;
		this.state = state;
		this.dateline = dateline;
		this.uid = uid;
		this.url = url;
		this.latitude = latitude;
		this.longitude = longitude;
		this.avatar = avatar;
		this.gender = gender;
		this.duration = duration;
		this.thumburl = thumburl;
		this.mGiftNote = giftnote;
		this.sysdateline = sysdateline;
		this.nickname = nickname;
	}

	public String getMessageKey() {
		return messageKey;
	}

	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	private String messageKey;
	/**
	 * Separate from type: type holds a message type code, while msgType is only what getItemType
	 * reports to the adapter.
	 */
	private int msgType;// 预设消息类型

	@Override
	public int getItemType() {
		// The adapter uses this value to choose the item layout; for example, after
		// setMsgType(ADAPTER_TYPE_OTHER) this returns 1.
		return msgType;
	}
}
