/*
 * BoardPerson adds a ranking value, kept as a string, to UserInfo and parses one entry of a
 * board's persons array.
 */
package com.alsania.domain;

import org.json.JSONObject;

public class BoardPerson extends UserInfo {
	private String calculateValue;
	
	public String getCalculateValue() {
		return calculateValue;
	}

	public void setCalculateValue(String calculateValue) {
		this.calculateValue = calculateValue;
	}

	/**
	 * JONS解析
	 * 
	 * @param strBody
	 * @return
	 */
	public static BoardPerson jsonToBoardPerson(String strBody) {
		if (null == strBody)
			return null;

		BoardPerson superInfo = new BoardPerson();
		JSONObject object;
		try {
			object = new JSONObject(strBody);
			// uid is read as a string and parsed. An absent or non-numeric uid throws
			// NumberFormatException, which the broad catch absorbs, and because uid comes first,
			// every later field is then left unset.
			superInfo.setUid(Integer.parseInt(object.optString("uid")));
			superInfo.setUsername(object.optString("username"));
			superInfo.setAvatar(object.optString("avatar"));
			superInfo.setGender(object.optInt("gender"));
			superInfo.setCalculateValue(object.optString("cal_value"));
			superInfo.setVip(object.optInt("vip"));
			superInfo.setRole(object.optInt("role"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return superInfo;
	}
}
