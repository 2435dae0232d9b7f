/*
 * Groups recommended rooms under a date label; its static jsonToBean turns a JSON array of room
 * objects into RecommendAnchorInfo items in array order.
 */
package com.alsania.domain;

import com.alsania.show.bean.RecommendAnchorInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryRecordBean implements Serializable {
	private String date;
	private List<RecommendAnchorInfo> rooms;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<RecommendAnchorInfo> getRooms() {
		return rooms;
	}

	public void setRooms(List<RecommendAnchorInfo> rooms) {
		this.rooms = rooms;
	}

	/**
	 * 主播详情model转换请调用此方法
	 * 
	 * @param array
	 * @return
	 */
public static ArrayList<RecommendAnchorInfo> jsonToBean(JSONArray array){
	// Always returns a list: a null array gives an empty one.
	ArrayList<RecommendAnchorInfo> data=new ArrayList<RecommendAnchorInfo>();
	
	if(array!=null){
		for(int i=0;i<array.length();i++){
			RecommendAnchorInfo anchor;
			JSONObject jo;
			try {
				anchor = new RecommendAnchorInfo();
				// optJSONObject returns null for an entry that is not an object; the next call
				// then throws, the catch below skips that entry and the loop goes on, so the
				// result may be shorter than the array.
				jo = array.optJSONObject(i);
				anchor.setAvatar(jo.optString("avatar"));
				anchor.setNickname(jo.optString("nickname"));
				// roomid, grade, live_status, member_num, replay_id, visit_count and relation are
				// read as ints, end_dt as a long, the rest as strings; absent keys give 0 or "".
				anchor.setRoomid(jo.optInt("roomid"));
				anchor.setShowid(jo.optString("showid"));
				
				anchor.setVerified(jo.optString("verified"));
				anchor.setLocation(jo.optString("location"));
				anchor.setUid(jo.optString("uid"));

				anchor.setGender(jo.optString("gender"));
				anchor.setGreeting(jo.optString("greeting"));
				anchor.setGrade(jo.optInt("grade"));
				anchor.setLevel_url(jo.optString("level_url"));
				anchor.setLive_status(jo.optInt("live_status"));
				anchor.setMember_num(jo.optInt("member_num"));
				anchor.setShow_duration(jo.optString("show_duration"));
				anchor.setBig_avatar(jo.optString("big_avatar"));
				anchor.setReplay_id(jo.optInt("replay_id"));
				anchor.setVerified_reason(jo.optString("verified_reason"));
				anchor.setVisit_count(jo.optInt("visit_count"));
				anchor.setEnd_dt(jo.optLong("end_dt"));
				anchor.setIntro(jo.optString("intro"));
				anchor.setRelation(jo.optInt("relation"));
				
				data.add(anchor);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	return data;
}
}
