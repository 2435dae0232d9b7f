/*
 * Anchor bean read from a server reply by fromJson (JSON keys = field names):
 * anchor_avatar, anchor_gander, anchor_nickname, anchor_uid, greetings, media_url and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class AnchorBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String anchor_avatar;
	private int anchor_gander;
	private String anchor_nickname;
	private int anchor_uid;
	private String greetings;
	private String media_url;
	private int showId;

	public String getAnchor_avatar() {
		return anchor_avatar;
	}

	public int getAnchor_gander() {
		return anchor_gander;
	}

	public void setAnchor_gander(int anchor_gander) {
		this.anchor_gander = anchor_gander;
	}

	public String getAnchor_nickname() {
		return anchor_nickname;
	}

	public void setAnchor_nickname(String anchor_nickname) {
		this.anchor_nickname = anchor_nickname;
	}

	public int getAnchor_uid() {
		return anchor_uid;
	}

	public String getGreetings() {
		return greetings;
	}

	public void setGreetings(String greetings) {
		this.greetings = greetings;
	}

	public String getMedia_url() {
		return media_url;
	}

	public int getShowId() {
		return showId;
	}

	/** Fills a AnchorBean from a reply object whose keys are the field names. */
	public static AnchorBean fromJson(JSONObject o) {
		AnchorBean b = new AnchorBean();
		b.anchor_avatar = o.optString("anchor_avatar");
		b.anchor_gander = o.optInt("anchor_gander");
		b.anchor_nickname = o.optString("anchor_nickname");
		b.anchor_uid = o.optInt("anchor_uid");
		b.greetings = o.optString("greetings");
		b.media_url = o.optString("media_url");
		b.showId = o.optInt("showId");
		return b;
	}
}
