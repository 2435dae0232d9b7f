/*
 * Holds one background request, an integer task ID plus a parameter map, along with the catalogue
 * of ID constants that callers pick from. A caller builds a Task from one of these IDs and a
 * HashMap of arguments, then hands it to TaskService, which records it in a shared list and gives
 * it to a DoRunable. The map is kept by reference, so entries added later are seen by everyone
 * holding the Task. One such entry is the "activityName" key that TaskService.addServiceTask
 * writes. The name field is separate from the map and stays null unless setName is called.
 */
package com.alsania.service;

import java.util.HashMap;

public class Task {

	/**
	 * No two constants in this class share a value, and the declaration order does not follow
	 * numeric order, so check the whole list before choosing a new ID.
	 */
	public final static int TASK_SEACH_USER = 1007;// 搜索用户
	public final static int TASK_YZM_LOGIN = 1000;// 验证码登录
	/**
	 * TASK_LOGIN and TASK_FAINAL are the only negative IDs here; they are ordinary int keys, and
	 * -1000 is a different value from TASK_YZM_LOGIN's 1000.
	 */
	public final static int TASK_LOGIN = -1001;// 普通手机号登录
	public final static int TASK_FAINAL = -1000;// 后台登录
	/**
	 * 10000 belongs with the five-digit IDs even though it is declared among the four-digit ones;
	 * an ID is identified only by its number, not by where it appears.
	 */
	public final static int TASK_COMMON_PHONE_LOGIN = 10000;// 根据手机号选择是输入密码还是发送验证码
	public final static int TASK_LOGIN_WITH_ENGINE = 1003;// 验证码登录（使用YW发送）
	public final static int TASK_GET_RANKING_LIST_BOARD_DETAILS = 1002;// 根据榜单获取主播排行详情
	public final static int TASK_ORDER_PRODUCT = 1010;// 生成订单
	public final static int TASK_GET_SYSTEM_PRODUCT = 1008;// 获取产品信息
	public static final int TASK_GET_LAST_UPLOAD_ALBUM = 1011;// 获取最后一次上传的图片
	/**
	 * 10008 differs from TASK_GET_SYSTEM_PRODUCT's 1008 only by one extra zero, so a dropped digit
	 * silently selects the other task.
	 */
	public final static int TASK_GET_PRODUCT_INFO = 10008;// 获取用户產品信息和需要完善的信息项
	public final static int TASK_CARD_UPDATE_PROFILE = 1009;// 完善卡片信息
	public final static int TASK_UPDATE_PROFILE = 1006;
	public final static int TASK_GET_PROFILE = 1004;//获取用户信息
	public final static int TASK_UPLOAD_ALBUM_PHOTO = 1005;
	public final static int TASK_UPDATE_AVATAR	   						  = 1013;
	public final static int TASK_UPDATE_ANCHOR_COVER	   						  = 1014;
	/**
	 * 10013 and 10014 differ from TASK_UPDATE_AVATAR (1013) and TASK_UPDATE_ANCHOR_COVER (1014)
	 * only by one zero, so they are easy to mistype for each other.
	 */
	public final static int TASK_UPDATE_PROFILE_PRO = 10013;
	public final static int TASK_GET_PROFILE_VALUE = 10014;//获取相册列表
	public final static int TASK_PRAISE_PHOTO = 10021;//点赞
	public final static int TASK_DELETE_COMMENT_BY_ID = 10065;//删除评论通过评论ID
	
	/**
	 * The mixed-case name must be referenced exactly as spelled. Its value 20031 differs from
	 * TASK_GET_GUARD_ROOM_TO_DISPLAY's 200031 by one digit.
	 */
	public final static int Task_UPDATE_PROFILE_INDIVIDUAL = 20031;


