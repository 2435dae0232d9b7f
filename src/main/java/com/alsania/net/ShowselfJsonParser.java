/*
 * Each static method takes a raw reply string and returns a HashMap that callers read by key. Most
 * first map the literal reply "fail" to connect=1 and anything else to connect=0. They then parse
 * a status object, putting its statuscode and message under the NetworkConstant keys, and read the
 * data object into plain values or domain objects only when statuscode is 0. A reply with no
 * status object yields null instead of a map, and a JSONException returns the map as filled so
 * far. Login parsing also writes settings into shared preferences as a side effect.
 */
package com.alsania.net;

import android.content.Context;
import android.text.TextUtils;
import com.alsania.domain.BoardTagPerson;
import com.alsania.domain.FriendInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.Md5Info;
import com.alsania.domain.MediaInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.domain.PrettyBean;
import com.alsania.domain.RankListInfos;
import com.alsania.domain.RapidLoginInfo;
import com.alsania.domain.UserInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.utils.JSONUtil;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Turns server replies into maps of status codes and domain objects.
 */
public class ShowselfJsonParser {
	/**
	 * Name of the reply's payload object. parseJSONObjectResult and parseMyPrettyListResult also
	 * use it as the map key for their data, so changing it changes both what is read and what
	 * callers must look up. Neither key is final.
	 */
	public static String DATA_KEY = "data";
	/**
	 * Name of the status object every method reads first; its statuscode and message fields decide
	 * whether any data is parsed.
	 */
	public static String STATUS_KEY = "status";

