/*
 * Recommend anchor info read from a server reply by fromJson (JSON keys = field names):
 * avatar, big_avatar, end_dt, gender, grade, greeting and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * Holds one anchor room entry as the server sends it; fromJson fills every field from the
 * same-named key, and the setters let callers overwrite any of them afterwards.
 */
public class RecommendAnchorInfo implements Serializable {
	/**
	 * A fixed serialVersionUID of 1 keeps serialized instances readable across compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	private String avatar;
	private String big_avatar;
	/**
	 * end_dt is a long, read with optLong, so values past the int range survive.
	 */
	private long end_dt;
	/**
	 * gender, uid and showid are Strings here, so a numeric value in the reply arrives as its
	 * text; for example, 1 becomes "1".
	 */
	private String gender;
	private int grade;
	private String greeting;
	private String intro;
	private String level_url;
	/**
	 * live_status and relation are bare ints with no meaning given to their values here; they
	 * default to 0 when the key is absent.
	 */
	private int live_status;
	private String location;
	private int member_num;
	private String nickname;
	private int relation;
	private int replay_id;
	private int roomid;
	private String show_duration;
	private String showid;
	private String uid;
	private String verified;
	private String verified_reason;
	private int visit_count;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBig_avatar() {
		return big_avatar;
	}

	public void setBig_avatar(String big_avatar) {
		this.big_avatar = big_avatar;
	}

	public void setEnd_dt(long end_dt) {
		this.end_dt = end_dt;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setGreeting(String greeting) {
		this.greeting = greeting;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getLevel_url() {
		return level_url;
	}

	public void setLevel_url(String level_url) {
		this.level_url = level_url;
	}

	public int getLive_status() {
		return live_status;
	}

	public void setLive_status(int live_status) {
		this.live_status = live_status;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getMember_num() {
		return member_num;
	}

	public void setMember_num(int member_num) {
		this.member_num = member_num;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public int getReplay_id() {
		return replay_id;
	}

	public void setReplay_id(int replay_id) {
		this.replay_id = replay_id;
	}

	public int getRoomid() {
		return roomid;
	}

	public void setRoomid(int roomid) {
		this.roomid = roomid;
	}

	public void setShow_duration(String show_duration) {
		this.show_duration = show_duration;
	}

	public String getShowid() {
		return showid;
	}

	public void setShowid(String showid) {
		this.showid = showid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}

	public void setVerified_reason(String verified_reason) {
		this.verified_reason = verified_reason;
	}

	public void setVisit_count(int visit_count) {
		this.visit_count = visit_count;
	}

	/** Fills a RecommendAnchorInfo from a reply object whose keys are the field names. */
	public static RecommendAnchorInfo fromJson(JSONObject o) {
		// o must be non-null, because the first optString call dereferences it. A missing key
		// never throws: Strings fall back to the empty string and numbers to 0, so an absent field
		// and a real 0 look the same.
		RecommendAnchorInfo b = new RecommendAnchorInfo();
		b.avatar = o.optString("avatar");
		b.big_avatar = o.optString("big_avatar");
		// optLong also accepts a numeric string, so "42" and 42 both give 42.
		b.end_dt = o.optLong("end_dt");
		b.gender = o.optString("gender");
		// optInt coerces numbers and numeric strings: 3.9 becomes 3 and "5" becomes 5, while
		// anything else, including a missing key, gives 0.
		b.grade = o.optInt("grade");
		b.greeting = o.optString("greeting");
		b.intro = o.optString("intro");
		b.level_url = o.optString("level_url");
		b.live_status = o.optInt("live_status");
		b.location = o.optString("location");
		b.member_num = o.optInt("member_num");
		b.nickname = o.optString("nickname");
		b.relation = o.optInt("relation");
		b.replay_id = o.optInt("replay_id");
		b.roomid = o.optInt("roomid");
		b.show_duration = o.optString("show_duration");
		b.showid = o.optString("showid");
		b.uid = o.optString("uid");
		b.verified = o.optString("verified");
		b.verified_reason = o.optString("verified_reason");
		b.visit_count = o.optInt("visit_count");
		// Each call returns a new bean, so filling never touches an existing instance.
		return b;
	}
}
