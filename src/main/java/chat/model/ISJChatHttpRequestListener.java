/*
 * The host app implements this to perform the chat module's HTTP calls. Each request takes an
 * ISJChatHttpCallback and must report through the hook named after it, e.g. doBlockUser through
 * doBlockUserFromHttpCallback. SJChatModel's anonymous callbacks override only that hook, so a
 * result sent through another one never reaches the caller.
 */
package chat.model;

import org.json.JSONArray;

public interface ISJChatHttpRequestListener {
    /**
     * 修改备注
     *
     * @param toUserId 用户id
     * @param remark   备注
     * @param listener
     */
    public void doRemarkUser(int toUserId, String remark, ISJChatHttpCallback listener);

    /**
     * 获取 xmpp 密码
     *
     * @param listener
     */
    public void getXmppPassword(ISJChatHttpCallback listener);

    /**
     * 获取用户base信息
     *
     * @param user_ids
     * @param listener
     */
    public void getUserBaseInfo(JSONArray user_ids, final ISJChatHttpCallback listener);

    /**
     * 获取礼物包裹
     *
     * @param listener
     */
    public void getPacketFromHttp(ISJChatHttpCallback listener);

    /**
     * 聊天仓发送礼物
     *
     * @param userId
     * @param toUserId
     * @param giftId
     * @param num
     * @param checksum
     * @param listener
     */
    public void sendChatGiftFromHttp(int userId, int toUserId, int giftId, int num, String checksum, ISJChatHttpCallback listener);

    /**
     * Sends a gift inside a room. SJChatModel.sendGift expects the result on
     * sendRoomGiftFromHttpCallback and relays it only when its own callback is non-null.
     */
    public void sendRoomGiftFromHttp(int roomId, int userId, int toUserId, int giftId, int num, int groupSend, String ext, ISJChatHttpCallback listener);

    /**
     * Follows the given user. SJChatModel.follow overrides only doFollowUserFromHttpCallback on
     * the callback it passes.
     */
    public void doFollowUser(int followId, ISJChatHttpCallback listener);

    /**
     * 是否拉黑用户
     *
     * @param userId
     * @param type
     * @param listener
     */
    public void doBlockUser(int userId, int type, ISJChatHttpCallback listener);

    /**
     * 举报用户
     *
     * @param userId
     * @param listener
     */
    public void doReportUser(int userId, ISJChatHttpCallback listener);
}
