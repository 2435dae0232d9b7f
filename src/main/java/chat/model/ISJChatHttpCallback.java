/*
 * Base class whose result hooks all have empty bodies. SJChatModel subclasses it anonymously and
 * overrides only the hook matching its request, so a result delivered through any other hook is
 * silently ignored. Each hook receives the result as an untyped map.
 */
package chat.model;

import java.util.HashMap;

public class ISJChatHttpCallback {
    //获取储存的xmpp账号密码
    public void getXmppPassWord(String recordUserAccount) {
    }

    //修改备注
    public void doRemarkUserFromHttpCallback(HashMap<Object, Object> map) {
    }

    //获取用户基础资料（id avatar nickName）
    public void getUserBaseInfoHttpCallback(HashMap<Object, Object> map) {
    }

    //获取礼物包裹
    public void getPacketFromHttpCallback(HashMap<Object, Object> map) {
    }

    //聊天仓发送礼物
    public void sendChatGiftFromHttpCallback(HashMap<Object, Object> map) {
    }

    /**
     * Result hook for room gift sends, which SJChatModel.sendGift overrides.
     */
    public void sendRoomGiftFromHttpCallback(HashMap<Object, Object> map) {
    }

    //关注
    public void doFollowUserFromHttpCallback(HashMap<Object, Object> map) {

    }

    //是否拉黑用户
    public void doBlockUserFromHttpCallback(HashMap<Object, Object> map) {

    }

    //举报用户
    public void doReportUserFromHttpCallback(HashMap<Object, Object> map) {

    }
}
