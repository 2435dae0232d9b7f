/*
 * Runs an audio live room on a Cocos2dx activity and routes what happens in it. Red packets pass
 * through three lists: a waiting queue, a visible list capped at five, and a list held back while
 * the newest dialog's type is nonzero. Every change redraws the dialogs through showRedPacket.
 * Resource versions are read on a worker thread and compared on the UI thread. EventBus handlers
 * on the main thread pass click, message, juvenile and download events to the room's main view,
 * the chat dialogs and the tracker. They all share the user, room and anchor fields declared
 * below.
 */
package com.alsania.ui.show;

import android.content.Intent;
import chat.db.SJChatDao;
import chat.entity.MessageInfo;
import chat.entity.NotificationNumber;

import com.blankj.utilcode.util.ActivityUtils;
import com.alsania.domain.ContributionData;
import com.alsania.domain.GetRedPacketEnterBean;
import com.alsania.domain.LoginResultInfo;
import com.alsania.event.NewsClickEvent;
import com.alsania.event.NewsHandleEvent;
import com.alsania.manager.PKDialogManager;
import com.alsania.provider.serviceCenter.ServiceCenterUtil;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.show.event.DownloadProgressEvent;
import com.alsania.show.event.DownloadResultEvent;
import com.alsania.show.event.MessageEvent;
import com.alsania.show.fragment.InputFragment;
import com.alsania.show.fragment.YJLiveShowView;
import com.alsania.show.utils.FlyingScreenEffectManager;
import com.alsania.show.utils.SwitchRoomManager;
import com.alsania.show.utils.download.utils.ThreadUtils;
import com.alsania.show.view.ChatMenuViewDialog;
import com.alsania.show.view.ChatViewActivityDialog;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.MessageActivity;
import com.alsania.ui.juvenile.util.JuvenileHallEvent;
import com.alsania.utils.MYConstants;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.PrivateLetterDialogUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Util;
import com.alsania.utils.Utils;
import com.alsania.view.RedPacketGetDialog;
import com.alsania.view.YJStartLiveView;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The public view and manager fields may be null, so each handler checks mShowMainView,
 * yjStartLiveView, mSwitchRoomManager or pkDialogManager before using it.
 */
public class AudioShowActivity extends Cocos2dxActivity {
    /**
     * The logged-in user, whose id feeds tracking, the guard check and chat lookups; it is
     * reloaded from stored login info on CHANGE_ACCOUNT.
     */
    public LoginResultInfo resultInfo;
    public BaseInfoInRoom baseInfo;
    public AnchorBean currentAnchor;
    /**
     * Holds the dialogs now on screen, one per visible packet in the same order; showRedPacket
     * throws them all away and builds them again.
     */
    private List<RedPacketGetDialog> packetViewList = new ArrayList<>();
    /**
     * Packets that have dialogs; after a batch move or a rotation in addRedPacketViewList it never
     * grows past five.
     */
    private ArrayList<GetRedPacketEnterBean> redPacketList_visiable;
    /**
     * Queue of packets waiting for a slot; addRedPacketViewList treats its last element as the
     * newest arrival.
     */
    private ArrayList<GetRedPacketEnterBean> redPacketList_invisiable;
    /**
     * Packets set aside while the last dialog's type is nonzero; closeRedPacketViewList refills
     * from here before it uses the waiting queue.
     */
    private ArrayList<GetRedPacketEnterBean> redPacketList_add;
    private String  bigAvatar;
    private SJChatDao sjChatDao;
    private ChatMenuViewDialog mSJChatMenuViewDialog;
    /**
     * Passed to every packet dialog, compared with the room id of download results, and handed to
     * startPull on an account change.
     */
    private int roomid;
    /**
     * While true, a finished download still updates its box item but does not start the chest box
     * game.
     */
    public boolean isShowPlaneGame = false;
    private SwitchRoomManager mSwitchRoomManager;
    private FlyingScreenEffectManager mFlyingEffectManager;
    public YJLiveShowView mShowMainView;
    public YJStartLiveView yjStartLiveView;
    public InputFragment inputFragment;
    /**
     * True when chat was opened from the notice dialog's tap, false when opened through SHOW_CHAT.
     */
    private boolean chatFromMsgDialog = false;
    /**
     * Shared unread counter; a notice tap that opens chat subtracts that sender's unread messages
     * from it.
     */
    private NotificationNumber notificationNumber = NotificationNumber.getShareNotificationNum();
    /**
     * 是否開啟飛屏的標志位，
     */
    public int isShowFly = 1;

