/*
 * Click song info read from a server reply by json2Bean, the data object's "entities" list
 * (JSON keys = field names): authorName, id, songName.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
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

	/** The room's songs: the parser hands the whole data object, the songs list under it. */
	public static ArrayList<ClickSongInfo> json2Bean(JSONObject json) {
		ArrayList<ClickSongInfo> list = new ArrayList<>();
		JSONArray a = json == null ? null : json.optJSONArray("entities");
		for (int i = 0; a != null && i < a.length(); i++) list.add(fromJson(a.optJSONObject(i)));
		return list;
	}
}
