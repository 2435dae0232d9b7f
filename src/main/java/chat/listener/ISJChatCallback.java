/*
 * Hooks the hosting app implements for the chat module. They gate message and gift or photo sends,
 * open recharge and VIP screens, receive packets and tracking events, and supply the gift lists.
 */
package chat.listener;

import android.content.Context;

import chat.tracker.SJEvent;

import gift.bean.SJChatGiftBean;
import gift.bean.SJChatGiftTplsBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.jivesoftware.smack.packet.Packet;

//拦截请求
public interface ISJChatCallback {
    public boolean onSendMessage(boolean canSendMsg, Object obj, boolean isMustVip);

    public void onRechargeCallback(Context context);

    public void toVipActivity();

    public void ofMsgCallback(Packet packet);

    public ArrayList<SJChatGiftTplsBean> getGiftTpList();

    public HashMap<String, ArrayList<SJChatGiftBean>> getDialogGiftList();

    public void getServiceUidToChat();

    public void callback(SJEvent sjEvent);

    public boolean onSendGiftOrPhotoButtonClick(boolean isRequestGiftList, boolean isRequestPermission);
}