    public PKDialogManager pkDialogManager;

    /**
     * Moves packets from the front of the waiting queue into view. With 7 waiting, 5 are appended
     * to the visible list and 2 stay queued. With 3 waiting, the visible field takes the waiting
     * list itself, which drops whatever it held before, and the queue becomes a fresh empty list.
     */
    public void changeRedPacketViewList() {
        if (redPacketList_invisiable != null && redPacketList_invisiable.size() > 0) {
            if (redPacketList_invisiable.size() > 5) {
                for (int i = 0 ; i < 5 ;i++) {
                    // Reading index 0 and then removing it keeps first-in, first-out order, so the
                    // oldest waiting packets are shown first.
                    redPacketList_visiable.add(redPacketList_invisiable.get(0));
                    redPacketList_invisiable.remove(0);
                }
            } else {
                // The waiting list is reassigned, not copied, so the next line must give the queue
                // a new list; otherwise both fields would share one object.
                redPacketList_visiable = redPacketList_invisiable;
                redPacketList_invisiable = new ArrayList<>();
            }
        }
    }

    /**
     * Takes the last element of redPacketList_invisiable as the new packet, so that list must be
     * non-empty. The newest dialog's type decides whether the packet is shown now or held back. An
     * empty dialog list counts as type 0.
     */
    public void addRedPacketViewList() {
        int changeType;
        if (packetViewList != null && packetViewList.size() > 0) {
            changeType = packetViewList.get(packetViewList.size() - 1).getType();
        } else {
            changeType = 0;
        }
        // Type 0 puts the packet in view and redraws. Any other type parks it in redPacketList_add
        // with no redraw.
        if (changeType == 0) {
            if (redPacketList_visiable != null && redPacketList_visiable.size() > 0) {
                // The new packet is read before the rotation below appends to the same queue; read
                // afterwards, the last element would be the rotated-out packet.
                GetRedPacketEnterBean get = redPacketList_invisiable.get(redPacketList_invisiable.size() - 1);
                // With five visible, the oldest is sent to the back of the queue. Example: visible
                // [A,B,C,D,E] and queue [..,N] become visible [B,C,D,E,N] and queue [..,A].
                if (redPacketList_visiable.size() == 5) {
                    redPacketList_invisiable.add(redPacketList_visiable.get(0));
                    redPacketList_visiable.remove(0);
                }
                redPacketList_visiable.add(get);
                // remove(Object) drops the first element equal to the new packet.
                redPacketList_invisiable.remove(get);
            } else {
                // When nothing is visible, the whole batch logic fills the view instead of this
                // single move.
                changeRedPacketViewList();
            }
            showRedPacket();
        } else {
            GetRedPacketEnterBean addBean = redPacketList_invisiable.get(redPacketList_invisiable.size() - 1);
            redPacketList_add.add(addBean);
            redPacketList_invisiable.remove(addBean);
        }
    }

    /**
     * Removes the last visible packet and fills its slot. A held-back packet is appended at the
     * end first; if there is none, the newest waiting packet is inserted at the front. Needs the
     * visible list non-null, and redraws even when it was empty.
     */
    public void closeRedPacketViewList() {
        if (redPacketList_visiable.size() > 0) {
            GetRedPacketEnterBean close = redPacketList_visiable.get(redPacketList_visiable.size() - 1);
            redPacketList_visiable.remove(close);
            if (redPacketList_add != null && redPacketList_add.size() > 0) {
                GetRedPacketEnterBean add = redPacketList_add.get(redPacketList_add.size() - 1);
                redPacketList_add.remove(add);
                redPacketList_visiable.add(add);
            } else if (redPacketList_invisiable != null && redPacketList_invisiable.size() > 0) {
                GetRedPacketEnterBean invisible = redPacketList_invisiable.get(redPacketList_invisiable.size() - 1);
                redPacketList_invisiable.remove(invisible);
                // Index 0 puts the refill at the start of the visible order, not the end.
                redPacketList_visiable.add(0, invisible);
            }
        }
        // Redraws whether or not anything was removed, so the dialogs always match the lists.
        showRedPacket();
    }

