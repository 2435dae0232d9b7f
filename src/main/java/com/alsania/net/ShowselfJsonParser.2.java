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
package com.alsania.net;

import com.alsania.domain.ClickSongInfo;
import com.alsania.domain.GiftInfo;
import com.alsania.domain.GiftPersonInfo;
import com.alsania.domain.Hotshowmain;
import com.alsania.domain.MediaInfo;
import com.alsania.domain.MyViedoInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.domain.ProductInfo;
import com.alsania.domain.ProductsInfo;
import com.alsania.domain.ProfileValueInfo;
import com.alsania.domain.PropInfo;
import com.alsania.domain.SelectSongInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that turn raw network response strings into maps of parsed
 * result objects.
 */
public class ShowselfJsonParser {
	/** Response JSON keys. */
	public static  String DATA_KEY = "data";
	/**
	 * Neither key field is final, and every parser reads them at call time, so assigning a new
	 * value to either changes which key all methods below look up.
	 */
	public static   String STATUS_KEY = "status";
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
}
