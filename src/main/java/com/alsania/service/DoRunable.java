/*
 * Runs one queued network request and posts its result back through an Android Handler. run
 * switches on the task id, reads that request's arguments from the task's parameter map by fixed
 * keys, calls the matching NetworkUtility method and passes the returned map to sendMsg. sendMsg
 * tags the map with the task's activityName, posts it as a Message whose what is the task id, then
 * calls TaskService.removeTask. Any exception thrown while reading arguments, calling the network
 * layer or posting is turned into an error map, and that map still reaches the handler under the
 * same id.
 */
package com.alsania.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import chat.entity.MessageInfo;

import com.elbedex.ui.R;
import com.alsania.domain.SystemInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.net.NetworkUtility;
import com.alsania.net.PostParam;
import com.alsania.utils.DLog;

import java.util.Date;
import java.util.HashMap;

/**
 * Each instance serves exactly one Task. It keeps no state between runs, so a new instance is
 * built for every request and handed to whatever thread or executor runs it.
 */
public class DoRunable implements Runnable {

	/**
	 * Holds the request to run. Its id picks the switch branch, its parameter map supplies every
	 * argument, and it is passed to TaskService.removeTask once the result has been posted.
	 */
	private Task task;
	/**
	 * Receives the result Message. When it is null, sendMsg posts nothing and also skips
	 * TaskService.removeTask, so the request runs but its outcome is dropped.
	 */
	private Handler mHandler;
	/**
	 * Set from getApplicationContext, which is process-wide, so a long-running request holds no
	 * reference to the caller's own Context. Many network calls take it, and the error path uses
	 * it to load the localized message.
	 */
	private Context context;
	long starttime;

	/**
	 * The context must not be null, because getApplicationContext is called on it right away. The
	 * handler may be null, which turns every post in sendMsg into a no-op.
	 */
	public DoRunable(Context context, Handler handler, Task task) {
		this.task = task;
		this.mHandler = handler;
		this.context = context.getApplicationContext();
	}

