/*
 * Game ticket bean read from a server reply by jsonToBean (JSON keys = field names):
 * icon, name, note, num, price.
 */
package com.alsania.domain;

import java.io.Serializable;
import org.json.JSONObject;

public class GameTicketBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String icon;
	private String name;
	private String note;
	private int num;
	private int price;

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getNote() {
		return note;
	}

	public int getNum() {
		return num;
	}

	public int getPrice() {
		return price;
	}

	/** Fills a GameTicketBean from a reply object whose keys are the field names. */
	public static GameTicketBean fromJson(JSONObject o) {
		GameTicketBean b = new GameTicketBean();
		b.icon = o.optString("icon");
		b.name = o.optString("name");
		b.note = o.optString("note");
		b.num = o.optInt("num");
		b.price = o.optInt("price");
		return b;
	}

	public static GameTicketBean jsonToBean(JSONObject json) {
		return json == null ? null : fromJson(json);
	}
}
