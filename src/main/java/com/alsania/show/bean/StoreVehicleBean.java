/*
 * Store vehicle bean read from a server reply by fromJson (JSON keys = field names):
 * admin_pid, descr, duration, name, pic_url, price and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class StoreVehicleBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int admin_pid;
	private String descr;
	private String duration;
	private String name;
	private String pic_url;
	private String price;
	private String remain;
	private String renew_price;

	public int getAdmin_pid() {
		return admin_pid;
	}

	public String getDescr() {
		return descr;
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

	public String getRemain() {
		return remain;
	}

	public String getRenew_price() {
		return renew_price;
	}

	/** Fills a StoreVehicleBean from a reply object whose keys are the field names. */
	public static StoreVehicleBean fromJson(JSONObject o) {
		StoreVehicleBean b = new StoreVehicleBean();
		b.admin_pid = o.optInt("admin_pid");
		b.descr = o.optString("descr");
		b.duration = o.optString("duration");
		b.name = o.optString("name");
		b.pic_url = o.optString("pic_url");
		b.price = o.optString("price");
		b.remain = o.optString("remain");
		b.renew_price = o.optString("renew_price");
		return b;
	}
}