	/**
	 * Runs on the calling thread and blocks there until the network call returns. Only the
	 * handler's thread sees the result.
	 */
	@Override
	public void run() {
		// The whole switch is inside one try block. A missing required key, a value of the wrong
		// type or a failing network call all land in the catch below and still produce exactly one
		// message for this task id.
		try {
			// Cases read parameters in two ways. A plain (Integer) cast into an int throws
			// NullPointerException when the key is absent or mapped to null, and that ends in the
			// generic error result. Optional keys are guarded by containsKey, which still fails on
			// a key present with a null value, or by get() != null, which treats null like absent.
			// Several locals are declared in one case and reassigned in later ones, because a
			// switch body is a single scope; removing or renaming an early declaration breaks
			// those later cases.
			switch (task.getTaskID()) {
			// Reads appver, logs it and sends it to a fixed address through PostParam.Testparam
			// instead of NetworkUtility.
			case Task.TASK_LOGIN:
				String payjsonStr3 = (String) task.getTaskparam().get("appver");
				DLog.i("showself", "payjsonStr========="+payjsonStr3);
			    sendMsg(task, PostParam.Testparam("http://aaa.com" , payjsonStr3), 0);
				break;
			// Account and password are passed to the network layer exactly as given. A missing key
			// reaches it as null, not as an error.
			case Task.TASK_COMMON_PHONE_LOGIN:
				String account3 = (String) task.getTaskparam().get("account");
				String password1 = (String) task.getTaskparam().get("password");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.loginWithAccountPhone(account3, password1, context), 0);
				break;
			// token is a required int. If that key is missing, unboxing fails and the caller gets
			// the generic error result, not a login result.
			case Task.TASK_YZM_LOGIN:
				String account = (String) task.getTaskparam().get("account");
				String pass = (String) task.getTaskparam().get("pass");
				int token = (Integer) task.getTaskparam().get("token");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.loginWithAccount(account, pass, token, context), 0);
				break;
			case Task.TASK_GET_PRODUCT_INFO:
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getProductInfo(context), 0);
				break;
			// type and roomid are required ints, and expiretime must be stored as a Long. An
			// Integer value under expiretime throws ClassCastException and ends in the error
			// result.
			case Task.TASK_LOGIN_WITH_ENGINE:
				int type = (Integer) task.getTaskparam().get("type");
				String nickname1 = null;
				String gender1 = null;
				String figureurl_2 = null;
				String account1 = null;
				String accesstoken = null;
				long expiretime = 0;
				int roomid = (Integer) task.getTaskparam().get("roomid");
				// Only type 2 reads the three profile fields. Any other type passes null for
				// nickname, gender and figureurl_2, even if the map holds them.
				if (type == 2) {
					nickname1 = (String) task.getTaskparam().get("nickname");
					gender1 = (String) task.getTaskparam().get("gender");
					figureurl_2 = (String) task.getTaskparam()
							.get("figureurl_2");
				}
				// These keys are read for every type. account1 and accesstoken may be null if the
				// keys are missing, but expiretime cannot.
				account1 = (String) task.getTaskparam().get("account");
				accesstoken = (String) task.getTaskparam().get("accesstoken");
				expiretime = (Long) task.getTaskparam().get("expiretime");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.loginWithWeibo(type, account1, accesstoken,
								expiretime, nickname1, gender1, figureurl_2,
								roomid, context), 0);
				break;
			case Task.TASK_GET_PROFILE:
				// Reads the type key into type_profile. It is passed as the second argument of
				// getProfileWithUid.
				int uid = (Integer) task.getTaskparam().get("fuid");
				int type_profile = (Integer) task.getTaskparam().get("type");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getProfileWithUid(uid, type_profile, context), 0);
				break;
			// Every argument here is optional. aid and type fall back to -1, duration to 0, and
			// the strings to null. imagePath is read without a check and may also be null.
			case Task.TASK_UPLOAD_ALBUM_PHOTO:
				int aid = ((task.getTaskparam().get("aid") != null) ? (Integer) task
						.getTaskparam().get("aid") : -1);
				int type3 = ((task.getTaskparam().get("type") != null) ? (Integer) task
						.getTaskparam().get("type") : -1);
				String tags = null;
				if (task.getTaskparam().get("tags") != null) {
					tags = (String) task.getTaskparam().get("tags");
				}
				// A duration stored as a non-Integer still throws, because the null check guards
				// only absence.
				int duration = ((task.getTaskparam().get("duration") != null) ? (Integer) task
						.getTaskparam().get("duration") : 0);
				String audiopath = null;
				if (task.getTaskparam().get("audiopath") != null) {
					audiopath = (String) task.getTaskparam().get("audiopath");
				}
				String note = (String) ((task.getTaskparam().get("note") != null) ? task
						.getTaskparam().get("note") : null);
				String imagePath8 = (String) task.getTaskparam().get(
						"imagePath");
				sendMsg(task, NetworkUtility.getNetworkInstance().uploadPhoto(
						note, imagePath8, aid, type3, tags, audiopath, duration,
						context), 0);
				break;
			// avatar_type is forwarded as the fourth argument. Cases 1009 and 10013 make the same
			// call with null in that slot.
			case Task.TASK_UPDATE_PROFILE:
				UserPageInfo userInfo6 = (UserPageInfo) task.getTaskparam()
						.get("userInfo");
				String password3 = (String) task.getTaskparam().get("password");
				String imagePath6 = (String) task.getTaskparam().get(
						"imagePath");
				String avatar_type = (String) task.getTaskparam().get(
						"avatar_type");
				sendMsg(
						task,
						NetworkUtility.getNetworkInstance().updateProfileWithUser(
								userInfo6, password3, imagePath6, avatar_type,
								context), 0);
				break;
			case Task.TASK_SEACH_USER:
				// The fourth argument is always 0.
				String keyword = (String) task.getTaskparam().get("keyword");
				int startindex7 = (Integer) task.getTaskparam().get("startindex");
				int recordnum7 = (Integer) task.getTaskparam().get("recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.seachUserWithKeyword(keyword, startindex7, recordnum7, 0, context),
						0);
				break;
			case Task.TASK_GET_SYSTEM_PRODUCT:
				// Here type is read as a String, unlike most cases. This also declares startindex
				// and recordnum, which later cases reuse.
				String ptype = (String) task.getTaskparam().get("type");
				int startindex = (Integer) task.getTaskparam().get("startindex");
				int recordnum = (Integer) task.getTaskparam().get("recordnum");
				String subcategory = (String) task.getTaskparam().get(
						"subcategory");

				// Both optional values default to -1 and are checked with containsKey, so a key
				// present with a null value still throws. The roomid value is passed in the scene
				// position.
				int activeid = -1;
				if (task.getTaskparam().containsKey("act_id")) {
					activeid = (Integer) task.getTaskparam().get("act_id");
				}

				int scene = -1;
				if (task.getTaskparam().containsKey("roomid")) {
					scene = (Integer) task.getTaskparam().get("roomid");
				}

				sendMsg(
						task,
						NetworkUtility.getNetworkInstance().getSystemProductWithType(
								ptype, startindex, recordnum, subcategory,
								activeid, scene, context), 0);
				break;
			// Same call as 1006 but with no avatar type. The user object, password and image path
			// may each be null.
			case Task.TASK_CARD_UPDATE_PROFILE:
				UserPageInfo userInfo9 = (UserPageInfo) task.getTaskparam()
						.get("userInfo");
				String password4 = (String) task.getTaskparam().get("password");
				String imagePath9 = (String) task.getTaskparam().get(
						"imagePath");
				sendMsg(
						task,
						 NetworkUtility.getNetworkInstance().updateProfileWithUser(
								userInfo9, password4, imagePath9, null, context), 0);
				break;
			// toid and activeid1 stay boxed, so an absent fuid or actid reaches
			// orderProductWithPid as null. Only money falls back to a number, 0.
			case Task.TASK_ORDER_PRODUCT:
				int pid1 = (Integer) task.getTaskparam().get("pid");
				Integer toid = null;
				if (task.getTaskparam().containsKey("fuid")) {
					toid = (Integer) task.getTaskparam().get("fuid");
				}
				Integer activeid1 = null;
				if (task.getTaskparam().containsKey("actid")) {
					activeid1 = (Integer) task.getTaskparam().get("actid");
				}
				int money1 = 0;
				if (task.getTaskparam().containsKey("money")) {
					money1 = (Integer) task.getTaskparam().get("money");
				}

				sendMsg(task, NetworkUtility.getNetworkInstance()
						.orderProductWithPid(pid1, toid, activeid1, money1,
								context), 0);
				break;
			// All five values are required ints. The recordnum value is read into reconrdnum.
			case Task.TASK_GET_LAST_UPLOAD_ALBUM:
				int uid11 = (Integer) task.getTaskparam().get("fuid");
				int type11 = (Integer) task.getTaskparam().get("type");
				int gender = (Integer) task.getTaskparam().get("gender");
				int startindex11 = (Integer) task.getTaskparam().get(
						"startindex");
				int reconrdnum = (Integer) task.getTaskparam().get("recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getUserAlbumWithUid(uid11, type11, gender,
								startindex11, reconrdnum, context), 0);
				break;
			// Same album request as 1011, but type and gender are fixed at 0 and not read from the
			// map.
			case Task.TASK_MORE_ALBUM_PHOTO:
				int uid_album = (Integer) task.getTaskparam().get("fuid");
				int startindex_album = (Integer) task.getTaskparam().get(
						"startindex");
				int recordnum_album = (Integer) task.getTaskparam().get(
						"recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getUserAlbumWithUid(uid_album, 0, 0,
								startindex_album, recordnum_album, context), 0);
				break;
			// 1013 and 1014 differ only in the NetworkConstant passed as the first argument; the
			// image path is read the same way in both.
			case Task.TASK_UPDATE_AVATAR:
				String imagePath_avatar = (String) task.getTaskparam().get(
						"imagePath");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.updateAvatar(NetworkConstant.UPDATE_AVATAR,
								imagePath_avatar, context), 0);
				break;
			case Task.TASK_UPDATE_ANCHOR_COVER:
				String imagePath_cover = (String) task.getTaskparam().get(
						"imagePath");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.updateAvatar(NetworkConstant.UPDATE_COVER,
								imagePath_cover, context), 0);
				break;
			// Repeats the 1009 call under its own id, so the handler can tell the two results
			// apart by msg.what.
			case Task.TASK_UPDATE_PROFILE_PRO:
				UserPageInfo userInfo_updatecover = (UserPageInfo) task
						.getTaskparam().get("userInfo");
				String password_updatecover = (String) task.getTaskparam().get(
						"password");
				String imagePath_updatecover = (String) task.getTaskparam()
						.get("imagePath");
				sendMsg(
						task,
						NetworkUtility.getNetworkInstance().updateProfileWithUser(
								userInfo_updatecover, password_updatecover,
								imagePath_updatecover, null, context), 0);
				break;
			// Both values are required ints, read as fuid and category.
			case Task.TASK_GET_PROFILE_VALUE:
				int fuid_member = (Integer) task.getTaskparam().get("fuid");
				int category = (Integer) task.getTaskparam().get("category");
				sendMsg(task,
						NetworkUtility.getNetworkInstance().getProfileValueWithFuid(
								fuid_member, category, context), 0);
				break;
			// The type value is read into type_list and passed as the second argument of
			// getFriendsWithUid.
			case Task.TASK_GET_FANS:
				int fuid_list = (Integer) task.getTaskparam().get("fuid");
				int type_list = (Integer) task.getTaskparam().get("type");
				int startindex_list = (Integer) task.getTaskparam().get(
						"startindex");
				int re_list = (Integer) task.getTaskparam().get("recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getFriendsWithUid(fuid_list, type_list, startindex_list,
								re_list, context), 0);
				break;
			// Makes the same friend-list call as 10015 with type fixed at 2 and not read from the
			// map.
			case Task.TASK_GET_FOLLOWERS:
				int fuid_pho = (Integer) task.getTaskparam().get("fuid");
				int type_pho = 2;
				int startindex_pho = (Integer) task.getTaskparam().get(
						"startindex");
				int recordnum_pho = (Integer) task.getTaskparam().get(
						"recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getFriendsWithUid(fuid_pho, type_pho, startindex_pho,
								recordnum_pho, context), 0);
				break;
			// All four values are required ints. The recordnum value is read into reconrdnum17.
			case Task.TASK_GET_GIFT_PERSONS:
				int uid17 = (Integer) task.getTaskparam().get("fuid");
				int type17 = (Integer) task.getTaskparam().get("type");
				int startindex17 = (Integer) task.getTaskparam().get(
						"startindex");
				int reconrdnum17 = (Integer) task.getTaskparam().get(
						"recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getGiftPersonsWithUid(uid17, type17, startindex17,
								reconrdnum17, context), 0);
				break;
			// Unlike 10022 to 10026, the list type comes from the map as a String. Those cases fix
			// it to a literal.
			case Task.TASK_GET_PROFILE_PRAISE:
				int fuid_members = (Integer) task.getTaskparam().get("fuid");
				String type_members = (String) task.getTaskparam().get("type");
				int startindex_mem = (Integer) task.getTaskparam().get(
						"startindex");
				int re_mem = (Integer) task.getTaskparam().get("recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getMemberListWithUid(fuid_members, type_members,
								startindex_mem, re_mem, context), 0);
				break;
			// Reads the arguments in one order and passes them in another: startindex and
			// recordnum come before category and subcategory in the call.
			case Task.TASK_GET_RANKING_LIST_BOARD_DETAILS:
				int category_board = (Integer) task.getTaskparam().get("category");
				int subcategory_board = (Integer) task.getTaskparam().get(
						"subcategory");
				int startindex_board = (Integer) task.getTaskparam().get(
						"startindex");
				int recordnum_board = (Integer) task.getTaskparam().get(
						"recordnum");
				String ver_board = (String) task.getTaskparam().get("ver");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getRankingListBoardDetails(startindex_board,
								recordnum_board, category_board,
								subcategory_board, ver_board, context), 0);
				break;
			// opr_id is a required int, passed after the context.
			case Task.TASK_GET_SMS_LIST:
				int opr_id = (Integer) task.getTaskparam().get("opr_id");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getSMSList(context, opr_id), 0);
				break;
			// All five values are required ints, passed in the order they are read.
			case Task.GET_HOT_SHOW:
				int fuid_rank = (Integer) task.getTaskparam().get("fuid");
				int type_rank = (Integer) task.getTaskparam().get("type");
				int gender_ran = (Integer) task.getTaskparam().get("gender");
				int startindex_rank = (Integer) task.getTaskparam().get(
						"startindex");
				int re_rank = (Integer) task.getTaskparam().get("recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getUserhotPhoto(fuid_rank, type_rank, gender_ran,
								startindex_rank, re_rank, context), 0);
				break;
			// type and note are Strings and may be null. fuid is optional via a null check and
			// proid via containsKey, both defaulting to 0. The fourth argument is always 0.
			case Task.TASK_PRAISE_PHOTO:
				int pid = (Integer) task.getTaskparam().get("pid");
				String type_top = (String) task.getTaskparam().get("type");
				String note_top = (String) task.getTaskparam().get("note");
				int t = 0;
				if (task.getTaskparam().get("fuid") != null) {
					t = (Integer) task.getTaskparam().get("fuid");
				}
				int proid_interact = 0;
				if (task.getTaskparam().containsKey("proid")) {
					proid_interact = (Integer) task.getTaskparam().get("proid");
				}
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.interactWithObjectid(pid, type_top, note_top, 0, t,
								proid_interact, context), 0);
				break;
			// Cases 10022 to 10026 make the same member-list call and differ only in the fixed
			// type string. Each has its own task id, so the handler can branch on msg.what.
			case Task.TASK_EXPOSURE_NOTIFICATION:
				int fuid_objectid = (Integer) task.getTaskparam().get("fuid");
				int startindex_objectid = (Integer) task.getTaskparam().get(
						"startindex");
				int recordnum_objectid = (Integer) task.getTaskparam().get(
						"recordnum");
				sendMsg(
						task,
						NetworkUtility.getNetworkInstance().getMemberListWithUid(
								fuid_objectid, "showoff", startindex_objectid,
								recordnum_objectid, context), 0);
				break;
			// Same member-list call as 10022 with a different fixed type string.
			case Task.TASK_PARISE_NOTIFICATION:
				int fuid_objectid3 = (Integer) task.getTaskparam().get("fuid");
				int startindex_objectid3 = (Integer) task.getTaskparam().get(
						"startindex");
				int recordnum_objectid3 = (Integer) task.getTaskparam().get(
						"recordnum");
				sendMsg(
						task,
						NetworkUtility.getNetworkInstance().getMemberListWithUid(
								fuid_objectid3, "praisephoto",
								startindex_objectid3, recordnum_objectid3,
								context), 0);
				break;
			// Same member-list call as 10022 with a different fixed type string.
			case Task.TASK_VISITOR_NOTIFICATION:
				int fuid_objectid4 = (Integer) task.getTaskparam().get("fuid");
				int startindex_objectid4 = (Integer) task.getTaskparam().get(
						"startindex");
				int recordnum_objectid4 = (Integer) task.getTaskparam().get(
						"recordnum");
				sendMsg(
						task,
						NetworkUtility.getNetworkInstance().getMemberListWithUid(
								fuid_objectid4, "visit", startindex_objectid4,
								recordnum_objectid4, context), 0);
				break;
			// Same member-list call as 10022 with a different fixed type string.
			case Task.TASK_LOVE_NOTIFICATION:
				int fuid_objectid5 = (Integer) task.getTaskparam().get("fuid");
				int startindex_objectid5 = (Integer) task.getTaskparam().get(
						"startindex");
				int recordnum_objectid5 = (Integer) task.getTaskparam().get(
						"recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getMemberListWithUid(fuid_objectid5, "love",
								startindex_objectid5, recordnum_objectid5,
								context), 0);
				break;
			// Same member-list call as 10022 with a different fixed type string.
			case Task.TASK_VOTE_NOTIFICATION:
				int fuid_objectid6 = (Integer) task.getTaskparam().get("fuid");
				int startindex_objectid6 = (Integer) task.getTaskparam().get(
						"startindex");
				int recordnum_objectid6 = (Integer) task.getTaskparam().get(
						"recordnum");

				sendMsg(
						task,
						NetworkUtility.getNetworkInstance().getMemberListWithUid(
								fuid_objectid6, "showoff4act",
								startindex_objectid6, recordnum_objectid6,
								context), 0);
				break;
			// The action is fixed by the case, with no note and zeros for the remaining numeric
			// arguments. Only pid comes from the map.
			case Task.TASK_DELETE_ALBUM_PHOTO:
				int pid_delelte = (Integer) task.getTaskparam().get("pid");
				sendMsg(
						task,
						NetworkUtility.getNetworkInstance().interactWithObjectid(
								pid_delelte, "deleteimage", null, 0, 0, 0, context), 0);
				break;

			// Same action call as 10027 with a different fixed action string. The note key carries
			// the text passed as the reason.
			case Task.TASK_REPORT_ALBUM_PHOTO:
				int pid_report = (Integer) task.getTaskparam().get("pid");
				String reason = (String) task.getTaskparam().get("note");
				sendMsg(
						task,
						NetworkUtility.getNetworkInstance().interactWithObjectid(
								pid_report, "reportimage", reason, 0, 0, 0, context), 0);
				break;

			// All Strings may be null. gender and roomid are required ints, and birthday must be a
			// java.util.Date or the cast throws. referee_showid alone falls back to an empty
			// string when absent.
			case Task.TASK_REGISTER:
				String register_account = (String) task.getTaskparam().get(
						"account");
				String register_password = (String) task.getTaskparam().get(
						"password");
				String nickName = (String) task.getTaskparam().get("nickname");

				String regis_photopath = (String) task.getTaskparam().get(
						"avatar");
				int regis_gender = (Integer) task.getTaskparam().get("gender");
				int regis_roomId = (Integer) task.getTaskparam().get("roomid");
				String regis_serverip = (String) task.getTaskparam().get(
						"location");

				String regis_promoteCode = (String) task.getTaskparam().get(
						"promocode");

				String referee_showid = "";
				if (task.getTaskparam().containsKey("referee_showid")) {
					referee_showid = (String) task.getTaskparam().get(
							"referee_showid");
				}
				Date birthday = (Date) task.getTaskparam().get("birthday");
				String register_type = (String) task.getTaskparam().get("type");
				// The argument order differs from the order the values are read. The type goes
				// third and the room id next to last; keep this order when adding fields.
				sendMsg(
						task,
						NetworkUtility.getNetworkInstance().registerAccount(
								register_account, register_password, register_type,
								nickName, regis_gender, birthday,
								regis_photopath, regis_serverip,
								referee_showid, regis_roomId,
								regis_promoteCode, context), 0);
				break;
			// The app version comes from SystemInfo, not from the task map, so callers supply only
			// type and note.
			case Task.TASK_FEEDBACK:
				int type_feedback = (Integer) task.getTaskparam().get("type");
				String version_str = SystemInfo.getShareSystem()
						.getAppVersion();
				String feedback_note = (String) task.getTaskparam()
						.get("note");

				HashMap<Object, Object> feedback_result = NetworkUtility.getNetworkInstance()
						.feedBackAndCheckVersion(type_feedback, version_str,
								feedback_note, context);
				sendMsg(task, feedback_result, 0);
				break;
			// Unlike 10031, the version string here comes from the task map under version_str.
			case Task.TASK_CHECKVERSION:
				int nt = (Integer) task.getTaskparam().get("nt");
				int uid3132 = (Integer) task.getTaskparam().get("uid");
				String version_str3132 = (String) task.getTaskparam().get(
						"version_str");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getVersionUpdateState(nt, uid3132, version_str3132,
								context), 0);
				break;
			// Passes null for the user, image and avatar type, so only the password argument
			// carries data.
			case Task.TASK_CHANGE_PASS:
				String newPassword = (String) task.getTaskparam().get(
						"password");

				sendMsg(
						task,
						NetworkUtility.getNetworkInstance().updateProfileWithUser(
								null, newPassword, null, null, context), 0);
				break;
			// Argument order in the call is mobile, type, account, not the order they are read.
			case Task.TASK_GET_IDENTIFY_BINGDING_MOBILE:
				int type_rand = (Integer) task.getTaskparam().get("type");
				String mobile = (String) task.getTaskparam().get("mobile");
				String account_rand = (String) task.getTaskparam()
						.get("account");

				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getIdentifyingCode(mobile, type_rand, account_rand,
								context), 0);

				break;
			// The code typed by the user is read from the yz key and passed last, just before the
			// context.
			case Task.TASK_SEND_IDENTIFY_BINGDING_MOBILE:
				int type_submit_rand_code = (Integer) task.getTaskparam().get(
						"type");
				String submitrand = (String) task.getTaskparam().get("yz");
				String submitAccount = (String) task.getTaskparam().get(
						"account");
				String submitMobile = (String) task.getTaskparam()
						.get("mobile");

				sendMsg(task, NetworkUtility.getNetworkInstance()
						.submitIdentifyingCode(submitMobile,
								type_submit_rand_code, submitAccount,
								submitrand, context), 0);

				break;

			// Assigns aid, which is declared in case 1005, and declares fuid_detalsinfo, which
			// cases 10109 to 10120 reuse. Start index and record count are passed as 0.
			case Task.TASK_APPLY_JOIN_ACTIVITY:
				aid = (Integer) task.getTaskparam().get("aid");
				int fuid_detalsinfo = (Integer) task.getTaskparam()
						.get("fuid");

				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getActivityDetailInfo(aid, 0, 0, fuid_detalsinfo,
								context), 0);
				break;
			// 10037 and 10038 share one body, so their requests are the same. The handler tells
			// them apart only by msg.what.
			case Task.TASK_PROCEED_ACTIVITY:
			case Task.TASK_STOP_ACTIVITY:
				int aid_details = (Integer) task.getTaskparam().get("aid");
				int fuid_details = (Integer) task.getTaskparam().get("fuid");
				int startindex_details = (Integer) task.getTaskparam().get(
						"startindex");
				int recordnum_details = (Integer) task.getTaskparam().get(
						"recordnum");

				sendMsg(
						task,
						NetworkUtility.getNetworkInstance().getActivityDetailInfo(
								aid_details, startindex_details,
								recordnum_details, fuid_details, context), 0);
				break;
			// Both ids are required ints.
			case Task.TASK_ACTIVITY_PARTNER_DETAIL:
				int aid_myinfro = (Integer) task.getTaskparam().get("aid");
				int fuid_myinfro = (Integer) task.getTaskparam().get("fuid");

				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getActivityUserInfoWithAid(aid_myinfro, fuid_myinfro,
								context), 0);

				break;
			// 10040 and 10041 make the same list call and differ only in the literal first
			// argument, 12 or 2. Paging comes from the map.
			case Task.TASK_ALL_ACTIVITY_LIST_REQUEST:
				int startindex_getlist1 = (Integer) task.getTaskparam().get(
						"startindex");
				int recordnum_getlist1 = (Integer) task.getTaskparam().get(
						"recordnum");

				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getActivityList(12, startindex_getlist1,
								recordnum_getlist1, context), 0);
				break;
			case Task.TASK_MY_ACTIVITY_LIST_REQUEST:
				int startindex_getlist2 = (Integer) task.getTaskparam().get(
						"startindex");
				int recordnum_getlist2 = (Integer) task.getTaskparam().get(
						"recordnum");

				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getActivityList(2, startindex_getlist2,
								recordnum_getlist2, context), 0);
				break;
			// Every key is required. The four a and b values are read from auid, anickname, buid
			// and bnickname.
			case Task.TASK_LEAVE_MESSAGE:
				int aid_reply = (Integer) task.getTaskparam().get("aid");
				int fuid_reply = (Integer) task.getTaskparam().get("fuid");
				int a_uid = (Integer) task.getTaskparam().get("auid");
				String a_nickname = (String) task.getTaskparam().get(
						"anickname");
				int b_uid = (Integer) task.getTaskparam().get("buid");
				String b_nickname = (String) task.getTaskparam().get(
						"bnickname");
				String note_reply = (String) task.getTaskparam().get("note");

				sendMsg(
						task,
						 NetworkUtility.getNetworkInstance().replyActivityComment(
								aid_reply, fuid_reply, a_uid, a_nickname,
								b_uid, b_nickname, note_reply, context), 0);
				break;
			// All four values are required ints, passed in the order read.
			case Task.TASK_GET_ACTIVITY_USER_MESSAGES:
				int aid_get_comments = (Integer) task.getTaskparam().get("aid");
				int fuid_get_comments = (Integer) task.getTaskparam().get(
						"fuid");
				int startindex_get_comments = (Integer) task.getTaskparam()
						.get("startindex");
				int recordnum_get_comments = (Integer) task.getTaskparam()
						.get("recordnum");
				sendMsg(
						task,
						NetworkUtility.getNetworkInstance().getActivityUserComments(
								aid_get_comments, fuid_get_comments,
								startindex_get_comments,
								recordnum_get_comments, context), 0);
				break;
			// type is read first but passed last, after the paging values.
			case Task.TASK_GET_ACTIVITY_VOTERS:
				int type_voters = (Integer) task.getTaskparam().get("type");
				int aid_voters = (Integer) task.getTaskparam().get("aid");
				int fuid_voters = (Integer) task.getTaskparam().get("fuid");
				int startindex_voters = (Integer) task.getTaskparam().get(
						"startindex");
				int recordnum_voters = (Integer) task.getTaskparam().get(
						"recordnum");
				sendMsg(
						task,
						NetworkUtility.getNetworkInstance().getActivityVotersInfo(
								aid_voters, fuid_voters, startindex_voters,
								recordnum_voters, type_voters, context), 0);
				break;
			// Unlike case 1005, duration is required here while audio path, tag and description
			// are optional. The type argument is fixed at 0, and the description comes from the
			// et_picture_discrible key.
			case Task.TASK_UPLOAD_ACTIVITY_PHOTO:
				int aid_upload = (Integer) task.getTaskparam().get("aid");
				String imagePath_upload = (String) task.getTaskparam().get(
						"imagePath");
				String audioPath_upload = task.getTaskparam().get("audioPath") != null
						? (String) task.getTaskparam().get("audioPath") : null;
				int duration_upload = (Integer) task.getTaskparam().get(
						"duration");
				String tag_upload = task.getTaskparam().get("mTag") != null
						? (String) task.getTaskparam().get("mTag") : null;
				String describe_upload = task.getTaskparam().get(
						"et_picture_discrible") != null
						? (String) task.getTaskparam().get("et_picture_discrible")
						: null;
				sendMsg(task, NetworkUtility.getNetworkInstance().uploadPhoto(
						describe_upload, imagePath_upload, aid_upload, 0,
						tag_upload, audioPath_upload, duration_upload, context), 0);
				break;
			// Same action call as 10027, but fuid is passed in the fifth position.
			case Task.TASK_DELETE_ACTIVITY_PHOTO:
				int pid_act_delete = (Integer) task.getTaskparam().get("pid");
				int fuid_act_delete = (Integer) task.getTaskparam().get("fuid");
				sendMsg(
						task,
						NetworkUtility.getNetworkInstance().interactWithObjectid(
								pid_act_delete, "delete_act_image", null, 0,
								fuid_act_delete, 0, context), 0);
				break;
			// pids and mids are Strings passed through unchanged and may be null.
			case Task.TASK_JOIN_ACTIVITY:
				int aid_join = (Integer) task.getTaskparam().get("aid");
				String pids_join = (String) task.getTaskparam().get("pids");
				String mids_join = (String) task.getTaskparam().get("mids");
				String declaration_join = (String) task.getTaskparam().get(
						"declaration");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.applyJoinActivity(aid_join, pids_join, mids_join,
								declaration_join, context), 0);
				break;
			// category defaults to 0 only when the key is absent. A key present with a null value
			// still throws on unboxing.
			case Task.TASK_GET_ACTIVITY_DISCUSS_LIST:
				int aid_discuss = (Integer) task.getTaskparam().get("aid");
				int category_discuss = 0;
				if (task.getTaskparam().containsKey("category")) {
					category_discuss = (Integer) task.getTaskparam().get(
							"category");
				}
				int startindex_discuss = (Integer) task.getTaskparam().get(
						"startindex");
				int recordnum_discuss = (Integer) task.getTaskparam().get(
						"recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getActivityDisscussWithAid(aid_discuss,
								category_discuss, startindex_discuss,
								recordnum_discuss, context), 0);
				break;
			// Same optional category rule as 10048. The note may be null.
			case Task.TASK_SEND_ACTIVITY_DISCUSS:
				int aid_send_discuss = (Integer) task.getTaskparam().get("aid");
				int category_send_discuss = 0;
				if (task.getTaskparam().containsKey("category")) {
					category_send_discuss = (Integer) task.getTaskparam().get(
							"category");
				}
				String note_send_discuss = (String) task.getTaskparam().get(
						"note");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.sendActivityDiscussMessage(aid_send_discuss,
								category_send_discuss, note_send_discuss,
								context), 0);
				break;
			// type is optional via a null check and defaults to 0. It goes first in the call.
			case Task.TASK_GET_PHOTO_COMMENTS:
				int pid_comment = (Integer) task.getTaskparam().get("pid");
				int startindex_comment = (Integer) task.getTaskparam().get(
						"startindex");
				int recordnum_comment = (Integer) task.getTaskparam().get(
						"recordnum");
				int ptype_comment = 0;
				if (task.getTaskparam().get("type") != null) {
					ptype_comment = (Integer) task.getTaskparam().get("type");
				}

				sendMsg(
						task,
						NetworkUtility.getNetworkInstance().getPhotoComments(
								ptype_comment, pid_comment, startindex_comment,
								recordnum_comment, context), 0);
				break;
			// Same reply fields as 10042, plus an optional type that defaults to 0 and is passed
			// first.
			case Task.TASK_ADD_PHOTO_COMMENT:
				int pid_rep_comment = (Integer) task.getTaskparam().get("pid");
				int fuid_rep_comment = (Integer) task.getTaskparam().get("fuid");
				int a_uid_rep = (Integer) task.getTaskparam().get("auid");
				String a_nickname_rep = (String) task.getTaskparam().get(
						"anickname");
				int b_uid_rep = (Integer) task.getTaskparam().get("buid");
				String b_nickname_rep = (String) task.getTaskparam().get(
						"bnickname");
				String note_rep_comment = (String) task.getTaskparam().get(
						"note");
				int type_rep = 0;
				if (task.getTaskparam().get("type") != null) {
					type_rep = (Integer) task.getTaskparam().get("type");
				}

				sendMsg(
						task,
						NetworkUtility.getNetworkInstance().replyPhotoComment(
								type_rep, pid_rep_comment, fuid_rep_comment,
								a_uid_rep, a_nickname_rep, b_uid_rep,
								b_nickname_rep, note_rep_comment, context), 0);
				break;
			// The relation value is read from the type key.
			case Task.TASK_CHANGE_RELATION:
				int fuid_relation = (Integer) task.getTaskparam().get("fuid");
				int relation_value = (Integer) task.getTaskparam().get("type");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.updateFriendship(fuid_relation, relation_value, context),
						0);
				break;
			// Paging only. The recordnum value is read into reconrdnum_giftprice.
			case Task.TASK_GET_GIFT:
				int startindex_giftprice = (Integer) task.getTaskparam().get(
						"startindex");
				int reconrdnum_giftprice = (Integer) task.getTaskparam().get(
						"recordnum");

				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getSystemGifts(startindex_giftprice,
								reconrdnum_giftprice, context), 0);
				break;
			// Both value and type are Strings and may be null.
			case Task.TASK_CHECK_ACCOUNT_ONLY:
				String value_check = (String) task.getTaskparam().get("value");
				String type_check = (String) task.getTaskparam().get("type");

				sendMsg(task, NetworkUtility.getNetworkInstance()
						.checkAccountOnly(value_check, type_check, context), 0);
				break;
			// type is turned into text with toString, so any object works, and null stays null.
			// param1 is parsed from its text, so an Integer 3 or a String "3" both give 3. A
			// missing param1 gives 0, and non-numeric text throws NumberFormatException, which
			// ends in the error result.
			case Task.TASK_ACTIVATE:
				String item = null;
				Object obitem = task.getTaskparam().get("type");
				if (obitem != null) {
					item = obitem.toString();
				}
				Object ob1 = task.getTaskparam().get("param1");
				int param1_serActivate = ob1 == null ? 0 : Integer
						.parseInt(ob1.toString());
				sendMsg(task, NetworkUtility.getNetworkInstance().serActivate(
						item, param1_serActivate, context), 0);
				break;

			// These keys use camel case, startIndex and recordNum, unlike most cases. longitude
			// and latitude must be stored as Double; an Integer or Float throws
			// ClassCastException.
			case Task.TASK_GET_NEARBY_USERS:
				int type_getFollow = (Integer) task.getTaskparam().get("type");
				int startIndex_getFollow = (Integer) task.getTaskparam().get(
						"startIndex");
				int recordNum_getFollow = (Integer) task.getTaskparam().get(
						"recordNum");
				double longitude_getFollow = (Double) task.getTaskparam().get(
						"longitude");
				double latitude_getFollow = (Double) task.getTaskparam().get(
						"latitude");

				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getNearByUsersWithType(type_getFollow, startIndex_getFollow,
								recordNum_getFollow, longitude_getFollow, latitude_getFollow,context),0);
				break;
			// The type key is read into type_givegift and passed third. gids is passed second.
			// category is optional, defaults to 0 and is passed after the context.
			case Task.TASK_SEND_GIFT:
				int uid_givegift = (Integer) task.getTaskparam().get("fuid");
				int type_givegift = (Integer) task.getTaskparam().get("type");
				String alias_givegift = (String) task.getTaskparam()
						.get("gids");
				String note_givegift = (String) task.getTaskparam()
						.get("note");
				int category_givegift = 0;
				if (task.getTaskparam().containsKey("category")) {
					category_givegift = (Integer) task.getTaskparam().get(
							"category");
				}
				sendMsg(
						task,
						NetworkUtility.getNetworkInstance().giveGiftWithFuid(
								uid_givegift, alias_givegift, type_givegift,
								note_givegift, context,category_givegift), 0);
				break;


			// Camel case keys again, startIndex and recordNum.
			case Task.TASK_GET_BLOCK_USER:
				int startIndex_blockInfo = (Integer) task.getTaskparam().get(
						"startIndex");
				int recordNum_blockInfo = (Integer) task.getTaskparam().get(
						"recordNum");

				sendMsg(task, NetworkUtility.getNetworkInstance().getBlockUserInfo(
						startIndex_blockInfo, recordNum_blockInfo, context), 0);
				break;

			// The state value is read from the type key.
			case Task.TASK_SET_USER_BLOCK_STATE:
				int uid_blockState = (Integer) task.getTaskparam().get("fuid");
				int state_blockState = (Integer) task.getTaskparam()
						.get("type");
				sendMsg(
						task,
						NetworkUtility.getNetworkInstance().setBlockState(uid_blockState,
								state_blockState, context), 0);
				break;

			// The second argument is fixed at 0.
			case Task.TASK_CHANGE_DECLARATION:
				int aid_declaration = (Integer) task.getTaskparam().get("aid");
				String declaration = (String) task.getTaskparam().get(
						"declaration");

				sendMsg(
						task,
						NetworkUtility.getNetworkInstance().changeActivityDeclaration(
								aid_declaration, 0, declaration, context), 0);
				break;
			// Paging only; both values are required.
			case Task.TASK_GET_GLORY_LIST:
				int startindex_getglory = (Integer) task.getTaskparam().get(
						"startindex");
				int recordnum_getglory = (Integer) task.getTaskparam().get(
						"recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getGloryList(startindex_getglory, recordnum_getglory, context),
						0);
				break;
			// All three values are required ints.
			case Task.TASK_GET_MY_ATTENTION:
				int type_getuser = (Integer) task.getTaskparam().get("type");
				int startindex_getuser = (Integer) task.getTaskparam().get(
						"startindex");
				int recordnum_getuser = (Integer) task.getTaskparam().get(
						"recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getMyAttention(type_getuser, startindex_getuser,
								recordnum_getuser, context), 0);
				break;
			// Paging only; both values are required.
			case Task.TASK_GET_COMMENT_LIST:
				int startindex_getcomments = (Integer) task.getTaskparam().get(
						"startindex");
				int recordnum_getcomments = (Integer) task.getTaskparam().get(
						"recordnum");
				sendMsg(
						task,
						NetworkUtility.getNetworkInstance().getCommentList(
								startindex_getcomments,
								recordnum_getcomments, context), 0);
				break;
			// The id comes from the comment_id key. type is optional via a null check and defaults
			// to 0.
			case Task.TASK_DELETE_COMMENT_BY_ID:
				int commentid_delete = (Integer) task.getTaskparam().get(
						"comment_id");
				int type_delete = 0;
				if (task.getTaskparam().get("type") != null)
					type_delete = (Integer) task.getTaskparam().get("type");
				sendMsg(
						task,
						NetworkUtility.getNetworkInstance().deleteCommentById(
								type_delete, commentid_delete, context), 0);
				break;
			// fuid is a required int.
			case Task.TASK_GET_MEDAL_INFO:
				int fuid_getMedal = (Integer) task.getTaskparam().get(
						"fuid");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getMedalInfo(fuid_getMedal,context),0);
				break;
			// All three values are required ints.
			case Task.TASK_GET_RANK_INFO:
				int fuid_getRank=(Integer) task.getTaskparam().get(
						"fuid");
				int type_getRank=(Integer) task.getTaskparam().get(
						"type");
				int gender_getRank=(Integer) task.getTaskparam().get(
						"gender");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getRankInfo(fuid_getRank, type_getRank, gender_getRank,context),0);
				break;
			// from and to are Strings and may be null. type, fuid and max_time are required ints.
			case Task.TASK_PRIVATE_CALL_ACTION:
				int calltype=(Integer) task.getTaskparam().get("type");
				int fuid_call=(Integer) task.getTaskparam().get("fuid");
				String  from_number=(String) task.getTaskparam().get("from");
				String  to_number=(String)task.getTaskparam().get("to");
				int  max_time=(Integer) task.getTaskparam().get("max_time");
				sendMsg(task,NetworkUtility.getNetworkInstance()
						.privateCallConnection(calltype, fuid_call, from_number, 
								to_number, max_time, context),0);
				break;
			// fuid is a required int.
			case Task.TASK_CHECK_PRIVATE_CALL:
				int call_uid=(Integer) task.getTaskparam().get("fuid");
				sendMsg(task,NetworkUtility.getNetworkInstance()
						.checkPrivateCallState(call_uid,context),0);
				break;
			// Takes no task parameters.
			case Task.TASK_GET_PRIVATE_CALL_DETILE:
				sendMsg(task,NetworkUtility.getNetworkInstance()
						.getPrivateCallDetial(context),0);
				break;
			// status and rateid are required ints.
			case Task.TASK_CHANGE_PRIVATE_CALL_DETIAL:
				int status=(Integer) task.getTaskparam().get("status");
				int rateid=(Integer) task.getTaskparam().get("rateid");
				sendMsg(task,NetworkUtility.getNetworkInstance()
						.changePrivateCallDetial(status, rateid,context),0);
				break;
			// Assigns startindex and recordnum, which are declared in case 1008. Both keys are
			// required.
			case Task.TASK_GET_PPC_CALL_RECORDS:
				startindex=(Integer) task.getTaskparam().get("startindex");
				recordnum=(Integer) task.getTaskparam().get("recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getPrivateCallRecords(startindex, recordnum,context),0);
				break;
			// The first argument comes from the type key.
			case Task.TASK_MESSAGE_STATISTICS:
				int type_statistic=(Integer) task.getTaskparam().get("type");
				int pushid_statistic=(Integer) task.getTaskparam().get("pushid");
				int foxid_statistic=(Integer) task.getTaskparam().get("foxid");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.statisticsMessage(type_statistic, pushid_statistic, foxid_statistic,context),0);
				break;
			// The single argument comes from the pid key.
			case Task.TASK_GET_GIFT_PACKAGE:
				int pid_gift_package=(Integer) task.getTaskparam().get("pid");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getGiftPackage(pid_gift_package,context),0);
				break;
			// The single argument comes from the type key.
			case Task.TASK_GET_RECHARGE_VALUES:
				int fuid_recharge=(Integer) task.getTaskparam().get("type");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getRechargeValues(fuid_recharge,context),0);
				break;
			// Assigns uid, declared in case 1004, and declares ptype_recharge, which case 10085
			// reuses. vip_productid defaults to 0; the two keys after it default to -1. Category
			// is passed before product id.
			case Task.TASK_RECHARGE:
				uid=(Integer) task.getTaskparam().get("fuid");
				int ptype_recharge=(Integer) task.getTaskparam().get("type");
				int productid_recharge=(Integer) task.getTaskparam().get("product_id");
				int category_recharge=(Integer) task.getTaskparam().get("category");
				int vipproductid_recharge=0;
				if(task.getTaskparam().containsKey("vip_productid"))
					vipproductid_recharge=(Integer) task.getTaskparam().get("vip_productid");
				int weixin_recharge=-1;
				if(task.getTaskparam().containsKey("weixin"))
					weixin_recharge=(Integer) task.getTaskparam().get("weixin");
				int alipay_recharge=-1;
				if(task.getTaskparam().containsKey("alipay"))
					alipay_recharge=(Integer) task.getTaskparam().get("alipay");
				String cardnum_recharge=(String) task.getTaskparam().get("cardnum");
				String password_recharge=(String) task.getTaskparam().get("password");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.recharge(uid, ptype_recharge, category_recharge, productid_recharge, 
								cardnum_recharge, password_recharge, vipproductid_recharge, weixin_recharge, alipay_recharge,context),0);
				break;
			// orderid is a String and may be null.
			case Task.TASK_GET_RECHARGE_RESULT:
				String order_id_get=(String) task.getTaskparam().get("orderid");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getRechargeResult(order_id_get,context),0);
				break;
			// gender is a required int.
			case Task.TASK_GET_VIP_DETIAL:
				int gender_vip=(Integer) task.getTaskparam().get("gender");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getVIPDetial(gender_vip,context),0);
				break;
			// vid is a required int here, unlike in case 10096.
			case Task.TASK_VIP_EXCHANGE_GOLD:
				int vid_vip_gold=(Integer) task.getTaskparam().get("vid");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.vipExchangeGold(vid_vip_gold,context),0);
				break;
			// product_id is a required int.
			case Task.TASK_GOLD_EXCHANGE_VIP:
				int productid_gold_vip=(Integer) task.getTaskparam().get("product_id");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.goldExchangeVip(productid_gold_vip, context),0);
				break;
			// The fuid value is read into fuid_task_list.
			case Task.TASK_GET_TASK_LIST:
				int fuid_task_list=(Integer) task.getTaskparam().get("fuid");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getTaskList(fuid_task_list, context),0);
				break;
			// Declares task_id, which case 10088 reassigns.
			case Task.TASK_GET_TASK_AWARD:
				int fuid_task_award=(Integer) task.getTaskparam().get("fuid");
				int task_id=(Integer) task.getTaskparam().get("task_id");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getTaskAward(fuid_task_award, task_id, context),0);
				break;
			// type is a required int.
			case Task.TASK_GET_PROPS:
				int type_prop=(Integer) task.getTaskparam().get("type");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getPropsList(type_prop, context),0);
				break;
			// Declares admin_pid, which case 10086 reuses, and assigns the shared uid.
			// ptype_recharge is reset to -1 before the optional type read, so no value from an
			// earlier case can leak in. roomid uses a null check and defaults to -1.
			case Task.TASK_BUY_PROP:
				int admin_pid=(Integer) task.getTaskparam().get("admin_pid");
				uid=(Integer) task.getTaskparam().get("uid");
				int buy_prop_fuid=(Integer) task.getTaskparam().get("fuid");
				int used=(Integer) task.getTaskparam().get("used");
				   ptype_recharge=-1;
				if(task.getTaskparam().containsKey("type"))
					ptype_recharge=(Integer) task.getTaskparam().get("type");
				int buy_prop_roomid=-1;
				if(task.getTaskparam().get("roomid")!=null)
					buy_prop_roomid=(Integer) task.getTaskparam().get("roomid");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.buyProp(admin_pid, uid, buy_prop_fuid,used,buy_prop_roomid, ptype_recharge,context),0);
				break;
			// Reuses admin_pid, startindex and recordnum. The paging keys here are start_index and
			// record_num, with underscores.
			case Task.TASK_PROP_USEAGE_DETIAL:
				admin_pid=(Integer) task.getTaskparam().get("admin_pid");
				startindex=  (Integer) task.getTaskparam().get("start_index");
				recordnum=(Integer) task.getTaskparam().get("record_num");
				sendMsg(task,NetworkUtility.getNetworkInstance().
						propUsageDetial(admin_pid, startindex, recordnum,context),0);
				break;
			// reward_ids is a String and is passed first, before fuid and day.
			case Task.TASK_GET_EVERYDAY_AWARD:
				int commit_award_fuid=(Integer) task.getTaskparam().get("fuid");
				int day=(Integer) task.getTaskparam().get("day");
				String reward_ids=(String)task.getTaskparam().get("reward_ids");
				sendMsg(task,NetworkUtility.getNetworkInstance().
						commitAward(reward_ids, commit_award_fuid, day,context),0);
				break;
			// Assigns type, declared in case 1003, and task_id, declared in case 10082. task_id
			// and share_type default to 0 when absent or null, and type is required.
			case Task.TASK_SHARE_CALLBACK:
				type=(Integer) task.getTaskparam().get("type");
				task_id=task.getTaskparam().get("task_id")==null?0:(Integer) task.getTaskparam().get("task_id");
				int share_type=task.getTaskparam().get("share_type")==null?0: (Integer) task.getTaskparam().get("share_type");
				sendMsg(task, NetworkUtility.getNetworkInstance().
						shareCallBack(task_id, type, share_type,context),0);
				break;
			// Cases 10089 to 10092 take no task parameters.
			case Task.TASK_GET_GRID:
				sendMsg(task,NetworkUtility.getNetworkInstance().
						getGridReward(context),0);
				break;
			case Task.TASK_PROP_SORT:
				sendMsg(task,NetworkUtility.getNetworkInstance().
						getPropSort(context),0);
				break;
			case Task.TASK_HOBBIES:
				sendMsg(task,NetworkUtility.getNetworkInstance().
						getHobbies(context),0);
				break;
			case Task.TASK_GET_INTEGRAL_WALL:
				sendMsg(task,NetworkUtility.getNetworkInstance().
						getIntegralWall(context),0);
				break;
			// Declares auction_fuid and gid, which case 10094 reassigns.
			case Task.TASK_GET_AUCTION_INFO:
				int auction_fuid=(Integer) task.getTaskparam().get("fuid");
				int gid=(Integer)task.getTaskparam().get("gid");
				sendMsg(task,NetworkUtility.getNetworkInstance().
						getAuctionInfo(auction_fuid, gid, context),0);
				break;
			// Reuses the locals from 10093. money and addrate are also required ints.
			case Task.TASK_AUCTION:
				auction_fuid=(Integer) task.getTaskparam().get("fuid");
				gid=(Integer)task.getTaskparam().get("gid");
				int auction_money=(Integer)task.getTaskparam().get("money");
				int addrate=(Integer)task.getTaskparam().get("addrate");
			   sendMsg(task,NetworkUtility.getNetworkInstance().
						auction(auction_fuid, gid, auction_money,addrate, context),0);
				break;
			// Reuses aid and note from case 1005. The file path comes from the path key, and all
			// values except duration may be null.
			case Task.UPLOAD_AUDIO:
				aid=(Integer) task.getTaskparam().get("aid");
				String audio_tag=(String)task.getTaskparam().get("tags");
				note=(String)task.getTaskparam().get("note");
				String audio_path=(String)task.getTaskparam().get("path");
				int audio_duration=(Integer)task.getTaskparam().get("duration");
				sendMsg(task,NetworkUtility.getNetworkInstance().
						uploadingAudio(aid, audio_tag, note, audio_path, audio_duration,context),0);
				break;
			// The media path comes from the mediopath key. vid falls back to an empty string, not
			// null, when absent or null.
			case Task.UPLOAD_VIDEO:
				aid=(Integer) task.getTaskparam().get("aid");
				String  video_tag=(String)task.getTaskparam().get("tags");
				note=(String) task.getTaskparam().get("note");
				String video_path=(String)task.getTaskparam().get("mediopath");
				int video_duration=(Integer)task.getTaskparam().get("duration");
                String imagepath_video=(String)task.getTaskparam().get("imagePath");
                String vid=task.getTaskparam().get("vid")!=null?(String)task.getTaskparam().get("vid"):"";
				sendMsg(task,NetworkUtility.getNetworkInstance().
						uploadingVideo(aid, video_tag, note, video_path, video_duration,imagepath_video,vid, context),0);
				break;
			// Takes no task parameters.
			case Task.TASK_GET_FAMILY_INFO:
				sendMsg(task,NetworkUtility.getNetworkInstance().
						getFamilyPosters(context),0);
				break;
			// id defaults to 0 and note to null when their keys are absent.
			case Task.TASK_JOIN_FAMILY:
				type=(Integer) task.getTaskparam().get("type");
				int apply_family=(Integer) task.getTaskparam().get("family_id");
				int apply_id=0;
				if(task.getTaskparam().containsKey("id"))
					apply_id=(Integer) task.getTaskparam().get("id");
				String  apply_statement=null;
				if(task.getTaskparam().containsKey("note"))
					apply_statement=(String)task.getTaskparam().get("note");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.joinFamily(type, apply_family, apply_id, apply_statement,context),0);
				break;
			// Every key except type is optional and defaults to null. The family_id value is held
			// in familyid_cmup and passed fourth, ahead of image_type.
			case Task.TASK_CMUP_FAMILY:
				type=(Integer) task.getTaskparam().get("type");
				String family_name=null;
				if(task.getTaskparam().containsKey("family_name"))
					family_name=(String) task.getTaskparam().get("family_name");
				String family_introduction=null;
				if(task.getTaskparam().containsKey("family_introduction"))
					family_introduction=(String) task.getTaskparam().get("family_introduction");
				Integer image_type=null;  
				if(task.getTaskparam().containsKey("image_type"))
					image_type=(Integer) task.getTaskparam().get("image_type");
				Integer familyid_cmup=null;
				if(task.getTaskparam().containsKey("family_id"))
					familyid_cmup=(Integer) task.getTaskparam().get("family_id");
				Integer family_curr_class=null;
				if(task.getTaskparam().containsKey("family_curr_class"))
					family_curr_class=(Integer) task.getTaskparam().get("family_curr_class");
				String family_notice=null;
				if(task.getTaskparam().containsKey("family_notice"))
					family_notice=(String) task.getTaskparam().get("family_notice");
				String family_poster=null;
				if(task.getTaskparam().containsKey("poster_path"))
					family_poster=(String) task.getTaskparam().get("poster_path");
				String family_medal=null;
				if(task.getTaskparam().containsKey("medal_path"))
					family_medal=(String)task.getTaskparam().get("medal_path");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.cmupFamily(type, family_name, family_introduction, familyid_cmup, 
								image_type, family_curr_class, family_notice, family_poster, family_medal,context),0);
				break;
			// family_id is a required int.
			case Task.TASK_GET_FAMILY_DETIAL:
				int familydetial_family=(Integer) task.getTaskparam().get("family_id");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getFamilyDetial(familydetial_family,context),0);
				break;
			// Reuses startindex and recordnum from case 1008.
			case Task.TASK_GET_FAMILY_MEMBER:
				int familymember_family=(Integer) task.getTaskparam().get("family_id");
				startindex=(Integer) task.getTaskparam().get("startindex");
				recordnum=(Integer) task.getTaskparam().get("recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getFamilyMember(familymember_family, startindex, recordnum,context),0);
				break;
			// Assigns the shared type. family_id and fuid are required.
			case Task.TASK_MANAGE_FAMILY_MEMBER:
				type=(Integer) task.getTaskparam().get("type");
				int family_id=(Integer) task.getTaskparam().get("family_id");
				int manage_fuid=(Integer) task.getTaskparam().get("fuid");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.manageFamilyMember(type, family_id, manage_fuid,context),0);
				break;
			// The list type comes from board_type.
			case Task.TASK_GET_FAMILY_BOARD:
				int type_get_family_board=(Integer) task.getTaskparam().get("board_type");
				startindex=(Integer) task.getTaskparam().get("startindex");
				recordnum=(Integer) task.getTaskparam().get("recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getFamilyBoard(type_get_family_board, startindex, recordnum, context),0);
				break;
			// Assigns keyword, declared in case 1007, along with the shared paging locals.
			case Task.TASK_SEARCH_FAMILY:
				keyword=(String)task.getTaskparam().get("keyword");
				startindex=(Integer) task.getTaskparam().get("startindex");
				recordnum=(Integer) task.getTaskparam().get("recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.searchFamily(keyword, startindex, recordnum,context),0);
				break;
			// Takes no task parameters.
			case Task.TASK_CHECK_FAMILY:
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.checkFamily(context),0);
				break;
			// Reuses the shared paging locals. family_id is required.
			case Task.TASK_GET_FAMILY_MESSAGE:
				int messageatfamily=(Integer) task.getTaskparam().get("family_id");
				startindex=(Integer) task.getTaskparam().get("startindex");
				recordnum=(Integer) task.getTaskparam().get("recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getFamilyMessage(messageatfamily, startindex, recordnum,context),0);
				break;
			// id defaults to 0 when absent.
			case Task.TASK_DELETE_FAMILY_MESSAGE:
				int family_deletemessage=(Integer) task.getTaskparam().get("family_id");
				int type_delete_message=(Integer) task.getTaskparam().get("type");
				int id_delete_message=0;
				if(task.getTaskparam().containsKey("id"))
					id_delete_message=(Integer) task.getTaskparam().get("id");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.deleteFamilyMessage(family_deletemessage, type_delete_message, id_delete_message,context),0);
				break;
			// Reuses aid, fuid_detalsinfo, startindex and recordnum from earlier cases. category
			// is required here.
			case Task.TASK_GET_FAMILY_DISCUSS:
				aid=(Integer)task.getTaskparam().get("aid");
				fuid_detalsinfo=(Integer)task.getTaskparam().get("fuid");
				int category_get_family_discuss=(Integer)task.getTaskparam().get("category");
				startindex=(Integer)task.getTaskparam().get("startindex");
				recordnum=(Integer)task.getTaskparam().get("recordnum");
				sendMsg(task,NetworkUtility.getNetworkInstance()
						.getFamilyDiscuss(aid, fuid_detalsinfo, category_get_family_discuss, startindex, recordnum,context),0);
				break;
			// Same shared locals as 10109, plus the shared note.
			case Task.TASK_PUBLISH_FAMILY_MESSAGE:
				aid=(Integer)task.getTaskparam().get("aid");
				fuid_detalsinfo=(Integer)task.getTaskparam().get("fuid");
				int category_publish_discuss=(Integer)task.getTaskparam().get("category");
				note=(String)task.getTaskparam().get("note");
				sendMsg(task,NetworkUtility.getNetworkInstance()
						.publishFamilyDiscuss(aid, fuid_detalsinfo, category_publish_discuss, note,context),0);
				break;
			// Takes no task parameters.
			case Task.TASK_TODAY_LUCK:
				sendMsg(task,NetworkUtility.getNetworkInstance().getTodayLuck(context),0);
				break;
			// Reuses fuid_detalsinfo. The relation comes from the type key.
			case Task.TASK_INVITE_DANCER:
				fuid_detalsinfo=(Integer)task.getTaskparam().get("fuid");
				int relation_type=(Integer)task.getTaskparam().get("type");
				sendMsg(task, NetworkUtility.getNetworkInstance().changeDancerRelation(fuid_detalsinfo,relation_type,context),0);
				break;
			// Every value tolerates absence: uid becomes 0, newHandle false, and the path and
			// messageInfo null. The uid key feeds the first argument.
			case Task.TASK_UPLOAD_CHAT_PHOTO:
				int upload_fuid=task.getTaskparam().get("uid")!=null?(Integer) task.getTaskparam().get("uid"):0;
				String chat_imagePath = task.getTaskparam().get("imagePath")!=null?(String) task.getTaskparam().get("imagePath"):null;
				boolean newHandle=task.getTaskparam().get("newHandle")!=null?(Boolean)task.getTaskparam().get("newHandle"):false;
				MessageInfo messageInfo=task.getTaskparam().get("messageInfo")!=null?(MessageInfo)task.getTaskparam().get("messageInfo"):null;
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.chatSendPhoto(upload_fuid, chat_imagePath,context,messageInfo,newHandle),0);
				break;
			// startindex and recordnum default to -1 when their keys are absent, using
			// containsKey.
			case Task.TASK_GET_DANCER_PARTNER:
				fuid_detalsinfo=(Integer)task.getTaskparam().get("fuid");
				int relation_type_partner=(Integer)task.getTaskparam().get("type");
				startindex=task.getTaskparam().containsKey("startindex")?(Integer)task.getTaskparam().get("startindex"):-1;
				recordnum=task.getTaskparam().containsKey("recordnum")?(Integer)task.getTaskparam().get("recordnum"):-1;
				sendMsg(task,NetworkUtility.getNetworkInstance()
						.getDancerPartner(fuid_detalsinfo, relation_type_partner, startindex, recordnum,context),0);
				break;
			// sub_category and pushid default to 0 when absent.
			case Task.TASK_GET_SPECIALNEWS:
				int special_category=(Integer)task.getTaskparam().get("category");
				int special_sub_category=task.getTaskparam().containsKey("sub_category")?(Integer)task.getTaskparam().get("sub_category"):0;
				int pushId=task.getTaskparam().containsKey("pushid")?(Integer)task.getTaskparam().get("pushid"):0;
				sendMsg(task,NetworkUtility.getNetworkInstance()
						.getSpecialnews(special_category, special_sub_category,pushId, context),0);
				break;
			// compressed defaults to false, and the path and messageInfo default to null.
			case Task.TASK_UPLOAD_CHAT_VIDEO:
				String chat_videoPath = task.getTaskparam().get("videoPath")!=null?(String) task.getTaskparam().get("videoPath"):null;
				boolean vediocompressed = task.getTaskparam().get("compressed")!=null?(Boolean) task.getTaskparam().get("compressed"):false;
				MessageInfo videoInfo=task.getTaskparam().get("messageInfo")!=null?(MessageInfo)task.getTaskparam().get("messageInfo"):null;
				sendMsg(task,NetworkUtility.getNetworkInstance()
						.chatSendVideo(chat_videoPath, vediocompressed,context,videoInfo), 0);
				break;	
			// The map is held in a local only to shorten the reads. The request id comes from type
			// and the device id from subtype; pid and roomid default to -1. getShareContent is the
			// one call here that gets no context.
			case Task.TASK_GET_SHARE_DATA:
				HashMap<Object, Object> shareTask=task.getTaskparam();
				int share_task_id=(Integer) shareTask.get("type");
				int share_task_deviceId=(Integer) shareTask.get("subtype");
				int share_task_pid = shareTask.containsKey("pid")?(Integer) shareTask.get("pid"):-1;
				String share_task_target = (String) shareTask.get("target");
				String share_task_token = (String) shareTask.get("token");
				String share_task_anickname = (String) shareTask.get("anickname");
				String share_task_bnickname = (String) shareTask.get("bnickname");
				String share_task_activity_name = (String) shareTask.get("act_name");
				int share_task_roomId = shareTask.containsKey("roomid")?(Integer) shareTask.get("roomid"):-1;
				sendMsg(task,NetworkUtility.getNetworkInstance()
						.getShareContent(share_task_id, share_task_deviceId, share_task_pid, share_task_target, share_task_token,
						share_task_anickname, share_task_bnickname, share_task_activity_name, share_task_roomId),0);
				break;
			// Assigns the shared type. game_id is required.
			case Task.TASK_GAME_HALL:
				type=(Integer)task.getTaskparam().get("type");
				int game_id=(Integer)task.getTaskparam().get("game_id");
				sendMsg(task,NetworkUtility.getNetworkInstance()
						.getGameInfo(type, game_id,context),0);
				break;
			// 10126 and 10127 share uploadMediaStatus. This one passes the caller's status and
			// failure text with the flag true, and reads the id from vid.
			case Task.UPLOAD_VIDEO_REFRESH:
				int mediaStatus=(Integer)task.getTaskparam().get("status");
				String failCode=(String)task.getTaskparam().get("fail_descr");
				String transcoderId=(String)task.getTaskparam().get("vid");
				sendMsg(task,NetworkUtility.getNetworkInstance()
						.uploadMediaStatus(mediaStatus, failCode,transcoderId,true,context),0);
				break;
			// Reuses transcoderId but reads it from the mid key. Status 0, an empty failure text
			// and the flag false are fixed.
			case Task.VIDEO_PLAYER_NUM:
				transcoderId=(String)task.getTaskparam().get("mid");
				sendMsg(task,NetworkUtility.getNetworkInstance()
						.uploadMediaStatus(0, "",transcoderId,false,context),0);
				break;
			// Takes no task parameters.
			case Task.TASK_LOGOUT:
				sendMsg(task,NetworkUtility.getNetworkInstance().logout(context),0);
				break;
			// Only type 2 reads location_full_str, gender and nickname. Other types pass null for
			// all three.
			case Task.TASK_RAPIDLOGIN:
				int type_rapid = (Integer) task.getTaskparam().get("type");
				String gender_rapid = null;
				String nickname_rapid = null;
				String location_rapid = null;
				if (type_rapid == 2) {
					location_rapid = (String) task.getTaskparam().get("location_full_str");
					gender_rapid = (String) task.getTaskparam().get("gender");
					nickname_rapid = (String) task.getTaskparam().get("nickname");
				}
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.loginWithRapid(type_rapid, gender_rapid, nickname_rapid,
								location_rapid, context), 0);
				break;
			// token is a String here, unlike the int token in case 1000.
			case Task.TASK_RAPIDCHANGE:
				String account_rapid = (String) task.getTaskparam().get("account");
				String password_rapid = (String) task.getTaskparam().get("password");
				String token_rapid = (String) task.getTaskparam().get("token");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.loginWithRapidChange(account_rapid, password_rapid,
								token_rapid, context), 0);
				break;
			// All three values are required ints.
			case Task.TASK_USERHOSTORY_ROOMLIST:
				int uid_history = (Integer) task.getTaskparam().get("uid");
				int startindex_history = (Integer) task.getTaskparam().get("startindex");
				int recordnum_history = (Integer) task.getTaskparam().get("recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getUserHostoryRoomList(uid_history, startindex_history,
								recordnum_history, context), 0);
				break;
			// action is a required int, and no context is passed.
			case Task.TASK_GET_SHOW_AVATAR:
				int action_live = (Integer) task.getTaskparam().get("action");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getStartLiveAvatar(action_live), 0);
				break;
			// type, startshow and replay_id default to 0 when absent. The call takes startshow and
			// replay_id before type, and greetings may be null.
			case Task.TASK_SHOW_ENTER:
				int roomid_enter = (Integer) task.getTaskparam().get("roomid");
				int type_enter = task.getTaskparam().containsKey("type")
						? (Integer) task.getTaskparam().get("type") : 0;
				int startshow_enter = task.getTaskparam().containsKey("startshow")
						? (Integer) task.getTaskparam().get("startshow") : 0;
				int replay_id_enter = task.getTaskparam().containsKey("replay_id")
						? (Integer) task.getTaskparam().get("replay_id") : 0;
				String greetings_enter = (String) task.getTaskparam().get("greetings");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.enterShowRoom(roomid_enter, startshow_enter, replay_id_enter,
								type_enter, greetings_enter, context), 0);
				break;
			// All three values are required ints.
			case Task.TASK_GET_MASTER_HISTORY_MESSAGES:
				int roomid_master = (Integer) task.getTaskparam().get("roomid");
				int msgid_master = (Integer) task.getTaskparam().get("msgid");
				int recordnum_master = (Integer) task.getTaskparam().get("recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getMasterHistoryMessages(roomid_master, msgid_master,
								recordnum_master, context), 0);
				break;
			// roomid uses a null check, so absent or null both give 0. fuid and def_anonymous use
			// containsKey. action is required.
			case Task.TASK_SEND_PRIVILEGE_REQUEST:
				int roomid_privilege = task.getTaskparam().get("roomid") == null
						? 0 : (Integer) task.getTaskparam().get("roomid");
				int fuid_privilege = task.getTaskparam().containsKey("fuid")
						? (Integer) task.getTaskparam().get("fuid") : 0;
				int def_anonymous = task.getTaskparam().containsKey("def_anonymous")
						? (Integer) task.getTaskparam().get("def_anonymous") : 0;
				int action_privilege = (Integer) task.getTaskparam().get("action");
				String note_privilege = task.getTaskparam().containsKey("note")
						? (String) task.getTaskparam().get("note") : null;
				String note1_privilege = task.getTaskparam().containsKey("note1")
						? (String) task.getTaskparam().get("note1") : null;
				// flag and gameid accept absence and a null value alike, both giving -1. For
				// example, a map holding flag mapped to null yields -1 rather than an unboxing
				// failure.
				int flag_privilege = task.getTaskparam().containsKey("flag")
						? (task.getTaskparam().get("flag") == null
								? -1 : (Integer) task.getTaskparam().get("flag"))
						: -1;
				int gameid_privilege = task.getTaskparam().containsKey("gameid")
						? (task.getTaskparam().get("gameid") == null
								? -1 : (Integer) task.getTaskparam().get("gameid"))
						: -1;
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.sendPrivilegeRequest(roomid_privilege, fuid_privilege,
								action_privilege, note_privilege, note1_privilege,
								flag_privilege, gameid_privilege, def_anonymous,
								context), 0);
				break;
			// All four values are required ints, and no context is passed.
			case Task.TASK_GET_MEMBERS:
				int roomid_members = (Integer) task.getTaskparam().get("roomid");
				int type_show_members = (Integer) task.getTaskparam().get("type");
				int startindex_members = (Integer) task.getTaskparam().get("startindex");
				int recordnum_members = (Integer) task.getTaskparam().get("recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getShowMembers(roomid_members, type_show_members,
								startindex_members, recordnum_members), 0);
				break;
			// category is an optional String and giftcount defaults to -1. roomid, fuid, giftid
			// and gifttpl_id are required. Note the call order: roomid and fuid come before
			// giftcount.
			case Task.TASK_SHOW_SEND_GIFT:
				HashMap<Object, Object> giftParam = task.getTaskparam();
				int type_gift = (Integer) giftParam.get("type");
				String category_gift = giftParam.containsKey("category")
						? (String) giftParam.get("category") : null;
				int giftcount = giftParam.containsKey("giftcount")
						? (Integer) giftParam.get("giftcount") : -1;
				int roomid_gift = (Integer) giftParam.get("roomid");
				int fuid_gift = (Integer) giftParam.get("fuid");
				int giftid = (Integer) giftParam.get("giftid");
				int gifttpl_id = (Integer) giftParam.get("gifttpl_id");
				HashMap<Object, Object> giftResult = NetworkUtility.getNetworkInstance()
						.sendShowGift(type_gift, roomid_gift, fuid_gift, giftcount,
								giftid, gifttpl_id, category_gift);
				// the handler expects the gift id and count in the result
				if (!giftResult.containsKey("giftid")) {
					// The giftid fill-in runs whenever the server map lacks that key. A null
					// giftResult makes containsKey throw, which ends in the generic error result.
					giftResult.put("giftid", giftid);
				}
				// giftcount is copied only when the caller supplied it. With no giftcount key, the
				// result carries none even though -1 was sent.
				if (!giftResult.containsKey("giftcount") && giftParam.containsKey("giftcount")) {
					try {
						giftResult.put("giftcount",
								((Integer) giftParam.get("giftcount")).intValue());
					} catch (Exception e) {
						DLog.i("showself",
								"Can't convert value of 'giftcount' to an integer. Exception details:    "
										+ e.getMessage());
					}
				}
				// The posted map is the same object returned by sendShowGift, with the added keys.
				sendMsg(task, giftResult, 0);
				break;
			// anchor_uid is cast and passed straight through. The call takes an Integer, so no
			// unboxing happens here.
			case Task.TASK_GET_SHOW_PROP:
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getShowPropList((Integer) task.getTaskparam().get("anchor_uid")), 0);
				break;
			// All three values are required ints, and no context is passed.
			case Task.TASK_GET_SHOW_NOTIFY:
				int roomid_notify = (Integer) task.getTaskparam().get("roomid");
				int anchor_uid_notify = (Integer) task.getTaskparam().get("anchor_uid");
				int res_ver = (Integer) task.getTaskparam().get("res_ver");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getShowNotify(roomid_notify, anchor_uid_notify, res_ver), 0);
				break;
			// type stays boxed and may reach getFllowRoomList as null.
			case Task.TASK_GET_SHOW_ROOMLIST:
				int startindex_follow = (Integer) task.getTaskparam().get("startindex");
				int recordnum_follow = (Integer) task.getTaskparam().get("recordnum");
				Integer type_follow = (Integer) task.getTaskparam().get("type");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getFllowRoomList(type_follow, startindex_follow,
								recordnum_follow), 0);
				break;
			// c_id is a required int.
			case Task.TASK_CHANGEDIAMOND:
				int c_id = (Integer) task.getTaskparam().get("c_id");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.convertCoin(c_id), 0);
				break;
			// startindex is read after recordnum but passed before it.
			case Task.TASK_GET_GIFTNOTICE:
				int type_notice = (Integer) task.getTaskparam().get("type");
				int roomid_notice = (Integer) task.getTaskparam().get("roomid");
				int anchor_uid_notice = (Integer) task.getTaskparam().get("anchor_uid");
				int recordnum_notice = (Integer) task.getTaskparam().get("recordnum");
				int startindex_notice = (Integer) task.getTaskparam().get("startindex");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getGiftNotice(type_notice, roomid_notice, anchor_uid_notice,
								startindex_notice, recordnum_notice), 0);
				break;
			// Takes no task parameters.
			case Task.TASK_LOGIN_WITH_VISITOR:
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.loginWithVisitor(context), 0);
				break;
			// fuid is a required int.
			case Task.TASK_GET_CARD_ACHIVEMENT:
				int fuid_card = (Integer) task.getTaskparam().get("fuid");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getCardAchivement(fuid_card), 0);
				break;
			// tagid falls back to -1 when absent or null.
			case Task.TASK_GET_SHOW_ROOMTHEME:
				int tagid_theme = task.getTaskparam().get("tagid") == null
						? -1 : (Integer) task.getTaskparam().get("tagid");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getShowRoomTheme(tagid_theme), 0);
				break;
			// theme_id stays boxed and may be null. It is passed last, after paging.
			case Task.TASK_GET_SHOW_ROOMTHEME_DETAIL:
				Integer theme_id = (Integer) task.getTaskparam().get("theme_id");
				int startindex_theme = (Integer) task.getTaskparam().get("startindex");
				int recordnum_theme = (Integer) task.getTaskparam().get("recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getShowRoomList(startindex_theme, recordnum_theme, theme_id), 0);
				break;
			// All four values are Strings and may be null. The call takes account before mobile.
			case Task.TASK_CHECK_PIN:
				String mobile_pin = (String) task.getTaskparam().get("mobile");
				String account_pin = (String) task.getTaskparam().get("account");
				String yz_pin = (String) task.getTaskparam().get("yz");
				String promo_code = (String) task.getTaskparam().get("promo_code");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.checkPIN(account_pin, mobile_pin, yz_pin, promo_code, context), 0);
				break;
			// The call takes type, then recordnum, then startindex, not the order they are read.
			case Task.TASK_GET_ARMYLIST:
				int startindex_army = (Integer) task.getTaskparam().get("startindex");
				int recordnum_army = (Integer) task.getTaskparam().get("recordnum");
				int type_army = (Integer) task.getTaskparam().get("type");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getArmylist(type_army, recordnum_army, startindex_army), 0);
				break;
			// String.valueOf accepts any value: an Integer 5 becomes "5", and a missing key
			// becomes the text "null" rather than an error.
			case Task.TASK_GET_ARMY_CONTRIBUTION_TOP:
				String armyGroupId_top = String.valueOf(task.getTaskparam().get("armyGroupId"));
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getArmyContributionTop(armyGroupId_top), 0);
				break;
			// Same String.valueOf conversion as 20021.
			case Task.TASK_GET_ARMY_CONTRIBUTION:
				String armyGroupId_contribution = String.valueOf(task.getTaskparam().get("armyGroupId"));
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getArmyContribution(armyGroupId_contribution), 0);
				break;
			// fuid is a required int.
			case Task.TASK_GET_CHAT_GIFT_INFO:
				int fuid_chat_gift = (Integer) task.getTaskparam().get("fuid");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getChatGiftInfo(fuid_chat_gift), 0);
				break;
			// category is an optional String. The other four values are required ints.
			case Task.TASK_SEND_CHAT_GIFT:
				String category_chat_gift = task.getTaskparam().containsKey("category")
						? (String) task.getTaskparam().get("category") : null;
				int fuid_send_chat_gift = (Integer) task.getTaskparam().get("fuid");
				int giftid_chat = (Integer) task.getTaskparam().get("giftid");
				int gifttpl_id_chat = (Integer) task.getTaskparam().get("gifttpl_id");
				int giftcount_chat = (Integer) task.getTaskparam().get("giftcount");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.sendChatGift(fuid_send_chat_gift, giftid_chat, gifttpl_id_chat,
								giftcount_chat, category_chat_gift), 0);
				break;
			// The paging keys here are start and count, and type is a String.
			case Task.TASK_GET_AFFINITY_ANNOUNCEMENT:
				int uid_affinity = (Integer) task.getTaskparam().get("uid");
				int start_affinity = (Integer) task.getTaskparam().get("start");
				int count_affinity = (Integer) task.getTaskparam().get("count");
				String type_affinity = (String) task.getTaskparam().get("type");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getAffinityAnnouncement(uid_affinity, start_affinity,
								count_affinity, type_affinity), 0);
				break;
			// Takes no task parameters.
			case Task.TASK_GET_AFFINITY_RULES:
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getAffinityRules(), 0);
				break;
			// Both uid and targetUid are required ints.
			case Task.TASK_GET_AFFINITY:
				int uid_self_affinity = (Integer) task.getTaskparam().get("uid");
				int targetUid = (Integer) task.getTaskparam().get("targetUid");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getAffinity(uid_self_affinity, targetUid), 0);
				break;
			case Task.Task_UPDATE_PROFILE_INDIVIDUAL:
				// "field" names the profile key whose value is stored under that key
				String field = (String) task.getTaskparam().get("field");
				// For example, field nickname with nickname mapped to a new name sends that pair.
				// If the named key is absent, null is sent as the value.
				String field_value = (String) task.getTaskparam().get(field);
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.updateProfileForUser(field, field_value, context), 0);
				break;
			// Takes no task parameters.
			case Task.TASK_GET_REDPACKET_SET:
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getRedPacketSet(), 0);
				break;
			// coinAmount and copies are Strings. The room key is camel case roomId.
			case Task.TASK_REDPACKET_SENT:
				int uid_red_packet = (Integer) task.getTaskparam().get("uid");
				String coinAmount = (String) task.getTaskparam().get("coinAmount");
				String copies = (String) task.getTaskparam().get("copies");
				int roomId_red_packet = (Integer) task.getTaskparam().get("roomId");
				int packetType = (Integer) task.getTaskparam().get("packetType");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.SendRedPacket(uid_red_packet, coinAmount, copies,
								roomId_red_packet, packetType), 0);
				break;
			// monthBefore defaults to 0 when absent. The call takes recordnum before startindex.
			case Task.TASK_GET_PKLIST:
				int monthBefore = task.getTaskparam().containsKey("monthBefore")
						? (Integer) task.getTaskparam().get("monthBefore") : 0;
				int startindex_pk = (Integer) task.getTaskparam().get("startindex");
				int recordnum_pk = (Integer) task.getTaskparam().get("recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getPKlist(monthBefore, recordnum_pk, startindex_pk), 0);
				break;
			// All five values are required. The call order is type, roomid, terminal, then
			// recordnum before startindex.
			case Task.TASK_GET_ROOM_VIEWERLIST:
				int startindex_viewer = (Integer) task.getTaskparam().get("startindex");
				int recordnum_viewer = (Integer) task.getTaskparam().get("recordnum");
				int type_viewer = (Integer) task.getTaskparam().get("type");
				int roomid_viewer = (Integer) task.getTaskparam().get("roomid");
				int terminal = (Integer) task.getTaskparam().get("terminal");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getViewerList(type_viewer, roomid_viewer, terminal,
								recordnum_viewer, startindex_viewer), 0);
				break;
			// adminPropId is a required int.
			case Task.TASK_BUY_PRETTY:
				int adminPropId_buy = (Integer) task.getTaskparam().get("adminPropId");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.bugBeautiNumFromHttp(adminPropId_buy, context), 0);
				break;
			// Takes only the context.
			case Task.TASK_GET_MY_PRETTY:
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getMyPrettyFromHttp(context), 0);
				break;
			// adminPropId is required, and the context comes first in this call.
			case Task.TASK_USE_PRETTY:
				int adminPropId_use = (Integer) task.getTaskparam().get("adminPropId");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.useMyPrettyFromHttp(context, adminPropId_use), 0);
				break;
			// Same argument layout as 20113.
			case Task.TASK_QUIT_PRETTY:
				int adminPropId_quit = (Integer) task.getTaskparam().get("adminPropId");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.quitMyPrettyFromHttp(context, adminPropId_quit), 0);
				break;
			// Takes only the context.
			case Task.TASK_CHESK_PRETTY:
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.checkIsHasPretty(context), 0);
				break;
			// uid is required, and the context comes first.
			case Task.TASK_GET_GAME_TICKET:
				int uid_ticket = (Integer) task.getTaskparam().get("uid");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getGameTicket(context, uid_ticket), 0);
				break;
			// Takes no task parameters.
			case Task.TASK_GET_CLOTH_LIST:
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getClothList(), 0);
				break;
			// adminPropId is a required int.
			case Task.TASK_BUY_CLOTH:
				int adminPropId_cloth = (Integer) task.getTaskparam().get("adminPropId");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.bugClothFromHttp(adminPropId_cloth, context), 0);
				break;
			// All four values are required. The room key is camel case roomId.
			case Task.TASK_GET_SILENTE_ATTACK_VALUE:
				int uid_attack = (Integer) task.getTaskparam().get("uid");
				int fuid_attack = (Integer) task.getTaskparam().get("fuid");
				int type_attack = (Integer) task.getTaskparam().get("type");
				int roomId_attack = (Integer) task.getTaskparam().get("roomId");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getAttackValue(uid_attack, fuid_attack, type_attack,
								roomId_attack), 0);
				break;
			// Same keys and order as 20120.
			case Task.TASK_PUT_SILENTE:
				int uid_silent = (Integer) task.getTaskparam().get("uid");
				int fuid_silent = (Integer) task.getTaskparam().get("fuid");
				int type_silent = (Integer) task.getTaskparam().get("type");
				int roomId_silent = (Integer) task.getTaskparam().get("roomId");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.putSilente(uid_silent, fuid_silent, type_silent,
								roomId_silent), 0);
				break;
			// roomid is a required int.
			case Task.TASK_GET_PK_INFO:
				int roomid_pk = (Integer) task.getTaskparam().get("roomid");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getPKInfo(roomid_pk), 0);
				break;
			// type is a required int.
			case Task.TASK_GET_STOP_LIVE_INFO_MASTER:
				int type_stop_live = (Integer) task.getTaskparam().get("type");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getMasterStopLiveInfo(type_stop_live), 0);
				break;
			// All three values are required ints.
			case Task.TASK_GET_SONGLIST:
				int roomid_song = (Integer) task.getTaskparam().get("roomid");
				int startindex_song = (Integer) task.getTaskparam().get("startindex");
				int recordnum_song = (Integer) task.getTaskparam().get("recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getSongList(roomid_song, startindex_song, recordnum_song,
								context), 0);
				break;
			// Same keys as 30000.
			case Task.TASK_CUST_POINTSONGLIST:
				int roomid_point_song = (Integer) task.getTaskparam().get("roomid");
				int startindex_point_song = (Integer) task.getTaskparam().get("startindex");
				int recordnum_point_song = (Integer) task.getTaskparam().get("recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getCustPointSong(roomid_point_song, startindex_point_song,
								recordnum_point_song, context), 0);
				break;
			// pointName defaults to an empty string and songId to -1 when absent. nickname may be
			// null.
			case Task.TASK_USER_POINTSONG:
				int roomid_user_song = (Integer) task.getTaskparam().get("roomid");
				int uid_user_song = (Integer) task.getTaskparam().get("uid");
				String nickname_song = (String) task.getTaskparam().get("nickname");
				String pointName = task.getTaskparam().containsKey("pointName")
						? (String) task.getTaskparam().get("pointName") : "";
				int songId = task.getTaskparam().containsKey("songId")
						? (Integer) task.getTaskparam().get("songId") : -1;
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.userPointSong(roomid_user_song, uid_user_song, nickname_song,
								pointName, songId, context), 0);
				break;
			// Both values are required ints.
			case Task.TASK_TENCENTRECHARGE:
				int type_tencent = (Integer) task.getTaskparam().get("type");
				int product_id_tencent = (Integer) task.getTaskparam().get("product_id");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.tencentRecharge(type_tencent, product_id_tencent, context), 0);
				break;
			// All string keys may be null. fuid, retcode, flag, amt, product_id and the user-kind
			// flag are required ints. Each key is read exactly as spelled, including its
			// capitalization, and the call order differs from the read order.
			case Task.TASK_RTENCENTDEDUCT:
				int fuid_deduct = (Integer) task.getTaskparam().get("fuid");
				int retcode = (Integer) task.getTaskparam().get("retcode");
				String orderid_deduct = (String) task.getTaskparam().get("orderid");
				String sessionId = (String) task.getTaskparam().get("sessionId");
				String sessionType = (String) task.getTaskparam().get("sessionType");
				String openid = (String) task.getTaskparam().get("openid");
				String openkey = (String) task.getTaskparam().get("openkey");
				String pf = (String) task.getTaskparam().get("pf");
				String pfkey = (String) task.getTaskparam().get("pfkey");
				String paytoken = (String) task.getTaskparam().get("paytoken");
				int flag_deduct = (Integer) task.getTaskparam().get("flag");
				int amt = (Integer) task.getTaskparam().get("amt");
				int isqquser = (Integer) task.getTaskparam().get("Isqquser");
				int product_id_deduct = (Integer) task.getTaskparam().get("product_id");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.tencentDeduct(fuid_deduct, orderid_deduct, retcode, sessionId,
								flag_deduct, sessionType, openid, openkey, pf, pfkey,
								paytoken, amt, product_id_deduct, isqquser, context), 0);
				break;
			// The openid String is passed after the two ints.
			case Task.TASK_MISTAKEQQTENCENTRECHARGE:
				int type_mistake = (Integer) task.getTaskparam().get("type");
				int product_id_mistake = (Integer) task.getTaskparam().get("product_id");
				String openid_mistake = (String) task.getTaskparam().get("openid");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.mistakeQQTencentRecharge(type_mistake, product_id_mistake,
								openid_mistake, context), 0);
				break;
			// uid is a required int.
			case Task.TASK_GET_STORE_PROP:
				int uid_store = (Integer) task.getTaskparam().get("uid");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getStorePropList(uid_store, context), 0);
				break;
			// All five values are required ints with camel case keys.
			case Task.TASK_OPEN_REDPACKET:
				int uid_open = (Integer) task.getTaskparam().get("uid");
				int roomId_open = (Integer) task.getTaskparam().get("roomId");
				int gameId_open = (Integer) task.getTaskparam().get("gameId");
				int packetType_open = (Integer) task.getTaskparam().get("packetType");
				int isFollowed = (Integer) task.getTaskparam().get("isFollowed");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.openRedPacket(uid_open, roomId_open, gameId_open,
								packetType_open, isFollowed), 0);
				break;
			// The arguments are still read and checked, so a missing key throws and the catch
			// posts an error result even though a success posts nothing. Because sendMsg is
			// skipped on success, TaskService.removeTask is never called for this task.
			case Task.TASK_CLOSE_REDPACKET:
				int uid_close = (Integer) task.getTaskparam().get("uid");
				int roomId_close = (Integer) task.getTaskparam().get("roomId");
				int gameId_close = (Integer) task.getTaskparam().get("gameId");
				// no result is posted back for this request
				NetworkUtility.getNetworkInstance()
						.closeRedPacket(uid_close, roomId_close, gameId_close);
				break;
			// uid is a required int.
			case Task.TASK_GET_ARMY_JOIN_TEAMGROUP:
				int uid_army_join = (Integer) task.getTaskparam().get("uid");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getArmyJoinTeamGroup(uid_army_join), 0);
				break;
			// All three values are required ints.
			case Task.TASK_GET_ARMY_PROTECT_LIST:
				int armyGroupId_protect = (Integer) task.getTaskparam().get("armyGroupId");
				int startindex_protect = (Integer) task.getTaskparam().get("startindex");
				int recordnum_protect = (Integer) task.getTaskparam().get("recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getArmyProtectList(armyGroupId_protect, startindex_protect,
								recordnum_protect, context), 0);
				break;
			// uid is a required int.
			case Task.TASK_GET_GUARD_ROOM_TO_DISPLAY:
				int uid_guard = (Integer) task.getTaskparam().get("uid");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getGuardRoomToDisplay(uid_guard), 0);
				break;
			// Takes no task parameters.
			case Task.TASK_GET_SHOWSELF_NEW_MSG:
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getShowSelfMsg(), 0);
				break;
			// roomid defaults to 0 when absent.
			case Task.TASK_GET_ROOM_MEMBER_LIST:
				int roomid_room_member = task.getTaskparam().containsKey("roomid")
						? (Integer) task.getTaskparam().get("roomid") : 0;
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getRoomMember(roomid_room_member), 0);
				break;
			// The paging keys are camel case. The call takes paging first, then fuid and type.
			case Task.TASK_GET_MESSAGE_MANAGE_LIST:
				int type_message_manage = (Integer) task.getTaskparam().get("type");
				int fuid_message_manage = (Integer) task.getTaskparam().get("fuid");
				int startIndex_message_manage = (Integer) task.getTaskparam().get("startIndex");
				int recordNum_message_manage = (Integer) task.getTaskparam().get("recordNum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getMessageManageList(startIndex_message_manage,
								recordNum_message_manage, fuid_message_manage,
								type_message_manage, context), 0);
				break;
			// All three values are required ints.
			case Task.TASK_SET_MESSAGE_MANAGE_STATE:
				int push = (Integer) task.getTaskparam().get("push");
				int fuid_push = (Integer) task.getTaskparam().get("fuid");
				int type_push = (Integer) task.getTaskparam().get("type");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.setMessageManageState(push, fuid_push, type_push, context), 0);
				break;
			// push_switch is a required int.
			case Task.TASK_SET_MESSAGE_MANAGE_MAIN:
				int push_switch = (Integer) task.getTaskparam().get("push_switch");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.setMessageManageAll(push_switch, context), 0);
				break;
			// key is a String and may be null.
			case Task.TASK_SEARCH_SONG:
				String key_song = (String) task.getTaskparam().get("key");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.searchSong(key_song), 0);
				break;
			// songId is a String here, unlike the int songId in case 30002.
			case Task.TASK_GET_SONG:
				String songId_get = (String) task.getTaskparam().get("songId");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getSong(songId_get), 0);
				break;
			// admin_pid is a required int.
			case Task.TASK_BUY_VEHICLE:
				int admin_pid_vehicle = (Integer) task.getTaskparam().get("admin_pid");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.buyVehcle(admin_pid_vehicle, context), 0);
				break;
			// product_id is a required int.
			case Task.TASK_BUY_VIP:
				int product_id_vip = (Integer) task.getTaskparam().get("product_id");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.buyVip(product_id_vip, context), 0);
				break;
			// All three values are required ints.
			case Task.TASK_MORE_ALBUM_VIDEO:
				int uid_video = (Integer) task.getTaskparam().get("uid");
				int startindex_video = (Integer) task.getTaskparam().get("startindex");
				int recordnum_video = (Integer) task.getTaskparam().get("recordnum");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getMyViedo(uid_video, startindex_video, recordnum_video,
								context), 0);
				break;
			// uid stays boxed and may be null. roomId defaults to a boxed 0 when absent, and
			// saleKey may be null.
			case Task.TASK_RECHARGE_DIALOG:
				Integer uid_recharge_dialog = (Integer) task.getTaskparam().get("uid");
				Integer roomId_recharge_dialog = task.getTaskparam().containsKey("roomId")
						? (Integer) task.getTaskparam().get("roomId") : Integer.valueOf(0);
				String saleKey = (String) task.getTaskparam().get("saleKey");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getRechargeDialogState(uid_recharge_dialog,
								roomId_recharge_dialog, saleKey), 0);
				break;
			// tag_id stays boxed and may be null. It is passed first, before paging.
			case Task.TASK_GET_SHOW_ROOMTAGLIST:
				int startindex_tag = (Integer) task.getTaskparam().get("startindex");
				int recordnum_tag = (Integer) task.getTaskparam().get("recordnum");
				Integer tag_id = (Integer) task.getTaskparam().get("tag_id");
				sendMsg(task, NetworkUtility.getNetworkInstance()
						.getRoomTagList(tag_id, startindex_tag, recordnum_tag), 0);
				break;
			// An unknown task id does nothing: no message is posted and TaskService.removeTask is
			// not called.
			default:
				break;

			}
		} catch (Exception e) {
			// Builds a stand-alone result map so the handler always gets a map under the task's
			// id, even when the failure happened before any result existed.
			HashMap<Object, Object> result = new HashMap<Object, Object>();
			// The status key holds -1000, and the message key holds the localized
			// network_cannot_use string. A handler can branch on these in the same way it reads a
			// server status.
			result.put(NetworkConstant.NETWORK_STATUS_CODE_KEY, -1000);
			result.put(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE,context.getString(R.string.network_cannot_use));
		    // If this post itself throws, nothing catches it, and the exception escapes run on the
		    // worker thread. The stack trace is printed only after a successful post.
		    sendMsg(task,result,0);
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized on this instance. Every result must be a HashMap, because the cast below is
	 * unchecked at compile time but fails at run time. A null object throws NullPointerException,
	 * which run's catch turns into the error result. msg.what carries the task id, so handlers
	 * route results by id. run always passes 0 for arg1.
	 */
	public synchronized void sendMsg(Task task, Object object, int subMyTaskType) {
		// With a null handler, the task is neither posted nor removed from TaskService.
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = task.getTaskID();
			((HashMap<Object, Object>) object).put("activityName", task.getTaskparam().get("activityName"));
			msg.obj = object;
			msg.arg1 = subMyTaskType;
			// Handler.sendMessage queues the message for the handler's own thread. The result map
			// is handed over without a copy, so it must not be changed here afterwards.
			mHandler.sendMessage(msg);
			// Called only after the message is queued, and only along this path. Cases that skip
			// sendMsg leave the task in place.
			TaskService.removeTask(task);
		}
	}

}
