/*
 * Holds the fixed vocabulary the client uses to talk to its servers: status codes, response field
 * names, relative endpoint paths and query-string templates for web pages. Endpoints come in three
 * forms: legacy .php scripts, v2 routes, and .do routes. Templates containing %d or %s are format
 * strings and must be filled with String.format-style arguments before use. The one method,
 * getChannelId, builds a default channel string from the app's version name and compares it with a
 * Base64-encoded channel read through Utils. It caches the chosen result in the shared static
 * channelId field, so later calls skip that work.
 */
package com.alsania.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alsania.utils.DLog;
import com.alsania.utils.Utils;

/**
 * Description:网络协议常量类
 */
public class NetworkConstant {
    // 平台
    public static final int PLATFORM = 3;
    /**
     * This and the codes below are mutable statics, so callers read their values at run time. A
     * static final String or int with a constant initializer, such as PLATFORM, is instead copied
     * into each calling class at compile time, so changing such a value means recompiling every
     * class that uses it.
     */
    public static int SERVER_UPDATE_HINT = -10001;
    // session过期提示码
    public static int ERROR_SESSION_EXPIRED = -100;
    /**
     * Each error code is a distinct negative value. A handler that must tell them apart has to
     * compare exactly; a plain non-zero check only separates them from the success code 0 defined
     * below.
     */
    public static int ERROR_USER_OFF_NUMBER = -1122;


    /**
     * 基本字段定义
     */
    // 网络请求状态码key
    public static String NETWORK_STATUS_CODE_KEY = "statuscode";
    /**
     * Field names in a server reply: the status code sits under NETWORK_STATUS_CODE_KEY and the
     * text under this key. A status equal to NETWORK_STATUS_OK_CODE means success.
     */
    public static String NETWORK_STATUS_CODE_MESSAGE = "message";
    // 网络请求状态码
    public static int NETWORK_STATUS_OK_CODE = 0;
    /**
     * Has no initializer, so it holds 0 until some other code assigns it; any reader that runs
     * before that sees 0.
     */
    public static int SYSTEM_UID;
    /**
     * A request and a response code kept as two distinct values. Both sides of the exchange must
     * refer to these same constants, so edit them only here.
     */
    public static int AREA_CODE_REQUEST_CODE = 111;
    public static int AREA_CODE_RESPONSE_CODE = 112;
    /**
     * Cache for getChannelId. It is null until the first call, then holds the resolved channel
     * string. Once it is non-empty it is returned as is, and the packaged channel is not read
     * again.
     */
    public static String channelId;

    /**
     * 协议具体定义
     **/

    public static String LOGOUT_URL = "serv_logout.php";
    public static String ORDER_PRODUCT_URL = "serv_order.php";
    /**
     * 获取详细用户信息
     */
    public static String GET_PROFILE_URL = "serv_getprofile.php";
    /**
     * Every path here is relative and carries no host. Names ending in .php address script
     * endpoints, while the v2 entries are route paths, some written with a leading slash and some
     * without.
     */
    public static String GET_PROFILE_ACHIEVE = "serv_getprofile_achieve.php";
    public static String GET_PROFILE_PROP = "serv_getprofile_prop.php";
    /**
     * Both placeholders are %d, so the arguments must be integral types such as int or long; a
     * String argument makes String.format throw IllegalFormatConversionException. Arguments fill
     * the slots in order, so the first follows yrooms and the second follows user.
     */
    public static final String GET_PROFILE_ROOM = "v2/yrooms/%d/user/%d";
    public static String GET_CARD_ACHIEVEMENT = "serv_get_achievement_profile.php";
    public static String LOGIN_WITH_QQ = "serv_loginqq.php";
    public static String LOGIN_WITH_WEIBO = "serv_loginweibo.php";
    public static String LOGIN_WITH_RENREN = "serv_loginrenren.php";
    public static String LOGIN_WITH_WX = "serv_loginweixin.php";
    public static String LOGIN_WITH_ONE_KEY = "serv_logincmp.php";
    public static String LOGIN_WITH_ONE_KEY_ALI = "serv_logindypns.php";
    public static final String LOGIN_BANNED_ACCOUNT = "/v2/users/login/loginBlock";

    /**
     * 获取统计消息
     **/
    public static String STATISTICS_MESSAGE_URL = "serv_deal_sysmessage.php";
    /**
     * 获取我的关注列表
     **/
    public static String GET_MY_ATTENTION_URL = "serv_user_attention.php";
    /**
     * 搜索朋友
     **/
    public static String SEARCH_FRIEND_URL = "serv_searchuser.php";
    /**
     * 获取房间内成员
     **/
    public static String GET_MEMBER_URL = "serv_getinteractusers.php";

    /**
     * 屏蔽被屏蔽
     */
    public static String SEND_USER_BLOCK_URL = "serv_manageblacklist.php";
    /**
     * 获取被屏蔽
     */
    public static String GET_USRR_BLOCK_USER_URL = "serv_getblacklist.php";
    // 互动请求
    public static String INTERACT_URL = "serv_interact.php";

