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
package com.alsania.net;

import com.alsania.domain.FamilyInfo;
import com.alsania.domain.FamilyMember;
import com.alsania.domain.FamilyMessage;
import com.alsania.domain.IceBreakingInfo;
import com.alsania.domain.IntegralWall;
import com.alsania.domain.PosterInfo;
import com.alsania.domain.Reward;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowselfJsonParser{
	
	/**
	 * Name of the top-level object that holds the payload. It is public and not final, so
	 * assigning it changes what every method in this class reads.
	 */
	public static String DATA_KEY = "data";
	/**
	 * Name of the top-level object that holds statuscode and message. Like DATA_KEY it is shared
	 * and reassignable, and all methods depend on it.
	 */
	public static String STATUS_KEY = "status";
	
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
					jsontags = jsontags.optJSONObject(0).optJSONArray("families");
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

}
