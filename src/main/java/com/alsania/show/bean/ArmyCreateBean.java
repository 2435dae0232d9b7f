/*
 * Army create bean read from a server reply by jsonToBean (JSON keys = field names):
 * armyGroupId.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class ArmyCreateBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int armyGroupId;

	public int getArmyGroupId() {
		return armyGroupId;
	}

	/** Fills a ArmyCreateBean from a reply object whose keys are the field names. */
	public static ArmyCreateBean fromJson(JSONObject o) {
		ArmyCreateBean b = new ArmyCreateBean();
		b.armyGroupId = o.optInt("armyGroupId");
		return b;
	}

	public static ArmyCreateBean jsonToBean(JSONObject json) {
		return json == null ? null : fromJson(json);
	}
}
