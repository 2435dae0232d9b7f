/*
 * Room info read from a server reply by jsonToBean (JSON keys = field names):
 * live_status, roomTheme.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The room's theme; spineMap is a JSON text naming the room id and its animated picture. */
	public static class RoomThemeBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private String spineMap;

		public String getSpineMap() {
			return spineMap;
		}
	}

	private int live_status;
	private RoomThemeBean roomTheme;

	public int getLive_status() {
		return live_status;
	}

	public void setLive_status(int live_status) {
		this.live_status = live_status;
	}

	public RoomThemeBean getRoomTheme() {
		return roomTheme;
	}

	/** Fills a RoomInfo from a reply object whose keys are the field names. */
	public static RoomInfo fromJson(JSONObject o) {
		RoomInfo b = new RoomInfo();
		b.live_status = o.optInt("live_status");
		JSONObject theme = o.optJSONObject("roomTheme");
		if (theme != null) {
			b.roomTheme = new RoomThemeBean();
			b.roomTheme.spineMap = theme.optString("spineMap");
		}
		return b;
	}

	public static RoomInfo jsonToBean(String json) {
		try {
			return fromJson(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
