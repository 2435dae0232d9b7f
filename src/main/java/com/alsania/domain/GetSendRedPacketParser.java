/*
 * Parses the response of a red packet request. The parse hook forwards the stored response to
 * parseRoomManageResult, which records connect, status code and message. On status 0 it turns each
 * object of the packetGames array into a RoomManageInfo.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSendRedPacketParser extends EnBaseHttpParser{	
	public GetSendRedPacketParser(){
		super(2);
	}
	protected HashMap<Object,Object> parseResponseToHashMap(){
		HashMap<Object, Object> result=null;
		if(mResponse!=null){
			result=parseRoomManageResult(mResponse);
		}
		return result;
	}
	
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
					// The packetGames entries are stored under the manage_rooms key, and the count
					// is read from manage_room_num, so readers of this map use those keys.
					JSONArray jsonList = dataJson.optJSONArray("packetGames");
					if (jsonList != null && jsonList.length() > 0) {
						ArrayList<RoomManageInfo> roomManageInfos = new ArrayList<RoomManageInfo>();
						for (int i = 0; i < jsonList.length(); i++) {
							JSONObject item = jsonList.optJSONObject(i);
							if (item != null) {
								// Each item is turned back into a string and passed to
								// RoomManageInfo.jsonToBean. Null beans are skipped, so the list
								// may hold fewer entries than the array.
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
