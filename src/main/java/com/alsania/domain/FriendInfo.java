/*
 * Extends UserInfo with friend, live-room, activity and liked-photo fields, and offers two parsers
 * for two JSON shapes. jsonToFriendInfo reads snake_case keys, guards most of them with isNull,
 * and turns second counts into Date values. It also packs the photo keys into a nested PhotoInfo
 * stored as praisePhoto. jsonToFriendInfo2 reads camelCase keys such as liveStatus and pushStatus
 * and sets a smaller group of fields with opt defaults. Both return null only for null input.
 */
package com.alsania.domain;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：好友信息
 */
public class FriendInfo extends UserInfo{
    /** 签名*/
	private String intro;
    /** 地区，省分*/
	private String city;
    /** 角色*/
	private int relation;
    /** 生日*/
	private Date birthday;
    /** 直播间id*/
    private int roomId;
    /** 频道地址*/
    private String media_url;
    /** 好友等级*/
    private String level_url;
    /** 关注时间*/
    private Date actionDay;
    /** 用户排名*/
    private int totalrank;
    /** 直播间状态*/
    private int live_status;
    /** 家族荣誉类型*/
    private int type; 
	/** 用户上传的话题视频*/
	private int vedio_id;
	/** 用户上传话题 截图*/
	private String vedio_image;
	/** 用户上传话题视频播放地址*/
	private String vedio_url;
	/** 活动名称*/
	private String activityName;
	/** 获奖图片*/
	private String winnerImage;
	/** 获点赞票数*/
	private int voteNum;
	/** 是否是主播*/
	private boolean anchor;
	/** 用户点赞图片信息*/
	private PhotoInfo praisePhoto;
	/**点赞总数**/
	private int totalpraisenum;
	/**变美的活动*/
	private int beautychange;
	/** 推流状态*/
	private int push_status;
	/** 禁言状态*/
	private int top_status;
	/**
	 * The instance exists before parsing, so malformed JSON returns an empty FriendInfo with
	 * default fields rather than null.
	 */
	public static FriendInfo jsonToFriendInfo(String jsonString){
		FriendInfo friendInfo=null;
		if(jsonString!=null){
		 friendInfo=new FriendInfo();	
			try {
				JSONObject jsonObject=new JSONObject(jsonString);
				// uid is not guarded. optString gives an empty string when the key is missing, and
				// parseInt then throws NumberFormatException. That exception leaves this method,
				// because only JSONException is caught.
				friendInfo.setUid(Integer.parseInt(jsonObject.optString("uid")));
				friendInfo.setRoomId(jsonObject.optInt("roomid"));
				// has only checks presence, so a JSON null value still reaches setMedia_url.
				// Without the key, media_url stays null.
				if(jsonObject.has("media_url_android"))
					friendInfo.setMedia_url(jsonObject.optString("media_url_android"));
				// isNull is true both for a missing key and for JSON null. In either case a
				// guarded field keeps its starting value of null or 0.
				if(!jsonObject.isNull("username"))
					friendInfo.setUsername(jsonObject.optString("username"));
				friendInfo.setAvatar(jsonObject.optString("avatar"));
				if(!jsonObject.isNull("totalrank"))
					friendInfo.setTotalrank(Integer.parseInt(jsonObject.optString("totalrank")));
				// location is stored as city, and an absent key gives an empty string.
				friendInfo.setCity(jsonObject.optString("location"));
				if(!jsonObject.isNull("gender"))
					friendInfo.setGender(Integer.parseInt(jsonObject.optString("gender")));
				if(!jsonObject.isNull("relation"))
					friendInfo.setRelation(Integer.parseInt(jsonObject.optString("relation")));
				if(!jsonObject.isNull("live_status"))
					friendInfo.setLiveStatus(jsonObject.optInt("live_status"));
				if(!jsonObject.isNull("intro"))
					friendInfo.setIntro(jsonObject.optString("intro"));
				// birthday arrives as a count of seconds in text and is multiplied by 1000 for
				// Date. For example, 86400 becomes 86400000 milliseconds.
				if(!jsonObject.isNull("birthday")){
					long dateLong=Long.parseLong(jsonObject.optString("birthday"));
					friendInfo.setBirthday(new Date(dateLong*1000));
				}
				if(!jsonObject.isNull("intro"))
					friendInfo.setIntro(jsonObject.optString("intro"));
				// dateline gets the same seconds-to-milliseconds step and becomes actionDay.
				if(!jsonObject.isNull("dateline")){
					long dateLong=Long.parseLong(jsonObject.optString("dateline"));
					friendInfo.setActionDay(new Date(dateLong*1000));
				}
				if(!jsonObject.isNull("winner_image"))
					friendInfo.setWinnerImage(jsonObject.optString("winner_image"));
				if(!jsonObject.isNull("acttitle"))
					friendInfo.setActivityName(jsonObject.optString("acttitle"));
				if(!jsonObject.isNull("totalpraisenum"))
					friendInfo.setTotalpraisenum(Integer.parseInt(jsonObject.optString("totalpraisenum")));
				if(!jsonObject.isNull("beautychange"))
				friendInfo.setBeautychange(Integer.parseInt(jsonObject.optString("beautychange")));
				// These keys are read without guards, so absent ones give 0 or an empty string
				// rather than null.
				friendInfo.setType(jsonObject.optInt("type"));
				friendInfo.setVedio_url(jsonObject.optString("vedio_url"));
				friendInfo.setVedio_image(jsonObject.optString("vedio_image"));
				friendInfo.setLevel_url(jsonObject.optString("level_url"));
				friendInfo.setVedio_id(jsonObject.optInt("vedio_id"));
				// A PhotoInfo is built and attached even when none of the photo keys are present.
				// So praisePhoto is set whenever parsing reaches the end.
				PhotoInfo photo=new PhotoInfo();
				// The owner_ keys describe the photo's owner. They go into the PhotoInfo and do
				// not touch the friend's own uid, gender or avatar.
				if(!jsonObject.isNull("owner_id"))
					photo.setUid(Integer.parseInt(jsonObject.optString("owner_id")));
				
				if(!jsonObject.isNull("rid"))
					photo.setPid(Integer.parseInt(jsonObject.optString("rid")));
				
				if(!jsonObject.isNull("big_url"))
					photo.setBigUrl(jsonObject.optString("big_url"));
				
				if(!jsonObject.isNull("url"))
					photo.setUrl(jsonObject.optString("url"));
				
				if(!jsonObject.isNull("praisenum"))//点赞数
					photo.setPraiseNum(Integer.parseInt(jsonObject.optString("praisenum")));//点赞数
				
				if(!jsonObject.isNull("commentnum"))
					photo.setCommentNum(Integer.parseInt(jsonObject.optString("commentnum")));
				
				if(!jsonObject.isNull("actionid"))
					photo.setActionid(Integer.parseInt(jsonObject.optString("actionid")));
				
				if(!jsonObject.isNull("owner_gender"))
					photo.setGender(Integer.parseInt(jsonObject.optString("owner_gender")));//性别
				
				if(!jsonObject.isNull("owner_nickname"))
					photo.setNickName(jsonObject.optString("owner_nickname"));
				
				if(!jsonObject.isNull("owner_avatar"))
					photo.setAvatar(jsonObject.optString("owner_avatar"));
				
				// Audio, duration, note and tags are read without guards and default to an empty
				// string or 0.
				photo.setAudio_url(jsonObject.optString("audio_url"));
				photo.setDuration(jsonObject.optInt("duration"));
				photo.setNote(jsonObject.optString("note"));
				photo.setTags(jsonObject.optString("tags"));
				friendInfo.setPraisePhoto(photo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return friendInfo ;
	}
	
	/***
	 * 解析好友信息（驼峰字段格式）
	 */
	public static FriendInfo jsonToFriendInfo2(String jsonString){
		// Numbers here come from optInt, so a missing or non-numeric key becomes 0 instead of
		// throwing as in jsonToFriendInfo.
		FriendInfo friendInfo=null;
		if(jsonString!=null){
			
			try {
				// Created before the text is parsed, so malformed JSON returns an empty FriendInfo
				// rather than null.
				friendInfo=new FriendInfo();	
				JSONObject jsonObject=new JSONObject(jsonString);
				friendInfo.setUid(jsonObject.optInt("uid"));
				// A missing birthday gives 0, so the Date is still set and then equals the epoch.
				long dateLong=jsonObject.optLong("birthday");
				friendInfo.setBirthday(new Date(dateLong*1000));
				friendInfo.setRelation(jsonObject.optInt("relation"));
				friendInfo.setGender(jsonObject.optInt("gender"));
				friendInfo.setIntro(jsonObject.optString("intro"));
				friendInfo.setAvatar(jsonObject.optString("avatar"));
				// liveStatus fills the same field that jsonToFriendInfo fills from live_status.
				friendInfo.setLiveStatus(jsonObject.optInt("liveStatus"));
				friendInfo.setPush_status(jsonObject.optInt("pushStatus"));
				friendInfo.setTop_status(jsonObject.optInt("topStatus"));
				friendInfo.setLevel_url(jsonObject.optString("levelUrl"));
				friendInfo.setUsername(jsonObject.optString("username"));
				// optBoolean gives false when anchor is absent.
				friendInfo.setAnchor(jsonObject.optBoolean("anchor"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return friendInfo ;
	}
	
	public int getPush_status() {
		return push_status;
	}

	public void setPush_status(int push_status) {
		this.push_status = push_status;
	}

	public int getTop_status() {
		return top_status;
	}

	public void setTop_status(int top_status) {
		this.top_status = top_status;
	}

	public boolean isAnchor() {
		return anchor;
	}

	public void setAnchor(boolean anchor) {
		this.anchor = anchor;
	}

	public int getLiveStatus() {
		return live_status;
	}

	public void setLiveStatus(int liveStatus) {
		this.live_status = liveStatus;
	}

	/**
	 * Both parsers use this constructor, and all fields start at 0, false or null.
	 */
	public FriendInfo(){}

	public String getLevel_url() {
		return level_url;
	}

	public void setLevel_url(String level_url) {
		this.level_url = level_url;
	}

	public String getMedia_url() {
		return media_url;
	}

	public void setMedia_url(String media_url) {
		this.media_url = media_url;
	}
	public int getRoomId() {
		return roomId;
	}
	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
	public int getVedio_id() {
		return vedio_id;
	}

	public void setVedio_id(int vedio_id) {
		this.vedio_id = vedio_id;
	}

	public String getVedio_image() {
		return vedio_image;
	}

	public void setVedio_image(String vedio_image) {
		this.vedio_image = vedio_image;
	}

	public String getVedio_url() {
		return vedio_url;
	}

	public void setVedio_url(String vedio_url) {
		this.vedio_url = vedio_url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public Date getBirthday() {
		return birthday;
	}
	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}
	public int getTotalrank() {
		return totalrank;
	}

	public void setTotalrank(int totalrank) {
		this.totalrank = totalrank;
	}

	public int getRelation() {
		return relation;
	}
	public void setRelation(int relation) {
		this.relation = relation;
	}
	public Date getActionDay() {
		return actionDay;
	}
	public void setActionDay(Date actionDay) {
		this.actionDay = actionDay;
	}
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public String getWinnerImage() {
		return winnerImage;
	}
	public void setWinnerImage(String winnerImage) {
		this.winnerImage = winnerImage;
	}
	public int getVoteNum() {
		return voteNum;
	}
	public void setVoteNum(int voteNum) {
		this.voteNum = voteNum;
	}
	/**
	 * Returns the stored PhotoInfo itself, so changes made through it affect this friend.
	 */
	public PhotoInfo getPraisePhoto() {
		return praisePhoto;
	}

	public void setPraisePhoto(PhotoInfo praisePhoto) {
		this.praisePhoto = praisePhoto;
	}


	public int getTotalpraisenum() {
		return totalpraisenum;
	}

	public void setTotalpraisenum(int totalpraisenum) {
		this.totalpraisenum = totalpraisenum;
	}

	public int getBeautychange() {
		return beautychange;
	}

	public void setBeautychange(int beautychange) {
		this.beautychange = beautychange;
	}
}