    public static String VIP_EXCHANGE_GOLD = "serv_vip_exchange_gold.php";
    public static String TASK_BUY_CLOTH = "v2/users/clothes/buyclothes";
    /**
     * Takes one integer through %d. As with every template in this class, the number and types of
     * arguments must match the placeholders: extra arguments are ignored, while a missing one
     * throws MissingFormatArgumentException.
     */
    public static String TASK_GET_MY_CLOTH_LIST = "v2/users/clothes/my/%d";
    public static String TASK_CANCEL_CLOTH = "v2/users/clothes/cancelclothes";
    public static String TASK_USE_CLOTH = "v2/users/clothes/useclothes";
    public static final String TASK_GET_SLIDE_RECOMMEND_ANCHOR_ROOM = "v2/homepage/getLeftSlideData";
    public static final String TASK_GET_CLOTH_LIST = "v2/users/clothes";
    public static String BUY_VEHCLE = "v2/mall/buyvehicle";
    public static String BUY_VIP = "v2/mall/buyvip";
    public static String CHANGE_WARD_CAR_STATUS = "serv_update_wardswitch.php";
    public static String GET_BAG = "v2/yrooms/bag";

    // 网页参数
    public static final String CLOTH_HTML_PARAMS = "?uid=%d&isMyself=%d&terminal=2&androidV=%s";
    /**
     * Identical text to VIP_HTML_PARAMS_CARD below; both take a uid integer and then an androidV
     * string.
     */
    public static final String GUARD_HTML_PARAMS_CARD = "?uid=%d&terminal=2&androidV=%s";
    public static final String VIP_HTML_PARAMS_CARD = "?uid=%d&terminal=2&androidV=%s";
    /**
     * Unlike the other page templates, it has no terminal or androidV field; its second argument
     * is a string for activity.
     */
    public static final String STORE_HTML_PARAMS = "?uid=%d&activity=%s";

    public static String GOLD_EXCHANGE_VIP = "serv_buy_vip.php";
    public static String GET_VIP_DETIAL = "serv_getvipdetail.php";
    /**
     * 查询用户级别
     */
    public static String GET_RANK_INFO_URL = "serv_getuserlevel.php";

    public static String GET_MESSAGE_MANAGE_URL = "serv_getfriends.php";
    /**
     * Holds the same script as UPDATE_FRIENDSHIP_URL below, so two names send requests to one
     * endpoint; changing one value and not the other splits them apart.
     */
    public static String SET_MESSAGE_MANAGE_URL = "serv_updatefriendship.php";
    public static String SET_MESSAGE_MANAGE_MAIN_URL = "serv_update_pushswitch.php";
    /**
     * 申请成为好友
     **/
    public static String UPDATE_FRIENDSHIP_URL = "serv_updatefriendship.php";

    /**
     * 为用户赠送礼物
     **/
    public static String GIVE_GIFTS_URL = "serv_givegifts.php";
    public static String GET_USER_GIFTS_BY_RANK = "serv_getusergiftsbyrank.php";
    /**
     * The %d sits inside the path, so the user id becomes a path segment, not a query parameter;
     * the same holds for GET_MYGIFT_SEND_INFO.
     */
    public static String GET_MYGIFT_RECEIVER_INFO = "v2/users/%d/receivedgifts";
    public static String GET_MYGIFT_SEND_INFO = "v2/users/%d/sendedgifts";
    public static String UPLOAD_MEIDA_STATUS = "serv_report_uploadmedia_status.php";
    public static String UPLOAD_PHOTO_URL = "serv_uploadphoto.php";
    public static String SERV_SYSSETUP_URL = "serv_syssetup.php";
    public static String SERV_ACTIVATE_URL = "serv_activate.php";
    /**
     * 获取勋章信息
     */
    public static String GET_MEDAL_INFO_URL = "serv_getusermedals.php";

    /**
     * 时尚界面地拿取礼物的类表
     **/
    public static String GET_SYS_GIFTS_URL = "serv_getsysgifts.php";
    public static String GET_PROPS_LIST = "serv_getprops.php";
    public static String BUY_PROP = "serv_buyprop.php";
    public static String PROP_SORT = "serv_getletterusers.php";
    public static String PROP_USEAGE_DETIAL = "serv_getprop_detail.php";

    public static final String GET_HOBBIES = "serv_getsystags.php";

    /**
     * GetAlbum
     */
    public static String GET_ALBUM_URL = "serv_getalbum.php";
    /**
     * GetPhotoComments
     */
    public static String GET_PHOTO_COMMENTS_URL = "serv_getalbumcomment.php";
    /**
     * AddPhotoComment
     */
    public static String ADD_PHOTO_COMMENT_URL = "serv_commentalbum.php";
    /**
     * Holds the same script as GET_MESSAGE_MANAGE_URL.
     */
    public static String GET_FRIENDS_URL = "serv_getfriends.php";
    public static String GET_SYS_PRODUCTS_URL = "serv_getsysproducts.php";
    /**
     * getRechargeValues
     */
    public static String GET_RECHARGE_VALUES = "serv_getandroid_rechargelist.php";
    /**
     * AndroidRecharge
     */
    public static String RECHARGE_URL = "serv_android_recharge.php";
    /**
     * GetRechargeResult
     */

