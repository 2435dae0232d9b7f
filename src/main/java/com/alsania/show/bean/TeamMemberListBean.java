/*
 * Team member list bean read from a server reply by fromJson (JSON keys = field names):
 * armyRole, avatar, grade, memberLevel, nickName, normalImage and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class TeamMemberListBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int armyRole;
	private String avatar;
	private String grade;
	private int memberLevel;
	private String nickName;
	private String normalImage;
	private String toltalContribution;
	private int uid;

	public void setArmyRole(int armyRole) {
		this.armyRole = armyRole;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setMemberLevel(int memberLevel) {
		this.memberLevel = memberLevel;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setNormalImage(String normalImage) {
		this.normalImage = normalImage;
	}

	public void setToltalContribution(String toltalContribution) {
		this.toltalContribution = toltalContribution;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	/** Fills a TeamMemberListBean from a reply object whose keys are the field names. */
	public static TeamMemberListBean fromJson(JSONObject o) {
		TeamMemberListBean b = new TeamMemberListBean();
		b.armyRole = o.optInt("armyRole");
		b.avatar = o.optString("avatar");
		b.grade = o.optString("grade");
		b.memberLevel = o.optInt("memberLevel");
		b.nickName = o.optString("nickName");
		b.normalImage = o.optString("normalImage");
		b.toltalContribution = o.optString("toltalContribution");
		b.uid = o.optInt("uid");
		return b;
	}
}