	/**
	 * 10022 through 10026 form a consecutive run split across this declaration and the four below
	 * TASK_CHANGE_RELATION.
	 */
	public static final int TASK_EXPOSURE_NOTIFICATION					  = 10022;
	public final static int TASK_GET_PHOTO_COMMENTS = 10050;//获取相关评论
	public final static int TASK_ADD_PHOTO_COMMENT = 10051;//添加相关评论
	public final static int TASK_CHANGE_RELATION = 10052;
	public static final int TASK_PARISE_NOTIFICATION                      = 10023;
	public static final int TASK_VISITOR_NOTIFICATION                     = 10024;
	public static final int TASK_LOVE_NOTIFICATION                        = 10025;
	public static final int TASK_VOTE_NOTIFICATION                        = 10026;
	public final static int TASK_GET_AFFINITY_ANNOUNCEMENT = 20028;//公告
	public final static int TASK_GET_AFFINITY_RULES = 20029;//规则
	public final static int TASK_GET_AFFINITY = 20030;//联盟








	public static final int TASK_FEEDBACK = 10031;//意见反馈
	public final static int TASK_DELETE_ALBUM_PHOTO = 10027;//删除相册图片
	public final static int TASK_REPORT_ALBUM_PHOTO = 10028;//举报相册
	public final static int TASK_MORE_ALBUM_PHOTO = 10029;//更多相册
	/**
	 * This six-digit value sits among five-digit IDs; 200050 is not 20050, which no constant here
	 * uses.
	 */
	public final static int TASK_MORE_ALBUM_VIDEO = 200050;
	public final static int TASK_REGISTER = 10030;//注册
	/**
	 * 10130 and 10131 differ from TASK_REGISTER (10030) and TASK_FEEDBACK (10031) only in one
	 * digit.
	 */
	public final static int TASK_RAPIDLOGIN = 10130;//极速登录
	public final static int TASK_RAPIDCHANGE = 10131;//极速登录第三种情况选择登录过的直播交友账号
	public final static int TASK_CHECKVERSION = 10032;//版本检测

	public final static int TASK_CHANGE_PASS = 10033;//修改密码
	public final static int TASK_GET_IDENTIFY_BINGDING_MOBILE = 10034;//推荐码领取绑定额外金币--发送验证码
	public final static int TASK_SEND_IDENTIFY_BINGDING_MOBILE = 10035;//推荐码领取绑定额外金币

	public final static int TASK_APPLY_JOIN_ACTIVITY = 10036;//用户申请参与活动
	public static final int TASK_PROCEED_ACTIVITY = 10037;//开启或停止活动时的参数
	public static final int TASK_STOP_ACTIVITY = 10038;//停止活动
	public final static int TASK_ACTIVITY_PARTNER_DETAIL = 10039;//获取活动详细信息
	public final static int TASK_ALL_ACTIVITY_LIST_REQUEST = 10040;//所有活动
	public final static int TASK_MY_ACTIVITY_LIST_REQUEST = 10041;//我 的活动


	public final static int TASK_LEAVE_MESSAGE = 10042;//留言 用户对活动留言
	public final static int TASK_GET_ACTIVITY_USER_MESSAGES = 10043;//获取用户对活动的留言信息

	public final static int TASK_GET_ACTIVITY_VOTERS = 10044;//获取活动投票人数
	public final static int TASK_UPLOAD_ACTIVITY_PHOTO = 10045;//上传活动图片
	public final static int TASK_DELETE_ACTIVITY_PHOTO = 10046;//删除活动图片
	public static final int TASK_JOIN_ACTIVITY = 10047;//参与活动



	public static final int TASK_GET_ACTIVITY_DISCUSS_LIST = 10048;//获取活动讨论列表
	public static final int TASK_SEND_ACTIVITY_DISCUSS = 10049;//发表讨论


	public static final int TASK_GET_GIFT = 10053;//获取礼物
	public static final int TASK_CHECK_ACCOUNT_ONLY = 10054;//检查账号唯一性
	public static final int TASK_ACTIVATE = 10055;//发送激活的短信
	public static final int TASK_GET_NEARBY_USERS = 10056;//获取附近的人
	public static final int TASK_SEND_GIFT = 10057;//礼物赠送
	public static final int TASK_GET_BLOCK_USER = 10058;//获取黑名单用户列表
	public static final int TASK_SET_USER_BLOCK_STATE = 10059;//设置用户屏蔽
	public static final int TASK_CHANGE_DECLARATION = 10060;//修改宣言
	public static final int TASK_QQ_OPENID = 10061;//qq登录openID

	public static final int TASK_GET_GLORY_LIST = 10062;//获取某人的获得荣耀榜单