    public static String GET_RECHARGE_RESULT_URL = "serv_get_androidrecharge_result.php";
    public static String GET_SMS_LIST = "serv_smspay_products.php";
    public static String GET_PRODUCTS_INFO = "v2/ypay/products/newAndroid";
    public static String RECHARGE_DIALOG_STATE = "v2/yrooms/sales/buy";
    public static String NEW_H5_PAY = "v2/ypay/order";
    public static String WEIXIN_PAY = "v2/mlpay/weixin/app/channel";
    public static final String LKL_H5_PAY = "v2/ypay/order/lakala";
    public static final String LKL_IS_LKL = "v2/ypay/islakalarecharge";

    public static String REGINSTER_GETCODE = "serv_getcode.php";
    public static String REGINSTER_MOBILE = "serv_reg_mobile.php";
    public static String BINDING_MOBILE_URL = "serv_bindmobile.php";
    /**
     * The only absolute address in the class, with its scheme and host included. It must be used
     * as written, not appended to a base like the relative entries.
     */
    public static final String GET_DIAGNOSE_URL = "https://pics.liveapp.example/test.json";
    public static final String REMARK_NAME = "/v2/users/remark/name";

    public static final String UPDATE_DEVICDIID_ALI = "v2/devices/ali";

    public static final String UPDATE_DEVICDID_SHUMEI = "v2/devices/shumei";
    public static final String UPLOAD_DIAGNOSE_URL = "v2/sys/uploadErrorLog";

    /**
     * login interface
     */
    public static String LOGIN_URL = "serv_login.php";
    public static String LOGIN_VISITOR_URL = "serv_reg_visitor.php";
    public static String REGINSTER_LOGINMOBILE = "serv_loginmobile.php";
    /**
     * 获取热点直播间
     */
    public static String GET_HOT_SHOW = "serv_gethot.php";
    /**
     * 获取用户通知列表
     **/
    public static String GET_NOTIFICATION_URL = "serv_getnotif.php";
    /**
     * 获取附近的人
     **/
    public static String GET_NEARBY_USERS_URL = "serv_getnearby.php";
    /**
     * 检测该用户名是否可用
     **/
    public static String CHECK_ONLY_URL = "serv_verifyaccount.php";
    /**
     * 获取排行榜
     **/
    public static String GET_RANKING_LIST_BOARD_URL = "v2/homepage/ranks/rankInfo";
    /**
     * 获取排行榜单项排行榜
     **/
    public static String GET_RANKING_LIST_BOARDS = "v2/homepage/ranks/rankDef";
    public static String GET_TYPE_RANK_URL = "serv_getrankdetail.php";
    /**
     * 校验验证码
     **/
    public static String CHECK_PIN_URL = "serv_check_code.php";
    public static final String GET_JAVA_CHECK_CODE = "v2/code/check/result";
    /**
     * 编辑用户资料
     **/
    public static String UPDATE_PROFILE_URL = "serv_updateprofile.php";
    /**
     * 获取用户资料接口
     **/
    public static String GET_PROFILE_INFO_URL = "serv_getprofile_info.php";
    /**
     * Takes one integer id through %d. It shares a purpose name with GET_PROFILE_INFO_URL but
     * addresses a v2 route instead of the script.
     */
    public static String GET_PROFILE_INFO_URL_JAVA = "/v2/users/%d/app/baseinfo";

    public static String GET_FAMILY_DETIAL = "serv_getfamilyinfo.php";
    public static String CHECK_FAMILY = "serv_checkmyfamily.php";
    public static String SEARCH_FAMILY = "serv_searchfamily.php";
    public static String JOIN_FAMILY = "serv_joinfamily.php";
    /**
     * Holds the same script as GET_ACITVITY_COMMENT_URL, and PUBLISH_FAMILY_DISCUSS uses the same
     * serv_commentact.php as ACTIVITY_COMMENT_URL. Family discussion and activity comments
     * therefore reach the same endpoints.
     */
    public static String GET_FAMILY_DISCUSS = "serv_getactcomment.php";
    public static String CUMP_FAMILY = "serv_editfamily.php";
    public static String GET_FAMILY_BOARD = "serv_getfamilyboard.php";
    public static String PUBLISH_FAMILY_DISCUSS = "serv_commentact.php";
    public static String GET_FAMILY_MESSAGE = "serv_getfamilyapplyinfo.php";//家族申请信息
    public static String GET_FAMILY_MEMBER = "serv_getfamilymembers.php";
    public static String MANAGE_FAMILY_MEMBER = "serv_managefamilymembers.php";
    public static String GET_FAMILY_POSTERS = "serv_getfamilyposters.php";
    public static String DELETE_FAMILY_MESSAGE = "serv_deletefamilyapplyinfo.php";
    public static String GET_PRIVATE_CALL_RECORDS = "serv_ppcall_userlist.php";
    public static String GET_PRIVATE_CALL_DETIAL = "serv_ppcall_userdetail.php";
    public static String PRIVATE_CALL_CONNECTION = "serv_ppcall.php"; //私聊接通
    public static String CHECK_PRIVATE_CALL = "serv_check_ppcall.php"; //私聊检测
    public static String CHANGE_PRIVATE_CALL_DETIAL = "serv_ppcall_usersetup.php"; //私聊开关
    /**
     * 活动列表
     */
    public static String GET_ACTIVITYLIST_URL = "serv_getactivities.php";
    /**
     * 活动详情
     */
    public static String GET_ACTIVITY_DETAIL_URL = "serv_getactdetail.php";
    /**
     * 报名活动
     */
    public static String APPLY_ACTIVITY_URL = "serv_applyact.php";
    /**
     * 发表活动评论
     */
    public static String ACTIVITY_COMMENT_URL = "serv_commentact.php";
    public static String SERV_ACTIVITY_DISCUSS_COMMENT_URL = "serv_commenthall.php";
    public static String SERV_GET_ACTIVITY_DISSCUSS_COMMENTS_URL = "serv_gethallactcomment.php";

