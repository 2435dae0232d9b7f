/*
 * Turns a medal-list response into a key/value map for the shared parser base.
 * parseResponseToHashMap hands the raw mResponse to parseBoardTagResult, which does three things:
 * it records whether the request failed, copies the status code and message, and on status 0
 * builds the user and anchor medal lists. The type passed to the constructor decides whether the
 * level fields are copied too, so one class serves both response shapes.
 */
package com.alsania.domain;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.AnchorMedal;
import com.alsania.show.bean.UserMedal;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserMedalParser extends EnBaseHttpParser{
	/**
	 * Only the value 1 adds the level, show-limit and level URL keys; any other value yields just
	 * the medal lists.
	 */
	private int mType;// 1--额外解析等级相关字段

	public GetUserMedalParser(int type) {
		super(2);
		mType=type;
	}

	@Override
	protected HashMap<Object, Object> parseResponseToHashMap() {
		// A null response gives a null map rather than an empty one, so callers must check for
		// null before reading "connect".
		if (mResponse != null) {
			return parseBoardTagResult(mResponse);
		}
		return null;
	}

	private HashMap<Object, Object> parseBoardTagResult(String jString) {
		HashMap<Object, Object> result = new HashMap<Object, Object>();
		// The literal response "fail" is reported as connect 1 with no status keys; every other
		// response gets connect 0 and is parsed as JSON.
		if (jString.equals("fail")) {
			result.put("connect", 1);
		} else {
			result.put("connect", 0);
			try {
				JSONObject jBean = new JSONObject(jString);

				JSONObject jStatus = null;// 取出statusobject
				jStatus = jBean.optJSONObject(STATUS_KEY);
				// Without a status object the method returns null, so the "connect" entry already
				// put is not seen by the caller.
				if (jStatus == null) {
					return null;
				}
				// statuscode must hold a decimal integer: optString yields "" when the key is
				// absent, and Integer.parseInt then throws NumberFormatException, which is not a
				// JSONException and leaves this method.
				int statusCode = Integer
						.parseInt(jStatus.optString("statuscode"));
				String message = jStatus.optString("message");
				result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY,
						statusCode);
				result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					JSONObject jobj=jBean.optJSONObject(DATA_KEY);
					ArrayList<UserMedal> user_list=null;
					ArrayList<AnchorMedal> anchor_list=null;
					JSONArray jUser;
					JSONArray jAnchor;
					if(mType==1){
					
						result.put("level", jobj.optInt("level"));
						result.put("can_show", jobj.optInt("can_show"));
						result.put("user_max_show", jobj.optInt("user_max_show"));
						result.put("user_level", jobj.optInt("user_level"));
						result.put("anchor_max_show", jobj.optInt("anchor_max_show"));
						result.put("anchor_level", jobj.optInt("anchor_level"));
						
						result.put("user_level_url", jobj.optString("user_level_url"));
					    result.put("anchor_level_url", jobj.optString("anchor_level_url"));
					    

					}
					

					    jUser = jobj.optJSONArray("userMedal");
						jAnchor=jobj.optJSONArray("anchorMedal");
						user_list=new ArrayList<UserMedal>();
						// medal_user is put only when the array has at least one entry, so an
						// absent key means no user medals; the same holds for medal_anchor below,
						// and each entry copies the same nine fields.
						if (jUser != null && jUser.length() > 0) {
							for (int i = 0; i < jUser.length(); i++) {
								JSONObject jo=jUser.optJSONObject(i);
								UserMedal userMedal=new UserMedal();
								userMedal.setMedalId(jo.optInt("medalId"));
								userMedal.setMedalName(jo.optString("medalName"));
								userMedal.setIndate(jo.optInt("indate"));
								userMedal.setDisplayOrder(jo.optInt("displayOrder"));
								userMedal.setMedalUrl(jo.optString("medalUrl"));
								userMedal.setStatus(jo.optInt("status"));
								userMedal.setExpire(jo.optInt("expire"));
								userMedal.setDesc(jo.optString("desc"));
								userMedal.setIsShow(jo.optInt("isShow"));
								user_list.add(userMedal);
								
							}
							result.put("medal_user", user_list);
					
						}
					anchor_list=new ArrayList<AnchorMedal>(); 
					if(jAnchor != null && jAnchor.length()>0){
							for (int i = 0; i < jAnchor.length(); i++) {
								JSONObject jo=jAnchor.optJSONObject(i);
								AnchorMedal anchorMedal=new AnchorMedal();
								anchorMedal.setMedalId(jo.optInt("medalId"));
								anchorMedal.setMedalName(jo.optString("medalName"));
								anchorMedal.setIndate(jo.optInt("indate"));
								anchorMedal.setDisplayOrder(jo.optInt("displayOrder"));
								anchorMedal.setMedalUrl(jo.optString("medalUrl"));
								anchorMedal.setStatus(jo.optInt("status"));
								anchorMedal.setExpire(jo.optInt("expire"));
								anchorMedal.setDesc(jo.optString("desc"));
								anchorMedal.setIsShow(jo.optInt("isShow"));
								anchor_list.add(anchorMedal);
								
							}
							result.put("medal_anchor", anchor_list);
		
					}
					
					
					
				}
			} catch (JSONException e) {
				// Only the JSONObject constructor can throw JSONException here, since the opt
				// calls do not; the map then holds just connect 0.
				e.printStackTrace();
			}
		}
		return result;
	}

}
