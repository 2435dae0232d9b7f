/*
 * Parses army search results. The parse hook forwards the stored response to the static
 * parseEmoji, which records connect, status code and message. On status 0 it maps each element of
 * the result array to a SearchArmyBean stored under searchArmy.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.SearchArmyBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSearchArmyParser extends EnBaseHttpParser {
	public GetSearchArmyParser(){
		super(2);
	}
	@Override
	protected HashMap<Object,Object> parseResponseToHashMap(){
		HashMap<Object, Object> result=null;
		if(mResponse!=null){
			result=parseEmoji(mResponse);
		}
		return result;
	}
	
	/**
	 * The string fail yields only connect=1. A missing status object returns null. A JSONException
	 * is printed and swallowed, and the partial map is returned.
	 */
	public static HashMap<Object,Object> parseEmoji(String dataString){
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
				int statuscode=Integer.parseInt(statusJson.optString("statuscode"));
				String message=statusJson.optString("message");
				result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
				result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if(statuscode==0){
					JSONObject dataJson=responseJson.optJSONObject(DATA_KEY);
					if(dataJson!=null){
						JSONArray jsonResultList=dataJson.optJSONArray("result");
						// searchArmy is left out when result is absent or empty, so callers should
						// treat a missing key as no matches.
						if(null != jsonResultList && jsonResultList.length() > 0){


							ArrayList<SearchArmyBean> answerList = new ArrayList<SearchArmyBean>();
							for (int i = 0; i < jsonResultList.length(); i++) {
								JSONObject item=jsonResultList.optJSONObject(i);
								SearchArmyBean armyBean = new SearchArmyBean();
								armyBean.setShowArmyGroupId(item.optInt("showArmyGroupId"));
								armyBean.setArmyName(item.optString("armyName"));
								armyBean.setArmyIcon(item.optString("armyIcon"));
								// JSON keys and setters differ here: badgeUrl goes to setBadge_url
								// and armyId goes to setId.
								armyBean.setBadge_url(item.optString("badgeUrl"));
								armyBean.setAppLevelBgImage(item.optString("appLevelBgImage"));
								armyBean.setLevel(item.optInt("level"));
								armyBean.setLevelNumShow(item.optInt("levelNumShow"));
								armyBean.setId(item.optInt("armyId"));
								answerList.add(armyBean);
							}
							result.put("searchArmy", answerList);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
