/*
 * Parses the response listing rooms the user manages. The parse hook forwards the stored response
 * to parseRoomManageResult. That method sets connect, then the status code and message. On status
 * 0 it converts each object of manage_rooms into a RoomManageInfo and stores the total count.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRoomManageListParser extends EnBaseHttpParser{	
	public GetRoomManageListParser(){
		super(2);
	}
	protected HashMap<Object,Object> parseResponseToHashMap(){
		HashMap<Object, Object> result=null;
		if(mResponse!=null){
			result=parseRoomManageResult(mResponse);
		}
		return result;
	}
	
	/**
	 * Returns null when the status object is missing. On a JSONException it prints the trace and
	 * returns what was filled so far. manage_rooms is put only when the array has items, while
	 * manage_room_num is always put on status 0, as 0 when absent.
	 */
	public static HashMap<Object, Object> parseRoomManageResult(String  dataString) {
		HashMap<Object, Object> result = new HashMap<Object, Object>();
		if(dataString.equals("fail")){//网络问题
			result.put("connect", 1);
		}else{
			result.put("connect", 0);
			try {
				JSONObject responseJson=new JSONObject(dataString);

				JSONObject statusJson=responseJson.optJSONObject(STATUS_KEY);
				if(statusJson==null){
					return null;
				}
				int statuscode=Integer.parseInt(statusJson.optString("statuscode"));
				String message=statusJson.optString("message");
				result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
				result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if(statuscode==0){
					JSONObject dataJson=responseJson.optJSONObject(DATA_KEY);
					if(dataJson==null){
						dataJson=new JSONObject();
					}
					JSONArray jsonList = dataJson.optJSONArray("manage_rooms");
					if (jsonList != null && jsonList.length() > 0) {
						ArrayList<RoomManageInfo> roomManageInfos = new ArrayList<RoomManageInfo>();
						for (int i = 0; i < jsonList.length(); i++) {
							JSONObject item = jsonList.optJSONObject(i);
							if (item != null) {
								// Each item is turned back into a string for
								// RoomManageInfo.jsonToBean, and null results are dropped, so the
								// list can be shorter than the array.
								RoomManageInfo bean = RoomManageInfo.jsonToBean(item.toString());
								if (bean != null) {
									roomManageInfos.add(bean);
								}
							}
						}
						result.put("manage_rooms", roomManageInfos);
					}
					result.put("manage_room_num", dataJson.optInt("manage_room_num"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