    /**
     * 修改个人声明
     */
    public static String CHANGE_DECLARATION_URL = "serv_updateactintro.php";
    /**
     * 分享成功回调
     */
    public static String SHARE_CALLBACK = "serv_completetask.php";
    /**
     * Reuses the INTERACT_URL script.
     */
    public static String SHARE_CALLBACK_AFFINITY = "serv_interact.php";

    /**
     * 活动评论列表
     */
    public static String GET_ACITVITY_COMMENT_URL = "serv_getactcomment.php";
    /**
     * 活动投票者列表
     */
    public static String GET_ACITIVITY_VOTERS = "serv_getactvoters.php";

    /**
     * 活动中的用户信息
     */
    public static String GET_ACTIVITY_USER_INFO = "serv_getactuserinfo.php";

    /**
     * Holds the same script as REGINSTER_GETCODE.
     */
    public static String GET_IDENTIFYING_URL = "serv_getcode.php";

    /**
     * 密码修改接口
     */
    public static String RAPID_EDIT_PWD_URL = "serv_edit_password.php";

    public static String RAPID_LOGIN_URL = "serv_rapidlogin.php";

    /**** TASK 模块*/
    /**
     * 获取网格任务状态与领取状态
     **/
    public static String GET_GRID_REWARD = "serv_gethalltaskext.php";
    public static String NEWUSER_GET_GIFT_PACKAGE = "serv_get_giftpackages.php";
    public static String GET_GAME_INFO = "serv_recommend_game.php";
    public static String GET_GAME_TICKET_URL = "v2/users/%d/coupons";

    public static String GET_COMMENT_LIST_URL = "serv_user_comment_lists.php";
    public static String DELETE_COMMENT_BY_ID = "serv_delete_usercomment.php";
    public static String GET_MY_PRETTY_LIST = "v2/prettyno/my";

    // 获取房间粉丝贡献榜列表
    public static String GET_ROOM_FANS_CONTRIBUTION = "v2/yrooms/%d/hiddenrank";
    public static String UPDATE_AVATAR = "v2/image/uploadAvatar/%d";
    public static String UPDATE_COVER = "v2/image/uploadCover/%d";
    // 获取 靓号列表信息
    public static String GET_BEAUTI_NUM = "v2/prettyno";

    // 购买靓号
    public static String BUY_BEAUTI_NUM = "v2/prettyno/buyprettyno";

    // 获取 靓号使用列表信息
    public static String PRETTY_USE_LIST = "v2/prettyno/useno";

    // 获取 靓号退订列表信息
    public static String PRETTY_QUIT_LIST = "v2/prettyno/cancelno";

    // 获取 个人关注或者粉丝
    public static String GET_FOLLOWORFANS_URL = "v2/users/followswithtop/%d";

    // 检测靓号使用状态
    public static String PRETTY_CHECK_STATE = "v2/prettyno/my/ind";
    // 发送聊天图片
    public static String CHAT_SEND_PHOTO = "v2/image/uploadMsgPic/%d";
    // 私信限制状态
    public static String GET_CHAT_LIMIT_STATE = "v2/users/privateMessage/%d/status";
    /**
     * Has the same single %d slot as GET_CHAT_LIMIT_STATE; the two differ only in the final path
     * segment.
     */
    public static String SET_CHAT_LIMIT_STATE = "v2/users/privateMessage/%d/block";

    // 上传至封条和删除封条
    public static String PUT_SILENTE = "v2/yrooms/%d";

    // 根据uid获取封条菜单值
    public static String GET_SILENTE_ATTACK_VALUE = "v2/yrooms/%d/attack";

    /**
     * Uses %s, not %d, so the room argument may be a String or a number; %s formats any object
     * through its text form. A null argument puts the literal text null into the path.
     */
    public static final String GET_DANMU_NUM = "v2/yrooms/%s/flyscreen";
    // 与好友修改关系
    public static String CHANGE_DANCER_RELATION = "serv_dp_update_relation.php";

