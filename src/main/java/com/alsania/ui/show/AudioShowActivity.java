/*
 * Hosts an audio live room on top of Cocos2dxActivity and keeps the room, anchor, login and gift
 * state in mostly public fields that other room components read and set directly. Timed UI work
 * runs through several main-thread handlers: one walks a sequence of guide tips on a one-second
 * tick, one hides the VIP popup on screen touches, and a static handler drives the start countdown
 * and system UI hiding. Chat packets from the XMPP listener are re-posted to the UI thread, and a
 * network broadcast receiver raises a disconnect dialog. Every handler first checks
 * mShouldExitActivity, so setting it cuts off all pending delayed work at once.
 */
package com.alsania.ui.show;

import android.animation.PropertyValuesHolder;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import chat.db.SJChatDao;
import chat.entity.NotificationNumber;
import com.blankj.utilcode.util.AppUtils;
import com.media.beauty.BeautyManager;
import com.elbedex.ui.R;
import com.alsania.domain.GetRedPacketEnterBean;
import com.alsania.domain.GiftSeatBean;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.RoomGameType;
import com.alsania.domain.ShowPosterInfo;
import com.alsania.domain.ViewerListInfo;
import com.alsania.manager.PKDialogManager;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.show.fragment.InputFragment;
import com.alsania.show.fragment.JinshanPushFragment;
import com.alsania.show.fragment.RoomPlayerView;
import com.alsania.show.fragment.YJLiveShowLeftView;
import com.alsania.show.fragment.YJLiveShowView;
import com.alsania.show.utils.ARFaceUnityManager;
import com.alsania.show.utils.AnchorGameOfManager;
import com.alsania.show.utils.FlyingScreenEffectManager;
import com.alsania.show.utils.HalfScreenWebViewManager;
import com.alsania.show.utils.RoomH5DialogManager;
import com.alsania.show.utils.SwitchRoomManager;
import com.alsania.show.view.ChatMenuViewDialog;
import com.alsania.show.xmpp.Connector;
import com.alsania.ui.view.SearchSongView;
import com.alsania.utils.DLog;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ChestBoxView;
import com.alsania.view.CustomViewPager;
import com.alsania.view.FullScreenRelativeLayout;
import com.alsania.view.MusicModeView;
import com.alsania.view.MyDialog;
import com.alsania.view.RedPacketCountdownView;
import com.alsania.view.RedPacketGetDialog;
import com.alsania.view.UserProfileManager;
import com.alsania.view.YJStartLiveView;
import com.alsania.view.webview.SJWebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;

import gift.bean.SJChatGiftBean;
import gift.bean.SJChatGiftTplsBean;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONObject;

public class AudioShowActivity extends Cocos2dxActivity {
    private static final String PLAY_TEMPLATE = "playTemplate";

    public static final int ACTION_TIP_OFFS = 3;
    /**
     * 踢出房间
     */
    public static final int ACTION_KICK_OUT = 5;
    /**
     * 禁言
     */
    public static final int ACTION_NO_TALK = 6;

    public static final int ACTION_NO_FLOWER = 32;
    public static final int ACTION_PROMOTE_TO_MANAGER = 7;
    /**
     * 降为场下观众
     */
    public static final int ACTION_DEGRADE_TO_AUDIENCE = 8;
    /**
     * 提醒开播
     */
    public static final int ACTION_OPEN_REMIND = 34;

