/*
 * Attention room info read from a server reply by json2Bean (JSON keys = field names):
 * avatar, big_avatar, cal_rank, carouselDesc, carouselList, category and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Some fields are public and can be read or written directly, while the private ones are reachable
 * only through getters; fromJson and json2Bean are the only places in this class that set the
 * private fields.
 */
public class AttentionRoomInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String avatar;
	public String big_avatar;
	public int cal_rank;
	private String carouselDesc;
	/**
	 * Starts empty rather than null, so getCarouselList never returns null; its entries are full
	 * AttentionRoomInfo objects parsed by the same fromJson.
	 */
	private ArrayList<AttentionRoomInfo> carouselList = new ArrayList<>();
	public String category;
	/**
	 * Not read from the JSON: only json2Bean sets it, so it stays null for a bean made by fromJson
	 * alone, and every bean from one json2Bean call holds the same map object.
	 */
	private HashMap<String,String> contextMap;
	private int cornerMarkId;
	private String distance;
	private long end_dt;
	private String familyAgentName;
	private String familyName;
	private List<FramePic> framePicList = new ArrayList<>();
	private String greeting;
	private int highRecommend;
	private int interRoomid;
	private int isVideoPk;
	public String level_url;
	public int live_status;
	private String location;
	public float member_num;
	public String nick_name;
	private int pkGradeImage;
	private int pkType;
	private int recommend;
	public int replay_id;
	public int roomid;
	public int tabName;
	private String tag;
	private String verified_url;
	private int winTimes;

	public String getAvatar() {
		return avatar;
	}

	public String getBig_avatar() {
		return big_avatar;
	}

	public void setCal_rank(int cal_rank) {
		this.cal_rank = cal_rank;
	}

	public String getCarouselDesc() {
		return carouselDesc;
	}

	public ArrayList<AttentionRoomInfo> getCarouselList() {
		return carouselList;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public HashMap<String,String> getContextMap() {
		return contextMap;
	}

	public int getCornerMarkId() {
		return cornerMarkId;
	}

	public String getDistance() {
		return distance;
	}

	public long getEnd_dt() {
		return end_dt;
	}

	public String getFamilyAgentName() {
		return familyAgentName;
	}

	public String getFamilyName() {
		return familyName;
	}

	public List<FramePic> getFramePicList() {
		return framePicList;
	}

	public String getGreeting() {
		return greeting;
	}

	public int getHighRecommend() {
		return highRecommend;
	}

	public int getInterRoomid() {
		return interRoomid;
	}

	public int getIsVideoPk() {
		return isVideoPk;
	}

	public String getLevel_url() {
		return level_url;
	}

	public int getLive_status() {
		return live_status;
	}

	public String getLocation() {
		return location;
	}

	public float getMember_num() {
		return member_num;
	}

	public String getNick_name() {
		return nick_name;
	}

	public int getPkGradeImage() {
		return pkGradeImage;
	}

	public int getPkType() {
		return pkType;
	}

	public int getRecommend() {
		return recommend;
	}

	public int getReplay_id() {
		return replay_id;
	}

	public int getRoomid() {
		return roomid;
	}

	public void setTabName(int tabName) {
		this.tabName = tabName;
	}

	public String getTag() {
		return tag;
	}

	public String getVerified_url() {
		return verified_url;
	}

	public int getWinTimes() {
		return winTimes;
	}

	/** Fills a AttentionRoomInfo from a reply object whose keys are the field names. */
	public static AttentionRoomInfo fromJson(JSONObject o) {
		AttentionRoomInfo b = new AttentionRoomInfo();
		b.avatar = o.optString("avatar");
		b.big_avatar = o.optString("big_avatar");
		b.cal_rank = o.optInt("cal_rank");
		b.carouselDesc = o.optString("carouselDesc");
		JSONArray carouselListArr = o.optJSONArray("carouselList");
		// Each carousel entry goes through fromJson itself, so entries may carry their own
		// carouselList; every element must be a JSON object, since a non-object makes
		// optJSONObject return null and fromJson then fails on it.
		for (int i = 0; carouselListArr != null && i < carouselListArr.length(); i++) b.carouselList.add(AttentionRoomInfo.fromJson(carouselListArr.optJSONObject(i)));
		b.category = o.optString("category");
		b.cornerMarkId = o.optInt("cornerMarkId");
		b.distance = o.optString("distance");
		b.end_dt = o.optLong("end_dt");
		b.familyAgentName = o.optString("familyAgentName");
		b.familyName = o.optString("familyName");
		b.greeting = o.optString("greeting");
		b.highRecommend = o.optInt("highRecommend");
		b.interRoomid = o.optInt("interRoomid");
		b.isVideoPk = o.optInt("isVideoPk");
		b.level_url = o.optString("level_url");
		b.live_status = o.optInt("live_status");
		b.location = o.optString("location");
		// optDouble yields NaN when the key is missing or not a number, and the cast to float
		// keeps NaN, so callers must allow for it; a value such as 1234.5 becomes 1234.5f.
		b.member_num = (float) o.optDouble("member_num");
		b.nick_name = o.optString("nick_name");
		b.pkGradeImage = o.optInt("pkGradeImage");
		b.pkType = o.optInt("pkType");
		b.recommend = o.optInt("recommend");
		b.replay_id = o.optInt("replay_id");
		b.roomid = o.optInt("roomid");
		b.tabName = o.optInt("tabName");
		b.tag = o.optString("tag");
		b.verified_url = o.optString("verified_url");
		b.winTimes = o.optInt("winTimes");
		// Frame pictures are read inline rather than through a FramePic parser; a missing
		// framePicList leaves the list empty, not null.
		JSONArray pics = o.optJSONArray("framePicList");
		for (int i = 0; pics != null && i < pics.length(); i++) {
			FramePic p = new FramePic();
			// The element is fetched twice with optJSONObject and both calls return the same
			// object; a non-object element makes them null and stops parsing with an exception.
			p.type = pics.optJSONObject(i).optInt("type");
			p.url = pics.optJSONObject(i).optString("url");
			b.framePicList.add(p);
		}
		return b;
	}


	/** The beans of the array under key in o, each carrying the reply's context map; an empty list when there is none. */
	public static ArrayList<AttentionRoomInfo> json2Bean(JSONObject o, String key, HashMap<String, String> contextMap) {
		ArrayList<AttentionRoomInfo> list = new ArrayList<>();
		// A null o or a missing key leaves arr null, so the loop never runs and an empty list, not
		// null, is returned.
		JSONArray arr = o == null ? null : o.optJSONArray(key);
		for (int i = 0; arr != null && i < arr.length(); i++) {
			AttentionRoomInfo b = fromJson(arr.optJSONObject(i));
			// The caller's map is stored by reference, so later changes to it show in every bean
			// of this list.
			b.contextMap = contextMap;
			list.add(b);
		}
		return list;
	}


	/** One frame picture of a room cover: its kind (1 to 5) and the image or SVGA address. */
	public static class FramePic implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Set only by AttentionRoomInfo.fromJson, which as the enclosing class can write these
		 * private fields directly; FramePic has no setters.
		 */
		private int type;
		private String url;

		public int getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}
	}
}
