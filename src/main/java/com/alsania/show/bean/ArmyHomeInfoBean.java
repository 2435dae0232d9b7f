/*
 * Army home info bean read from a server reply by jsonToBean (JSON keys = field names):
 * armyGroupId, armyName, armyRole, memberCount, userStatus.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class ArmyHomeInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int armyGroupId;
	private String armyName;
	private int armyRole;
	private int memberCount;
	private int userStatus;

	public int getArmyGroupId() {
		return armyGroupId;
	}

	public String getArmyName() {
		return armyName;
	}

	public int getArmyRole() {
		return armyRole;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public int getUserStatus() {
		return userStatus;
	}

	/** Fills a ArmyHomeInfoBean from a reply object whose keys are the field names. */
	public static ArmyHomeInfoBean fromJson(JSONObject o) {
		ArmyHomeInfoBean b = new ArmyHomeInfoBean();
		b.armyGroupId = o.optInt("armyGroupId");
		b.armyName = o.optString("armyName");
		b.armyRole = o.optInt("armyRole");
		b.memberCount = o.optInt("memberCount");
		b.userStatus = o.optInt("userStatus");
		return b;
	}

	public static ArmyHomeInfoBean jsonToBean(JSONObject json) {
		return json == null ? null : fromJson(json);
	}
}
