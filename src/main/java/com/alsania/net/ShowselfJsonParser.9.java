/*
 * Turns raw server response strings into HashMap results that callers read by string key. Every
 * method wraps its data the same way. The literal "fail" sets connect to 1. Otherwise connect is
 * 0, the JSON is parsed, and the status object's code and message are stored under the
 * NetworkConstant keys. Only a status code of 0 leads on to reading the data object, whose payload
 * is stored under method-specific keys. A missing status object returns null instead of a map, and
 * parse errors are printed while whatever the map already holds is returned. The methods share no
 * state beyond the STATUS_KEY and DATA_KEY constants.
 */
package com.alsania.net;

import com.alsania.domain.PKListBean;
import com.alsania.domain.ViewerListInfo;
import com.alsania.show.bean.AffinityAnnBean;
import com.alsania.show.bean.AffinityBean;
import com.alsania.show.bean.ArmyApproveAddBean;
import com.alsania.show.bean.ArmyContributionBean;
import com.alsania.show.bean.ArmyCreateBean;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.bean.TeamContributionBean;
import com.alsania.show.bean.TeamProtectMemberBean;

import gift.bean.SJChatGiftTplsBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless set of static parsers, one per server endpoint, each returning a fresh map per call;
 * result must not be null because every method calls result.equals first.
 */
public class ShowselfJsonParser {

	/** 服务器返回状态码key **/
	public static String STATUS_KEY = "status";

	/** 服务器返回数据体key **/
	public static String DATA_KEY = "data";
	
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
}