    /**
     * Dismisses every current dialog, then builds one per visible packet. Each gets the visible
     * count and its own index so it can place itself among the others.
     */
    public void showRedPacket() {
        if (packetViewList != null && packetViewList.size() > 0) {
            // Runs backward so removing an element never shifts the indices still to be visited.
            for (int i = packetViewList.size() - 1 ; i > -1 ; i--) {
                RedPacketGetDialog close = packetViewList.get(i);
                close.dismissDialog();
                packetViewList.remove(close);
            }
        }
        if (redPacketList_visiable != null && redPacketList_visiable.size() > 0) {
            for (int i = 0 ; i < redPacketList_visiable.size() ; i++) {
                GetRedPacketEnterBean redBag = redPacketList_visiable.get(i);
                boolean isGuard;
                // Guard status is true for any relation other than 0 or 1, or when the viewer is
                // the anchor; relation 2 gives 1 and relation 1 as a plain viewer gives 0.
                // baseInfo, currentAnchor and resultInfo must be set whenever packets are visible.
                if ((baseInfo.getRelation() != 0 && baseInfo.getRelation() != 1) || currentAnchor.getAnchor_uid() == resultInfo.getUserId()) {
                    isGuard = true;
                } else {
                    isGuard = false;
                }
                // The user id here comes from stored login info, not from the resultInfo field.
                RedPacketGetDialog packetGetDialog = new RedPacketGetDialog(this, SharePrenceUtil.getLonginInfo(this).getUserId(),
                        redBag.getSendNickName(), redBag.getSendAvatar(), roomid, redBag.getGameId(), redBag.getSendUid(), redPacketList_visiable.size(), i, isGuard ? 1 : 0);
                packetViewList.add(packetGetDialog);
            }
        }
    }

