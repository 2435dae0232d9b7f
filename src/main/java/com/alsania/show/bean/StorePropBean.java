/*
 * Store prop bean read from a server reply by fromJson (JSON keys = field names):
 * admin_pid, desc, duration, name, pic_url, price and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class StorePropBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int admin_pid;
	private String desc;
	private String duration;
	private String name;
	private String pic_url;
	private String price;
	private String renew_price;
	private String unit;

	public int getAdmin_pid() {
		return admin_pid;
	}

	public String getDesc() {
		return desc;
	}

	public String getDuration() {
		return duration;
	}

	public String getName() {
		return name;
	}

	public String getPic_url() {
		return pic_url;
	}

	public String getPrice() {
		return price;
	}

	public String getRenew_price() {
		return renew_price;
	}

	public String getUnit() {
		return unit;
	}

	/** Fills a StorePropBean from a reply object whose keys are the field names. */
	public static StorePropBean fromJson(JSONObject o) {
		StorePropBean b = new StorePropBean();
		b.admin_pid = o.optInt("admin_pid");
		b.desc = o.optString("desc");
		b.duration = o.optString("duration");
		b.name = o.optString("name");
		b.pic_url = o.optString("pic_url");
		b.price = o.optString("price");
		b.renew_price = o.optString("renew_price");
		b.unit = o.optString("unit");
		return b;
	}
}
