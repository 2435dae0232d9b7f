/*
 * Turns a JSON response listing history rooms into a HashMap for callers. parseResponseToHashMap
 * hands the stored mResponse to the static parseShowRoomList. That method records a connect flag,
 * then the server status code and message. Only when the status is 0 does it add the rooms read
 * from the data object's "historyRooms" array. Callers read the keys "connect", the two
 * NetworkConstant status keys and "rooms".
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.ShowRoomInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类为房间解析类，继承EnBaseHttpParser<br>
 * 包含{@link #parseResponseToHashMap()},{@link #parseShowRoomList(String)}方法<br>
 * {@link #parseShowRoomList(String)} 为解析房间的方法
 */
public class LatelyWatchRoomParser extends EnBaseHttpParser {

	/**
	 * 构造方法
	 */
	public LatelyWatchRoomParser() {
		super(2);
	}

	/**
	 * 数据解析,返回房间信息
	 */
	@Override
	protected HashMap<Object, Object> parseResponseToHashMap() {
		// When no response text was stored, the result is null rather than an empty map.
		if (mResponse != null) {
			return parseShowRoomList(mResponse);
		}
		return null;
	}
	/**
	 * @param result json格式的房间信息
	 * @return 返回 包含连网是否成功 状态码 消息 房间（ShowRoomInfo）列表 的HashMap
	 */
	public static HashMap<Object, Object> parseShowRoomList(String result) {
		HashMap<Object, Object> bundle = new HashMap<Object, Object>();
		// result must not be null, or equals throws. The literal "fail" yields a map holding only
		// connect = 1.
		if (result.equals("fail")) {
			bundle.put("connect", 1);
		} else {
			bundle.put("connect", 0);
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONObject status = jsonObj.optJSONObject(STATUS_KEY);
				// A response with no status object returns null, not the partly filled bundle, so
				// callers must handle null here as well.
				if (status == null) {
					return null;
				}
				// A missing or non-numeric statuscode makes parseInt throw NumberFormatException,
				// which the JSONException handler below does not catch.
				int statuscode = Integer.parseInt(status.optString("statuscode"));
				String message = status.optString("message");
				bundle.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
				bundle.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				// Only status 0 adds "rooms". If data is absent even then, the map has no "rooms"
				// key.
				if ( statuscode  == 0) {
					JSONObject data = jsonObj.optJSONObject(DATA_KEY);
					if (data != null) {
						ArrayList<ShowRoomInfo> showRoomInfos = ShowRoomInfo.json2Bean(data, "historyRooms",true);
						bundle.put("rooms", showRoomInfos);
					}
				}
			} catch (JSONException e) {
				// After a JSON error the bundle is still returned with connect = 0 and whatever
				// keys were set before the failure.
				e.printStackTrace();
			}
		}
		return bundle;
	}

}
