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
import com.alsania.domain.ClickSongInfo;
import com.alsania.domain.GiftInfo;
import com.alsania.domain.GiftPersonInfo;
import com.alsania.domain.Hotshowmain;
import com.alsania.domain.MyViedoInfo;
import com.alsania.domain.ProductInfo;
import com.alsania.domain.ProductsInfo;
import com.alsania.domain.ProfileValueInfo;
import com.alsania.domain.PropInfo;
import com.alsania.domain.SelectSongInfo;
import android.os.Handler;
import android.os.Message;
import chat.db.SJChatDao;
import chat.entity.GuideActionInfo;
import chat.entity.GuideMessageInfo;
import chat.entity.NotificationNumber;
import chat.entity.PushMessageInfo;
import com.alsania.domain.ActivityMessageInfo;
import com.alsania.domain.ActivityUser;
import com.alsania.domain.ActivityUserVotePerson;
import com.alsania.domain.NearByUser;
import com.alsania.domain.QuickReply;
import com.alsania.domain.ShowPosterInfo;
import com.alsania.domain.TheActivityInfo;
import com.alsania.domain.VipLimitInfo;
import com.alsania.domain.VipRuleInfo;
import com.alsania.provider.FoxMessageDao;
import java.util.Date;
import com.alsania.domain.ActivityDisscussMessage;
import com.alsania.domain.AuctionInfo;
import com.alsania.domain.BlockUserInfo;
import com.alsania.domain.CommentInfo;
import com.alsania.domain.GloryUserInfo;
import com.alsania.domain.MedalInfo;
import com.alsania.domain.MessageManageInfo;
import com.alsania.domain.MyAttentionInfo;
import com.alsania.domain.PrivateCallRecord;
import com.alsania.domain.RankInfo;
import com.alsania.domain.RateInfo;
import com.alsania.domain.MineVIP;
import com.alsania.domain.PropPerson;
import com.alsania.domain.RechargeValue;
import com.alsania.domain.TaskInfo;
import com.alsania.domain.VIPDetial;
import com.alsania.domain.FamilyInfo;
import com.alsania.domain.FamilyMember;
import com.alsania.domain.FamilyMessage;
import com.alsania.domain.IceBreakingInfo;
import com.alsania.domain.IntegralWall;
import com.alsania.domain.PosterInfo;
import com.alsania.domain.Reward;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.alsania.domain.DancerPartner;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.bean.ShowMember;
import com.alsania.show.bean.StageMessageBean;
import com.alsania.ui.ShowSelfApp;
import gift.bean.SJChatGiftTplsBean;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import chat.Emoji.SJEmoji.bean.SongData;
import com.alsania.domain.OpenRedPacketBean;
import com.alsania.domain.RedPacketSetBean;
import com.alsania.domain.RoomMemberInfo;
import com.alsania.show.bean.ArmyListBean;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.show.bean.GiftNotice;
import com.alsania.show.bean.ShowGiftPack;
import com.alsania.show.bean.ShowProp;
import com.alsania.show.bean.ShowResInfo;
import com.alsania.show.bean.ShowRoomThemeInfo;
import com.alsania.show.bean.SyncStatus;
import com.alsania.show.provider.ShowResDao;
import com.taltatec.request.header.contextdata.TaltaTecContextUtil;
import java.util.LinkedList;
import com.alsania.domain.PKListBean;
import com.alsania.domain.ViewerListInfo;
import com.alsania.show.bean.AffinityAnnBean;
import com.alsania.show.bean.AffinityBean;
import com.alsania.show.bean.ArmyApproveAddBean;
import com.alsania.show.bean.ArmyContributionBean;
import com.alsania.show.bean.ArmyCreateBean;
import com.alsania.show.bean.TeamContributionBean;
import com.alsania.show.bean.TeamProtectMemberBean;
import chat.entity.MessageUserInfo;
import com.alsania.domain.GameTicketBean;
import com.alsania.domain.PKInfoBean;
import com.alsania.show.bean.AffinityRulesBean;
import com.alsania.show.bean.AttackValueInfo;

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
					// The data object must exist when status is 0.
					MediaInfo mediaInfo = MediaInfo.josnToBean(dataObject.toString());
					if (mediaInfo != null) {
						resultMap.put("MediaInfo", mediaInfo);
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

	/*
	 * Turns raw response text from the network layer into HashMap results that screens read by string
	 * key. Every public method follows the same path: the literal "fail" yields only a connect flag of
	 * 1, and anything else gets connect 0, is parsed as a JSON object, and must carry a status object
	 * whose statuscode and message are copied in under the NetworkConstant keys. Only when the status
	 * code is 0 does a method read the data object and add domain objects, lists or plain values. A
	 * caller therefore sees four outcomes: connect 1 for a failed request, null for a body without
	 * status, a non-zero code with just its message, and a full map on success. The methods share no
	 * state besides the two key fields, so they can be called in any order.
	 */
	/**
	 * Static helpers that turn raw network response strings into maps of parsed
	 * result objects.
	 */
	/** Response JSON keys. */
	/**
	 * Neither key field is final, and every parser reads them at call time, so assigning a new
	 * value to either changes which key all methods below look up.
	 */
	/**返回一些序列化后的信息到接口*/
	public static  HashMap<Object, Object> parseMyVideoResult(String str) {
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		// The input must not be null, since equals is called on it; the exact string "fail" skips
		// all JSON parsing and leaves connect as the map's only entry.
		if (str.equals("fail")) {
			data.put("connect", 1);
		} else {
			data.put("connect", 0);
			int statusCode = 0;
			try {
				JSONObject rootJson = new JSONObject(str);
				JSONObject statusJson = rootJson.optJSONObject(STATUS_KEY);
				if (statusJson == null) {
					// A body without a status object returns null instead of a map, so callers
					// must null-check before reading connect.
					return null;
				}
				// statuscode is read as text and parsed, so both "0" and 0 in the JSON give 0; an
				// absent or non-numeric value makes parseInt throw NumberFormatException, which
				// the JSONException handler below does not catch.
				statusCode = Integer.parseInt(statusJson
						.optString("statuscode"));
				String message = statusJson.optString("message");
				data.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				data.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				// Any non-zero code stops here, leaving only connect, code and message in the map.
				if (statusCode == 0) {
					JSONObject dataJson = rootJson.optJSONObject(DATA_KEY);
					// The data object is used without a null check, so a success response is
					// expected to include it.
					JSONArray jsonArray = dataJson.optJSONArray("entities");
					if (jsonArray != null && jsonArray.length() > 0) {
						List<Object> entities = new ArrayList<Object>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject entityJson = jsonArray.optJSONObject(i);
							// Fields are copied one by one with opt getters, so a missing key
							// becomes 0, 0L or an empty string rather than an error; the lowercase
							// roomid key feeds setRoomId.
							MyViedoInfo info = new MyViedoInfo();
							info.setId(entityJson.optInt("id"));
							info.setNickname(entityJson
									.optString("nickname"));
							info.setEndDt(entityJson.optLong("endDt"));
							info.setTicketEnd(entityJson.optInt("ticketEnd"));
							info.setTicketStart(entityJson.optInt("ticketStart"));
							info.setVisitCount(entityJson.optInt("visitCount"));
							info.setGreeting(entityJson.optString("greeting"));
							info.setRoomId(entityJson.optInt("roomid"));
							entities.add(info);
						}
						// The entities key is only added when the array has at least one element,
						// so an empty array and a missing one both leave no entities entry.
						data.put("entities", entities);
					}
				}
			} catch (JSONException e) {
				// On malformed JSON the map is still returned, holding connect 0 plus whatever
				// status entries were stored before the failure.
				e.printStackTrace();
			}
		}
		return data;
	}
	/**返回在线充值界面的信息*/
	public static  HashMap<Object, Object> parseSystemProductResult(
			String str) {
		// Reads three product arrays plus wallet figures; card_products is parsed first because
		// entries in products and frees can stand for it.
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		if (str.equals("fail")) {
			data.put("connect", 1);
		} else {
			data.put("connect", 0);
			int statusCode = 0;
			try {
				JSONObject rootJson = new JSONObject(str);
				JSONObject statusJson = rootJson.optJSONObject(STATUS_KEY);
				if (statusJson == null) {
					return null;
				}
				statusCode = Integer.parseInt(statusJson
						.optString("statuscode"));
				String message = statusJson.optString("message");
				data.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				data.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					JSONObject dataJson = rootJson.optJSONObject(DATA_KEY);
					JSONArray cardProductArray = dataJson
							.optJSONArray("card_products");
					// The card list is always created, even when empty, but is never stored in the
					// map by itself; it only reaches the caller through type 101 entries below.
					List<ProductInfo> cardProductList = new ArrayList<ProductInfo>();
					if (cardProductArray != null && cardProductArray.length() > 0) {
						for (int i = 0, size = cardProductArray.length(); i < size; i++) {
							JSONObject productJson = cardProductArray
									.optJSONObject(i);
							// Each element is turned back into a string because the ProductInfo
							// factory takes text; elements must be objects, since optJSONObject
							// gives null otherwise and toString would then throw.
							String productJsonStr = productJson.toString();
							ProductInfo productInfo = ProductInfo
									.jsonToPosterInfo(productJsonStr);
							if (productInfo != null) {
								cardProductList.add(productInfo);
							}
						}

					}

					JSONArray normalProductArray = dataJson
							.optJSONArray("products");
					// Stays null, and the products key is omitted, when the array is missing or
					// empty.
					List<ProductInfo> productList = null;
					if (normalProductArray != null
							&& normalProductArray.length() > 0) {
						productList = new ArrayList<ProductInfo>();
						for (int i = 0, size = normalProductArray.length(); i < size; i++) {
							JSONObject productJson = normalProductArray
									.optJSONObject(i);
							String productJsonStr = productJson.toString();
							ProductInfo productInfo = ProductInfo
									.jsonToPosterInfo(productJsonStr);
							if (productInfo != null) {
								// Type 101 is a placeholder for the card products
								if (productInfo.getType() == 101) {
									// Example: products [A, type 101, B] with card_products [C1,
									// C2] yields [A, C1, C2, B]; the 101 entry itself is dropped,
									// and a second 101 entry would splice the same cards in again.
									productList.addAll(cardProductList);
								} else {
									productList.add(productInfo);
								}
							}
						}
						data.put("products", productList);
					}

					JSONArray freeProductArray = dataJson
							.optJSONArray("frees");
					List<ProductInfo> freeProductList = null;
					if (freeProductArray != null
							&& freeProductArray.length() > 0) {
						freeProductList = new ArrayList<ProductInfo>();
						for (int i = 0, size = freeProductArray.length(); i < size; i++) {
							JSONObject productJson = freeProductArray
									.optJSONObject(i);
							String productJsonStr = productJson.toString();
							ProductInfo productInfo = ProductInfo
									.jsonToPosterInfo(productJsonStr);
							if (productInfo != null) {
								if (productInfo.getType() == 101) {
									// The frees list splices in the same ProductInfo instances as
									// products, so one card object can sit in both lists.
									freeProductList.addAll(cardProductList);
								} else {
									freeProductList.add(productInfo);
								}
							}
						}
						data.put("frees", freeProductList);
					}

					// Missing numeric fields default to 0 through optInt, so an absent balance and
					// a zero balance are stored alike as Integers.
					int money = dataJson.optInt("money");
					int level = dataJson.optInt("wealthgrade");
					int goldingot = dataJson.optInt("goldingot");
					String convert = dataJson.optString("jsk_desc");
					data.put("goldingot", goldingot);
					data.put("wealthgrade", level);
					data.put("money", money);
					int diamond = dataJson.optInt("diamond");
					data.put("diamond", diamond);
					JSONArray diamond_convert = dataJson
							.optJSONArray("convert");
					// Both convert arrays are stored as raw JSONArray values, not domain objects,
					// and are null when the key is absent, so readers must cast and null-check.
					data.put("convert", diamond_convert);
					JSONArray golding_convert = dataJson
							.optJSONArray("goldingot_convert");
					data.put("goldingot_convert", golding_convert);
					data.put("jsk_desc", convert);
					// official_qq falls back to an empty string when absent.
					data.put("official_qq",
							dataJson.optString("official_qq"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	/**返回产品信息*/
	public static  HashMap<Object, Object> parseProductInfoResult(String str) {
		// Returns money and a product_list of ProductsInfo parsed from data on success.
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		if (str.equals("fail")) {
			data.put("connect", 1);
		} else {
			data.put("connect", 0);
			int statusCode = 0;
			try {
				JSONObject rootJson = new JSONObject(str);
				JSONObject statusJson = rootJson.optJSONObject(STATUS_KEY);
				if (statusJson == null) {
					return null;
				}
				statusCode = Integer.parseInt(statusJson
						.optString("statuscode"));
				String message = statusJson.optString("message");
				data.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				data.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					int money = 0;
					JSONObject dataJson = rootJson.optJSONObject(DATA_KEY);
					// money defaults to 0 when absent and is stored as an Integer.
					money = dataJson.optInt("money");
					data.put("money", money);
					JSONArray productArray = dataJson.optJSONArray("product_list");
					List<ProductsInfo> productList = new ArrayList<ProductsInfo>();
					if (productArray != null && productArray.length() > 0) {
						for (int i = 0, size = productArray.length(); i < size; i++) {
							JSONObject productJson = productArray
									.optJSONObject(i);
							String productJsonStr = productJson.toString();
							ProductsInfo productInfo = ProductsInfo
									.jsonToPosterInfo(productJsonStr);
							if (productInfo != null) {
								productList.add(productInfo);
							}
						}

					}
					// Unlike products in the recharge parser, product_list is always stored on
					// success, as an empty list when nothing parsed.
					data.put("product_list", productList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	/**解析相册信息*/
	public static  HashMap<Object, Object> parseAlbumResult(String str) {
		// Collects album photos, a photo count and media items; each section is added only when
		// its key is present and not JSON null.
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		if (str.equals("fail")) {
			data.put("connect", 1);
		} else {
			data.put("connect", 0);
			int statusCode = 0;
			try {
				JSONObject rootJson = new JSONObject(str);
				JSONObject statusJson = rootJson.optJSONObject(STATUS_KEY);
				if (statusJson == null) {
					return null;
				}
				statusCode = Integer.parseInt(statusJson
						.optString("statuscode"));
				String message = statusJson.optString("message");
				data.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				data.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					JSONObject dataJson = rootJson.optJSONObject(DATA_KEY);
					// isNull is true both for an absent key and an explicit JSON null, so either
					// case leaves album and number out of the map.
					if (!dataJson.isNull("album")) {
						JSONArray photoArray = dataJson.optJSONArray("album");
						List<PhotoInfo> photoList = new ArrayList<PhotoInfo>();
						if (photoArray != null && photoArray.length() > 0) {
							for (int i = 0, size = photoArray.length(); i < size; i++) {
								JSONObject photoJson = photoArray
										.optJSONObject(i);
								String photoJsonStr = photoJson.toString();
								PhotoInfo photoInfo = PhotoInfo
										.jsonToPhotoInfo(photoJsonStr);
								if (photoInfo != null) {
									photoList.add(photoInfo);
								}
							}
						}
						data.put("album", photoList);
						// number is parsed from its text form and becomes 0 only when absent or
						// null; an empty or non-numeric string throws NumberFormatException out of
						// the method.
						data.put("number",
								!dataJson.isNull("number") ? Integer.parseInt(dataJson
										.optString("number")) : 0);
					}
					if (!dataJson.isNull("media")) {
						JSONArray mediaArray = dataJson.optJSONArray("media");
						// If media holds something other than an array, the list stays null and
						// the media key is stored with a null value rather than omitted.
						List<MediaInfo> mediaInfoList = null;
						if (mediaArray != null) {
							mediaInfoList = new ArrayList<MediaInfo>();
							for (int i = 0, size = mediaArray.length(); i < size; i++) {
								JSONObject json = mediaArray.optJSONObject(i);
								String jsonStr = json.toString();
								MediaInfo info = MediaInfo
										.josnToBean(jsonStr);
								if (info != null) {
									mediaInfoList.add(info);
								}
							}
						}
						data.put("media", mediaInfoList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	/**解析热门直播或者我的直播的信息*/
	public static HashMap<Object, Object> parsehotPhoto(String str) {
		// Parses the same album and media sections as parseAlbumResult, plus a default category
		// index and a list of Hotshowmain categories.
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		if (str.equals("fail")) {
			data.put("connect", 1);
		} else {
			data.put("connect", 0);
			int statusCode = 0;
			try {
				JSONObject rootJson = new JSONObject(str);
				JSONObject statusJson = rootJson.optJSONObject(STATUS_KEY);
				if (statusJson == null) {
					return null;
				}
				statusCode = Integer.parseInt(statusJson
						.optString("statuscode"));
				String message = statusJson.optString("message");
				data.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				data.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					JSONObject dataJson = rootJson.optJSONObject(DATA_KEY);
					if (!dataJson.isNull("album")) {
						JSONArray photoArray = dataJson.optJSONArray("album");
						List<PhotoInfo> photoList = new ArrayList<PhotoInfo>();
						if (photoArray != null && photoArray.length() > 0) {
							for (int i = 0, size = photoArray.length(); i < size; i++) {
								JSONObject photoJson = photoArray
										.optJSONObject(i);
								String photoJsonStr = photoJson.toString();
								PhotoInfo photoInfo = PhotoInfo
										.jsonToPhotoInfo(photoJsonStr);
								if (photoInfo != null) {
									photoList.add(photoInfo);
								}
							}
						}
						data.put("album", photoList);
						data.put("number",
								!dataJson.isNull("number") ? Integer.parseInt(dataJson
										.optString("number")) : 0);
					}
					// default_category becomes -1 when absent or null, so callers can tell no
					// default from category 0; the key is always stored on success.
					int category = !dataJson.isNull("default_category") ? Integer
							.parseInt(dataJson.optString("default_category"))
							: -1;
					data.put("default_category", category);
					if (!dataJson.isNull("category_lists")) {
						JSONArray catArray = dataJson
								.optJSONArray("category_lists");
						List<Hotshowmain> hotList = new ArrayList<Hotshowmain>();
						if (catArray != null && catArray.length() > 0) {
							for (int i = 0, size = catArray.length(); i < size; i++) {
								JSONObject catJson = catArray.optJSONObject(i);
								String catJsonStr = catJson.toString();
								Hotshowmain filmInfo = Hotshowmain
										.jsonTohotSHowInfo(catJsonStr);
								if (filmInfo != null) {
									hotList.add(filmInfo);
								}
							}
						}
						// category_lists is stored, possibly empty, whenever its key is present;
						// entries whose factory returns null are skipped.
						data.put("category_lists", hotList);
					}
					if (!dataJson.isNull("media")) {
						JSONArray mediaArray = dataJson.optJSONArray("media");
						List<MediaInfo> mediaInfoList = null;
						if (mediaArray != null) {
							mediaInfoList = new ArrayList<MediaInfo>();
							for (int i = 0, size = mediaArray.length(); i < size; i++) {
								JSONObject json = mediaArray.optJSONObject(i);
								String jsonStr = json.toString();
								MediaInfo info = MediaInfo
										.josnToBean(jsonStr);
								if (info != null) {
									mediaInfoList.add(info);
								}
							}
						}
						data.put("media", mediaInfoList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	/**返回获取点歌列表的信息*/
	public static  HashMap<Object, Object> parseGetSongList(String str) {
		// Stores a pointCoin balance and a song list built from the data object.
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		if (str.equals("fail")) {
			data.put("connect", 1);
		} else {
			data.put("connect", 0);
			int statusCode = 0;
			try {
				JSONObject rootJson = new JSONObject(str);
				JSONObject statusJson = rootJson.optJSONObject(STATUS_KEY);
				if (statusJson == null) {
					return null;
				}
				statusCode = Integer.parseInt(statusJson
						.optString("statuscode"));
				String message = statusJson.optString("message");
				data.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				data.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {

					JSONObject dataJson = rootJson.optJSONObject(DATA_KEY);
					// pointCoin keeps its JSON name in the map and defaults to 0 when absent.
					int stioncoin = dataJson.optInt("pointCoin");
					data.put("pointCoin", stioncoin);
					// ClickSongInfo.json2Bean receives the whole data object rather than an array,
					// so it decides which nested keys to read.
					data.put("songlist", ClickSongInfo.json2Bean(dataJson));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	/**返回点歌完成后的已点歌曲列表*/
	public static  HashMap<Object, Object> parseCustPointSong(
			String str) {
		// Stores the song status and the selected-song list from the data object.
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		if (str.equals("fail")) {
			data.put("connect", 1);
		} else {
			data.put("connect", 0);
			int statusCode = 0;
			try {
				JSONObject rootJson = new JSONObject(str);
				JSONObject statusJson = rootJson.optJSONObject(STATUS_KEY);
				if (statusJson == null) {
					return null;
				}
				statusCode = Integer.parseInt(statusJson
						.optString("statuscode"));
				String message = statusJson.optString("message");
				data.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				data.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {

					JSONObject dataJson = rootJson.optJSONObject(DATA_KEY);
					// songStatus is stored as isclicksong and parsed from its text form, so it
					// must be present and numeric on success.
					int isclicksong = Integer.parseInt(dataJson
							.optString("songStatus"));
					data.put("isclicksong", isclicksong);
					// As with the song list, SelectSongInfo.json2Bean receives the whole data
					// object.
					data.put("pointSongList",
							SelectSongInfo.json2Bean(dataJson));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	/**返回个人信息界面的信息*/
	public static  HashMap<Object, Object> parseProfileValueResult(
			String str) {
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		if (str.equals("fail")) {
			data.put("connect", 1);
		} else {
			data.put("connect", 0);
			int statusCode = 0;
			try {
				JSONObject rootJson = new JSONObject(str);
				JSONObject statusJson = rootJson.optJSONObject(STATUS_KEY);
				if (statusJson == null) {
					return null;
				}
				statusCode = Integer.parseInt(statusJson
						.optString("statuscode"));
				String message = statusJson.optString("message");
				data.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				data.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					JSONObject dataJson = rootJson.optJSONObject(DATA_KEY);
					// This parser checks the data object for null, so a success response without
					// data just yields no profilevalue entry.
					if (dataJson != null) {
						ProfileValueInfo bean = ProfileValueInfo
								.jsonToProfileValue(dataJson.toString());
						if (bean != null) {
							// profilevalue is omitted when the factory returns null, so callers
							// must check for the key.
							data.put("profilevalue", bean);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	/**解析礼物赠送记录的信息*/
	public static  HashMap<Object, Object> parseGiftsPersonResult(
			String str) {
		// Builds the list of gift senders from data.senders.
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		if (str.equals("fail")) {
			data.put("connect", 1);
		} else {
			data.put("connect", 0);
			int statusCode = 0;
			try {
				JSONObject rootJson = new JSONObject(str);
				JSONObject statusJson = rootJson.optJSONObject(STATUS_KEY);
				if (statusJson == null) {
					return null;
				}
				statusCode = Integer.parseInt(statusJson
						.optString("statuscode"));
				String message = statusJson.optString("message");
				data.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				data.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					JSONObject dataJson = rootJson.optJSONObject(DATA_KEY);
					// Senders are read from the senders array but stored under giftpersons; the
					// key is omitted when the array is missing or empty.
					JSONArray personArray = dataJson.optJSONArray("senders");
					if (personArray != null && personArray.length() > 0) {
						List<GiftPersonInfo> personList = new ArrayList<GiftPersonInfo>();
						for (int i = 0, size = personArray.length(); i < size; i++) {
							JSONObject personJson = personArray
									.optJSONObject(i);
							String personJsonStr = personJson.toString();
							GiftPersonInfo cInfo = GiftPersonInfo
									.jsonToGiftPerson(personJsonStr);
							if (cInfo != null) {
								personList.add(cInfo);
							}
						}
						data.put("giftpersons", personList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	/**解析收到的礼物的信息*/
	public static  HashMap<Object, Object> parseReceiveGifts(
			String str) {
		// Reads gifts, VIP gifts, props and a balance; the three lists are parsed independently,
		// so any of them may be absent while the others are present.
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		if (str.equals("fail")) {
			data.put("connect", 1);
		} else {
			data.put("connect", 0);
			int statusCode = 0;
			try {
				JSONObject rootJson = new JSONObject(str);
				JSONObject statusJson = rootJson.optJSONObject(STATUS_KEY);
				if (statusJson == null) {
					return null;
				}
				statusCode = Integer.parseInt(statusJson
						.optString("statuscode"));
				String message = statusJson.optString("message");
				data.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				data.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					JSONObject dataJson = rootJson.optJSONObject(DATA_KEY);
					JSONArray giftArray = dataJson.optJSONArray("gifts");
					if (giftArray != null && giftArray.length() > 0) {
						List<GiftInfo> giftList = new ArrayList<GiftInfo>();
						for (int i = 0; i < giftArray.length(); i++) {
							JSONObject giftJson = giftArray.optJSONObject(i);
							String giftJsonStr = giftJson.toString();
							GiftInfo mInfo = GiftInfo
									.jsonToGiftInfo(giftJsonStr);
							if (mInfo != null) {
								giftList.add(mInfo);
							}
						}
						data.put("gifts", giftList);
					}
					JSONArray vipGiftArray = dataJson.optJSONArray("vip");
					if (vipGiftArray != null && vipGiftArray.length() > 0) {
						List<GiftInfo> vipList = new ArrayList<GiftInfo>();
						for (int i = 0; i < vipGiftArray.length(); i++) {
							JSONObject giftJson = vipGiftArray.optJSONObject(i);
							String giftJsonStr = giftJson.toString();
							GiftInfo mInfo = GiftInfo
									.jsonToGiftInfo(giftJsonStr);
							if (mInfo != null) {
								vipList.add(mInfo);
							}
						}
						data.put("vip", vipList);
					}
					// Here money is stored as a String from optString, empty when absent, whereas
					// the other parsers store it as an int, so readers must cast accordingly.
					String money = dataJson.optString("money");
					data.put("money", money);
					JSONArray propArray = dataJson.optJSONArray("prop");
					if (propArray != null && propArray.length() > 0) {
						List<PropInfo> props = new ArrayList<PropInfo>();
						for (int i = 0, size = propArray.length(); i < size; i++) {
							JSONObject json = propArray.optJSONObject(i);
							String jsonStr = json.toString();
							PropInfo info = PropInfo.jsonToBean(jsonStr);
							if (info != null) {
								props.add(info);
							}
						}
						// The prop array is stored under the plural key props.
						data.put("props", props);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	/**返回我在用户个人信息界面的送礼列表*/
	public static  HashMap<Object, Object> parsePersonGifts(String str) {
		// Builds GiftInfo summaries from data.gifts, stored under gifts when the array is
		// non-empty.
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		if (str.equals("fail")) {
			data.put("connect", 1);
		} else {
			data.put("connect", 0);
			int statusCode = 0;
			try {
				JSONObject rootJson = new JSONObject(str);
				JSONObject statusJson = rootJson.optJSONObject(STATUS_KEY);
				if (statusJson == null) {
					return null;
				}
				statusCode = Integer.parseInt(statusJson
						.optString("statuscode"));
				String message = statusJson.optString("message");
				data.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				data.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					JSONObject dataJson = rootJson.optJSONObject(DATA_KEY);
					JSONArray giftsArray = dataJson.optJSONArray("gifts");
					if (giftsArray != null && giftsArray.length() > 0) {
						List<GiftInfo> gifts = new ArrayList<GiftInfo>();
						for (int i = 0; i < giftsArray.length(); i++) {
							JSONObject giftJson = giftsArray.optJSONObject(i);
							// Entries are filled field by field from gift_name, gift_image,
							// gift_price, gift_num and the two value keys rather than through
							// GiftInfo.jsonToGiftInfo; absent numbers become 0 and absent text an
							// empty string.
							GiftInfo mPerson = new GiftInfo();
							mPerson.setName(giftJson.optString("gift_name"));
							mPerson.setImage(giftJson.optString("gift_image"));
							int beauty = giftJson.optInt("beautyvalue");
							mPerson.setBeautyValue(beauty);
							int wealth = giftJson.optInt("wealthvalue");
							mPerson.setWealthValue(wealth);
							mPerson.setMoney(giftJson.optInt("gift_price"));
							mPerson.setConsumerNum(giftJson.optInt("gift_num"));
							gifts.add(mPerson);
						}
						data.put("gifts", gifts);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**反馈意见和检查更新*/
	public static  HashMap<Object, Object> parseFeedBackAndCheckVersion(
			String str) {
		// Returns version and update details from the data object on success.
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		if (str.equals("fail")) {
			data.put("connect", 1);
		} else {
			data.put("connect", 0);
			int statusCode = 0;
			try {
				JSONObject rootJson = new JSONObject(str);
				JSONObject statusJson = rootJson.optJSONObject(STATUS_KEY);
				if (statusJson == null) {
					return null;
				}
				statusCode = Integer.parseInt(statusJson
						.optString("statuscode"));
				String message = statusJson.optString("message");
				data.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				data.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					JSONObject dataJson = rootJson.optJSONObject(DATA_KEY);
					if (dataJson != null) {
						data.put("appver", dataJson.optString("appver"));
						data.put("appurl", dataJson.optString("appurl"));
						// is_new_android is kept as a string, empty when absent, so callers
						// compare text rather than a flag.
						data.put("is_new_android", dataJson.optString("is_new_android"));

						// Unlike the other optInt reads, global_gamehall_status defaults to 1 when
						// absent, so a response without the field is treated as status 1.
						int global_gamehall_status = dataJson.optInt("global_gamehall_status",1);
						data.put("global_gamehall_status", global_gamehall_status);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/*
	 * Turns the server's JSON replies into HashMap results that always carry the status code and
	 * message under the NetworkConstant keys, plus entries specific to each call. Every parser first
	 * reads the status object and stores statuscode and message. It reads the data object only when
	 * statuscode is 0. Most parsers treat the literal reply "fail" as a connection failure and put
	 * connect 1 without parsing. parseNotificationsResult instead pushes its data into login
	 * preferences, the FoxMessageDao store, the shared NotificationNumber and an optional Handler.
	 * List rows are built by passing each JSON element's string form to that domain type's own static
	 * factory.
	 */
	// Static helpers that parse JSON response strings from the server for friendship, nearby users,
	// notifications, and activity data, returning the results in a HashMap.
    /**
     * These keys are public and not final, so any code that reassigns them changes the top-level
     * keys every parser here looks up.
     */
    /**
     * Returns null when the reply is not valid JSON or has no status object. Otherwise the map
     * holds code and message, plus "relation" only when statuscode is 0 and a data object exists.
     * There is no "fail" check here, so a literal "fail" reply fails JSON parsing and yields null.
     */
    public static HashMap<Object, Object> parseUpdateFriendshipResult(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject statusObject = jsonObject.optJSONObject(STATUS_KEY);
            if (statusObject == null)
                return null;
            // optString returns an empty string for a missing statuscode, and parseInt then throws
            // NumberFormatException. That exception is not a JSONException, so the catch below
            // does not stop it and it reaches the caller.
            int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
            String message = statusObject.optString("message");
            HashMap<Object, Object> result = new HashMap<Object, Object>();
            result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
            if (statusCode == 0) {
                JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
                if (dataObject != null) {
                    // optInt gives 0 when relation is absent or not numeric, so 0 here cannot be
                    // told apart from a missing value.
                    int relation = dataObject.optInt("relation");
                    result.put("relation", relation);
                }
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always returns a map with "connect" (1 for "fail", 0 otherwise), except that a reply without
     * a status object returns null. On success, "users" holds the NearByUser list taken from the
     * first nearby entry.
     */
    public static HashMap<Object, Object> parseNearByUserResult(String jsonString) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        // jsonString must be non-null, because equals is called on it directly.
        if (jsonString.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject statusObject = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObject == null)
                    return null;
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);

                if (statusCode == 0) {
                    JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
                    JSONArray datasObject = dataObject.optJSONArray("nearby");
                    // Only element 0 of the nearby array is read; its persons array supplies every
                    // user, and any further elements are ignored.
                    JSONArray personsArray = (datasObject != null && datasObject.length() > 0) ? datasObject.optJSONObject(0).optJSONArray("persons") : null;
                    // When persons is absent or empty, the "users" key is never put, so callers
                    // get null from the map rather than an empty list.
                    if (personsArray != null && personsArray.length() > 0) {
                        List<NearByUser> users = new ArrayList<NearByUser>();
                        for (int i = 0; i < personsArray.length(); i++) {
                            String userInfoString = personsArray.optJSONObject(i).toString();
                            NearByUser nearByUser = NearByUser.jsonToNearByUser(userInfoString);
                            // Entries for which the factory returns null are dropped, so the list
                            // can be shorter than the JSON array.
                            if (nearByUser != null)
                                users.add(nearByUser);
                        }
                        result.put("users", users);
                    }
                }
            } catch (JSONException e) {
                // A JSONException thrown after the status entries were put still returns the
                // partly filled map with connect 0.
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Parses the periodic notification reply and applies it mostly as side effects rather than map
     * entries. context is used only to load the stored login info; a null mHandler skips every
     * handler message; getLuckNum decides whether the luck count is re-saved. Returns null for
     * unparseable JSON or a missing status object, otherwise a map holding just the status code
     * and message.
     */
    public static HashMap<Object, Object> parseNotificationsResult(String jsonString, Context context, Handler mHandler, boolean getLuckNum) {
        // result stays null until the status is read. A JSONException before that point returns
        // null; one thrown later returns the map already holding the status.
        HashMap<Object, Object> result = null;
        FoxMessageDao foxMessageDao = FoxMessageDao.getInstance();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject statusObject = jsonObject.optJSONObject(STATUS_KEY);
            PreferenceOfLoginInfo preferenceOfLoginInfo = PreferenceOfLoginInfo.getInstance();
            if (statusObject == null)
                return null;
            int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
            String message = statusObject.optString("message");
            result = new HashMap<Object, Object>();
            result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);

            if (statusCode == 0) {
                JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
                // optInt yields 0 for absent keys, so a reply without activity or max_video
                // overwrites these preferences with 0.
                preferenceOfLoginInfo.setShowHot(dataObject.optInt("activity"));
                preferenceOfLoginInfo.setMax_video(dataObject.optInt("max_video"));
                String serv_ipaddr = dataObject.optString("serv_ipaddr");
                // The current host changes only when serv_ipaddr is non-empty and matches the
                // four-group numeric pattern; any other value leaves it unchanged.
                if (!TextUtils.isEmpty(serv_ipaddr)) {
                    if (serv_ipaddr.matches("[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}")) {
                        WebServiceAddr.setCurrentHostUrl("https://" + serv_ipaddr + "/inf");
                    }

                }
                // isNull is true both for an absent key and for a JSON null, so these guards skip
                // either case. The values arrive as strings and are converted with parseInt or
                // parseLong.
                if (!dataObject.isNull("global_pp_status"))
                    preferenceOfLoginInfo.savePPStatus(Integer.parseInt(dataObject.optString("global_pp_status")));
                if (!dataObject.isNull("vip"))
                    preferenceOfLoginInfo.saveVipLevel(Integer.parseInt(dataObject.optString("vip")));
                if (!dataObject.isNull("sysresource_version")) {
                    preferenceOfLoginInfo.saveSysreply_version(Integer.parseInt(dataObject.optString("sysresource_version")));
                }
                // Each perms entry must carry a numeric num string, or parseInt throws. Rows are
                // inserted only when at least one was built, so an empty perms array changes
                // nothing stored.
                if (!dataObject.isNull("perms")) {
                    List<VipRuleInfo> vipRuleInfos = new ArrayList<VipRuleInfo>();
                    JSONArray vipRuleinfoArray = dataObject.optJSONArray("perms");
                    for (int i = 0; i < vipRuleinfoArray.length(); i++) {
                        JSONObject vipRuleinfoObejct = vipRuleinfoArray.optJSONObject(i);
                        String type = vipRuleinfoObejct.optString("type");
                        String num = vipRuleinfoObejct.optString("num");
                        VipRuleInfo vip = new VipRuleInfo(type, Integer.parseInt(num));
                        vipRuleInfos.add(vip);
                    }
                    if (vipRuleInfos.size() > 0) {
                        foxMessageDao.insertVipRuleInfo(vipRuleInfos);
                    }
                }
                if (!dataObject.isNull("sync_time"))
                    preferenceOfLoginInfo.saveSync_time(Long.parseLong(dataObject.optString("sync_time")));
                // Unlike perms, an empty perms_left array clears the stored limit rows. A
                // non-empty array inserts each entry with its auid, buid, type and num, and a
                // fixed "0" as the last argument.
                if (!dataObject.isNull("perms_left")) {
                    List<VipLimitInfo> vipLimitInfos = new ArrayList<VipLimitInfo>();
                    JSONArray vipLimitinfosArray = dataObject.optJSONArray("perms_left");
                    if (vipLimitinfosArray.length() == 0) {
                        foxMessageDao.clearVipLimitInfo();
                    } else {
                        for (int i = 0; i < vipLimitinfosArray.length(); i++) {
                            JSONObject limitInfoObten = vipLimitinfosArray.optJSONObject(i);
                            String type = limitInfoObten.optString("type");
                            String num = limitInfoObten.optString("num");
                            String auid = limitInfoObten.optString("auid");
                            String buid = limitInfoObten.optString("buid");
                            VipLimitInfo vipLimit = new VipLimitInfo(auid, buid, type, Integer.parseInt(num), "0");
                            vipLimitInfos.add(vipLimit);
                        }
                        if (vipLimitInfos.size() > 0) {
                            foxMessageDao.insertVipLimitInfo(vipLimitInfos);
                        }
                    }
                }
                // Each sys_resource entry becomes a QuickReply. Missing int fields default to 0
                // and missing strings to empty through optInt and optString.
                if (!dataObject.isNull("sys_resource")) {
                    JSONArray sys_resource = dataObject.optJSONArray("sys_resource");
                    List<QuickReply> quickReplays = new ArrayList<QuickReply>();
                    int replayLength = sys_resource.length();
                    for (int i = 0; i < replayLength; i++) {
                        JSONObject quickReplayObject = sys_resource.optJSONObject(i);
                        int id = quickReplayObject.optInt("id");
                        int type = quickReplayObject.optInt("type");
                        int subtype = quickReplayObject.optInt("subtype");
                        int gender = quickReplayObject.optInt("gender");
                        String key = quickReplayObject.optString("key");
                        String content = quickReplayObject.optString("content");
                        QuickReply quickReply = new QuickReply(id, type, subtype, gender, key, content);
                        quickReplays.add(quickReply);
                    }
                    if (quickReplays.size() > 0)
                        foxMessageDao.insertQuickReplayContent(quickReplays);
                }
                // The stored login info supplies the user id for the luck count, fox messages,
                // chat count and the final getNum check, so it must be non-null for a successful
                // reply.
                LoginResultInfo info = SharePrenceUtil.getLonginInfo(context);
                if (null != dataObject) {
                    // All counts below are written into the object returned by
                    // getShareNotificationNum, not into the returned map, so callers read them
                    // from there.
                    NotificationNumber notificationNumber = NotificationNumber.getShareNotificationNum();
                    if (getLuckNum) {
                        // Reads stored content for type 137 and key find_friend_num, which the
                        // sys_resource insert above may have just written. An empty result saves
                        // 0, and a non-numeric one makes parseInt throw.
                        String luck_num = foxMessageDao.getContentByTypeAndKey(137, "find_friend_num");
                        SharePrenceUtil.saveLuckNum(info.getUserId(), TextUtils.isEmpty(luck_num) ? 0 : Integer.parseInt(luck_num));
                    }
                    // mass_message is skipped when absent or null. member_message uses has, which
                    // is true even for a JSON null value; optInt then gives 0.
                    if (!dataObject.isNull("mass_message"))
                        notificationNumber.setArmyStatusNum(dataObject.optInt("mass_message"));
                    if (dataObject.has("member_message"))
                        notificationNumber.setArmyApproveNum(dataObject.optInt("member_message"));
                    // act has no guard, so a reply without it resets the apply count to 0.
                    notificationNumber.setApplyNum(dataObject.optInt("act"));
                    // optString returns an empty string for an absent key, so these counts are
                    // left unchanged when missing. A present but non-numeric value throws
                    // NumberFormatException.
                    if (!TextUtils.isEmpty(dataObject.optString("praise")))
                        notificationNumber.setPraiseNum(Integer.parseInt(dataObject.optString("praise")));
                    if (!TextUtils.isEmpty(dataObject.optString("visit")))
                        notificationNumber.setVisitorNum(Integer.parseInt(dataObject.optString("visit")));
                    if (!TextUtils.isEmpty(dataObject.optString("fans"))) {
                        int fansNum = Integer.parseInt(dataObject.optString("fans"));
                        notificationNumber.setFansNum(fansNum);
                    }
                    if (dataObject.has("gift"))
                        notificationNumber.setGiftNum(Integer.parseInt(dataObject.optString("gift")));
                    if (dataObject.has("support"))
                        notificationNumber.setVoteNum(Integer.parseInt(dataObject.optString("support")));
                    if (dataObject.has("showoff"))
                        notificationNumber.setExposureNum(Integer.parseInt(dataObject.optString("showoff")));
                    if (dataObject.has("sys"))
                        notificationNumber.setSystemNum(Integer.parseInt(dataObject.optString("sys")));
                    // The four actions_ counters go into the nested object from getFollowNum
                    // rather than onto NotificationNumber itself.
                    if (dataObject.has("actions_following")) {
                        int actions_following = Integer.parseInt(dataObject.optString("actions_following"));
                        notificationNumber.getFollowNum().setActions_following(actions_following);
                    }
                    if (dataObject.has("actions_upload")) {
                        int actions_upload = Integer.parseInt(dataObject.optString("actions_upload"));
                        notificationNumber.getFollowNum().setActions_upload(actions_upload);
                    }
                    if (dataObject.has("actions_gift")) {
                        int actions_gift = Integer.parseInt(dataObject.optString("actions_gift"));
                        notificationNumber.getFollowNum().setActions_gift(actions_gift);
                    }
                    if (dataObject.has("actions_glory")) {
                        int actions_glory = Integer.parseInt(dataObject.optString("actions_glory"));
                        notificationNumber.getFollowNum().setActions_glory(actions_glory);
                    }
                    if (dataObject.has("glory"))
                        notificationNumber.setHonorNum(Integer.parseInt(dataObject.optString("glory")));
                    if (dataObject.has("comment"))
                        notificationNumber.setDiscussNum(Integer.parseInt(dataObject.optString("comment")));
                    Date date = null;
                    // dateline is required: an absent value gives an empty string and parseLong
                    // throws. The server value is in seconds and is multiplied by 1000 for Date,
                    // so 1000 becomes 1000000 ms. The raw seconds are saved, and the Date is
                    // applied only near the end.
                    long dateline = Long.parseLong(dataObject.optString("dateline"));
                    date = new Date(dateline * 1000);
                    preferenceOfLoginInfo.saveDateline(dateline);
                    if (!dataObject.isNull("display_num")) {
                        String display_num = dataObject.optString("display_num");
                        notificationNumber.setDisplay_num(display_num);
                    }
                    // cache_num must be set before the foxmessage block, which parses it back from
                    // NotificationNumber for every stored message.
                    if (!dataObject.isNull("cache_num")) {
                        String cache_num = dataObject.optString("cache_num");
                        notificationNumber.setCache_num(cache_num);
                    }

                    if (!dataObject.isNull("foxmessage")) {
                        // This block has its own catch for any Exception, so a malformed
                        // foxmessage does not stop the pushmessage, handler and chat-count steps
                        // that follow.
                        try {
                            JSONArray foxmessageInfosObject = dataObject.optJSONArray("foxmessage");
                            if (foxmessageInfosObject != null && foxmessageInfosObject.length() > 0) {
                                List<GuideMessageInfo> guideMessageInfoArrays = new ArrayList<GuideMessageInfo>();
                                for (int i = 0; i < foxmessageInfosObject.length(); i++) {
                                    // The cast throws ClassCastException for a non-object element.
                                    // It is caught below, and since saving happens only after the
                                    // whole loop, none of the batch is stored.
                                    JSONObject foxObject = (JSONObject) foxmessageInfosObject.get(i);
                                    GuideMessageInfo guideMessageInfo = new GuideMessageInfo();
                                    String foxid = foxObject.optString("foxid");
                                    guideMessageInfo.setFoxid(foxid);
                                    String foxMessage = foxObject.optString("foximage");
                                    guideMessageInfo.setFoximage(foxMessage);
                                    JSONArray guideActionArray = foxObject.optJSONArray("action");
                                    // A message whose action array is absent or empty is never
                                    // added, so it is not stored.
                                    if (guideActionArray != null && guideActionArray.length() > 0) {
                                        List<GuideActionInfo> guideActionInfos = new ArrayList<GuideActionInfo>();
                                        for (int j = 0; j < guideActionArray.length(); j++) {
                                            String guideActionStr = ((JSONObject) guideActionArray.get(j)).toString();
                                            GuideActionInfo guideActionInfo = GuideActionInfo.jsonToGuideActionInfo(guideActionStr);
                                            if (guideActionInfo != null)
                                                guideActionInfos.add(guideActionInfo);
                                        }
                                        guideMessageInfo.setAction_arrays(guideActionInfos);
                                        guideMessageInfoArrays.add(guideMessageInfo);
                                    }
                                }
                                if (guideMessageInfoArrays.size() > 0) {
                                    // Messages are saved one by one under the current user with
                                    // cache_num as an int. An absent or non-numeric cache_num
                                    // throws on the first save, so nothing from the batch is
                                    // stored.
                                    for (int i = 0; i < guideMessageInfoArrays.size(); i++)
                                        foxMessageDao.addFoxMessage(info.getUserId(), guideMessageInfoArrays.get(i), Integer.parseInt(notificationNumber.getCache_num()));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A push message is stored on NotificationNumber and, when a handler exists,
                    // also sent as what 3 with the PushMessageInfo as obj. Its own catch keeps a
                    // failure here from stopping later steps.
                    if (!dataObject.isNull("pushmessage")) {
                        try {
                            JSONObject pushMessageObject = dataObject.optJSONObject("pushmessage");
                            if (pushMessageObject != null) {
                                PushMessageInfo pushMessageInfo = new PushMessageInfo();
                                pushMessageInfo.setPushid(pushMessageObject.optString("pushid"));
                                JSONArray pushMessage = pushMessageObject.optJSONArray("action");
                                if (pushMessage != null && pushMessage.length() > 0) {
                                    List<GuideActionInfo> actionInfos = new ArrayList<GuideActionInfo>();

                                    for (int j = 0; j < pushMessage.length(); j++) {
                                        String guideActionStr = ((JSONObject) pushMessage.get(j)).toString();
                                        GuideActionInfo guideActionInfo = GuideActionInfo.jsonToGuideActionInfo(guideActionStr);
                                        if (guideActionInfo != null)
                                            actionInfos.add(guideActionInfo);
                                    }

                                    // The action list is set only when the array is non-empty.
                                    // Otherwise the PushMessageInfo still carries its pushid and
                                    // is still stored and sent.
                                    pushMessageInfo.setActionInfos(actionInfos);
                                }
                                notificationNumber.setPushMessageInfos(pushMessageInfo);
                                if (mHandler != null) {
                                    Message msg = Message.obtain();
                                    msg.what = 3;
                                    msg.obj = pushMessageInfo;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // These flags trigger a message only when the value is exactly 1 and a handler
                    // exists. Messages what 4 and 7 carry no payload.
                    if (dataObject.optInt("play_flag") == 1 && mHandler != null) {//保活
                        Message msg = mHandler.obtainMessage();
                        msg.what = 4;
                        mHandler.sendMessage(msg);
                    }
                    if (dataObject.optInt("get_friend") == 1 && mHandler != null) {//好友上线
                        Message msg = mHandler.obtainMessage();
                        msg.what = 7;
                        mHandler.sendMessage(msg);
                    }

                    // The Date built from dateline is set only after every count has been updated.
                    notificationNumber.setDateline(date);
                    // The chat count comes from SJChatDao for the current user and replaces the
                    // previous value on every successful poll.
                    SJChatDao chatDao = new SJChatDao();
                    int chatMessageNum = chatDao.getChatNum(info.getUserId());
                    notificationNumber.setChatNum(chatMessageNum);
                }
                // Runs for every status-0 reply, outside the data check. Message 2 is sent
                // whenever the store holds any fox message for the user, including ones saved by
                // earlier polls.
                if (foxMessageDao.getNum(info.getUserId()) > 0) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns connect and status like the others. On success it also puts take_turn_time (optInt,
     * 0 when absent) and a "posters" list of ShowPosterInfo. Returns null when the status object
     * is missing.
     */
    public static HashMap<Object, Object> parseActivityListResult(String jsonString) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonString.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject statusObject = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObject == null)
                    return null;
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
                    if (dataObject != null) {
                        int take_turn_time = dataObject.optInt("take_turn_time");
                        result.put("take_turn_time", take_turn_time);
                        JSONArray showPosterArray = dataObject.optJSONArray("posters");
                        if (showPosterArray != null && showPosterArray.length() > 0) {
                            List<ShowPosterInfo> infos = new ArrayList<ShowPosterInfo>();
                            int size = showPosterArray.length();
                            for (int i = 0; i < size; i++) {
                                // get(i).toString() is used, so any element type is stringified
                                // and passed to jsonToBean. Elements for which it returns null are
                                // skipped.
                                String activityStr = showPosterArray.get(i).toString();
                                ShowPosterInfo info = ShowPosterInfo.jsonToBean(activityStr);
                                if (info != null) {
                                    infos.add(info);
                                }
                            }
                            // The posters key is put only for a non-empty array, so callers must
                            // handle its absence.
                            result.put("posters", infos);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * On success, "user" holds the ActivityUser built from the whole data object. The value is put
     * even if the factory returns null.
     */
    public static HashMap<Object, Object> parseActivityUserResult(String jsonString) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonString.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject statusObject = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObject == null)
                    return null;
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
                    if (dataObject != null) {
                        ActivityUser user = ActivityUser.jsonToActivityUser(dataObject.toString());
                        result.put("user", user);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * On success, builds three entries from the same data object: "mediainfo" from the whole
     * object, "number" from msgnum, and "messages" from the comment array.
     */
    public static HashMap<Object, Object> parseActivityUserCommentsResult(String jsonString) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonString.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject statusObject = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObject == null)
                    return null;
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);

                if (statusCode == 0) {
                    JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
                    if (dataObject != null) {
                        MediaInfo mediaInfo = MediaInfo.josnToBean(dataObject.toString());
                        result.put("mediainfo", mediaInfo);
                    }
                    // The msgnum and comment reads sit outside the null check above, so they
                    // expect a data object whenever statuscode is 0.
                    if (!dataObject.isNull("msgnum")) {
                        // msgnum arrives as a string; a non-numeric value makes parseInt throw
                        // NumberFormatException, which the JSONException catch does not handle.
                        int number = Integer.parseInt(dataObject.optString("msgnum"));
                        result.put("number", number);
                    }
                    JSONArray comentArray = dataObject.optJSONArray("comment");
                    // An absent or empty comment array leaves "messages" out of the map. Entries
                    // the factory rejects are dropped.
                    if (comentArray != null && comentArray.length() > 0) {
                        List<ActivityMessageInfo> messages = new ArrayList<ActivityMessageInfo>();
                        for (int i = 0; i < comentArray.length(); i++) {
                            String activityMesssage = comentArray.optJSONObject(i).toString();
                            ActivityMessageInfo info = ActivityMessageInfo.jsonToActivityMessageInfo(activityMesssage);
                            if (info != null)
                                messages.add(info);
                        }
                        result.put("messages", messages);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * On success, "activity" holds the TheActivityInfo built from the whole data object, provided
     * the data object exists.
     */
    public static HashMap<Object, Object> parseActivityDetailResult(String jsonString) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonString.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject statusObject = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObject == null)
                    return null;
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
                    if (dataObject != null) {
                        TheActivityInfo activityInfo = TheActivityInfo.jsonToActivityInfo(dataObject.toString());
                        result.put("activity", activityInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * On success, "voters" lists the ActivityUserVotePerson entries from the voters array. The key
     * is left out when the array is absent or empty, and entries for which the factory returns
     * null are dropped.
     */
    public static HashMap<Object, Object> parseActivityVotersInfoResult(String jsonString) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonString.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject statusObject = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObject == null)
                    return null;
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);

                if (statusCode == 0) {
                    JSONObject dataObject = jsonObject.optJSONObject(DATA_KEY);
                    // The voters array is read without first checking that the data object exists,
                    // so a status-0 reply is expected to include data.
                    JSONArray votersArray = dataObject.optJSONArray("voters");
                    if (votersArray != null && votersArray.length() > 0) {
                        List<ActivityUserVotePerson> voters = new ArrayList<ActivityUserVotePerson>();
                        for (int i = 0; i < votersArray.length(); i++) {
                            String activityVotePersonStr = votersArray.optJSONObject(i).toString();
                            ActivityUserVotePerson votePerson = ActivityUserVotePerson.jsonToActivityUserVotePerson(activityVotePersonStr);
                            if (votePerson != null)
                                voters.add(votePerson);
                        }
                        result.put("voters", voters);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

	/*
	 * Converts raw server response strings into HashMaps holding a connection flag, the server status
	 * and parsed payload values or lists of domain objects. Every parser follows the same path: the
	 * exact input "fail" yields only connect=1. Otherwise connect=0 is stored, the text is read as
	 * JSON, and the status object's statuscode and message are copied in. The data object is read only
	 * when statuscode is 0. List payloads are built by turning each array element back into text,
	 * passing it to a static factory on the matching domain class, and dropping null results. The
	 * parsers share no state beyond the two key fields and can be called in any order.
	 */
	// Static parsers that turn JSON response strings into maps of status values and domain lists.
    /**
     * Every parser reads this when locating the status object. The field is public, static and not
     * final, so assigning it changes the key that all parsers look up.
     */
    /**
     * Every parser reads this when locating the payload object. Like STATUS_KEY, it can be
     * reassigned, which changes the lookup for all parsers at once.
     */
    /**
     * Returns user_level_id, user_level_image and, when the levels array is non-empty, a levels
     * list of RankInfo. Example: data
     * {"user_level_id":"3","user_level_image":null,"levels":[{...},{...}]} gives user_level_id 3,
     * user_level_image "" and a two-entry list if both entries convert.
     */
    public static HashMap<Object, Object> parseRankInfo(String rankInfoResultString) {
        HashMap<Object, Object> resultMap = new HashMap<>();
        // The exact string "fail" returns early with connect=1 and no status keys, so callers can
        // tell it apart from a server-side error code. A null input throws NullPointerException
        // here.
        if (rankInfoResultString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        // Stored before parsing starts, so it stays in the map even when the JSON is malformed and
        // the catch below returns a partly filled map.
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(rankInfoResultString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            // A response without a status object yields null instead of a map, so callers must
            // null-check the result as well as read connect.
            if (status == null) return null;
            // optString gives "" when statuscode is absent, and Integer.parseInt then throws
            // NumberFormatException. The JSONException handler below does not catch that, so it
            // reaches the caller.
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            // Only statuscode 0 reads the data object; any other code leaves the map with just
            // connect, code and message.
            if (statusCode == 0) {
                JSONObject data = root.optJSONObject(DATA_KEY);
                // isNull is true for a missing key as well as for JSON null, so both cases default
                // to 0. A present value must be an integer string such as "3".
                int user_level_id = data.isNull("user_level_id") ? 0 : Integer.parseInt(data.optString("user_level_id"));
                String user_level_image=data.isNull("user_level_image")?"":data.optString("user_level_image");
                resultMap.put("user_level_id", user_level_id);
                resultMap.put("user_level_image",user_level_image);
                JSONArray jsonArray = data.optJSONArray("levels");
                if (null != jsonArray && jsonArray.length() > 0) {
                    List<RankInfo> rankList = new ArrayList<RankInfo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is turned back into text and handed to the RankInfo
                        // factory. A null result is skipped, so the list can be shorter than the
                        // array.
                        RankInfo rankInfo = RankInfo.jsonToRankInfo(
                                jsonArray.optJSONObject(i).toString());
                        if (null != rankInfo) {
                            rankList.add(rankInfo);
                        }
                    }
                    // The levels key is written only when the array exists and has at least one
                    // element, so callers treat its absence as no levels.
                    resultMap.put("levels", rankList);
                }
            }
        } catch (JSONException e) {
            // A JSONException, such as one from malformed text, is logged, and the map built so
            // far is returned instead of null.
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Returns price, max_time and notice as strings, each present only when the key exists in data
     * and is not JSON null. For example, data {"price":"10","notice":null} yields price "10" and
     * neither a notice nor a max_time key.
     */
    public static HashMap<Object, Object> parsePrivateCallState(String privateCallResultString) {
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (privateCallResultString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(privateCallResultString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            // No number conversion happens in this branch, so a numeric JSON price such as 10
            // reaches callers as the text "10".
            if (statusCode == 0) {
                JSONObject data = root.optJSONObject(DATA_KEY);
                if (!data.isNull("price")) {
                    resultMap.put("price", data.optString("price"));
                }
                if (!data.isNull("max_time")) {
                    resultMap.put("max_time", data.optString("max_time"));
                }
                if (!data.isNull("notice")) {
                    resultMap.put("notice", data.optString("notice"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Collects call detail fields: status and myrateid as ints; status_msg, mobile, myrate and
     * sys_message as strings; and a rate list of RateInfo. Every key is optional and is copied
     * only when present and not null.
     */
    public static HashMap<Object, Object> parsePrivateCallDetial(String privateCallDetialResultString) {
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (privateCallDetialResultString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(privateCallDetialResultString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                JSONObject data = root.optJSONObject(DATA_KEY);
                // This status is read from inside data and is separate from the top-level status
                // object. It is stored as an int under the key status, so "2" becomes 2.
                if (!data.isNull("status")) {
                    int statusInt = Integer.parseInt(data.optString("status"));
                    resultMap.put("status", statusInt);
                }
                if (!data.isNull("status_msg")) {
                    String status_msg = data.optString("status_msg");
                    resultMap.put("status_msg", status_msg);
                }
                if (!data.isNull("mobile")) {
                    String mobile = data.optString("mobile");
                    resultMap.put("mobile", mobile);
                }
                if (!data.isNull("myrate")) {
                    // myrate is kept as text while myrateid is parsed to an int, so the two reach
                    // the map with different types.
                    String myRateStr = data.optString("myrate");
                    resultMap.put("myrate", myRateStr);
                }
                if (!data.isNull("myrateid")) {
                    // When present, myrateid must be an integer string; a non-numeric value throws
                    // NumberFormatException out of the method.
                    int myrateid = Integer.parseInt(data.optString("myrateid"));
                    resultMap.put("myrateid", myrateid);
                }
                if (!data.isNull("sys_message")) {
                    String sys_message = data.optString("sys_message");
                    resultMap.put("sys_message", sys_message);
                }
                // Two guards apply here. A non-array rate value makes optJSONArray return null,
                // and an empty array leaves the rate key out as well.
                if (!data.isNull("rate")) {
                    JSONArray jsonArray = data.optJSONArray("rate");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        List<RateInfo> rateList = new ArrayList<RateInfo>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            RateInfo rateInfo = RateInfo.jsonToRateInfo(jsonArray.optJSONObject(i).toString());
                            if (null != rateInfo) {
                                rateList.add(rateInfo);
                            }
                        }
                        resultMap.put("rate", rateList);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Returns data.record as a PrivateCallRecord list under record; an empty or absent array
     * leaves the key out.
     */
    public static HashMap<Object, Object> parsePPCallRecords(String ppCallrecordsString) {
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (ppCallrecordsString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(ppCallrecordsString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                JSONObject data = root.optJSONObject(DATA_KEY);
                JSONArray jsonArray = data.optJSONArray("record");
                if (null != jsonArray && jsonArray.length() > 0) {
                    List<PrivateCallRecord> recordList = new ArrayList<PrivateCallRecord>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Elements that the factory cannot turn into a record come back null and
                        // are dropped, so list positions need not match array indexes.
                        PrivateCallRecord record = PrivateCallRecord.jsonToPrivateCallRecord(jsonArray.optJSONObject(i).toString());
                        if (null != record) {
                            recordList.add(record);
                        }
                    }
                    resultMap.put("record", recordList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }
    /**
     * Reads the comment array from data and returns it as a list of ActivityDisscussMessage under
     * the same key, comment.
     */
    public static HashMap<Object, Object> parseActivityDisscussMessageResult(String disscussMessageResult) {
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (disscussMessageResult.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(disscussMessageResult);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                // The data object is dereferenced without a check, so when statuscode is 0 this
                // response must carry a data object.
                JSONArray jsonArray = root.optJSONObject(DATA_KEY).optJSONArray("comment");
                if (null != jsonArray && jsonArray.length() > 0) {
                    List<ActivityDisscussMessage> disscussMessageList = new ArrayList<ActivityDisscussMessage>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ActivityDisscussMessage disscussMessage = ActivityDisscussMessage.jsonToActivityDiscussMessage(jsonArray.optJSONObject(i).toString());
                        if (null != disscussMessage) {
                            disscussMessageList.add(disscussMessage);
                        }
                    }
                    resultMap.put("comment", disscussMessageList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Parses the reply to a posted discussion message. The JSON key join_flog is stored as
     * join_flag, id as mid, and dateline as a java.util.Date, so callers must use the map keys
     * rather than the JSON ones.
     */
    public static HashMap<Object, Object> parseSendDiscussMessageResult(String disscussMessageResult) {
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (disscussMessageResult.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(disscussMessageResult);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                JSONObject data = root.optJSONObject(DATA_KEY);
                // A missing data object is tolerated here and simply adds no fields beyond the
                // status ones.
                if (null != data) {
                    // Once data exists, all three values are required: a missing or non-numeric
                    // one makes the parse call throw NumberFormatException out of the method.
                    int join_flog = Integer.parseInt(data.optString("join_flog"));
                    int mid = Integer.parseInt(data.optString("id"));
                    // Held as a long so the multiplication by 1000 below runs in 64-bit
                    // arithmetic. For example, 1500000000 becomes 1500000000000 milliseconds,
                    // which is beyond the int range.
                    long dateline = Long.parseLong(data.optString("dateline"));
                    // dateline is given in seconds
                    Date date = new Date(dateline * 1000);
                    resultMap.put("join_flag", join_flog);
                    resultMap.put("mid", mid);
                    resultMap.put("dateline", date);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * 解析黑名单
     */
    public static HashMap<Object, Object> parseBLockUserInfo(String blockUserString) {
        // The users array of data becomes a BlockUserInfo list stored under blockusers, not under
        // the JSON key users.
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (blockUserString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(blockUserString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                JSONObject data = root.optJSONObject(DATA_KEY);
                if (null != data) {
                    JSONArray jsonArray = data.optJSONArray("users");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        List<BlockUserInfo> userBlockList = new ArrayList<BlockUserInfo>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element goes through BlockUserInfo.jsonToUserPage, and null
                            // results are dropped.
                            BlockUserInfo blockUserInfo = BlockUserInfo.jsonToUserPage(jsonArray.optJSONObject(i).toString());
                            if (null != blockUserInfo) {
                                userBlockList.add(blockUserInfo);
                            }
                        }
                        resultMap.put("blockusers", userBlockList);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Returns push_switch from data. Only when push_switch equals 1 does it also return a members
     * list of MessageManageInfo, built inline here rather than through a factory.
     */
    public static HashMap<Object, Object> parseMessageManage(String messageManageString) {
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (messageManageString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(messageManageString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                JSONObject data = root.optJSONObject(DATA_KEY);
                if (null != data) {
                    // optInt yields 0 for a missing or non-numeric push_switch, so any value other
                    // than 1 skips the members array entirely.
                    int push_switch = data.optInt("push_switch");
                    if (1 == push_switch) {
                        JSONArray jsonArray = data.optJSONArray("members");
                        if (null != jsonArray && jsonArray.length() > 0) {
                            List<MessageManageInfo> messageManageList = new ArrayList<MessageManageInfo>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                // Each member is filled field by field. Absent keys give "" from
                                // optString and 0 from optInt, so a sparse entry still produces an
                                // object instead of being dropped.
                                MessageManageInfo messageManageInfo = new MessageManageInfo();
                                messageManageInfo.setAvatar(jsonObject.optString("avatar"));
                                messageManageInfo.setDateline(jsonObject.optInt("dateline"));
                                messageManageInfo.setGender(jsonObject.optInt("gender"));
                                messageManageInfo.setPush(jsonObject.optInt("push"));
                                messageManageInfo.setIntro(jsonObject.optString("intro"));
                                messageManageInfo.setLevel_url(jsonObject.optString("level_url"));
                                messageManageInfo.setUid(jsonObject.optInt("uid"));
                                messageManageInfo.setUsername(jsonObject.optString("username"));
                                messageManageList.add(messageManageInfo);
                            }
                            resultMap.put("members", messageManageList);
                        }
                    }
                    // push_switch is stored whenever data exists, whatever its value. A map with
                    // push_switch 0 and no members key therefore means members were not read.
                    resultMap.put("push_switch", push_switch);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Callers of this parser get only the connection flag, status code and message; nothing from
     * data is added to the map.
     */
    public static HashMap<Object, Object> parseSetMessageState(String messageSetStateString) {
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (messageSetStateString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(messageSetStateString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                root.optJSONObject(DATA_KEY);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Builds an auctionlist of AuctionInfo objects through jsonToGloryInfo, keyed the same as the
     * JSON array.
     */
    public static HashMap<Object, Object> parseGloryList(String gloryListString) {
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (gloryListString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(gloryListString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                // data is dereferenced without a check, so when statuscode is 0 it must be
                // present.
                JSONArray jsonArray = root.optJSONObject(DATA_KEY).optJSONArray("auctionlist");
                if (null != jsonArray && jsonArray.length() > 0) {
                    List<AuctionInfo> gloryList = new ArrayList<AuctionInfo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AuctionInfo gloryInfo = AuctionInfo.jsonToGloryInfo(jsonArray.optJSONObject(i).toString());
                        if (null != gloryInfo) {
                            gloryList.add(gloryInfo);
                        }
                    }
                    resultMap.put("auctionlist", gloryList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Returns the glory array of data as a list of GloryUserInfo under the key glory, left out
     * when the array is empty or missing.
     */
    public static HashMap<Object, Object> parseGloryUserList(String gloryUserListString){
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (gloryUserListString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(gloryUserListString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                JSONArray jsonArray = root.optJSONObject(DATA_KEY).optJSONArray("glory");
                if (null != jsonArray && jsonArray.length() > 0) {
                    List<GloryUserInfo> gloryUserList = new ArrayList<GloryUserInfo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        GloryUserInfo gloryUserInfo = GloryUserInfo.jsonToGloryUserInfo(jsonArray.optJSONObject(i).toString());
                        if (null != gloryUserInfo) {
                            gloryUserList.add(gloryUserInfo);
                        }
                    }
                    resultMap.put("glory", gloryUserList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Returns the users array of data as a MyAttentionInfo list under users. parseBLockUserInfo
     * reads the same JSON key but stores its list as blockusers.
     */
    public static HashMap<Object, Object> parseAttentionUserInfo(String attentionUserInfoString) {
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (attentionUserInfoString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(attentionUserInfoString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                JSONArray jsonArray = root.optJSONObject(DATA_KEY).optJSONArray("users");
                if (null != jsonArray && jsonArray.length() > 0) {
                    List<MyAttentionInfo> myAttentionInfoList = new ArrayList<MyAttentionInfo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MyAttentionInfo attentionInfo = MyAttentionInfo.jsonToMyAttentionInfo(jsonArray.optJSONObject(i).toString());
                        if (null != attentionInfo) {
                            myAttentionInfoList.add(attentionInfo);
                        }
                    }
                    resultMap.put("users", myAttentionInfoList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Returns data.comments as a CommentInfo list under comments, in array order, with entries the
     * factory rejects left out.
     */
    public static HashMap<Object,Object> parseCommentList(String commentListString){
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (commentListString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(commentListString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                JSONArray jsonArray = root.optJSONObject(DATA_KEY).optJSONArray("comments");
                if (null != jsonArray && jsonArray.length() > 0) {
                    List<CommentInfo> commonList = new ArrayList<CommentInfo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CommentInfo commentInfo = CommentInfo.jsonToCommentInfo(jsonArray.optJSONObject(i).toString());
                        if (null != commentInfo) {
                            commonList.add(commentInfo);
                        }
                    }
                    resultMap.put("comments", commonList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Reads two arrays, rcv_medals and wanted_medals, into MedalInfo objects. Every converted
     * wanted medal is also appended to the received list, so the map's rcv_medals holds received
     * entries followed by wanted ones. For example, 2 received and 1 wanted give rcv_medals of 3
     * and wanted_medals of 1.
     */
    public static HashMap<Object, Object> parseMedalInfo(String medalInfoString) {
        HashMap<Object, Object> resultMap = new HashMap<>();
        if (medalInfoString.equals("fail")) {
            resultMap.put("connect", 1);
            return resultMap;
        }
        resultMap.put("connect", 0);
        try {
            JSONObject root = new JSONObject(medalInfoString);
            JSONObject status = root.optJSONObject(STATUS_KEY);
            if (status == null) return null;
            int statusCode = Integer.parseInt(status.optString("statuscode"));
            String statusMessage = status.optString("message");
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
            resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, statusMessage);
            if (statusCode == 0) {
                JSONObject data = root.optJSONObject(DATA_KEY);
                JSONArray jsonArray = data.optJSONArray("rcv_medals");
                // Created before either array is checked, so the wanted medals can be appended
                // after the received ones.
                List<MedalInfo> medalInfoList = new ArrayList<MedalInfo>();
                if (null != jsonArray && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MedalInfo medalInfo = MedalInfo.jsonToMedalInfo(jsonArray.optJSONObject(i).toString());
                        if (null != medalInfo) {
                            medalInfoList.add(medalInfo);
                        }
                    }
                }
                // The same variable is reused for the second array; the received list is already
                // complete at this point.
                jsonArray = data.optJSONArray("wanted_medals");
                if (null != jsonArray && jsonArray.length() > 0) {
                    List<MedalInfo> wantedMedalList = new ArrayList<MedalInfo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MedalInfo medalInfo = MedalInfo.jsonToMedalInfo(jsonArray.optJSONObject(i).toString());
                        if (null != medalInfo) {
                            wantedMedalList.add(medalInfo);
                            // The same MedalInfo instance goes into both lists, so a change made
                            // through one list is visible in the other.
                            medalInfoList.add(medalInfo);
                        }
                    }
                    resultMap.put("wanted_medals", wantedMedalList);
                }
                resultMap.put("rcv_medals", medalInfoList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

	/*
	 * Turns raw server response strings for the recharge, payment order, VIP, task and prop features
	 * into HashMaps that callers read by string key. Every parser takes the same path: the literal
	 * string "fail" yields only connect=1, and anything else stores connect=0 and is parsed as JSON.
	 * The status object's statuscode and message are then copied under NetworkConstant keys, and only
	 * a statuscode of 0 goes on to read the data object into beans, lists or plain values. The methods
	 * share no state except the static DATA_KEY and STATUS_KEY names, so they can be called in any
	 * order.
	 */
	/**
	 * Every member is static, so callers reach the parsers through the class name without creating an
	 * instance; all parsers return loosely typed maps whose values callers must cast.
	 */
    /**
     * Both key names are public, static and not final, so reassigning either one changes which
     * top-level field every parser below reads.
     */
    /**
     * Builds recharge option lists from a response; type 1 expects two lists in data, and any
     * other type expects one. Returns null when the body has no status object, and otherwise
     * returns a map that always holds connect.
     */
    public static HashMap<Object, Object> parseRechargeValues(String jsonData, int type) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        // "fail" marks a failed request and is checked before any JSON parsing is attempted;
        // jsonData must not be null, because equals is called on it.
        if (jsonData.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    // Returning null instead of the partly filled map means callers must
                    // null-check before reading connect, even though connect=0 was already stored.
                    return null;
                }
                // optString turns both a numeric 0 and the string "0" into "0", so either form
                // yields 0; a missing or non-numeric statuscode makes parseInt throw
                // NumberFormatException, which the JSONException handler does not catch.
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                // For any non-zero code the map holds only connect, the status code and the
                // message, so callers branch on the code before looking for list keys.
                if (statuscode == 0) {
                    // A successful response is expected to carry a data object, since it is
                    // dereferenced below without a null check.
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    // Type 1 yields the keys recharge_list1 and recharge_list2; every other type
                    // value yields the single key recharge_list.
                    if(type == 1) {
                        JSONArray array1 = data_jobj.optJSONArray("recharge_list1");
                        JSONArray array2 = data_jobj.optJSONArray("recharge_list2");
                        // A missing or empty array leaves its key absent rather than mapped to an
                        // empty list; for example, recharge_list1 = [] with three entries in
                        // recharge_list2 gives only recharge_list2 in the result.
                        if (array1 != null && array1.length() > 0) {
                            List<RechargeValue> rechargeValuesList = new ArrayList<RechargeValue>();
                            for (int i = 0; i < array1.length(); i++) {
                                // Each element is serialised back to text and handed to
                                // RechargeValue.jsonToBean; null beans are skipped, so the list
                                // can be shorter than the array.
                                RechargeValue rechargeValue = RechargeValue.jsonToBean(array1.optJSONObject(i).toString());
                                if (rechargeValue != null) {
                                    rechargeValuesList.add(rechargeValue);
                                }
                            }
                            result.put("recharge_list1", rechargeValuesList);
                        }
                        if (array2 != null && array2.length() > 0) {
                            List<RechargeValue> rechargeValuesList = new ArrayList<RechargeValue>();
                            for (int i = 0; i < array2.length(); i++) {
                                RechargeValue rechargeValue = RechargeValue.jsonToBean(array2.optJSONObject(i).toString());
                                if (rechargeValue != null) {
                                    rechargeValuesList.add(rechargeValue);
                                }
                            }
                            result.put("recharge_list2", rechargeValuesList);
                        }
                    }else {
                        // The single-list layout follows the same rules as above: absent or empty
                        // arrays add no key, and null beans are dropped.
                        JSONArray array = data_jobj.optJSONArray("recharge_list");
                        if (array != null && array.length() > 0) {
                            List<RechargeValue> rechargeValuesList = new ArrayList<RechargeValue>();
                            for (int i = 0; i < array.length(); i++) {
                                RechargeValue rechargeValue = RechargeValue.jsonToBean(array.optJSONObject(i).toString());
                                if (rechargeValue != null) {
                                    rechargeValuesList.add(rechargeValue);
                                }
                            }
                            result.put("recharge_list", rechargeValuesList);
                        }
                    }

                }
            } catch (JSONException e) {
                // A malformed body ends up here after connect=0 is stored, so the caller gets a
                // map with only connect=0, or with the status fields too if the failure came after
                // they were copied.
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads an order created on the server, returning orderid and url_params, plus istest when the
     * server sends it.
     */
    public static HashMap<Object, Object> parseTencentOrder(String jsonData) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    // isNull is true both for a missing key and for a JSON null, and in either
                    // case no order fields are stored, so callers can test for orderid to tell
                    // whether an order exists.
                    if (!data_jobj.isNull("orderid")) {
                        String orderid = data_jobj.optString("orderid");
                        // istest is stored only when the key is present, whereas url_params is
                        // always stored and falls back to an empty string through optString.
                        if (data_jobj.has("istest"))
                            result.put("istest", data_jobj.optInt("istest"));
                        result.put("url_params", data_jobj.optString("url_params"));
                        result.put("orderid", orderid);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Copies payment order fields from data into the result under renamed keys, for example
     * orderId to orderid, mchId to mch_id, nonceStr to nonce_str and prepayId to prepay_id. Each
     * key is stored only when the server sends a non-null value.
     */
    public static HashMap<Object, Object> parseJavaOrderResult(String jsonData) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    // Unlike several other parsers, this one checks data for null, so a success
                    // without data returns only the status fields.
                    if (data_jobj != null) {
                        if (!data_jobj.isNull("orderId"))
                            result.put("orderid", data_jobj.optString("orderId"));
                        // ret goes through optString and then parseInt, so 0 and "0" both become
                        // Integer 0; a non-numeric ret throws NumberFormatException out of the
                        // method.
                        if (!data_jobj.isNull("ret"))
                            result.put("ret", Integer.parseInt(data_jobj.optString("ret")));
                        if (!data_jobj.isNull("retMsg"))
                            result.put("retmsg", data_jobj.optString("retMsg"));
                        if (!data_jobj.isNull("actionTime"))
                            result.put("actiontime", data_jobj.optString("actionTime"));
                        // The camelCase appId is read here, while parseOrderResult reads lowercase
                        // appid; both are stored under appid.
                        if (!data_jobj.isNull("appId"))
                            result.put("appid", data_jobj.optString("appId"));
                        if (!data_jobj.isNull("mchId"))
                            result.put("mch_id", data_jobj.optString("mchId"));
                        if (!data_jobj.isNull("nonceStr"))
                            result.put("nonce_str", data_jobj.optString("nonceStr"));
                        if (!data_jobj.isNull("prepayId"))
                            result.put("prepay_id", data_jobj.optString("prepayId"));
                        if (!data_jobj.isNull("sign"))
                            result.put("sign", data_jobj.optString("sign"));
                        // timeStamp keeps its camelCase name in the result, unlike the other
                        // renamed fields.
                        if (!data_jobj.isNull("timeStamp"))
                            result.put("timeStamp", data_jobj.optString("timeStamp"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Works like parseJavaOrderResult, with two differences: the app id is read from lowercase
     * appid, and token_id is always added.
     */
    public static HashMap<Object, Object> parseOrderResult(String jsonData) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    if (data_jobj != null) {
                        if (!data_jobj.isNull("orderId"))
                            result.put("orderid", data_jobj.optString("orderId"));
                        // The same numeric rule applies as in parseJavaOrderResult: ret must parse
                        // as an int, or NumberFormatException escapes.
                        if (!data_jobj.isNull("ret"))
                            result.put("ret", Integer.parseInt(data_jobj.optString("ret")));
                        if (!data_jobj.isNull("retMsg"))
                            result.put("retmsg", data_jobj.optString("retMsg"));
                        if (!data_jobj.isNull("actionTime"))
                            result.put("actiontime", data_jobj.optString("actionTime"));
                        if (!data_jobj.isNull("appid"))
                            result.put("appid", data_jobj.optString("appid"));
                        if (!data_jobj.isNull("mchId"))
                            result.put("mch_id", data_jobj.optString("mchId"));
                        if (!data_jobj.isNull("nonceStr"))
                            result.put("nonce_str", data_jobj.optString("nonceStr"));
                        if (!data_jobj.isNull("prepayId"))
                            result.put("prepay_id", data_jobj.optString("prepayId"));
                        if (!data_jobj.isNull("sign"))
                            result.put("sign", data_jobj.optString("sign"));
                        if (!data_jobj.isNull("timeStamp"))
                            result.put("timeStamp", data_jobj.optString("timeStamp"));
                        // token_id is stored with no presence check, so it maps to an empty string
                        // when the server omits it.
                        result.put("token_id", data_jobj.optString("token_id"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Extracts only retmsg from a payment result, on top of the shared connect and status fields.
     */
    public static HashMap<Object, Object> parsePayResult(String jsonData) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    // On success, data is dereferenced without a null check; retmsg is added only
                    // when it is present and non-null.
                    if (!data_jobj.isNull("retmsg"))
                        result.put("retmsg", data_jobj.optString("retmsg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Parses VIP state: the descriptive strings and btn_show, the VIPs the user owns as MineVIP
     * objects, and the available VIP levels as VIPDetial beans.
     */
    public static HashMap<Object, Object> parseVIPDetial(String jsonData) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    // curr_desc and info fall back to empty strings, and btn_show falls back to 0
                    // when absent or non-numeric, so these three keys are always present on
                    // success.
                    result.put("curr_desc", data_jobj.optString("curr_desc"));
                    result.put("info", data_jobj.optString("info"));
                    result.put("btn_show", data_jobj.optInt("btn_show"));
                    // The owns and vips keys are added only when the array exists and has at least
                    // one element, so callers must allow for either key being absent.
                    if (!data_jobj.isNull("owns")) {
                        JSONArray jarr = data_jobj.optJSONArray("owns");
                        if (jarr != null && jarr.length() > 0) {
                            List<MineVIP> list = new ArrayList<MineVIP>();
                            int hsize = jarr.length();
                            for (int i = 0; i < hsize; i++) {
                                JSONObject jobj2 = jarr.optJSONObject(i);
                                // MineVIP is built directly from six fields; any missing field
                                // becomes 0 or an empty string through the opt getters instead of
                                // failing.
                                MineVIP vip = new MineVIP(jobj2.optInt("vip"), jobj2.optInt("left"), jobj2.optString("vimage"), jobj2.optString("vdes"), jobj2.optString("btn_des"), jobj2.optString("alert_des"));
                                list.add(vip);
                            }
                            result.put("owns", list);
                        }
                    }
                    if (!data_jobj.isNull("vips")) {
                        JSONArray jarr = data_jobj.optJSONArray("vips");
                        if (jarr != null && jarr.length() > 0) {
                            List<VIPDetial> list = new ArrayList<VIPDetial>();
                            int hsize = jarr.length();
                            for (int i = 0; i < hsize; i++) {
                                // Each VIP level is re-serialised and passed to
                                // VIPDetial.jsonToBean, and null results are dropped from the
                                // list.
                                VIPDetial vipDetial = VIPDetial.jsonToBean(jarr.optJSONObject(i).toString());
                                if (vipDetial != null)
                                    list.add(vipDetial);
                            }
                            result.put("vips", list);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads the outcome of exchanging gold for VIP. type and vip default to 0 and retmsg to an
     * empty string, so all three keys are present whenever statuscode is 0.
     */
    public static HashMap<Object, Object> parseGoldExchangeVip(String jsonData) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    result.put("type", data_jobj.optInt("type"));
                    result.put("retmsg", data_jobj.optString("retmsg"));
                    result.put("vip", data_jobj.optInt("vip"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Maps each entry of data.tasks to a TaskInfo by copying its fields one by one.
     */
    public static HashMap<Object, Object> parseTaskList(String jsonData) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    JSONArray array = data_jobj.optJSONArray("tasks");
                    // The list is created before the size check but stored only when non-empty, so
                    // an empty task array leaves the tasks key absent.
                    List<TaskInfo> tasklist = new ArrayList<TaskInfo>();
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            TaskInfo taskInfo = new TaskInfo();
                            JSONObject object = array.optJSONObject(i);
                            // Server and bean names differ for three fields: reward goes to award,
                            // descr to desc and icon to iconUrl; the rest keep their names.
                            taskInfo.award = object.optString("reward");
                            taskInfo.desc = object.optString("descr");
                            taskInfo.help = object.optString("help");
                            taskInfo.task_type = object.optString("task_type");
                            taskInfo.status = object.optInt("status");
                            taskInfo.title = object.optString("title");
                            taskInfo.iconUrl = object.optString("icon");
                            // status and task_id default to 0 when missing, and the string fields
                            // default to empty strings.
                            taskInfo.task_id = object.optInt("task_id");
                            tasklist.add(taskInfo);
                        }
                        result.put("tasks", tasklist);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Reads the reward shown after a task is claimed, as icon, title and detail strings.
     */
    public static HashMap<Object, Object> parseTaskAward(String jsonData) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    // status_code inside data is separate from the top-level status.statuscode and
                    // defaults to 0 when absent.
                    result.put("status_code", data_jobj.optInt("status_code"));
                    result.put("icon", data_jobj.optString("icon"));
                    result.put("title", data_jobj.optString("title"));
                    result.put("detail", data_jobj.optString("detail"));
                    result.put("detail_icon", data_jobj.optString("detail_icon"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the user's money and current_pid along with the prop catalogue as PropInfo beans.
     */
    public static HashMap<Object, Object> parsePropList(String jsonData) {
        HashMap<Object, Object> results = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            results.put("connect", 1);
        } else {
            results.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                results.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                results.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    // money and current_pid default to 0, so both are present on every successful
                    // parse even if the server omits them.
                    results.put("money", data_jobj.optInt("money"));
                    results.put("current_pid", data_jobj.optInt("current_pid"));
                    JSONArray array = data_jobj.optJSONArray("props");
                    if (array != null && array.length() > 0) {
                        List<PropInfo> list = new ArrayList<PropInfo>();
                        for (int i = 0, length = array.length(); i < length; i++) {
                            // The index stays below length, so get does not throw for range; each
                            // element's text is passed to PropInfo.jsonToBean, and null beans are
                            // skipped.
                            PropInfo info = PropInfo.jsonToBean(array.get(i).toString());
                            if (info != null)
                                list.add(info);
                        }
                        results.put("props", list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * Returns the coordinates that come back after a prop is used.
     */
    public static HashMap<Object, Object> parseUseProp(String jsonData) {
        HashMap<Object, Object> results = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            results.put("connect", 1);
        } else {
            results.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                results.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                results.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    // Both coordinates are kept as strings, and an absent value becomes an empty
                    // string, so callers parse them to numbers themselves.
                    results.put("longitude", data_jobj.optString("longitude"));
                    results.put("latitude", data_jobj.optString("latitude"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * Combines one PropInfo for the prop with the list of PropPerson entries from data.persons.
     */
    public static HashMap<Object, Object> parsePropUseageDetial(String jsonData) {
        HashMap<Object, Object> results = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            results.put("connect", 1);
        } else {
            results.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                results.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                results.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    // The prop object must be present in data, because toString is called on it;
                    // the stored prop value is null whenever PropInfo.jsonToBean returns null.
                    results.put("prop", PropInfo.jsonToBean(data_jobj.optJSONObject("prop").toString()));
                    JSONArray array = data_jobj.optJSONArray("persons");
                    if (array != null && array.length() > 0) {
                        List<PropPerson> list = new ArrayList<PropPerson>();
                        for (int i = 0, length = array.length(); i < length; i++) {
                            JSONObject jobj2 = array.optJSONObject(i);
                            // This uses the five-argument PropPerson constructor, built from fuid,
                            // nickname, valid, unit and avatar, each defaulting to 0 or an empty
                            // string.
                            PropPerson propPerson = new PropPerson(jobj2.optInt("fuid"), jobj2.optString("nickname"), jobj2.optInt("valid"), jobj2.optString("unit"), jobj2.optString("avatar"));
                            list.add(propPerson);
                        }
                        results.put("persons", list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * Ranks users by wealth, turning each entry of data.users into a two-field PropPerson.
     */
    public static HashMap<Object, Object> parsePropSort(String jsonData) {
        HashMap<Object, Object> results = new HashMap<Object, Object>();
        if (jsonData.equals("fail")) {
            results.put("connect", 1);
        } else {
            results.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(jsonData);
                JSONObject status_jobj = jobj.optJSONObject(STATUS_KEY);
                if (status_jobj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status_jobj.optString("statuscode"));
                String message = status_jobj.optString("message");
                results.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
                results.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statuscode == 0) {
                    JSONObject data_jobj = jobj.optJSONObject(DATA_KEY);
                    // The server array is called users, but the list is stored under persons, the
                    // same key parsePropUseageDetial uses, so one caller can read either result
                    // the same way.
                    JSONArray array = data_jobj.optJSONArray("users");
                    if (array != null && array.length() > 0) {
                        List<PropPerson> list = new ArrayList<PropPerson>();
                        for (int i = 0, length = array.length(); i < length; i++) {
                            JSONObject jobj2 = array.optJSONObject(i);
                            // Only uid and wealthvalue are copied, through the two-argument
                            // constructor; a missing value becomes 0.
                            PropPerson propPerson = new PropPerson(jobj2.optInt("uid"), jobj2.optInt("wealthvalue"));
                            list.add(propPerson);
                        }
                        results.put("persons", list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return results;
    }

	/*
	 * Turns server JSON responses into HashMap results, with one static method per response type.
	 * Every method follows the same path. It sets "connect" from whether the raw text is the literal
	 * "fail", parses the top-level object, and returns null when there is no status object. It then
	 * copies the numeric status code and message under the NetworkConstant keys, and only when that
	 * code is 0 reads the data object into extra keys. The methods share no state beyond the two
	 * key-name fields, so they can be called in any order. Domain objects are built by each type's own
	 * conversion method from the element's JSON text, and list elements that convert to null are
	 * skipped.
	 */
	/**
	 * Name of the top-level object that holds the payload. It is public and not final, so
	 * assigning it changes what every method in this class reads.
	 */
	/**
	 * Name of the top-level object that holds statuscode and message. Like DATA_KEY it is shared
	 * and reassignable, and all methods depend on it.
	 */
   /**
    * Reads a sign-in response: the day count goes under "day", and two reward lists go under
    * "rewards" and "extra_rewards", with each item copied field by field into a Reward.
    */
   public static HashMap<Object, Object> parseGridReward(String jsonMessage){
    	HashMap<Object, Object> map = new HashMap<Object, Object>();
    	// A null jsonMessage throws NullPointerException here, before the try. For the literal
    	// "fail" text, parsing still runs afterwards, new JSONObject("fail") throws, and the catch
    	// below absorbs it, so the caller gets a map holding only connect=1.
    	if (jsonMessage.equals("fail")) {
			map.put("connect", 1);
		}else{
			map.put("connect", 0);
		}
      
		try {
            JSONObject jsonObject = new JSONObject(jsonMessage);
            JSONObject jsonStatus = jsonObject.optJSONObject(STATUS_KEY);
            // A response with no status object yields null rather than a map, so callers must
            // check for null before reading connect.
            if (jsonStatus == null) {
                return null;
            }

            // optString gives an empty string when statuscode is absent, and parseInt then throws
            // NumberFormatException. The broad catch in this method absorbs it, so the map keeps
            // only connect.
            int code = Integer.parseInt(jsonStatus.optString("statuscode"));
            String message = jsonStatus.optString("message");
            map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, code);
            map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
            if (code == 0) {//没有错误
            	JSONObject jsondata = jsonObject.optJSONObject(DATA_KEY);
                //解析签到天数
                int days = jsondata.optInt("days");
                // optInt falls back to 0 when days is absent or not numeric, so a missing count
                // reads as zero days.
                map.put("day", days);
                //解析每天的奖励
                JSONArray jsonDateRewards = jsondata.optJSONArray("rewards");
                // The rewards key is put only when the array exists and has items; an empty or
                // missing array leaves the key absent rather than mapped to an empty list.
                if (jsonDateRewards != null && jsonDateRewards.length() > 0) {
            		ArrayList<Reward> Rewards = new ArrayList<Reward>(jsonDateRewards.length());
                    for (int i = 0; i < jsonDateRewards.length(); i++) {
                        // jsonObject is reused as the loop cursor, since the top-level object is
                        // no longer needed at this point.
                        jsonObject = jsonDateRewards.optJSONObject(i);
                        Reward reward = new Reward();
                        reward.reward_Id = jsonObject.optInt("rewardid");
                        reward.category = jsonObject.optInt("category");
                        reward.icon_url = jsonObject.optString("icon");
                        // Missing numeric fields become 0 and a missing icon becomes the empty
                        // string, following optInt and optString.
                        reward.vlaue = jsonObject.optInt("value");
                        Rewards.add(reward);
                    }
                    map.put("rewards", Rewards);
                }
                //解析额外奖励
                JSONArray jsonExtraRewards = jsondata.optJSONArray("extra_rewards");
                // Same item layout as the daily rewards, kept in a separate list under
                // extra_rewards with the same rule that an empty array leaves the key absent.
                if (jsonExtraRewards != null && jsonExtraRewards.length() > 0) {
            		ArrayList<Reward> extra_rewards = new ArrayList<Reward>(jsonExtraRewards.length());
                    for (int i = 0; i < jsonExtraRewards.length(); i++) {
                        jsonObject = jsonExtraRewards.optJSONObject(i);
                        Reward reward = new Reward();
                        reward.reward_Id = jsonObject.optInt("rewardid");
                        reward.category = jsonObject.optInt("category");
                        reward.icon_url = jsonObject.optString("icon");
                        reward.vlaue = jsonObject.optInt("value");
                        extra_rewards.add(reward);
                    }
                    map.put("extra_rewards", extra_rewards);
                }
            
            }
        }catch (Exception e) {
            // Catching Exception means a failure part way keeps whatever keys were already put,
            // such as connect, the status entries and day, in the returned map.
            e.printStackTrace();
        }
    	return map;
    }
    
    
    /**
     * 得到所有爱好
     * @param jsonMessage
     * @return
     */
	public static  HashMap<Object,Object> parseHobbies(String jsonMessage){
		// Collects the title of each entry in data.tags into a list of strings under "hobby".
		// Handling of "fail", a missing status and parse errors matches parseGridReward.
		HashMap<Object,Object> map=new HashMap<Object,Object>();
		if (jsonMessage.equals("fail")) {
			map.put("connect", 1);
		}else{
			map.put("connect", 0);
		}
			try {
	            JSONObject jsonObject = new JSONObject(jsonMessage);
	            JSONObject jsonStatus = jsonObject.optJSONObject(STATUS_KEY);
	            if (jsonStatus == null) {
	                return null;
	            }
	
	            int code = Integer.parseInt(jsonStatus.optString("statuscode"));
	            String message = jsonStatus.optString("message");
	            map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, code);
	            map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
	            if (code == 0) {//没有错误
	            JSONObject jsondata=jsonObject.optJSONObject(DATA_KEY);
	            JSONArray jsontags = jsondata.optJSONArray("tags");
	            // The list is created every time but stored only when tags has items, so callers
	            // see no hobby key for an empty or missing tag list.
	            ArrayList<String> hobbys=new ArrayList<String>();
	            if (jsontags != null && jsontags.length() > 0) {
	                for (int i = 0; i < jsontags.length(); i++) {
	                    jsonObject = jsontags.optJSONObject(i);
	                    hobbys.add(jsonObject.optString("title"));
	                }
	                map.put("hobby", hobbys);
	            	}
	             }
	         }catch (Exception e) {
	            e.printStackTrace();
			}
		return map;
	}
    
    /**
     * 解析积分墙广告页
     * @param jsonMessage
     * @return
     */
    public static HashMap<Object,Object> parseIntegralWall(String jsonMessage){
    	// Reads data.posters into PosterInfo objects under "posters" and data.ads into
    	// IntegralWall objects under "walls", keeping only some ads; errors are caught as in
    	// parseGridReward.
    	HashMap<Object,Object> map=new HashMap<Object,Object>();
    	if (jsonMessage.equals("fail")) {
			map.put("connect", 1);
		}else{
			map.put("connect", 0);
		}
    		try {
	            JSONObject jsonObject = new JSONObject(jsonMessage);
	            JSONObject jsonStatus = jsonObject.optJSONObject(STATUS_KEY);
	            if (jsonStatus == null) {
	                return null;
	            }
	
	            int code = Integer.parseInt(jsonStatus.optString("statuscode"));
	            String message = jsonStatus.optString("message");
	            map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, code);
            	map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
	            if (code == 0) {//没有错误
					JSONObject jsondata = jsonObject.optJSONObject(DATA_KEY);
					
					JSONArray jsonPosters  =jsondata.optJSONArray("posters");
					if (jsonPosters != null && jsonPosters.length()>0) {
						ArrayList<PosterInfo> posters = new ArrayList<PosterInfo>();
						int length = jsonPosters.length();
						for (int i = 0; i < length; i++) {
							jsonObject = jsonPosters.optJSONObject(i);
							// Each poster is passed to PosterInfo.jsonToPosterInfo as text, and a
							// null result is skipped, so posters may be shorter than the array.
							PosterInfo poster = PosterInfo.jsonToPosterInfo(jsonObject.toString());
							if (poster!=null) {
								posters.add(poster);
							}
						}
						map.put("posters", posters);
					}
					JSONArray jsonAds = jsondata.optJSONArray("ads");
					ArrayList<IntegralWall> walls=new ArrayList<IntegralWall>();
					if (jsonAds != null && jsonAds.length() > 0) {
		                for (int i = 0; i < jsonAds.length(); i++) {
		                    jsonObject = jsonAds.optJSONObject(i);
		                    // Constructor arguments are in the order descr, status, code, icon,
		                    // title, product_id, each read with an opt method so absent values
		                    // become 0 or the empty string.
		                    IntegralWall wall = new IntegralWall(jsonObject.optString("descr"),jsonObject.optInt("status"), 
		                    		jsonObject.optInt("code"),jsonObject.optString("icon"), jsonObject.optString("title"),jsonObject.optInt("product_id"));
		                    // Only ads whose code is 101, 106 or 122 are kept. For ads with codes
		                    // [101, 200, 122], walls holds the first and third. If none match, an
		                    // empty list is still stored, because the check above only tests that
		                    // ads is non-empty.
		                    if (wall.getCode()==101||wall.getCode()==106||wall.getCode()==122) {
		                    	walls.add(wall);
							}
		                }
		                map.put("walls", walls);
		            	}
				}
    		
    		}catch (Exception e) {
	            e.printStackTrace();
	        }
    	return map;
    }
    
    
    /**
     * 解析领主
     * @param jsonMessage
     * @return
     */
    public static HashMap<Object,Object> parseAuctionInfo(String jsonMessage){
    	// Reads auction fields from data into flat keys and the rate entries into a String array
    	// under "rate".
    	HashMap<Object,Object> map=new HashMap<Object,Object>();
    	if (jsonMessage.equals("fail")) {
			map.put("connect", 1);
		}else{
			map.put("connect", 0);
    		// From here on, parsing runs only when the text is not "fail", so a "fail" text
    		// returns a map with connect=1 and no parse attempt.
    		try {
	            JSONObject jsonObject = new JSONObject(jsonMessage);
	            JSONObject jsonStatus = jsonObject.optJSONObject(STATUS_KEY);
	            if (jsonStatus == null) {
	                return null;
	            }
	
	            // Only JSONException is caught in this method, so a NumberFormatException from a
	            // missing or non-numeric statuscode leaves the method instead of producing a map.
	            int code = Integer.parseInt(jsonStatus.optString("statuscode"));
	            String message = jsonStatus.optString("message");
	            map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, code);
            	map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
	            if (code == 0) {//没有错误
	            	JSONObject jsondata=jsonObject.optJSONObject(DATA_KEY);
					
					map.put("cost", jsondata.optInt("cost"));
					// duration, start_dt and end_dt are stored as Long while cost and auctor are
					// Integer, so callers must cast each value to the matching boxed type.
					map.put("duration", jsondata.optLong("duration"));
					map.put("start_dt", jsondata.optLong("start_dt"));
					map.put("end_dt", jsondata.optLong("end_dt"));
					map.put("auctor", jsondata.optInt("auctor"));
					map.put("auctor_avatar", jsondata.optString("auctor_avatar"));
					map.put("auctor_nickname", jsondata.optString("auctor_nickname"));
					
					JSONArray jsonrates=jsondata.optJSONArray("rate");
					if (jsonrates != null && jsonrates.length() > 0) {
						// rates[i] is the rate string of the i-th element. For
						// [{"rate":"a"},{"rate":"b"}] the array is {"a","b"}, and an element
						// without a rate field gives an empty string at that index.
						String[] rates=new String[jsonrates.length()];
						int length = jsonrates.length();
						for (int i = 0; i < length; i++) {
							jsonObject = jsonrates.optJSONObject(i);
							rates[i]=jsonObject.optString("rate");
						}
						map.put("rate", rates);
					}
				}
    		}catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	return map;
    }
    /**
     * 得到家族海报
     */
    public static HashMap<Object,Object> parseFamilyPosters(String jsonMessage){
    	// Reads family fields from data and the posters of the first familyposters entry only,
    	// storing them under "posters".
    	HashMap<Object,Object> map=new HashMap<Object,Object>();
    	if (jsonMessage.equals("fail")) {
			map.put("connect", 1);
		}else{
			map.put("connect", 0);
    		try {
	            JSONObject jsonObject = new JSONObject(jsonMessage);
	            JSONObject jsonStatus = jsonObject.optJSONObject(STATUS_KEY);
	            if (jsonStatus == null) {
	                return null;
	            }
	
	            int code = Integer.parseInt(jsonStatus.optString("statuscode"));
	            String message = jsonStatus.optString("message");
	            map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, code);
            	map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
	            if (code == 0) {//没有错误
	            	JSONObject jsondata=jsonObject.optJSONObject(DATA_KEY);
					
					map.put("family_name", jsondata.optString("family_name"));
					// is_family_member, family_id, family_status and my_class are read with
					// optInt, so absent values appear as 0 rather than as missing keys.
					map.put("is_family_member", jsondata.optInt("is_family_member"));
					map.put("family_id", jsondata.optInt("family_id"));
					map.put("family_status", jsondata.optInt("family_status"));
					map.put("my_class", jsondata.optInt("my_class"));
					
					JSONArray jsonFamilyPoster = jsondata.optJSONArray("familyposters");
					if(jsonFamilyPoster != null && jsonFamilyPoster.length()>0){
						// Only index 0 is read; any further familyposters entries are ignored.
						JSONObject json = jsonFamilyPoster.optJSONObject(0);
						JSONArray jsontags = json.optJSONArray("content");
						// Here posters is stored whenever familyposters is non-empty, even if
						// content yields no PosterInfo, so an empty list is possible.
						List<PosterInfo> list = new ArrayList<PosterInfo>();
						for(int i = 0;i<jsontags.length();i++){
							json = jsontags.optJSONObject(i);
							PosterInfo poster = PosterInfo.jsonToPosterInfo(json.toString());
							if (poster!=null) {
								list.add(poster);
							}
						}
						map.put("posters", list);
						
					}
				}
    		}catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	return map;
    }
    
    /**
     * Converts the whole data object with FamilyInfo.jsonToBean and stores the result under
     * "familyinfo" as returned. Unlike the list-building methods, there is no null check before
     * the put.
     */
    public static HashMap<Object,Object> parseFamilyDetial(String jsonMessage){
    	HashMap<Object,Object> map=new HashMap<Object,Object>();
    	if (jsonMessage.equals("fail")) {
			map.put("connect", 1);
		}else{
			map.put("connect", 0);
    		try {
	            JSONObject jsonObject = new JSONObject(jsonMessage);
	            JSONObject jsonStatus = jsonObject.optJSONObject(STATUS_KEY);
	            if (jsonStatus == null) {
	                return null;
	            }
	
	            int code = Integer.parseInt(jsonStatus.optString("statuscode"));
	            String message = jsonStatus.optString("message");
	            map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, code);
            	map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
	            if (code == 0) {//没有错误
	            	JSONObject jsondata=jsonObject.optJSONObject(DATA_KEY);
	            	FamilyInfo familyInfo = FamilyInfo.jsonToBean(jsondata.toString());
					map.put("familyinfo", familyInfo);
				}
    		}catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	return map;
    }
    
    
    /**
     * 解析升级家族
     * @param jsonMessage
     * @return
     */
    public static HashMap<Object,Object> parseCmupFamilyResult(String jsonMessage){
    	// Reads the two upgrade result fields: family_class as an int that defaults to 0, and
    	// upgrade_desc as a string that defaults to empty.
    	HashMap<Object,Object> map=new HashMap<Object,Object>();
    	if (jsonMessage.equals("fail")) {
			map.put("connect", 1);
		}else{
			map.put("connect", 0);
    		try {
	            JSONObject jsonObject = new JSONObject(jsonMessage);
	            JSONObject jsonStatus = jsonObject.optJSONObject(STATUS_KEY);
	            if (jsonStatus == null) {
	                return null;
	            }
	
	            int code = Integer.parseInt(jsonStatus.optString("statuscode"));
	            String message = jsonStatus.optString("message");
	            map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, code);
            	map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
	            if (code == 0) {//没有错误
	            	JSONObject jsondata=jsonObject.optJSONObject(DATA_KEY);
					map.put("family_class", jsondata.optInt("family_class"));
					map.put("upgrade_desc", jsondata.optString("upgrade_desc"));
				}
    		}catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	return map;
    }
    
    /**
     * 解析家族内成员
     * @param jsonMessage
     * @return
     */
    public static HashMap<Object,Object> parseFamilyMember(String jsonMessage){
    	// Reads my_class and converts each data.persons element into a FamilyMember, collecting
    	// them under "members".
    	HashMap<Object,Object> map=new HashMap<Object,Object>();
    	if (jsonMessage.equals("fail")) {
			map.put("connect", 1);
		}else{
			map.put("connect", 0);
    		try {
	            JSONObject jsonObject = new JSONObject(jsonMessage);
	            JSONObject jsonStatus = jsonObject.optJSONObject(STATUS_KEY);
	            if (jsonStatus == null) {
	                return null;
	            }
	
	            int code = Integer.parseInt(jsonStatus.optString("statuscode"));
	            String message = jsonStatus.optString("message");
	            map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, code);
            	map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
	            if (code == 0) {//没有错误
	            	JSONObject jsondata=jsonObject.optJSONObject(DATA_KEY);
					// my_class is stored before the persons check, so it is present even when the
					// member list is absent.
					map.put("my_class", jsondata.optInt("my_class"));
					JSONArray jsontags = jsondata.optJSONArray("persons");
					if(jsontags != null && jsontags.length() > 0){
						List<FamilyMember> list = new ArrayList<FamilyMember>();
						int length = jsontags.length();
						for (int i = 0; i < length; i++) {
							// get(i) returns the raw element, whose toString is the JSON text
							// passed to FamilyMember.jsonToBean. get throws JSONException only for
							// an out-of-range index, which the loop bound rules out.
							FamilyMember member = FamilyMember.jsonToBean(jsontags.get(i).toString());
							if(member != null){
								list.add(member);
							}
						}
						map.put("members", list);
					}
	            }
    		}catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	return map;
    }
    
    /**
     * Converts each data.family element with FamilyInfo.jsonToBean into a list under "familys",
     * skipping null results. The key is absent when the array is empty or missing.
     */
    public static HashMap<Object,Object> parseSearchFamily(String jsonMessage){
    	HashMap<Object,Object> map=new HashMap<Object,Object>();
    	if (jsonMessage.equals("fail")) {
			map.put("connect", 1);
		}else{
			map.put("connect", 0);
    		try {
	            JSONObject jsonObject = new JSONObject(jsonMessage);
	            JSONObject jsonStatus = jsonObject.optJSONObject(STATUS_KEY);
	            if (jsonStatus == null) {
	                return null;
	            }
	
	            int code = Integer.parseInt(jsonStatus.optString("statuscode"));
	            String message = jsonStatus.optString("message");
	            map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, code);
            	map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
	            if (code == 0) {//没有错误
	            	JSONObject jsondata=jsonObject.optJSONObject(DATA_KEY);
					JSONArray jsontags = jsondata.optJSONArray("family");
					if(jsontags != null && jsontags.length() > 0){
						List<FamilyInfo> list = new ArrayList<FamilyInfo>();
						int length = jsontags.length();
						for (int i = 0; i < length; i++) {
							// optJSONObject(i).toString() re-serializes the element so that the
							// bean converter receives text rather than a JSONObject.
							FamilyInfo familyInfo = FamilyInfo.jsonToBean(jsontags.optJSONObject(i).toString());
							if(familyInfo != null){
								list.add(familyInfo);
							}
						}
						map.put("familys", list);
					}
				}
    		}catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	return map;
    }
    
    /**
     * Reads the families of the first data.board element and stores them under the same "familys"
     * key as parseSearchFamily, so both results have the same shape.
     */
    public static HashMap<Object,Object> parseFamilyBoard(String jsonMessage){
    	HashMap<Object,Object> map=new HashMap<Object,Object>();
    	if (jsonMessage.equals("fail")) {
			map.put("connect", 1);
		}else{
			map.put("connect", 0);
    		try {
	            JSONObject jsonObject = new JSONObject(jsonMessage);
	            JSONObject jsonStatus = jsonObject.optJSONObject(STATUS_KEY);
	            if (jsonStatus == null) {
	                return null;
	            }
	
	            int code = Integer.parseInt(jsonStatus.optString("statuscode"));
	            String message = jsonStatus.optString("message");
	            map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, code);
            	map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
	            if (code == 0) {//没有错误
	            	JSONObject jsondata=jsonObject.optJSONObject(DATA_KEY);
					JSONArray jsontags = jsondata.optJSONArray("board");
					// The board array is replaced by the families array of its first element, and
					// entries after index 0 are not read.
					jsontags = (jsontags != null && jsontags.length() > 0) ? jsontags.optJSONObject(0).optJSONArray("families") : null;
					if(jsontags != null && jsontags.length() > 0){
						List<FamilyInfo> list = new ArrayList<FamilyInfo>();
						int length = jsontags.length();
						for (int i = 0; i < length; i++) {
							FamilyInfo familyInfo = FamilyInfo.jsonToBean(jsontags.optJSONObject(i).toString());
							if(familyInfo != null){
								list.add(familyInfo);
							}
						}
						map.put("familys", list);
					}
				}
    		}catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	return map;
    }
    
    /**
     * 检查申请
     */
    public static HashMap<Object,Object> parseCheckFamily(String jsonMessage){
    	// Copies the application-check fields from data into flat keys. Strings default to empty
    	// and ints to 0 when absent, so every key is present whenever the status code is 0.
    	HashMap<Object,Object> map=new HashMap<Object,Object>();
    	if (jsonMessage.equals("fail")) {
			map.put("connect", 1);
		}else{
			map.put("connect", 0);
    		try {
	            JSONObject jsonObject = new JSONObject(jsonMessage);
	            JSONObject jsonStatus = jsonObject.optJSONObject(STATUS_KEY);
	            if (jsonStatus == null) {
	                return null;
	            }
	
	            int code = Integer.parseInt(jsonStatus.optString("statuscode"));
	            String message = jsonStatus.optString("message");
	            map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, code);
            	map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
	            if (code == 0) {//没有错误
	            	JSONObject jsondata=jsonObject.optJSONObject(DATA_KEY);
					
					map.put("url", jsondata.optString("url"));
					map.put("family_name", jsondata.optString("family_name"));
					map.put("family_owner_name", jsondata.optString("family_owner_name"));
					map.put("family_image_url", jsondata.optString("family_image_url"));
					map.put("family_medal_imgurl", jsondata.optString("family_medal_imgurl"));
					map.put("family_introduction", jsondata.optString("family_introduction"));
					// family_id, status, family_owner_id and family_verify_result are boxed as
					// Integer, while the keys above hold String values.
					map.put("family_id", jsondata.optInt("family_id"));
					map.put("status", jsondata.optInt("status"));
					map.put("family_owner_id", jsondata.optInt("family_owner_id"));
					map.put("family_verify_result", jsondata.optInt("family_verify_result"));
				}
    		}catch (JSONException e) {
 			e.printStackTrace();
			}
    	}
     	return map;
    }
    
    
    /**
     * 解析家族的消息
     * @param jsonMessage
     * @return
     */
    public static HashMap<Object,Object> parseFamilyMessage(String jsonMessage){
    	// Converts each data.applicant element with FamilyMessage.jsonToBean into the "messages"
    	// list, dropping null results; the key is absent when there are no applicants.
    	HashMap<Object,Object> map=new HashMap<Object,Object>();
    	if (jsonMessage.equals("fail")) {
			map.put("connect", 1);
		}else{
			map.put("connect", 0);
    		try {
	            JSONObject jsonObject = new JSONObject(jsonMessage);
	            JSONObject jsonStatus = jsonObject.optJSONObject(STATUS_KEY);
	            if (jsonStatus == null) {
	                return null;
	            }
	
	            int code = Integer.parseInt(jsonStatus.optString("statuscode"));
	            String message = jsonStatus.optString("message");
	            map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, code);
            	map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
	            if (code == 0) {//没有错误
	            	JSONObject jsondata=jsonObject.optJSONObject(DATA_KEY);
					JSONArray jsontags = jsondata.optJSONArray("applicant");
					if(jsontags != null && jsontags.length() > 0){
						List<FamilyMessage> list = new ArrayList<FamilyMessage>();
						int length = jsontags.length();
						for (int i = 0; i < length; i++) {
							FamilyMessage familyInfo = FamilyMessage.jsonToBean(jsontags.optJSONObject(i).toString());
							if(familyInfo != null){
								list.add(familyInfo);
							}
						}
						map.put("messages", list);
					}   			
				}
    		}catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	return map;
    }
    
    /**
     * Converts each data.closes element into an IceBreakingInfo and stores the list under the same
     * "closes" key it was read from, skipping null results.
     */
    public static HashMap<Object,Object> parseTalkIceBreakingResult(String jsonMessage){
    	HashMap<Object,Object> map=new HashMap<Object,Object>();
    	if (jsonMessage.equals("fail")) {
			map.put("connect", 1);
		}else{
			map.put("connect", 0);
    		try {
	            JSONObject jsonObject = new JSONObject(jsonMessage);
	            JSONObject jsonStatus = jsonObject.optJSONObject(STATUS_KEY);
	            if (jsonStatus == null) {
	                return null;
	            }
	
	            int code = Integer.parseInt(jsonStatus.optString("statuscode"));
	            String message = jsonStatus.optString("message");
	            map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, code);
            	map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
	            if (code == 0) {//没有错误
	            	JSONObject jsondata=jsonObject.optJSONObject(DATA_KEY);
					JSONArray jsontags = jsondata.optJSONArray("closes");
					
					if (jsontags != null && jsontags.length() > 0){
						List<IceBreakingInfo> list = new ArrayList<IceBreakingInfo>();
						int length = jsontags.length();
						for (int i = 0; i < length; i++) {
							IceBreakingInfo iceBreakingInfo = IceBreakingInfo.jsonToBean(jsontags.optJSONObject(i).toString());
							if(iceBreakingInfo != null){
								list.add(iceBreakingInfo);
							}
						}
						map.put("closes", list);
					}
					
				}
    		}catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	return map;
    }
    
    /**
     * Reads recommend and button_title as strings and prop_id and type as ints from data. On a
     * "fail" text the map holds only connect; on a non-zero status it holds connect plus the two
     * status entries.
     */
    public static HashMap<Object,Object> parsePropGuideInfo(String jsonMessage){
    	HashMap<Object,Object> map=new HashMap<Object,Object>();
    	if (jsonMessage.equals("fail")) {
			map.put("connect", 1);
		}else{
			map.put("connect", 0);
    		try {
	            JSONObject jsonObject = new JSONObject(jsonMessage);
	            JSONObject jsonStatus = jsonObject.optJSONObject(STATUS_KEY);
	            if (jsonStatus == null) {
	                return null;
	            }
	
	            int code = Integer.parseInt(jsonStatus.optString("statuscode"));
	            String message = jsonStatus.optString("message");
	            map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, code);
            	map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
	            if (code == 0) {//没有错误
	            	JSONObject jsondata=jsonObject.optJSONObject(DATA_KEY);
					
					map.put("recommend", jsondata.optString("recommend"));
					map.put("button_title", jsondata.optString("button_title"));
					map.put("prop_id", jsondata.optInt("prop_id"));
					map.put("type", jsondata.optInt("type"));
				}
    		}catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	return map;
    }

	/*
	 * Turns raw response text from the show-room server into HashMaps that callers read by string key.
	 * Every public parse method follows the same path. The literal text "fail" yields only connect=1.
	 * Otherwise connect=0 is set and the JSON "status" object supplies the status code and message.
	 * Only a status code of 0 leads on into the "data" object. Several parsers also have side effects
	 * while parsing: they write login preferences, store quick-reply rows through FoxMessageDao, and
	 * download images into the app cache through compressImage. No state is kept between calls apart
	 * from the two public key fields.
	 */
	/**
	 * Stateless holder of static parse methods; callers never need an instance, and each call builds
	 * and returns a fresh map.
	 */
    /**
     * JSON解析主键
     */
    /**
     * STATUS_KEY and DATA_KEY are public and non-final and are read on every call, so reassigning
     * either changes every parser that uses it. The branches of parsePrivilegeRequest read the
     * literal "data" instead and would not follow such a change.
     */
    /**
     * 解析今日运势返回的结果
     *
     * @param result
     * @return HashMap<Object, Object> key有: 是否链接成功状态"connect",状态码"statuscode",状态码的描述"message",
     *         分享二维码地址"2dcode_url",双人秀列表信息"persons"(json数组)
     */
    public static HashMap<Object, Object> parseTodayLuck(String result) {
        // On success the map holds connect, the status code and message, and 2dcode_url, plus
        // persons when present. persons is the raw JSONArray, not converted beans.
        HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
        JSONObject statusObj = null;
        JSONObject dataObj = null;
        // result must be non-null. The exact text "fail" is the transport-failure marker and
        // yields a map holding only connect=1.
        if (result.equals("fail")) {
            resultMap.put("connect", 1);
        } else {
            resultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(result);
                /* 解析status字段 */
                statusObj = jsonObject.optJSONObject(STATUS_KEY);
                // A body without a status object returns null instead of a map, so callers must
                // check for null as well as the connect flag.
                if (statusObj == null) {
                    return null;
                }
                // optString gives the code as text and parseInt turns it into an int. A
                // non-numeric code throws NumberFormatException, which the JSONException handler
                // below does not catch, so it reaches the caller.
                int status_code = Integer.parseInt(statusObj.optString("statuscode"));
                String message = statusObj.optString("message");
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, status_code);
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                // Only status code 0 reaches the data object; any other code returns just connect,
                // code and message, so the caller can show the server's message.
                if (status_code == 0) {
                    dataObj = jsonObject.optJSONObject(DATA_KEY);
                    // 分享二维码地址
                    resultMap.put("2dcode_url", dataObj.optString("share_2dcode_url"));
                    // 和主播双人秀用户的信息
                    JSONArray personJsonArray = dataObj.optJSONArray("persons");
                    // persons is left out entirely when the array is missing or empty, so callers
                    // test for an absent key rather than an empty array.
                    if (personJsonArray != null && personJsonArray.length() > 0) {
                        resultMap.put("persons", personJsonArray);
                    }
                }
            } catch (JSONException e) {
                // A malformed body is logged and swallowed; the map is still returned with
                // whatever keys were stored before the failure, at least connect.
                e.printStackTrace();
            }
        }
        return resultMap;
    }

    /*
        双人秀
    */
    public static HashMap<Object, Object> parseDancerPartner(String result) {
        // Unlike parseTodayLuck, the persons array is turned into DancerPartner objects, and
        // persons is always put on success, with null meaning no partners.
        HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
        JSONObject statusObj = null;
        JSONObject dataObj = null;
        if (result.equals("fail")) {
            resultMap.put("connect", 1);
        } else {
            resultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(result);
                /* 解析status字段 */
                statusObj = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObj == null) {
                    return null;
                }
                int status_code = Integer.parseInt(statusObj.optString("statuscode"));
                String message = statusObj.optString("message");
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, status_code);
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (status_code == 0) {
                    dataObj = jsonObject.optJSONObject(DATA_KEY);
                    // Numeric fields default to 0 when missing, but intimate defaults to the
                    // string "0" and is stored as a String, so readers must cast it as text, not
                    // as Integer.
                    resultMap.put("dp_count", dataObj.optInt("dp_count", 0));
                    resultMap.put("avatar", dataObj.optString("avatar"));
                    resultMap.put("is_myself", dataObj.optInt("is_myself", 0));
                    resultMap.put("follow_relation_status", dataObj.optInt("follow_relation_status", 0));
                    resultMap.put("dp_relation_status", dataObj.optInt("dp_relation_status", 0));
                    resultMap.put("intimate", dataObj.optString("intimate", "0"));
                    resultMap.put("category_desc", dataObj.optString("category_desc"));

                    List<DancerPartner> dancerPartnerList = null;
                    JSONArray personJsonArray = dataObj.optJSONArray("persons");
                    if (personJsonArray != null && personJsonArray.length() > 0) {
                        dancerPartnerList = new ArrayList<DancerPartner>();
                        int length = personJsonArray.length();
                        for (int i = 0; i < length; i++) {
                            // Each element is serialized back to text for
                            // DancerPartner.jsonToBean. A null bean is skipped, so the list can be
                            // shorter than the array, or empty but non-null if every element
                            // fails.
                            DancerPartner dp = DancerPartner.jsonToBean(personJsonArray.optJSONObject(i).toString());
                            if (dp != null) {
                                dancerPartnerList.add(dp);
                            }
                        }
                    }
                    // 和主播双人秀用户的信息,dancerPartnerList为null表示没有双人秀用户
                    resultMap.put("persons", dancerPartnerList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultMap;
    }

    /**
     * On success the text fields go into a nested allData map stored under "allData". The
     * background, title and user avatar images are downloaded to cache files as a side effect.
     */
    public static HashMap<Object, Object> parseSpecialnews(String result) {
        HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
        JSONObject statusObj = null;
        JSONObject dataObj = null;
        if (result.equals("fail")) {
            resultMap.put("connect", 1);
        } else {
            resultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(result);
                /* 解析status字段 */
                statusObj = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObj == null) {
                    return null;
                }
                int status_code = Integer.parseInt(statusObj.optString("statuscode"));
                String message = statusObj.optString("message");
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, status_code);
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (status_code == 0) {
                    HashMap<String, Object> allData = new HashMap<String, Object>();
                    dataObj = jsonObject.optJSONObject(DATA_KEY);
                    allData.put("pushid", dataObj.optInt("pushid", 0));
                    allData.put("show_type", dataObj.optInt("show_type", 0));
                    // compressImage runs synchronously, so this parser performs network downloads
                    // on the calling thread and returns only after every image has been written or
                    // has failed.
                    compressImage(dataObj.optString("bg_image"), "bg_image");
                    compressImage(dataObj.optString("title_image"), "title_image");
                    allData.put("content", dataObj.optString("content"));
                    allData.put("share_image", dataObj.optString("share_image"));
                    allData.put("share_note", dataObj.optString("share_note"));
                    allData.put("share_content", dataObj.optString("share_content"));
                    JSONArray userArray = dataObj.optJSONArray("user");
                    if (userArray != null && userArray.length() > 0) {
                        // users holds the array as a JSON string rather than a JSONArray; its
                        // element order matches the image file names written below.
                        allData.put("users", userArray.toString());
                        for (int i = 0; i < userArray.length(); i++) {
                            JSONObject userObj = userArray.optJSONObject(i);
                            // The avatar of element i is saved as cache file "image" plus i, e.g.
                            // the third user's avatar goes to "image2", so readers match files to
                            // users by index.
                            compressImage(userObj.optString("avatar"), "image" + i);
                        }
                    }
                    resultMap.put("allData", allData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultMap;
    }

    /**
     * 下载图片并保存到缓存目录下的指定文件
     */
    private static void compressImage(String url, String name) {
        // A null or empty url is skipped without touching any file.
        if (!TextUtils.isEmpty(url)) {
            try {
                // The file is named by name inside the app cache directory, so a later call with
                // the same name overwrites it.
                File file = new File(ShowSelfApp.getInstance().getCacheDir(), name);
                // The output stream opens, truncating any old file, before the download starts, so
                // a failed download leaves the file empty or partial rather than keeping the old
                // image.
                try (FileOutputStream fileOutputStream = new FileOutputStream(file);
                     InputStream inputStream = new URL(url).openStream()) {

                    // openStream fetches over the network and decodeStream reads the whole image into
                    // memory. If decoding yields null, the compress call throws and the catch below
                    // handles it.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    // The format follows the url's extension, ignoring case: "a.PNG" is kept as PNG,
                    // and anything else, e.g. ".jpg" or ".webp", is re-encoded as JPEG at quality 100.
                    if (url.toLowerCase().endsWith(".png")) { // PNG格式保存
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

                    } else {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    }
                    fileOutputStream.close();
                    // recycle frees the bitmap's pixel memory once it has been written; the bitmap
                    // must not be used after this line.
                    bitmap.recycle();
                }
            } catch (Exception e) {
                // Any failure, whether network, decode or file, is logged and ignored; the caller
                // gets no signal and simply finds the file missing, empty or partial.
                e.printStackTrace();
            }
        }
    }

    /**
     * @param result
     * @return resultMap map.connect=0 连接正常 map.connect=1 连接失败
     */
    public static HashMap<Object, Object> parseShareContent(String result) {
        // On success the data goes into a nested map under "share_data". shares is the raw
        // JSONArray and is absent when missing or empty, while pic_url is always present.
        HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
        JSONObject statusObj = null;
        JSONObject dataObj = null;
        if (result.equals("fail")) {
            resultMap.put("connect", 1);
        } else {
            resultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(result);
                /* 解析status字段 */
                statusObj = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObj == null) {
                    return null;
                }
                int status_code = Integer.parseInt(statusObj.optString("statuscode"));
                String message = statusObj.optString("message");
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, status_code);
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (status_code == 0) {
                    HashMap<Object, Object> map = new HashMap<Object, Object>();
                    JSONArray shares = null;
                    dataObj = jsonObject.optJSONObject(DATA_KEY);
                    shares = dataObj.optJSONArray("shares");
                    if (shares != null && shares.length() > 0) {
                        map.put("shares", shares);
                    }
                    map.put("pic_url", dataObj.optString("pic_url"));
                    resultMap.put("share_data", map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultMap;
    }

    /**
     * @param result
     * @return resultMap map.connect=0 连接正常 map.connect=1 连接失败
     */
    public static HashMap<Object, Object> parseLongGetNotif(String result) {
        // Mostly a side-effect parser. Besides returning is_new and the two notify intervals, it
        // stores the resource version and server time in PreferenceOfLoginInfo and writes the
        // quick replies to the database.
        HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
        JSONObject statusObj = null;
        JSONObject dataObj = null;
        if (result.equals("fail")) {
            resultMap.put("connect", 1);
        } else {
            resultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(result);
                /* 解析status字段 */
                statusObj = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObj == null) {
                    return null;
                }
                int status_code = Integer.parseInt(statusObj.optString("statuscode"));
                String message = statusObj.optString("message");
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, status_code);
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (status_code == 0) {
                    // The preferences are fetched only on the success path, so failed or non-zero
                    // responses never touch stored values.
                    PreferenceOfLoginInfo preferenceUtil = PreferenceOfLoginInfo.getInstance();
                    dataObj = jsonObject.optJSONObject(DATA_KEY);
                    // 是否有新版本
                    resultMap.put("is_new", dataObj.optString("is_new_android"));
                    // 快捷回复资源版本号
                    if (!dataObj.isNull("sysresource_version")) {
                        // isNull is true both for a missing key and for JSON null, so the stored
                        // version changes only when the server sends a value; a non-numeric value
                        // throws NumberFormatException to the caller.
                        preferenceUtil.saveSysreply_version(Integer.parseInt(dataObj.optString("sysresource_version")));
                    }
                    // 资源通知间隔时间
                    resultMap.put("resource_notifinterval", dataObj.optInt("resource_notifinterval"));
                    // 升级通知间隔时间
                    resultMap.put("android_notifinterval", dataObj.optInt("android_notifinterval"));
                    // 服务器时间戳
                    if (!dataObj.isNull("sync_time")) {
                        // The server time is parsed as a long, so values beyond int range are kept
                        // whole.
                        preferenceUtil.saveSync_time(Long.parseLong(dataObj.optString("sync_time")));
                    }
                    if (!dataObj.isNull("sys_resource")) {
                        JSONArray jsonArray = dataObj.optJSONArray("sys_resource");
                        List<QuickReply> quickReplys = new ArrayList<QuickReply>();
                        // Every element becomes a QuickReply, with optInt and optString defaults
                        // for missing fields; list order follows the array.
                        int lenegth = jsonArray.length();
                        for (int i = 0; i < lenegth; i++) {
                            JSONObject json = jsonArray.optJSONObject(i);
                            int id = json.optInt("id");
                            int type = json.optInt("type");
                            int subtype = json.optInt("subtype");
                            int gender = json.optInt("gender");
                            String key = json.optString("key");
                            String content = json.optString("content");
                            quickReplys.add(new QuickReply(id, type, subtype, gender, key, content));
                        }
                        if (quickReplys.size() > 0) {
                            // The DAO is called only when at least one reply was parsed, so an
                            // empty sys_resource array leaves the database untouched by this call.
                            FoxMessageDao.getInstance().insertQuickReplayContent(quickReplys);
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
     * On success the map gains the first game's id, prompt, download url, package name, action and
     * category.
     */
    public static HashMap<Object, Object> parseGameInfo(String result) {
        HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
        JSONObject statusObj = null;
        JSONObject dataObj = null;
        if (result.equals("fail")) {
            resultMap.put("connect", 1);
        } else {
            resultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(result);
                /* 解析status字段 */
                statusObj = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObj == null) {
                    return null;
                }
                int status_code = Integer.parseInt(statusObj.optString("statuscode"));
                String message = statusObj.optString("message");
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, status_code);
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (status_code == 0) {
                    dataObj = jsonObject.optJSONObject(DATA_KEY);
                    JSONArray gameArray = dataObj.optJSONArray("games");
                    if (gameArray != null && gameArray.length() > 0) {
                        // Only the first element of games is read and further games are ignored;
                        // when the array is missing or empty, no game keys are added at all.
                        JSONObject gameObj = gameArray.optJSONObject(0);
                        resultMap.put("game_id", gameObj.optInt("game_id"));
                        resultMap.put("prompt", gameObj.optString("prompt"));
                        resultMap.put("download_url", gameObj.optString("download_url"));
                        resultMap.put("package_name", gameObj.optString("package_name"));
                        resultMap.put("action", gameObj.optString("action"));
                        resultMap.put("category", gameObj.optString("category"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultMap;
    }


    /**
     * 解析进入房间返回的结果
     *
     * @param result
     * @return HashMap<Object, Object> key有: 是否链接成功状态"connect",状态码"statuscode",状态码的描述"message",
     *         以及房间信息、礼物列表等
     */
    public static HashMap<Object, Object> parseEnterRoom(String result) {
        // The largest parser. Besides returning room fields and the gift list, it saves chat-limit
        // settings to PreferenceOfLoginInfo on every successful entry, so the preferences reflect
        // the most recently entered room.
        HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
        JSONObject statusObj = null;
        JSONObject dataObj = null;
        if (result.equals("fail")) {
            resultMap.put("connect", 1);
        } else {
            resultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(result);
                /* 解析status字段 */
                statusObj = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObj == null) {
                    return null;
                }
                int status_code = Integer.parseInt(statusObj.optString("statuscode"));
                String message = statusObj.optString("message");
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, status_code);
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);

                if (status_code == 0) {
                    dataObj = jsonObject.optJSONObject(DATA_KEY);
                    //开宝箱
                    ArrayList<Integer> shall_chests = new ArrayList<Integer>();
                    String shall_chests_switch = dataObj.optString("shall_chests_switch");
                    if(!TextUtils.isEmpty(shall_chests_switch)){
                        // The switch text is a comma-separated list of integers, e.g. "1,4,7"
                        // becomes [1, 4, 7] under shall_chests. The key is absent when the text is
                        // empty, and a part that is not a plain integer, such as " 4" with a
                        // space, throws NumberFormatException to the caller.
                        String[] shall_chests_switch_arr = shall_chests_switch.split(",");
                        if (shall_chests_switch_arr != null && shall_chests_switch_arr.length > 0) {
                            for(int i=0;i<shall_chests_switch_arr.length;i++){
                                shall_chests.add(Integer.parseInt(shall_chests_switch_arr[i]));
                            }
                            resultMap.put("shall_chests", shall_chests);
                        }
                    }
                    if (dataObj != null) {
                        resultMap.put("chest_rs_url", dataObj.optString("chest_rs_url"));
                        resultMap.put("gift_rs_url", dataObj.optString("gift_rs_url"));
                        resultMap.put("free_flowerid", dataObj.optInt("free_flowerid"));
                        resultMap.put("flower_add_time", dataObj.optInt("flower_add_time"));
                        resultMap.put("flower_grow_speed", dataObj.optInt("flower_grow_speed"));
                        resultMap.put("flower_num", dataObj.optInt("flower_num"));
                        resultMap.put("visitor_pass", dataObj.optString("visitor_pass"));
                        resultMap.put("has_subscribed", dataObj.optInt("has_subscribed"));
                        resultMap.put("resource_id", dataObj.optString("resource_id"));
                        // 玩家用户ID
                        resultMap.put("visitor_uid", dataObj.optInt("visitor_uid"));
                        resultMap.put("flower_total_num", dataObj.optInt("flower_total_num"));
                        // 玩家token
                        resultMap.put("visitor_pass", dataObj.optString("visitor_pass"));
                        resultMap.put("is_popup", dataObj.optInt("is_popup"));

                        // These preference writes happen during parsing, before the caller sees
                        // the map, and they replace any values saved on an earlier entry.
                        PreferenceOfLoginInfo preferenceUtil = PreferenceOfLoginInfo.getInstance();
                        //用户等级
                        preferenceUtil.saveUserGrade(dataObj.optInt("grade"));
                        //发言需要的最小财富值
                        preferenceUtil.saveMinWealthCredit(dataObj.optInt("min_wealth_credit"));
                        //财富值与资产不足最大发言字数限制
                        preferenceUtil.saveMaxMsgLengthForLimitation(dataObj.optInt("max_msglength_forlimitation"));
                        //普通用户最短发言间隔
                        preferenceUtil.saveMinSendMsgInterval(dataObj.optInt("min_sendmsg_interval"));
                        //发言过长提示语
                        preferenceUtil.saveMsgToLongAlertMessage(dataObj.optString("msg_tolong_alertmessage"));
                        //发言最小间隔提示语
                        preferenceUtil.saveMinSendMsgAlertMessage(dataObj.optString("min_sendmsg_alertmessage"));
                        //发言重复刷屏提示语
                        preferenceUtil.saveRepeatSendMsgAlertMessage(dataObj.optString("repeat_sendmsg_alertmessage"));


                        // grade is both saved to preferences above and returned here, so both
                        // sources give the same value after this call.
                        resultMap.put("grade", dataObj.optInt("grade"));
                        resultMap.put("wand", dataObj.optInt("wand"));
                        resultMap.put("vip", dataObj.optInt("vip"));
                        // BaseInfoInRoom is built from the whole data object re-serialized, so it
                        // sees every field, including those already copied into the map.
                        resultMap.put("roominfo", BaseInfoInRoom.jsonToBean(dataObj.toString()));

                        //礼物列表
                        JSONArray gift_list_array = dataObj.optJSONArray("gift_list");
                        if (gift_list_array != null && gift_list_array.length() > 0) {
                            // The LinkedHashMap keeps the server's gift order. Gifts are keyed by
                            // tag, so a repeated tag replaces the earlier bean but keeps its first
                            // position in the order.
                            LinkedHashMap<String, GiftBean> gift_list = new LinkedHashMap<String, GiftBean>();
                            for (int i = 0; i < gift_list_array.length(); i++) {
                                JSONObject gift_obj = gift_list_array.optJSONObject(i);
                                String tag = gift_obj.optString("tag");
                                gift_list.put(tag, GiftBean.jsonToBean(tag, gift_obj));
                            }
                            resultMap.put("gift_list", gift_list);
                        }

                        // The gift template bean is parsed from the whole data object and stored
                        // whatever json2Bean returns.
                        resultMap.put("gifttpls", SJChatGiftTplsBean.json2Bean(dataObj));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return resultMap;
    }

    /**
     * On success history_msgs is always present, as an empty list when data or its message array
     * is missing.
     */
    public static HashMap<Object, Object> parseMasterHistoryMessages(String result) {
        HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
        JSONObject statusObj = null;
        JSONObject dataObj = null;
        List<StageMessageBean> broadMessage = new ArrayList<StageMessageBean>();
        if (result.equals("fail")) {
            resultMap.put("connect", 1);
        } else {
            resultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(result);
                /* 解析status字段 */
                statusObj = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObj == null) {
                    return null;
                }
                int status_code = Integer.parseInt(statusObj.optString("statuscode"));
                String message = statusObj.optString("message");
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, status_code);
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);

                if (status_code == 0) {
                    dataObj = jsonObject.optJSONObject(DATA_KEY);
                    if (dataObj != null && dataObj.has("message")) {
                        // 解析message字段
                        JSONArray messages = dataObj.optJSONArray("message");
                        if (messages != null) {
                            for (int i = 0; i < messages.length(); i++) {
                                // Each element becomes a StageMessageBean in server order; the
                                // bean is added as jsonToBean returns it, without a check.
                                StageMessageBean message2 = StageMessageBean.jsonToBean(messages.optJSONObject(i));
                                broadMessage.add(message2);
                            }
                        }
                    }
                    resultMap.put("history_msgs", broadMessage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return resultMap;
    }


    /**
     * 按请求类型解析特权请求返回结果
     *
     * @param result
     * @param methodType
     * @return
     */
    public static HashMap<Object, Object> parsePrivilegeRequest(String result, int methodType) {
        // One parser serves several request kinds. methodType picks which data fields are read,
        // and the result echoes methodType under action so a shared handler can tell responses
        // apart.
        HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
        JSONObject statusObj = null;
        JSONObject dataObj = null;

        new ArrayList<Object>();

        if (result.equals("fail")) {
            resultMap.put("connect", 1);
        } else {
            resultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // 解析status字段
                statusObj = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObj == null) {
                    return null;
                }
                int status_code = Integer.parseInt(statusObj.optString("statuscode"));
                String message = statusObj.optString("message");

                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, status_code);
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                // action is put before the status check, so even non-zero responses carry it.
                resultMap.put("action", methodType);

                if (status_code == 0) {
                    // methodType values are matched as plain numbers: 22 reads online; 13, 14 and
                    // 53 read money, eventTypeId and event_cost; 26 reads the user and gifts
                    // arrays; 32 reads flower_num; 33 reads money and the gift list; 30 reads
                    // descr; 55 reads anonyname. Any other value returns only connect, status
                    // code, message and action.
                    if (methodType == 22) {
                        //在线数
                        dataObj = jsonObject.optJSONObject(DATA_KEY);
                        resultMap.put("online", dataObj.optInt("online"));
                    } else if (methodType == 13 || methodType == 14 || methodType == 53) {
                        // This branch and the ones after it read the literal key "data" rather
                        // than DATA_KEY.
                        dataObj = jsonObject.optJSONObject("data");
                        int money = dataObj.optInt("money");
                        int eventTypeId = dataObj.optInt("eventTypeId");
                        int event_cost = dataObj.optInt("event_cost");
                        dataObj.optString("");
                        resultMap.put("money", money);
                        resultMap.put("eventTypeId", eventTypeId);
                        resultMap.put("event_cost", event_cost);
                    } else if (methodType == 26) {
                        dataObj = jsonObject.optJSONObject("data");
                        // has() checks presence only; a present key that is not an array stores
                        // null under userjson or giftsJson.
                        if (dataObj.has("user")) {
                            resultMap.put("userjson", dataObj.optJSONArray("user"));
                        }
                        if (dataObj.has("gifts")) {
                            resultMap.put("giftsJson", dataObj.optJSONArray("gifts"));
                        }
                    } else if (methodType == 32) {
                        dataObj = jsonObject.optJSONObject("data");
                        resultMap.put("flower_num", dataObj.optInt("flower_num"));
                    } else if (methodType == 33) {
                        dataObj = jsonObject.optJSONObject("data");
                        resultMap.put("money", dataObj.optInt("money"));
                        //礼物列表
                        JSONArray gift_list_array = dataObj.optJSONArray("gift_list");
                        if (gift_list_array != null && gift_list_array.length() > 0) {
                            // Built the same way as in parseEnterRoom: ordered as in the server
                            // array and keyed by tag, with a later duplicate tag replacing the
                            // earlier bean.
                            LinkedHashMap<String, GiftBean> gift_list = new LinkedHashMap<String, GiftBean>();
                            for (int i = 0; i < gift_list_array.length(); i++) {
                                JSONObject gift_obj = gift_list_array.optJSONObject(i);
                                String tag = gift_obj.optString("tag");
                                gift_list.put(tag, GiftBean.jsonToBean(tag, gift_obj));
                            }
                            resultMap.put("gift_list", gift_list);
                        }
                    } else if (methodType == 30) {
                        dataObj = jsonObject.optJSONObject("data");
                        resultMap.put("descr", dataObj.optString("descr"));
                    } else if (methodType == 55) {
                        dataObj = jsonObject.optJSONObject("data");
                        resultMap.put("anonyname", dataObj.optString("anonyname"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultMap;
    }



    public static HashMap<Object, Object> parseShowMembers(String result) {
        // The counts are returned as strings via optString, not ints, so callers parse them if
        // they need numbers.
        HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
        JSONObject statusObj = null;
        JSONObject dataObj = null;
        if (result.equals("fail")) {
            resultMap.put("connect", 1);
        } else {
            resultMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(result);
                /* 解析status字段 */
                statusObj = jsonObject.optJSONObject(STATUS_KEY);
                if (statusObj == null) {
                    return null;
                }
                int status_code = Integer.parseInt(statusObj.optString("statuscode"));
                String message = statusObj.optString("message");
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, status_code);
                resultMap.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (status_code == 0) {
                    dataObj = jsonObject.optJSONObject(DATA_KEY);
                    if (dataObj != null) {
                        resultMap.put("admin_num", dataObj.optString("admin_num"));
                        resultMap.put("total_num", dataObj.optString("total_num"));
                        resultMap.put("noble_num", dataObj.optString("noble_num"));
                        resultMap.put("wand_num", dataObj.optString("wand_num"));
                        resultMap.put("visitor_avatar", dataObj.optString("visitor_avatar"));
                        resultMap.put("guest", dataObj.optString("guest"));


                        //观众
                        resultMap.put("vnum_plus_guest", dataObj.optString("vnum_plus_guest"));
                        //在线数
                        resultMap.put("online_num", dataObj.optString("online_num"));


                        //管理员
                        JSONArray adminArray = dataObj.optJSONArray("admin");
                        if (adminArray != null && adminArray.length() > 0) {
                            // Admin entries are converted one by one with ShowMember.json2Bean, in
                            // array order, and stored under "user".
                            List<ShowMember> list = new ArrayList<ShowMember>();
                            int len = adminArray.length();

                            for (int i = 0; i < len; i++) {
                                JSONObject adminObj = adminArray.optJSONObject(i);
                                ShowMember showMember = ShowMember.json2Bean(adminObj);
                                list.add(showMember);
                            }
                            resultMap.put("user", list);
                        }
                        //魔杖
                        JSONArray wandArray = dataObj.optJSONArray("wand");
                        if (wandArray != null && wandArray.length() > 0) {
                            List<ShowMember> list = new ArrayList<ShowMember>();
                            int len = wandArray.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject wangObj = wandArray.optJSONObject(i);
                                ShowMember showMember = ShowMember.json2Bean(wangObj);
                                list.add(showMember);
                            }
                            // Kept under its own "wand" key, so the admin list under "user" stays.
                            resultMap.put("wand", list);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // With a zero status code but no data object, only connect, status code and message are
        // returned.
        return resultMap;
    }

	/*
	 * Turns raw response text from the show-room requests into HashMap results keyed by plain strings,
	 * with one static parser per kind of response. Every parser follows the same path. The literal
	 * text "fail" yields only "connect" = 1. Otherwise "connect" = 0 is stored, the text is parsed as
	 * JSON, the status code and message are copied in, and data is read only when the code is 0.
	 * Because the map is filled step by step, a JSONException leaves whatever was added before it, so
	 * callers must handle a full map, a partial map, or null when the status object is absent.
	 */
	/**
	 * Holds only static parsers and keeps no state between calls, apart from the storage writes made
	 * by parseShowNotify.
	 */
    /**
     * Not final, so reassigning it changes the key that every parser reads the payload from.
     */
    /**
     * Also not final; every parser except parseBeautiNum reads its status block through this key.
     */
    /**
     * Builds a map of props keyed by each entry's "tag" and stores it under "prop_list". The input
     * must be non-null, because equals is called on it directly, and a null string throws
     * NullPointerException before anything is stored.
     */
    public static HashMap<Object, Object> parseShowProp(String string) {
        HashMap<Object, Object> result = new HashMap<>();
        // "connect": 1 when the request failed, 0 otherwise
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                // A missing status block returns null instead of the map, which discards the
                // "connect" flag already stored, so callers must test for null before reading any
                // key.
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                // optString gives "" for a missing code, and Integer.parseInt("") throws
                // NumberFormatException. The JSONException handler below does not catch that, so
                // it reaches the caller.
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                // Any non-zero code leaves only "connect", the code and the message in the map;
                // data is skipped even when present.
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    if (dataObject != null) {
                        JSONArray ary = dataObject.optJSONArray("prop_list");
                        // A missing or empty list leaves "prop_list" out of the result entirely,
                        // so callers find no key rather than an empty map.
                        if(null!=ary && ary.length()>0){
                            // LinkedHashMap keeps the server's order of tags; each tag keeps its
                            // props in order (InputFragment reads a list a tag: "守护", "座驾").
                            LinkedHashMap<String, ArrayList<ShowProp>> showPropList = new LinkedHashMap<>();
                            for (int i = 0; i < ary.length(); i++) {
                                // The entry is used without a null check, so every array element
                                // must be a JSON object.
                                JSONObject each = ary.optJSONObject(i);
                                ShowProp showProp = ShowProp.json2Bean(each);
                                String tag = each.optString("tag");
                                if (!showPropList.containsKey(tag)) showPropList.put(tag, new ArrayList<ShowProp>());
                                showPropList.get(tag).add(showProp);

                            }
                            result.put("prop_list", showPropList);

                        }

                    }
                }
            } catch (JSONException e) {
                // Parse errors are only printed. The map returned below still holds "connect" = 0
                // and any status fields read before the failure.
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same shape as parseShowProp, but statuscode and message sit at the top level rather than
     * inside a status object. Items are built with ShowProp.json2BeautiNumBean and keyed by "tab".
     * Results land under the same "prop_list" key, so both results can be read the same way.
     */
    public static HashMap<Object, Object> parseBeautiNum(String string) {
        HashMap<Object, Object> result = new HashMap<>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                // optInt returns 0 when the field is missing, so a response without statuscode
                // counts as success here, whereas the parsers using Integer.parseInt would throw.
                int statusCode = object.optInt("statuscode");
                String message = object.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    if (dataObject != null) {
                        JSONArray ary = dataObject.optJSONArray("entities");
                        if(null!=ary && ary.length()>0){
                            LinkedHashMap<String, ArrayList<ShowProp>> showPropList = new LinkedHashMap<>();
                            for (int i = 0; i < ary.length(); i++) {
                                JSONObject each = ary.optJSONObject(i);
                                ShowProp showProp = ShowProp.json2BeautiNumBean(each);
                                // The key is "tab", not "tag" as in parseShowProp; each tab keeps
                                // its numbers in order (RoomPrettySignView reads a list a tab).
                                String tag = each.optString("tab");
                                if (!showPropList.containsKey(tag)) showPropList.put(tag, new ArrayList<ShowProp>());
                                showPropList.get(tag).add(showProp);
                            }
                            result.put("prop_list", showPropList);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads one page of room members into RoomMemberInfo items under "memberList", plus the
     * server's total under "count".
     */
    public static HashMap<Object, Object> parseRommMemberList(String string) {
        HashMap<Object, Object> result = new HashMap<>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    // data is used without a null check, so a success code must arrive with a data
                    // object. totalCount defaults to 0 when absent.
                    int count = dataObject.optInt("totalCount");
                    result.put("count", count);
                    JSONArray ary = dataObject.optJSONArray("entities");
                    // An empty entities array still stores an empty memberList; only a missing
                    // array leaves the key out.
                    if (ary!=null) {
                        ArrayList<RoomMemberInfo> member_list = new ArrayList<RoomMemberInfo>();
                        for (int i = 0; i < ary.length(); i++) {
                            JSONObject each = ary.optJSONObject(i);
                            RoomMemberInfo item = new RoomMemberInfo();
                            // Fields are renamed on the way in: "avatar" becomes headUrl,
                            // "userShowValue" becomes showValue, "verifiedUrl" becomes tagUrl and
                            // "guardianState" becomes guardian. Missing strings become "" and
                            // missing ints become 0.
                            item.uid = each.optInt("uid");
                            item.headUrl = each.optString("avatar");
                            item.nickName = each.optString("nickname");
                            item.showValue = each.optString("userShowValue");
                            item.tagUrl = each.optString("verifiedUrl");
                            item.guardian = each.optInt("guardianState");
                            member_list.add(item);
                        }
                        result.put("memberList", member_list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Builds SongData items from search results under "songList". As with the member list, data
     * must exist when the code is 0.
     */
    public static HashMap<Object, Object> parseSearchSongList(String string) {
        HashMap<Object, Object> result = new HashMap<>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    JSONArray ary = dataObject.optJSONArray("entities");
                    if (ary!=null) {
                        ArrayList<SongData> song_list = new ArrayList<SongData>();
                        for (int i = 0; i < ary.length(); i++) {
                            JSONObject each = ary.optJSONObject(i);
                            SongData information = new SongData();
                            information.songId = each.optString("songId");
                            information.singer = each.optString("singer");
                            information.name = each.optString("name");
                            information.lrcUrl = each.optString("lrcUrl");
                            // The server's "mp3Url" field is stored as songUrl, and "name" as
                            // name.
                            information.songUrl = each.optString("mp3Url");
                            song_list.add(information);
                        }
                        result.put("songList", song_list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads the red packet amount options and the send display time from the game configuration
     * list.
     */
    public static HashMap<Object, Object> parseRedPacketList(String string) {
        HashMap<Object, Object> result = new HashMap<>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    JSONArray ary = dataObject.optJSONArray("packetgamesConf");
                    // Only the first configuration in "packetgamesConf" is read; any further
                    // entries are ignored.
                    if(ary != null && ary.length() > 0) {
                        JSONObject obj = ary.optJSONObject(0);
                        // The amount list is stored as the raw string from the server, not split
                        // into amounts. A missing field stores "" and a missing display time
                        // stores 0.
                        String redPacketList = obj.optString("red_packet_mount_list");
                        int redPacketSendTime = obj.optInt("red_packet_send_display_time");
                        result.put("redPacket", redPacketList);
                        result.put("redPacketSendTime", redPacketSendTime);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Copies the "gameConf" object of red packet limits into a RedPacketSetBean under "gameConf",
     * with every field passed as a string.
     */
    public static HashMap<Object, Object> parseRedPacketSet(String string) {
        HashMap<Object, Object> result = new HashMap<>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    if (dataObject!=null) {
                        JSONObject obj = dataObject.optJSONObject("gameConf");
                        if (obj!=null) {
                            // optString turns each missing field into "", so an absent limit
                            // reaches the bean as an empty string rather than null.
                            RedPacketSetBean bean = new RedPacketSetBean();
                            bean.setMargin_cust_share(obj.optString("margin_cust_share"));
                            bean.setDisplay_seconds(obj.optString("display_seconds"));
                            bean.setInvalid_seconds(obj.optString("invalid_seconds"));
                            bean.setMax_share(obj.optString("max_share"));
                            bean.setPublic_chat_display_seconds(obj.optString("public_chat_display_seconds"));
                            bean.setCurrentMoney(obj.optString("currentMoney"));
                            bean.setMin_cust_share(obj.optString("min_cust_share"));
                            bean.setSystem_share(obj.optString("system_share"));
                            bean.setMax_cust_share(obj.optString("max_cust_share"));
                            bean.setMax_packet(obj.optString("max_packet"));
                            bean.setMin_althletic_track_packet(obj.optString("min_althletic_track_packet"));
                            bean.setOpen_seconds(obj.optString("open_seconds"));
                            bean.setMin_packet(obj.optString("min_packet"));
                            bean.setRed_packet_mount_list(obj.optString("red_packet_mount_list"));
                            bean.setAthletic_track_display_seconds(obj.optString("athletic_track_display_seconds"));
                            bean.setRed_packet_copies(obj.optString("red_packet_copies"));
                            bean.setMin_share(obj.optString("min_share"));
                            result.put("gameConf", bean);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reports only the outcome of sending: the map carries connect, status code and message, and
     * no payload is read.
     */
    public static HashMap<Object, Object> parseSendRedPacket(String string) {
        HashMap<Object, Object> result = new HashMap<>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Lists the opened packets of a red packet game under "packets" and stores the follow flag
     * under "isFollowed".
     */
    public static HashMap<Object, Object> parseOpenRedPacket(String string) {
        HashMap<Object, Object> result = new HashMap<>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    if (dataObject != null) {
                        JSONObject gameObject = dataObject.optJSONObject("game");
                        // Requires a "game" object inside data, because gameObject is used without
                        // a null check.
                        JSONArray redpacketsAry = gameObject.optJSONArray("packets");
                        // With no packets the "packets" key is omitted, yet isFollowed below is
                        // still stored.
                        if(null!=redpacketsAry && redpacketsAry.length()>0){
                            List<OpenRedPacketBean> redPackets = new ArrayList<>();
                            for (int i = 0,len = redpacketsAry.length(); i <len; i++) {
                                JSONObject redPacketObj = redpacketsAry.optJSONObject(i);
                                OpenRedPacketBean redPacketBean = new OpenRedPacketBean();
                                redPacketBean.setId(redPacketObj.optInt("id"));
                                redPacketBean.setUid(redPacketObj.optInt("uid"));
                                redPacketBean.setGameId(redPacketObj.optInt("gameId"));
                                redPacketBean.setAmount(redPacketObj.optInt("amount"));
                                redPacketBean.setStatus(redPacketObj.optInt("status"));
                                redPacketBean.setAvatar(redPacketObj.optString("avatar"));
                                redPacketBean.setNickName(redPacketObj.optString("nickName"));
                                redPacketBean.setSendAvatar(redPacketObj.optString("sendAvatar"));
                                redPacketBean.setSendNickName(redPacketObj.optString("sendNickName"));
                                // The server's "datelineStr" is stored through setDateStr.
                                redPacketBean.setDateStr(redPacketObj.optString("datelineStr"));
                                redPackets.add(redPacketBean);
                            }
                            result.put("packets", redPackets);
                        }
                        // isFollowed defaults to 0 when the game object lacks the field.
                        int isFollowed = gameObject.optInt("isFollowed");
                        result.put("isFollowed", isFollowed);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads the room's sync state into a SyncStatus under "syncstatus". As a side effect, it
     * persists the resource version and the resource info.
     */
    public static HashMap<Object, Object> parseShowNotify(String string) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    if (dataObject != null) {
                        // The resource version is saved before anything else in data is read, so
                        // it stays stored even if a later step throws.
                        SharePrenceUtil.saveShowRes(dataObject.optInt("res_ver"));
                        // Constructor order is kick, silent, live_status, room_status, msg; each
                        // int defaults to 0 when absent.
                        SyncStatus syncStatus = new SyncStatus(dataObject.optInt("kick"), dataObject.optInt("silent"),
                                dataObject.optInt("live_status"), dataObject.optInt("room_status"), dataObject.optString("msg"));
                        result.put("syncstatus", syncStatus);
                        // A new ShowResDao is created per call, and addRes writes the parsed
                        // resource info. Calling this parser therefore changes stored state, not
                        // just the returned map.
                        ShowResDao dao = new ShowResDao();
                        dao.addRes(ShowResInfo.json2Bean(dataObject));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Builds themed room lists, poster arrays and a poster position. key names the room array
     * inside each theme and is passed, together with the context map, to
     * AttentionRoomInfo.json2Bean.
     */
    public static HashMap<Object, Object> parseShowRoomTheme(String string, String key) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    // The context map is taken from the whole response, not from data. It is read
                    // before data is checked and stored only when data exists.
                    HashMap<String, String> contextMap = TaltaTecContextUtil.getContextMapFromJson(object);
                    if (dataObject != null) {
                        result.put("contextMap", contextMap);
                        JSONArray poster = dataObject.optJSONArray("poster");
                        if (poster != null && poster.length() > 0) {
                            // Posters are stored as the raw JSONArray; an empty or missing array
                            // leaves "poster" out.
                            result.put("poster", poster);
                        }
                        JSONObject posterMapObject = dataObject.optJSONObject("posterMap");
                        if (posterMapObject != null) {
                            // Only the "ANCHOR" list inside posterMap is read, and it is stored
                            // under "poster2".
                            JSONArray posterMapArray = posterMapObject.optJSONArray("ANCHOR");
                            if (posterMapArray != null && posterMapArray.length() > 0) {
                                result.put("poster2", posterMapArray);
                            }
                        }
                        int posterPosition = dataObject.optInt("posterPosition");
                        JSONArray ary = dataObject.optJSONArray("themelist");
                        // have_content is never changed in this method, so it is always stored as
                        // true.
                        boolean have_content = true;
                        LinkedList<ShowRoomThemeInfo> themeInfoList = new LinkedList<ShowRoomThemeInfo>();
                        if (ary != null && ary.length() > 0) {
                            for (int i = 0; i < ary.length(); i++) {
                                // Elements that are not JSON objects give null from optJSONObject
                                // and are skipped.
                                if (ary.optJSONObject(i) != null && !"".equals(ary.optJSONObject(i))) {
                                    ShowRoomThemeInfo roomThemeInfo = new ShowRoomThemeInfo();
                                    JSONObject each = ary.optJSONObject(i);
                                    // The ranking comes from the array index, not from the count
                                    // of kept themes. Skipped entries therefore leave gaps: valid
                                    // entries at indexes 0 and 2 get rankings 1 and 3.
                                    roomThemeInfo.theme_ranking = i + 1;
                                    roomThemeInfo.theme_id = each.optInt("theme_id");
                                    roomThemeInfo.theme_title = each.optString("theme_title");
                                    roomThemeInfo.title_color = each.optString("theme_color");
                                    roomThemeInfo.theme_icon = each.optString("theme_icon");
                                    roomThemeInfo.roominfolist = AttentionRoomInfo.json2Bean(each, key, contextMap);
                                    themeInfoList.add(roomThemeInfo);
                                }
                            }
                        }
                        // Without a poster position, use the id of the third theme
                        if (posterPosition == 0 && themeInfoList.size() > 0 && themeInfoList.size() > 2) {
                            // Example: posterPosition 0 with themes whose ids are 5, 9 and 12
                            // gives 12, while with only two themes it stays 0. A theme id thus
                            // becomes the stored position.
                            ShowRoomThemeInfo roomThemeInfo = themeInfoList.get(2);
                            posterPosition = roomThemeInfo.theme_id;
                        }
                        // The theme list is stored even when it is empty.
                        result.put("themelist", themeInfoList);
                        result.put("posterPosition", posterPosition);
                        result.put("msg", dataObject.optString("msg"));
                        result.put("have_content", have_content);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Builds the room list under "rooms" and switches to recommended rooms when the "rooms" array
     * yields nothing.
     */
    public static HashMap<Object, Object> parseShowRoomList(String string, String key) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    HashMap<String, String> contextMap = TaltaTecContextUtil.getContextMapFromJson(object);
                    if (dataObject != null) {
                        String textMsg = "msg";
                        boolean have_content = true;
                        // No "rooms" entries: read the "recommend_rooms" list instead
                        if (AttentionRoomInfo.json2Bean(dataObject, "rooms", contextMap).isEmpty()) {
                            // The check always reads "rooms", whatever key the caller passed. If
                            // key is "rooms" and that array is empty, the list comes from
                            // "recommend_rooms" and have_content is false. If "rooms" has entries,
                            // the caller's key is kept and have_content stays true.
                            key = "recommend_rooms";
                            have_content = false;
                        }
                        // Posters here are read from "posters" but stored under "poster", the same
                        // result key parseShowRoomTheme uses.
                        JSONArray ary = dataObject.optJSONArray("posters");
                        if (ary != null && ary.length() > 0) {
                            result.put("poster", ary);
                        }
                        // json2Bean runs a second time here, so the rooms array is parsed twice
                        // when the caller's key is "rooms" and non-empty.
                        result.put("rooms", AttentionRoomInfo.json2Bean(dataObject, key, contextMap));
                        result.put(textMsg, dataObject.optString(textMsg));
                        result.put("have_content", have_content);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads either a gift notice or a gift pack from data, chosen by type.
     */
    public static HashMap<Object, Object> parseShowGiftNoticeOrPack(String string, int type) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    if (dataObject != null) {
                        // type 2: gift notice, type 1: gift pack
                        if (type == 2) {
                            ArrayList<GiftNotice> notice = GiftNotice.json2MyGiftBean(dataObject);
                            result.put("giftnotice", notice);
                        } else if (type == 1) {
                            ArrayList<ShowGiftPack> giftPack = ShowGiftPack.json2Bean(dataObject);
                            result.put("giftpack", giftPack);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads the army list through ArmyListBean.jsonToBean and stores it under "armylist".
     */
    public static HashMap<Object, Object> parseArmyList(String string) {
        HashMap<Object, Object> result = new HashMap<>();
        if (string.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject object = new JSONObject(string);
                JSONObject statusObject = object.optJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    /** status数据有误，直接返回 */
                    return null;
                }
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
                result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
                if (statusCode == 0) {
                    JSONObject dataObject = object.optJSONObject(DATA_KEY);
                    if (dataObject != null) {
                        List<ArmyListBean> armylist = new ArrayList<>();
                        // addAll places the beans in a fresh ArrayList, so the stored list is a
                        // separate list object from the one jsonToBean returned.
                        armylist.addAll(ArmyListBean.jsonToBean(dataObject));
                        result.put("armylist", armylist);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // When the status block was present and no exception was thrown, the map holds connect,
        // code and message even if data was absent.
        return result;
    }

	/*
	 * Turns raw server response strings into HashMap results that callers read by string key. Every
	 * method wraps its data the same way. The literal "fail" sets connect to 1. Otherwise connect is
	 * 0, the JSON is parsed, and the status object's code and message are stored under the
	 * NetworkConstant keys. Only a status code of 0 leads on to reading the data object, whose payload
	 * is stored under method-specific keys. A missing status object returns null instead of a map, and
	 * parse errors are printed while whatever the map already holds is returned. The methods share no
	 * state beyond the STATUS_KEY and DATA_KEY constants.
	 */
	/**
	 * Stateless set of static parsers, one per server endpoint, each returning a fresh map per call;
	 * result must not be null because every method calls result.equals first.
	 */
	/** 服务器返回状态码key **/
	/** 服务器返回数据体key **/
	/**
	 * Parses the PK list response; on success the "pkList" key holds a new ArrayList filled from
	 * PKListBean.jsonToBean applied to the data object.
	 */
	public static HashMap<Object, Object> parsePKList(String result) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();

		// "fail" is the sentinel for a request that never got a server response, so callers should
		// check connect == 1 before looking for any status key.
		if (result.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject responseObj = new JSONObject(result);
				JSONObject statusObj = responseObj.optJSONObject(STATUS_KEY);
				// Returning null here, not the map, means callers must null-check the result as
				// well as reading connect; a missing status is reported differently from a failed
				// connection.
				if (null == statusObj) {
					return null;
				}
				// statuscode is read as a string and converted, so "0" and 0 both work; a missing
				// or non-numeric value throws NumberFormatException, which the JSONException catch
				// below does not handle, so it reaches the caller.
				int statusCode = Integer.parseInt(statusObj
						.optString("statuscode"));
				String message = statusObj
						.optString("message");
				map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				// Payload keys are only written for status 0; any other code leaves the map with
				// connect, code and message only.
				if (statusCode == 0) {
					JSONObject dataObj = responseObj.optJSONObject(DATA_KEY);
					// Success without a data object still returns the map, so "pkList" may be
					// absent even when the status code is 0.
					if (dataObj == null) {
						return map;
					}
					ArrayList<PKListBean> pkListBeans = new ArrayList<PKListBean>();
					// The beans are copied into a list owned by this map, so later changes to it
					// do not touch whatever collection jsonToBean returned.
					pkListBeans.addAll(PKListBean.jsonToBean(dataObj));
					map.put("pkList", pkListBeans);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * 解析获取直播间观众列表数据
	 * @param result
	 * @return
	 */
	public static HashMap<Object, Object> parseViewerList(String result) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject responseObj = new JSONObject(result);
				JSONObject statusObj = responseObj.optJSONObject(STATUS_KEY);
				if (null == statusObj) {
					return null;
				}
				int statusCode = Integer.parseInt(statusObj
						.optString("statuscode"));
				String message = statusObj
						.optString("message");
				map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					JSONObject dataObj = responseObj.optJSONObject(DATA_KEY);
					if (dataObj == null) {
						return map;
					}
					// 游客数量
					map.put("guest", dataObj.optInt("guest"));
					// Counters are read with optInt, so any field the server leaves out is stored
					// as 0 instead of being absent from the map.
					map.put("hasNext", dataObj.optInt("hasNext"));
					// 管理员数量
					map.put("admin_num", dataObj.optInt("admin_num"));
					// 超管数量.
					map.put("wand_num", dataObj.optInt("wand_num"));
					//房间管理员总数(包含离线和在线的)
					map.put("total_admin_num", dataObj.optInt("total_admin_num"));
					// Stored under the same key name the server uses, like the other counters, so
					// callers look up the raw field names.
					map.put("wand_online_num", dataObj.optInt("wand_online_num"));
					// 在线观众与游客之和
					map.put("vnum_plus_guest", dataObj.optInt("vnum_plus_guest"));
					// Read as an int even though the name suggests an image; callers get 0 when it
					// is absent.
					map.put("visitor_avatar", dataObj.optInt("visitor_avatar"));
					// 主播信息
					map.put("anchor", ViewerListInfo.jsonToBean(dataObj, "anchor"));
					// 观众列表信息
					map.put("user", ViewerListInfo.jsonToBean(dataObj, "user"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	} 
	
	/**
	 * 解析预创建部落公告
	 * @param result
	 * @return
	 */
	public static HashMap<Object, Object> parseArmyAnnouncement(String result) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject responseObj = new JSONObject(result);
				JSONObject statusObj = responseObj.optJSONObject(STATUS_KEY);
				if (null == statusObj) {
					return null;
				}
				int statusCode = Integer.parseInt(statusObj
						.optString("statuscode"));
				String message = statusObj
						.optString("message");
				map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					JSONObject dataObj = responseObj.optJSONObject(DATA_KEY);
					if (dataObj == null) {
						return map;
					}
					// A new bean is built for each response, so no parsed data carries over
					// between calls.
					ArmyCreateBean mArmycreatebean = new ArmyCreateBean();
					// jsonToBean runs twice on the same data; the null check uses the first result
					// and the stored value is the second call's return value.
					if (mArmycreatebean.jsonToBean(dataObj) != null) {
						map.put("armycreate", mArmycreatebean.jsonToBean(dataObj));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * 解析部落申请信息
	 * @param result
	 * @return
	 */
	public static HashMap<Object, Object> parseArmyApprove(String result) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject responseObj = new JSONObject(result);
				JSONObject statusObj = responseObj.optJSONObject(STATUS_KEY);
				if (null == statusObj) {
					return null;
				}
				int statusCode = Integer.parseInt(statusObj
						.optString("statuscode"));
				String message = statusObj
						.optString("message");
				map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				// On success this method reads the data object but stores nothing from it, so
				// callers receive only connect, status code and message.
				if (statusCode == 0) {
					JSONObject dataObj = responseObj.optJSONObject(DATA_KEY);
					if (dataObj == null) {
						return map;
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * 解析部落创建
	 * @param result
	 * @return
	 */
	public static HashMap<Object, Object> parseArmyCreate(String result) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject responseObj = new JSONObject(result);
				JSONObject statusObj = responseObj.optJSONObject(STATUS_KEY);
				if (null == statusObj) {
					return null;
				}
				int statusCode = Integer.parseInt(statusObj
						.optString("statuscode"));
				String message = statusObj
						.optString("message");
				map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					JSONObject dataObj = responseObj.optJSONObject(DATA_KEY);
					if (dataObj == null) {
						return map;
					}
					// Same conversion and the same "armycreate" key as parseArmyAnnouncement, so a
					// caller can read both responses with one lookup.
					ArmyCreateBean mArmycreatebean = new ArmyCreateBean();
					if (mArmycreatebean.jsonToBean(dataObj) != null) {
						map.put("armycreate", mArmycreatebean.jsonToBean(dataObj));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * 解析申请入部落
	 * @param result
	 * @return
	 */
	public static HashMap<Object, Object> parseArmyApproveAdd(String result) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject responseObj = new JSONObject(result);
				JSONObject statusObj = responseObj.optJSONObject(STATUS_KEY);
				if (null == statusObj) {
					return null;
				}
				int statusCode = Integer.parseInt(statusObj
						.optString("statuscode"));
				String message = statusObj
						.optString("message");
				map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					JSONObject dataObj = responseObj.optJSONObject(DATA_KEY);
					if (dataObj == null) {
						return map;
					}
					ArrayList<ArmyApproveAddBean> addList = new ArrayList<ArmyApproveAddBean>();
					// The static converter runs twice on the same data, and the key is written
					// only when the first call returns non-null.
					if (ArmyApproveAddBean.jsonToBean(dataObj) != null) {
						map.put("armyapproveadd", ArmyApproveAddBean.jsonToBean(dataObj));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * 解析部落贡献排行榜
	 * @param result
	 * @return
	 */
	public static HashMap<Object, Object> parseArmyContributionList(String result){
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject responseObj = new JSONObject(result);
				JSONObject statusObj = responseObj.optJSONObject(STATUS_KEY);
				if (null == statusObj) {
					return null;
				}
				int statusCode = Integer.parseInt(statusObj
						.optString("statuscode"));
				String message = statusObj
						.optString("message");
				map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					// The data object is handed on without a null check, so a missing data field
					// passes null to jsonToContributionBean.
					JSONObject dataObj = responseObj.optJSONObject(DATA_KEY);
					// The "armyContribution" key always holds a new list when the status is 0,
					// possibly empty, because addAll copies whatever the converter returns.
					ArrayList<ArmyContributionBean> contributionList = new ArrayList<ArmyContributionBean>();
					contributionList.addAll(ArmyContributionBean.jsonToContributionBean(dataObj));
					map.put("armyContribution", contributionList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
    }
    
    
    /**
     * 解析部落贡献排行榜Top
     * @param result
     * @return
     */
	public static HashMap<Object, Object> parseArmyContributionTopList(String result){
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject responseObj = new JSONObject(result);
				JSONObject statusObj = responseObj.optJSONObject(STATUS_KEY);
				if (null == statusObj) {
					return null;
				}
				int statusCode = Integer.parseInt(statusObj
						.optString("statuscode"));
				String message = statusObj
						.optString("message");
				map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					JSONObject dataObj = responseObj.optJSONObject(DATA_KEY);
					// Uses TeamContributionBean but stores under the same "armyContribution" key
					// as parseArmyContributionList, so the caller must know which request it made
					// to cast the list.
					ArrayList<TeamContributionBean> contributionList = new ArrayList<TeamContributionBean>();
					contributionList.addAll(TeamContributionBean.jsonToContributionBean(dataObj));
					map.put("armyContribution", contributionList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
    }
    
    /**
     * 解析守护成员
     * @param result
     * @return
     */
    public static HashMap<Object, Object> parseArmyProtectList(String result) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject responseObj = new JSONObject(result);
				// getJSONObject throws when the status is missing instead of returning null, so in
				// that case the broad catch below handles it and the method returns the map
				// holding only connect = 0, not null.
				JSONObject statusObj = responseObj.getJSONObject(STATUS_KEY);
				if (null == statusObj) {
					return null;
				}
				// getString, unlike optString, throws for a missing statuscode or message, which
				// ends parsing before the status keys are stored.
				int statusCode = Integer.parseInt(statusObj.getString("statuscode"));
				String message = statusObj.getString("message");
				map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if(statusCode == 0) {
					JSONObject dataObj = responseObj.optJSONObject(DATA_KEY);
					ArrayList<TeamProtectMemberBean> anchorMemberList = new ArrayList<TeamProtectMemberBean>();
					anchorMemberList.addAll(TeamProtectMemberBean.jsonToProtectMemberBean(dataObj));
					map.put("anchorMemberList", anchorMemberList);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * Parses the chat gift panel response into grouped gift lists, the gift template bean and the
	 * user's money.
	 */
	public static HashMap<Object, Object> parseChatGiftInfo(String result) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject responseObj = new JSONObject(result);
				JSONObject statusObj = responseObj.optJSONObject(STATUS_KEY);
				if (null == statusObj) {
					return null;
				}
				int statusCode = Integer.parseInt(statusObj
						.optString("statuscode"));
				String message = statusObj
						.optString("message");
				map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					JSONObject dataObj = responseObj.optJSONObject(DATA_KEY);
					// dataObj is used without a null check; if it is missing, the
					// NullPointerException lands in the broad catch and none of the payload keys
					// are written.
					int money = dataObj.optInt("money");
					JSONArray giftPackageArray = dataObj.optJSONArray("gift_list");
					if (giftPackageArray != null) {
						// An empty or missing gift_list leaves the "gift_list" key absent rather
						// than holding an empty map.
						int len = giftPackageArray.length();
						if (len > 0) {
							// 按tag保存各礼物分类，保持服务器返回的顺序
							LinkedHashMap<String, Object> pakageGiftMap = new LinkedHashMap<String, Object>();
							for (int i = 0; i < len; i++) {
								// A non-object array element gives null here, so the next line
								// throws and the broad catch stops parsing, leaving out gifttpls
								// and money as well.
								JSONObject packageJson = giftPackageArray.optJSONObject(i);
								String tag = packageJson.optString("tag");
								// A repeated tag replaces the earlier group's value but keeps its
								// original position, because LinkedHashMap keeps insertion order
								// on re-insert; with tags a, b, a the map holds a (second value)
								// then b.
								pakageGiftMap.put(tag, GiftBean.jsonToBean(tag, packageJson));
							}
							map.put("gift_list", pakageGiftMap);
						}
					}
					// The template bean is parsed from the same data object and stored whenever
					// the status is 0, whether gift_list was present or not.
					SJChatGiftTplsBean bean = SJChatGiftTplsBean.json2Bean(dataObj);
					map.put("gifttpls", bean);
					map.put("money", money);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return map;
	}

	/**
	 * Parses the response to a package gift action; giftId and giftCount come from the caller and
	 * are copied into the map unchanged, not read from the response.
	 */
	public static HashMap<Object, Object> parsePackageGift(String result, int giftId, int giftCount) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject responseObj = new JSONObject(result);
				JSONObject statusObj = responseObj.optJSONObject(STATUS_KEY);
				if (null == statusObj) {
					return null;
				}
				int statusCode = Integer.parseInt(statusObj
						.optString("statuscode"));
				String message = statusObj
						.optString("message");
				map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					JSONObject dataObj = responseObj.optJSONObject(DATA_KEY);
					// money, giftname and giftimage use opt readers, so missing fields become 0 or
					// an empty string.
					int money = dataObj.optInt("money");
					String giftname = dataObj.optString("giftname");
					String giftimage = dataObj.optString("giftimage");
					map.put("money", money);
					map.put("giftname", giftname);
					map.put("giftimage", giftimage);
					map.put("giftid", giftId);
					map.put("giftcount", giftCount);

					JSONObject dataJsonObj = dataObj.optJSONObject("lotteryinfo");
					// Lottery values default to 0 and both keys are always written, so callers can
					// read them without checking for lotteryinfo.
					int lotterycount=0;
					int lotterygold=0;
					if(dataJsonObj!=null){
						lotterycount = dataJsonObj.optInt("lotterycount");
						lotterygold = dataJsonObj.optInt("lotterygold");
					}
					map.put("lotterycount", lotterycount);
					map.put("lotterygold", lotterygold);

					JSONArray dataArray = dataObj.optJSONArray("packagegifts");
					// The "packagegifts" key is written only for a non-empty array, so callers
					// must treat its absence as an empty package.
					if (dataArray != null && dataArray.length()>0) {
						ArrayList<GiftBean> giftList = new ArrayList<GiftBean>();
						for (int i = 0; i < dataArray.length(); i++) {
							// Each element becomes a fresh GiftBean filled field by field from the
							// item's own keys, not through GiftBean.jsonToBean as in
							// parseChatGiftInfo.
							GiftBean bean = new GiftBean();
							JSONObject itemObj = dataArray.optJSONObject(i);
							bean.setId(itemObj.optString("giftid"));
							bean.setPrice(itemObj.optString("price"));
							bean.setName(itemObj.optString("name"));
							bean.setPic_url(itemObj.optString("pic_url"));
							bean.setGiftNum(itemObj.optInt("gift_num"));
							bean.setNote(itemObj.optString("note"));
							giftList.add(bean);
						}
						map.put("packagegifts", giftList);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * Parses the current closeness between users into a single AffinityBean stored under
	 * "closeness".
	 */
	public static HashMap<Object, Object> parseCurrentAffinity(String result) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject responseObj = new JSONObject(result);
				JSONObject statusObj = responseObj.optJSONObject(STATUS_KEY);
				if (null == statusObj) {
					return null;
				}
				int statusCode = Integer.parseInt(statusObj.optString("statuscode"));
				String message = statusObj.optString("message");
				map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					JSONObject dataObj = responseObj.optJSONObject(DATA_KEY);
					// Missing data or a missing closeness object leaves the "closeness" key absent
					// while the status keys stay set.
					if (null != dataObj) {
						JSONObject affinityObj = dataObj.optJSONObject("closeness");
						if (null != affinityObj) {
							// All numeric fields use optInt, so an absent value is 0 rather than
							// an error; with currentLevel 2 and nextLevel missing, the bean holds
							// 2 and 0.
							AffinityBean mAffinityBean=new AffinityBean();
							mAffinityBean.setCurrentLevel(affinityObj.optInt("currentLevel"));
							mAffinityBean.setNextLevel(affinityObj.optInt("nextLevel"));
							mAffinityBean.setClosenessToUpgrade(affinityObj.optInt("closenessToUpgrade"));
							mAffinityBean.setProgress(affinityObj.optInt("progress"));
							mAffinityBean.setCloseness(affinityObj.optInt("closeness"));
							mAffinityBean.setFollowingDays(affinityObj.optInt("followingDays"));
							mAffinityBean.setRank(affinityObj.optInt("rank"));
							mAffinityBean.setClosenessLevelName(affinityObj.optString("closenessLevelName"));
							map.put("closeness",mAffinityBean); 
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * Parses the two closeness lists, users close to the current user and users the current user
	 * is close to, plus their total counts.
	 */
	public static HashMap<Object, Object> parseAffinityAnn(String result) {
		HashMap<Object, Object> map = new HashMap<>();
		if (result.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject responseObj = new JSONObject(result);
				JSONObject statusObj = responseObj.optJSONObject(STATUS_KEY);
				if (null == statusObj) {
					return null;
				}
				int statusCode = Integer.parseInt(statusObj.optString("statuscode"));
				String message = statusObj.optString("message");
				map.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statusCode);
				map.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
				if (statusCode == 0) {
					JSONObject dataObj = responseObj.optJSONObject(DATA_KEY);
					if (null != dataObj) {
						JSONArray closeToArray = dataObj.optJSONArray("closeTo");
						JSONArray closeToMeArray = dataObj.optJSONArray("closeToMe");
						// The counts come from their own fields, not from the array lengths, so
						// they can be larger than the lists when the server pages its results.
						int closeToCount = dataObj.optInt("closeToCount");
						int closeToMeCount = dataObj.optInt("closeToMeCount");

						// An empty or missing closeTo array leaves the key absent; the counts
						// below are still stored.
						if (null != closeToArray && closeToArray.length() > 0) {
							ArrayList<AffinityAnnBean> closeToList = new ArrayList<>();
							for (int i = 0; i < closeToArray.length(); i++) {
								AffinityAnnBean annBean = new AffinityAnnBean();
								// The same twelve fields are read for both arrays; a non-object
								// element yields null here and the resulting NullPointerException
								// is not a JSONException, so this catch does not handle it.
								JSONObject itemObj = closeToArray.optJSONObject(i);
								annBean.setUid(itemObj.optInt("uid"));
								annBean.setTargetUid(itemObj.optInt("targetUid"));
								annBean.setNickName(itemObj.optString("nickname"));
								annBean.setAvatar(itemObj.optString("avatar"));
								annBean.setGradeIconUrl(itemObj.optString("gradeIconUrl"));
								annBean.setGrade(itemObj.optInt("grade"));
								annBean.setCloseness(itemObj.optInt("closeness"));
								annBean.setClosenessLevel(itemObj.optInt("closenessLevel"));
								annBean.setNextLevel(itemObj.optInt("nextLevel"));
								annBean.setClosenessToUpgrade(itemObj.optInt("closenessToUpgrade"));
								annBean.setProgress(itemObj.optInt("progress"));
								annBean.setRank(itemObj.optInt("rank"));
								closeToList.add(annBean);
							}
							map.put("closeTo", closeToList);
						}

						// Built exactly like closeTo from its own array, so adding a field to
						// AffinityAnnBean means updating both loops.
						if (null != closeToMeArray && closeToMeArray.length() > 0) {
							ArrayList<AffinityAnnBean> closeToMeList = new ArrayList<>();
							for (int i = 0; i < closeToMeArray.length(); i++) {
								AffinityAnnBean annBean = new AffinityAnnBean();
								JSONObject itemObj = closeToMeArray.optJSONObject(i);
								annBean.setUid(itemObj.optInt("uid"));
								annBean.setTargetUid(itemObj.optInt("targetUid"));
								annBean.setNickName(itemObj.optString("nickname"));
								annBean.setAvatar(itemObj.optString("avatar"));
								annBean.setGradeIconUrl(itemObj.optString("gradeIconUrl"));
								annBean.setGrade(itemObj.optInt("grade"));
								annBean.setCloseness(itemObj.optInt("closeness"));
								annBean.setClosenessLevel(itemObj.optInt("closenessLevel"));
								annBean.setNextLevel(itemObj.optInt("nextLevel"));
								annBean.setClosenessToUpgrade(itemObj.optInt("closenessToUpgrade"));
								annBean.setProgress(itemObj.optInt("progress"));
								annBean.setRank(itemObj.optInt("rank"));
								closeToMeList.add(annBean);
							}
							map.put("closeToMe", closeToMeList);
						}
						// Both counts are written whenever the data object exists, defaulting to 0
						// if the server omits them.
						map.put("closeToMeCount", closeToMeCount);
						map.put("closeToCount", closeToCount);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	/*
	 * Turns raw server response strings into HashMaps of parsed values for callers. Every parse method
	 * first records a "connect" flag (1 when the input is the literal "fail", otherwise 0), then reads
	 * a status object for a numeric code and message, and reads the data object only when the code is
	 * 0. Most methods repeat this sequence inline, while a few delegate it to publicParse and only
	 * pick fields from the data object it returns. Results are keyed by plain strings, plus the two
	 * NetworkConstant keys that carry the status code and message.
	 */
	/**
	 * Static helpers that turn raw server response strings into maps of parsed values,
	 * including status handling, affinity rules, army, guard room, live, PK, game ticket,
	 * cloth and lakala order data.
	 */
	/**
	 * Shared, non-final keys read by every parser at call time, so reassigning either one changes
	 * how all methods in this class locate the data and status objects.
	 */
	/**
	 * 关系信息处理工具
	 */
	public static HashMap<Object, Object> parseAffinityRules(String result) {

		HashMap<Object, Object> hs = new HashMap<Object, Object>();
		// The "fail" check comes before any JSON parsing, so a failed request yields a map holding
		// only connect=1, with no status entries; callers must test "connect" before reading
		// anything else.
		if (result.equals("fail")) {
			hs.put("connect", 1);
			return hs;
		} else {
			hs.put("connect", 0);
		}

		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject status = jsonObject.optJSONObject(STATUS_KEY);

			// Without a status object the method returns null, not a partial map, so callers must
			// handle both a null result and a map that lacks entities.
			if (status == null) {
				return null;
			}
			// optString converts a numeric statuscode to text, so both 0 and "0" parse to the int
			// 0 here.
			int statuscode = Integer.parseInt(status.optString("statuscode"));
			String message = status.optString("message");

			hs.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
			hs.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);

			// For any non-zero code the map carries only connect, code and message; the data
			// object is never examined.
			if (statuscode != 0) {
				return hs;
			}

			JSONObject data = jsonObject.optJSONObject(DATA_KEY);
			if (data != null) {
				JSONArray entities = data.optJSONArray("entities");
				if (entities != null && entities.length() > 0) {
					HashMap<Object, Object> hashMap = new HashMap<Object, Object>();

					for (int i = 0; i < entities.length(); i++) {
						AffinityRulesBean bean = new AffinityRulesBean();
						JSONObject bJson = entities.optJSONObject(i);
						// eventTypeId and eventSubtype are read once here to build the map key and
						// again below for the bean, so both copies come from the same JSON fields.
						int eventTypeId = bJson.optInt("eventTypeId");
						String eventSubtype = bJson.optString("eventSubtype");
						bean.setId(bJson.optInt("id"));
						bean.setDesc(bJson.optString("desc"));
						bean.setLimit(bJson.optInt("limit"));
						bean.setDateline(bJson.optInt("dateline"));
						bean.setCalculationType(bJson.optString("calculationType"));
						bean.setEventTypeId(bJson.optInt("eventTypeId"));
						bean.setEventSubtype(bJson.optString("eventSubtype"));
						bean.setValue(bJson.optInt("value"));

						String key = "";
						// The key joins the type id and the subtype text, so id 3 with subtype "b"
						// gives "3b". A subtype equal to the text "null" is treated as absent, so
						// id 3 then gives "3". A missing field yields "", which gives "3" + "" =
						// "3" as well.
						if (eventSubtype != null && !eventSubtype.equals("null")) {
							key = String.valueOf(eventTypeId) + eventSubtype;
						} else {
							key = String.valueOf(eventTypeId);
						}
						// Entities that produce the same key overwrite each other, so only the
						// last one in array order survives in the map.
						hashMap.put(key, bean);

					}
					// "entities" holds a HashMap from the composite key to AffinityRulesBean, and
					// it is added only when the array is non-empty.
					hs.put("entities", hashMap);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hs;
	}

	/**
	 * 是否加团成功【队员信息】
	 */
	public static HashMap<Object, Object> parseArmyJoinTeamGroup(
			String result) {
		HashMap<Object, Object> hs = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			hs.put("connect", 1);
			return hs;
		} else {
			hs.put("connect", 0);
		}

		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
			if (status == null) {
				return null;
			}
			int statuscode = Integer.parseInt(status.optString("statuscode"));
			String message = status.optString("message");
			hs.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
			hs.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
			if (statuscode != 0) {
				return hs;
			}
			JSONObject optJSONObject = jsonObject.optJSONObject(DATA_KEY);
			// Every field is read with optInt or optString, so a missing field becomes 0 or ""
			// rather than leaving its key out; callers cannot tell an absent value from a zero.
			hs.put("isJoin", optJSONObject.optInt("isJoin"));
			hs.put("armyGroupId", optJSONObject.optInt("armyGroupId"));
			hs.put("role", optJSONObject.optInt("role"));
			hs.put("armyLevel", optJSONObject.optInt("armyLevel"));
			hs.put("levelNumShow", optJSONObject.optInt("levelNumShow"));
			hs.put("armyName", optJSONObject.optString("armyName"));
			hs.put("appLevelBgImage", optJSONObject.optString("appLevelBgImage"));
			hs.put("levelBgIndex", optJSONObject.optInt("levelBgIndex"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hs;
	}

	/**
	 * 守护室--房间信息
	 */
	public static HashMap<Object, Object> parseGuardRoomToDisplay(String result) {
		HashMap<Object, Object> hs = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			hs.put("connect", 1);
			return hs;
		} else {
			hs.put("connect", 0);
		}

		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
			if (status == null) {
				return null;
			}
			// Unlike the neighbouring parsers, the status code here is read through
			// JSONUtil.optInt rather than Integer.parseInt.
			int statuscode = JSONUtil.optInt(status, "statuscode");
			String message = status.optString("message");
			hs.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
			hs.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
			if (statuscode != 0) {
				return hs;
			} else {
				JSONObject data = jsonObject.optJSONObject(DATA_KEY);
				if (data != null) {
                    // 守护的人的头像
                    JSONArray userWandCredits = data
                            .optJSONArray("userWandCredits");
                    // Only the first entry of userWandCredits is used. Its raw "avatar" value is
                    // stored with opt, so the stored object keeps whatever JSON type the server
                    // sent.
                    if (userWandCredits != null && userWandCredits.length() > 0) {
                        JSONObject guardAvatar = userWandCredits.optJSONObject(0);
                        if (guardAvatar != null) {
                            hs.put("guardAvatar", guardAvatar.opt("avatar"));
                        }
                    }
					// 靓号样式
					hs.put("hasPrettyNo",
							data.optInt("hasPrettyNo") == 1 ? true : false);
					// VIP样式
					hs.put("vip", data.optString("vip"));
					// clothes and largeConsumer are copied as-is, as a string and an int, with 0
					// when largeConsumer is missing.
					hs.put("clothes", data.optString("clothes"));
					hs.put("largeConsumer", data.optInt("largeConsumer"));

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return hs;
	}

	/**
	 * 解析主播停播信息
	 */
	public static HashMap<Object, Object> parseStopLiveInofMaster(String result) {
		HashMap<Object, Object> hs = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			hs.put("connect", 1);
			return hs;
		} else {
			hs.put("connect", 0);
		}

		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
			if (status == null) {
				return null;
			}
			int statuscode = Integer.parseInt(status.optString("statuscode"));
			String message = status.optString("message");
			hs.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
			hs.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
			if (statuscode != 0) {
				return hs;
			} else {
				JSONObject data = jsonObject.optJSONObject(DATA_KEY);
				// The server's ticketCount and visitCount are stored under the shorter keys
				// "tickets" and "visitors".
				hs.put("tickets", data.optInt("ticketCount"));
				hs.put("visitors", data.optInt("visitCount"));
				JSONArray roomlist = data.optJSONArray("roomlist");
				// Room entries are filled only when roomlist has exactly two items; a list of one
				// or three leaves all four room keys out.
				if (roomlist != null && roomlist.length() == 2) {
					JSONObject room1 = roomlist.optJSONObject(0);
					JSONObject room2 = roomlist.optJSONObject(1);

					hs.put("room1_roomid", room1.optInt("roomid"));
					hs.put("room2_roomid", room2.optInt("roomid"));
					hs.put("room1_avatar", room1.optString("avatar"));
					hs.put("room2_avatar", room2.optString("avatar"));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return hs;
	}

	/**
	 * Converts each msgroups entry into a MessageUserInfo and stores the list under "showselfMsg",
	 * keeping the server's order.
	 */
	public static HashMap<Object, Object> parseShowSlefMsg(String result) {
		HashMap<Object, Object> hs = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			hs.put("connect", 1);
			return hs;
		} else {
			hs.put("connect", 0);
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject status = jsonObject.optJSONObject(STATUS_KEY);

			if (status == null) {
				return null;
			}
			int statuscode = Integer.parseInt(status.optString("statuscode"));
			String message = status.optString("message");

			hs.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
			hs.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
			if (statuscode != 0) {
				return hs;
			}

			JSONObject data = jsonObject.optJSONObject(DATA_KEY);
			if (data != null) {
				JSONArray msgroups = data.optJSONArray("msgroups");
				if (msgroups != null && msgroups.length() > 0) {
					ArrayList<MessageUserInfo> showSelfMsg = new ArrayList<MessageUserInfo>();
					for (int i = 0; i < msgroups.length(); i++) {
						MessageUserInfo info = new MessageUserInfo();
						JSONObject Obj = msgroups.optJSONObject(i);
						info.setFuid(Obj.optInt("fuid"));
						info.setMessage(Obj.optString("messages"));
						// lastupdatedate is read as a long, and the server's hasNewMessage becomes
						// the unread count through setNotReadNum.
						info.setDateline(Obj.optLong("lastupdatedate"));
						info.setAvatar(Obj.optString("avatar"));
						info.setNickname(Obj.optString("name"));
						info.setNotReadNum(Obj.optInt("hasNewMessage"));
						info.setIs_vip(Obj.optInt("is_vip"));
						info.setIsOfficial(Obj.optString("isOfficial"));
						showSelfMsg.add(info);
					}
					// The list is stored only when msgroups exists and is non-empty, so an empty
					// inbox leaves the "showselfMsg" key absent rather than mapping it to an empty
					// list.
					hs.put("showselfMsg", showSelfMsg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hs;
	}

	/**
	 * Extracts the large avatar and room id from a successful response, using "" and 0 for missing
	 * fields.
	 */
	public static HashMap<Object, Object> parseGetStartLiveAvatar(String result) {
		HashMap<Object, Object> hs = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			hs.put("connect", 1);
			return hs;
		} else {
			hs.put("connect", 0);
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
			if (status == null) {
				return null;
			}
			int statuscode = Integer.parseInt(status.optString("statuscode"));
			String message = status.optString("message");
			hs.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
			hs.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
			if (statuscode != 0) {
				return hs;
			}
			JSONObject data = jsonObject.optJSONObject(DATA_KEY);
			hs.put("big_avatar", data.optString("big_avatar"));
			hs.put("roomid", data.optInt("roomid"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hs;
	}

	/**
	 * Builds a PKInfoBean from data.pk and stores it under "pk".
	 */
	public static HashMap<Object, Object> parseGetPkInfo(String result) {
		HashMap<Object, Object> hs = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			hs.put("connect", 1);
			return hs;
		} else {
			hs.put("connect", 0);
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
			if (status == null) {
				return null;
			}
			int statuscode = Integer.parseInt(status.optString("statuscode"));
			String message = status.optString("message");
			hs.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
			hs.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
			if (statuscode != 0) {
				return hs;
			} else {
				JSONObject data = jsonObject.optJSONObject(DATA_KEY);
				if (data != null) {
					JSONObject objInfo = data.optJSONObject("pk");
					PKInfoBean bean = null;
					// A missing or empty pk object leaves bean null, and null is still put under
					// "pk". The key is therefore present whenever data exists, and callers must
					// null-check its value.
					if (objInfo != null && objInfo.length() > 0) {
						bean = new PKInfoBean();
						bean.setId(objInfo.optInt("id"));
						bean.setNickname(objInfo.optString("nickname"));
						bean.setAvatar(objInfo.optString("avatar"));
						bean.setLevelDef(objInfo.optString("levelDef"));
						bean.setDateline(objInfo.optInt("dateline"));
						bean.setRoomid(objInfo.optInt("roomid"));
						bean.setPkType(objInfo.optInt("pkType"));
						bean.setGlobalPk(objInfo.optInt("globalPk"));
						bean.setQuota(objInfo.optInt("quota"));
						bean.setTime(objInfo.optInt("time"));
						bean.setSelfMoney(objInfo.optInt("selfMoney"));
						bean.setToMoney(objInfo.optInt("toMoney"));
						bean.setTubeMoney(objInfo.optInt("tubeMoney"));
						bean.setWin(objInfo.optInt("win"));
						bean.setToWin(objInfo.optInt("toWin"));
						bean.setDangerousLine(objInfo.optInt("dangerousLine"));
					}
					hs.put("pk", bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hs;
	}

	/**
	 * 我要观看当日门票
	 */
	public static HashMap<Object, Object> parseGameTicketInfo(String result) {
		HashMap<Object, Object> hs = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			hs.put("connect", 1);
			return hs;
		} else {
			hs.put("connect", 0);
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
			if (status == null) {
				return null;
			}
			int statuscode = Integer.parseInt(status.optString("statuscode"));
			String message = status.optString("message");
			hs.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
			hs.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
			if (statuscode != 0) {
				return hs;
			} else {
				JSONObject data = jsonObject.optJSONObject(DATA_KEY);
				if (data != null) {
					JSONArray array = data.optJSONArray("coupons");

					// Each coupon is turned into a bean by GameTicketBean.jsonToBean, and the
					// resulting list goes under "ticket".
					if (array != null && array.length() > 0) {
						List<GameTicketBean> arrayList = new ArrayList<GameTicketBean>();
						for (int i = 0; i < array.length(); i++) {
							// getJSONObject throws for an element that is not an object. The catch
							// below then logs it, and no "ticket" list is stored, not even for the
							// entries already converted.
							JSONObject arrayJson = array.getJSONObject(i);
							arrayList.add(new GameTicketBean()
									.jsonToBean(arrayJson));

						}
						hs.put("ticket", arrayList);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hs;
	}

	/**
	 * 获取用户时装列表
	 */
	public static HashMap<Object, Object> parseClothList(String result) {
		HashMap<Object, Object> hs = new HashMap<>();
		if (result.equals("fail")) {
			hs.put("connect", 1);
			return hs;
		} else {
			hs.put("connect", 0);
		}
		try {
			JSONObject jsonObject = new JSONObject(result);

			// status code and message sit at the top level here, not under STATUS_KEY
			int status = jsonObject.optInt("statuscode");
			String message = jsonObject.optString("message");

			hs.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, status);
			hs.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
			if (status == 0) {
				JSONObject data = jsonObject.optJSONObject(DATA_KEY);
				if (data != null) {
					JSONArray entities = data.optJSONArray("entities");
					if (entities != null && entities.length() > 0) {
						// A LinkedHashMap keeps insertion order for callers that iterate the
						// categories. It holds a single category key whose value is the result of
						// ShowProp.json2ClothBean on the entities array.
						LinkedHashMap<Object, Object> prop_list = new LinkedHashMap<>();
						Object clothList = ShowProp
								.json2ClothBean(entities);
						prop_list.put("时装", clothList);
						hs.put("prop_list",prop_list);
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hs;
	}

	/**
	 * 购买时装结果
	 */
	public static HashMap<Object, Object> parseBuyClothResult(String result) {
		HashMap<Object, Object> hs = new HashMap<Object, Object>();
		// publicParse fills connect and status entries into hs and returns the data object only on
		// success, so money and days are added only then, with 0 for absent fields.
		JSONObject dsJson = publicParse(hs, result);
		if (dsJson != null) {
			hs.put("money", dsJson.optInt("money"));
			hs.put("days", dsJson.optInt("days"));
		}
		return hs;
	}

	/**
	 * 获取直播间挑战
	 */
	public static HashMap<Object, Object> parseGetAttackValueResult(
			String result) {
		// Maps the data object into an AttackValueInfo, with optional nested detail and num parts,
		// stored under "attackValueInfo".
		HashMap<Object, Object> hs = new HashMap<Object, Object>();
		JSONObject dsJson = publicParse(hs, result);
		if (dsJson != null) {

			AttackValueInfo attackValueInfo = new AttackValueInfo();
			attackValueInfo.operatorAttack = dsJson.optInt("operatorAttack");
			attackValueInfo.targetAttack = dsJson.optInt("targetAttack");
			attackValueInfo.can = dsJson.optBoolean("can");
			attackValueInfo.medalurl = dsJson.optString("medalurl");
			// The default of -1 keeps a missing remainTotal distinct from a real 0.
			attackValueInfo.remainTotal = dsJson.optInt("remainTotal", -1);
			attackValueInfo.reason = dsJson.optString("reason");
			attackValueInfo.success = dsJson.optBoolean("success");

			JSONObject detailJO = dsJson.optJSONObject("detail");
			if (detailJO != null) {
				// DetailInfo and NumInfo are created through the outer instance with
				// attackValueInfo.new, so each nested object is tied to this AttackValueInfo. Each
				// stays null when its JSON object is absent.
				AttackValueInfo.DetailInfo detail = attackValueInfo.new DetailInfo();
				detail.level = detailJO.optInt("level");
				detail.wand = detailJO.optInt("wand");
				detail.admin = detailJO.optInt("admin");
				detail.vip = detailJO.optInt("vip");

				attackValueInfo.detail = detail;
			}

			JSONObject numJO = dsJson.optJSONObject("num");
			if (numJO != null) {
				AttackValueInfo.NumInfo num = attackValueInfo.new NumInfo();
				num.level = numJO.optInt("level");
				num.wand = numJO.optInt("wand");
				num.vip = numJO.optInt("vip");

				attackValueInfo.num = num;
			}
			hs.put("attackValueInfo", attackValueInfo);
		}
		return hs;
	}

	/**
	 * 设置禁言
	 */
	public static HashMap<Object, Object> parsePutSilenteResult(String result) {
		// Stores the boolean "success" from data; optBoolean gives false when the field is
		// missing.
		HashMap<Object, Object> hs = new HashMap<Object, Object>();
		JSONObject dsJson = publicParse(hs, result);
		if (dsJson != null) {
			hs.put("success", dsJson.optBoolean("success"));
		}
		return hs;
	}

	/**
	 * Fills connect and status entries into the map and returns the data object,
	 * or null when the request failed or the status code is not 0.
	 */
	public static JSONObject publicParse(HashMap<Object, Object> hs,
			String result) {
		// Returns null in four cases: the input is "fail", the status object is missing, the code
		// is non-zero, or parsing throws. Callers tell these apart only through the entries
		// written into hs: connect=1 in the first case, connect=0 with no status keys in the
		// second and fourth, and a status code in the third.
		JSONObject dataJson = null;
		if (result.equals("fail")) {
			hs.put("connect", 1);
			return null;
		} else {
			hs.put("connect", 0);
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
			if (status == null) {
				return null;
			}
			int statuscode = Integer.parseInt(status.optString("statuscode"));
			String message = status.optString("message");
			hs.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
			hs.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);
			if (statuscode != 0) {
				return null;
			}
			// optJSONObject yields null when data is missing or not an object, so success with no
			// data also returns null to the caller.
			dataJson = jsonObject.optJSONObject(DATA_KEY);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataJson;
	}

	/**
	 * 获取版本号更新信息
	 */
	public static HashMap<Object, Object> parseVersionUpdateState(String result) {

		HashMap<Object, Object> hs = new HashMap<Object, Object>();
		JSONObject dataJson = publicParse(hs, result);
		if (dataJson != null) {
			// The whole data JSONObject is stored unparsed under DATA_KEY, leaving field
			// extraction to the caller.
			hs.put(DATA_KEY,dataJson);
		}
		return hs;
	}

	/**
	 * Reads an optional boolean "success" from a successful response.
	 */
	public static HashMap<Object, Object> parserGetBoolean(String result) {
		HashMap<Object, Object> hs = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			hs.put("connect", 1);
			return hs;
		} else {
			hs.put("connect", 0);
		}

		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
			if (status == null) {
				return null;
			}
			// Defaulting to -1 means a missing statuscode counts as failure here. This differs
			// from parseClothList, where a missing code reads as 0.
			int statuscode = status.optInt("statuscode", -1);
			String message = status.optString("message");

			hs.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
			hs.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);

			if (statuscode != 0) {
				return hs;
			}

			JSONObject data = jsonObject.optJSONObject(DATA_KEY);

			// isNull is true both for a missing field and for JSON null, so "success" is put only
			// when the server actually sent a value; callers must allow for the key being absent.
			if (data.isNull("success") == false) {
				hs.put("success", data.optBoolean("success", false));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hs;
	}
	/**
	 * 拉卡拉充值服务器生成的订单信息解析
	 */
	public static HashMap<Object, Object> parseJavaLakalaOrderResult(String result) {

		HashMap<Object, Object> hs = new HashMap<Object, Object>();
		if (result.equals("fail")) {
			hs.put("connect", 1);
			return hs;
		} else {
			hs.put("connect", 0);
		}

		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject status = jsonObject.optJSONObject(STATUS_KEY);
			if (status == null) {
				return null;
			}
			// Same status handling as parserGetBoolean: a missing code becomes -1, and the map is
			// returned without any order fields.
			int statuscode = status.optInt("statuscode", -1);
			String message = status.optString("message");

			hs.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, statuscode);
			hs.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE, message);

			if (statuscode != 0) {
				return hs;
			}

			JSONObject data = jsonObject.optJSONObject(DATA_KEY);
			// lakalaResponse and payOrderNo are each added independently and only when present and
			// non-null, so a response may yield either one, both, or neither.
			if (data.isNull("lakalaResponse") == false) {
				hs.put("lakalaResponse", data.optString("lakalaResponse"));
			}
			if (data.isNull("payOrderNo") == false) {
				hs.put("payOrderNo", data.optString("payOrderNo"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hs;
	}

}