    // 蜜友请求
    public static final String SEND_PRIVILEGE_REQUEST = "serv_interact_shall.php";
    // 蜜友请求返回
    public static final String HANDLE_DP_REQUEST = "serv_dp_reply_request.php";
    // 获取我的蜜友
    public static final String GET_DANCER_PARTNER = "serv_dp_mine_get.php";

    public static String ROOM_BANNED = "v2/yrooms/%d/silentall";
    public static String CHAT_SEND_VIDEO = "v2/image/uploadMsgVideo";
    public static String CHAT_UPLOAD_USER_INFO = "v2/users/extendibleFunction/SAVE_USER_INFO";
    public static String GET_USERHIDERSTATE = "v2/users/%d/anonymous";
    public static String GET_VERSION_UPDATE_STATE = "v2/homepage/versionInfo";
    public static String GET_POSTERLIST_URL = "v2/yrooms/posters";
    public static String GET_STOP_LIVE_INFO_MASTER = "serv_update_livestatus.php";
    public static String DEL_MYVIDEO_URL = "v2/rooms/replay/band";
    /**
     * Takes two %s arguments in path order: the first follows redpacket and the second follows
     * packetgames.
     */
    public static final String CLOSE_REDPACKET = "v2/ygames/redpacket/%s/packetgames/%s/close";//关闭红包
    public static final String IS_WHITE_USER = "/v2/homepage/isGovernmentWhiteUser";//是否白名单用户
    public static final String JUVENILE_MODE_CHANGE_PASSWORD = "v2/users/usersupervisions/changePassword";//未成年模式更改密码
    public static final String JUVENILE_MODE_AUTHENTICATE_PASSWORD = "v2/users/usersupervisions/authentation";//未成年模式认证密码
    public static final String JUVENILE_MODE_TO_CLOSE = "v2/users/usersupervisions/cancelSupervision";//未成年模式关闭
    public static final String JUVENILE_MODE_TO_OPEN = "v2/users/usersupervisions/supervise";//未成年模式开启
    public static final String GIFT_DETAIL = "/v2/yrooms/this/show/gift/detail";//本场礼物详情
    public static final String ACCEPT_LINK = "/v2/ygames/cm/%d/accept/%d";//同意
    public static final String GET_PK = "/v2/ygames/pk/%d";
    public static final String GET_PK_ANCHOR_INFO = "/v2/ygames/pk/%d/anchorInfo";
    public static final String GET_PK_AR_PUNISHMENT = "v2/ygames/%d/punishGift/%d";
    public static final String GET_PK_INFO = "games/pkgame/room/%s/status";
    public static final String GET_ROOMID = "/v2/ygames/anchor/info";
    public static final String GET_PK_RECORD = "/v2/ygames/pk/%d/pkhistory/%d";//主播pk历史记录
    public static final String GET_RANDOM_PK_RECORD = "/v2/ygames/pk/%d/pkhistory";//游客pk历史记录
    public static final String GET_PK_DETAIL = "/v2/ygames/pk/%d/detailAndCm";//房间pk状态
    public static final String GET_PKLIST = "v2/ygames/pkrank";//pk排行
    public static final String CANCEL_PK_INVITE = "/v2/ygames/pk/cancel";//用户主动取消pk
    public static final String SELF_CANCEL_PK_INVITE = "/v2/ygames/pk/cancel/autosearch";//自动退出pk
    public static final String REFUSE_PK_INVITE = "/v2/ygames/pk/anchorquit";//主播取消pk相关信息
    public static final String ACCEPT_PK_INVITE = "/v2/ygames/pk/accept";
    public static final String GET_PK_INVITE_LIST = "/v2/ygames/pk/%d/pks/cm";//观众选择主播列表
    public static final String CREATE_PK = "/v2/ygames/pk/create";//主播创建pk
    public static final String START_OR_CANCEL_LINK = "/v2/ygames/pk/operateCmBeforePk";//pk前开始或者取消连麦
    public static final String CREATE_LINK = "/v2/ygames/cm/%d/create/coomic/%d";//发起连接
    public static final String CANCEL_LINK = "/v2/ygames/cm/cancel/%d";//取消连接
    public static final String GET_LINK = "/v2/ygames/cm/info/%d";//获取连接信息
    public static String REMOVE_ACCOUNT_GET_VERIFY_CODE = "v2/users/delete/smsVerify/send";
    /**
     * Uses %s, so an id already held as a String is accepted without conversion; the same holds
     * for REMOVE_ACCOUNT_DELETE.
     */
    public static String REMOVE_ACCOUNT_GET_ASSETS = "v2/users/delete/%s/userWealth";
    public static String REMOVE_ACCOUNT_DELETE = "v2/users/delete/%s/delete";
    public static final String MVP_EVALUATION = "/v2/ygames/score";//返回主播评价列表
    public static final String ROOM_BANNED_STATUS = "/v2/ygames/banned/room/%d/info";
    public static String ALI_PAY = "v2/mlpay/alipay/app/channel";
    public static final String ROOM_GIFT_CONSUMPTION_AMOUNT = "/v2/yrooms/%d/rvg/money";