    public static final int ACTION_CLOSE_REMIND = 35;
    public static final int ACTION_GET_ONLINE_STATUS = 22;
    /**
     * ACTION_SCREEN_TOUCH and ACTION_SCREEN_VIP_HIDE are the codes mYJLiveShowHandler switches on;
     * the other ACTION values are not handled by any handler declared in this class.
     */
    public static final int ACTION_SCREEN_TOUCH = 100;
    public static final int ACTION_SCREEN_VIP_HIDE = 101;
    protected static final int MESSAGE_SHARE_FAIL = 1004;// 分享失败
    protected static final int MESSAGE_SHARE_SUCCEED = 1005;// 分享成功
    protected static final int MESSAGE_SHARE_CANCEL = 1006;// 分享取消
    private static final String ANIM_EFFECT_TYPE_GIFT = "Gift";// 礼物
    private static final String ANIM_EFFECT_TYPE_VEHICLE = "Vehicle";// 载具
    /**
     * Handled by ShowHandler, which calls playCountAnimation() when this code arrives.
     */
    private static final int MESSAGE_START_COUNT = 1001;
    /**
     * Handled by ShowHandler, which calls hideSystemUI() when this code arrives.
     */
    private static final int MESSAGE_HIDE_SYSTEMUI = 1007;
    public AnchorBean currentAnchor;
    public RoomInfo mRoomInfo;
    public BaseInfoInRoom baseInfo;
    public YJStartLiveView yjStartLiveView;
    public LoginResultInfo resultInfo;
    public UserProfileManager mUserProfileManager; // 用户详情管理器
    public YJLiveShowView mShowMainView;
    public int windowWeith;
    public int windowHeight;
    public String crossPlatform;
    public HashMap<String, ArrayList<SJChatGiftBean>> gift_list;
    public ArrayList<SJChatGiftTplsBean> giftTpList;
    public String halfOrFull;
    public boolean landscapeEnabled;
    public MusicModeView musicModeView;
    public PKDialogManager pkDialogManager;
    public int loveType;
    public String mLevelUrl;
    public int shared_type;
    public MyDialog mRoomReplayDialog;
    public InputFragment inputFragment;
    public int wand;// 魔法棒开关
    public boolean mLowerLayerWebViewShown = false;
    public boolean pushOrPull;
    public int grade;
    private CustomViewPager mHorizontalViewPager;
    public boolean mClearScreen;
    private YJLiveShowLeftView mShowLeftView;
    public int loveCount = 0;
    public RoomGameType roomGameType = RoomGameType.NONE;
    ViewerListInfo clickBean;
    String result;
    public boolean isDisplayPlane = false;
    /**
     * Starts true; a screen touch hides the VIP popup only once this has been set false, and both
     * VIP codes set it back to true.
     */
    public boolean isShowPopVipInMobileScreen = true;
    public int vip;
    private RoomPlayerView mRoomPlayerView;
    public int mMinimizedGameCode = -1;
    /**
     * Set when the activity is leaving; each handler in this class tests it first and drops the
     * message, so delayed messages that fire during teardown do not touch views.
     */
    private boolean mShouldExitActivity = false;
    public boolean isDoingLogin = false;
    private boolean isPushDisplayH5 = false;
    private boolean isPullDisplayH5 = false;
    private boolean actiStoped;
    /**
     * Countdown frames in the order they are shown: the 3 image first, then 2, then 1.
     */
    private int[] imageList = new int[]{R.drawable.start_count_3,
            R.drawable.start_count_2, R.drawable.start_count_1};
    private ImageView mStartCountImageView;
    private ImageView iv_promote_manager;
    private ImageView iv_show_pk_web_view_close;
    private Timer mTimer;
    private Timer loveTimer;
    private Timer notificationTimer;
    private int publicMsgSize;
    private MyDialog mPublicMsgSizeDialog;
    private ImageView mPlayerStartBtn; // 视频播放暂停按钮
    private LinearLayout mPlayerPanel; // 视频播放控制面板
    private TextView mPlayerPosition; // 视频播放总时间 当前时间
    private SeekBar mPlayerSeekbar; // 进度条
    private String bigAvatar; // 图片url
    private File file_avatar; // 图片
    private String protocol;
    private String shall_serv_ip;
    private String l_avatar; // 图片url
    private String media_url;
    private String quality;
    private String ofPassword; // 密码
    private int visitor_id; // 用户id
    private int roomid; // 房间id
    private int shall_serv_port;
    private int replay_id;
    private int sw;
    private String mPosterPlayTemplate;
    /**
     * Wrapped by Collections.synchronizedList, so single add, remove and get calls are
     * synchronized, but any iteration over it still needs a manual synchronized block on the list.
     */
    private List<JSONObject> anmiRes = Collections
            .synchronizedList(new ArrayList<JSONObject>());
    private FrameLayout fl_anim_container;
    private FrameLayout fl_stop_content2;
    private FrameLayout jinshan_container;
    private boolean isloading;
    private TextView manage_admin;
    private TextView tv_anchor_id;
    private ShowPacketListener packetListener;
    private int openFireRetryCount = 0;
    private SJChatDao sjChatDao;
    private Connector mConnector = null;
    private IntervalHandler intervalHandler;
    public ArrayList<Integer> shall_list = new ArrayList<Integer>();
    private HandlerThread handlerThread;
    public int isStartRemind = 0;
    private YJStartLiveView.ContactInterface callBack;
    private View liveStartView;
    private ShowNetworkReceiver networkReceiver;
    private boolean chatFromMsgDialog = false;
    private FlyingScreenEffectManager mFlyingEffectManager;
    private FullScreenRelativeLayout mAudioShowRoot;
    private RelativeLayout mFlyingScreenContainer;
    private List<GiftSeatBean> giftSeatList = new ArrayList<>();
    private int mStartCount = 0;
    private NotificationNumber notificationNumber = NotificationNumber.getShareNotificationNum();
    private ShowHandler mShowHandler;
    private List<RedPacketGetDialog> packetViewList = new ArrayList<>();
    private List<RedPacketCountdownView> timeCountViewList = new ArrayList<>();
    private List<TimeCount> timeCountList = new ArrayList<>();
    private ArrayList<GetRedPacketEnterBean> redPacketList_visiable;
    private ArrayList<GetRedPacketEnterBean> redPacketList_invisiable;
    private ArrayList<GetRedPacketEnterBean> redPacketList_add;
    private RelativeLayout.LayoutParams mRedPacketLandscapeParams;
    private RelativeLayout.LayoutParams mRedPacketProtraitParams;
    private ChestBoxView chestBoxView;
    private MyDialog mChestBoxDialog;
    private MyDialog dialogReport;
    private MyDialog mFunctionDialog;
    private MyDialog mLiveStartDialog;
    private MyDialog mRoomGuardDialog;
    private MyDialog recommendDialog;
    private ProgressDialog progressDialog;
    private FragmentManager mFManager;
    private InputMethodManager mIMManager;
    private JinshanPushFragment mJinshanPushFragment;
    private HalfScreenWebViewManager mHalfScreenWebViewManager;
    private AnchorGameOfManager gameOfManager;
    private ChatMenuViewDialog mSJChatMenuViewDialog;
    private SearchSongView view_search_song;
    private SJWebView wv_show_pk;
    private boolean hasPKWebViewLoaded;
    private RelativeLayout rl_chest_box_click;
    private RelativeLayout rl_click_here_send_gift;
    private RelativeLayout rl_fensi_zhouxing;
    private RelativeLayout rl_follow_me_click;
    private RelativeLayout rl_gift_box;
    private RelativeLayout rl_home_red_packet;
    private View rl_input;
    private RelativeLayout rl_like_me_share;
    private RelativeLayout rl_music_mode;
    private RelativeLayout rl_music_mode_Parent;
    private RelativeLayout rl_room_play_help;
    private RelativeLayout rl_room_play_help_alpha;
    private RelativeLayout rl_show_pk_web_view;
    private RelativeLayout rl_show_pk_web_view_cover;
    public int isShowPoster = 1;
    public int isShowFly = 1;
    /**
     * Message code that the guide handler posts to itself once per second; it is a per-instance
     * field rather than a constant.
     */
    public int PIN_COUNTING = 1;
    /**
     * Seconds left before the guide moves to its next tip; reset to 3 at each step.
     */
    public int mPinCounting = 3;
    /**
     * Current guide step, 1 to 5; each step hides one tip view and shows the next.
     */
    public int guideTag = 1;
    public List<BoxItemBean> boxList = new ArrayList<>();
    public List<BoxItemBean> gameBoxList = new ArrayList<>();
    private boolean hostGmInit = true;

