/*
 * Parses a user's room profile response into a YJUserInfo plus side entries. The parse hook
 * forwards the stored response to parseFansConsumResult, which records connect, status code and
 * message. On status 0 with a data object, it copies the profile fields into one YJUserInfo stored
 * under userInfo. Medal strings and the CLOTHES value of currentProp go into the map separately,
 * not onto the bean.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRoomProfileParser extends EnBaseHttpParser{	
	public GetRoomProfileParser(){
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
				if(statusJson==null){
					return null;
				}
				// Unlike the sibling parsers, the code is read with optInt, so a missing
				// statuscode becomes 0 and takes the data path.
				int statuscode=statusJson.optInt("statuscode");
				String message=statusJson.optString("message");
				result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
				result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if(statuscode==0){
					JSONObject dataJson=responseJson.optJSONObject(DATA_KEY);
					if(dataJson!=null){
						YJUserInfo userInfo = new YJUserInfo();
						// uid, relation and role are assigned to fields directly, while the rest
						// go through setters; wealthValue and oldRankBeauty are read with optLong.
						userInfo.uid = dataJson.optInt("uid");
						userInfo.setShowid(dataJson.optInt("showid"));
						userInfo.setAvatar(dataJson.optString("avatar"));
						userInfo.setThumbAvatar(dataJson.optString("thumbAvatar"));
						userInfo.setNickname(dataJson.optString("nickname"));
						userInfo.setGender(dataJson.optInt("gender"));
						userInfo.setProvince(dataJson.optString("province"));
						userInfo.setIntro(dataJson.optString("intro"));
						userInfo.relation = dataJson.optInt("relation");
						userInfo.setLevelUrl(dataJson.optString("levelUrl"));
						userInfo.role = dataJson.optInt("role");
						userInfo.setFollowings(dataJson.optInt("followings"));
						userInfo.setFollowers(dataJson.optInt("followers"));
						userInfo.setWards(dataJson.optInt("wards"));
						userInfo.setManagers(dataJson.optInt("managers"));
						userInfo.setWealthValue(dataJson.optLong("wealthValue"));
						userInfo.setOldRankBeauty(dataJson.optLong("oldRankBeauty"));
						userInfo.setSpecialName(dataJson.optString("specialName"));

						JSONArray medalArrary = dataJson.optJSONArray("medals");
						// medals is put whenever the array exists, even when it is empty, unlike
						// the optional list entries in the other parsers. Each element is taken
						// with optString.
						if (medalArrary != null) {
							ArrayList<String> medals = new ArrayList<String>();
							for (int i = 0; i < medalArrary.length(); i++) {
								medals.add(medalArrary.optString(i));
							}
							result.put("medals", medals);
						}
						userInfo.setAnonymousUser(dataJson.optBoolean("anonymousUser"));
						JSONObject currentPropData = dataJson.optJSONObject("currentProp");
						// Only the CLOTHES value of currentProp is kept, as a string, and only
						// when currentProp is present.
						if (currentPropData != null) {
							result.put("CLOTHES", currentPropData.optString("CLOTHES"));
						}
						result.put("userInfo", userInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