    // 获取本场贡献
    public static final String SHOW_CONTRIBUTE = "/v2/yrooms/this/show/contribute";
    public static final String COMMIT_AWARD = "serv_rewardhalltaskext.php";
    public static final String CONVERT_COIN = "serv_exchangediamond.php";
    /**
     * These .do routes under coreservice/, like the armyservice11/ entries below, form a third
     * scheme beside the .php scripts and v2 paths.
     */
    public static final String USERPOINTSONG = "coreservice/custAnchorSong/song/custPointSong.do";
    public static final String GETSONGLISTBYROOMID = "coreservice/adminAnchorSong/song/getSongListByRoomid.do";
    public static final String GET_CUSTPOINTSONG_LIST = "coreservice/custAnchorSong/song/custPointSongsList.do";

    public static final String SEND_PUSH_ROOMS_INFO = "v2/rooms";
    /**
     * Already carries a query string with pushStatus fixed to true, so any further parameter must
     * be appended with '&', not '?'.
     */
    public static final String SEND_PUSH_STATUS = "v2/rooms/%s/pushStatus?pushStatus=true";

    public static final String GUESS_YOU_LIKE = "v2/homepage/guessyoulike";
    public static final String UPDATE_SWITCH = "v2/devices/channel/%s";
    public static final String ANCHOR_SPEECH_RATE = "/v2/yrooms/show/info";
    public static final String SEND_SWITCH_INFO = "v2/rooms/switchToHorizontal";
    public static final String TASK_GET_ARMY_PROTECT_LIST = "armyservice11/custarmygrouprank/anchormember/page";

    //获取用户勋章
    public static final String GET_USER_MEDAL = "v2/medalservice/medals/%s";
    public static final String GET_CURRENT_GUARD = "v2/users/achievement/%d";

    public static final String SEARCH_ROOM = "v2/homepage/searchroom";
    public static final String SEND_SHARE_INFO = "v2/share/shareResult";
    public static final String GET_SHARE_CONTENT = "serv_get_sharedetail.php";
    public static final String GET_SHARE_DEFINE = "v2/share/multisetting";
    public static final String POST_ROOM_GAME_OF_PASS = "v2/users/pcoftoken";
    public static final String GET_ROOM_GAME_OF_PASS = "v2/users/pcoftoken/%d";
    public static final String GET_USERS_SETTING = "v2/users/setting";
    public static final String POST_SEND_GIFT = "v2/yrooms/%d/sendGift";
    public static final String GET_BASEINFO = "v2/users/baseInfo";
    public static final String GET_USERHOSTORY_ROOMLIST = "v2/rooms/roomViewHistory/viewHistory";
    public static final String GIFT_NOTICE = "serv_rcvgift_shall.php";
    public static final String PRE_ENTER_ROOM = "v2/yrooms/%d/initialRooms";
    public static final String GET_NEXT_ROOM_INFO = "/v2/homepage/scrollUpRecommendRoom";
    public static final String GET_ROOMMEMBER = "v2/rooms/%d/members/users";
    public static final String GET_NOTIF_MEDIUM = "serv_get_notif_medium.php";
    public static final String GET_SPECIALNEWS = "serv_get_specialnews.php";
    public static final String GET_TODAY_LUCK = "serv_fatetoday_get.php";
    public static String UPDATE_PHOTO = "v2/image/uploadPhoto/%d";
    public static final String GET_STORE_PROP = "v2/mall/%s";
    public static final String GET_TASK_AWARD = "serv_rewardhalltask.php";
    public static final String GET_TASK_LIST = "serv_gethalltask_detail.php";
    public static final String BEAUTY_UPLOAD_PROP_INFO = "v2/yrooms/%s/arAnimation";
    public static final String BEAUTY_UPLOAD_PARAS = "v2/yrooms/%s/anchorBeautyParam";
    public static final String GET_HISTORY_RECORD = "v2/homepage/viewHistorygroupbydate";
    public static final String DELETE_HISTORY_RECORD = "v2/homepage/viewHistory/del";

    // 资源配置
    public static final String GET_RS_DATA = "v2/resource/%s";
    public static final String GET_RS_DATA_VERSION = "v2/resource/version";
    public static final String GET_PC_RS_DATA = "v2/pcsuiteservice/resource/%s";
    public static final String GET_PC_RS_DATA_VERSION = "v2/pcsuiteservice/resource/version";

    /*user article*/
    public static final String GET_SOBOT_SERVICE_CENTER = "v2/users/customerUser?status=%d";
    /**
     * Here and in GET_SOBOT_SERVICE_CENTER the %d sits inside the query string, so the formatted
     * result already contains '?'.
     */
    public static final String GET_SERVICE_CENTER = "v2/users/customerServiceInfo?uid=%d";

