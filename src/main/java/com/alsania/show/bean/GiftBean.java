/*
 * A gift of the room or chat gift panel, kept under its tab tag. fromJson reads the keys that the
 * chat library's twin SJChatGiftBean reads (giftid, gift_num, subcategory, name, price, pic_url, note, ...).
 */
package com.alsania.show.bean;

import gift.bean.SJChatGiftBean;
import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public class GiftBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String animType;
	private int giftNum;
	private String id;
	private String name;
	private String note;
	private String picName;
	private String pic_url;
	private String price;
	private int state;
	private String tag;
	private int type;

	public void setAnimType(String animType) {
		this.animType = animType;
	}

	public int getGiftNum() {
		return giftNum;
	}

	public void setGiftNum(int giftNum) {
		this.giftNum = giftNum;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getType() {
		return type;
	}

	/** Fills a GiftBean from a reply object whose keys are the field names. */
	public static GiftBean fromJson(JSONObject o) {
		GiftBean b = new GiftBean();
		b.animType = o.optString("animType");
		b.giftNum = o.optInt("gift_num");
		b.id = o.optString("giftid");
		b.name = o.optString("name");
		b.note = o.optString("note");
		b.picName = o.optString("picName");
		b.pic_url = o.optString("pic_url");
		b.price = o.optString("price");
		b.state = o.optInt("state");
		b.tag = o.optString("tag");
		b.type = o.optInt("subcategory");
		return b;
	}


	/** The gift of one gift_list entry, kept under its tag. */
	public static GiftBean jsonToBean(String tag, JSONObject o) {
		GiftBean b = fromJson(o);
		b.tag = tag;
		return b;
	}


	/** The bag's gifts as the chat library's gift beans. */
	public static ArrayList<SJChatGiftBean> jsonToSJBean(JSONArray arr) {
		return SJChatGiftBean.jsonToArrayList(arr);
	}
}