	public static final int TASK_GET_MY_ATTENTION = 10063;//获取我的关注的人
	public static final int TASK_GET_COMMENT_LIST = 10064;//获取评论列表  根据discussID

	/**
	 * 10065 is not missing from this run; it belongs to TASK_DELETE_COMMENT_BY_ID near the top of
	 * the class.
	 */
	public static final int TASK_GET_MEDAL_INFO = 10066;//勋章信息

	public static final int TASK_GET_RANK_INFO = 10067;//排行榜
	public static final int TASK_PRIVATE_CALL_ACTION = 10068;//视频电话
	public static final int TASK_CHECK_PRIVATE_CALL = 10069;//检查视频电话的情况


	public static final int TASK_GET_PRIVATE_CALL_DETILE = 10070;//视频电话技术信息
	public static final int TASK_CHANGE_PRIVATE_CALL_DETIAL = 10071;//修改视频电话信息

	public static final int TASK_GET_PPC_CALL_RECORDS = 10072;//通话记录
	public static final int TASK_MESSAGE_STATISTICS = 10073;
	/**
	 * 20022 is unused between TASK_GET_ARMY_CONTRIBUTION_TOP and TASK_GET_ARMY_CONTRIBUTION.
	 */
	public static final int TASK_GET_ARMYLIST = 20020;
	public static final int TASK_GET_ARMY_CONTRIBUTION_TOP = 20021;
	public static final int TASK_GET_ARMY_CONTRIBUTION = 20023;
	public static final int TASK_GET_GIFTNOTICE = 20014;

	/**
	 * 粉丝列表
	 */
	public static final int TASK_GET_FANS = 10015;



	/**
	 * 收到的礼物
	 */
	public static final int TASK_GET_GIFT_PERSONS = 10017;
	/**
	 * 个人资料被集赞
	 */
	public static final int TASK_GET_PROFILE_PRAISE = 10018;

	/**
	 * 10074 through 10077 are consecutive, so a new ID in this area must start past 10094, the
	 * last value of the run.
	 */
	public static final int TASK_GET_GIFT_PACKAGE = 10074;//获取提交支付请求所需数据
	public static final int TASK_GET_RECHARGE_VALUES = 10075;//获取充值金额列表
	public static final int TASK_RECHARGE=10076;//提交支付
	public static final int TASK_GET_RECHARGE_RESULT=10077;//获取轮询充值的结果

	public static final int TASK_GET_VIP_DETIAL= 10078;//获取vip 相关信息

	public static final int TASK_VIP_EXCHANGE_GOLD= 10079;
	public static final int TASK_GOLD_EXCHANGE_VIP= 10080;//金币兑换vip相关信息


	public static final int TASK_GET_TASK_LIST= 10081;

	public static final int TASK_GET_TASK_AWARD= 10082;
	public static final int TASK_GET_PROPS= 10083;

	public static final int TASK_USE_PROP= 10084;
	public static final int TASK_BUY_PROP= 10085;
	public static final int TASK_PROP_USEAGE_DETIAL= 10086;


	public static final int TASK_GET_EVERYDAY_AWARD= 10087;
	public static final int TASK_SHARE_CALLBACK= 10088;
	public static final int TASK_GET_GRID= 10089;
	public static final int TASK_PROP_SORT= 10090;
	public static final int TASK_HOBBIES= 10091;//注册时填写爱好
	public static final int TASK_GET_INTEGRAL_WALL= 10092;//积分墙的列表


	public static final int TASK_GET_AUCTION_INFO= 10093;//获取竞拍榜前3

	public static final int TASK_AUCTION= 10094;//竞拍

    /**
     * 上传声音
     */
    public static final int UPLOAD_AUDIO= 10095;

    /**
     * 上传视屏
     */
    public static final int UPLOAD_VIDEO= 10096;

    /**
     * 点赞视频
     */
    public static final int TASK_PRAISE_VIDEO= 10097;

