/*
 * Game grade info read from a server reply by json2Bean (JSON keys = field names):
 * code, levelName, luaName, miniLevel, newZipUrl, showselfKey and more.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import org.json.JSONObject;

public class GameGradeInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String levelName;
	private String luaName;
	private int miniLevel;
	private String newZipUrl;
	private String showselfKey;
	private String showselfSign;
	private String url;
	private int version;

	public void setCode(int code) {
		this.code = code;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public void setLuaName(String luaName) {
		this.luaName = luaName;
	}

	public void setMiniLevel(int miniLevel) {
		this.miniLevel = miniLevel;
	}

	public void setNewZipUrl(String newZipUrl) {
		this.newZipUrl = newZipUrl;
	}

	public void setShowselfKey(String showselfKey) {
		this.showselfKey = showselfKey;
	}

	public void setShowselfSign(String showselfSign) {
		this.showselfSign = showselfSign;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/** Fills a GameGradeInfo from a reply object whose keys are the field names. */
	public static GameGradeInfo fromJson(JSONObject o) {
		GameGradeInfo b = new GameGradeInfo();
		b.code = o.optInt("code");
		b.levelName = o.optString("levelName");
		b.luaName = o.optString("luaName");
		b.miniLevel = o.optInt("miniLevel");
		b.newZipUrl = o.optString("newZipUrl");
		b.showselfKey = o.optString("showselfKey");
		b.showselfSign = o.optString("showselfSign");
		b.url = o.optString("url");
		b.version = o.optInt("version");
		return b;
	}


	/** The bean of the object under key in o, or null when there is none. */
	public static GameGradeInfo json2Bean(JSONObject o, String key) {
		JSONObject obj = o == null ? null : o.optJSONObject(key);
		return obj == null ? null : fromJson(obj);
	}
}
