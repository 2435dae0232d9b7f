/*
 * Endpoint strings for the chat requests. All but the last are relative paths, while the emoji
 * entry is a full URL to an outside service.
 */
package chat.model;

/**
 * CHAT_SEND_PHOTO contains a %d that uploadPhoto fills with the user id through String.format.
 */
public class SJChatMethodUtils {
    //查询单个用户信息
    public static final String GET_BASEINFO = "/v2/users/baseInfo";
    //聊天仓发送礼物
    public static final String SEND_CHAT_GIFT_URL = "/serv_sendgiftwithoutroom.php";
    //在聊天仓赠送礼物
    public static final String SEND_GIFT_URL = "/serv_givegift_shall.php";
    //获取背包礼物
    public static final String GET_PACKET_GIFT_URL = "/v2/yrooms/bag";
    //修改备注
    public static final String UPDATE_FRIENDSHIP_URL = "/serv_updatefriendship.php";
    //拉黑用户
    public static final String SEND_USER_BLOCK_URL = "/serv_manageblacklist.php";
    //图片上传
    public static final String CHAT_SEND_PHOTO = "/v2/image/uploadMsgPic/%d";
    //视频上传
    public static final String CHAT_SEND_VIDEO = "/v2/image/uploadMsgVideo";
    //关注
    public static final String SEND_PRIVILEGE_REQUEST = "/serv_interact_shall.php";
    //闪萌表情包 (the system property "server", which the tests and the start set to the local stand-in, replaces the origin)
    public static final String GET_SHAN_MENG_EMOJI = System.getProperty("server", "http://api.open.weshineapp.com") + "/1.0/hot";
}
