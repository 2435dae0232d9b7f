/*
 * Turns raw server response strings into HashMaps of parsed values for callers. Every parse method
 * first records a "connect" flag (1 when the input is the literal "fail", otherwise 0), then reads
 * a status object for a numeric code and message, and reads the data object only when the code is
 * 0. Most methods repeat this sequence inline, while a few delegate it to publicParse and only
 * pick fields from the data object it returns. Results are keyed by plain strings, plus the two
 * NetworkConstant keys that carry the status code and message.
 */
package com.alsania.net;

import chat.entity.MessageUserInfo;
import com.alsania.domain.GameTicketBean;
import com.alsania.domain.PKInfoBean;
import com.alsania.show.bean.AffinityRulesBean;
import com.alsania.show.bean.AttackValueInfo;
import com.alsania.show.bean.ShowProp;
import com.alsania.utils.JSONUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that turn raw server response strings into maps of parsed values,
 * including status handling, affinity rules, army, guard room, live, PK, game ticket,
 * cloth and lakala order data.
 */
public class ShowselfJsonParser {

	/**
	 * Shared, non-final keys read by every parser at call time, so reassigning either one changes
	 * how all methods in this class locate the data and status objects.
	 */
	public static String DATA_KEY = "data";
	public static String STATUS_KEY = "status";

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
