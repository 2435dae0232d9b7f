/*
 * Click song info read from a server reply by json2Bean (JSON keys = field names):
 * authorName, id, songName.
 */
package com.alsania.domain;

import java.io.Serializable;
import org.json.JSONObject;

public class ClickSongInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String authorName;
	private int id;
	private String songName;

	public String getAuthorName() {
		return authorName;
	}

	public int getId() {
		return id;
	}

	public String getSongName() {
		return songName;
	}

	/** Fills a ClickSongInfo from a reply object whose keys are the field names. */
	public static ClickSongInfo fromJson(JSONObject o) {
		ClickSongInfo b = new ClickSongInfo();
		b.authorName = o.optString("authorName");
		b.id = o.optInt("id");
		b.songName = o.optString("songName");
		return b;
	}

	public static ClickSongInfo json2Bean(JSONObject json) {
		return json == null ? null : fromJson(json);
	}
}
