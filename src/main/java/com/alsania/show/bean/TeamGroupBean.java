/*
 * Team group bean read from a server reply by fromJson (JSON keys = field names):
 * appLevelBgImage, armyIconUrl, armyLevel, armyName, containPerson, id and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class TeamGroupBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String appLevelBgImage;
	private String armyIconUrl;
	private int armyLevel;
	private String armyName;
	private String containPerson;
	private int id;
	private int levelNumShow;
	private String nickName;
	private int showId;
	private String totalMember;

	public String getAppLevelBgImage() {
		return appLevelBgImage;
	}

	public String getArmyIconUrl() {
		return armyIconUrl;
	}

	public int getArmyLevel() {
		return armyLevel;
	}

	public String getArmyName() {
		return armyName;
	}

	public String getContainPerson() {
		return containPerson;
	}

	public int getId() {
		return id;
	}

	public int getLevelNumShow() {
		return levelNumShow;
	}

	public String getNickName() {
		return nickName;
	}

	public int getShowId() {
		return showId;
	}

	public String getTotalMember() {
		return totalMember;
	}

	/** Fills a TeamGroupBean from a reply object whose keys are the field names. */
	public static TeamGroupBean fromJson(JSONObject o) {
		TeamGroupBean b = new TeamGroupBean();
		b.appLevelBgImage = o.optString("appLevelBgImage");
		b.armyIconUrl = o.optString("armyIconUrl");
		b.armyLevel = o.optInt("armyLevel");
		b.armyName = o.optString("armyName");
		b.containPerson = o.optString("containPerson");
		b.id = o.optInt("id");
		b.levelNumShow = o.optInt("levelNumShow");
		b.nickName = o.optString("nickName");
		b.showId = o.optInt("showId");
		b.totalMember = o.optString("totalMember");
		return b;
	}
}
