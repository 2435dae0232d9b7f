/*
 * Declares string constants that name broadcast intent actions for chat events, app foreground and
 * background changes, playback and message edits, plus one storage path. Senders and receivers
 * must use the same constant so that their action strings match exactly.
 */
package chat.utils;

import java.io.File;

/**
 * 消息相关广播
 */
public class SJChatContents {

    /**
     * Paired with ACTION_ENTER_FOREROUND; the two values differ only in their last word, so each
     * needs its own filter entry.
     */
    public static final String ACTION_ENTER_BACKGROUND = "com.alsania.action_enter_background";

    public static final String ACTION_ENTER_FOREROUND = "com.alsania.action_enter_foreground";

    public static final String ACTION_RECEIVE_OPENFIREMSG = "com.alsania.receive_openfiremsg";

    public static final String ACTION_CUSTOM_URL = "com.alsania.custom_url";

    public static final String ACTION_RECEIVE_ROOMMSG_SUCCESS = "com.alsania.receive_openfireroommsg_success";
    /**
     * openfire消息刷新
     */
    public static final String ACTION_OPENFIRE_MSG_REFRESH = "com.alsania.action_openfire_msg_refresh";
    /**
     * openfire连接断开
     */
    public static final String ACTION_OPENFIRE_CONNECT_CLOSE = "com.alsania.action_openfire_connect_close";

    /**
     * openfire消息发送失败
     */
    public static final String ACTION_OPENFIRE_MSG_SEND_FAIL = "com.alsania.action_openfire_msg_sendfail";

    /**
     * openfire消息登录成功消息
     */
    public static final String ACTION_OPENFIRE_LOGIN_SUCCESS = "com.alsania.action_openfire_login_success";

    /**
     * 聊天中间通知消息
     */
    public static final String ACTION_MID_NOTIFICATION = "com.alsania.ui.mid_notification";

    /**
     * 通知标识符
     */
    public static String NOTIFICATION_NUM_BROADCAST_ACTION = "com.alsania.ui.notification_num_action";

    /**
     * Carries the same action string as ACTION_OPENFIRE_MSG_SEND_FAIL, so a receiver filtering on
     * either one gets both broadcasts and cannot tell them apart by action alone.
     */
    public static final String ACTION_OPENFIRE_SERVICE_CENTER_MSG_SEND_FAIL = "com.alsania.action_openfire_msg_sendfail";

    public static final String ACTION_FINISH_LAUNCH = "com.alsania.action_finish_launch";

    /**
     * 发送消息成功
     */
    public static final String ACTION_SEND_MSG_SUCCESS = "com.alsania.send_openfiremsg_success";

    /**
     * Built once, when the class is first loaded, from SJChatUtils.getExtraDir() plus a trailing
     * separator, so a file name can be appended directly.
     */
    public final static String DOWNLOAD_PATH_STRING = SJChatUtils.getExtraDir() + File.separator;

    /**
     * 终止播放
     */
    public final static String ACTION_PAUSE_PLAY = "com.alsania.pause_play";

    /**
     * 关闭暖场动画
     */
    public final static String ACTION_CLOSE_ICE_BREAK = "sjchat_close_ice_break";

    /**
     * 撤回消息
     */
    public final static String ACTION_RECALL_MSG = "sjchat_recall";
    /**
     * 粉丝关注
     */
    public final static String ACTION_FOLLOW = "sjchat_follow";
    /**
     * 修改昵称
     */
    public final static String ACTION_CAHNGE_NICKNAME = "sjchat_change_nickname";
    /**
     * 删除消息
     */
    public final static String ACTION_DELETE_MSG = "sjchat_delete";

}