	public static HashMap<Object, Object> parseLoginResult(String result, Context c) {
		HashMap<Object, Object> resultMap = new HashMap<>();
		// result must be non-null because equals is called on it directly. Only a non-"fail" reply
		// reaches the JSON parser, so a connect=1 map never carries a status code.
		if (result.equals("fail")) {
			resultMap.put("connect", 1);
		} else {
			resultMap.put("connect", 0);
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
				// Returning null here instead of the map means callers must check for null before
				// reading connect, even though connect=0 was already put.
				if (status == null){
					return null;
				}
				// optString gives an empty string for a missing statuscode, and parseInt on that
				// throws NumberFormatException. The JSONException catch below does not handle it,
				// so it reaches the caller.
				int statusCode = Integer.parseInt(status.optString("statuscode"));
				String message = status.optString("message");
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);

				if (statusCode == 0) {
					// Status 0 requires a data object, since toString is called on it without a
					// null check.
					JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
					LoginResultInfo l = LoginResultInfo.jsonToLoginInfo(dataObject.toString());
					// LoginResultInfo and Md5Info are both built from the same data text; the
					// Md5Info is saved only when its factory returns non-null.
					Md5Info md5Info = Md5Info.jsonToBean(dataObject.toString());
					if(md5Info != null) {
						SharePrenceUtil.SaveMd5Info(c,md5Info);
					}

					//发现页开关
					SharePrenceUtil.saveSearchSwitch(c, dataObject.optString("shall_discovery_switch"));
					// These switch values, and the game status below, are saved even when
					// LoginResultInfo parsing returns null. Preferences can therefore update while
					// loginresult is absent from the map.
					SharePrenceUtil.SaveShowselfOtherSwitch(c, dataObject.optString("shall_other_switch"));
					// optInt gives 0 when global_game_status is missing, so an absent field is
					// saved as 0 rather than skipped.
					SharePrenceUtil.saveIsHideGame(dataObject.optInt("global_game_status"), c);


					// The alter-password flag and the login user are saved only for a parsed login
					// object, which callers then find under loginresult.
					if (l != null) {
						PreferenceOfLoginInfo.getInstance().saveAlterPwd(l.getAlterpwd());
						SharePrenceUtil.SaveLoginUserInfo(c, l);
						resultMap.put("loginresult", l);
					}
					PreferenceOfLoginInfo preferenceOfLoginInfo = PreferenceOfLoginInfo.getInstance();
					// Both notification intervals are saved as 0 through optInt when the reply
					// leaves them out.
					preferenceOfLoginInfo.saveResource_notifinterval(dataObject.optInt("resource_notifinterval"));
					preferenceOfLoginInfo.saveAndroid_notifinterval(dataObject.optInt("android_notifinterval"));
					// These fields are copied as plain values. optString and optInt put an empty
					// string or 0 for absent keys, so every one of these map keys is present after
					// status 0.
					resultMap.put("msisdn", dataObject.optString("msisdn"));
					resultMap.put("title", dataObject.optString("title"));
					resultMap.put("mail_title", dataObject.optString("mail_title"));
					resultMap.put("mail_content", dataObject.optString("mail_content"));
					resultMap.put("gift_title", dataObject.optString("gift_title"));
					resultMap.put("gift_image", dataObject.optString("gift_image"));
					resultMap.put("descr", dataObject.optString("descr"));
					resultMap.put("gift_id", dataObject.optInt("gift_id"));
					resultMap.put("access_token", dataObject.optString("access_token"));
					resultMap.put("refresh_token", dataObject.optString("refresh_token"));
					resultMap.put("union_id", dataObject.optString("union_id"));
					resultMap.put("open_id", dataObject.optString("open_id"));
					resultMap.put("isnewreg", dataObject.optInt("isnewreg"));
					resultMap.put("downroom", dataObject.optInt("downroom"));

					//解析推荐用户
					JSONArray josnArrlist = dataObject.optJSONArray("recommend_users");
					// recommend_users is put only for a non-empty array, so callers get no key at
					// all, not an empty list, when there are none.
					if (josnArrlist != null && josnArrlist.length() > 0) {
						ArrayList<UserInfo> list = new ArrayList<>();
						for (int i = 0; i < josnArrlist.length(); i++) {
							JSONObject josnObj = josnArrlist.optJSONObject(i);
							UserInfo u = new UserInfo();
							u.setUid(josnObj.optInt("uid"));
							u.setAvatar(josnObj.optString("avatar"));
							// The reply's nickname is stored as the username. Each entry keeps
							// only uid, avatar, nickname and gender.
							u.setUsername(josnObj.optString("nickname"));
							u.setGender(josnObj.optInt("gender"));
							list.add(u);
						}
						resultMap.put("recommend_users", list);
					}
				}
			} catch (JSONException e) {
				// On bad JSON the map is returned as filled so far, with connect=0 and possibly
				// the status pair, and any preferences already written stay written.
				e.printStackTrace();
			}

		}
		return resultMap;
	}
	
	public static HashMap<Object, Object> parseClickSongResult(String result, Context c) {
		HashMap<Object, Object> resultMap = new HashMap<>();
		try {
			// There is no "fail" check here. A "fail" reply is not valid JSON, so the constructor
			// throws and an empty map without even a connect key is returned.
			JSONObject jsonObject = new JSONObject(result);
			JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
			if (status == null){
				return null;
			}
			int statusCode = Integer.parseInt(status.optString("statuscode"));
			String message = status.optString("message");
			resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
			resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
			if(statusCode == 0){
				JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
				int nowMoney = dataObject.optInt("nowMoney");
				// The value read from nowMoney is stored under the key newMoney, which is the key
				// callers must read.
				resultMap.put("newMoney", nowMoney);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultMap;
	}


	public static HashMap<Object, Object> parseRapidLoginResult(String result, Context c) {
		HashMap<Object, Object> resultMao = new HashMap<>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
			if (status == null){
				return null;
			}
			// Same status handling as parseClickSongResult; a non-JSON reply gives an empty map
			// with no connect key.
			int statusCode = Integer.parseInt(status.optString("statuscode"));
			String message = status.optString("message");
			resultMao.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
			resultMao.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
			if (statusCode == 0) {
				JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
				RapidLoginInfo info = RapidLoginInfo.jsonRapidLoginInfo(dataObject.toString());

				if (info != null) {
					// rapidloginresult is present only when status is 0 and the RapidLoginInfo
					// factory returns non-null. A status-0 reply with no data object fails on
					// toString above.
					resultMao.put("rapidloginresult", info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return resultMao;
	}

	public static HashMap<Object, Object> parseRapidChangeResult(String result, Context c) {
		HashMap<Object, Object> resultMap = new HashMap<>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
			if (status == null){
				return null;
			}
			// Only the status code and message are extracted; any data object in the reply is
			// ignored.
			int statusCode = Integer.parseInt(status.optString("statuscode"));
			String message = status.optString("message");
			resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
			resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return resultMap;
	}

	public static HashMap<Object, Object> mediaStatusResult(String result) {
		HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
			if (status == null) {
				return null;
			}
			// Like parseRapidChangeResult, this yields just the status pair, or an empty map if
			// the text is not JSON.
			int statusCode = Integer.parseInt(status.optString("statuscode"));
			String message = status.optString("message");
			resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
			resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultMap;
	}

	public static HashMap<Object, Object> parseStatusResult(String result) {
		HashMap<Object, Object> resultMap = new HashMap<>();
		if (result.equals("fail")) {
			resultMap.put("connect", 1);
		} else {
			resultMap.put("connect", 0);
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
				if (status == null){
					return null;
				}
				int statusCode = Integer.parseInt(status.optString("statuscode"));
				String message = status.optString("message");
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					// Status 0 requires a data object here as well, since its fields are read
					// without a null check.
					JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
					String avatar = dataObject.optString("avatar");
					String animation_message = dataObject.optString("animation_message");
					resultMap.put("avatar", avatar);
					resultMap.put("animation_message", animation_message);
					// Numeric fields default to 0 and strings to an empty string when missing. A
					// data object of {"money":5} therefore gives money=5, relation=0 and
					// avatar="".
					resultMap.put("money", dataObject.optInt("money"));
					resultMap.put("flower_add_time", dataObject.optInt("flower_add_time"));
					resultMap.put("token", dataObject.optString("token"));
					resultMap.put("event_cost", dataObject.optInt("event_cost"));
					resultMap.put("relation", dataObject.optInt("relation"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultMap;
	}

	public static HashMap<Object, Object> parseJSONObjectResult(String result) {
		HashMap<Object, Object> resultMap = new HashMap<>();
		if (result.equals("fail")) {
			resultMap.put("connect", 1);
		} else {
			resultMap.put("connect", 0);
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
				if (status == null){
					return null;
				}
				int statusCode = Integer.parseInt(status.optString("statuscode"));
				String message = status.optString("message");
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					JSONObject data = jsonObject.optJSONObject(DATA_KEY);
					// The raw data object is passed on unparsed under DATA_KEY. It is left out
					// when the reply has none, so callers must allow for the key being absent.
					if (data != null) {
						resultMap.put(DATA_KEY, data);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultMap;
	}


	public static HashMap<Object, Object> parseMyPrettyListResult(String result) {
		HashMap<Object,Object> resultMap = new HashMap<>();
		if (result.equals("fail")){
			resultMap.put("connect",1);
		}else {
			resultMap.put("connect",0);
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
				if (status == null){
					return null;
				}
				int statusCode = Integer.parseInt(status.optString("statuscode"));
				String message = status.optString("message");
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					JSONObject data = jsonObject.optJSONObject(DATA_KEY);
					if (data != null) {
						//解析豆号数组
						JSONArray prettyArr = data.getJSONArray("entities");
						if (prettyArr != null && prettyArr.length() > 0){
							List<Object> list = new ArrayList<>();
							for (int i = 0; i < prettyArr.length(); i ++) {
								JSONObject prettyObj = prettyArr.getJSONObject(i);
								list.add(new PrettyBean().jsonToBean(prettyObj));
							}
							// Each entry is whatever jsonToBean returns on a fresh PrettyBean. The
							// list is put only when non-empty.
							resultMap.put(DATA_KEY, list);
						}
					}
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultMap;
	}

	public static HashMap<Object, Object> parseBoardTagResult(String result, Context c) {
		HashMap<Object, Object> resultMap = new HashMap<>();
		if (result.equals("fail")) {
			resultMap.put("connect", 1);
		} else {
			resultMap.put("connect", 0);
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
				if (status == null){
					return null;
				}
				int statusCode = Integer.parseInt(status.optString("statuscode"));
				String message = status.optString("message");
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					JSONObject data = jsonObject.optJSONObject(DATA_KEY);
					if (data != null) {
						JSONArray tagArr = data.optJSONArray("roomTags");
						List<BoardTagPerson> listTag = new ArrayList<>();
						if (tagArr != null && tagArr.length() > 0) {
							for (int i = 0; i < tagArr.length(); i++) {
								JSONObject tagJSON = tagArr.optJSONObject(i);
								BoardTagPerson tagPerson = new BoardTagPerson();
								tagPerson.setTag_id(tagJSON.optInt("tag_id"));
								tagPerson.setTag_name(tagJSON.optString("tag_name"));
								// Every tag starts with select_statc set to 0, whatever the reply
								// contains.
								tagPerson.setSelect_statc(0);
								listTag.add(tagPerson);
							}
							// tag is put only for a non-empty roomTags array; without one, the
							// empty list built above is dropped and the key is absent.
							resultMap.put("tag",listTag);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultMap;
	}

	/**
	 * 单项榜单信息
	 */
	public static HashMap<Object, Object> parseRankingListSingleBoardResult(String result) {
		HashMap<Object, Object> resultMap = new HashMap<>();
		if (result.equals("fail")) {
			resultMap.put("connect", 1);
		} else {
			resultMap.put("connect", 0);
			try {
				JSONObject jsonObject = new JSONObject(result);
				// getJSONObject throws JSONException when status is missing. That reply ends in
				// the catch with only connect=0 in the map, rather than returning null as the
				// other methods do.
				JSONObject jsonStatus = jsonObject.getJSONObject(STATUS_KEY);
				if (jsonStatus == null){
					return null;
				}
				int status = Integer.parseInt(jsonStatus.optString("statuscode"));
				String message = jsonStatus.optString("message");
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, status);
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (status == 0) {
					// A missing data object likewise throws, leaving connect and the status pair
					// but no items.
					JSONObject jsonData = jsonObject.getJSONObject(DATA_KEY);
					if (jsonData != null) {
						//解析榜单
						JSONArray rankingArr = jsonData.optJSONArray("entities");
						if (rankingArr != null && rankingArr.length() > 0) {
							ArrayList<RankListInfos> rankList = new ArrayList<>();
							for (int i = 0; i < rankingArr.length(); i++) {
								JSONObject rankingObj = rankingArr.optJSONObject(i);
								// Null entries, and entries that RankListInfos.parseJson turns
								// into null, are skipped. items can be shorter than the array, and
								// an array where every entry is rejected still puts an empty list.
								if (rankingObj != null) {
									RankListInfos rankListInfos = RankListInfos.parseJson(rankingObj);
									if (rankListInfos != null) {
										rankList.add(rankListInfos);
									}
								}
							}
							resultMap.put("items",rankList);
						}
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultMap;
	}
	/**
	 * 获取用户信息
	 */

	public static HashMap<Object, Object> parseGetProfileResult(String result) {
		HashMap<Object, Object> resultMap = new HashMap<>();
		if (result.equals("fail")) {
			resultMap.put("connect", 1);
		} else {
			resultMap.put("connect", 0);
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
				if (status == null){
					return null;
				}
				// statuscode is read through JSONUtil.optInt here instead of Integer.parseInt.
				int statusCode = JSONUtil.optInt(status, "statuscode");
				String message = status.optString("message");
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);

				if (statusCode == 0) {
					JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
					// Status 0 requires a data object. The user key is set only when
					// UserPageInfo.jsonToUserPage returns non-null, but the fields below are put
					// regardless.
					UserPageInfo userInfo = UserPageInfo.jsonToUserPage(dataObject.toString());
					if (userInfo != null) {
						resultMap.put("user", userInfo);
					}
					resultMap.put("official_qq", dataObject.optString("official_qq"));
					resultMap.put("recruit_qq", dataObject.optString("recruit_qq"));
					resultMap.put("customer_qq", dataObject.optString("customer_qq"));
					// vip is read as text, with "0" as the fallback for a missing key, and then
					// parsed. A reply without vip gives vip_status 0, while a non-numeric vip
					// throws NumberFormatException out of the method.
					resultMap.put("vip_status", Integer.parseInt(dataObject.optString("vip", "0")));
					resultMap.put("v_url", dataObject.optString("v_url"));
					resultMap.put("beauty_propid", dataObject.optInt("beauty_propid"));

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultMap;
	}

	public static HashMap<Object, Object> parseUploadPhotoResult(String result) {
		HashMap<Object, Object> resultMap = new HashMap<>();
		if (result.equals("fail")) {
			resultMap.put("connect", 1);
		} else {
			resultMap.put("connect", 0);
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
				if (status == null){
					return null;
				}
				int statusCode = Integer.parseInt(status.optString("statuscode"));
				String message = status.optString("message");
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);

				if (statusCode == 0) {
					JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
					// photo is put only when PhotoInfo.jsonToPhotoInfo returns non-null; the data
					// object must exist when status is 0.
					PhotoInfo photoInfo = PhotoInfo.jsonToPhotoInfo(dataObject.toString());
					if (photoInfo != null) {
						resultMap.put("photo", photoInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultMap;
	}


	public static HashMap<Object, Object> parseChatSendPhotoResult(String result) {
		HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			resultMap.put("connect", 1);
		} else {
			resultMap.put("connect", 0);
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
				if (status == null) {
					return null;
				}
				int statusCode = Integer.parseInt(status.optString("statuscode"));
				String message = status.optString("message");
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					JSONObject data = jsonObject.optJSONObject(DATA_KEY);
					// Both image keys are set only when data has a non-empty str. Otherwise the
					// map holds just connect and the status pair.
					if (data != null && !TextUtils.isEmpty(data.optString("str"))) {
						// smallImg is the same address plus an image-processing query that asks
						// for auto-orientation, a resize to 50 percent and quality 80. For str
						// "a/b.jpg" it becomes
						// "a/b.jpg?x-oss-process=image/auto-orient,1/resize,p_50/quality,q_80",
						// while bigImg keeps "a/b.jpg".
						resultMap.put("smallImg", data.optString("str") + "?x-oss-process=image/auto-orient,1/resize,p_50/quality,q_80");
						resultMap.put("bigImg", data.optString("str"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultMap;
	}

	public static HashMap<Object, Object> parseChatSendVideoResult(String result) {
		HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
		// Reply checking is handed to publicParse, which receives the map to fill. videoUrl is
		// added only when it returns a non-null data object, and optString makes it an empty
		// string if str is missing.
		JSONObject data = publicParse(resultMap, result);
		if (data != null) {
			resultMap.put("videoUrl", data.optString("str"));
		}
		return resultMap;
	}

	public static HashMap<Object, Object> parseUploadAudioResult(String result) {
		HashMap<Object, Object> resultMap = new HashMap<>();
		if (result.equals("fail")) {
			resultMap.put("connect", 1);
		} else {
			resultMap.put("connect", 0);
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
				if (status == null){
					return null;
				}
				int statusCode = Integer.parseInt(status.optString("statuscode"));
				String message = status.optString("message");
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);

				if (statusCode == 0) {
					JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
					// The MediaInfo object is stored under the key MediaInfo despite the local
					// name photoInfo. The data object must exist when status is 0.
					MediaInfo photoInfo = MediaInfo.josnToBean(dataObject.toString());
					if (photoInfo != null) {
						resultMap.put("MediaInfo", photoInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultMap;
	}

	public static HashMap<Object, Object> parseUpdateProfile(String result) {
		HashMap<Object, Object> resultMap = new HashMap<>();
		if (result.equals("fail")) {
			resultMap.put("connect", 1);
		} else {
			resultMap.put("connect", 0);
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
				if (status == null){
					return null;
				}
				int statusCode = Integer.parseInt(status.optString("statuscode"));
				String message = status.optString("message");
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
					if (dataObject != null) {
						String avatar = dataObject.optString("avatar");
						// optString gives an empty string for a missing avatar, so avatar is put
						// whenever data exists, possibly as "".
						if (avatar != null) {
							resultMap.put("avatar", avatar);
						}
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultMap;
	}

	public static HashMap<Object, Object> parseSeachFriendResult(String result) {
		HashMap<Object, Object> resultMap = new HashMap<>();
		if (result.equals("fail")) {
			resultMap.put("connect", 1);
		} else {
			resultMap.put("connect", 0);
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
				if (status == null){
					return null;
				}
				int statusCode = Integer.parseInt(status.optString("statuscode"));
				String message = status.optString("message");
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);

				if (statusCode == 0) {
					JSONObject data = jsonObject.optJSONObject(DATA_KEY);
					// Status 0 requires a data object; a missing members array is not an error and
					// is handled by the else branch.
					JSONArray friends = data.optJSONArray("members");
					if (friends != null && friends.length() > 0) {
						List<FriendInfo> friendInfos = new ArrayList<>();
						for (int i = 0; i < friends.length(); i++) {
							JSONObject friend = friends.optJSONObject(i);
							// Each member is turned back into text and rebuilt by
							// FriendInfo.jsonToFriendInfo, and null results are skipped.
							FriendInfo friendInfo = FriendInfo.jsonToFriendInfo(friend.toString());
							if (friendInfo != null) {
								friendInfos.add(friendInfo);
							}
						}
						resultMap.put("friends", friendInfos);
					} else {
						// Unlike the other list parsers, friends is always present after status 0,
						// as an empty list when members is missing or empty, so callers can
						// iterate without checking for the key.
						resultMap.put("friends", new ArrayList<FriendInfo>());
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultMap;
	}
}
