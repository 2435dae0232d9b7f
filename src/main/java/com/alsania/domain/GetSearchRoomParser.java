/*
 * Parses room search results. The parse hook forwards the stored response to
 * parseFansConsumResult, which records connect, status code and message. On status 0 it converts
 * the rooms array through SearchUserInfo.json2Bean.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSearchRoomParser extends EnBaseHttpParser{	
	public GetSearchRoomParser(){
		super(2);
	}
	protected HashMap<Object,Object> parseResponseToHashMap(){
		HashMap<Object, Object> result=null;
		if(mResponse!=null){
			result=parseFansConsumResult(mResponse);
		}
		return result;
	}
	
	public static HashMap<Object,Object> parseFansConsumResult(String  dataString){
		HashMap<Object, Object> result =new HashMap<Object, Object>();
		if(dataString.equals("fail")){//网络问题
			result.put("connect", 1);
		}else{
			result.put("connect", 0);
			try {
				JSONObject responseJson=new JSONObject(dataString);
				JSONObject statusJson=responseJson.optJSONObject(STATUS_KEY);
				// No status object means null is returned, so the connect flag is lost as well.
				if(statusJson==null){
					return null;
				}
				int statuscode=Integer.parseInt(statusJson.optString("statuscode"));
				String message=statusJson.optString("message");
				result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
				result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if(statuscode==0){
					JSONObject dataJson=responseJson.optJSONObject(DATA_KEY);
					// Rooms are stored under the key members, not rooms. is_next is put on every
					// status-0 reply, as 0 when absent.
					if(dataJson.has("rooms")){
						result.put("members", SearchUserInfo.json2Bean(dataJson, "rooms"));
					}
					result.put("is_next", dataJson.optInt("is_next"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