    /**
     * 家族
     */
    public static final int TASK_GET_FAMILY_INFO = 10098;
    /**
     * These IDs continue the run that starts at TASK_GET_FAMILY_INFO's 10098, and it resumes at
     * 10107 with TASK_GET_FAMILY_MESSAGE.
     */
    public static final int TASK_JOIN_FAMILY = 10099;
    public static final int TASK_CMUP_FAMILY = 10100;
    public static final int TASK_GET_FAMILY_DETIAL = 10101;
    public static final int TASK_GET_FAMILY_MEMBER = 10102;
    public static final int TASK_MANAGE_FAMILY_MEMBER = 10103;
    public static final int TASK_GET_FAMILY_BOARD = 10104;
    public static final int TASK_SEARCH_FAMILY = 10105;
    public static final int TASK_CHECK_FAMILY = 10106;

    /**
     * 100132 and 100133 differ from TASK_USERHOSTORY_ROOMLIST (10132) and TASK_GET_SHOW_AVATAR
     * (10133) only by one extra zero.
     */
    public static final int TASK_TENCENTRECHARGE = 100132;
    public static final int TASK_RTENCENTDEDUCT = 100133;
    public static final int TASK_MISTAKEQQTENCENTRECHARGE = 100134;



    public static final int TASK_GET_FAMILY_MESSAGE=10107;
    public static final int TASK_DELETE_FAMILY_MESSAGE=10108;
    public static final int TASK_GET_FAMILY_DISCUSS=10109;
    public static final int TASK_PUBLISH_FAMILY_MESSAGE=10110;
	/**
	 * These five IDs cover 20111 to 20115 but are declared out of order: 20115 comes before 20114
	 * and 20113.
	 */
	public static final int TASK_BUY_PRETTY=20111;
	public static final int TASK_GET_MY_PRETTY=20112;
	public static final int TASK_CHESK_PRETTY=20115;
	public static final int TASK_QUIT_PRETTY=20114;
	public static final int TASK_USE_PRETTY=20113;
	public static final int TASK_GET_ROOM_VIEWERLIST=20108;
	public static final int TASK_GET_PKLIST=20107;
	public static final int TASK_GET_REDPACKET_SET=20101;
    public static final int TASK_REDPACKET_SENT=20102;
    /**
     * 200028 differs from TASK_GET_AFFINITY_ANNOUNCEMENT's 20028 only by one extra zero.
     */
    public static final int TASK_OPEN_REDPACKET=200027;
    public static final int TASK_CLOSE_REDPACKET=200028;
    /**
     * These are the only IDs in the 30000 range.
     */
    public static final int TASK_GET_SONGLIST=30000;
    public static final int TASK_CUST_POINTSONGLIST=30001;
    public static final int TASK_USER_POINTSONG=30002;
    public static final int TASK_CHECK_PIN=20019;
    public static final int TASK_BUY_CLOTH=20118;
    public static final int TASK_GET_CLOTH_LIST=20117;
    public static final int TASK_GET_GAME_TICKET=20116;
    public static final int TASK_UPLOAD_CHAT_PHOTO=10117;
    public static final int TASK_INVITE_DANCER=10118;
	public static final int TASK_GET_DANCER_PARTNER =10120;
    public static final int TASK_TODAY_LUCK=10119;
	public static final int TASK_GET_SHARE_DATA=10124;
	public static final int TASK_GET_SHOW_AVATAR=10133;
	public static final int TASK_GET_SPECIALNEWS=10121;
    public static final int TASK_UPLOAD_CHAT_VIDEO=10122;
	/**
	 * 200041 fills the gap between TASK_SEARCH_SONG (200040) and TASK_BUY_VEHICLE (200042), which
	 * are declared further down.
	 */
	public static final int TASK_GET_SONG=200041;
	public static final int TASK_GAME_HALL=10125;
	/**
	 * VIDEO_PLAYER_NUM and UPLOAD_VIDEO_REFRESH lack the TASK_ prefix, but they are task IDs like
	 * the rest, with values 10127 and 10126.
	 */
	public static final int VIDEO_PLAYER_NUM=10127;
	public static final int TASK_LOGOUT=10128;
	public static final int UPLOAD_VIDEO_REFRESH=10126;
	public static final int TASK_GET_SHOWSELF_NEW_MSG=200035;
	public static final int TASK_GET_ROOM_MEMBER_LIST=200036;
	public static final int TASK_GET_MESSAGE_MANAGE_LIST=200037;
	public static final int TASK_SET_MESSAGE_MANAGE_STATE=200038;
	public static final int TASK_SET_MESSAGE_MANAGE_MAIN=200039;
	public static final int TASK_SEARCH_SONG=200040;
	public static final int TASK_BUY_VEHICLE=200042;
	public static final int TASK_BUY_VIP=200043;
	public static final int TASK_RECHARGE_DIALOG=200056;
	public static final int TASK_GET_GUARD_ROOM_TO_DISPLAY=200031;





