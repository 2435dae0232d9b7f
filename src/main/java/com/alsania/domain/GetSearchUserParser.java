/*
 * Parses user search results. The parse hook forwards the stored response to
 * parseFansConsumResult, which records connect, status code and message. On status 0 it converts
 * the members array through SearchUserInfo.json2Bean.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSearchUserParser extends EnBaseHttpParser{	
	public GetSearchUserParser(){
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
				// Returning null here means callers see no connect flag when the status object is
				// missing.
				if(statusJson==null){
					return null;
				}
				int statuscode=Integer.parseInt(statusJson.optString("statuscode"));
				String message=statusJson.optString("message");
				result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
				result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if(statuscode==0){
					JSONObject dataJson=responseJson.optJSONObject(DATA_KEY);
					// members is put only when the data object has that key, while is_next is put
					// on every status-0 reply, as 0 when absent.
					if(dataJson.has("members")){
						result.put("members", SearchUserInfo.json2Bean(dataJson, "members"));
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
