/*
 * Base info in room read from a server reply by jsonToBean (JSON keys = field names):
 * anchors, anonymous, anonymousName, category, kick, levelUrl and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The setters allow anonymous, anonymousName, member_num, money, notice, relation, role and silent
 * to change after parsing, while anchors, category, kick, levelUrl and msg keep the values
 * fromJson read.
 */
public class BaseInfoInRoom implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty so getAnchors never returns null; fromJson adds one AnchorBean per element of
	 * the anchors array.
	 */
	private List<AnchorBean> anchors = new ArrayList<>();
	private int anonymous;
	private String anonymousName;
	private int category;
	private int kick;
	private String levelUrl;
	/**
	 * Kept as a String, so the server's value is stored as text; optString turns a number into its
	 * text, e.g. 120 becomes "120".
	 */
	private String member_num;
	private long money;
	private String msg;
	private String notice;
	private int relation;
	private int role;
	private int silent;

	public List<AnchorBean> getAnchors() {
		return anchors;
	}

	public int getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}

	public void setAnonymousName(String anonymousName) {
		this.anonymousName = anonymousName;
	}

	public int getCategory() {
		return category;
	}

	public int getKick() {
		return kick;
	}

	public String getLevelUrl() {
		return levelUrl;
	}

	public void setMember_num(String member_num) {
		this.member_num = member_num;
	}

	public long getMoney() {
		return money;
	}

	public void setMoney(long money) {
		this.money = money;
	}

	public String getMsg() {
		return msg;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public int getSilent() {
		return silent;
	}

	public void setSilent(int silent) {
		this.silent = silent;
	}

	/** Fills a BaseInfoInRoom from a reply object whose keys are the field names. */
	public static BaseInfoInRoom fromJson(JSONObject o) {
		BaseInfoInRoom b = new BaseInfoInRoom();
		JSONArray anchorsArr = o.optJSONArray("anchors");
		// Every anchors element must be a JSON object: a non-object yields null from
		// optJSONObject, and AnchorBean.fromJson fails on it.
		for (int i = 0; anchorsArr != null && i < anchorsArr.length(); i++) b.anchors.add(AnchorBean.fromJson(anchorsArr.optJSONObject(i)));
		b.anonymous = o.optInt("anonymous");
		b.anonymousName = o.optString("anonymousName");
		b.category = o.optInt("category");
		b.kick = o.optInt("kick");
		b.levelUrl = o.optString("levelUrl");
		b.member_num = o.optString("member_num");
		b.money = o.optLong("money");
		b.msg = o.optString("msg");
		b.notice = o.optString("notice");
		b.relation = o.optInt("relation");
		b.role = o.optInt("role");
		b.silent = o.optInt("silent");
		return b;
	}

	public static BaseInfoInRoom jsonToBean(String json) {
		// Malformed text makes the JSONObject constructor throw JSONException, which is printed
		// and turned into a null result, so callers must check for null.
		try {
			return fromJson(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