    private ArrayList<Integer> boxIdList = new ArrayList<Integer>();
    private boolean isAnchorGamePlayIng = false;
    private boolean isChatViewShowed = false;
    private String textArray = "textArrayLabel";
    private String picArray = "picArray";
    private boolean isStopVap = false;
    private String anchorRemarkName = "";
    private int anchorGender = 0;
    private int consumptionCoinAmount = 0;
    private RoomH5DialogManager roomH5DialogManager;
    private SwitchRoomManager mSwitchRoomManager;
    /**
     * Guide tips chain: each PIN_COUNTING message either re-posts itself after one second or, when
     * the counter reaches zero, advances guideTag. Trace from mPinCounting = 3: ticks at 3, 2 and
     * 1 re-post and decrement, the tick at 0 runs step 1. The step resets the counter to 3 and
     * then the shared decrement leaves it at 2, so every later step comes three ticks after the
     * previous one.
     */
    public Handler mGuideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (AudioShowActivity.this == null || mShouldExitActivity) {
                DLog.d("AudioShowActivity", "mGuideHandler->mShouldExitActivity=true");
                return;
            }
            try {
                // Other message codes fall through and do nothing.
                if (msg.what == PIN_COUNTING) {
                    if (mPinCounting > 0) {
                        // Keeps the one-second chain alive while counting down; nothing else
                        // re-posts this message.
                        sendEmptyMessageDelayed(PIN_COUNTING, 1000);
                    } else {
                        // Steps 1 to 3 each swap the visible tip view and continue the chain; step
                        // 4 either continues to step 5 or ends the guide, depending on the app
                        // version name.
                        switch (guideTag) {
                            case 1:
                                rl_chest_box_click.setVisibility(View.GONE);
                                rl_click_here_send_gift.setVisibility(View.VISIBLE);
                                mPinCounting = 3;
                                sendEmptyMessageDelayed(PIN_COUNTING, 1000);
                                guideTag = 2;
                                break;
                            case 2:
                                rl_click_here_send_gift.setVisibility(View.GONE);
                                rl_follow_me_click.setVisibility(View.VISIBLE);
                                // Posting before resetting the counter is harmless: the delayed
                                // message cannot run until this handleMessage returns on the same
                                // thread.
                                sendEmptyMessageDelayed(PIN_COUNTING, 1000);
                                mPinCounting = 3;
                                guideTag = 3;
                                break;
                            case 3:
                                rl_follow_me_click.setVisibility(View.GONE);
                                rl_like_me_share.setVisibility(View.VISIBLE);
                                sendEmptyMessageDelayed(PIN_COUNTING, 1000);
                                mPinCounting = 3;
                                guideTag = 4;
                                break;
                            case 4:
                                // Only two exact version names get a fifth tip; any other version
                                // ends the guide after the share tip.
                                if (AppUtils.getAppVersionName().equals("2.6.0")) {
                                    rl_like_me_share.setVisibility(View.GONE);
                                    rl_fensi_zhouxing.setVisibility(View.VISIBLE);
                                    sendEmptyMessageDelayed(PIN_COUNTING, 1000);
                                    mPinCounting = 3;
                                    guideTag = 5;
                                } else if (AppUtils.getAppVersionName().equals("3.1.0")) {
                                    rl_like_me_share.setVisibility(View.GONE);
                                    rl_gift_box.setVisibility(View.VISIBLE);
                                    sendEmptyMessageDelayed(PIN_COUNTING, 1000);
                                    mPinCounting = 3;
                                    guideTag = 5;
                                    // Stores the room gift help flag as false when the gift box
                                    // tip is shown, in the one version that shows it.
                                    SharePrenceUtil.saveRoomGiftHelp(false);
                                } else {
                                    // Clears any queued tick and hides the last tip together with
                                    // both help overlays, so the chain stops here.
                                    removeMessages(PIN_COUNTING);
                                    rl_like_me_share.setVisibility(View.GONE);
                                    rl_room_play_help.setVisibility(View.GONE);
                                    rl_room_play_help_alpha.setVisibility(View.GONE);
                                }
                                break;
                            case 5:
                                // Step 5 ends the chain: no message is re-posted, so the tip shown
                                // at step 4 stays visible.
                                removeMessages(PIN_COUNTING);
                                break;
                        }
                    }
                    // Runs after every tick, including the step that just reset the counter to 3,
                    // which is why later steps take three ticks instead of four; after step 5 it
                    // drops to -1 with no message left.
                    mPinCounting--;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ;
    };
    public Handler mVipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (AudioShowActivity.this == null || mShouldExitActivity) {
                DLog.d("AudioShowActivity", "mVipHandler->mShouldExitActivity=true");
                return;
            }
            if (null == mShowMainView) {
                return;
            }

        }
    };
    /**
     * Handles screen touch and VIP hide codes to hide the VIP popup; does nothing until
     * mShowMainView exists.
     */
    public Handler mYJLiveShowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (AudioShowActivity.this == null || mShouldExitActivity) {
                DLog.d("AudioShowActivity", "mVipHandler->mShouldExitActivity=true");
                return;
            }
            if (null == mShowMainView) {
                return;
            }
            switch (msg.what) {

                case ACTION_SCREEN_TOUCH:
                case ACTION_SCREEN_VIP_HIDE:
                    // A touch only hides the popup while the flag is false, so repeated touches
                    // make no calls; ACTION_SCREEN_VIP_HIDE always hides it. Both leave the flag
                    // true.
                    if (ACTION_SCREEN_TOUCH == msg.what) {
                        if (!isShowPopVipInMobileScreen) {
                            mShowMainView.updataVipVisibility(false);
                            isShowPopVipInMobileScreen = true;
                        }
                    } else if (ACTION_SCREEN_VIP_HIDE == msg.what) {
                        mShowMainView.updataVipVisibility(false);
                        isShowPopVipInMobileScreen = true;
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };
    private boolean isPlayingFaceUnity = true;
    private ARFaceUnityManager mARFaceUnityManager;
    public Handler faceunityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
    private BeautyManager mBeautyManager;
    private PropertyValuesHolder mScaleX, mScaleY; // 放大动画参数
    private boolean mSurfaceViewAdded = false;
    // PK 网页的全屏视频：在 WebView 与自定义视图之间切换
    private WebChromeClient m_chromeClient_pk = new WebChromeClient() {
        // The custom view currently shown in the web view's place and the callback that must be
        // told when it is hidden; both are null when the web view is in its own slot.
        private View myView = null;
        private IX5WebChromeClient.CustomViewCallback myCallback = null;

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // A second show request while one is active is refused: the existing callback is told
            // its view is hidden and cleared, and the new view is never added.
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
                return;
            }
            // Swaps the web view out of its parent and puts the full-screen view in its place;
            // removing first keeps a single child in that slot.
            ViewGroup parent = (ViewGroup) wv_show_pk.getParent();
            parent.removeView(wv_show_pk);
            parent.addView(view);
            myView = view;
            myCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            // Only acts when a custom view is in place, so a hide without a prior show does
            // nothing.
            if (myView != null) {
                if (myCallback != null) {
                    myCallback.onCustomViewHidden();
                    myCallback = null;
                }
                ViewGroup parent = (ViewGroup) myView.getParent();
                parent.removeView(myView);
                // The web view is put back with addView(view), which appends it as the parent's
                // last child.
                parent.addView(wv_show_pk);
                myView = null;
            }
        }
    };
    private ArrayList<ShowPosterInfo> arrayListBanner = new ArrayList<>();
    private boolean release = true;
    private float startX = 0f;
    private float moveX = 0f;
    /**
     * Runs on the looper passed to its constructor, so its messages execute on that looper's
     * thread rather than necessarily the main thread.
     */
    private class IntervalHandler extends Handler {
        public IntervalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (AudioShowActivity.this == null || mShouldExitActivity) {
                DLog.d("AudioShowActivity", "IntervalHandler->mShouldExitActivity=true");
                return;
            }
            // Also drops messages once the intervalHandler field has been cleared, so messages
            // still queued after teardown are ignored.
            if (intervalHandler == null) {
                return;
            }
            int what = msg.what;
        }
    }

    /**
     * Bridges XMPP packets to the UI: the listener is called by the connection code, and each
     * packet is wrapped in a PacketRunnable.
     */
    private class ShowPacketListener implements PacketListener {

        @Override
        public void processPacket(Packet packet) {
            // runOnUiThread runs the work at once if already on the main thread, otherwise posts
            // it to the main thread's queue, so packets are handled in order on the UI thread.
            runOnUiThread(new PacketRunnable(packet));
        }

    }

    /**
     * Reacts to network broadcasts by offering the disconnect dialog.
     */
    private class ShowNetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fires when the network is down or this app is not the top activity, but only after
            // baseInfo is set, so no dialog appears before room data has loaded.
            if ((!Utils.isNetworkConnected(context) || !Utils.isTopActivity(context))
                    && baseInfo != null) {
                // The dialog is shown only when Utils.isFastClick() returns false, so closely
                // spaced broadcasts do not all raise it.
                if (!Utils.isFastClick())
                    netDisconnectDialog(R.string.dialog_text_net_wrong);
            }
        }
    }

    /**
     * Static with a weak reference so that messages still waiting in the queue do not keep the
     * activity alive after it finishes.
     */
    static class ShowHandler extends Handler {

        WeakReference<AudioShowActivity> mActivityReference;

        ShowHandler(AudioShowActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is read once per message and both cases call straight into it.
            final AudioShowActivity activity = mActivityReference.get();
            switch (msg.what) {
                case MESSAGE_START_COUNT:
                    activity.playCountAnimation();
                    break;
                case MESSAGE_HIDE_SYSTEMUI:
                    activity.hideSystemUI();
                    break;
            }
        }
    }

}
