/*
 * Team manager bean read from a server reply by fromJson (JSON keys = field names):
 * armyRole, avatar, gender, isSign, nickName, normalImage and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class TeamManagerBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int armyRole;
	private String avatar;
	private int gender;
	private int isSign;
	private String nickName;
	private String normalImage;
	private boolean showPower;
	private int uid;

	public int getArmyRole() {
		return armyRole;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getGender() {
		return gender;
	}

	public int getIsSign() {
		return isSign;
	}

	public String getNickName() {
		return nickName;
	}

	public String getNormalImage() {
		return normalImage;
	}

	public boolean isShowPower() {
		return showPower;
	}

	public void setShowPower(boolean showPower) {
		this.showPower = showPower;
	}

	public int getUid() {
		return uid;
	}

	/** Fills a TeamManagerBean from a reply object whose keys are the field names. */
	public static TeamManagerBean fromJson(JSONObject o) {
		TeamManagerBean b = new TeamManagerBean();
		b.armyRole = o.optInt("armyRole");
		b.avatar = o.optString("avatar");
		b.gender = o.optInt("gender");
		b.isSign = o.optInt("isSign");
		b.nickName = o.optString("nickName");
		b.normalImage = o.optString("normalImage");
		b.showPower = o.optBoolean("showPower");
		b.uid = o.optInt("uid");
		return b;
	}
}
