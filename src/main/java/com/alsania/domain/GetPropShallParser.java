/*
 * Turns the raw text of a response into a HashMap of typed results for a screen listing medals,
 * props, VIP entries and managed rooms. The inherited parse hook hands the stored response to the
 * static parseEmoji. parseEmoji always records a connect flag, then the status code and message.
 * Only for status 0 does it fill in the lists and level fields from the data object. Each JSON
 * array becomes an ArrayList of MedalListBean or PropShallBean under its own key. A key is left
 * out entirely when its array is missing or empty, so callers must test for absent keys rather
 * than for empty lists.
 */
package com.alsania.domain;

import chat.Emoji.SJEmoji.bean.EmojiBean;

import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.MedalListBean;
import com.alsania.show.bean.PropShallBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPropShallParser extends EnBaseHttpParser{	
	public GetPropShallParser(){
		super(2);
	}
	/**
	 * Called by the base parser; returns null when no response text was stored, otherwise whatever
	 * parseEmoji builds.
	 */
	protected HashMap<Object,Object> parseResponseToHashMap(){
		HashMap<Object, Object> result=null;
		if(mResponse!=null){
			result=parseEmoji(mResponse);
		}
		return result;
	}
	
	/**
	 * The string fail yields only connect=1; any other text yields connect=0 plus status entries.
	 * Returns null, dropping connect too, when the JSON has no status object. A JSONException from
	 * malformed text is printed and the partly filled map is returned, so unparseable text gives a
	 * map holding only connect=0.
	 */
	public static HashMap<Object,Object> parseEmoji(String dataString){
		HashMap<Object, Object> result =new HashMap<Object, Object>();
		if(dataString.equals("fail")){//网络问题
			// No status code is put in this branch, so callers must check connect before reading
			// the status key.
			result.put("connect", 1);
		}else{
			result.put("connect", 0);
			try {
				JSONObject responseJson=new JSONObject(dataString);
				JSONObject statusJson=responseJson.optJSONObject(STATUS_KEY);
				if(statusJson==null){
					return null;
				}
				// The code is read as text and then converted, so both "0" and 0 in the JSON give
				// 0.
				int statuscode=Integer.parseInt(statusJson.optString("statuscode"));
				String message=statusJson.optString("message");
				result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
				result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				// Any non-zero code leaves the map with just connect, code and message.
				if(statuscode==0){
					JSONObject dataJson=responseJson.optJSONObject(DATA_KEY);
					if(dataJson!=null){
						// jsonList is reused for every array below; each block reassigns it before
						// testing it.
						JSONArray jsonList=null;
						// ward_switch is put whenever a data object exists, as 0 when absent,
						// since optInt returns 0 for missing keys.
						result.put("ward_switch", dataJson.optInt("ward_switch"));
						jsonList=dataJson.optJSONArray("anchor_medal");
						if(null != jsonList && jsonList.length() > 0){
							// Anchor and user medals share MedalListBean and the same six fields;
							// only the source array and the result key differ.
							ArrayList<MedalListBean> anchorMedal = new ArrayList<MedalListBean>();
							for (int i = 0; i < jsonList.length(); i++) {
								JSONObject item=jsonList.optJSONObject(i);
								MedalListBean medal = new MedalListBean();
								medal.setDesc(item.optString("desc"));
								medal.setMedal_url(item.optString("medal_url"));
								medal.setValidity(item.optInt("validity"));
								medal.setIs_use(item.optInt("is_use"));
								medal.setMedal_id(item.optInt("medal_id"));
								medal.setStatus(item.optInt("status"));
								anchorMedal.add(medal);
							}
							result.put("anchor_medal", anchorMedal);
						}
						jsonList=dataJson.optJSONArray("user_medal");
						if(null != jsonList && jsonList.length() > 0){
							ArrayList<MedalListBean> userMedal = new ArrayList<MedalListBean>();
							for (int i = 0; i < jsonList.length(); i++) {
								JSONObject item=jsonList.optJSONObject(i);
								MedalListBean medal = new MedalListBean();
								medal.setDesc(item.optString("desc"));
								medal.setMedal_url(item.optString("medal_url"));
								medal.setValidity(item.optInt("validity"));
								medal.setIs_use(item.optInt("is_use"));
								medal.setMedal_id(item.optInt("medal_id"));
								medal.setStatus(item.optInt("status"));
								userMedal.add(medal);
							}
							result.put("user_medal", userMedal);
						}
						jsonList=dataJson.optJSONArray("ward_props");
						if(null != jsonList && jsonList.length() > 0){
							// Ward props carry anchor details: the JSON name t_nickname feeds
							// setAnchor_nickname and t_avatar feeds setAvatar, so JSON names and
							// bean names differ.
							ArrayList<PropShallBean> wardPropsList = new ArrayList<PropShallBean>();
							for (int i = 0; i < jsonList.length(); i++) {
								JSONObject item=jsonList.optJSONObject(i);
								PropShallBean prop = new PropShallBean();
								prop.setAdmin_pid(item.optInt("admin_pid"));
								prop.setPrice(item.optInt("price"));
								prop.setName(item.optString("name"));
								prop.setPic_url(item.optString("pic_url"));
								prop.setAnchor_avatar(item.optString("anchor_avatar"));
								prop.setDuration(item.optString("duration"));
								prop.setDesc(item.optString("desc"));
								prop.setRemain(item.optInt("remain"));
								prop.setRoomid(item.optInt("roomid"));
								prop.setFuid(item.optInt("fuid"));
								prop.setRenew_pid(item.optInt("renew_pid"));
								prop.setRenew_price(item.optInt("renew_price"));
								prop.setAnchor_nickname(item.optString("t_nickname"));
								prop.setSmall_url(item.optString("small_url"));
								prop.setAvatar(item.optString("t_avatar"));
								prop.setBigAvatar(item.optString("big_avatar"));
								wardPropsList.add(prop);
							}
							result.put("wardPropsBean", wardPropsList);
						}
						jsonList=dataJson.optJSONArray("vehicle_props");
						if(null != jsonList && jsonList.length() > 0){
							// Vehicle props reuse PropShallBean but set status instead of the
							// room, fuid and anchor fields used for ward props. Fields that are
							// not set keep the bean's defaults.
							ArrayList<PropShallBean> vehiclePropsList = new ArrayList<PropShallBean>();
							for (int i = 0; i < jsonList.length(); i++) {
								JSONObject item=jsonList.optJSONObject(i);
								PropShallBean prop = new PropShallBean();
								prop.setAdmin_pid(item.optInt("admin_pid"));
								prop.setPrice(item.optInt("price"));
								prop.setName(item.optString("name"));
								prop.setPic_url(item.optString("pic_url"));
								prop.setDuration(item.optString("duration"));
								prop.setDesc(item.optString("desc"));
								prop.setRemain(item.optInt("remain"));
								prop.setStatus(item.optInt("status"));
								prop.setRenew_pid(item.optInt("renew_pid"));
								prop.setRenew_price(item.optInt("renew_price"));
								prop.setAvatar(item.optString("t_avatar"));
								prop.setBigAvatar(item.optString("big_avatar"));
								vehiclePropsList.add(prop);
							}
							result.put("vehiclePropsBean", vehiclePropsList);
						}
						jsonList=dataJson.optJSONArray("luck_number_props");
						if(null != jsonList && jsonList.length() > 0){
							// luck_number is read with optString, so it is stored as text rather
							// than as an int.
							ArrayList<PropShallBean> luckNumberPropsList = new ArrayList<PropShallBean>();
							for (int i = 0; i < jsonList.length(); i++) {
								JSONObject item=jsonList.optJSONObject(i);
								PropShallBean prop = new PropShallBean();
								prop.setAdmin_pid(item.optInt("admin_pid"));
								prop.setPrice(item.optInt("price"));
								prop.setName(item.optString("name"));
								prop.setLuck_number(item.optString("luck_number"));
								prop.setDuration(item.optString("duration"));
								prop.setDesc(item.optString("desc"));
								prop.setRemain(item.optInt("remain"));
								prop.setStatus(item.optInt("status"));
								prop.setRenew_pid(item.optInt("renew_pid"));
								prop.setRenew_price(item.optInt("renew_price"));
								luckNumberPropsList.add(prop);
							}
							result.put("luckNumberPropsBean", luckNumberPropsList);
						}
						jsonList=dataJson.optJSONArray("vips");
						if(null != jsonList && jsonList.length() > 0){
							// VIP entries use productid and left instead of admin_pid and remain,
							// and vip_url is stored through setV_url.
							ArrayList<PropShallBean> vipPropsList = new ArrayList<PropShallBean>();
							for (int i = 0; i < jsonList.length(); i++) {
								JSONObject item=jsonList.optJSONObject(i);
								PropShallBean prop = new PropShallBean();
								prop.setName(item.optString("name"));
								prop.setProductid(item.optInt("productid"));
								prop.setLeft(item.optInt("left"));
								prop.setVip(item.optInt("vip"));
								prop.setPrice(item.optInt("price"));
								prop.setV_url(item.optString("vip_url"));
								prop.setRenew_pid(item.optInt("renew_pid"));
								prop.setRenew_price(item.optInt("renew_price"));
								vipPropsList.add(prop);
							}
							result.put("vipPropsBean", vipPropsList);
						}
						jsonList=dataJson.optJSONArray("manage_rooms");
						if(null != jsonList && jsonList.length() > 0){
							// Managed-room entries fill only nickname, roomid, level_url and
							// avatar; every other bean field keeps its default.
							ArrayList<PropShallBean> manageRoomsList = new ArrayList<PropShallBean>();
							for (int i = 0; i < jsonList.length(); i++) {
								JSONObject item=jsonList.optJSONObject(i);
								PropShallBean prop = new PropShallBean();
								prop.setNickname(item.optString("nickname"));
								prop.setRoomid(item.optInt("roomid"));
								prop.setLevel_url(item.optInt("level_url"));
								prop.setAvatar(item.optString("avatar"));
								manageRoomsList.add(prop);
							}
							result.put("manageRoomsBean", manageRoomsList);
						}
						// shall_privilege_switch arrives as one comma-separated string, so "1,0,1"
						// becomes the list [1, 0, 1]. optString gives an empty string for a
						// missing key, so the list is put only when the value is non-empty.
						ArrayList<Integer> listsri = new ArrayList<Integer>();
						String privilege_switch=dataJson.optString("shall_privilege_switch");
						if(!"".equals(privilege_switch) && null != privilege_switch){
							String[] ro=privilege_switch.split(",");
							if(null != ro && ro.length > 0){
								for (int i = 0; i < ro.length; i++) {
									listsri.add(Integer.parseInt(ro[i]));
								}
								result.put("shall_privilege_switch", listsri);
							}
						}
						// These four level and count entries are always put when data exists, as
						// empty strings or 0 if absent.
						result.put("anchor_level_url", dataJson.optString("anchor_level_url"));
						result.put("user_level_url", dataJson.optString("user_level_url"));
						result.put("anchor_medal_num", dataJson.optInt("anchor_medal_num"));
						result.put("user_medal_num", dataJson.optInt("user_medal_num"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * Copies code and url from each element of the emoji array into an EmojiBean. Returns an empty
	 * list, never null, when the array is missing or empty.
	 */
	public static ArrayList<EmojiBean> jsonToBean(JSONObject json){
		ArrayList<EmojiBean> list=new ArrayList<EmojiBean>();
		EmojiBean bean;
		JSONObject jsonEmoji;
		JSONArray jsonList=json.optJSONArray("emoji");
		if(null != jsonList && jsonList.length() > 0){
			for (int i = 0; i < jsonList.length(); i++) {
				bean = new EmojiBean();
				jsonEmoji = jsonList.optJSONObject(i);
				bean.setCode(jsonEmoji.optString("code"));
				bean.setUrl(jsonEmoji.optString("url"));
				list.add(bean);
			}
		}
		return list;		
	}
}
