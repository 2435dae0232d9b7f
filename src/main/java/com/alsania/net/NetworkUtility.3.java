/*
 * Builds the app's JSON requests, sends them to its server and turns the replies into result maps.
 * Every request method follows one path. It fills a data object with the common device and session
 * fields from addLocationAndSession and adds its own fields. It wraps the object under a "data"
 * key, sends the text through PostParam.Testparam, parses a non-null reply with the matching
 * ShowselfJsonParser method and passes the map through handleStatus. A JSONException stops the
 * build, is printed, and the method returns whatever map it had, usually null. The loginInfo field
 * is shared state: handLoginResult fills it after a successful login, and getNotifications loads
 * it from preferences while it is still null.
 */
package com.alsania.net;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SystemInfo;
import com.alsania.domain.VipLimitInfo;
import com.alsania.provider.FoxMessageDao;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DLog;
import com.alsania.utils.MYConstants;
import com.alsania.utils.NetUtil;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.PrivacyUtils;
import com.alsania.utils.SharePrenceUtil;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtility {
   /**
    * Login result held by this instance. handLoginResult writes it on a status-0 reply, and
    * getNotifications loads it from stored preferences only when it is still null.
    */
   public LoginResultInfo loginInfo;
   	
	/**
	 * Sends a friendship change of the given type for user fuid and returns the parsed status map.
	 * When no reply string comes back, the map stays null and handleStatus receives null.
	 */
	public HashMap<Object, Object> updateFriendship(int fuid,int type,Context context){
		JSONObject generalparasJson = new JSONObject();
		HashMap<Object, Object> responseMap= null;
		try {
			JSONObject dataJson = new JSONObject();
			addLocationAndSession(dataJson,true,true,true,context);
			dataJson.put("fuid", fuid);
			dataJson.put("type", type);
		
			generalparasJson.put("data", dataJson);
			
			String csRequest = generalparasJson.toString();
			DLog.i("updateFriendship:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.UPDATE_FRIENDSHIP_URL),csRequest);
			DLog.i("updateFriendship:responseString",responseString);
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseStatusResult(responseString);
				// Added after parsing, so the returned map carries the request's own type and fuid
				// next to the server status.
				responseMap.put("type", type);
				responseMap.put("fuid", fuid);
			}
			responseMap = handleStatus(responseMap,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseMap;
	}

	

	/**
	 * Fetches one page of users near the given coordinates, with startindex and recordnum passed
	 * as given to page the list. The reply is parsed with parseNearByUserResult rather than the
	 * plain status parser.
	 */
	public HashMap<Object, Object> getNearByUsersWithType(int type,int startindex,int recordnum, double longitude,double latitude, Context context)
	{
		
		    JSONObject generalparasJson = new JSONObject();
          HashMap<Object, Object> responseMap= null;
			try {
				JSONObject dataJson = new JSONObject();
				addLocationAndSession(dataJson,false,false,true,context);
				// These puts replace the stored longitude and latitude that addLocationAndSession
				// just wrote, because JSONObject.put overwrites an existing key. The caller's
				// coordinates are the ones sent.
				dataJson.put("longitude", longitude);
				dataJson.put("latitude", latitude);
				dataJson.put("type", type);
				dataJson.put("startindex", startindex);
				dataJson.put("recordnum", recordnum);
				generalparasJson.put("data", dataJson);
				
				String csRequest = generalparasJson.toString();
				DLog.i("getNearByUsersWithType:requestdate",csRequest);
				String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.GET_NEARBY_USERS_URL),csRequest);
				DLog.i("getNearByUsersWithType:responseString",responseString);
				if(responseString != null){
					responseMap = ShowselfJsonParser.parseNearByUserResult(responseString);
				}
				
				responseMap = handleStatus(responseMap,context);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return responseMap ;
		}

	/**
	 * Requests a code for the given mobile number. The account is sent only when non-null, so a
	 * null account leaves the key out of the JSON instead of sending a null value.
	 */
	public HashMap<Object, Object> getIdentifyingCode(String mobile,int type,String account,Context context){
		 JSONObject generalparasJson = new JSONObject();
	     HashMap<Object, Object> responseMap= null;
			try {
				JSONObject dataJson = new JSONObject();
				addLocationAndSession(dataJson,true,true,true,context);
				dataJson.put("type", type);
				dataJson.put("mobile", mobile);
				if(null != account){
					dataJson.put("account", account);
				}
				generalparasJson.put("data", dataJson);
				
				String csRequest = generalparasJson.toString();
				DLog.i("getIdentifyingCode:requestdate",csRequest);
				String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.GET_IDENTIFYING_URL),csRequest);
				DLog.i("getIdentifyingCode:responseString",responseString);
				if(responseString != null){
					responseMap = ShowselfJsonParser.parseStatusResult(responseString);
				}
				
				responseMap = handleStatus(responseMap,context);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return responseMap ;
	}
	
	/**
	 * Sends the mobile number together with the code yz to the binding endpoint. The request has
	 * the same shape as getIdentifyingCode plus yz, and account is again omitted when null.
	 */
	public HashMap<Object, Object> submitIdentifyingCode(String mobile,int type,String account,String yz,Context context){
	    JSONObject generalparasJson = new JSONObject();
	     HashMap<Object, Object> responseMap= null;
			try {
				JSONObject dataJson = new JSONObject();
				addLocationAndSession(dataJson,true,true,true,context);
				dataJson.put("type", type);
				dataJson.put("mobile", mobile);
				if(null != account){
					dataJson.put("account", account);
				}
				dataJson.put("yz", yz);
				generalparasJson.put("data", dataJson);
				
				String csRequest = generalparasJson.toString();
				DLog.i("submitIdentifyingCode:requestdate",csRequest);
				String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.BINDING_MOBILE_URL),csRequest);
				DLog.i("submitIdentifyingCode:responseString",responseString);
				if(responseString != null){
					responseMap = ShowselfJsonParser.parseStatusResult(responseString);
				}
	
			responseMap = handleStatus(responseMap,context);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return responseMap ;
		}
	
	
	/**
	 * Polls for notifications and returns nothing. The parsed map is used only to decide whether
	 * to broadcast, and handler and flushID are passed on to parseNotificationsResult. The request
	 * carries local sync state: the stored dateline, sync time, VIP level and resource version,
	 * the current time, the newest stored message id, and the pending VIP limit changes.
	 */
	public void getNotifications(Date dataDate , HashMap<Object, Object> options, Context context, Handler handler, boolean flushID){
		
		JSONObject generalparasJson = new JSONObject();
		
		try {
			JSONObject dataJson = new JSONObject();
			addLocationAndSession(dataJson,true,true,true,context);
			
			PreferenceOfLoginInfo preferenceOfLoginInfo = PreferenceOfLoginInfo.getInstance();
			long dateline = preferenceOfLoginInfo.getDateLine();
			
			FoxMessageDao foxMessageDao = FoxMessageDao.getInstance();
			// Loaded only when not yet set, so later calls reuse this instance's value. Its user
			// id keys both database lookups below.
			if(loginInfo==null)
				loginInfo = SharePrenceUtil.getLonginInfo(context);
			
			int foxid = foxMessageDao.getLastFoxMessageId(loginInfo.getUserId());
			
			// The cast keeps only the low 32 bits of the stored long; values up to 2,147,483,647
			// pass through unchanged.
			dataJson.put("dateline", (int)dateline);
			dataJson.put("last_sync_time", preferenceOfLoginInfo.getSync_time());
			dataJson.put("vip_current", preferenceOfLoginInfo.getVipLevel());
			// Current time in whole seconds by integer division; for example, 12,345 ms becomes
			// 12.
			dataJson.put("c_dateline", System.currentTimeMillis()/1000);
			dataJson.put("resource_version", preferenceOfLoginInfo.getSysreply_version());
			dataJson.put("foxid", foxid);
			// pushid is always sent as 0.
			dataJson.put("pushid",0);
			
			// Each stored change becomes an object with fuid, type and num. Putting at index i
			// keeps the array in list order, and an empty list sends an empty array.
			List<VipLimitInfo> datas = foxMessageDao.selectChangesRule(loginInfo.getUserId());
			JSONArray array = new JSONArray();
			for(int i=0; i<datas.size(); i++)
			{
				JSONObject changeObj = new JSONObject();
				VipLimitInfo vipLimitInfo = datas.get(i);
				changeObj.put("fuid", vipLimitInfo.getBuid());
				changeObj.put("type", vipLimitInfo.getType());
				changeObj.put("num", vipLimitInfo.getNum());
				array.put(i, changeObj);
			}
			dataJson.put("change", array);
			
			
			generalparasJson.put("data", dataJson);

			String csRequest = generalparasJson.toString();
			DLog.i("getNotifications:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.GET_NOTIFICATION_URL),csRequest);
			DLog.i("getNotifications:responseString",responseString);
			HashMap<Object, Object> responseMap = null;
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseNotificationsResult(responseString,context,handler,flushID);
			}
			
			// Runs even when no reply came back, because handleNotification ignores a null map.
			handleNotification(responseMap,context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Sends the notification count broadcast only when the parsed status equals
	 * NETWORK_STATUS_OK_CODE; any other status or a null map sends nothing. The status entry is
	 * cast and unboxed directly, so a non-null map must hold an Integer under that key.
	 */
	private void handleNotification(HashMap<Object, Object> responseMap,Context context){
		if(null != responseMap){
			int statuCode = ((Integer)responseMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY)).intValue();
			if(NetworkConstant.NETWORK_STATUS_OK_CODE == statuCode){
				Intent localIntent1 = new Intent();
	    		localIntent1.setAction(MYConstants.NOTIFICATION_NUM_BROADCAST_ACTION);
	    		context.sendBroadcast(localIntent1);
			}
		}
	}
	
	/**
	 * Fetches the activity user record for user fuid in activity aid, parsed with
	 * parseActivityUserResult.
	 */
	public  HashMap<Object, Object> getActivityUserInfoWithAid(int aid,int fuid,Context context){
		JSONObject generalparasJson = new JSONObject();
		HashMap<Object, Object> responseMap= null;
		try {
			JSONObject dataJSON = new JSONObject();
			addLocationAndSession(dataJSON,true,true,true,context);
			dataJSON.put("fuid", fuid);
			dataJSON.put("aid",aid);
			
			generalparasJson.put("data", dataJSON);
			
			String csRequest = generalparasJson.toString();
			DLog.i("getActivityUserInfoWithAid:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.GET_ACTIVITY_USER_INFO),csRequest);
			DLog.i("getActivityUserInfoWithAid:responseString",responseString);
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseActivityUserResult(responseString);
				}
			responseMap = handleStatus(responseMap,context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseMap ;
		
	}

	/**
	 * Fetches one page of comments for activity aid. The reply is parsed with
	 * parseActivityUserCommentsResult, the same parser getPhotoComments uses.
	 */
	public HashMap<Object, Object> getActivityUserComments(int aid,int is_distory,int startindex,int recordnum,Context context){
		
		JSONObject generalparasJson = new JSONObject();
		HashMap<Object, Object> responseMap= null;
		try {
			JSONObject dataJSON = new JSONObject();
			addLocationAndSession(dataJSON,true,true,true,context);
			dataJSON.put("fuid", is_distory);
			dataJSON.put("aid",aid);
			dataJSON.put("startindex",startindex);
			dataJSON.put("recordnum", recordnum);
			
			generalparasJson.put("data", dataJSON);
			
			String csRequest = generalparasJson.toString();
			DLog.i("getActivityUserComments:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.GET_ACITVITY_COMMENT_URL),csRequest);
			DLog.i("getActivityUserComments:responseString",responseString);
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseActivityUserCommentsResult(responseString);
				}
			responseMap = handleStatus(responseMap,context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseMap ;
	}
	
	/**
	 * Posts the comment text notis on activity aid under the note key. mydid is sent as fuid, and
	 * the two user ids and nicknames (auid/anickname, buid/bnickname) are passed as given. Only a
	 * status map comes back.
	 */
	public HashMap<Object, Object> replyActivityComment(int aid,int mydid,int auid,String anickname,int buid,String bnickname,String notis,Context context){
		JSONObject generalparasJson = new JSONObject();
		HashMap<Object, Object> responseMap= null;
		try {
			JSONObject dataJson = new JSONObject();
			addLocationAndSession(dataJson,true,true,true,context);
			dataJson.put("fuid", mydid);
			dataJson.put("aid",aid);
			dataJson.put("auid", auid);
			dataJson.put("anickname", anickname);
			dataJson.put("buid", buid);
			dataJson.put("bnickname", bnickname);
			dataJson.put("note", notis);
			
			generalparasJson.put("data", dataJson);
			
			String csRequest = generalparasJson.toString();
			DLog.i("replyActivityComment:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.ACTIVITY_COMMENT_URL),csRequest);
			DLog.i("replyActivityComment:responseString",responseString);
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseStatusResult(responseString);
			}
			responseMap = handleStatus(responseMap,context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseMap ;
	}
	
	/**
	 * Fetches one page of activities of the given type, with startIndex sent as startindex, and
	 * parses it with parseActivityListResult.
	 */
	public HashMap<Object, Object> getActivityList(int type,int startIndex,int recordnum, Context context){
	     JSONObject generalparasJson = new JSONObject();
          HashMap<Object, Object> responseMap= null;
			try {
				JSONObject dataJson = new JSONObject();
				addLocationAndSession(dataJson,true,true,true,context);
				dataJson.put("type", type);
				dataJson.put("startindex", startIndex);
				dataJson.put("recordnum", recordnum);
				
				generalparasJson.put("data", dataJson);
				
				String csRequest = generalparasJson.toString();
				DLog.i("getActivityList:requestdate",csRequest);
				String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.GET_ACTIVITYLIST_URL),csRequest);
				DLog.i("getActivityList:responseString",responseString);
				if(responseString != null){
					responseMap = ShowselfJsonParser.parseActivityListResult(responseString);
				}
				responseMap = handleStatus(responseMap,context);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 return responseMap;
	}
	
	/**
	 * Fetches activity aid's details for user fuid, including one page selected by startIndex and
	 * recordnum, parsed with parseActivityDetailResult.
	 */
	public HashMap<Object, Object> getActivityDetailInfo(int aid,int startIndex,int recordnum,int fuid, Context context){
		JSONObject generalparasJson = new JSONObject();
		HashMap<Object, Object> responseMap= null;
		try {
			JSONObject dataJSON = new JSONObject();
			addLocationAndSession(dataJSON,true,true,true,context);
			dataJSON.put("fuid",fuid);
			dataJSON.put("aid",aid);
			dataJSON.put("startindex",startIndex);
			dataJSON.put("recordnum", recordnum);
			
			generalparasJson.put("data", dataJSON);
			
			String csRequest = generalparasJson.toString();
			DLog.i("getActivityDetailInfo:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.GET_ACTIVITY_DETAIL_URL),csRequest);
			DLog.i("getActivityDetailInfo:responseString",responseString);
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseActivityDetailResult(responseString);
				}
			responseMap = handleStatus(responseMap,context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseMap ;
	}
	
	/**
	 * Applies to join activity aid. pids and mids are sent as single strings, so any list format
	 * inside them is built by the caller. Only a status map comes back.
	 */
	public HashMap<Object, Object> applyJoinActivity(int aid,String pids,String mids,String intro,Context context){
		
     JSONObject generalparasJson = new JSONObject();
     HashMap<Object, Object> responseMap= null;
		try {
			JSONObject dataJson=new JSONObject();
			addLocationAndSession(dataJson,true,true,true,context);
			
			dataJson.put("aid", aid);
			dataJson.put("pids", pids);
			dataJson.put("mids", mids);
			dataJson.put("intro", intro);
			
			generalparasJson.put("data", dataJson);
			
			String csRequest = generalparasJson.toString();
			DLog.i("applyJoinActivity:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.APPLY_ACTIVITY_URL),csRequest);
			DLog.i("applyJoinActivity:responseString",responseString);
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseStatusResult(responseString);
			}
			responseMap = handleStatus(responseMap,context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 return responseMap;
	}
	
	/**
	 * Fetches one page of voters for activity aid and user fuid. The extra type field goes to the
	 * server, and the reply is parsed with parseActivityVotersInfoResult.
	 */
	public HashMap<Object, Object> getActivityVotersInfo(int aid,int fuid,int startIndex,int recordnum,int type,Context context){
		JSONObject generalparasJson = new JSONObject();
		HashMap<Object, Object> responseMap= null;
		try {
			JSONObject dataJSON = new JSONObject();
			addLocationAndSession(dataJSON,true,true,true,context);
			dataJSON.put("fuid",fuid);
			dataJSON.put("aid",aid);
			dataJSON.put("startindex",startIndex);
			dataJSON.put("recordnum", recordnum);
			
			dataJSON.put("type", type);
			
			generalparasJson.put("data", dataJSON);
			
			String csRequest = generalparasJson.toString();
			DLog.i("getActivityVotersInfo:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.GET_ACITIVITY_VOTERS),csRequest);
			DLog.i("getActivityVotersInfo:responseString",responseString);
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseActivityVotersInfoResult(responseString);
				}
			responseMap = handleStatus(responseMap,context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseMap ;
	}
	
	/**
	 * Replaces user fuid's declaration text for activity aid with note, returning only a status
	 * map.
	 */
	public HashMap<Object, Object> changeActivityDeclaration(int aid,int fuid,String note,Context context){
		JSONObject generalparasJson = new JSONObject();
		HashMap<Object, Object> responseMap = null;
		try {
			JSONObject dataJson=new JSONObject();
			addLocationAndSession(dataJson,true,true,true,context);
			
			dataJson.put("aid", aid);
			dataJson.put("fuid", fuid);
			dataJson.put("note", note);
			
			generalparasJson.put("data", dataJson);
			
			String csRequest = generalparasJson.toString();
			DLog.i("changeActivityDeclaration:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.CHANGE_DECLARATION_URL),csRequest);
			DLog.i("changeActivityDeclaration:responseString",responseString);
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseStatusResult(responseString);
			}
			responseMap = handleStatus(responseMap,context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return responseMap;
	}
	
	/**
	 * Fetches one page of photo comments, with photoId sent under rid. The reply uses the activity
	 * comment parser, so photo and activity comments come back in one map shape.
	 */
	public HashMap<Object, Object> getPhotoComments(int type,int photoId,
		int startIndex,int recordnum,Context context){
	     JSONObject generalparasJson = new JSONObject();
          HashMap<Object, Object> responseMap= null;
			try {
				JSONObject dataJson = new JSONObject();
				addLocationAndSession(dataJson,true,true,true,context);
				dataJson.put("rid", photoId);
				dataJson.put("type", type);
				dataJson.put("startindex", startIndex);
				dataJson.put("recordnum", recordnum);
				
				generalparasJson.put("data", dataJson);
				
				String csRequest = generalparasJson.toString();
				DLog.i("getPhotoComments:requestdate",csRequest);
				String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.GET_PHOTO_COMMENTS_URL),csRequest);
				DLog.i("getPhotoComments:responseString",responseString);
				if(responseString != null){
					responseMap = ShowselfJsonParser.parseActivityUserCommentsResult(responseString);
				}
				responseMap = handleStatus(responseMap,context);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 return responseMap;
	}

	/**
	 * Posts a photo comment. It is shaped like replyActivityComment, but photoId goes under rid
	 * and a type field is added, and the request is sent to the photo comment endpoint.
	 */
	public HashMap<Object, Object> replyPhotoComment(int type,int photoId,int mydid,int auid,String anickname,int buid,String bnickname,String notis,Context context){
		JSONObject generalparasJson = new JSONObject();
		HashMap<Object, Object> responseMap= null;
		try {
			JSONObject dataJson = new JSONObject();
			addLocationAndSession(dataJson,true,true,true,context);
			dataJson.put("fuid", mydid);
			dataJson.put("rid",photoId);
			dataJson.put("type",type);
			dataJson.put("auid", auid);
			dataJson.put("anickname", anickname);
			dataJson.put("buid", buid);
			dataJson.put("bnickname", bnickname);
			dataJson.put("note", notis);
			
			generalparasJson.put("data", dataJson);
			
			String csRequest = generalparasJson.toString();
			DLog.i("replyPhotoComment:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.ADD_PHOTO_COMMENT_URL),csRequest);
			DLog.i("replyPhotoComment:responseString",responseString);
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseStatusResult(responseString);
			}
			responseMap = handleStatus(responseMap,context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseMap ;
	}
	
	/**
	 * Fetches one page of discussion messages for an activity. The id is sent under act_id, unlike
	 * the aid key used by the other activity calls.
	 */
	public HashMap<Object, Object> getActivityDisscussWithAid(int aid,int category,int startindex,int recordnum,Context context){
		JSONObject generalparasJson = new JSONObject();
		HashMap<Object, Object> responseMap = null;
		
		try {
		
			JSONObject dataJSON = new JSONObject();
			addLocationAndSession(dataJSON,true,true,true,context);
			
			dataJSON.put("act_id",aid);
			// A category of 0 leaves the key out entirely. For example, category 3 sends
			// "category":3, while 0 sends no category field.
			if(category != 0)
			dataJSON.put("category", category);
			
			dataJSON.put("startindex", startindex);
			dataJSON.put("recordnum", recordnum);
			
			generalparasJson.put("data", dataJSON);
			
			String csRequest = generalparasJson.toString();
			DLog.i("getActivityDisscussWithAid:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.SERV_GET_ACTIVITY_DISSCUSS_COMMENTS_URL),csRequest);
			DLog.i("getActivityDisscussWithAid:responseString",responseString);
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseActivityDisscussMessageResult(responseString);
				}
			responseMap = handleStatus(responseMap,context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return responseMap;
		
	}
	
	/**
	 * Posts a discussion message to activity actId. It omits category when it is 0, as the fetch
	 * does, and parses the reply with parseSendDiscussMessageResult.
	 */
	public HashMap<Object, Object> sendActivityDiscussMessage(int actId,int category,String note,Context context){
		
		JSONObject generalparasJson = new JSONObject();
		HashMap<Object, Object> responseMap = null;
		try {
			JSONObject dataJson=new JSONObject();
			addLocationAndSession(dataJson,true,true,true,context);
			
			dataJson.put("act_id", actId);
			if(category != 0)
			dataJson.put("category", category);
			
			dataJson.put("note", note);
			
			generalparasJson.put("data", dataJson);
			
			String csRequest = generalparasJson.toString();
			DLog.i("sendActivityDiscussMessage:requestdate",csRequest);
			String responseString=PostParam.Testparam(getServerUrl(NetworkConstant.SERV_ACTIVITY_DISCUSS_COMMENT_URL),csRequest);
			DLog.i("sendActivityDiscussMessage:responseString",responseString);
			if(responseString != null){
				responseMap = ShowselfJsonParser.parseSendDiscussMessageResult(responseString);
			}
			responseMap = handleStatus(responseMap,context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return responseMap;
	}
	
	
	//一般信息; the first two flags are not read, only hasSession decides whether the session id is sent
	public void addLocationAndSession(JSONObject jsonObject, boolean unusedFlag1,
			boolean unusedFlag2, boolean hasSession, Context context) {
		// Fills the fields that every request shares. SystemInfo is read from preferences once and
		// reused for all device fields. A JSONException is caught here, so fields put before the
		// failing one stay in the object and the caller carries on.
		try {
			SystemInfo sysInfo = SharePrenceUtil.getSystemInfo(context);
			
			jsonObject.put("longitude",
					SharePrenceUtil.getLongitude());
			jsonObject.put("latitude",
					SharePrenceUtil.getLatitude());
			if (hasSession) {
				jsonObject.put(
						"sessionid",
						SharePrenceUtil.getLonginInfo(context)
								.getSessionId());
			}
			// Channel id is resolved from the context on every call rather than taken from
			// SystemInfo.
			jsonObject.put("channelid", NetworkConstant
					.getChannelId(context));
			// devicetoken and macaddr are always sent empty, while the stored MAC value goes under
			// rawmacaddr.
			jsonObject.put("devicetoken", "");
			jsonObject.put("terminal", sysInfo.getTerminal());
			jsonObject.put("sysver", sysInfo.getSystemVersion());
			jsonObject.put("appver", sysInfo.getAppVersion());
			jsonObject.put("idfa", sysInfo.getIdfa());
			jsonObject.put("android_appver", "7.6.4");
			// One getA_appver value fills three keys: this one and the two that follow.
			jsonObject.put("android_elbedex_appver", sysInfo.getA_appver());
			jsonObject.put("android_melmelor_appver", sysInfo.getA_appver());
			jsonObject.put("mainVersion", sysInfo.getA_appver());
			jsonObject.put("privacyStatus", PrivacyUtils.getPrivacyStatus());
			jsonObject.put("oaid", sysInfo.getOaid());
			jsonObject.put("macaddr", "");
			jsonObject.put("rawmacaddr", sysInfo.getMacaddr());
			jsonObject.put("baidu_userid", sysInfo.getBaidu_userid());
			jsonObject.put("baidu_channelid", sysInfo.getBaidu_channelid());
			jsonObject.put("skeyver", sysInfo.getsKeyVersion());
			// The local md5 and network state are read fresh on each request, so they reflect the
			// device at send time.
			jsonObject.put("md5", SharePrenceUtil.getLocalMd5(context));
			jsonObject.put("nt", NetUtil.getNetWorkStateForServer(context));
			 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds the stored session id under accessToken to an existing map. It reads preferences rather
	 * than the loginInfo field, and the map must be non-null.
	 */
	public void addJavaSession(HashMap<Object, Object> responseMap,Context context){
		responseMap.put("accessToken", SharePrenceUtil.getLonginInfo(context).getSessionId());
	}
	
	/**
	 * 
	 * @param restultString json字符串
	 * @param type 登录类型
	 * @param account 帐号
	 */
	public HashMap<Object, Object> handLoginResult(String restultString,int type,String account,String ext1,String ext2,String ext3,Context context){
		HashMap<Object, Object> loginResultMap = null;
		
		// Parses the login reply. Only for status 0 with a session id does it apply the server's
		// client settings and save both system and login info. Any other parsed reply is returned
		// unchanged with nothing stored, and a null string returns null.
		if(null != restultString){
			loginResultMap = ShowselfJsonParser.parseLoginResult(restultString, context);
			
			if(null != loginResultMap){
				// Status 0 is tested here directly rather than through NETWORK_STATUS_OK_CODE as
				// handleNotification does.
				int statuCode = ((Integer)loginResultMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY)).intValue();
				if(statuCode == 0){
					// Marks the session as live as soon as the status is 0, before the session id
					// is checked.
					ShowSelfApp.SetSessionExpired(false);
					// Stored in the shared field so that getNotifications can use it without
					// reloading from preferences.
					loginInfo = (LoginResultInfo)loginResultMap.get("loginresult");
					SystemInfo sysInfo = SystemInfo.getShareSystem();
			        if(null != loginInfo.getSessionId()){
			        	// The account string comes from the caller, not the reply, and is attached
			        	// before the login info is saved.
			        	loginInfo.setAccountString(account);
			        	int timeOut = loginInfo.getClient_timeout();
			        	// Timeout has a floor of 15 seconds: 30 stays 30, while 10, 0 or a
			        	// negative value become 15.
			        	if(timeOut > 15)
			        		sysInfo.setDefaultTimeOutSeconds(timeOut);
			        	else
			        		sysInfo.setDefaultTimeOutSeconds(15);
			        	int repeatTime = loginInfo.getClient_retry_times();
			        	// Retry count has a floor of 1: 3 stays 3, while 0 or a negative value
			        	// become 1.
			        	if(repeatTime >= 1)
			        		sysInfo.setRepeatRequestCount(repeatTime);
			        	else
			        		sysInfo.setRepeatRequestCount(1);
			        	// The key and its version are replaced only together, and only when the
			        	// key is non-null and the version is positive. Otherwise the previous key
			        	// and version stay in SystemInfo.
			        	if(loginInfo.getSkey() != null && loginInfo.getSkyVersion()>0){
			        		sysInfo.setsKeyString(loginInfo.getSkey());
			        		sysInfo.setsKeyVersion(loginInfo.getSkyVersion());
			        	}
			        	// System info is saved before login info, and both saves happen only
			        	// inside the session id branch.
			        	SharePrenceUtil.SaveSystemInfo(context, sysInfo);
			        	SharePrenceUtil.SaveLoginUserInfo(context, loginInfo);
			        	
			        	
			          }
			     }
		}
			
		}
		// Returns the parsed map for every parsed reply, including failures, so callers read the
		// status themselves.
		return loginResultMap;
	}

}