    /*show*/
    public static final String SHOW_ENTER_ROOM = "serv_enterroom_shall.php";
    public static final String SEND_SHOW_GIFT = "serv_givegift_shall.php";
    public static final String GET_SHOW_PROP = "serv_getprop_shall.php";
    public static final String GET_SHOW_ROOMLIST = "serv_get_shalllist.php";
    /**
     * Holds the same script as GET_SHOW_PROP.
     */
    public static final String GET_PROP_SHALL = "serv_getprop_shall.php";
    public static final String GET_SHOW_NOTIFY = "serv_getnotif_shall.php";
    public static final String GET_OPEN_FIRE_PASSWORD = "/v2/openfire/admin/token/%d";


    /**
     * Ends with '/', so whatever is appended to it needs no leading separator.
     */
    public static final String GET_ARMYLIST = "armyservice11/custarmygrouprank/weekrank/";
    public static final String CREATE_ARMY = "armyservice11/armygroupinfo/saveCustArmyGroupInfo.do";
    public static final String GET_MEMBERS = "serv_getvisiters_shall.php";
    public static final String GIFT_TRACK_STATE = "/v2/yrooms/setGiftTrackDisable";
    /**
     * Uses explicit argument indexes %1$d and %2$d, which bind each slot to a fixed position in
     * the argument list even if the text is rearranged. Both arguments must be integers.
     */
    public static final String GET_VIEWERLIST = "v2/yrooms/%1$d/visitors/%2$d";
    public static final String GET_ARMYGROUPLIST = "armyservice11/armygroupinfo/getarmygrouplist.do";
    public static final String GET_ARMYGROUPREWARD = "armyservice11/custarmygroupreward/custarmygrouprewardlist.do";
    public static final String GET_ARMYGROUPREWARDSEND = "armyservice11/custarmygroupreward/updatecustarmyrewardsentgift.do";


    public static final String GET_ARMY_QUITARMY = "armyservice11/armygroupinfo/exitarmygroup.do";
    public static final String GET_JOINTEAM = "armyservice11/custarmygroupmemberapply/savearmygroupmemberapply.do";
    public static final String GET_ARMY_DISMISSARMY = "armyservice11/armygroupinfo/updatearmygroupstatus.do";
    public static final String GET_ARMYGROUPJOIN = "armyservice11/armygroupinfo/getarmygroupjoin.do";
    public static final String GET_ARMYAPPROVELIST = "armyservice11/custarmygroupmemberapply/armyGroupMemberApply.do";
    public static final String GET_SEARCHARMYLIST = "armyservice11/armygroupinfo/searcharmygroup.do";
    public static final String GET_UPDATE_SHOW_BADGE = "armyservice11/armygroupinfo/updateisShowBadge.do";
    public static final String GET_ANCHOR_STATUS = "v2/yrooms/%s/pk/status";
    public static final String GET_ARMY_SIGN = "armyservice11/armygroupinfo/saveCustArmyGroupSignIn.do";
    public static final String GET_ARMY_JOIN_TEAMGROUP = "armyservice11/armygroupmemberinfo/getArmyGroupMemberInfo.do";
    public static final String GET_ARMY_LIST_BASIC_INFO = "armyservice11/armygroupmemberinfo/baseinfo";
    public static final String GET_ARMY_CONTRIBUTION = "armyservice11/custarmygrouprank/memberrank";
    public static final String GET_ARMY_CONTRIBUTION_TOP = "armyservice11/custarmygrouprank/memberrank/top";
    public static final String GET_ARMYGROUPMEBERLIST = "armyservice11/armygroupmemberinfo/getArmyGroupMeberList.do";
    public static final String GET_UPDATEARMYMEMBER = "armyservice11/armygroupmemberinfo/updatearmygroupmemberarmyrole.do";
    public static final String SET_ARMYINFO = "armyservice11/armygroupinfo/updatearmygroupname.do";
    public static final String SET_ARMY_ANNOUNCEMENT = "armyservice11/armygroupinfo/updateCustArmyGroupInfoAnnouncement.do";
    public static final String SET_ARMYAPPROVE = "armyservice11/custarmygroupmemberapply/updatearmygroupmemberapplystatus.do";
    public static final String CREATE_ARMY_MONEY = "armyservice11/armygroupinfo/config";
    public static final String GET_REDPACKET_SET = "v2/ygames/redpacket/setting";
    public static final String SEND_REDPACKET = "v2/ygames/redpacket/%s/packetgames";
    public static final String OPEN_REDPACKET = "v2/ygames/redpacket/%s/packetgames/%s";
    public static final String GET_SONG = "v2/song/%s";
    public static final String SEARCH_SONG = "v2/song/search";
    public static final String GET_CHAT_GIFT_INFO = "serv_getgift_detail.php";//获取礼物相关属性
    public static final String SEND_CHAT_GIFT = "serv_sendgiftwithoutroom.php";
    public static final String GET_Gift_AND_EMOJI_MODEL = "serv_getconfig.php";//获取全局礼物模型和表情包的版本号接口
    public static final String GAME_BOX_BUBBLE_CLICK = "v2/yrooms/%d/bubble/click";//互动游戏气泡点击
    public static final String GET_TOP = "v2/users/top/%d"; //获取积分排行榜
    public static final String GET_MISTAKEQQTENCENTORDER = "coreservice/system/payment/saveOrder.do";//手q补单
    public static final String GET_TENCENTORDER = "coreservice/system/qqPayment/saveOrder.do";//生成订单
    public static final String GET_TENCENT_DEDUCT = "coreservice/system/qqPayment/deduct.do";//扣款