	/**
	 * 10016 fills the gap between TASK_GET_FANS (10015) and TASK_GET_GIFT_PERSONS (10017), which
	 * are declared higher up.
	 */
	public final static int TASK_GET_FOLLOWERS = 10016;

	public final static int TASK_GET_MASTER_HISTORY_MESSAGES = 20003;
	public final static int TASK_SHOW_ENTER = 20001;
	public final static int TASK_SEND_PRIVILEGE_REQUEST = 20004;
    public static final int TASK_GET_MEMBERS = 20005;//房间用户列表

    public final static int TASK_GET_SHOW_PROP = 20007;//魔法表情
	public final static int TASK_SHOW_SEND_GIFT = 20006;
    //换钻石
	public final static int TASK_CHANGEDIAMOND = 20011;

	/**
	 * 21000 is the only ID in the 21000 range.
	 */
	public static final int TASK_GET_STOP_LIVE_INFO_MASTER = 21000;
	public static final int TASK_GET_SHOW_ROOMLIST = 20009;
	public static final int TASK_GET_SHOW_NOTIFY = 20008;
	public static final int TASK_GET_CHAT_GIFT_INFO = 20025;
	public static final int TASK_SEND_CHAT_GIFT = 20026;
	public static final int TASK_USERHOSTORY_ROOMLIST = 10132;
	public static final int TASK_GET_STORE_PROP = 200025;
	public static final int TASK_GET_SHOW_ROOMTHEME = 20017;
	public static final int TASK_GET_SHOW_ROOMTHEME_DETAIL = 20018;


    public static final int TASK_LOGIN_WITH_VISITOR = 20015;
	/**
	 * 20201 differs from TASK_GET_REDPACKET_SET's 20101 in one digit.
	 */
	public static final int TASK_GET_PK_INFO = 20201;
	public static final int TASK_GET_ARMY_JOIN_TEAMGROUP = 200029;
	public static final int TASK_GET_ARMY_PROTECT_LIST = 200030;
	public static final int TASK_GET_CARD_ACHIVEMENT = 20016;
	public static final int TASK_GET_SMS_LIST = 10113;
	public static final int TASK_GET_SHOW_ROOMTAGLIST = 200091;

	/**
	 * 20121 and 20120 are declared in descending order.
	 */
	public static final int TASK_PUT_SILENTE = 20121;
	public static final int TASK_GET_SILENTE_ATTACK_VALUE = 20120;

	/**
	 * 展示厅
	 */
	public static final int GET_HOT_SHOW = 10114;



	/**
	 * The constructor does not set this field, so it stays null until setName runs; the shown
	 * TaskService code routes results by the "activityName" map entry, not by this field.
	 */
	private String name;

	/**
	 * Nothing checks that this value is one of the constants above, so any int, including a
	 * negative one, is accepted.
	 */
	private int taskID;

	/**
	 * Stored by reference and never copied here. TaskService.addServiceTask writes into this same
	 * map, so on that path it must be non-null and writable.
	 */
	private HashMap<Object, Object> taskparam;

	/**
	 * Leaves name null. A null taskparam is accepted here but makes TaskService.addServiceTask
	 * throw when it calls put on the map. Callers hand in HashMaps typed by String or Object keys.
	 */
	public Task(int taskID, java.util.Map<?, ?> taskparam){
		this.taskID = taskID;
		this.taskparam = (HashMap<Object, Object>) taskparam;		
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getTaskID() {
		return taskID;
	}
	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}
	/**
	 * Returns the live map, so a put through it changes this Task's parameters.
	 */
	public HashMap<Object, Object> getTaskparam() {
		return taskparam;
	}
	/**
	 * Replacing the map drops any "activityName" entry that was already added to the old one.
	 */
	public void setTaskparam(HashMap<Object, Object> taskparam) {
		this.taskparam = taskparam;
	}
	
	
	
	

}
