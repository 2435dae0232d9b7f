/*
 * Holds one activity and its partner list, built from JSON by jsonToActivityInfo. Several JSON
 * keys land in differently named fields, and the media limit fields such as has_photo and
 * max_video_num are public and written directly while the rest go through setters. Returns null
 * only for a null string; malformed JSON yields an instance with default fields.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TheActivityInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	private int aid;
	private int status;
	private String title;
	private int actionid;
	private String posterimage;
	private String rules;
	private List<FriendInfo> partners;
	private int joinflag;
	private int jointype;
    private String noActivityUrl;
	public int has_video;
	public int has_photo;
	public int max_video_duration;
	public int min_video_num;
	public int max_video_num;
	public int min_photo_num;
	public int max_photo_num;

	public int getJointype() {
		return jointype;
	}

	public void setJointype(int jointype) {
		this.jointype = jointype;
	}

	public static TheActivityInfo jsonToActivityInfo(String value) {
		TheActivityInfo info = null;
		if (value != null) {
			info = new TheActivityInfo();
			try {
				JSONObject jb = new JSONObject(value);
				info.setAid(jb.optInt("aid"));
				info.setStatus(jb.optInt("status"));
				info.setTitle(jb.optString("title"));
				// The joinid key fills actionid, image fills posterimage and ruleurl fills rules.
				info.setActionid(jb.optInt("joinid"));
				info.setPosterimage(jb.optString("image"));
				info.setRules(jb.optString("ruleurl"));
				info.setJoinflag(jb.optInt("joinflag"));
				info.setJointype(jb.optInt("jointype"));
				info.has_photo = jb.optInt("has_photo");
				info.has_video = jb.optInt("has_video");
				info.max_photo_num = jb.optInt("max_photo_num");
				info.max_video_duration = jb.optInt("max_video_duration");
				info.max_video_num = jb.optInt("max_video_num");
				info.min_video_num = jb.optInt("min_video_num");
				info.min_photo_num = jb.optInt("min_photo_num");
                // noActivityUrl stays null when the key is absent or JSON null, instead of
                // becoming the empty string optString would give.
                if (!jb.isNull("no_act_detail"))
                    info.setNoActivityUrl(jb.optString("no_act_detail"));
				JSONArray js = null;
				// partners stays null when partner is absent or JSON null; if it is present but
				// not an array the list is set empty, and otherwise elements that are not
				// objects are skipped.
				if (!jb.isNull("partner")) {
					List<FriendInfo> friendInfos = new ArrayList<FriendInfo>();
					js = jb.optJSONArray("partner");
					if (js != null) {
						for (int i = 0; i < (js).length(); i++) {
							JSONObject temp = js.optJSONObject(i);
							if (temp != null) {
								FriendInfo friendInfo = new FriendInfo();
								friendInfo.setUid(temp.optInt("uid"));
								// nickname and winner_image are set only when present and
								// non-null, so those FriendInfo fields otherwise keep their
								// starting values.
								if (!temp.isNull("nickname")) {
									friendInfo.setUsername(temp
											.optString("nickname"));
								}
								// avatar is always set, becoming an empty string when the key is
								// missing.
								friendInfo.setAvatar(temp.optString("avatar"));
								if (!temp.isNull("winner_image")){
									friendInfo.setWinnerImage(temp.optString("winner_image"));
								}
								friendInfos.add(friendInfo);
							}
						}
					}
					info.setPartners(friendInfos);
				}
			} catch (JSONException e) {
				// Only the JSONObject constructor throws JSONException, so reaching here means
				// nothing was copied and every field is at its default.
				e.printStackTrace();
			}

		}
		return info;
	}

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getActionid() {
		return actionid;
	}

	public void setActionid(int actionid) {
		this.actionid = actionid;
	}

	public String getPosterimage() {
		return posterimage;
	}

	public void setPosterimage(String posterimage) {
		this.posterimage = posterimage;
	}

	public String getRules() {
		return rules;
	}

	public void setRules(String rules) {
		this.rules = rules;
	}

	public List<FriendInfo> getPartners() {
		return partners;
	}

	public void setPartners(List<FriendInfo> partners) {
		this.partners = partners;
	}

	public int getJoinflag() {
		return joinflag;
	}

	public void setJoinflag(int joinflag) {
		this.joinflag = joinflag;
	}

    public String getNoActivityUrl() {
        return noActivityUrl;
    }

    public void setNoActivityUrl(String noActivityUrl) {
        this.noActivityUrl = noActivityUrl;
    }
}