    /**
     * Only reports the current isShowFly value and notifies the fly-screen manager; it never
     * changes the flag itself.
     */
    public void manageFly() {
        Utils.showToast(getApplicationContext(), (isShowFly == 1) ? "打开飞屏" : "关闭飞屏");
        if (mFlyingEffectManager != null) {
            mFlyingEffectManager.onFlyScreenStateChanged();
        }
    }
    /**
     * If the resource map has no data lists yet, it refreshes and reads the version on a new
     * thread, then posts the comparison to the UI thread. If it has them, it compares at once with
     * the cached version.
     */
    public void getRsVersion() {
        DefaultResourceProvider provider = ResourceManager.getProvider();
        if (provider.getResourceMap().getDataLists() == null) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    provider.refreshAndgetVersion();
                    final long currentVersion = provider.getResourceMap().getVersion();
                    ThreadUtils.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            refreshRsVersion(currentVersion);
                        }
                    });
                }
            }).start();
        } else {
            refreshRsVersion(provider.getResourceMap().getVersion());
        }

    }

    /**
     * Asks the provider for the latest version. -1 stops here, and an equal version needs no
     * fetch. Local 12 with remote 15 calls getRsData(15, 12); local 20 with remote 15 passes 0 as
     * the base because the local number is higher.
     */
    private void refreshRsVersion(final long currentVersion) {
        DefaultResourceProvider provider = ResourceManager.getProvider();
        provider.getRsVersion(new DefaultResourceProvider.GetVersionCallBack() {

            @Override
            public void callBackVersion(int version) {
                if (version == -1) {
                    return;
                }
                if (version != currentVersion) {
                    long versionTemp = currentVersion;
                    if (currentVersion > version) {
                        versionTemp = 0;
                    }
                    // The long base is cast to int, and the completion callback is empty, so
                    // nothing reacts when the data arrives.
                    ResourceManager.getProvider().getRsData(version, (int) versionTemp, new DefaultResourceProvider.GetDataCallBack() {
                        @Override
                        public void callBackData() {
                        }
                    });
                }
            }
        });

    }

    /**
     * Same flow as getRsVersion for the PC resource map, except the refreshed version is written
     * into the map before it is read back.
     */
    public void getPCRsVersion() {
        final DefaultResourceProvider provider = ResourceManager.getProvider();
        if (provider.getPcResourceMap().getDataLists() == null) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Turns the refreshed PC version into a long by string concatenation and
                    // stores it, so the next line reads the value just fetched.
                    provider.getPcResourceMap().setVersion(Long.valueOf(provider.refreshAndgetPCVersion() + ""));
                    final long currentVersion = provider.getPcResourceMap().getVersion();
                    ThreadUtils.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            refreshPCRsVersion(currentVersion);
                        }
                    });
                }
            }).start();
        } else {
            refreshPCRsVersion(provider.getPcResourceMap().getVersion());
        }

    }

    /**
     * Follows the same version rules as refreshRsVersion: -1 is ignored, equal does nothing, and a
     * higher local version sends base 0.
     */
    private void refreshPCRsVersion(final long currentVersion) {
        DefaultResourceProvider provider = ResourceManager.getProvider();
        provider.getPCRsVersion(new DefaultResourceProvider.GetVersionCallBack() {

            @Override
            public void callBackVersion(int version) {
                if (version == -1) {
                	return;
                }
                if (version != currentVersion) {
                	long versionTemp = currentVersion;
                	if (currentVersion > version) {
						versionTemp = 0;
					}
                    ResourceManager.getProvider().getPCRsData(version, (int) versionTemp, new DefaultResourceProvider.GetDataCallBack() {

                        @Override
                        public void callBackData() {

                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on the main thread and does nothing unless this activity is on top, so instances in the
     * background ignore link clicks.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleClickEvent(NewsClickEvent event) {
        if (event == null) {
            return;
        }
        if (!Util.isTopActivity(getClass().getCanonicalName())) {
            return;
        }
        switch (event.getType()) {
            case PULL_UP_POSTER:
                setWebView(event.getUrl());
                break;
            case PULL_UP_GIFT:
                if (mShowMainView != null) {
                    mShowMainView.showGiftDialog("超链接送礼");
                }
                break;
            case PULL_UP_GIFT_NORMAL:
                if (mShowMainView != null) {
                    mShowMainView.dismissContributionDialog();
                    mShowMainView.showGiftDialog("直播间送礼");
                }
                break;
            case REFRESH_CONTRIBUTION:
                if (mShowMainView != null) {
                    // For this type the event object must be a ContributionData, or the cast
                    // throws.
                    ContributionData contributionData = (ContributionData) event.getObj();
                    mShowMainView.updateContribution(contributionData.getTotalContribute(), contributionData.getTotalGift(), contributionData.getShowTime());
                }
                break;
            case REFRESH_CONTRIBUTION_DATA:
                if (mShowMainView != null) {
                    mShowMainView.refreshContribution();
                }
                break;
            case PULL_UP_GIFT_BY_TAB_ID:
                // The tab id arrives in the url field. A non-numeric value prints a stack trace
                // and falls back to tab 0.
                String tabIdStr = event.getUrl();
                int tabId = 0;
                try {
                    tabId = Integer.valueOf(tabIdStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (mShowMainView != null) {
                    mShowMainView.showGiftDialogByCategoryId("超链接送礼", tabId);
                }
                break;
        }
    }
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNews(NewsHandleEvent event) {
        if (event == null) {
            return;
        }
        showH5();
    }
    /**
     * Tracks a room-page private-chat click; touid is added only when it is nonzero.
     */
    private void sendEvent(String action ,int touid) {
        if (touid != 0) {
            Tracker.getInstance().send(EventBuilder.create().setCategory("PrivateChat")
                    .setPage("RoomHome").setAction(action)
                    .setType(EventType.Click).addParam("uid" , resultInfo.getUserId())
                    .addParam("touid" , touid).addParam("roomId" , getRoomId()).build());
        } else {
            Tracker.getInstance().send(EventBuilder.create().setCategory("PrivateChat")
                    .setPage("RoomHome").setAction(action)
                    .setType(EventType.Click).addParam("roomId" , getRoomId()).
                            addParam("uid" , resultInfo.getUserId()).build());
        }
    }

    /**
     * Tracks a navigation click from private chat; status and touid are added only when touid is
     * nonzero.
     */
    private void sendEvent(String action , int touid , boolean status) {
        if (touid != 0) {
            Tracker.getInstance().send(EventBuilder.create().setCategory("Navigation")
                    .setPage("PrivateChat").setAction(action)
                    .setType(EventType.Click).addParam("uid" , resultInfo.getUserId())
                    .addParam("touid" , touid).addParam("status" , status).build());
        } else {
            Tracker.getInstance().send(EventBuilder.create().setCategory("Navigation")
                    .setPage("PrivateChat").setAction(action)
                    .setType(EventType.Click).addParam("uid" , resultInfo.getUserId()).build());
        }
    }
    /**
     * Dispatches message events by type; each case checks the views it touches.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(MessageEvent event) {
        switch (event.getType()) {
            case RECALLED_MESSAGE:
                refreshChatMenuMsg();
                break;
            case SHOW_TOP_CHAT:
                // No top notice appears while inputFragment's isHindbord is true or the chat menu
                // dialog is showing.
                if ((inputFragment != null && inputFragment.isHindbord()) || (mSJChatMenuViewDialog != null && mSJChatMenuViewDialog.isShowing())) {
                    return;
                }
                // The values array is read by position: 0 is the text, 1 the MessageInfo, 2 the
                // customer-service flag. Any other order fails the casts.
                String publicTextData = (String) event.getValues()[0];
                MessageInfo messageInfo = (MessageInfo) event.getValues()[1];
                boolean isCustomerService = (boolean) event.getValues()[2];
                if (isCustomerService) {
                    // A customer-service notice opens the service center when tapped.
                    PrivateLetterDialogUtil.showChatNoticeDialog(messageInfo, publicTextData, resultInfo.getUserId(), view -> {
                        // isFastClick drops repeated taps so one notice does not open chat twice.
                        if (Utils.isFastClick()) {
                            return;
                        }
                        PrivateLetterDialogUtil.hideNoticeDialog();
                        ServiceCenterUtil.getInstance().startSobotRequest(this);
                    });
                } else {
                    PrivateLetterDialogUtil.showChatNoticeDialog(messageInfo, publicTextData, resultInfo.getUserId(), view -> {
                        if (Utils.isFastClick()) {
                            return;
                        }
                        PrivateLetterDialogUtil.hideNoticeDialog();
                        // Opens the chat directly when the stored message state for this user is
                        // true or the sender is marked official "1".
                        if (SharePrenceUtil.getMsgState(resultInfo.getUserId()) || messageInfo.getIsOfficial().equals("1")) {
                            // The sender's unread count is read before the row is updated, so the
                            // subtraction uses the old value. The broadcast then lets badge
                            // listeners refresh.
                            int isReadMsgBefore = sjChatDao.getMessageUserNotReadNum(resultInfo.getUserId(), messageInfo.getFrom());
                            notificationNumber.setChatNum(notificationNumber.getChatNum() - isReadMsgBefore);
                            sjChatDao.updateNotReadMsgNum(1, messageInfo.getFrom(), resultInfo.getUserId());
                            sendBroadcast(new Intent(MYConstants.NOTIFICATION_NUM_BROADCAST_ACTION));
                            showChatView(messageInfo.getFrom(), messageInfo.getNickname(), messageInfo.getAvatar(), messageInfo.getIsOfficial());
                            sendEvent("Room" , messageInfo.getFrom());
                            sendEvent("NavigationUser" , messageInfo.getFrom() , true);
                        } else {
                            // Otherwise it falls back to MessageActivity unless this room is on
                            // top with a view and an anchor, in which case the in-room chat opens
                            // and chatFromMsgDialog is set.
                            if (!Utils.isTopActivity(AudioShowActivity.class.getCanonicalName()) || mShowMainView == null || currentAnchor == null) {
                                startActivity(new Intent(this, MessageActivity.class));
                            } else {
                                chatFromMsgDialog = true;
                                mShowMainView.showChat();
                            }
                            // Passing 0 leaves touid and status out of this tracking event.
                            sendEvent("UserProfile" , 0 , true);
                        }
                    });
                }
                break;
            case SHOW_CHAT:
                if (mShowMainView != null && currentAnchor != null) {
                    chatFromMsgDialog = false;
                    mShowMainView.showChat();
                }
                break;
            case SHOW_SERVICECENTER:
                ServiceCenterUtil.getInstance().startSobotRequest(this);
                break;
            case SHOW_CHAT_MSG:
                // For SHOW_CHAT_MSG the event object must be a MessageInfo.
                MessageInfo object = (MessageInfo) event.getObject();
                showChatView(object.getFrom(), object.getNickname(), object.getAvatar(), object.getIsOfficial());
                break;
            case RESUME_MINIMIZED_GAME:
                if (mShowMainView != null)
                    mShowMainView.resumeMinimizedGame();
                break;
            case FIGHTKING_START:
                if (mShowMainView != null)
                    mShowMainView.initListHeight();
                break;
            case FIGHTKING_END:
                if (mShowMainView != null)
                    mShowMainView.initListHeight();
                break;
            case AUDIO_SHOW_ITEM_BEAUTY_DIALOG_DISMISS:
                if(yjStartLiveView!=null){
                    yjStartLiveView.showLayout();
                }
                break;
            case CHANGE_ACCOUNT:
                // Reloads the user and fly flag, resets the room switcher for the new uid, updates
                // a chat dialog on top, then restarts the pull for the same room and avatar.
                resultInfo = SharePrenceUtil.getLonginInfo(this);
                isShowFly = PreferenceOfLoginInfo.getInstance().getFlyingFlag();
                if(mSwitchRoomManager != null){
                    mSwitchRoomManager.clear();
                    mSwitchRoomManager.resetUid();
                }
                if(ActivityUtils.getTopActivity() instanceof ChatViewActivityDialog){
                    ((ChatViewActivityDialog)ActivityUtils.getTopActivity()).changeAccount(resultInfo.getUserId());
                }
                AudioShowActivityUtil.startPull(this, roomid,bigAvatar);
                break;
            case KICK_OUT:
                // Another device of the same account joined this room, so this one closes and says
                // so.
                finish();
                Utils.showToast("您的另一个设备已进入该直播间");
                break;

            case SHOW_GIFT_DIALOG:
                // Resizes the PK area for the uid the gift dialog targets.
                updatePKFKHeight(event.getToUid());
                break;
            case CANCEL_PK_INVITE:
                if(pkDialogManager != null){
                    pkDialogManager.updatePkDialog();
                }
                break;
        }
    }
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JuvenileHallEvent event) {
        switch (event.getType()) {
            case FINISH_ACTIVITY:
                finish();
                break;

            default:
                break;
        }
    }
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(DownloadProgressEvent event){
        BoxItemBean boxItemBean = retrieveBoxItemBean((String)event.args[0]);
        if ( null != boxItemBean ){
            boxItemBean.progress = (int)event.args[1];
        }

    }
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(DownloadResultEvent event){
        BoxItemBean boxItemBean = retrieveBoxItemBean((String)event.args[0]);
        if ( null != boxItemBean ){
            boolean isSuccess = (boolean) event.args[2];
            if ( isSuccess && !isShowPlaneGame && roomid == (int)event.args[3]) {
                try {
                    // The box name doubles as the game id. If it is not numeric, a stack trace is
                    // printed but the state below is still set.
                    StartChestBoxGame(Integer.parseInt((String)event.args[0]));
                } catch (NumberFormatException e ){
                    e.printStackTrace();
                }
            }
            // 2 = downloaded, 0 = not downloaded
            boxItemBean.downloadState = isSuccess ? 2 : 0;
            // Progress ends at 100 on success and resets to 0 on failure, so a failed box can be
            // downloaded again from scratch.
            boxItemBean.progress = isSuccess ? 100:0;
        }
    }
    /**
     * May return null for an unknown name, which is why both download handlers check the result.
     */
    private BoxItemBean retrieveBoxItemBean(String name){
        return getGameInfo(name);
    }
}
