/*
 * Extends UserInfo with location text, coordinates and a distance for a nearby-user list.
 * jsonToNearByUser reads one JSON object and fills the inherited uid, gender, avatar and username
 * through UserInfo setters, along with this class's own fields.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述:附近用户出现在列表里的数据
 * ==========================================================================
 */
public class NearByUser extends UserInfo {
	private String location;// 地点信息
	/**
	 * The field and its accessors are spelled longtitude, while the JSON key read for it is
	 * "longitude".
	 */
	private double longtitude;// 经度
	private double latitude;// 纬度
	private String distance;// 距离

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * A null response gives null. uid, gender, longitude and latitude fall back to 0 when
	 * missing, empty or non-numeric.
	 */
	public static NearByUser jsonToNearByUser(String response) {
		NearByUser nearUser = null;
		if (response != null) {
			nearUser = new NearByUser();
			try {
				JSONObject jsonObj = new JSONObject(response);
				nearUser.setUid(jsonObj.optInt("uid", 0));
				nearUser.setGender(jsonObj.optInt("gender", 0));
				nearUser.setAvatar(jsonObj.optString("avatar"));
				nearUser.setUsername(jsonObj.optString("username"));
				nearUser.setLongtitude(jsonObj.optDouble("longitude", 0));
				nearUser.setLatitude(jsonObj.optDouble("latitude", 0));
				nearUser.setLocation(jsonObj.optString("location"));
				// distance is set only when the key is present and not JSON null, otherwise it
				// stays null. It is kept as text exactly as sent.
				if(!jsonObj.isNull("distance")){
					nearUser.setDistance(jsonObj.optString("distance"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return nearUser;
	}
}