    /**
     * Two %d slots: the first fills the banner path segment and the second the roomId query value,
     * so the argument order must match.
     */
    public static final String GET_GIFT_BANNER_TEMPLATE_MSG = "v2/yrooms/banner/%d?roomId=%d";//获取屏幕上方横幅
    public static final String GET_AFFINITY_ANNOUNCEMENT = "v2/closenessservices/users/%s/closeness";
    /**
     * Takes two %s arguments in path order, one more than GET_AFFINITY_ANNOUNCEMENT, which stops
     * after closeness.
     */
    public static final String GET_AFFINITY = "v2/closenessservices/users/%s/closeness/%s";
    public static final String GET_AFFINITY_RULES = "v2/closenessservices/rules";//返回我的亲密度规则
    public static final String GET_INTEGRAL_WALL = "serv_getadlist.php";
    public static final String GET_MASTER_HISTORY_MESSAGES = "serv_getoldmsg_shall.php";
    public static final String GET_JAVA_HALL_ROOM = "v2/homepage/rooms/%s";
    public static final String GET_JAVA_HALL_ROOM_MORE = "v2/homepage/themerooms/%s";
    public static final String GET_JAVAROOMTAG = "v2/homepage/alltags";
    public static final String AUCTION = "serv_auctiongift.php";
    public static final String GET_AUCTION_INFO = "serv_getauctiongift.php";
    public static final String GET_GLORY_LIST = "serv_get_auctionlist.php";
    /**
     * Not final, and still a template: the caller fills %d with an id and, for the category
     * variant below, also a %s segment.
     */
    public static String GET_FANS_CONTRIBUTION = "v2/users/%d/rankinfo";
    public static String GET_FANS_CATEGORY_CONTRIBUTION = "v2/users/%d/fansrank/%s";


    /**
     * Resolves the channel string once and caches it in channelId. The default, temp, is a fixed
     * six-character prefix, then the version name with its dots removed, then a fixed
     * six-character suffix. A packaged channel is decoded from Base64 and kept only if, with its
     * last six characters cut off, it equals temp cut the same way; otherwise temp is used.
     * Example: versionName "5.3.1" gives temp "s40202531999900". A decoded "s40202531000123" keeps
     * "s40202531" and is accepted, while "s40202530000123" is rejected in favour of temp.
     */
    public static String getChannelId(Context context) {
        // Computed on every call, even when channelId is already cached, because it comes before
        // the cache check. replaceAll takes a regex, and "[.]" matches only a literal dot; a bare
        // "." would match every character and leave only the prefix and suffix.
        String temp = "s40202" + Utils.getPackageInfo(context).versionName.replaceAll("[.]", "") + "999900";
        // TextUtils.isEmpty treats null and "" alike, so the first call enters the resolution
        // block, and so does any later call made while the cache is unset.
        if (TextUtils.isEmpty(channelId)) {
            String deString = null;

            String c = Utils.getChannel(context);
            if (!TextUtils.isEmpty(c)) {
                // Flag 0 is Base64.DEFAULT. Input that is not valid Base64 makes decode throw
                // IllegalArgumentException, which is not caught here and leaves channelId as it
                // was. The decoded bytes become a String in the platform default charset.
                deString = new String(Base64.decode(c, 0));
                // A provisional value: every branch below assigns channelId again, so the prefix
                // check decides the final value, not this line.
                channelId = deString;
                DLog.d("channel", c);
                DLog.d("channel", deString);
            }

            // Covers both a missing packaged channel and one that decodes to an empty string;
            // either way the default is used.
            if (TextUtils.isEmpty(deString)) {
                channelId = temp;
            } else if (TextUtils.isEmpty(temp) || deString.length() <= 6 || temp.length() <= 6) {
                channelId = temp;
            } else {
                // 渠道号去掉末6位后与默认渠道号一致才使用
                String s1 = deString.subSequence(0, deString.length() - 6).toString();
                String s2 = temp.subSequence(0, temp.length() - 6).toString();
                // An exact, case-sensitive comparison: a channel built for a different version
                // name fails here, and the default is used instead.
                if (s1.equals(s2)) {
                    channelId = deString;
                } else {
                    channelId = temp;
                }
            }
        }
        // Runs on every call, cached or not, so the log always shows the value actually returned.
        DLog.d("channel", channelId);
        // After the first call that returns, this is never null or empty, because every path
        // through the block assigns either temp or a decoded value longer than six characters.
        return channelId;
    }
}
