/*
 * Photo info read from a server reply by jsonToPhotoInfo (JSON keys = field names):
 * actionid, audio_url, avatar, bigUrl, commentNum, dateLine and more.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Filled either by fromJson or through setters. dateLine and tags have setters but no getters, so
 * their values cannot be read back through this class's methods.
 */
public class PhotoInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int actionid;
	private String audio_url;
	private String avatar;
	private String bigUrl;
	private int commentNum;
	/**
	 * fromJson builds this from a count of seconds; a missing key gives the epoch itself rather
	 * than null.
	 */
	private Date dateLine;
	private int duration;
	private int gender;
	private String nickName;
	private String note;
	private int pid;
	private int praiseNum;
	private String tags;
	private int uid;
	private String url;

	public int getActionid() {
		return actionid;
	}

	public void setActionid(int actionid) {
		this.actionid = actionid;
	}

	public String getAudio_url() {
		return audio_url;
	}

	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBigUrl() {
		return bigUrl;
	}

	public void setBigUrl(String bigUrl) {
		this.bigUrl = bigUrl;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	/**
	 * Takes a ready Date, unlike fromJson, which converts seconds; passing null stores null.
	 */
	public void setDateLine(Date dateLine) {
		this.dateLine = dateLine;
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

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setTags(String tags) {
		this.tags = tags;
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

	/** Fills a PhotoInfo from a reply object whose keys are the field names. */
	public static PhotoInfo fromJson(JSONObject o) {
		// Every read uses an opt getter, so missing keys give "" or 0 and never throw; a null o
		// throws NullPointerException at the first read.
		PhotoInfo b = new PhotoInfo();
		b.actionid = o.optInt("actionid");
		b.audio_url = o.optString("audio_url");
		b.avatar = o.optString("avatar");
		b.bigUrl = o.optString("bigUrl");
		b.commentNum = o.optInt("commentNum");
		// The reply gives seconds and Date wants milliseconds, so the value is multiplied by 1000:
		// 1500000000 becomes 1500000000000. optLong makes the product a long, so it does not
		// overflow the way an int product would.
		b.dateLine = new Date(o.optLong("dateLine") * 1000);
		b.duration = o.optInt("duration");
		b.gender = o.optInt("gender");
		b.nickName = o.optString("nickName");
		b.note = o.optString("note");
		b.pid = o.optInt("pid");
		b.praiseNum = o.optInt("praiseNum");
		b.tags = o.optString("tags");
		b.uid = o.optInt("uid");
		b.url = o.optString("url");
		return b;
	}

	/**
	 * Malformed text prints the stack trace and gives null, so callers must handle null; valid
	 * text with none of the keys still gives a bean with "" and 0 values.
	 */
	public static PhotoInfo jsonToPhotoInfo(String json) {
		try {
			return fromJson(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
