/*
 * Ice-breaking data for one gift (id, type, gift name and three message texts), built from a JSON
 * string by jsonToBean.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class IceBreakingInfo {
	private int gid;
	
	private int type;
	
	private String gift_name;
	private String ice_message;
	private String reply_message;
	private String percent_message;
	
	/**
	 * 破冰信息数据的解析
	 * @param str
	 * @return
	 */
	public static IceBreakingInfo jsonToBean(String str) {
		// Null or empty input returns null; text that is not JSON returns an object with gid and
		// type 0 and null strings, since only the constructor throws.
		IceBreakingInfo b=null;
		if(str!=null&&!"".equals(str)){
			b = new IceBreakingInfo();
			JSONObject jo;
			try {
				jo = new JSONObject(str);
				// All reads use opt methods, so absent keys give 0 or "" and never throw.
				b.setGid(jo.optInt("gid"));
				b.setGift_name(jo.optString("gift_name"));
				b.setType(jo.optInt("type"));
				b.setIce_message(jo.optString("ice_message"));
				b.setPercent_message(jo.optString("percent_message"));
				b.setReply_message(jo.optString("reply_message"));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getGift_name() {
		return gift_name;
	}

	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}

	public String getIce_message() {
		return ice_message;
	}

	public void setIce_message(String ice_message) {
		this.ice_message = ice_message;
	}

	public String getReply_message() {
		return reply_message;
	}

	public void setReply_message(String reply_message) {
		this.reply_message = reply_message;
	}
	public String getPercent_message() {
		return percent_message;
	}
	public void setPercent_message(String percent_message) {
		this.percent_message = percent_message;
	}
	
}
