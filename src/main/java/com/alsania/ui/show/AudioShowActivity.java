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
import com.alsania.show.utils.RoomLifecycleObservable;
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
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;
import com.alsania.resource.ResourceManager;
import com.alsania.show.xmpp.IQCallback;
import com.alsania.ui.CardActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.utils.MYConstants;
import com.alsania.utils.PreferenceOfLoginInfo;
import org.json.JSONException;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.ViewStub;
import androidx.viewpager.widget.ViewPager;
import com.alsania.show.adapter.HorizontalPagerAdapter;
import com.alsania.show.event.DownloadEvent;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.share.utils.ShareUtils;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.view.ImmersiveStatusBar;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Comparator;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import androidx.core.content.FileProvider;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.FileUtil;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetShowPosterParser;
import com.alsania.net.NetworkConstant;
import com.alsania.ui.juvenile.util.JuvenileResourceUtil;
import com.netease.log.LogUploader;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.domain.StrBean;
import com.alsania.show.event.JinShanPushEvent;
import com.alsania.utils.CustomUrlUtil;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import com.galvavik.core.util.JsonUtil;
import com.galvavik.themeservice.api.resolver.FragmentType;
import com.galvavik.themeservice.api.resolver.MessageResolver;
import com.galvavik.themeservice.api.resolver.ResolvedMessage;
import com.galvavik.themeservice.domain.RegionType;
import com.alsania.domain.CatchData;
import com.alsania.domain.RoomMemberInfo;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.show.event.RoomSvgaEvent;
import com.alsania.show.event.RoomVapEvent;
import com.alsania.show.fragment.LiveStopAudienceFragment;
import com.alsania.ui.StorActivity;
import com.alsania.utils.AnimUtils;
import com.alsania.view.NoSpeakOrDeleteDialogView;
import java.util.Map;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.WindowManager;
import chat.base.SJChatManager;
import chat.utils.SJChatUtils;
import com.alsania.ui.LiveStopActivity;
import com.alsania.ui.activity.ChangeAccountActivity;
import com.alsania.view.AudienceListView;
import com.alsania.view.ReplayListView;
import java.util.TimerTask;
import android.hardware.Camera;
import chat.entity.MessageUserInfo;
import chat.tracker.SJEventBuilder;
import chat.tracker.SJEventType;
import chat.view.SJChatMenuView;
import com.blankj.utilcode.util.ActivityUtils;
import com.alsania.domain.SharedResultParse;
import com.alsania.provider.serviceCenter.ServiceCenterUtil;
import com.alsania.show.view.ChatViewActivityDialog;
import com.alsania.utils.Strings;
import evsalix.models.album.entity.Photo;
import chat.entity.MessageInfo;
import com.alsania.domain.ContributionData;
import com.alsania.event.NewsClickEvent;
import com.alsania.event.NewsHandleEvent;
import com.alsania.show.event.DownloadProgressEvent;
import com.alsania.show.event.DownloadResultEvent;
import com.alsania.show.event.MessageEvent;
import com.alsania.show.utils.download.utils.ThreadUtils;
import com.alsania.ui.MessageActivity;
import com.alsania.ui.juvenile.util.JuvenileHallEvent;
import com.alsania.utils.PrivateLetterDialogUtil;
import com.alsania.utils.Util;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.os.CountDownTimer;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.alsania.event.NewsNoticeInfo;
import com.alsania.h5notice.H5NoticeManager;
import com.alsania.h5notice.H5NotificationDialog;
import com.alsania.show.utils.download.DownloadChestBoxGameManager;
import com.alsania.utils.recharge.H5RechargeEvent;
import com.alsania.view.AnchorSpeechRateDialog;
import com.alsania.view.DragChooseView;
import com.alsania.view.UpdateNotificationDialog;
import android.util.Base64;
import android.util.Log;
import com.alsania.show.view.PkLockHintDialog;
import com.alsania.show.view.PkUnlockHintDialog;
import java.net.URLEncoder;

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
    /**
     * Compared against the id returned with request code 100, and given new greetings with request
     * code 500.
     * First entry of baseInfo's anchor list, or null when that list is null; its gender is
     * overwritten with anchorGender after each entry.
     * Anchor of the room; incoming gift (209), one-key gift (335) and close (221) messages are
     * compared against its anchor uid.
     */
    public AnchorBean currentAnchor;
    public RoomInfo mRoomInfo;
    /**
     * Room state shared across the activity. While it is null, no network-loss dialog is shown and
     * no foreground timer starts; `getKick()` returning 1 also blocks the timer. Follow results
     * update its relation and notice results update its notice.
     * Room info from the last successful entry reply; connectOpenfire returns without connecting
     * while it is null, and a kick flag of 1 in it closes the room.
     * Must be non-null before any message is handled: run returns early while it is null, so
     * messages arriving before the room info loads are dropped.
     */
    public BaseInfoInRoom baseInfo;
    public YJStartLiveView yjStartLiveView;
    /**
     * The logged-in user, whose id feeds tracking, the guard check and chat lookups; it is
     * reloaded from stored login info on CHANGE_ACCOUNT.
     */
    //初始化openfire用到的信息
    public LoginResultInfo resultInfo;
    public UserProfileManager mUserProfileManager; // 用户详情管理器
    /**
     * showGiftSeat, cocosDisplayButton, dismissChestBoxDialog, dismissFunctionDialog and the
     * replay dismiss listener call this without a null check, so it must be set before any of them
     * run.
     */
    public YJLiveShowView mShowMainView;
    /**
     * Real screen size in pixels, filled in `init`. On API 17 and above it includes system
     * decoration areas.
     * Screen width in pixels, refreshed from display metrics in onConfigurationChanged and used to
     * size the push preview.
     */
    public int windowWeith;
    public int windowHeight;
    public String crossPlatform;
    public HashMap<String, ArrayList<SJChatGiftBean>> gift_list;
    public ArrayList<SJChatGiftTplsBean> giftTpList;
    /**
     * Passed as-is to the player view when switching between half and full screen.
     * Holds the raw dataJson string of the last type-337 message; changeHalfOrFull reads it right
     * after it is set.
     */
    public String halfOrFull;
    public boolean landscapeEnabled;
    public MusicModeView musicModeView;
    public PKDialogManager pkDialogManager;
    public int loveType;
    public String mLevelUrl;
    public int shared_type;
    public MyDialog mRoomReplayDialog;
    public InputFragment inputFragment;
    /**
     * wand, vip and grade are overwritten from the entry reply on every successful room entry.
     */
    public int wand;// 魔法棒开关
    /**
     * Set by `setWebView` when the URL carries topLayerPoster=1, and passed on to
     * `mHalfScreenWebViewManager`.
     * When true, preparePlayAnmi only lets through animations sent by the current user, or sent
     * with sender id -9999 and a "system" or poster play template.
     */
    public boolean mLowerLayerWebViewShown = false;
    /**
     * True in push (broadcast) mode. It is read only from the launch intent, and onNewIntent
     * returns early when it is set, so a push session never switches rooms.
     * True selects push mode (mode 1, push fragment, push status reports); false selects pull mode
     * (mode 2, player panel, room switching).
     * changeHalfOrFull does its work only when this is false, that is, on the viewing side.
     * When true, the back key opens the stop-broadcast confirmation instead of leaving the room.
     * When true, leaveRoom shows the exit dialog instead of finishing, and orientation changes
     * resize the push fragment's preview.
     * refreshRoomConsumptionCoinAmount only sends its request while this is false.
     * True selects the push branches (startPush, forced finish on close, chest red dot, violation
     * and PK lock dialogs); false selects the playback branches (startPlay, H5 pop-ups,
     * end-of-live fragment).
     */
    public boolean pushOrPull;
    /**
     * StartChestBoxGame compares this against each game's minLevel.
     * Overwritten with newlevel when a type 223 subtype 41/42 message targets the current user.
     */
    public int grade;
    // 拉流
    private CustomViewPager mHorizontalViewPager;
    /**
     * When true, `startPlayAnim` discards animations outright instead of queuing them.
     * When true, preparePlayAnmi returns before loading any animation, even one that passes the
     * web-layer check.
     */
    public boolean mClearScreen;
    private YJLiveShowLeftView mShowLeftView;
    /**
     * Likes not yet sent; the timer from startNotify flushes them only when positive, and
     * sendLoveNum caps them at 5 and resets them to 0.
     */
    public int loveCount = 0;
    /**
     * Stays NONE while no game runs; checkGame refuses to start another chest-box game while it is
     * anything else, startPublishGame sets ANCHOR_GAME unless told not to, and stopPublishGame
     * always resets it.
     */
    public RoomGameType roomGameType = RoomGameType.NONE;
    /**
     * Viewer whose promote button was tapped most recently, stored just before the privilege
     * request is sent.
     * Viewer whose role admin actions 7 and 8 set to 1 or 0.
     */
    ViewerListInfo clickBean;
    String result;
    /**
     * Set in cocosDisplayButton when the game shrinks to a button. While it is true,
     * StartChestBoxGame resumes or refuses instead of launching another game.
     * When true, switchLandOrPort hides the plane button and removes the gm layer before rotating,
     * then clears this flag.
     */
    public boolean isDisplayPlane = false;
    /**
     * Starts true; a screen touch hides the VIP popup only once this has been set false, and both
     * VIP codes set it back to true.
     */
    public boolean isShowPopVipInMobileScreen = true;
    public int vip;
    private RoomPlayerView mRoomPlayerView;
    /**
     * -1 means no game is minimised. onCocosToAppMinimize sets it and onGameClose resets it.
     */
    public int mMinimizedGameCode = -1;
    /**
     * Set when the activity is leaving; each handler in this class tests it first and drops the
     * message, so delayed messages that fire during teardown do not touch views.
     * While true, the delayed Cocos setup in onCreate skips attaching the GL surface.
     * Once true, refresh, IntervalHandler and the delayed token tasks return without work, so
     * callbacks that land after exit are ignored.
     * Becomes true as soon as finish starts, and shouldExitActivity reports it.
     */
    private boolean mShouldExitActivity = false;
    public boolean isDoingLogin = false;
    private boolean isPushDisplayH5 = false;
    /**
     * Set to true when a close message (221) makes the playback side show the end-of-live
     * fragment.
     */
    private boolean isPullDisplayH5 = false;
    /**
     * True from `onStop` until the next `onStart`.
     * Checked in preparePlayAnmi just before loading, so no new animation starts while this is
     * set.
     */
    private boolean actiStoped;
    /**
     * Countdown frames in the order they are shown: the 3 image first, then 2, then 1.
     * Countdown images in display order, indexed by mStartCount from 0 to 2.
     */
    private int[] imageList = new int[]{R.drawable.start_count_3,
            R.drawable.start_count_2, R.drawable.start_count_1};
    private ImageView mStartCountImageView;
    private ImageView iv_promote_manager;
    private ImageView iv_show_pk_web_view_close;
    /**
     * Room timer; at most one instance exists at a time, because each start first cancels the
     * previous one.
     * Runs ShowTimerTask every second after a successful openfire join; each success cancels the
     * earlier timer before creating a new one.
     * 定时器心跳 播放动画
     */
    private Timer mTimer;
    private Timer loveTimer;
    private Timer notificationTimer;
    private int publicMsgSize;
    private MyDialog mPublicMsgSizeDialog;
    private ImageView mPlayerStartBtn; // 视频播放暂停按钮
    private LinearLayout mPlayerPanel; // 视频播放控制面板
    private TextView mPlayerPosition; // 视频播放总时间 当前时间
    /**
     * Playback controls bound in `init`, where the seek bar is enabled and the listeners are
     * attached.
     */
    private SeekBar mPlayerSeekbar; // 进度条
    private String bigAvatar; // 图片url
    /**
     * When set, shown as the avatar after task 1014 succeeds.
     */
    private File file_avatar; // 图片
    /**
     * Custom url parsed after room entry; a halfwebview extra in the parsed intent opens a web
     * view.
     */
    private String protocol;
    /**
     * Server address and port handed to mConnector in connectOpenfire just before connecting.
     */
    private String shall_serv_ip;
    private String l_avatar; // 图片url
    /**
     * Push address passed to startPush after a successful openfire join in push mode.
     */
    private String media_url;
    private String quality;
    /**
     * Openfire token filled by getOfPassword immediately before it calls connectOpenfire, which
     * passes it to mConnector.
     */
    private String ofPassword; // 密码
    private int visitor_id; // 用户id
    /**
     * Room id that incoming animation JSON must match in `playAnim`.
     * Current room id; analysisMessage, preparePlayAnmi and the AnimUtils callback compare
     * incoming room ids to it and drop anything that does not match.
     * Room shown by this activity; it goes into every IQ packet and HTTP request and is passed to
     * the chat dialog.
     * Passed to every packet dialog, compared with the room id of download results, and handed to
     * startPull on an account change.
     * Incoming messages whose roomid differs from this value are ignored, except type 222.
     */
    private int roomid; // 房间id
    /**
     * Defaults to 5222 when the intent carries no "shall_serv_port".
     */
    private int shall_serv_port;
    /**
     * Sent with the first enterRoom form; in pull mode a non-zero value shows the player panel and
     * starts replay of the anchor's media url, while zero hides the panel.
     * Zero means live playback; non-zero means a replay, which changes how close and open status
     * messages (221) are handled.
     */
    private int replay_id;
    /**
     * Holds the default display width in pixels, read once in onCreate.
     * Width basis used as the PK web view height and, divided by four, as the crop output size;
     * for example, 1080 gives a 270 by 270 crop.
     */
    private int sw;
    /**
     * playTemplate taken from the last top-layer poster URL in `setWebView`.
     * Play template that, like "system", may still animate while the lower web layer is shown; an
     * empty value matches nothing.
     */
    private String mPosterPlayTemplate;
    /**
     * Wrapped by Collections.synchronizedList, so single add, remove and get calls are
     * synchronized, but any iteration over it still needs a manual synchronized block on the list.
     * Cleared on every room switch. The synchronizedList wrapper makes single calls atomic, but
     * iterating over it still needs a lock on the list.
     * Holds animations that `startPlayAnim` could not play yet because `mGLSurfaceView` was null
     * or Cocos was not ready. It is synchronized, so concurrent additions cannot corrupt the list.
     * Synchronized because the timer thread removes entries while other threads may add them.
     */
    private List<JSONObject> anmiRes = Collections
            .synchronizedList(new ArrayList<JSONObject>());
    private FrameLayout fl_anim_container;
    private FrameLayout fl_stop_content2;
    private FrameLayout jinshan_container;
    /**
     * Cleared as soon as any poster response is handled, including an unsuccessful one.
     * Cleared at the start of refresh; while true, both enterRoom forms return without queueing a
     * request.
     * Guards both follow overloads: while it is true, further follow calls send nothing.
     * Set by sendGameRequest and cleared in handleGameRequest, so only one game request is in
     * flight at a time.
     */
    private boolean isloading;
    private TextView manage_admin;
    private TextView tv_anchor_id;
    /**
     * Created once in onCreate; onNewIntent removes it from the old connector before closing that
     * connection.
     * Registered on mConnector right after each connect call.
     */
    private ShowPacketListener packetListener;
    /**
     * Counts consecutive openfire join failures; connOFFailed increments it and connOFSuccess
     * resets it to zero.
     */
    private int openFireRetryCount = 0;
    private SJChatDao sjChatDao;
    /**
     * When null, type 203/205/206/213 acknowledgements are not sent, and a 204 kick does not close
     * the screen.
     */
    //openfire连接管理者
    private Connector mConnector = null;
    /**
     * Delays the post-entry and retry token fetches by 500 ms; when null, no join starts after
     * entry and connOFFailed gives up at once.
     */
    private IntervalHandler intervalHandler;
    /**
     * Replaced by the shall_chests list from the entry reply.
     */
    public ArrayList<Integer> shall_list = new ArrayList<Integer>();
    /**
     * Recreated on every initStageAftreReq call; its looper backs intervalHandler.
     */
    private HandlerThread handlerThread;
    /**
     * Set from has_subscribed in the entry reply, read only when room info is present.
     */
    public int isStartRemind = 0;
    private YJStartLiveView.ContactInterface callBack;
    private View liveStartView;
    private ShowNetworkReceiver networkReceiver;
    /**
     * When true, showChatView reports a "User" event for the target uid before it opens the
     * dialog.
     * True when chat was opened from the notice dialog's tap, false when opened through SHOW_CHAT.
     */
    private boolean chatFromMsgDialog = false;
    private FlyingScreenEffectManager mFlyingEffectManager;
    private FullScreenRelativeLayout mAudioShowRoot;
    private RelativeLayout mFlyingScreenContainer;
    /**
     * Last gift seat ranking received; updataGiftSeat compares each new ranking against it.
     */
    private List<GiftSeatBean> giftSeatList = new ArrayList<>();
    private int mStartCount = 0;
    /**
     * Shared unread counter; a notice tap that opens chat subtracts that sender's unread messages
     * from it.
     */
    private NotificationNumber notificationNumber = NotificationNumber.getShareNotificationNum();
    private ShowHandler mShowHandler;
    /**
     * Holds the dialogs now on screen, one per visible packet in the same order; showRedPacket
     * throws them all away and builds them again.
     */
    private List<RedPacketGetDialog> packetViewList = new ArrayList<>();
    /**
     * Countdown views for red packets; `cancleRedPacket` clears this list.
     * Countdown views kept in the same order as timeCountList, so index i of each list belongs to
     * the same red packet.
     * Queue of pending red packet countdown views. Only the first is attached to
     * rl_home_red_packet, and each TimeCount's onFinish removes its own view and attaches the
     * next.
     */
    private List<RedPacketCountdownView> timeCountViewList = new ArrayList<>();
    /**
     * Countdowns cancelled one by one in `cancleRedPacket`.
     */
    private List<TimeCount> timeCountList = new ArrayList<>();
    /**
     * Packets that have dialogs; after a batch move or a rotation in addRedPacketViewList it never
     * grows past five.
     */
    private ArrayList<GetRedPacketEnterBean> redPacketList_visiable;
    /**
     * Queue of packets waiting for a slot; addRedPacketViewList treats its last element as the
     * newest arrival.
     */
    // 红包的可见性与待增加列表
    private ArrayList<GetRedPacketEnterBean> redPacketList_invisiable;
    /**
     * Packets set aside while the last dialog's type is nonzero; closeRedPacketViewList refills
     * from here before it uses the waiting queue.
     */
    private ArrayList<GetRedPacketEnterBean> redPacketList_add;
    private RelativeLayout.LayoutParams mRedPacketLandscapeParams;
    /*竖屏时，红包的布局*/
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
    /**
     * Push fragment; stopRTC, startRTC and setPkSubType reach it only in push mode.
     */
    // 推流
    private JinshanPushFragment mJinshanPushFragment;
    private HalfScreenWebViewManager mHalfScreenWebViewManager;
    /**
     * Told to enter the room after each successful entry reply, when present.
     */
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
    //红包倒计时视图的容器
    private RelativeLayout rl_home_red_packet;
    private View rl_input;
    private RelativeLayout rl_like_me_share;
    private RelativeLayout rl_music_mode;
    private RelativeLayout rl_music_mode_Parent;
    private RelativeLayout rl_room_play_help;
    private RelativeLayout rl_room_play_help_alpha;
    /**
     * PK对抗webview相关的视图
     */
    private RelativeLayout rl_show_pk_web_view;
    private RelativeLayout rl_show_pk_web_view_cover;
    /**
     * changeShowPoster flips this with 1 - value, so it stays within 0 and 1 as long as it starts
     * there.
     */
    public int isShowPoster = 1;
    /**
     * Loaded from the saved flying-screen flag in onCreate.
     * Flying messages are shown only when this equals 1; super flying messages ignore it.
     * 是否開啟飛屏的標志位，
     */
    public int isShowFly = 1;
    /**
     * Message code that the guide handler posts to itself once per second; it is a per-instance
     * field rather than a constant.
     * Message code for the guide countdown on mGuideHandler; removeMessages matches it by value,
     * so it must stay distinct from other codes on that handler.
     * Message `what` that `onDestroy` removes from `mGuideHandler` before dropping it.
     * Message code sent to mGuideHandler when the play-help guide opens.
     */
    public int PIN_COUNTING = 1;
    /**
     * Seconds left before the guide moves to its next tip; reset to 3 at each step.
     * Counter reset to 3 each time a guide step posts a new PIN_COUNTING message.
     */
    public int mPinCounting = 3;
    /**
     * Current guide step, 1 to 5; each step hides one tip view and shows the next.
     * Current step of the room guide. Each tap on rl_room_play_help shows the hint for this step
     * and then increments it, so steps run 1 to 4 in order, and values above 4 match no case in
     * the switch.
     */
    public int guideTag = 1;
    /**
     * Enabled box resources whose ids appear in boxIdList, sorted by seq in getBoxData.
     * Chest-box games searched by gameCode in getGameInfo and preStartGame; it starts empty and
     * non-null, so both loops are safe to run before it is filled.
     */
    public List<BoxItemBean> boxList = new ArrayList<>();
    public List<BoxItemBean> gameBoxList = new ArrayList<>();
    /**
     * Records whether the last StartChestBoxGame call reached the GL thread. It is false when
     * mGLSurfaceView did not exist yet.
     * Defaults to true, so the timer does not start the chest box game unless this flag is set to
     * false.
     */
    private boolean hostGmInit = true;

    /**
     * Ids parsed from the "playBoxCodes" and "treasureBoxes" intent extras; rebuilt from scratch
     * on each intent.
     */
    private ArrayList<Integer> boxIdList = new ArrayList<Integer>();
    private boolean isAnchorGamePlayIng = false;
    private boolean isChatViewShowed = false;
    /**
     * Used both as the key read from the message JSON and as the key stored in the animation map.
     */
    private String textArray = "textArrayLabel";
    private String picArray = "picArray";
    private boolean isStopVap = false;
    /**
     * When not empty, replaces the anchor's nickname on currentAnchor after each successful
     * room-entry reply.
     */
    private String anchorRemarkName = "";
    /**
     * Copied onto currentAnchor; a value of 1 is what makes refresh pass true to
     * refreshTopTopicsBankView.
     */
    private int anchorGender = 0;
    /**
     * Holds the last fetched amount and stays 0 until a request succeeds.
     * Running total of coins the current user spent on gifts to this anchor, summed from type-209
     * messages.
     */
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
    /**
     * `playAnim` drops every animation while this is false, and `onPause` only posts GL cleanup
     * when it is true.
     * Checked by orientationChanged before it posts work to the GL thread, and checked again on
     * that thread.
     */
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
    /**
     * Refilled in place by setBannerPosterData rather than replaced, and this same list object is
     * what gets passed to the show view.
     */
    private ArrayList<ShowPosterInfo> arrayListBanner = new ArrayList<>();
    private boolean release = true;
    private float startX = 0f;
    private float moveX = 0f;
    /**
     * Single listener shared by the viewer dialog buttons, the three ranking seats and the guide
     * overlay, dispatching on the tapped view's id.
     */
    public View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that follow the previous one too quickly are dropped before any dialog or
            // request starts.
            if (Utils.isFastClick()) {
                return;
            }
            ViewerListInfo viewerListInfo = null;
            switch (v.getId()) {
                case R.id.ll_promote_manager:
                    // The viewer is read from the tag of the button's grandparent, so the dialog
                    // layout must keep each button exactly two levels below the view holding the
                    // ViewerListInfo tag. The other dialog cases repeat the same lookup.
                    viewerListInfo = (ViewerListInfo) ((View) v.getParent().getParent()).getTag();
                    if (viewerListInfo != null) {
                        clickBean = viewerListInfo;
                        manage_admin = v.findViewById(R.id.tv_promote_manager);
                        iv_promote_manager = v.findViewById(R.id.iv_promote_manager);

                        // Role decides the request: role 0 sends privilege code 7, role 1 sends
                        // code 8, and role 2 only shows a toast with no request. Any other role
                        // does nothing.
                        if (viewerListInfo.role == 0) {
                            sendPrivilegeRequest(ACTION_PROMOTE_TO_MANAGER, viewerListInfo.uid, "");
                        } else if (viewerListInfo.role == 1) {
                            sendPrivilegeRequest(ACTION_DEGRADE_TO_AUDIENCE, viewerListInfo.uid, "");
                        } else if (viewerListInfo.role == 2) {
                            Toast.makeText(getApplicationContext(), "该用户为主播", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.ll_talkto_other:
                    viewerListInfo = (ViewerListInfo) ((View) v.getParent().getParent()).getTag();
                    // After the chat view opens, the guard, user and function dialogs are closed
                    // so none of them stays above it.
                    showChatView(viewerListInfo.uid, viewerListInfo.nickname, viewerListInfo.avatar);
                    if (mRoomGuardDialog != null) {
                        mRoomGuardDialog.dismiss();
                    }
                    dismissUserDialog();
                    dismissFunctionDialog();
                    break;
                case R.id.ll_his_home:
                    int isfamous = 0;
                    // The button's own tag, when present, holds an int flag; a missing tag counts
                    // as 0. A value of 1 blocks the profile and shows a toast instead.
                    if (v.getTag() != null) {
                        isfamous = (int) v.getTag();
                    }

                    viewerListInfo = (ViewerListInfo) ((View) v.getParent().getParent()).getTag();
                    if (viewerListInfo != null) {
                        if (isfamous == 1) {
                            Utils.showToast(AudioShowActivity.this, R.string.anonymous_can_not_check_profile_note);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), CardActivity.class);
                            intent.putExtra("id", viewerListInfo.uid);
                            // The profile opens for a result with request code 100, so result
                            // handling for this screen must match that code.
                            startActivityForResult(intent, 100);
                        }
                    }

                    // The guard dialog is closed whether or not a profile was opened, including
                    // when the flag blocked it.
                    if (mRoomGuardDialog != null && mRoomGuardDialog.isShowing()) {
                        mRoomGuardDialog.dismiss();
                    }
                    break;
                case R.id.ll_tip_off:
                    viewerListInfo = (ViewerListInfo) ((View) v.getParent().getParent()).getTag();
                    if (viewerListInfo != null) {
                        // A constant equal to 1 sends reporting to a web page; any other value
                        // falls back to the input fragment's report-type dialog.
                        if (ResourceManager.getConstantsInt("h5.user.report.enabled") == 1) {
                            String url = ResourceManager.getConstantsString("h5.user.report");
                            if (!TextUtils.isEmpty(url)) {
                                // Parameters are joined with "&" when the configured URL already
                                // has a query, and with "?" otherwise. For example, uid 42 in room
                                // 7 with role 2 appends "uid=42&roomId=7&isAnchor=1"; only role 2
                                // sets isAnchor to 1. An empty configured URL opens nothing.
                                if (url.contains("?")) {
                                    url += "&";
                                } else {
                                    url += "?";
                                }
                                url = url + "uid=" + viewerListInfo.uid + "&roomId=" + getRoomId()
                                        + "&isAnchor=" + (viewerListInfo.role == 2 ? 1 : 0);
                                Intent intent = new Intent();
                                intent.setClass(AudioShowActivity.this, HtmlDisplayActivity.class);
                                // The web screen gets type 2 and noTitleBar true along with the
                                // built URL.
                                intent.putExtra("type", 2);
                                intent.putExtra("url", url);
                                intent.putExtra("noTitleBar", true);
                                startActivity(intent);
                            }
                        } else {
                            inputFragment.showReportTypeDialog(viewerListInfo.uid);
                        }
                    }
                    break;
                case R.id.ll_kicking_user:
                    viewerListInfo = (ViewerListInfo) ((View) v.getParent().getParent()).getTag();
                    if (viewerListInfo != null) {
                        // Kick and mute share one confirmation dialog, told apart by its first
                        // argument: 2 for kick here, 1 for mute below.
                        showNoSpeakOrDeleteDialog(2, viewerListInfo);
                    }
                    break;
                case R.id.ll_forbid_talk:
                    viewerListInfo = (ViewerListInfo) ((View) v.getParent().getParent()).getTag();
                    if (viewerListInfo != null) {
                        showNoSpeakOrDeleteDialog(1, viewerListInfo);
                    }
                    break;
                case R.id.rl_champion:
                case R.id.rl_secondplace:
                case R.id.rl_thirdplace:
                    // Each ranking seat carries its GiftSeatBean as the view tag. A seat without a
                    // tag ignores the tap; otherwise the user dialog opens for that seat's uid.
                    if (v.getTag() != null) {
                        GiftSeatBean seat = (GiftSeatBean) v.getTag();
                        if (seat != null) {
                            showUserDialog(seat.getUid());
                        }
                    }
                    break;
                case R.id.rl_fensi_zhouxing: {
                    // Any queued PIN_COUNTING message is removed so none is delivered after the
                    // panel is gone. The panel and both overlay layers are then hidden.
                    if (mGuideHandler != null) {
                        mGuideHandler.removeMessages(PIN_COUNTING);
                    }
                    rl_fensi_zhouxing.setVisibility(View.GONE);
                    rl_room_play_help.setVisibility(View.GONE);
                    rl_room_play_help_alpha.setVisibility(View.GONE);
                }
                break;

                case R.id.rl_gift_box: {
                    // Same closing path as the rl_fensi_zhouxing case above, for the gift box
                    // panel.
                    if (mGuideHandler != null) {
                        mGuideHandler.removeMessages(PIN_COUNTING);
                    }
                    rl_gift_box.setVisibility(View.GONE);
                    rl_room_play_help.setVisibility(View.GONE);
                    rl_room_play_help_alpha.setVisibility(View.GONE);
                }
                break;
                case R.id.rl_room_play_help: {

                    // Steps 1 to 3 each drop any queued PIN_COUNTING message, reset mPinCounting
                    // to 3 and post a fresh message. Each then shows exactly one hint: step 1 the
                    // send-gift hint, step 2 the follow hint, step 3 the like/share hint.
                    switch (guideTag) {
                        case 1: {
                            if (mGuideHandler != null) {
                                mGuideHandler.removeMessages(PIN_COUNTING);
                            }
                            mPinCounting = 3;
                            mGuideHandler.sendEmptyMessage(PIN_COUNTING);
                            rl_follow_me_click.setVisibility(View.GONE);
                            rl_like_me_share.setVisibility(View.GONE);
                            rl_click_here_send_gift.setVisibility(View.VISIBLE);
                            rl_chest_box_click.setVisibility(View.GONE);
                        }
                        break;

                        case 2: {
                            if (mGuideHandler != null) {
                                mGuideHandler.removeMessages(PIN_COUNTING);
                            }
                            mPinCounting = 3;
                            mGuideHandler.sendEmptyMessage(PIN_COUNTING);
                            rl_follow_me_click.setVisibility(View.VISIBLE);
                            rl_like_me_share.setVisibility(View.GONE);
                            rl_click_here_send_gift.setVisibility(View.GONE);
                            rl_chest_box_click.setVisibility(View.GONE);
                        }
                        break;

                        case 3: {
                            if (mGuideHandler != null) {
                                mGuideHandler.removeMessages(PIN_COUNTING);
                            }
                            mPinCounting = 3;
                            mGuideHandler.sendEmptyMessage(PIN_COUNTING);
                            rl_follow_me_click.setVisibility(View.GONE);
                            rl_like_me_share.setVisibility(View.VISIBLE);
                            rl_click_here_send_gift.setVisibility(View.GONE);
                            rl_chest_box_click.setVisibility(View.GONE);
                        }
                        break;

                        case 4: {
                            // Step 4 depends on the app's version name. Two specific versions show
                            // rl_fensi_zhouxing or rl_gift_box with a fresh count, and the second
                            // also stores false through saveRoomGiftHelp. Any other version ends
                            // the guide by hiding the like/share hint and both overlay layers,
                            // without posting a new message.
                            if (AppUtils.getAppVersionName().equals("2.6.0")) {

                                if (mGuideHandler != null) {
                                    mGuideHandler.removeMessages(PIN_COUNTING);
                                }
                                mPinCounting = 3;
                                mGuideHandler.sendEmptyMessage(PIN_COUNTING);

                                rl_like_me_share.setVisibility(View.GONE);
                                rl_fensi_zhouxing.setVisibility(View.VISIBLE);
                            } else if (AppUtils.getAppVersionName().equals("3.1.0")) {

                                if (mGuideHandler != null) {
                                    mGuideHandler.removeMessages(PIN_COUNTING);
                                }
                                mPinCounting = 3;
                                mGuideHandler.sendEmptyMessage(PIN_COUNTING);

                                rl_like_me_share.setVisibility(View.GONE);
                                rl_gift_box.setVisibility(View.VISIBLE);
                                SharePrenceUtil.saveRoomGiftHelp(false);

                            } else {
                                if (mGuideHandler != null) {
                                    mGuideHandler.removeMessages(PIN_COUNTING);
                                }
                                rl_like_me_share.setVisibility(View.GONE);
                                rl_room_play_help.setVisibility(View.GONE);
                                rl_room_play_help_alpha.setVisibility(View.GONE);

                            }
                        }
                        break;
                    }
                    // Incremented after every tap on the overlay, including taps past step 4. For
                    // example, four taps run steps 1, 2, 3 and 4, and a fifth tap leaves guideTag
                    // at 6 with nothing new shown.
                    guideTag += 1;
                }
            }
        }
    };
    /**
     * True while a non-banner game is shown full size. The back key then removes the game layer
     * instead of leaving.
     * While true, a finished download still updates its box item but does not start the chest box
     * game.
     */
    public boolean isShowPlaneGame = false;
    public boolean mInit = false;
    /**
     * Starts as portrait and is replaced by newConfig.orientation on every configuration change;
     * it picks the layout branch in orientationChanged and is sent as "mode" by uploadSwitchInfo.
     */
    //是否为横竖屏  1为竖屏  2为横屏
    public int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Fixed tag used to find and reuse the one live-stop fragment.
     */
    private String mLiveStopFragmentTag = "live_sotp_fragment";
    /**
     * Sent as greetings in both room-entry requests.
     * Stored by enterRoom(String) before the room is entered.
     */
    private String mLiveTitle = "";
    /**
     * Set by the first sendLoveNum call, so the type 115 packet goes out once per activity
     * instance; later calls send only the type 105 count packets.
     */
    private boolean mLightLove = false;

    // 监听新消息、撤回、关注及昵称变化的广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both the unread-count broadcast and the incoming-message broadcast only refresh the
            // main view's messages, and only while mShowMainView exists.
            if (MYConstants.NOTIFICATION_NUM_BROADCAST_ACTION.equals(intent.getAction())
                    || "com.alsania.receive_openfiremsg".equals(intent.getAction())) {

                if (mShowMainView != null) {
                    mShowMainView.updateMsg();
                }
                // A private message that came in is announced at the top of the room (SHOW_TOP_CHAT).
                if (intent.getSerializableExtra("messageInfo") instanceof MessageInfo) {
                    MessageInfo info = (MessageInfo) intent.getSerializableExtra("messageInfo");
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.SHOW_TOP_CHAT, info.getNickname(), info, ServiceCenterUtil.isServiceCenter(info.getFrom())));
                }
            } else if ("sjchat_recall".equals(intent.getAction())) {
                // 撤回消息
                int roomId = intent.getIntExtra("userId", 0);
                // The room id comes from the "userId" extra and defaults to 0 when that extra is
                // absent. The chat message list is refreshed first, then the chat menu.
                refreshChatMsg(roomId);
                refreshChatMenuMsg();
            } else if ("sjchat_follow".equals(intent.getAction())) {
                // 关注主播状态改变
                int relation = intent.getIntExtra("relation", -1);
                // -1 is the default for a missing extra, so a broadcast without "relation" changes
                // nothing. Otherwise the value goes to baseInfo, then the main view, then the chat
                // relation.
                if (relation != -1) {
                    if (baseInfo != null) {
                        baseInfo.setRelation(relation);
                    }
                    if (mShowMainView != null) {
                        mShowMainView.setRelation(relation);
                    }
                    refreshChatRelation();
                }
            } else if ("sjchat_change_nickname".equals(intent.getAction())) {
                // 主播修改昵称
                int mfUid = intent.getIntExtra("fuid", 0);
                String mfNickname = intent.getStringExtra("fnickname");
                // The new nickname is applied only when the renamed user is the current anchor;
                // other users' renames are ignored.
                if (currentAnchor != null && currentAnchor.getAnchor_uid() == mfUid) {
                    currentAnchor.setAnchor_nickname(mfNickname);
                    mShowMainView.setAnchorInfo(currentAnchor);
                }
            }

        }
    };
    /**
     * Last progress set by the user's drag; it is written only in onProgressChanged when fromUser
     * is true.
     */
    private int mVideoProgress = 0;
    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeking happens once, on release, using the last dragged value rather than every
            // progress step. Progress changes made by code are not recorded, so playback updates
            // cannot move the seek target. A release without a drag reuses the previously stored
            // value.
            mRoomPlayerView.seekTo(mVideoProgress);
            mRoomPlayerView.setVideoProgress(mVideoProgress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar,
                                      int progress, boolean fromUser) {
            if (fromUser)
                mVideoProgress = progress;
        }
    };
    private boolean mPause = false;
    private View.OnClickListener mStartBtnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The flag flips before the branch, so the first tap pauses: it sets the pause
            // drawable and pauses the player. The next tap sets the start drawable and resumes
            // playback.
            mPause = !mPause;
            if (mPause) {
                // 暂停播放
                mPlayerStartBtn.setBackgroundResource(R.drawable.qyvideo_pause_btn);
                mRoomPlayerView.pause();
            } else {
                // 开始播放
                mPlayerStartBtn.setBackgroundResource(R.drawable.qyvideo_start_btn);
                mRoomPlayerView.start();

            }
        }
    };

    /*
     * Runs a live audio room on top of a Cocos2dx activity. One shared click listener handles taps
     * from viewer-profile dialogs, the ranking seats and the room guide overlay, and a broadcast
     * receiver handles app-wide news about new or recalled messages, follow status and anchor
     * nicknames. Replay playback is driven by a seek bar that seeks only when the thumb is released,
     * and by a play/pause toggle. A three-step start countdown reads scale holders that initAnimator
     * must build first, and it schedules each further step through mShowHandler. reconnect reopens the
     * room connector and, for logged-in users, announces the user to the room again.
     */

    /**
     * Forwards to the main view, and does nothing while that view is absent.
     */
    public void dismissAudienceListDialog() {
        if (mShowMainView != null) {
            mShowMainView.dismissAudienceDialog();
        }
    }

    /**
     * 重新连接信息
     */
    private void reconnect() {
        // Returns without connecting unless room info and a connector exist and the connector has
        // a non-empty IP and a non-zero port.
        if (baseInfo == null || mConnector == null
                || TextUtils.isEmpty(mConnector.getIp()) || mConnector.getPort() == 0) {
            return;
        }
        // Connects with the user id from stored login info. For non-visitors only, it then sends a
        // type 104 packet with the user's id, the room id, avatar and nickname. On a JSON error
        // the stack trace is printed and no packet is sent.
        mConnector.connect(SharePrenceUtil.getLonginInfo(getApplicationContext()).getUserId());
        if (!Utils.isVisitor()) {
            try {
                JSONObject jsmg = new JSONObject();
                jsmg.put("type", 104);
                // The uid uses a separate visitor check from PreferenceOfLoginInfo: visitor_id
                // when it reports a visitor, the logged-in user id otherwise.
                jsmg.put("uid", PreferenceOfLoginInfo.isVisitor() ? visitor_id : resultInfo.getUserId());
                jsmg.put("roomid", roomid);
                jsmg.put("avatar",
                        resultInfo.getAvatar());
                jsmg.put("nickname", resultInfo.getUserName());
                IQCallback iq = new IQCallback(jsmg.toString());
                mConnector.sendIQ(iq);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initAnimator() {
        // Each axis goes 0.5, 4, 0.5, 1 across the animation, a pop that settles at normal size.
        // These holders must exist before playCountAnimation reads them.
        mScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 4f, 0.5f, 1);
        mScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, 4f, 0.5f, 1);
    }

    /**
     * Each call shows the next image, runs a 400 ms scale pop, advances mStartCount and posts
     * message 1001 to mShowHandler after 1000 ms. Starting from 0, the first call shows
     * start_count_3 and the third shows start_count_1; a call with the count at 3 hides the view.
     */
    public void playCountAnimation() {
        if (mStartCount < 3) {
            mStartCountImageView.setVisibility(View.VISIBLE);
            mStartCountImageView.setBackgroundResource(imageList[mStartCount]);
            ObjectAnimator a = ObjectAnimator.ofPropertyValuesHolder(mStartCountImageView, mScaleX, mScaleY);
            a.setDuration(400);
            a.start();
            mStartCount++;

            mShowHandler.sendEmptyMessageDelayed(MESSAGE_START_COUNT, 1000);
        } else {
            mStartCountImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Room id, also used by reconnect and by the report URL.
     */
    public int getRoomId() {
        return roomid;
    }

    public String getBigAvatar() {
        return bigAvatar;
    }

    public int getReplayId() {
        return replay_id;
    }

    /**
     * Returns the room connector, which is null until one is assigned.
     */
    public Connector getConnector() {
        return mConnector;
    }

    /*
     * Runs a live room screen in one of two modes, chosen once in onCreate from the "pushOrpull"
     * intent extra: broadcasting (push), which inflates the push view stub and hosts
     * JinshanPushFragment, or watching (pull), which inflates the pull stub and builds a two-page
     * ViewPager through SwitchRoomManager. onCreate reads the room parameters from the launch intent,
     * registers EventBus and the connectivity receiver, and attaches the Cocos animation surface one
     * second later. In watch mode, onNewIntent reuses the activity for another room: it resets
     * per-room fields, tears down the old connector and calls enterRoom again. Chat packets are moved
     * onto the UI thread before they are handled.
     */

    /**
     * 进入新房间时重新初始化页面
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // A missing or zero roomid means this intent is not a room switch, so only the share
        // handling sees it.
        if (intent.getIntExtra("roomid", 0) == 0) {
            ShareUtils.onNewIntent(intent);
            return;
        }
        if (pushOrPull) {// 推流
            return;
        }

        isStopVap = false;
        crossPlatform = null;
        // dismissAllowingStateLoss avoids the IllegalStateException a normal dismiss throws if the
        // activity state has already been saved.
        if (mSJChatMenuViewDialog != null && mSJChatMenuViewDialog.isShowing()) {
            mSJChatMenuViewDialog.dismissAllowingStateLoss();
        }
        closeChatDialog();

        getRsVersion();
        getPCRsVersion();
        getGiftList();
        if (mFlyingEffectManager != null) {
            mFlyingEffectManager.clearMsg();
        }

        media_url = intent.getStringExtra("media_url");
        int live_status = intent.getIntExtra("live_status", 0);

        roomid = intent.getIntExtra("roomid", 0);
        bigAvatar = intent.getStringExtra("bigAvatar");
        // The push-mode return above guarantees this runs only in pull mode, where onCreate
        // created mSwitchRoomManager.
        mSwitchRoomManager.onNewIntent(roomid, bigAvatar, live_status, media_url);

        replay_id = intent.getIntExtra("replay_id", 0);

        halfOrFull = intent.getStringExtra("halfOrFull");
        landscapeEnabled = intent.getBooleanExtra("landscapeEnabled", false);
        anchorRemarkName = intent.getStringExtra("remarkName");
        anchorGender = intent.getIntExtra("gender", 0);
        mRoomInfo = (RoomInfo) intent.getSerializableExtra("roomInfo");
        shall_serv_ip = intent.getStringExtra("shall_serv_ip");
        shall_serv_port = intent.getIntExtra("shall_serv_port", 5222);
        changeHalfOrFull();
        getBoxIdList(intent);
        getBoxData();

        mHalfScreenWebViewManager.onNewIntent();
        roomH5DialogManager.switchRoom();
        ShareUtils.onNewIntent(intent);

        cancleRedPacket();

        isPullDisplayH5 = false;
        if (fl_stop_content2 != null && fl_stop_content2.isShown()) {
           fl_stop_content2.setVisibility(View.GONE);
        }
        resultInfo = SharePrenceUtil.getLonginInfo(this);
        if (inputFragment != null) {
            inputFragment.onNewIntent();
            inputFragment.dismissDialog();
        }

        // Removing the listener before closing means late packets from the old room no longer
        // reach the UI. Exceptions are only logged, so a failed teardown does not stop the new
        // room from being entered.
        if (mConnector != null) {
            try {
                mConnector.removeListener(packetListener);
                mConnector.closeConnect();
                DLog.d("ShowTimerTask", "called cleanup onNewintent");
                mConnector.cleanup();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The network receiver shows its disconnect dialog only when baseInfo is non-null, so
        // clearing it suppresses that dialog during the switch.
        baseInfo = null;

        // Room images go to the Cocos layer, so this is skipped until the Cocos layer reports
        // ready.
        if (ShowSelfApp.getInstance().mIsCocosReady) {
            handleRoomImage();
        }
        if (anmiRes != null && !anmiRes.isEmpty()) {
            anmiRes.clear();
        }
        if (mShowMainView != null) {
            mShowMainView.onNewIntent();
        }
        RoomLifecycleObservable.getInstance().onNewIntent();
        // protocol and the coin total are reset before enterRoom so nothing from the previous room
        // carries over.
        protocol = "";
        consumptionCoinAmount = 0;
        enterRoom();

        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DLog.e(getClass().getName(), "onCreate Start");
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.audio_show);
        // 5.x透明statusbar
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        initFullScreenStatus();

        isShowFly = PreferenceOfLoginInfo.getInstance().getFlyingFlag();// 飞屏打开关闭
        getRsVersion();
        getPCRsVersion();
        EventBus.getDefault().register(this);

        // When preloading on room entry is turned off, this tells EventBus subscribers to stop
        // background downloads. It is posted after register, so this activity can receive it too.
        if (!ResourceManager.getPreLoadEnterRoom()) {
            EventBus.getDefault().post(new DownloadEvent(DownloadEvent.Type.STOP_DOWNLOAD));
        }

        sjChatDao = new SJChatDao();

        // Math.random() is in [0,1), so the cast gives an integer from 0 to 4.
        loveType = (int) (Math.random() * 5);

        mShowHandler = new ShowHandler(this);

        mHalfScreenWebViewManager = new HalfScreenWebViewManager(this, (RelativeLayout) findViewById(R.id.rl_show_poster_show), (RelativeLayout) findViewById(R.id.rl_show_poster_cover));

        view_search_song = findViewById(R.id.view_search_song);
        view_search_song.setActiviy(this);

        sw = getWindowManager().getDefaultDisplay().getWidth();

        rl_home_red_packet = findViewById(R.id.rl_home_red_packet);
        rl_home_red_packet.setVisibility(View.GONE);
        // Landscape red-packet placement: 40dp wide, pinned bottom-right with a 56dp right margin
        // and a 200dp bottom margin.
        mRedPacketLandscapeParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, 40), ViewGroup.LayoutParams.WRAP_CONTENT);
        mRedPacketLandscapeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRedPacketLandscapeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRedPacketLandscapeParams.setMargins(0, 0, DensityUtil.dip2px(this, 56), DensityUtil.dip2px(this, 200));

        rl_music_mode_Parent = findViewById(R.id.rl_music_mode_parent);
        rl_music_mode = findViewById(R.id.rl_music_mode);

        registerBroadcast();

        // Listens for connectivity changes for the whole life of the activity.
        networkReceiver = new ShowNetworkReceiver();
        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.registerReceiver(networkReceiver, connectivityFilter);
        packetListener = new ShowPacketListener();
        resultInfo = SharePrenceUtil.getLonginInfo(this);
        Intent sIntent = getIntent();
        mRoomInfo = (RoomInfo) sIntent.getSerializableExtra("roomInfo");
        roomid = sIntent.getIntExtra("roomid", 0);
        bigAvatar = sIntent.getStringExtra("bigAvatar");
        replay_id = sIntent.getIntExtra("replay_id", 0);
        l_avatar = sIntent.getStringExtra("l_avatar");
        protocol = sIntent.getStringExtra("protocol");
        if (replay_id != 0) {
            shared_type = 4;
        }
        quality = sIntent.getStringExtra("quality");

        pushOrPull = sIntent.getBooleanExtra("pushOrpull", false);
        halfOrFull = sIntent.getStringExtra("halfOrFull");
        landscapeEnabled = sIntent.getBooleanExtra("landscapeEnabled", false);


        anchorRemarkName = sIntent.getStringExtra("remarkName");
        anchorGender = sIntent.getIntExtra("gender", 0);

        init();

        // 红包位置
        mRedPacketProtraitParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, 40), ViewGroup.LayoutParams.WRAP_CONTENT);
        mRedPacketProtraitParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRedPacketProtraitParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Bottom margin is 90dp plus 376/960 of the window height below the status bar, using
        // integer division. With windowHeight 1920 and a status bar of 60, the extra part is
        // 1860*376/960 = 728 px.
        int marginBottom = DensityUtil.dip2px(this, 90) + ((windowHeight - Utils.getStatusHeight(this)) * 376 / 960);
        mRedPacketProtraitParams.setMargins(DensityUtil.dip2px(this, 12), 0, 0, marginBottom);
        if (rl_home_red_packet != null) {
            rl_home_red_packet.setLayoutParams(mRedPacketProtraitParams);
        }

        mIMManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);


        // 初始化cocos
        if(fl_anim_container != null){
            // Posted to the decor view, so it runs on the UI thread about one second after
            // onCreate. It attaches the Cocos GL surface to fl_anim_container and resumes the
            // engine and the surface together.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(AudioShowActivity.this != null && !mShouldExitActivity){
                        initWithFrameContainer(fl_anim_container);
                        setShouldHandleTouch(false);
                        mSurfaceViewAdded = true;
                        Cocos2dxHelper.onResume();
                        mGLSurfaceView.onResume();
                    }else{
                        DLog.d("AudioShowActivity", "onStart->sub thread->mShouldExitActivity=true");
                    }


                }
            } , 1000);
        }

        media_url = sIntent.getStringExtra("media_url");
        shall_serv_ip = sIntent.getStringExtra("shall_serv_ip");
        shall_serv_port = sIntent.getIntExtra("shall_serv_port", 5222);

        gameOfManager = new AnchorGameOfManager(this);
        // Push mode builds the broadcast UI and managers. The pull branch below builds the viewer
        // UI instead; exactly one of the two stubs is ever inflated.
        if (pushOrPull) {// 推流
            ((ViewStub) findViewById(R.id.push_stream_view_stub)).inflate();
            jinshan_container = findViewById(R.id.jinshan_push_container);
            // The push container fills the window height minus the status bar.
            jinshan_container.getLayoutParams().height = windowHeight - Utils.getStatusHeight(this);
            // Touches are forwarded to the push fragment for focus handling. Returning false
            // leaves the event unconsumed, so other handlers still receive it.
            jinshan_container.setOnTouchListener((v, event) -> {
                mJinshanPushFragment.handleShowFocusViewEvent(event);
                return false;
            });

            StatusBarUtil.setDarkMode(this, (ImmersiveStatusBar) findViewById(R.id.status_bar), R.color.BlackColor, true);


            pkDialogManager = new PKDialogManager(this);

            mBeautyManager = new BeautyManager(this);

            mARFaceUnityManager = new ARFaceUnityManager(this);

            showLiveStartDialog();

            setAvatar(l_avatar);
            mJinshanPushFragment = JinshanPushFragment.getInstance(quality, halfOrFull, landscapeEnabled);
            shared_type = 1;// 推流时分享类型为1
            // commitAllowingStateLoss lets the transaction go through even if state has already
            // been saved.
            mFManager.beginTransaction().replace(R.id.jinshan_push_container, mJinshanPushFragment, "jinshan")
                    .commitAllowingStateLoss();

            SharePrenceUtil.savePropUrl(null);
            // Push mode takes the main view from the layout and keeps it hidden.
            mShowMainView = (YJLiveShowView) findViewById(R.id.room_main_ui_view);
            mShowMainView.setVisibility(View.GONE);
        }else {// 拉流
            ((ViewStub) findViewById(R.id.pull_stream_view_stub)).inflate();

            // SwitchRoomManager supplies both the player view and the horizontal pager used for
            // pull mode.
            mSwitchRoomManager = new SwitchRoomManager(this);
            int live_status = sIntent.getIntExtra("live_status", 0);
            mRoomPlayerView = mSwitchRoomManager.getRoomPlayerView();
            mRoomPlayerView.initParams(media_url, live_status, halfOrFull);

            mShowLeftView = new YJLiveShowLeftView(this);
            mShowMainView = new YJLiveShowView(this);
            mHorizontalViewPager = mSwitchRoomManager.getHorizontalViewPager();
            initHorizontalViewPager();
            shared_type = 3;
            if (!Utils.isWifi(this)) {
                Utils.showToast(this, R.string.show_not_found_wifi);
            }
            // In pull mode the room is entered right away; in push mode this call is not made
            // here.
            enterRoom();
        }

        // Runs in both modes. getBoxData also refreshes the chest red dot, which only acts in push
        // mode.
        getBoxIdList(sIntent);
        getBoxData();

        DLog.e(getClass().getName(), "onCreate end");

        Tracker.getInstance().send(EventBuilder.create()
                .setCategory("Room")
                .setPage("RoomHome")
                .setAction("Room")
                .setType(EventType.View)
                .build());

    }

    private void initFullScreenStatus() {
        mAudioShowRoot = findViewById(R.id.audio_show_root);
        mAudioShowRoot.setFitsSystemWindows(true);
    }

    /**
     * 初始化ViewPager
     */
    private void initHorizontalViewPager() {
        // Page 0 is the left view and page 1 is the main view. Selecting page 0 puts the room in
        // clear-screen mode.
        HorizontalPagerAdapter horizontalPagerAdapter = new HorizontalPagerAdapter(mShowLeftView, mShowMainView);
        mHorizontalViewPager.setAdapter(horizontalPagerAdapter);
        mHorizontalViewPager.setTouchListener(mShowMainView.getOnTouchListener());
        // 去掉左右滑动边缘淡化
        mHorizontalViewPager.setFadingEdgeLength(0);
        mHorizontalViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On page 0 the anchor id is shown, Cocos animations are removed and the
                // flying-screen container is hidden. Page 1 reverses the anchor id and
                // flying-screen changes and clears mClearScreen.
                if (position == 0) {
                    mClearScreen = true;
                    tv_anchor_id.setVisibility(View.VISIBLE);
                    removeCocosAnimation(0);
                } else {
                    tv_anchor_id.setVisibility(View.GONE);
                    mClearScreen = false;
                }

                // Lets the switch manager recompute vertical scrolling, since it depends on the
                // page just selected.
                mSwitchRoomManager.updateVerticalScrollState();

                if (position == 0) {
                    mFlyingScreenContainer.setVisibility(View.GONE);
                } else {
                    mFlyingScreenContainer.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        mSwitchRoomManager.updateJuvenileMode();
    }

    private void getBoxIdList(Intent sIntent) {
        // Cleared first, so ids from a previous room never remain.
        boxIdList.clear();

        String playBoxCodes = sIntent.getStringExtra("playBoxCodes");
        String treasureBoxes = sIntent.getStringExtra("treasureBoxes");
        try {
            // Both arrays are parsed before anything is added. If either extra is missing or is
            // not a JSON array, the exception is caught and the list stays empty. For example,
            // "[3,5]" and "[7]" give [3, 5, 7]; entries that are not numbers become 0 through
            // optInt.
            JSONArray playBoxCodesArray = new JSONArray(playBoxCodes);
            JSONArray treasureBoxesArray = new JSONArray(treasureBoxes);
            if (playBoxCodesArray.length() > 0) {
                for (int i = 0; i < playBoxCodesArray.length(); i++) {
                    boxIdList.add(playBoxCodesArray.optInt(i));
                }
            }

            if (treasureBoxesArray.length() > 0) {
                for (int i = 0; i < treasureBoxesArray.length(); i++) {
                    boxIdList.add(treasureBoxesArray.optInt(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps each enabled box resource whose id is in boxIdList, sorted by ascending seq. The break
     * makes sure a resource is added once even if its id appears twice in boxIdList. For example,
     * with ids [7,3] and resources 3(seq 2), 7(seq 1) and 9, boxList becomes [7, 3]. boxList is
     * emptied even when there are no resources.
     */
    public void getBoxData() {
        List<BoxItemBean> dataList = ResourceManager.getResDataListNew(BoxItemBean.class, "treasureBoxes");
        boxList.clear();
        List<BoxItemBean> list = new ArrayList<>();
        if (dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                BoxItemBean boxItemBean = dataList.get(i);
                if (boxItemBean.enabled) {
                    for (int j = 0; j < boxIdList.size(); j++) {
                        if (boxItemBean.id == boxIdList.get(j)) {
                            list.add(boxItemBean);
                            break;
                        }
                    }
                }
            }

            // 根据seq排序
            if (list.size() > 0) {
                Collections.sort(list, new Comparator<BoxItemBean>() {
                    @Override
                    public int compare(BoxItemBean box1, BoxItemBean box2) {
                        return (box1.seq > box2.seq ? 1 : -1);
                    }
                });
            }
            boxList.addAll(list);
        }
        updateChestRedDotState();
    }

    /**
     * 更新宝箱红点状态
     */
    private void updateChestRedDotState(){
        if (pushOrPull){
            for(int i=0;i<boxList.size();i++){
                int gameCode = boxList.get(i).gameCode;
                if (boxList.get(i).enabled && gameCode == PreferenceOfLoginInfo.getInstance().getChestGameCode()){
                    return;
                }
            }
            PreferenceOfLoginInfo.getInstance().saveChestGameCode(-1);
            PreferenceOfLoginInfo.getInstance().saveChestRedDot(false);
        }
    }

    @Override
    protected void onGLSurfaceViewCreate() {
        if (!ShowSelfApp.getInstance().mIsCocosEngineReady) {
            return;
        }

        if (!ShowSelfApp.getInstance().mIsCocosReady) {
            StartChestBoxGame(1);
        }
    }

    /**
     * 读取assets中的json文件
     */
    private String getJson(String fileName, Context context) {
        // 将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // 获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            // 通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /*
     * Runs a live audio room screen on top of a Cocos2d-x activity. `init` binds the views, the chat
     * connector, the PK web view and the gift data. Animation JSON is dropped, queued, or forwarded to
     * the native renderer on the GL thread. Activity results from the photo, notice and follow screens
     * are routed back into the room state. A one-second `Timer` runs only while the activity is in the
     * foreground; `goToForeground` and `goToBackground` start and stop it from the lifecycle
     * callbacks. `onDestroy` tears down timers, red-packet countdowns, receivers, helper managers and
     * the connector.
     */

    /**
     * Creates the dialog lazily and makes it non-cancellable. Each call builds a fresh
     * `YJStartLiveView`, and its view is added to the content layer rather than shown inside the
     * dialog. `onDestroy` later detaches `liveStartView` from its parent.
     */
    protected void showLiveStartDialog() {
        if (mLiveStartDialog == null)
            mLiveStartDialog = new MyDialog();
        mLiveStartDialog.setCancelable(false);
        yjStartLiveView = new YJStartLiveView(this);
        liveStartView = yjStartLiveView.getView();
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Posting to the decor view runs the block later on the UI thread. The height change is
        // applied before `addContentView` attaches the view, and the speech-rate dialog opens
        // afterwards.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                yjStartLiveView.changeViewHeight();
                addContentView(liveStartView, params);
                showAnchorSpeechRateDialog();
            }
        });
    }

    /**
     * Tells the user a game is already in progress. The callback ignores the choice, so either
     * button only closes the dialog.
     */
    private void hasGamesRun() {
        Utils.showDialogWithTwoButton(this, null, "当前有游戏正在进行中...", null,
                0, "确定", getResources()
                        .getColor(R.color.custom_dialog_positive),
                new CustomDialogActionCallBack() {

                    @Override
                    public void userAction(boolean isPositive) {

                    }
                }, true);
    }

    /**
     * The given level text is placed in front of the fixed message, so passing "10" yields
     * "10及以上玩家才能进入呦！". The callback does nothing on either button.
     */
    private void levelIsLow(String number) {
        Utils.showDialogWithTwoButton(this, null, number + "及以上玩家才能进入呦！", null,
                0, "确定", getResources()
                        .getColor(R.color.custom_dialog_positive),
                new CustomDialogActionCallBack() {

                    @Override
                    public void userAction(boolean isPositive) {

                    }
                }, true);
    }

    /**
     * 继续显示飞机
     */
    private void continueDisplayPlaneGame() {
        // Shows the game first, then hides the plane button, and finally dismisses the chest box
        // dialog only if it is currently on screen.
        showPlaneGame();
        mShowMainView.hidePlaneButton();
        if (mChestBoxDialog != null && mChestBoxDialog.isShowing())
            mChestBoxDialog.dismiss();
    }

    /**
     * Three outcomes are possible. The animation is discarded when the screen is cleared or
     * `interceptAnim` claims its playTemplate. It is queued in `anmiRes` when the surface or Cocos
     * is not ready. Otherwise it is handed to the GL thread.
     */
    private void startPlayAnim(final JSONObject jsonObject) {
        String playTemplate = jsonObject.optString("playTemplate");

        if (mClearScreen || interceptAnim(playTemplate))
            return;

        if (mGLSurfaceView == null
                || !ShowSelfApp.getInstance().mIsCocosReady) {
            anmiRes.add(jsonObject);
        } else {
            this.runOnGLThread(new Runnable() {
                public void run() {
                    if (jsonObject != null) {
                        playAnim(jsonObject);
                    }
                }
            });
        }
    }

    /**
     * Runs on the GL thread. `optInt` yields 0 when roomid is absent, so such JSON only passes
     * when `roomid` is also 0; for example, a message for room 7 in room 5 is ignored.
     */
    private void playAnim(JSONObject jsonObject) {
        int roomId = jsonObject.optInt("roomid");
        //本房间的游戏才显示动画
        if (roomId != roomid) {
            return;
        }

        if(!mSurfaceViewAdded){
            return;
        }

        if (mGLSurfaceView != null) {
            nativeStartAnimation(jsonObject.toString());
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is offered to `ShareUtils` before any local handling.
        ShareUtils.onActivityResult(requestCode, resultCode, data);

        // Request 111 returns without calling super. Only a successful crop has its temp file
        // compressed and uploaded through task 1014.
        if (requestCode == 111) {
            if (resultCode != RESULT_OK) {
                return;
            }

            file_avatar = FileUtil.compressFile(this, Utils.getExtraDir() + "/myPhoto/croptemp", -1);
            if (file_avatar == null) {
                return;
            }

            HashMap param = new HashMap();
            param.put("imagePath", file_avatar.getPath());
            addTask(new Task(Task.TASK_UPDATE_ANCHOR_COVER, param), this);
            return;
        }
        // Photo picker results are ignored when the list is missing or empty.
        if (resultCode == RESULT_OK && requestCode == 101 && data != null) {
            ArrayList photos = data.getParcelableArrayListExtra("keyOfEvsaLixResult");

            if (photos == null || photos.size() == 0) {
                return;
            }
            refreshChatPhoto(photos);

        }

        if (resultCode == RESULT_OK && requestCode == 500) {
            String notice = data.getStringExtra("notice");
            if (!baseInfo.getNotice().equals(notice)) {
                baseInfo.setNotice(notice);
            }
            currentAnchor.setGreetings(data.getStringExtra("greetings"));

        }
        // Follow results: type 1 sets relation 2, and type 2 sets relation 0. A zero type or zero
        // id returns early. Nothing changes unless the id matches the current anchor and room info
        // exists.
        if (resultCode == RESULT_OK && requestCode == 100) {
            int followType = data.getIntExtra("followType", 0);
            int anchorId = data.getIntExtra("id", 0);
            if (followType == 0 || anchorId == 0)
                return;
            if (currentAnchor != null && currentAnchor.getAnchor_uid() == anchorId && baseInfo != null) {
                if (followType == 1) {
                    baseInfo.setRelation(2);
                    mShowMainView.setRelation(2);
                    refreshChatRelation();
                } else if (followType == 2) {
                    baseInfo.setRelation(0);
                    mShowMainView.setRelation(0);
                    refreshChatRelation();
                }
            }
        }
        // Camera result: the temp photo is compressed and then cropped 1:1. On API 24 and above, a
        // `FileProvider` content URI is required because file URIs cannot be passed to other apps
        // there. Results for 101, 500 and 100 do not match this chain, so they also reach
        // `super.onActivityResult` through the final else.
        if (resultCode == RESULT_OK && requestCode == 2) {//相机数据
            File file = FileUtil.compressFile(this, Utils.getExtraDir() + "/myPhotos" +
                    "/temp", -1);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, ShowSelfApp.getInstance().getPackageName() + ".fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            Utils.startPhotoZoom(this, uri, 1, 1, sw / 4, sw / 4);
        } else if (resultCode == RESULT_OK && requestCode == 202) {//相册数据
            // Gallery result: the URI is normalized first, and a null URI shows a failure toast
            // instead of cropping.
            Uri uri = Utils.resetPhotoUri(data.getData());
            if (null == uri) {
                Utils.showToast(this, R.string.network_get_photo_fail);
                return;
            }

            Utils.startPhotoZoom(this, uri, 1, 1, sw / 4, sw / 4);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onStart() {
        DLog.d(getClass().getName(), "onStart start");
        super.onStart();
        // Restarts the room timer, which `onStop` cancelled.
        goToForeground();
        actiStoped = false;
        DLog.d(getClass().getName(), "onStart end");
    }

    @Override
    protected void onStop() {
        DLog.d(getClass().getName(), "onStop start");
        // The flag is set before the timer stops, so it already reads true during teardown.
        actiStoped = true;
        goToBackground();
        super.onStop();
        DLog.d(getClass().getName(), "onStop end");
    }

    @Override
    protected void onPause() {
        DLog.d(getClass().getName(), "onPause start");
        super.onPause();
        goToBackground();
        if (null != inputFragment)
            inputFragment.hideInputLayout();
        if (gameOfManager != null) {
            gameOfManager.onPause();
        }
        // The GL work runs later on the GL thread, so Cocos readiness is checked inside the
        // runnable rather than here.
        if (mSurfaceViewAdded) {
            this.runOnGLThread(new Runnable() {
                public void run() {
                    if (ShowSelfApp.getInstance().mIsCocosReady) {
                        removeGmLayer();
                        removeCocosAnimation(0);
                    }
                }
            });
        }
        DLog.d(getClass().getName(), "onPause end");
    }

    @Override
    protected void onResume() {
        DLog.d(getClass().getName(), "onResume start");
        // Syncs the task-award switch from login data: `getTaskDef` 0 turns it off, 1 turns it on,
        // and any other value leaves it unchanged.
        if (resultInfo != null) {
            if (resultInfo.getTaskDef() == 0) {
                ShowSelfApp.setOpenTaskAward(false);
            } else if (resultInfo.getTaskDef() == 1) {
                ShowSelfApp.setOpenTaskAward(true);
            }
        }
        goToForeground();
        if (gameOfManager != null) {
            gameOfManager.onResume();
        }
        if (mSwitchRoomManager != null) {
            mSwitchRoomManager.onResume();
        }
        super.onResume();
        DLog.d(getClass().getName(), "onResume end");
        // Called after `super.onResume`, so the activity is fully resumed when `showH5` runs.
        showH5();
    }

    /**
     * Cancels every countdown, clears the countdown view list, then empties and hides the
     * red-packet container. `timeCountList` keeps its cancelled entries.
     */
    private void cancleRedPacket() {
        if (timeCountList != null && timeCountList.size() > 0) {
            for (TimeCount timeCount : timeCountList) {
                if (timeCount != null)
                    timeCount.cancel();
            }
        }
        if (timeCountViewList != null)
            timeCountViewList.clear();
        if (rl_home_red_packet != null) {
            rl_home_red_packet.removeAllViews();
            rl_home_red_packet.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The start-live view was added with `addContentView`, so it is detached from its parent
        // by hand.
        if (liveStartView != null) {
            ViewGroup vp = (ViewGroup)liveStartView.getParent();
            vp.removeView(liveStartView);
        }
        DLog.e(getClass().getName(), "onDestroy start");
        mAudioShowRoot.setFitsSystemWindows(false);

        super.onDestroy();
        // Unregisters from `EventBus` right after `super.onDestroy`.
        EventBus.getDefault().unregister(this);

        DLog.e(getClass().getName(), "onDestroy 0");
        if (notificationTimer != null) {
            notificationTimer.cancel();
        }
        if (loveTimer != null) {
            loveTimer.cancel();
        }
        cancleRedPacket();
        if (null != mShowMainView) {
            mShowMainView.onDestroy();
        }
        RoomLifecycleObservable.getInstance().onDestroy();
        mShowMainView = null;
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        DLog.e(getClass().getName(), "onDestroy 1");
        DLog.e(getClass().getName(), "onDestroy 2");

        TaskService.removeActivity(this);
        if (intervalHandler != null) {
            intervalHandler = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        if (mGuideHandler != null) {
            mGuideHandler.removeMessages(PIN_COUNTING);
            mGuideHandler = null;
        }
        DLog.e(getClass().getName(), "onDestroy 3");
        goToBackground();
        if (mSwitchRoomManager != null) {
            mSwitchRoomManager.onDestroy();
        }
        if (gameOfManager != null) {
            gameOfManager.onDestroy();
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }

        if (mFlyingEffectManager != null) {
            mFlyingEffectManager.closeManager();
        }

        mHalfScreenWebViewManager.onDestroy();

        roomH5DialogManager.closeManager();
        DLog.e(getClass().getName(), "onDestroy 4");

        // The listener is removed before the connection closes, so `packetListener` gets no
        // callbacks during shutdown. Any exception is printed and swallowed so teardown continues,
        // and both references are nulled either way.
        if (mConnector != null) {
            try {
                mConnector.removeListener(packetListener);
                mConnector.closeConnect();
                DLog.d("ShowTimerTask", "called cleanup onDestroy");
                mConnector.cleanup();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mConnector = null;
            packetListener = null;
        }

        DLog.e(getClass().getName(), "onDestroy end");

        // Records the room exit as the last step of destruction.
        Tracker.getInstance().send(EventBuilder.create()
                .setCategory("Room")
                .setPage("RoomHome")
                .setAction("ExitRoom")
                .setType(EventType.Click)
                .build());
    }

    // app切换到后台时，关闭timer
    private void goToBackground() {
        // Repeat calls are harmless; `onPause`, `onStop` and `onDestroy` all call this.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    // app切换到前台，打开timer
    private void goToForeground() {
        // The existing timer is cancelled first, so back-to-back `onStart` and `onResume` calls do
        // not stack two timers. `ShowTimerTask` then runs after one second and every second after
        // that, unless room info is missing or `getKick()` is 1.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (baseInfo != null && baseInfo.getKick() != 1) {
            mTimer = new Timer();
            mTimer.schedule(new ShowTimerTask(), 1000, 1000);
        }
    }

    /**
     * The order matters. Views and the player controls are bound first, then screen metrics are
     * read, then the input fragment and managers are created. The connector is made only if none
     * exists. `startNotify`, the PK web view and the background gift load follow.
     */
    @Override
    public void init() {
        loveTimer = new Timer();
        
        redPacketList_invisiable = new ArrayList<>();
        redPacketList_visiable = new ArrayList<>();
        redPacketList_add = new ArrayList<>();
        mPlayerStartBtn = (ImageView) findViewById(R.id.player_start);
        mPlayerSeekbar = (SeekBar) findViewById(R.id.player_seekbar);
        mPlayerPosition = (TextView) findViewById(R.id.player_time);
        mPlayerPanel = (LinearLayout)findViewById(R.id.player_panel);
        mPlayerStartBtn.setOnClickListener(mStartBtnListener);
        mPlayerSeekbar.setOnSeekBarChangeListener(mSeekBarListener);
        mPlayerSeekbar.setEnabled(true);

        fl_stop_content2 = (FrameLayout) findViewById(R.id.fl_stop_content2);
        fl_stop_content2.setVisibility(View.GONE);
        // 获取窗口信息
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        // `getRealMetrics` exists only from API 17, so older devices fall back to `getMetrics`.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getMetrics(metrics);
        } else {
            display.getRealMetrics(metrics);
        }
        windowWeith = metrics.widthPixels;
        windowHeight = metrics.heightPixels;


        mStartCountImageView = (ImageView) findViewById(R.id.start_live_count);

        initAnimator();

        inputFragment = new InputFragment();
        mFManager = this.getSupportFragmentManager();
        // `commitAllowingStateLoss` avoids the `IllegalStateException` that a plain commit throws
        // after state has been saved.
        mFManager.beginTransaction()
                .replace(R.id.show_input_container, inputFragment, "input")
                .commitAllowingStateLoss();

        tv_anchor_id = (TextView) findViewById(R.id.tv_anchor_id);

        mFlyingScreenContainer = (RelativeLayout) findViewById(R.id.fl_flying_screen_view_container);
        mFlyingEffectManager = new FlyingScreenEffectManager(this,mFlyingScreenContainer);
        fl_anim_container = (FrameLayout) findViewById(R.id.fl_anim_container);

        if (mConnector == null) {
            mConnector = new Connector();
        }

        startNotify();
        initPKWebView();
        getGiftList();

        roomH5DialogManager = new RoomH5DialogManager();
    }

    /**
     * Loads gift data on a plain background thread and assigns the fields without synchronization.
     * Readers may see null until the thread finishes.
     */
    private void getGiftList() {
        new Thread() {
            public void run() {
                gift_list = ResourceManager.getSJGiftListData();
                giftTpList = ResourceManager.getSJGiftTplsListData();
            }
        }.start();
    }

    /**
     * Trims the input, which may be blank. A value not starting with http: or https: is decoded
     * through `Utils.base64ToUrl`, and an empty result stops the method. When the URL has
     * topLayerPoster=1, its playTemplate is stored and Cocos animations are removed before the
     * half-screen view opens.
     */
    public void setWebView(String url) {
        if(!TextUtils.isEmpty(url)){
            url = url.trim();
            if(TextUtils.isEmpty(url))
                return;
            if(!(url.startsWith("http:") || url.startsWith("https:"))){
                url = Utils.base64ToUrl(url);
                if(TextUtils.isEmpty(url))
                    return;
            }
            Uri uri = Uri.parse(url);
            if(uri !=null && "1".equals(uri.getQueryParameter("topLayerPoster"))){
                mLowerLayerWebViewShown = true;
                mPosterPlayTemplate = uri.getQueryParameter("playTemplate");
                removeCocosAnimation(Math.max(10, resultInfo.getUserId()));
            }else {
                mLowerLayerWebViewShown = false;
            }

            // PK states default to false while the main view is null.
            mHalfScreenWebViewManager.setWebView(url,
                    mShowMainView != null ? mShowMainView.isPkFightKingPking() : false,
                    mShowMainView != null ? mShowMainView.isPking() : false, mLowerLayerWebViewShown);
        }
    }

    /**
     * 初始化pk webview控件和监听
     */
    private void initPKWebView() {
        // The cover behind the panel and the close icon both call `hidePKWebView`.
        rl_show_pk_web_view = (RelativeLayout) findViewById(R.id.rl_show_pk_web_view);
        rl_show_pk_web_view_cover = (RelativeLayout) findViewById(R.id.rl_show_pk_web_view_cover);
        wv_show_pk = (SJWebView) findViewById(R.id.wv_show_pk);
        wv_show_pk.setWebChromeClient(m_chromeClient_pk);
        iv_show_pk_web_view_close = (ImageView) findViewById(R.id.iv_show_pk_web_view_close);
        rl_show_pk_web_view_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePKWebView();
            }
        });
        iv_show_pk_web_view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePKWebView();
            }
        });
        // The panel height takes whatever value `sw` holds when `init` calls this.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_show_pk_web_view.getLayoutParams();
        params.height = sw;
        rl_show_pk_web_view.setLayoutParams(params);
    }

    /*
     * Runs a voice-room screen on top of a Cocos2dx activity. It builds the room's banner posters from
     * a server poster list, toggles poster display and saves that choice per user, slides a PK web
     * panel in and out, shows a one-time play-help guide to viewers, and sets up the main show view.
     * Posters flow from getShowPoster to handleShowPosterResponse to setBannerPosterData, which passes
     * the field list to mShowMainView. initStageAftreReq runs once room base info is known: it rejects
     * rooms whose category is not 2, then starts the background thread whose looper drives
     * IntervalHandler.
     */
    /**
     * 语音房的入口
     */

    /**
     * 隐藏房间连麦的PK Webview
     */
    public void hidePKWebView() {
        // Animates only when the panel exists and isShown is true, which also needs every ancestor
        // visible. A panel under a hidden parent is left untouched.
        if (rl_show_pk_web_view != null && rl_show_pk_web_view.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(
                    this.getApplicationContext(), R.anim.bottom_exit);
            rl_show_pk_web_view.setAnimation(animation);
            rl_show_pk_web_view.startAnimation(animation);
            // Goes GONE right after the exit animation starts, and the cover hides with it so the
            // two always change together.
            rl_show_pk_web_view.setVisibility(View.GONE);
            rl_show_pk_web_view_cover.setVisibility(View.GONE);
        }
    }
    /**
     * 显示房间连麦的PK Webview
     */
    private void showPKWebView() {
        // Mirror of hidePKWebView: nothing happens when the panel is missing or already on screen.
        if (rl_show_pk_web_view != null && !rl_show_pk_web_view.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(
                    this.getApplicationContext(), R.anim.bottom_enter);
            rl_show_pk_web_view.setAnimation(animation);
            rl_show_pk_web_view.startAnimation(animation);
            rl_show_pk_web_view.setVisibility(View.VISIBLE);
            rl_show_pk_web_view_cover.setVisibility(View.VISIBLE);
        }
    }
    /**
     *  PK Webview 是否显示
     */
    public boolean isPKWebViewShown() {
        // Reports false when the panel was never assigned.
        return (rl_show_pk_web_view != null) ? rl_show_pk_web_view.isShown() : false;
    }
    /**
     * 刷新PKWebview
     */
    public void refreshPKWebView() {
        if (wv_show_pk != null && wv_show_pk.isShown()) {
            // Calls a refresh function defined by the loaded page. Nothing is sent while the web
            // view is hidden.
            wv_show_pk.loadUrl("javascript:refresh()");
        }
    }


    public void getShowPoster() {
        EnBaseHttpParams params = new EnBaseHttpParams();
        String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.GET_POSTERLIST_URL, 1);
        // The base URL may already carry a query string, so the separator is picked to match it.
        if (url.contains("?")) {
            url += "&withBanner=true";
        } else {
            url += "?withBanner=true";
        }
        // Always uses "&", which is valid because withBanner has already added a "?" when one was
        // needed. For example, ".../list" becomes ".../list?withBanner=true&roomid=123".
        url += "&roomid="+roomid;
        GetShowPosterParser parser = new GetShowPosterParser();
        EnBaseHttpRequest liveHttpRequest = new EnBaseHttpRequest(url, params, parser, this);
        liveHttpRequest.startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest httpRequest, Object object) {
                // The result is the map produced by GetShowPosterParser. handleShowPosterResponse
                // accepts null.
                HashMap<Object, Object> info = (HashMap<Object, Object>) object;
                handleShowPosterResponse(info);
            }
        });

    }

    /**
     * 处理海报请求数据
     *
     * @param info
     */
    private void handleShowPosterResponse(HashMap<Object, Object> info) {
        // Reset first, so a failed response also ends the loading state.
        isloading = false;
        // Only status code 0 is processed. Any other response leaves the current banner list
        // unchanged.
        if (null != info && (int) info.get(NetworkConstant.NETWORK_STATUS_CODE_KEY) == 0) {
            if (info.containsKey("take_turn_time") && info.containsKey("posters")) {
                int takeTurnTime = (int) info.get("take_turn_time");
                ArrayList<ShowPosterInfo> PosterList = (ArrayList<ShowPosterInfo>) info.get("posters");
                ArrayList<ShowPosterInfo> arrayList1 = new ArrayList<>();
                ArrayList<ShowPosterInfo> arrayListBanner = new ArrayList<>();
                if (mShowMainView != null && PosterList != null) {
                    // take_turn_time is in seconds and the view expects milliseconds, so a value
                    // of 5 becomes 5000.
                    int mIntervalReqPoster = takeTurnTime * 1000;
                    mShowMainView.setTime(mIntervalReqPoster);
                    // Splits the posters by has_banner: a value of 1 goes to the banner list, and
                    // every other value goes to arrayList1.
                    for (int i = 0; i < PosterList.size(); i++) {
                        //添加海报
                        if (PosterList.get(i).getHas_banner() == 1) {
                            arrayListBanner.add(PosterList.get(i));
                        } else {
                            arrayList1.add(PosterList.get(i));
                        }
                    }
                    int size = arrayList1.size();
                    //海报
                    setBannerPosterData(arrayListBanner);
                }
            }
        }
    }


    /**
     * 设置banner海报数据
     *
     * @param arrayList
     */
    public void setBannerPosterData(ArrayList<ShowPosterInfo> arrayList) {
        // Clear followed by addAll keeps the same field list object while replacing its contents.
        arrayListBanner.clear();
        arrayListBanner.addAll(arrayList);
        if (mShowMainView != null) {
            mShowMainView.setPosterAdapterBanner(arrayListBanner);
        }

    }

    public void changeShowPoster() {
        // Turns 1 into 0 and 0 into 1.
        isShowPoster = 1 - isShowPoster;
        mShowMainView.updatePosterState();
        // Saved under the user's id so each account keeps its own setting. Needs resultInfo and
        // mShowMainView to be non-null.
        SharePrenceUtil.setRoomPosterState(this,resultInfo.getUserId(),isShowPoster);
    }

    private void showHelp() {
        // The guide is shown only to viewers, meaning pushOrPull is false.
        if (!pushOrPull) {
            // Skipped when juvenile mode applies and spvswitch is 1.
            if (JuvenileResourceUtil.whetherToCheckJuvenileMode() && resultInfo.getSpvswitch() == 1) {
                return;
            }

            // Shown only while the stored flag is still true. The flag is saved as false below, so
            // the guide appears once.
            if (SharePrenceUtil.getRoomPlayHelp()) {
                rl_room_play_help = (RelativeLayout) findViewById(R.id.rl_room_play_help);

                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) rl_room_play_help.getLayoutParams();
                // Moves the guide below the status bar.
                p.topMargin = Utils.getStatusBarHeight();
                rl_room_play_help.setLayoutParams(p);

                rl_room_play_help_alpha = (RelativeLayout) findViewById(R.id.rl_room_play_help_alpha);
                rl_follow_me_click = (RelativeLayout) findViewById(R.id.rl_follow_me_click);
                rl_like_me_share = (RelativeLayout) findViewById(R.id.rl_like_me_share);
                rl_chest_box_click = (RelativeLayout) findViewById(R.id.rl_chest_box_click);
                rl_click_here_send_gift = (RelativeLayout) findViewById(R.id.rl_click_here_send_gift);
                rl_fensi_zhouxing = (RelativeLayout) findViewById(R.id.rl_fensi_zhouxing);
                rl_gift_box = (RelativeLayout) findViewById(R.id.rl_gift_box);


                rl_room_play_help.setVisibility(View.VISIBLE);
                rl_room_play_help_alpha.setVisibility(View.VISIBLE);
                rl_chest_box_click.setVisibility(View.VISIBLE);

                SharePrenceUtil.saveRoomPlayHelp(false);

                rl_room_play_help.setOnClickListener(avatarClickListener);
                rl_fensi_zhouxing.setOnClickListener(avatarClickListener);
                rl_gift_box.setOnClickListener(avatarClickListener);
                if(mGuideHandler != null){
                    // Sends PIN_COUNTING to mGuideHandler only when that handler exists.
                    mGuideHandler.sendEmptyMessage(PIN_COUNTING);
                }
            } else if (SharePrenceUtil.getRoomGiftHelp() && AppUtils.getAppVersionName().equals("3.1.0")) {

                // Reached only after the play guide has been seen. The gift guide also shows once,
                // and only when the app version name is exactly "3.1.0".
                rl_room_play_help = (RelativeLayout) findViewById(R.id.rl_room_play_help);
                rl_room_play_help_alpha = (RelativeLayout) findViewById(R.id.rl_room_play_help_alpha);
                rl_follow_me_click = (RelativeLayout) findViewById(R.id.rl_follow_me_click);
                rl_like_me_share = (RelativeLayout) findViewById(R.id.rl_like_me_share);
                rl_chest_box_click = (RelativeLayout) findViewById(R.id.rl_chest_box_click);
                rl_click_here_send_gift = (RelativeLayout) findViewById(R.id.rl_click_here_send_gift);
                rl_fensi_zhouxing = (RelativeLayout) findViewById(R.id.rl_fensi_zhouxing);
                rl_gift_box = (RelativeLayout) findViewById(R.id.rl_gift_box);

                rl_room_play_help.setVisibility(View.VISIBLE);
                rl_room_play_help_alpha.setVisibility(View.VISIBLE);
                rl_gift_box.setVisibility(View.VISIBLE);

                // Cleared so the gift guide is not shown again.
                SharePrenceUtil.saveRoomGiftHelp(false);

                rl_room_play_help.setOnClickListener(avatarClickListener);
                rl_gift_box.setOnClickListener(avatarClickListener);
            }
        }
    }


    private void initShowFragment() {

        if (mSwitchRoomManager != null) {
            // Asks the switch manager for the next room before the view is set up.
            mSwitchRoomManager.getNextRoomInfo();
        }

        mShowMainView.setAnchorInfo(currentAnchor);

        // The live switch is shown only when replay_id is nonzero and the room's live_status is 1.
        // In every other case it is hidden.
        if (replay_id != 0) {
            if (mRoomInfo.getLive_status() == 1) {
                mShowMainView.showLiveSwtich();
            } else {
                mShowMainView.hideLiveSwtich();
            }
        }else{
            mShowMainView.hideLiveSwtich();
        }

        // Runs 500 ms later on the calling thread's looper. mShowMainView is checked again because
        // it may be null by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mShowMainView != null) {
                    mShowMainView.initListHeight();
                }

            }
        },500);

        // Only a launch with the myVideo extra set to true reveals the start-live switch and calls
        // uploadVideoInfo(false).
        if (getIntent().getBooleanExtra("myVideo", false)) {
            if(mShowMainView != null) {
                mShowMainView.initView();
                mShowMainView.iv_switch_start_live.setVisibility(View.VISIBLE);
            }
            uploadVideoInfo(false);
        }

    }

    private void initStageAftreReq() {
        if (baseInfo != null) {
            // Any category other than 2 closes the room through forceFinishDialog and returns
            // before a thread is started.
            if (baseInfo.getCategory() != 2) {
                forceFinishDialog(R.string.dialog_text_roomtype_wrong);
                return;
            }
            // Drops the old handler and quits the old thread before creating new ones, so repeated
            // calls leave only one ShowIntervalThread running. Quitting discards that thread's
            // pending messages.
            if (intervalHandler != null) {
                intervalHandler = null;
            }
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
            handlerThread = new HandlerThread("ShowIntervalThread");
            handlerThread.start();
            // getLooper blocks until the newly started thread has prepared its looper, so the
            // handler is always bound to a live looper.
            intervalHandler = new IntervalHandler(handlerThread.getLooper());
        }
    }

    /*
     * Runs an audio live room on top of a Cocos2dx activity. enterRoom queues task 20001, and refresh
     * handles its reply: it stores the room info, picks push or pull mode, builds the chat resource id
     * and, after 500 ms on intervalHandler, fetches an openfire token. getOfPassword then calls
     * connectOpenfire, which connects mConnector and, for logged-in users, sends a type 104 IQ whose
     * reply leads to connOFSuccess or connOFFailed. Success starts a one-second timer and, in push
     * mode, reports push status and starts the stream; failure retries through the token fetch before
     * closing the room. mShouldExitActivity stops late callbacks from doing work.
     */


    /**
     * Callback for tasks queued with addTask: param[0] is the task id and param[1] the result map,
     * with status code and message under the NetworkConstant keys, and each task id reads its own
     * keys from that map. Clearing isloading and dismissing progress come first, so both happen
     * even when the activity is exiting or the map is null.
     */
    @Override
    public void refresh(Object... param) {
        isloading = false;
        diessProgerss(null);
        int taskId = (Integer) param[0];
        if (mShouldExitActivity) {
            DLog.e("AudioShowActivity", "refresh->mShouldExitActivity=true taskid is " + taskId);
            return;
        }

        HashMap<String, Object> map = (HashMap<String, Object>) param[1];
        if (map == null)
            return;
        int statusCode = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
        String statusMessage = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
        switch (taskId) {
            // Reply to enterRoom: on success, login type -1 sends the user to login, a kick flag
            // closes the room, and otherwise the room is set up and the openfire join is
            // scheduled.
            case Task.TASK_SHOW_ENTER:
                if (NetworkConstant.NETWORK_STATUS_OK_CODE == statusCode) {
                    // Login type -1 after a success broadcasts the session-expired action with
                    // skip_to_page 1 and finishes before any room state is stored.
                    if(PreferenceOfLoginInfo.getInstance().getLoginType() == -1){
                        LogUploader.saveToLog(statusCode, "get login type failed", String.format("serv_enterroom_shall.php?roomid=%s", "" + roomid), "ROOM_PAGE");
                        Intent intent = new Intent();
                        intent.setAction("MELMELOR_SESSION_EXPIRED_ACTION");
                        intent.setPackage(Utils.getPackageName());
                        intent.putExtra("message", "请重新登录");
                        intent.putExtra("skip_to_page", 1);
                        sendBroadcast(intent);
                        finish();
                        return;
                    }
                    mLightLove = false;
                    wand = (int) map.get("wand");
                    vip = (int) map.get("vip");
                    grade = (int) map.get("grade");
                    shall_list = (ArrayList<Integer>) map.get("shall_chests");
                    baseInfo = (BaseInfoInRoom) map.get("roominfo");
                    // Null room info falls through to the final else and closes the room with the
                    // base-info failure dialog.
                    if (baseInfo != null) {
                        // Kick flag 1 shows the server message and breaks out, skipping all setup
                        // including the openfire join.
                        if (baseInfo.getKick() == 1) {
                            forceFinishDialog(baseInfo.getMsg());
                            break;
                        }

                        initStageAftreReq();

                        isStartRemind = (int) map.get("has_subscribed");

                        // Only the first anchor in the list becomes currentAnchor.
                        if (baseInfo.getAnchors() == null) {
                            currentAnchor = null;
                        } else {
                            currentAnchor = baseInfo.getAnchors().get(0);
                        }
                        if(currentAnchor != null){
                            currentAnchor.setAnchor_gander(anchorGender);
                            if(!TextUtils.isEmpty(anchorRemarkName)){
                                currentAnchor.setAnchor_nickname(anchorRemarkName);
                            }
                        }
                        tv_anchor_id.setText("房间号："+roomid);

                        //主播信息
                        int mode;
                        // Push mode hides the player panel and uses mode 1; pull mode uses mode 2,
                        // plays a replay only for a non-zero replay_id, and updates vertical
                        // scrolling of the room switcher.
                        if(pushOrPull){
                            mPlayerPanel.setVisibility(View.GONE);
                            mode=1;
                        }else {
                            if (replay_id == 0) {
                                mPlayerPanel.setVisibility(View.GONE);
                            } else {
                                DLog.e("getMedia_url","getMedia_url="+currentAnchor.getMedia_url());
                                mPlayerPanel.setVisibility(View.VISIBLE);
                                mRoomPlayerView.startReplay(currentAnchor.getMedia_url());
                            }
                            mode=2;
                            mSwitchRoomManager.updateVerticalScrollState();
                        }

                        // Resource id is prefix, room id and mode joined by underscores, e.g. room
                        // 88 in pull mode gives PREFIX_88_2; visitors get the server's resource_id
                        // appended, and their uid and password are saved as login type 4.
                        String resourceId = Connector.RESOURCE_PREFIX + "_" + roomid + "_" + mode;
                        if (PreferenceOfLoginInfo.isVisitor()) {
                            visitor_id = (int) map.get("visitor_uid");

                            String appFlag = (String) map.get("resource_id");
                            String visitor_pass = (String) map.get("visitor_pass");
                            PreferenceOfLoginInfo.getInstance().saveLoginInfo(PreferenceOfLoginInfo.VISITOR_LOGIN_TYPE, visitor_id + "", visitor_pass);
                            resourceId = resourceId + "_" + appFlag;
                        }
                        // The resource is set here, before the delayed token fetch, so the later
                        // connect carries it.
                        if (mConnector != null) {
                            mConnector.setResource(resourceId);
                        }

                        initShowFragment();

                        if(currentAnchor != null){
                            refreshTopTopicsBankView(currentAnchor.getAnchor_gander() == 1);
                        }

                        inputFragment.initInputView();

                        mLevelUrl = baseInfo.getLevelUrl();
                        // The token fetch waits 500 ms and is skipped if the activity is exiting
                        // by then; any exception is printed rather than passed on.
                        if (intervalHandler != null) {
                            intervalHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (null == AudioShowActivity.this || mShouldExitActivity) {
                                        DLog.d("AudioShowActivity", "TASK_SHOW_ENTER->sub thread->mShouldExitActivity=true");
                                        return;
                                    }
                                    try {
                                        getOfPassword(resultInfo.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 500);
                        }

                        if(gameOfManager != null){
                            gameOfManager.enterRoom();
                        }
                        // The stored protocol url is parsed only when an anchor exists; a parse
                        // failure leaves intent null and nothing opens.
                        if(currentAnchor != null && !TextUtils.isEmpty(protocol)){
                            Intent intent = null;
                            try {
                                intent = CustomUrlUtil.parseUrl(protocol, this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if(intent != null){
                                String halfwebview = intent.getStringExtra("halfwebview");
                                if(!TextUtils.isEmpty(halfwebview)){
                                    setWebView(halfwebview);
                                }
                            }
                        }

                        refreshRoomConsumptionCoinAmount();
                    } else {
                        forceFinishDialog(R.string.dialog_text_get_baseinfo_failed);
                    }
                } else if (-4004 == statusCode) {
                    ShowSelfApp.setRoomFull(true);
                    roomForbiddenDialog(statusMessage);
                } else if (NetworkConstant.ERROR_SESSION_EXPIRED == statusCode || statusCode == NetworkConstant.SERVER_UPDATE_HINT) {
                    finish();
                } else {
                    // -4007 is also logged before the generic cannot-connect dialog that every
                    // other code gets.
                    if (statusCode == -4007) {
                        LogUploader.saveToLog(statusCode, statusMessage, String.format("serv_enterroom_shall.php?roomid=%s", "" + roomid), "ROOM_PAGE");
                    }

                    forceFinishDialog(R.string.dialog_text_can_not_connect_serv);
                }

                break;
            // Task 1014: success shows the held file_avatar if there is one; failure toasts the
            // server message.
            case Task.TASK_UPDATE_ANCHOR_COVER:
                if (NetworkConstant.NETWORK_STATUS_OK_CODE == statusCode) {
                    if (file_avatar != null) {
                        setAvatar(file_avatar);
                    }
                } else {
                    Utils.showToast(AudioShowActivity.this, statusMessage);
                }
                break;
            // Task 10133: status 0 with a non-empty big_avatar url sets the avatar; an empty url
            // returns from refresh.
            case Task.TASK_GET_SHOW_AVATAR:
                if (statusCode == 0) {
                    final String headPortraitUrl = (String) map.get("big_avatar");
                    if (TextUtils.isEmpty(headPortraitUrl))
                        return;
                    setAvatar(headPortraitUrl);
                }
                break;
            // Success or -770 updates the follow relation: types 1 and 2 are handled alike,
            // changing room info and main view only when fuid is the current anchor, and the
            // profile manager whenever present; the message is toasted in every case.
            case Task.TASK_CHANGE_RELATION://关注关系变化
                if (statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE || statusCode == -770) {
                    Integer type = (Integer) map.get("type");
                    int relationFuid = (int) map.get("fuid");
                    int relation = (int) map.get("relation");
                    if(type == 1){
                        if(relationFuid == currentAnchor.getAnchor_uid()){
                            if(baseInfo != null){
                                baseInfo.setRelation(relation);
                            }
                            mShowMainView.setRelation(relation);
                        }
                        if(mUserProfileManager != null){
                            mUserProfileManager.changeRelation(relation);
                        }
                    }else if(type == 2){
                        if(relationFuid == currentAnchor.getAnchor_uid()){
                            if(baseInfo != null){
                                baseInfo.setRelation(relation);
                            }
                            mShowMainView.setRelation(relation);
                        }
                        if(mUserProfileManager != null){
                            mUserProfileManager.changeRelation(relation);
                        }
                    }
                    Utils.showToast(getApplicationContext(), statusMessage);
                }else {
                    Utils.showToast(getApplicationContext(), statusMessage);
                }
                break;
            // Task 20004 dispatches on the action key: 5 and 6 only toast, 7 and 8 update
            // clickBean's role and the admin label and icon on status 0, 22 may reconnect, 32 is
            // silent, and others toast.
            case Task.TASK_SEND_PRIVILEGE_REQUEST: {
                int action = (int) map.get("action");
                switch (action) {
                    case ACTION_KICK_OUT:
                    case ACTION_NO_TALK:
                        Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case ACTION_PROMOTE_TO_MANAGER:
                        if (statusCode == 0) {
                            manage_admin.setText("取消管理员");
                            iv_promote_manager.setImageDrawable(getResources().getDrawable(R.drawable.promote_manager));
                            clickBean.role = 1;
                        }
                        Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case ACTION_DEGRADE_TO_AUDIENCE:
                        if (statusCode == 0) {
                            manage_admin.setText("升为管理员");
                            iv_promote_manager.setImageDrawable(getResources().getDrawable(R.drawable.cancel_promote_manager));
                            clickBean.role = 0;
                        }
                        Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case ACTION_GET_ONLINE_STATUS:
                        // Status 0 with online 2 does nothing, status 0 with online 1 reconnects,
                        // and any non-zero status reconnects.
                        if (statusCode == 0) {
                            if ((int) map.get("online") != 2) {
                                reconnect();
                            }
                        } else {
                            reconnect();
                        }
                        break;
                    case ACTION_NO_FLOWER:
                        break;
                    default:
                        Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            }
            // Task 200036: status 0 sends a RoomMember view event and passes the member list and
            // total count to the main view.
            case Task.TASK_GET_ROOM_MEMBER_LIST:
                if (statusCode == 0) {
                    ArrayList<RoomMemberInfo> memberList = (ArrayList<RoomMemberInfo>) map.get("memberList");
                    int count = (int) map.get("count");
                    if(mShowMainView != null){
                        Tracker.getInstance().send(EventBuilder.create().setCategory("RoomMember")
                                .setPage("RoomHome").setAction("UserList").setType(EventType.View).build());
                        mShowMainView.setRoomMemberInfos(memberList);
                        mShowMainView.setAudiencesNum(count);

                    }
                }
                break;
            default:

                break;
        }
    }

    /**
     * Shows a one-button prompt with the given text whose button finishes the activity, and closes
     * the openfire connection right away instead of waiting for the tap; does nothing while
     * finishing.
     */
    private void forceFinishDialog(String rid) {
        if (isFinishing())
            return;
        Utils.showDialogWithTwoButton(this, getResources().getString(R.string.prompt), rid, null, 0, getResources()
                        .getString(R.string.positive), getResources().getColor(R.color.custom_dialog_positive),
                new CustomDialogActionCallBack() {

                    @Override
                    public void userAction(boolean isPositive) {

                        finish();
                    }
                }, false);
        if (mConnector != null) {
            mConnector.closeConnect();
        }
    }

    /**
     * Offers leave or pay with the server text and closes the openfire connection right after
     * showing it. Leave finishes; pay sends visitors to a login prompt and others to the store,
     * then finishes. Skipped while finishing.
     */
    private void roomForbiddenDialog(String error) {
        if (isFinishing())
            return;
        Utils.showDialogWithTwoButton(this, null, error, getString(R.string.dialog_button_leave), getResources()
                        .getColor(R.color.custom_dialog_negative), getString(R.string.dialog_button_pay),
                getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean isPositive) {

                        if (isPositive) {//充值
                            if (Utils.isVisitor()) {
                                roomForbiddenDialogVisitor();
                            } else {
                                StartStorActivityIntoVip();
                                finish();
                            }
                        } else {
                            finish();
                        }

                    }
                }, false);
        if (mConnector != null) {
            mConnector.closeConnect();
        }
    }

    /**
     * Login prompt for visitors: confirming broadcasts the session-expired action with
     * skip_to_page 1, and both answers finish the activity.
     */
    private void roomForbiddenDialogVisitor() {
        Utils.showDialogWithTwoButton(this, null, getString(R.string.immediately_login),
                getString(R.string.negative), getResources().getColor(R.color.custom_dialog_negative),
                getString(R.string.positive), getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean isPositive) {
                        if (isPositive) {
                            Intent intent = new Intent();
                            intent.setAction("MELMELOR_SESSION_EXPIRED_ACTION");
                            intent.setPackage(Utils.getPackageName());
                            intent.putExtra("skip_to_page", 1);
                            sendBroadcast(intent);
                            finish();
                        } else {
                            finish();
                        }

                    }
                }, true);
    }

    /**
     * Shows the main view and posts a START_STREAM event with the url and owner flag on the
     * default EventBus; the push side is reached only through that event.
     */
    private void startPush(String pushUrl,boolean isHomeOwner){
        mShowMainView.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.START_STREAM,isHomeOwner,pushUrl));
    }
    public void stopRTC(){
        //停止连麦
        if (pushOrPull)
            mJinshanPushFragment.stopRTC();
    }
    /**
     * Forwards the url, user id and PK type to the push fragment, in push mode only.
     */
    public void startRTC(String pushUrl, String userId, int pkType){
        if (pushOrPull)
            mJinshanPushFragment.startRTC(pushUrl,userId,pkType);
    }
    /**
     * Forwards only in push mode and only when the push fragment exists.
     */
    public void setPkSubType(int pkSubType) {
        if (pushOrPull && mJinshanPushFragment != null) {
            mJinshanPushFragment.setPkSubType(pkSubType);
        }
    }

    /**
     * Queues task 20001 with room id, title as greetings and replay_id; refresh handles the reply.
     * Returns at once while isloading is true.
     */
    private void enterRoom() {
        if (isloading)
            return;
        HashMap<Object, Object> param = new HashMap<>();
        param.put("roomid", roomid);
        param.put("greetings", mLiveTitle);
        param.put("replay_id", replay_id);
        Task task = new Task(Task.TASK_SHOW_ENTER, param);
        addTask(task, this);
    }

    /**
     * Same entry task, but sends startshow with the given show id and no replay_id.
     */
    private void enterRoom(int showId) {
        if (isloading)
            return;
        HashMap<Object, Object> param = new HashMap<>();
        param.put("roomid", roomid);
        param.put("startshow", showId);
        param.put("greetings", mLiveTitle);
        Task task = new Task(Task.TASK_SHOW_ENTER, param);
        addTask(task, this);
    }

    /**
     * Joins openfire with the stored address, port and token, then registers packetListener.
     * Visitors count as joined at once; others send a type 104 IQ with uid, room, avatar and
     * nickname, and its reply chooses success or failure. Returns quietly while finishing or when
     * baseInfo or mConnector is null.
     */
    private void connectOpenfire() {

        if (isFinishing() || baseInfo == null || mConnector == null) {
            return;
        }
        mConnector.setIp(shall_serv_ip);
        mConnector.setPort(shall_serv_port);
        mConnector.setOfPassword(ofPassword);
        try {
            mConnector.connect(resultInfo.getUserId());
            mConnector.addListener(packetListener);
            JSONObject param = null;
            DLog.d("connectOpenfire", "after connect");
            if (Utils.isVisitor()) {
                connOFSuccess();
            } else {
                param = new JSONObject();
                param.put("type", 104);
                // Uses the visitor uid when visitor login is stored, otherwise the logged-in user
                // id.
                param.put("uid", PreferenceOfLoginInfo.isVisitor() ? visitor_id :
                        resultInfo.getUserId());
                param.put("roomid", roomid);
                param.put("avatar", resultInfo.getAvatar());
                param.put("nickname", resultInfo.getUserName());

                IQCallback iqCallback = new IQCallback(param.toString()) {

                    @Override
                    public void sendResult(JSONObject message) {
                        // Only a reply whose status object has statuscode 0 counts as success; a
                        // null reply or missing status object takes the failure path.
                        boolean flag = false;
                        if (message != null) {
                            JSONObject status = message.optJSONObject("status");
                            if (status != null && status.optInt("statuscode") == 0) {
                                flag = true;
                            }
                        }
                        if (flag) {
                            connOFSuccess();
                        } else {
                            connOFFailed();
                        }
                    }
                };
                DLog.d("connectOpenfire", "sendIQ 104");
                mConnector.sendIQ(iqCallback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Retries the join through a new token fetch after 500 ms while the incremented count stays
     * below 3: the first failure makes it 1 and retries, the second makes it 2 and retries, and
     * the third makes it 3 and gives up. Giving up, also taken when intervalHandler is null,
     * reports push stopped in push mode and posts the cannot-connect dialog to the UI thread.
     */
    private void connOFFailed() {
        // retry up to 3 times, otherwise give up and close the room
        if (++openFireRetryCount < 3) {
            if (intervalHandler != null) {
                intervalHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null == AudioShowActivity.this || mShouldExitActivity) {
                            DLog.d("AudioShowActivity", "TASK_SHOW_ENTER->sub thread->mShouldExitActivity=true");
                            return;
                        }
                        try {
                            getOfPassword(resultInfo.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
                return;
            }
        }
        uploadVideoInfo(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                forceFinishDialog(R.string.dialog_text_can_not_connect_serv);
            }
        });
    }
    /**
     * Resets the retry count and replaces any earlier timer with one running ShowTimerTask every
     * 1000 ms after a first 1000 ms delay. On the UI thread it loads the poster and help and, in
     * push mode, reports push on, starts the count and starts pushing media_url as owner.
     */
    private void connOFSuccess() {
        openFireRetryCount = 0;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new ShowTimerTask(), 1000, 1000);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                getShowPoster();
                showHelp();
                if (pushOrPull) {
                    uploadVideoInfo(true);
                    startCount();
                    startPush(media_url,true);
                }
            }
        });
    }

    /**
     * Requests a rebuilt openfire token with the user id in the path, e.g. id 42 gives
     * /v2/openfire/admin/token/42. Code 0 stores the token and calls connectOpenfire; any other
     * code ends the chain with no retry and no dialog.
     */
    private void getOfPassword(int userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("rebuild", true);
        RequestManager.sendJavaGetRequest(String.format("/v2/openfire/admin/token/%d", userId), params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResp response) {
                if (code == 0) {
                    StrBean ofPasswordBean = (StrBean) response.data2Model(StrBean.class);
                    ofPassword = ofPasswordBean.getStr();
                    connectOpenfire();
                }
            }
        });
    }

    /**
     * Does nothing in pull mode; in push mode sends v2/rooms/<roomid>/pushStatus with pushStatus
     * true or false and ignores the result.
     */
    private void uploadVideoInfo(boolean isPush){
        if (!this.pushOrPull){
            return;
        }
        EnBaseHttpParams param = new EnBaseHttpParams();
        EnBaseHttpParser parser = new EnBaseHttpParser(2);
        String url = EnBaseHttpRequest.getUrlWithPath("v2/rooms/" + roomid + "/pushStatus?pushStatus=" + isPush, 1);
        EnBaseHttpRequest request = new EnBaseHttpRequest(url, param, parser, this);

        request.startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object result) {

            }
        });

    }

    /*
     * Hosts an audio live room on top of a Cocos2d-x activity and turns incoming room messages into
     * chat lines, flying banners, gift animations, AR effects and flip-in notices. analysisMessage
     * resolves a templated message into regions and sends each region to mShowMainView,
     * mFlyingEffectManager, mARFaceUnityManager or preparePlayAnmi, which then loads the animation
     * through AnimUtils and plays it with startPlayAnim. The roomid field is the shared filter: most
     * paths drop data whose room id differs from it. Other methods handle the member list, the gift
     * seat ranking, red packet countdowns, follow and report requests queued with addTask, the
     * live-stop fragment, and calls onto the GL thread that must wait until Cocos reports it is ready.
     */
    //聊天室

    /**
     * Opens the store screen with the "enter_vip" extra set to true.
     */
    private void StartStorActivityIntoVip() {
        Intent intent = new Intent(this, StorActivity.class);
        intent.putExtra("enter_vip", true);
        startActivity(intent);
    }

    /**
     * Resolves the raw JSON through MessageResolver into regions and handles each region by its
     * type; regions without fragments are skipped. The whole body runs inside one try, so an
     * exception in any region stops every region after it in that message. Private message regions
     * are matched but do nothing here.
     */
    private void analysisMessage(int roomId, JSONObject jsonObject, String json) {
        try {
            DefaultResourceProvider resourceProvider = DefaultResourceProvider.getInstance();
            MessageResolver resolver = new MessageResolver();
            resolver.setResourceProvider(resourceProvider);
            // The whole JSON is parsed into a map again because the resolver takes a map;
            // jsonObject is still used for plain fields such as type, uid and bg.
            Map<String, Object> map = JsonUtil.fromJson(json, Map.class);
            int type = jsonObject.optInt("type");
            // Only messages that carry a "templates" key are resolved; all others are ignored.
            if (map.containsKey("templates")) {
                List<ResolvedMessage> resolvedMessages = resolver.resolve(map);
                for (int i = 0; i < resolvedMessages.size(); i++) {
                    ResolvedMessage message = resolvedMessages.get(i);
                    String regionName = message.getRegion().name();
                    List<ResolvedMessage.Fragment> fragmentList = message.getFragments();
                    if (null == fragmentList || fragmentList.size() == 0) {
                        continue;
                    }
                    // Builds animMap from the Animation fragment (its URL and extra keys) and from
                    // any Param fragments, whose JSON string values are merged in as key/value
                    // pairs.
                    if (RegionType.Animation.name().equals(regionName)) {
                        HashMap<String, Object> animMap = new HashMap<>();
                        String animUrl = "";
                        int faceParamsDetect = 0;//是否ar动画 默认0表示否
                        for (ResolvedMessage.Fragment fragment : fragmentList) {

                            String fragmentType = fragment.getType().name();
                            if (FragmentType.Animation.name().equals(fragmentType)) {
                                animUrl = (String) fragment.getValue();
                                // A non-zero faceDetection value marks an AR animation, which
                                // stops it from being played through preparePlayAnmi below.
                                if (fragment.containsKey("faceDetection")) {
                                    faceParamsDetect = (int) fragment.get("faceDetection");
                                }
                                animMap.putAll(fragment);
                            } else if (FragmentType.Param.name().equals(fragmentType)) {
                                String pramValue = (String) fragment.getValue();
                                if (!TextUtils.isEmpty(pramValue))
                                    animMap.putAll(JsonUtil.fromJson(pramValue, HashMap.class));
                            }
                        }
                        // Text and picture arrays from the message are copied into the map under
                        // the same keys, so the animation can fill in its labels and images.
                        if (!jsonObject.isNull(textArray)) {
                            JSONArray textArray_ = jsonObject.optJSONArray(textArray);
                            animMap.put(textArray, textArray_);
                        }
                        if (!jsonObject.isNull(picArray)) {
                            JSONArray picArray_ = jsonObject.optJSONArray(picArray);
                            animMap.put(picArray, picArray_);
                        }
                        // Plays only when a URL was found and the animation is not face-detection
                        // based.
                        if (!TextUtils.isEmpty(animUrl) && faceParamsDetect == 0) {
                            int from_uid = jsonObject.optInt("fromUid");
                            int to_uid = jsonObject.optInt("uid");
                            int triggeredUid = jsonObject.optInt("triggeredUid");
                            int _uid = 0;
                            // The sender uid handed to playback is the current user when they sent
                            // or received it; otherwise it is triggeredUid. E.g. fromUid 5, uid 8,
                            // self 8 gives 8; self 3 gives the triggeredUid value.
                            if (from_uid == resultInfo.getUserId()) {
                                _uid = from_uid;
                            } else if (to_uid == resultInfo.getUserId()) {
                                _uid = to_uid;
                            } else {
                                _uid = triggeredUid;
                            }
                            // animationTimes is forced to at least 1, so a missing value (0) still
                            // plays once.
                            preparePlayAnmi(roomId, _uid, animUrl, Math.max(1, jsonObject.optInt("animationTimes")), "gift", animMap);
                        }
                    } else if (RegionType.ArAnimation.name().equals(regionName)) {
                        // AR effects only apply to the current room, and only when the message
                        // type is 209 and arAnimId is positive; duration defaults to 1.
                        if (roomId == roomid) {
                            //房间号不匹配则屏蔽
                            if (type == 209) { //AR动画
                                DLog.d("ArAnimation-佩戴脸萌消息 模板消息", json);
                                int newAr = jsonObject.optInt("new_ar");
                                int arAnimId = jsonObject.optInt("arAnimId");
                                int duration = jsonObject.optInt("duration", 1);
                                if (mARFaceUnityManager != null && arAnimId > 0) {
                                    mARFaceUnityManager.playArAnim(duration, arAnimId, newAr);
                                }
                            }
                        }
                    } else if (RegionType.PublicMessage.name().equals(regionName)) {
                        if (roomId == roomid) {
                            //房间号不匹配则屏蔽
                            String bg = jsonObject.optString("bg");
                            mShowMainView.addChatMessage(fragmentList,
                                    bg, true, getPublicMsgSize());
                        }
                    } else if (RegionType.PrivateMessage.name().equals(regionName)) {
                        if (roomId == roomid) {
                            //私聊消息此处不处理
                        }
                    } else if (RegionType.FlyingMessage.name().equals(regionName)) {
                        // Normal flying messages obey the isShowFly switch; the super variant
                        // below is always passed on, along with the raw templates object.
                        if (isShowFly == 1) {
                            mFlyingEffectManager.addNormalScreenEffect(jsonObject, fragmentList);
                        }
                    } else if (RegionType.FlyingSuperMessage.name().equals(regionName)) {
                        String flyStyle = jsonObject.optString("flyStyle");
                        String avatar = jsonObject.optString("avatar");
                        // The untouched templates object from the parsed map is passed along with
                        // the resolved fragments.
                        Object templates = map.get("templates");
                        String refer = jsonObject.optString("refer");
                        mFlyingEffectManager.addSuperScreenEffect(fragmentList, flyStyle, refer, avatar, templates);
                    } else if (RegionType.FlipIn.name().equals(regionName)) {
                        //翻盘
                        String txtTagVal = null;
                        String imgUrl = null;
                        for (ResolvedMessage.Fragment fragment : fragmentList) {
                            String fragmentType = fragment.getType().name();
                            if (FragmentType.Text.name().equals(fragmentType)) {
                                txtTagVal = (String) fragment.getValue();
                            } else if (FragmentType.Image.name().equals(fragmentType)) {
                                imgUrl = (String) fragment.getValue();
                            }
                        }
                        CatchData catchData = new CatchData();
                        catchData.contentUrl = imgUrl;
                        catchData.textTag = txtTagVal;
                        catchData.isLian = jsonObject.optInt("subcategory");
									catchData.to_nickname = jsonObject.optString("to_nickname");
                        catchData.fromUid = jsonObject.optInt("uid");
                        catchData.giftId = jsonObject.optInt("giftid");
                        int num = jsonObject.optInt("num");
                        int realNum = jsonObject.optInt("realnum");
                        // The larger of num and realnum is used, so a message that fills only one
                        // of them still shows a count.
                        catchData.giftCount = Math.max(num, realNum);
                        // Avatar and nickname fall back to the from_ keys when the main keys are
                        // empty.
                        catchData.headUrl = getString(jsonObject, "avatar", "from_avatar");
                        catchData.nickName = getString(jsonObject, "nickname", "from_nickname");
                        catchData.type = jsonObject.optInt("flipType");
                        JSONArray nums = jsonObject.optJSONArray("reward_nums");
                        JSONArray times = jsonObject.optJSONArray("reward_times");

                        // When reward arrays and an image URL are present, imgUrl is used as a
                        // format pattern filled with each reward time. E.g. nums [2,1] and times
                        // [3,5] show the notice twice with "3" and once with "5".
                        if (nums != null && times != null && !TextUtils.isEmpty(imgUrl)) {
                            // Only pairs present in both arrays are used; extra entries in the
                            // longer array are ignored.
                            int n = Math.min(nums.length(), times.length());
                            for (int j = 0; j < n; j++) {
                                int numbers = nums.getInt(j);
                                for (int i1 = 0; i1 < numbers; i1++) {
                                    catchData.contentUrl = String.format(imgUrl, String.valueOf(times.optInt(j)));
                                    showAnimationMsg(catchData);
                                }
                            }
                        } else {
                            showAnimationMsg(catchData);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The error is only printed; the caller is not told and nothing is retried.
            e.printStackTrace();
        }
    }

	/**
	 * Returns the value of key, or the value of key2 when the first is missing or empty; optString
	 * makes both come back as an empty string rather than null.
	 */
	private String getString(JSONObject jsonObject, String key, String key2) {
		String value = jsonObject.optString(key);
		if (TextUtils.isEmpty(value)) {
			value = jsonObject.optString(key2);
		}
		return value;
	}

    /**
     * Shows a one-button notice that finishes the activity when tapped; it does nothing while the
     * activity is already finishing.
     */
    private void forceFinishDialog(int finishStrId) {
        if (isFinishing()) {
            return;
        }
        Utils.showDialogWithTwoButton(this,
                getString(R.string.dialog_title_notice),
                getString(finishStrId),
                null,
                0,
                getString(R.string.positive),
                getResources().getColor(R.color.custom_dialog_positive),
                new CustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean isPositive) {
                        AudioShowActivity.this.finish();
                    }
                },false);
        // The connection is closed as soon as the dialog is shown, not when the user taps it.
        if (null != mConnector) mConnector.closeConnect();
    }

    /**
     * Shows a one-button notice with the given text as is; with no callback, tapping only closes
     * the dialog.
     */
    private void anonymousDialog(String finishStrId) {
        if (isFinishing()) {
            return;
        }
        Utils.showDialogWithTwoButton(this,
                getString(R.string.dialog_title_notice),
                finishStrId,
                null,
                0,
                getString(R.string.positive),
                getResources().getColor(R.color.custom_dialog_positive),
                null,false);
    }

    /**
     * Same one-button notice as anonymousDialog, but the message comes from a string resource id.
     */
    private void netDisconnectDialog(int finishStrId) {
        if (isFinishing()) {
            return;
        }
        Utils.showDialogWithTwoButton(this,
                getString(R.string.dialog_title_notice),
                getString(finishStrId),
                null,
                0,
                getString(R.string.positive),
                getResources().getColor(R.color.custom_dialog_positive),
                null,false);
    }

    /**
     * Builds the mute/remove dialog for one viewer, passing the current room id through getRoomId.
     */
    private void showNoSpeakOrDeleteDialog(int type, ViewerListInfo viewerListInfo) {
        MyDialog dialog = new MyDialog();
        int width, height;
            // Fixed size in dp converted to pixels for the current screen density.
            width = DensityUtil.dip2px(303);
            height = DensityUtil.dip2px(283);
        dialog.showCustomDialog(this, new NoSpeakOrDeleteDialogView(this, dialog, type, viewerListInfo,getRoomId()).getView(), 1.0f, Gravity.CENTER, width, height, 0);
    }

    /**
     * Queues a Task with id 20004 whose map holds the current room id, target uid, action and
     * note.
     */
    public void sendPrivilegeRequest(int action, int fuid, String note) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("roomid", roomid);
        map.put("fuid", fuid);
        map.put("action", action);
        map.put("note", note);
        addTask(new Task(Task.TASK_SEND_PRIVILEGE_REQUEST, map), this);
    }

    /**
     * Shows the live-stop screen, reusing the tagged fragment if it exists and otherwise creating
     * it with the same twelve values.
     */
    private void showFragment(int roomStatus, int anchorId, int followCount, String anchorName, String anchorAvatar, int duration,
                              int viewerCount, String title, String subtitle, int giftCount,
                              String extra1, String extra2) {

        // Looked up by tag so repeated calls update one instance instead of stacking new
        // fragments.
        LiveStopAudienceFragment fragment = (LiveStopAudienceFragment) mFManager.findFragmentByTag(mLiveStopFragmentTag);

        if (fragment == null) {
            fragment = LiveStopAudienceFragment.getInstance(roomStatus, anchorId, followCount, anchorName, anchorAvatar,
                    duration, viewerCount, title, subtitle, giftCount, extra1, extra2);
        } else {
            fragment.setData(roomStatus, anchorId, followCount, anchorName, anchorAvatar, duration,
                    viewerCount, title, subtitle, giftCount, extra1, extra2);
        }
        // An already added fragment has just been refreshed with setData, so only the container is
        // made visible; no transaction is run and the chest box dialog is left as it is.
        if (fragment.isAdded()) {
            fl_stop_content2.setVisibility(View.VISIBLE);
            return;
        }


        // commitAllowingStateLoss lets the replace go through even if the activity state was
        // already saved.
        mFManager.beginTransaction().replace(R.id.fl_stop_content2, fragment, mLiveStopFragmentTag).commitAllowingStateLoss();
        if (null != mChestBoxDialog && mChestBoxDialog.isShowing()) {
            mChestBoxDialog.dismiss();
        }
        fl_stop_content2.setVisibility(View.VISIBLE);
    }

    /**
     * Bottom sheet that sends the report only when confirmed; both buttons dismiss it and bring
     * back the live bottom bar.
     */
    public void confirmReport(final int action, final int fuid, final String note) {

        dialogReport = new MyDialog();
        View view = LayoutInflater.from(this).inflate(R.layout.confirm_dialog, null);
        dialogReport.setCanceledOnTouchOutside(true);
        dialogReport.setCancelable(true);
        Button bt_submit = (Button) view.findViewById(R.id.btn_confirm);
        Button bt_cencal = (Button) view.findViewById(R.id.bt_cancle);
        bt_submit.setText(R.string.report);
        bt_cencal.setText(R.string.dialog_button_cancel);
        // Other chest box dialogs are dismissed before this one opens.
        dismissChestBoxOtherDialogShow();
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPrivilegeRequest(action, fuid, note);
                dialogReport.dismiss();
                // The dismiss listener set below also calls showBottom on the main view, so
                // closing through a button restores the bottom twice.
                showLiveBottom();
            }
        });
        bt_cencal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogReport.dismiss();
                showLiveBottom();
            }
        });
        dialogReport.showCustomDialog(this, view, 1, Gravity.BOTTOM);
        // The listener is attached after showing, so it also covers closing by touching outside or
        // going back, which are both allowed above.
        dialogReport.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mShowMainView.showBottom();
            }
        });
    }

    public void hideFragment() {
        fl_stop_content2.setVisibility(View.GONE);
    }

    // 观看端切换播放器半屏/全屏并刷新底部按钮
    private void changeHalfOrFull() {
        // The push side never switches layout here; the player and the bottom bar change only for
        // viewers, each if it exists.
        if (!pushOrPull) {
            if (null != mRoomPlayerView)
                mRoomPlayerView.changeHalfOrFull(halfOrFull);
            if (null != mShowMainView) mShowMainView.setBottom();
        }
    }

    // PK时通知播放器切换
    public void changeWhenPk() {
        if (null != mRoomPlayerView) mRoomPlayerView.changeWhenPK();
    }

    /**
     * Queues the red packet in the hidden list and lets addRedPacketViewList refresh the views
     * from it.
     */
    private void showOpenRedPacketDialog(final GetRedPacketEnterBean bean) {
        redPacketList_invisiable.add(bean);
        addRedPacketViewList();
    }

    /**
     * 开启红包倒计时动画
     */
    public void startRedPacketTime(final GetRedPacketEnterBean bean) {
        // A null bean is ignored and the red packet container stays as it is.
        if (bean != null) {
            rl_home_red_packet.setVisibility(View.VISIBLE);
            RedPacketCountdownView redPacketCountdownView = new RedPacketCountdownView(this);
            // Both times are in seconds, so the difference is turned into milliseconds. E.g.
            // dateline 1000 and basetime 940 give a 60000 ms countdown ticking every 1000 ms.
            long dateline = (bean.getDateline() - bean.getBasetime()) * 1000L;
            TimeCount count = new TimeCount(dateline, 1000, bean, redPacketCountdownView);
            timeCountViewList.add(redPacketCountdownView);
            timeCountList.add(count);
            // Only the first countdown view in the list is attached, and only when the container
            // is empty; later ones are kept in the list but not shown here.
            if (rl_home_red_packet.getChildAt(0) == null) {//如果当前界面没有显示倒计时，添加一个
                rl_home_red_packet.addView(timeCountViewList.get(0));
            }
            // Every countdown starts at once, whether or not its view is on screen.
            count.start();
        }

    }

    /**
     * 处理房间内观众信息更新的消息
     */
    public void updataMemeberInfos(JSONObject jsonObject) {
        // The audience number is updated from totalCount (0 if missing) even when there is no
        // users array.
        JSONArray jsonArray = jsonObject.optJSONArray("users");
        int totalCount = jsonObject.optInt("totalCount");
        mShowMainView.setAudiencesNum(totalCount);
        if (jsonArray != null) {
            ArrayList<RoomMemberInfo> mlist = new ArrayList<>();
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                RoomMemberInfo bean = new RoomMemberInfo();
                bean.uid = object.optInt("uid");
                bean.headUrl = object.optString("avatar");
                bean.nickName = object.optString("nickname");
                bean.showValue = object.optString("userShowValue");
                bean.tagUrl = object.optString("verifiedUrl");
                bean.guardian = object.optInt("guardianState");
                mlist.add(bean);
            }
            // Subtype 1 replaces the whole member list; subtype 2 adds only the first parsed user;
            // any other subtype parses the users but shows none.
            if (jsonObject.optInt("subtype") == 1) {
                mShowMainView.setRoomMemberInfos(mlist);
            } else if (jsonObject.optInt("subtype") == 2 && mlist.size() > 0) {
                mShowMainView.addRoomMember(mlist.get(0));
            }
        }
    }

    /**
     * Rebuilds the gift seat list from giftRank and, when the ranking changed, resets the two
     * messages on mVipHandler.
     */
    public void updataGiftSeat(JSONObject jsonObject) {
        JSONArray jsonArray = jsonObject.optJSONArray("giftRank");
        List<GiftSeatBean> list = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                GiftSeatBean bean = new GiftSeatBean();
                try {
                    JSONObject itemObj = jsonArray.optJSONObject(i);
                    bean.setGift_url(itemObj.optString("giftUrl"));
                    bean.setUid(itemObj.optInt("uid"));
                    bean.setNickname(itemObj.optString("nickname"));
                    bean.setRealnum(itemObj.optInt("giftNum"));
                    list.add(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty ranking leaves the seats already shown as they are.
        if (list.size() > 0) mShowMainView.UpdateGiftSeats(list);
        // compareGiftList treats an empty new list as unchanged, so an empty ranking never resets
        // the handler.
        boolean isEqual = compareGiftList(giftSeatList, list);
        if (!isEqual) {
            // Pending messages 1 and 2 are cleared first, so repeated updates do not stack them: 2
            // is sent at once and 1 after 5000 ms.
            mVipHandler.removeMessages(1);
            mVipHandler.removeMessages(2);
            mVipHandler.sendEmptyMessage(2);
            mVipHandler.sendEmptyMessageDelayed(1, 5000);
        }
        // Stored even when empty, so the next non-empty ranking is compared with an empty list and
        // always counts as changed.
        giftSeatList = list;
    }

    /**
     * Passes the notice on only when the main view exists; otherwise it is dropped.
     */
    public void showAnimationMsg(CatchData catchData) {
        if (null != mShowMainView) {
            mShowMainView.showAnimationMsg(catchData);
        }
    }

    /**
     * Returns true when nothing needs refreshing: new list empty, or same size and isSameData at
     * every index. Order matters, so [A,B] against [B,A] counts as changed.
     */
    private boolean compareGiftList(List<GiftSeatBean> oldList, List<GiftSeatBean> newList) {
        if (newList.size() == 0) {
            return true;
        }
        if (oldList.size() == 0) {
            return false;
        }
        if (oldList.size() != newList.size()) {
            return false;
        }
        for (int j = 0; j < oldList.size(); j++) {
            if (!oldList.get(j).isSameData(newList.get(j))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Confirm dialog whose message is the nickname text; only the positive button sends follow(2)
     * for the current anchor.
     */
    public void changeDialog(String nickname) {

        Utils.showDialogWithTwoButton(this,
                getResources().getString(R.string.prompt),
                nickname,
                getResources().getString(R.string.negative),
                getResources().getColor(R.color.custom_dialog_negative),
                getResources().getString(R.string.positive),
                getResources().getColor(R.color.custom_dialog_positive),
                new CustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean isPositive) {
                        if (isPositive) {
                            follow(2);
                        }
                    }
                },true);
    }

    /**
     * Queues task 10052 for the current anchor's uid; currentAnchor must be set before this is
     * called.
     */
    public void follow(final int type) {
        if (!isloading) {
            isloading = true;
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("fuid", currentAnchor.getAnchor_uid());
            map.put("type", type);
            addTask(new Task(Task.TASK_CHANGE_RELATION, map), this);
        }
    }

    /**
     * Sets relation 2 on the room info, the main view and, if it exists, the profile manager, so
     * all three show the same follow state.
     */
    public void followed() {
        //更改房间信息Fragment里的主播关注
        baseInfo.setRelation(2);
        //更改一级界面的主播关注
        mShowMainView.setRelation(2);
        if (null != mUserProfileManager) {
            mUserProfileManager.changeRelation(2);
        }
    }


    /**
     * Same request as follow(type) but for any uid, sharing the same isloading guard.
     */
    public void follow(final int type, final int uid) {
        if (!isloading) {
            isloading = true;
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("fuid", uid);
            map.put("type", type);
            addTask(new Task(Task.TASK_CHANGE_RELATION, map), this);
        }
    }

    /**
     * True when the current user's saved flag is 0 for gift or vehicle effects; any other
     * template, null included, is never blocked.
     */
    private boolean interceptAnim(String templateId) {
        if ("Gift".equals(templateId) && PreferenceOfLoginInfo.getInstance().getGiftEffectFlag(resultInfo.getUserId()) == 0) {
            return true;
        }
        if ("Vehicle".equals(templateId) && PreferenceOfLoginInfo.getInstance().getVehicleEffectFlag(resultInfo.getUserId()) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Filters an animation by room, web layer, clear-screen mode, user effect settings, URL scheme
     * and stop state, then loads it through AnimUtils.
     */
    public void preparePlayAnmi(int mRoom, int senderUid, String animUrl, int times, String memo, HashMap<String, Object> params) {
        // Animations for another room are dropped before anything else is checked.
        if (mRoom != roomid) return;
        String playTemplate = null;
        // playTemplate stays null when params is null, which then passes interceptAnim.
        if (null != params) playTemplate = (String) params.get("playTemplate");
        // With the web layer hidden every animation passes this check; with it shown only
        // self-sent ones, or ones sent with sender id -9999 using a "system" or poster template,
        // pass. && binds tighter than ||, so the -9999 test belongs to the template test.
        if (!mLowerLayerWebViewShown//如果web不显示
                || (mLowerLayerWebViewShown//web显示时只有一下几种动画才会播放
                && (senderUid == resultInfo.getUserId() || senderUid == -9999 && ("system".equals(playTemplate) || (!TextUtils.isEmpty(mPosterPlayTemplate) && mPosterPlayTemplate.equals(playTemplate)))))) {
            // Clear-screen mode blocks every animation that passed the check above.
            if (mClearScreen) return;
        } else {
            return;
        }
		// Respects the user's settings that turn off gift or vehicle effects.
		if (interceptAnim(playTemplate)) {
			return;
		}
        if (TextUtils.isEmpty(animUrl)
                || !animUrl.startsWith("http")) {
            return;
        }
        if (TextUtils.isEmpty(animUrl)
                || !animUrl.startsWith("http")) {
            return;
        }
        // Checked after the URL tests, so nothing is loaded while the activity is marked stopped.
        if (actiStoped) return;
        HashMap<String, Object> animParams = params;
        // A null params map is replaced so the sender uid can still be added.
        if (null == animParams) animParams = new HashMap<>();
        // The sender uid is sent to the animation under "auid"; when params is given, the caller's
        // map itself is changed.
        animParams.put("auid", senderUid);
        // AnimUtils gets the URL, times, memo, room and params, and calls back with the loaded
        // JSON and how many times to play it.
        AnimUtils animUtils = new AnimUtils(animUrl, new AnimUtils.GetNamesCallBack() {
            @Override
            public void names(JSONObject json, int loadTimes) {
                if (null != json) {
                    // The room is checked again on callback, so a result for another room is
                    // dropped.
                    int room = json.optInt("roomid");
                    if (room != roomid) return;
                }
                // Plays the same JSON loadTimes times; a null JSON plays nothing.
                for (int j = 0; j < loadTimes; j++) {
                    if (null != json) {
                        startPlayAnim(json);
                    }
                }
            }
        }, times, memo, mRoom, animParams);
        // Loading starts here; nothing plays until the callback above runs.
        animUtils.checkAnimUrl();
    }

    /**
     * Sends the XMPP type and state to Cocos on its GL thread via runOnGLThread.
     */
    public void appToCocoXMPPStateOnGL(final int xmppType, final int xmppState) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                appToCocoXMPPState(xmppType, xmppState);
            }
        });
    }

    /**
     * Does nothing until Cocos is ready; the removal then runs on the GL thread.
     */
    public void removeCocosAnimation(final int type) {
        if (ShowSelfApp.getInstance().mIsCocosReady) {
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    removeAnimation(type);
                    // For types below 10 the SVGA and VAP players are also told to remove that
                    // type, through EventBus events with first argument 1.
                    if (type < 10) {
                        EventBus.getDefault().post(new RoomSvgaEvent(1, type));
                        EventBus.getDefault().post(new RoomVapEvent(1, type));
                    }
                }
            });
        }
    }

    @Override
    public void onCocoEngineReady() {
        // The engine-ready flag is set before the chest box game is started with argument 1.
        ShowSelfApp.getInstance().mIsCocosEngineReady = true;
        StartChestBoxGame(1);
    }

    /*
     * Runs an audio live room on top of a Cocos2d-x activity and links the native game layer to the
     * Android room UI. Game launches go through StartChestBoxGame, which checks Cocos readiness, user
     * grade and whether a game is already shown as a button, then hands a JSON payload to the GL
     * thread. The Cocos side calls back through onGameReady, onGameClose, onCocosToAppMinimize and
     * sendGameRequest, and handleGameRequest passes each HTTP reply back to the GL thread. Shared
     * flags (isShowPlaneGame, isDisplayPlane, the app-wide mIsCocosReady) decide how new launches and
     * back presses behave. Dialog helpers create one MyDialog each on first use and rebuild its
     * content only when it is not already showing.
     */

    //开始游戏
    public void StartChestBoxGame(int gameCode){

        // Code 1 skips both the Cocos readiness check and the level check. Every other code needs
        // mIsCocosReady to be true.
        if(gameCode != 1 && !ShowSelfApp.getInstance().mIsCocosReady){
            Utils.showToast(R.string.init_cocos_tex);//游戏初始化失败 重新进入房间
            return;
        }
        // When a game is already shown as a button, code 42 resumes it and any other code goes to
        // hasGamesRun. No new game is started in either case.
        if(isDisplayPlane){
            if(gameCode == 42){
                continueDisplayPlaneGame();//继续抽奖的方法
            }else{
                hasGamesRun();
            }
            return;
        }
        // optInt returns 0 for a missing minLevel, so there is no minimum then. Example: gameCode
        // 5, minLevel 10, grade 8 leads to levelIsLow and a return. Codes 1 and 61 skip this
        // check.
        JSONObject json = SharePrenceUtil.getGameData(gameCode);//获取此游戏的相关数据
        int minLevel = json.optInt("minLevel");
        String wealthName = ResourceManager.getWealthName(minLevel);
        if (gameCode != 1 && gameCode != 61 && grade < minLevel) {
            levelIsLow(wealthName);//显示等级不够的功能
            return;
        }
        // The chest box dialog is closed before the game covers the screen.
        if (mChestBoxDialog != null && mChestBoxDialog.isShowing()) {
            mChestBoxDialog.dismiss();
        }
        try {
            // The stored game data gets room, user, action and client fields added, and the result
            // becomes the payload for initSmallHostGm.
            json.put("roomid", getRoomId());
            json.put("uid", resultInfo.getUserId());                //用户id
            json.put("action", gameCode);                //宝箱游戏id
            json.put("app_show", 0);
            json.put("serviceType", 1);
            json.put("httpType", "POST");
            json.put("device", "ANDROID");
            json.put("appVersion", Utils.getPackageInfo(ShowSelfApp.getInstance().getApplicationContext()).versionName);
            json.put("appType", 4);

            final String dataString = json.toString();

            // Any code other than 1 marks a full-view game and lets the Cocos view take touch
            // input.
            if(gameCode != 1){//只要不是横幅
                isShowPlaneGame = true;//是飞机的游戏
                setShouldHandleTouch(true);
            }
            // With no GL surface yet, only hostGmInit is recorded. The payload is not kept and no
            // game is initialised.
            if(mGLSurfaceView == null){//游戏界面还未创建
                hostGmInit = false;
                return;
            }

            hostGmInit = true;
            // initSmallHostGm works on the Cocos scene, so it is posted to the GL thread with the
            // final payload string.
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    initSmallHostGm(dataString);//初始化主播端游戏
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON failure while building the payload ends in a toast and no launch.
            Utils.showToast(R.string.toast_text_game_exception);//游戏初始化异常
        }
    }

    //cocos游戏加载初始化的回调
    @Override
    public void onGameReady(int state) {
        // State 1 means success. It sets the app-wide flag read by StartChestBoxGame and
        // releaseCocosGmLayer, asks gameOfManager to connect, and posts handleRoomImage to the UI
        // thread because it works on views.
        if (state == 1) {//游戏初始化回调
            ShowSelfApp.getInstance().mIsCocosReady = true;//cocos游戏加载初始化成功
            if (gameOfManager != null) {
                gameOfManager.getPwdAndConnectOf();
            }
            runOnUiThread(this::handleRoomImage);
        } else {
            // Any other state marks Cocos as not ready, so every later launch other than code 1 is
            // refused with a toast.
            ShowSelfApp.getInstance().mIsCocosReady = false;
            Utils.showToast(R.string.toast_text_game_data_exception);//游戏出现问题
        }
    }


    @Override
    protected void onGameClose() {
        // All game flags are reset here, so the next StartChestBoxGame launches fresh and the back
        // key falls through to the room handling.
        isShowPlaneGame = false;
        isDisplayPlane = false;
        if(mShowMainView != null){
            mShowMainView.hidePlaneButton();
        }
        mMinimizedGameCode = -1;
        onGameClosed();
    }

    private void onGameClosed(){
        if(mShowMainView != null && mShowMainView.mMinimizedGameIcon != null){
            mShowMainView.mMinimizedGameIcon.setVisibility(View.GONE);
            // Clears the image that updateMinimizedGameIconState put on the icon.
            mShowMainView.mMinimizedGameIcon.setBackground(null);
        }

    }

    @Override
    protected void onGotoRoomLiveShow(int roomid, int position) {
        // Opens the given room through startPull with an empty string. position is not used.
        AudioShowActivityUtil.startPull(AudioShowActivity.this,roomid,"");
    }


    @Override
    public void onCocosToAppPlayBubbleMsg(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            CatchData catchData  = new CatchData();
            // Takes the larger of num and realnum. Example: num 3 and realnum 5 give 5. Missing
            // keys count as 0.
            catchData.giftCount = Math.max(jsonObject.optInt("num"), jsonObject.optInt("realnum"));
            catchData.headUrl = jsonObject.optString("avatar");
            catchData.type = jsonObject.optInt("flipInType");
            catchData.textTag = jsonObject.optString("flipinText");
            catchData.contentUrl = jsonObject.optString("flipinUrl");
            catchData.nickName = jsonObject.optString("nickname");
            showAnimationMsg(catchData);//中奖滚动消息
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCocosToAppMinimize(int gameOfCode, String gameOfImg) {

        // The code is kept so the room can tell which game is minimised, and the icon shows
        // gameOfImg.
        mMinimizedGameCode = gameOfCode;
        if (mShowMainView != null)
            mShowMainView.updateMinimizedGameIconState(true, gameOfImg);//显示最小化游戏图标

    }


    public boolean shouldExitActivity() {
        return mShouldExitActivity;
    }


    @Override
    public void finish() {
        DLog.e(this.getClass().getName(), "finish");
        // The exit flag is set before teardown, so shouldExitActivity already returns true while
        // the Cocos layer is released and the PK event is stopped. A resource download starts only
        // when pre-loading on room entry is off.
        mShouldExitActivity = true;
        releaseCocosGmLayer();
        if(!ResourceManager.getPreLoadEnterRoom()){
            EventBus.getDefault().post(new DownloadEvent(DownloadEvent.Type.START_DOWNLOAD));//开始下载资源
        }
        if(mShowMainView != null){
            mShowMainView.stopPkEvent();
        }
        super.finish();
    }

    public void releaseCocosGmLayer() {
        // The release and the reset of the flag run together on the GL thread, so mIsCocosReady
        // stays true until the release has actually run.
        if(ShowSelfApp.getInstance().mIsCocosReady){
            runOnGLThread(()->{
                releaseRootLayer();//释放显示的所有cocos内容
                ShowSelfApp.getInstance().mIsCocosReady = false;
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // In landscape, every focus change posts message 1007 to mShowHandler after 200 ms.
        if(mOrientation == Configuration.ORIENTATION_LANDSCAPE){//横屏方式
            mShowHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_SYSTEMUI, 200);
        }
        super.onWindowFocusChanged(hasFocus);
    }


    public void startLoveAnim(int type) {
        if (baseInfo == null)
            return;
        // Only relation 2 or 3 schedules anything. The task starts at once and repeats every 200
        // ms on loveTimer, switching to the UI thread for each tick.
        if (baseInfo.getRelation() == 2 || baseInfo.getRelation() == 3) {//关注状态下才显示点亮动画
            loveTimer.schedule(new TimerTask() {
                int j = 0;//记忆数字

                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (j < 5) {
                                int i = j++;
                            }
                        }
                    });
                }
            }, 0, 200);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts. The handlers are tried in order: full-view game, danmaku
        // input, half-screen web view, song search, then the exit dialog for the push side. The
        // first one that applies consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(isShowPlaneGame){
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The layer is removed on the GL thread while the flag is cleared at once
                        // on the UI thread. isDisplayPlane is left unchanged.
                        removeGmLayer();
                    }
                });
                isShowPlaneGame = false;
                return true;
            }
            if (inputFragment != null && inputFragment.rl_input != null && inputFragment.rl_input.isShown()) {//弹幕输入
                inputFragment.hideInputLayout();
                return true;
            }  else if (event.getRepeatCount() == 0 && mHalfScreenWebViewManager.isLowerLayerPosterShown()) {//半屏webView显示时关闭
                mHalfScreenWebViewManager.hideWebView();
                return true;
            } else if(view_search_song!=null&&view_search_song.handleKeyBack()) {
                showAudienceList();
                return true;
            } else {
                // Pull viewers fall through to super, which handles the back press as usual.
                if (pushOrPull) {
                    showExitDialog();
                    return true;
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    public void showExitDialog() {
        Utils.showDialogWithTwoButton(AudioShowActivity.this, null, "确认要停播吗？", getString(R.string.negative), getResources().getColor(R.color.custom_dialog_negative), getString(R.string.positive), getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {

            @Override
            public void userAction(boolean action) {
                if (action) {
                    // The stop request is sent before opening LiveStopActivity as master. finish
                    // then runs the Cocos and PK cleanup.
                    sendStopOf();

                    Intent intent = new Intent(AudioShowActivity.this, LiveStopActivity.class);
                    intent.putExtra("isMaster", true);
                    startActivity(intent);
                    finish();
                }
            }
        }, true);
    }



    public void showProgress(Context context, boolean isIdCancel,
                             boolean isTouchCancel) {
        try {
            // Each call builds a new dialog and replaces the stored reference. For a non-Activity
            // context the window gets a system window type, ending as TYPE_SYSTEM_ALERT.
            progressDialog = new ProgressDialog(context);
            if (!(context instanceof Activity)) {
                progressDialog.getWindow()
                        .setType(
                                WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
                progressDialog
                        .getWindow()
                        .setType(
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            progressDialog.setMessage(ShowSelfApp.getInstance().getString(R.string.ccapl_loading));
            progressDialog.setCancelable(isIdCancel);
            progressDialog.setCanceledOnTouchOutside(isTouchCancel);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // The back key dismisses the dialog and finishes the activity. The listener
                    // returns true for every key, so the dialog uses up all key events.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        progressDialog.dismiss();
                        finish();
                    }
                    return true;
                }
            });
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * context is not used. The reference is cleared so the next showProgress starts from nothing.
     */
    public void diessProgerss(Context context) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showShareDialog() {
        if (mShowMainView != null) {
            mShowMainView.showShareDialog();
        }
    }


    public void showContributionDialog() {
        if (mShowMainView != null) {
            mShowMainView.showContribution();
        }
    }

    @Override
    public void sendGameRequest(final String jsonParams, final String url) {

        // A call made while a request is pending is dropped without notice.
        if (isloading) {
            return;
        }
        isloading = true;

        EnBaseHttpParams params = new EnBaseHttpParams();
        final JSONObject json;
        int serviceType;
        String httpTYpe;
        try {
            json = new JSONObject(jsonParams);

            //游戏接口带上当前的房间号
            json.put("roomid", getRoomId());

            if(json.optInt("isHUD") != 2){
                Utils.showCustomProgress(this, false,false);
            }

            serviceType = json.optInt("serviceType");
            httpTYpe = json.optString("httpType");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        params.setJsonPostStrParams(json.toString());//重新设置
        String requestUrl = null;
        // serviceType 2 selects path variant 1 and every other value selects 0. Example: a missing
        // serviceType reads as 0, so variant 0.
        if (serviceType == 2)
            requestUrl = EnBaseHttpRequest.getUrlWithPath(url, 1);
        else
            requestUrl = EnBaseHttpRequest.getUrlWithPath(url, 0);

        EnBaseHttpParser parser = new EnBaseHttpParser(1);

        EnBaseHttpRequest request = new EnBaseHttpRequest(requestUrl, params, parser, this);

        // optString returns "" for a missing key, so equals is never called on null. Only "GET"
        // uses a GET request; any other value, empty included, uses startRequest.
        if(httpTYpe.equals("GET")){
            request.startGetRequest(new HttpCallback() {

                @Override
                public void onRequestFinish(EnBaseHttpRequest request, Object info) {
                    JSONObject resultJsonObject = (JSONObject) info;
                    handleGameRequest(resultJsonObject);
                }
            });
        }else {
            request.startRequest(new HttpCallback() {

                @Override
                public void onRequestFinish(EnBaseHttpRequest request, Object info) {
                    JSONObject resultJsonObject = (JSONObject) info;
                    handleGameRequest(resultJsonObject);
                }
            });
        }
    }

    protected void handleGameRequest(final JSONObject resultJsonObject) {
        // The spinner and the lock are cleared before the null check, so a null result still
        // allows the next request.
        Utils.dismissCustomProgress();
        isloading = false;
        if (resultJsonObject == null) {
            return;
        }
        String message = resultJsonObject.optString("message");
        // Status -4050 or -300 opens a question dialog with the server message, any other non-zero
        // status shows a toast, and 0 shows nothing. Whatever the status, the reply is logged and
        // passed back to the game.
        if (resultJsonObject.optInt("statuscode") == -4050 || resultJsonObject.optInt("statuscode") == -300) {
            Utils.dialogForAsk(this, message);


        } else if (resultJsonObject.optInt("statuscode") != 0) {
            Utils.showToast(this, message);
        }
        DLog.writeToSDCardFile(null, resultJsonObject.toString(), "AgameLog");
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The full reply string goes back to the game on the GL thread.
                toSendRequestCallback(resultJsonObject.toString());//给gm传回数据
            }
        });
    }


    public void showPlaneGame() {
        // This undoes cocosDisplayButton: touches go back to Cocos, the game is marked full view,
        // and it is maximised on the GL thread.
        isDisplayPlane = false;
        this.setShouldHandleTouch(true);
        isShowPlaneGame = true;
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                showPlaneGmMaximize();
            }
        });

    }

    @Override
    protected void cocosAction() {
        nativeSetGiftGameAppType();
    }

    @Override
    protected void cocosDisplayButton() {
        // The game has shrunk to a button, so Android views take touches again. isDisplayPlane
        // makes StartChestBoxGame resume the game or refuse a new one.
        setShouldHandleTouch(false);
        mShowMainView.displayPlaneButton();
        isDisplayPlane = true;
    }


    public void showGiftDialog() {//展示送献
        // A null gift_list means the gift data has not loaded yet. Category 0 is the default pack.
        if (gift_list == null) {
            Utils.showToast(R.string.gift_data_not_ready);
            return;
        }
        inputFragment.getPackSack(0);
    }

    public void showGiftDialogByCategoryId(int categoryId) {
        if (gift_list == null) {
            Utils.showToast(R.string.gift_data_not_ready);
            return;
        }
        inputFragment.getPackSack(categoryId);
    }


    public void showLiveBottom() {
        if (mShowMainView != null) {
            mShowMainView.showBottom();
        }
    }


    public void showGiftSeat() {
        // Needs mShowMainView to be set.
        mShowMainView.showGiftSeat();
    }


    public void showChestBoxDialog() {
        // The dialog is created once and reused, but ChestBoxView is rebuilt on every open.
        // Closing it brings back the bottom bar and the game bubble.
        if (mChestBoxDialog == null) {
            mChestBoxDialog = new MyDialog();
        }
        if (!mChestBoxDialog.isShowing()) {
            chestBoxView = new ChestBoxView(AudioShowActivity.this);
            mChestBoxDialog.showCustomDialog(this, chestBoxView.getView(), 1.0f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, R.style.dialog_transparent);
            mChestBoxDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showLiveBottom();
                    showGameBubble();
                }
            });
        }
    }


    public void dismissChestBoxDialog() {
        if (mChestBoxDialog != null && mChestBoxDialog.isShowing()) {
            mChestBoxDialog.dismiss();
        }
        // The dismiss listener stays in place here, so the bottom bar comes back.
        mShowMainView.dismissRecommendDialog();
    }


    public void dismissGiftViewDialog() {
        if (inputFragment != null) {
            inputFragment.dismissGiftViewDialog();
        }
    }

    public void dismissChestBoxOtherDialogShow() {
        if (mChestBoxDialog != null && mChestBoxDialog.isShowing()) {
            // The listener is removed so closing restores nothing. showChestBoxDialog sets a new
            // one on the next open.
            mChestBoxDialog.setOnDismissListener(null);//dialog dismiss时不再顶部显示礼物等其他的状态
            mChestBoxDialog.dismiss();
        }
        mShowMainView.dismissRecommendDialog();
    }


    public void showFunctionDialog() {
        if (mFunctionDialog == null) {
            mFunctionDialog = new MyDialog();
        }
        if (!mFunctionDialog.isShowing()) {
            // A tracking event is sent on each open. chestBoxView is shared with the chest box
            // dialog, so it points to whichever dialog opened last.
            Tracker.getInstance().send(EventBuilder.create().setCategory("TreasureBox").setPage("RoomHome").setAction("TreasureBox")
                    .setType(EventType.View).build());
            chestBoxView = new ChestBoxView(AudioShowActivity.this);
            mFunctionDialog.showCustomDialog(this, chestBoxView.getFuncView(), 1.0f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, R.style.dialog_transparent);
            mFunctionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showLiveBottom();
                    showGameBubble();
                }
            });
        }
    }


    public void dismissFunctionDialog() {
        if (mFunctionDialog != null && mFunctionDialog.isShowing()) {
            mFunctionDialog.dismiss();
        }
        mShowMainView.dismissRecommendDialog();
    }

    public void dismissUserDialog() {
        if (mUserProfileManager != null)
            mUserProfileManager.dismiss();
    }


    public void showLoginAccount() {
        // The broadcasting anchor cannot switch accounts. This is detected by comparing the anchor
        // uid with the logged-in user id.
        if (currentAnchor.getAnchor_uid() == resultInfo.getUserId()) {
            Utils.showToast("开播中不允许切换账号");
            return;
        }
        Tracker.getInstance().send(EventBuilder.create().setCategory("Room").setPage("TreasureBox").setAction("SwitchAccount")
                .setType(EventType.View).build());
        Intent addAccountIntent = new Intent(AudioShowActivity.this, ChangeAccountActivity.class);
        addAccountIntent.putExtra("showAddAccount", false);
        addAccountIntent.putExtra("roomId", roomid);
        startActivity(addAccountIntent);
    }


    public void showInput(int inputHeight, int inputMode) {

        // The root fits the system windows and the fly area moves up by inputHeight before the
        // input opens in the requested mode.
        mAudioShowRoot.setFitsSystemWindows(true);
        resetFlyBottom(inputHeight);
        showSystemUI();
        inputFragment.speakClick(inputMode);
    }

    public void showRoomGuardDialog(int roomid) {
        if (mRoomGuardDialog == null) {
            mRoomGuardDialog = new MyDialog();
        }
        if (!mRoomGuardDialog.isShowing()) {
            // Needs baseInfo. The list is built for the given room with the viewer's role.
            AudienceListView audienceListView = new AudienceListView(AudioShowActivity.this, roomid, baseInfo.getRole());
            mRoomGuardDialog.showCustomDialog(this, audienceListView.getView(), 1.0f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, R.style.dialog_transparent);
        }
    }


    /**
     * 进入房间
     */
    public void enterRoom(String title) {
        // enterRoom(1) runs first, and isPushDisplayH5 is set before showH5 is called.
        mLiveTitle = title;
        enterRoom(1);
        isPushDisplayH5 = true;
        showH5();
    }


    public void showRoomReplayDialog() {
        if (mRoomReplayDialog == null) {
            mRoomReplayDialog = new MyDialog();
        }
        if (!mRoomReplayDialog.isShowing()) {
            ReplayListView replayListView = new ReplayListView(AudioShowActivity.this, currentAnchor);
            //竖屏
            if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                mRoomReplayDialog.showCustomDialog(AudioShowActivity.this, replayListView.getView(), 1.0f,
                        Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0,
                        R.style.dialog_transparent);
            } else {//横屏
                mRoomReplayDialog.showCustomDialog(AudioShowActivity.this, replayListView.getView(), 1.0f,
                        Gravity.RIGHT, DensityUtil.dip2px(AudioShowActivity.this,219f), ViewGroup.LayoutParams.MATCH_PARENT, 0,
                        R.style.dialog_transparent_land);
            }

            mRoomReplayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mShowMainView.showBottom();
                }
            });
        }
    }


    public void showUserDialog(int userId) {
        // Callers without an orientation get true.
        showUserDialog(userId, true);
    }

    public void showUserDialog(int userId, boolean userIsLandscape) {
        // With no room info, nothing is shown. The manager is created once, but the role is set
        // again on every call.
        if (baseInfo == null)
            return;
        if (mUserProfileManager == null) {
            mUserProfileManager = new UserProfileManager(AudioShowActivity.this, this);
        }
        mUserProfileManager.setUserRole(baseInfo.getRole());
        mUserProfileManager.showDialog(userId, userIsLandscape);
    }

    public void showChatView(int userId, String userName, String avatar) {
        // Only this overload sends the analytics event, with isOfficial "0".
        showChatView(userId, userName, avatar, "0");
        sendEvent("Room", userId);//自定义事件分析
    }

    public void showChatView(int userId, String userName, String avatar, String isOfficial) {
        //判断需要跳转到竖屏
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //设置为已读
        if (currentAnchor != null && userId == currentAnchor.getAnchor_uid()) {
            SharePrenceUtil.saveIsRead(userId,true);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("fuid", userId);
        // Service-centre ids take their avatar and nickname from SJChatManager instead of the
        // passed values. f_gender is always 1.
        bundle.putString("favatar", SJChatUtils.isServiceCenter(userId)?SJChatManager.getInstance().getCustomServiceAvatar():avatar);
        bundle.putString("fnickname", SJChatUtils.isServiceCenter(userId)?SJChatManager.getInstance().getCustomServiceNickname():userName);
        bundle.putInt("f_gender", 1);
        bundle.putString("isOfficial", isOfficial);
        showChatView(bundle);
    }

    /*
     * Runs an audio live room on top of a Cocos2dx activity and connects the room view
     * (mShowMainView), the input fragment, the chat dialogs, the replay panel and the push fragment.
     * Room state messages go out as JSON IQ packets through mConnector, while push status, share
     * results and orientation switches are reported through EnBaseHttpRequest. A rotation starts in
     * switchLandOrPort, and the system then calls onConfigurationChanged, which records the screen
     * size and mOrientation, reports the switch and lays out the views again in orientationChanged.
     * Likes build up in loveCount, and a 2-second timer flushes them through sendLoveNum. Many methods
     * dereference mShowMainView, mPlayerPanel or currentAnchor without a null check, so those must be
     * set before the methods are called.
     */

	/**
	 * 展示消息对话框
	 *
	 * @param bundle
	 */
	private void showChatView(final Bundle bundle) {
		// If the chat dialog is already the top activity, repeated calls do not stack a second
		// one.
		if (ActivityUtils.getTopActivity() instanceof ChatViewActivityDialog) {
			return;
		}
		if (chatFromMsgDialog) {
			sendEvent("User", bundle.getInt("fuid"),true);
		}
		Intent intent = new Intent(this, ChatViewActivityDialog.class);
		// The whole bundle is forwarded under "data", together with the room id.
		intent.putExtra("data", bundle);
		intent.putExtra("roomId", roomid);
		startActivity(intent);
	}

	/**
	 * Like the next three methods, this forwards to the chat dialog only while it is the top
	 * activity and otherwise does nothing.
	 */
	public void refreshChatMsg(int fuid) {
		if (ActivityUtils.getTopActivity() instanceof ChatViewActivityDialog) {
			((ChatViewActivityDialog) ActivityUtils.getTopActivity()).refreshChatMsg(fuid);
		}
	}

	public void refreshChatRelation() {
		if (ActivityUtils.getTopActivity() instanceof ChatViewActivityDialog) {
			((ChatViewActivityDialog) ActivityUtils.getTopActivity()).refreshChatRelation();
		}
	}

	public void refreshChatPhoto(ArrayList<Photo> photoArrayList) {
		if (ActivityUtils.getTopActivity() instanceof ChatViewActivityDialog) {
			((ChatViewActivityDialog) ActivityUtils.getTopActivity()).refreshChatPhoto(photoArrayList);
		}
	}

	public void closeChatDialog() {
		if (ActivityUtils.getTopActivity() instanceof ChatViewActivityDialog) {
			((ChatViewActivityDialog) ActivityUtils.getTopActivity()).finish();
		}
	}

	public void showChatMenuView() {
		// Ignored while the menu is already showing, so the event is not reported twice.
		if (mSJChatMenuViewDialog != null && mSJChatMenuViewDialog.isShowing()) {
			return;
		}
		sendEvent("PrivateChat", 0);
		// The chat menu is always shown in portrait; a requested landscape orientation is switched
		// back.
		if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		int anchorUid = currentAnchor.getAnchor_uid();
		String anchorName = currentAnchor.getAnchor_nickname();
		String anchorAvatar = currentAnchor.getAnchor_avatar();
		mSJChatMenuViewDialog = new ChatMenuViewDialog(anchorUid, anchorName, anchorAvatar);
		mSJChatMenuViewDialog.setOnChatItemSelectedInterface(new SJChatMenuView.OnChatItemSelectedInterface() {
			@Override
			public void onSelected(MessageUserInfo item) {
				// Service-center uids go to startSobotRequest instead of the private chat view;
				// both branches then report the click.
				if(ServiceCenterUtil.isServiceCenter(item.getFuid())){
					ServiceCenterUtil.getInstance().startSobotRequest(AudioShowActivity.this);
				}else{
					showChatView(item.getFuid(), item.getNickname(), item.getAvatar(), item.getIsOfficial());
				}
				SJChatManager.getInstance().sendEvent(SJEventBuilder.create().setCategory("Chat").setPage("PrivateChat").setAction("User").setType(SJEventType.Click).build());
				sendEvent("Room", item.getFuid());
			}
		});
		mSJChatMenuViewDialog.show(getSupportFragmentManager(), "");
	}

	public void refreshChatMenuMsg() {
		if (mSJChatMenuViewDialog != null && mSJChatMenuViewDialog.isShowing()) {
			mSJChatMenuViewDialog.refreshChatMenuMsg();
		}
	}

	/** 音频模式：对麦上主播发言 **/
	public void talkTo(String name) {
		// Order: hide the topics bank, show the system bars, fill the input with the name, then
		// hide the bottom and top bars so the input has the screen.
		mShowMainView.hideTopTopicsBankViewByInputFragment();
		showSystemUI();// 显示
		inputFragment.talkTo(name);
		mShowMainView.hideBottom(false);
		mShowMainView.hideTop();
	}
	public void hideBottom(){
		mShowMainView.hideBottom(false);
	}
	public void hideTop(){
		mShowMainView.hideTop();
	}


	/** 显示音频播放面板 **/
	public void showMusicModeView() {
		rl_music_mode_Parent.setVisibility(View.VISIBLE);
		// Old children are removed first, so each call leaves exactly one fresh MusicModeView in
		// the panel.
		rl_music_mode.removeAllViews();
		musicModeView = new MusicModeView(this);
		rl_music_mode.addView(musicModeView);
		mShowMainView.hideNormalMessageList(false);
	}
	public boolean hideSmallMsgState(){
		// Returns false while inputFragment is null.
		if(inputFragment != null){
			return inputFragment.getIsDefinedGiftNumState();
		}else {
			return false;
		}
	}
	public void hideSmallMsg(){
		if(mShowMainView != null){
			mShowMainView.hideSmallmsg();
		}
	}
	public void showCuetomMsg(){
		if(mShowMainView != null){
			mShowMainView.showCustomMsg();
		}
	}
	/** 音频模式：隐藏音频播放面板 **/
	public void hideMusicModeView() {
		// Only hides the panel; the MusicModeView stays attached until the next showMusicModeView
		// replaces it.
		rl_music_mode_Parent.setVisibility(View.GONE);
		mShowMainView.showNormalMessageList(true);
	}
	/** 音频模式：获取Room房间成员列表 **/
	public void getRoomMemberList(){
		HashMap<Object, Object> obj = new HashMap<Object, Object>();
		obj.put("roomid", roomid);
		Task task = new Task(Task.TASK_GET_ROOM_MEMBER_LIST, obj);
		addTask(task, this);
	}

	public void startCount(){
		// Posts message 1001 to mShowHandler; what it does is decided in ShowHandler.
		mShowHandler.sendEmptyMessage(MESSAGE_START_COUNT);
	}

	/**
	 * Sends the start packet (status 3, live_status 1) over the connector, then always calls
	 * sendPushStatus, even if building the JSON failed.
	 */
	public void sendStartOf() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("type", 221);
			jo.put("uid", resultInfo.getUserId());
			jo.put("roomid", roomid);
			jo.put("status", 3);
			jo.put("live_status", 1);
			IQCallback iq = new IQCallback(jo.toString());
			mConnector.sendIQ(iq);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendPushStatus();
	}

	private void sendPushStatus() {
		EnBaseHttpParams params = new EnBaseHttpParams();
		EnBaseHttpParser parser = new EnBaseHttpParser(1);
		String url = EnBaseHttpRequest.getUrlWithPath("v2/rooms/%s/pushStatus?pushStatus=true", 1);
		// The %s placeholder in the path is filled with roomid; for room 1234 the path becomes
		// v2/rooms/1234/pushStatus?pushStatus=true. The empty callback ignores the response.
		String realUrl = String.format(url, roomid+"");
		EnBaseHttpRequest request = new EnBaseHttpRequest(realUrl, params, parser, this);
		request.startRequest(new HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest request, Object result) {

			}
		});
	}

	private void startNotify() {
		// Every call creates a new Timer; the task first runs at once (delay 0) and then every
		// 2000 ms on the timer's thread, not the UI thread.
		notificationTimer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// Catching everything keeps a failing send from throwing out of run(), which would
				// cancel the whole Timer and stop later flushes.
				try {
					if (loveCount > 0) {
						sendLoveNum();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		notificationTimer.scheduleAtFixedRate(task, 0, 2000);

	}


	/** 向房间推送直播结束状态 **/
	public void sendStopOf() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("type", 221);
			jo.put("uid", resultInfo.getUserId());
			jo.put("roomid", roomid);
			jo.put("status", 4);
			IQCallback iq = new IQCallback(jo.toString());
			mConnector.sendIQ(iq);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void sendLoveNum() {
		if (!mLightLove) {
			mLightLove = true;
			JSONObject jo = new JSONObject();
			try {
				jo.put("type", 115);
				jo.put("uid", resultInfo.getUserId());
				jo.put("roomid", roomid);
				// The subtype is loveType shifted by one, so loveType 0 is sent as subtype 1.
				jo.put("subtype", loveType + 1);
				jo.put("nickname", resultInfo.getUserName());
				IQCallback iq = new IQCallback(jo.toString());
				mConnector.sendIQ(iq);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Cap per packet: with loveCount 8, the packet carries 5 and the other 3 are dropped when
		// the count is reset.
		if (loveCount > 5) {
			loveCount = 5;
		}
		try {
			JSONObject jo = new JSONObject();
			jo.put("type", 105);
			jo.put("uid", resultInfo.getUserId());
			jo.put("roomid", roomid);
			jo.put("subtype", loveType + 1);
			jo.put("count", loveCount);
			jo.put("avatar", resultInfo.getAvatar());
			IQCallback iq = new IQCallback(jo.toString());
			mConnector.sendIQ(iq);
			// Reset only after sendIQ returns; if building the JSON throws, the count is kept for
			// the next timer tick.
			loveCount = 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public void leaveRoom(){
		if(pushOrPull){
			showExitDialog();
		}else{
			finish();
		}
	}

	public void showSongView(){
		// The song search hides the push container and the audience list; showAudienceList brings
		// both back.
		jinshan_container.setVisibility(View.GONE);
		view_search_song.showSearchSongView();
		mShowMainView.hideAudienceList();
	}

	public void setCallBack(YJStartLiveView.ContactInterface callBack) {
		this.callBack = callBack;
	}

	public void setAvatar(String path) {
		// Forwards only while mLiveStartDialog exists; callBack must have been set through
		// setCallBack before then.
		if (mLiveStartDialog != null)
			callBack.callBackBy(path);
	}

	public void setAvatar(File file) {
		if (mLiveStartDialog != null)
			callBack.callBackBy(file);
	}
	public void getAvatar(){
		HashMap<Object, Object> obj = new HashMap<Object, Object>();
		obj.put("action", 20);
		Task task = new Task(Task.TASK_GET_SHOW_AVATAR, obj);
		addTask(task, this);
	}

	public void playMusic(String songName,String songId,SearchSongView surface) {
		showAudienceList();
	}


	public void StartPlay(String songName){
		mShowMainView.startPlay(songName);
	}


	public void StopPlay(){
		mShowMainView.stopPlay();
	}

	public void changeProgress(long progress){
		mShowMainView.changeProgress(progress);
	}

	public void showLiveTop(){
		mShowMainView.showTop();
	}

	public void refreshTopTopicsBankView(final boolean isPul) {
		if(mShowMainView != null){
			mShowMainView.refreshTopTopicsBankView(isPul);
		}
	}


	public void unFixedSongMusicView(){
		mShowMainView.unFixedSongMusicView();
	}

	public void showAudienceList(){
		mShowMainView.showmAudienceList();
		jinshan_container.setVisibility(View.VISIBLE);
	}

	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(MYConstants.NOTIFICATION_NUM_BROADCAST_ACTION);
		filter.addAction("com.alsania.receive_openfiremsg");
		filter.addAction("sjchat_recall");
		filter.addAction("sjchat_follow");
		filter.addAction("sjchat_change_nickname");
		registerReceiver(mBroadcastReceiver, filter);
	}

	public boolean isLandscape() {
		// Reads the requested orientation, not the current configuration, so it changes right
		// after switchLandOrPort, before onConfigurationChanged runs.
		return this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	public void showBeautySetting() {
		if (mBeautyManager != null) {
			mBeautyManager.showBeautySetting();
		}
	}

	public void updatePKFKHeight(int newHeight){
		if(mShowMainView != null){
			mShowMainView.updatePKFKHeight(newHeight);
		}
		// mFlyingEffectManager is not null-checked here, unlike mShowMainView.
		mFlyingEffectManager.updateLayoutParams(newHeight);
	}
	public void updateNormalPkHeight(boolean noPk){
		if(mShowMainView != null){
			mShowMainView.updateNormalPKLayout(noPk);
			mShowMainView.initListHeight(noPk);
			mShowMainView.updatePkLipLayout(noPk);
		}

	}


	public void switchLandOrPort(){
		// The plane layer is cleared before rotating, so it is never carried into the other
		// orientation.
		if (isDisplayPlane) {
			mShowMainView.hidePlaneButton();
			isDisplayPlane = false;
			removeGmLayer();
		}
		mShowMainView.initUnreadMsg();
		// Any requested orientation other than landscape, including unspecified, becomes
		// landscape; the relayout itself waits for onConfigurationChanged.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	public void uploadSwitchInfo() {
		final int uid = SharePrenceUtil.getLonginInfo(this).getUserId();
		// Seconds since the epoch, sent as a string in "dateline".
		long time = System.currentTimeMillis() / 1000L;
		EnBaseHttpParams params = new EnBaseHttpParams();
		String url = EnBaseHttpRequest.getUrlWithPath("v2/rooms/switchToHorizontal", 1);
		params.addJsonBodyParams("uid", uid);
		params.addJsonBodyParams("roomId", roomid);
		// Called from onConfigurationChanged after mOrientation is updated, so it reports the new
		// orientation.
		params.addJsonBodyParams("mode", mOrientation);
		params.addJsonBodyParams("dateline", time + "");
		SharedResultParse parser = new SharedResultParse();
		EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, this);
		// A null callback means the response is not handled here.
		request.startRequest(null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Metrics are read after the rotation, so width and height already reflect the new
        // orientation.
        windowManager.getDefaultDisplay().getMetrics(dm);
        windowWeith = dm.widthPixels;
        windowHeight = dm.heightPixels;
		mOrientation = newConfig.orientation;
		if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if(jinshan_container!=null){
				// Portrait shows the status bar (orientationChanged calls showSystemUI), so its
				// height is subtracted: 1920 px with a 72 px bar gives 1848. Landscape hides it,
				// so the full height is used.
				jinshan_container.getLayoutParams().height = windowHeight - Utils.getStatusHeight(this);
			}
		}else{
			if(jinshan_container!=null){
				jinshan_container.getLayoutParams().height=windowHeight;
			}
		}

		// Reports the switch, rebuilds the layout, and then passes the configuration to
		// Cocos2dxActivity last.
		uploadSwitchInfo();
		orientationChanged();
		super.onConfigurationChanged(newConfig);
	}

	public void hidePlayerPannel() {
		mPlayerPanel.setVisibility(View.GONE);
	}
	public void showPlayerPannel() {
		// Shown only when it is not already visible and replay_id is non-zero.
		if (!mPlayerPanel.isShown() && replay_id != 0) {
			mPlayerPanel.setVisibility(View.VISIBLE);
		}
	}
	public void setFlyFaceBottom(){
		if(mFlyingScreenContainer == null){
			return;
		}
	}

	public void resetFlyBottom(final int heightSpace){
		if(mFlyingScreenContainer == null){
			return;
		}
	}

	private void orientationChanged() {
		if (mSurfaceViewAdded) {
			// The work runs on the Cocos GL thread; both flags are checked again there because
			// they may change between posting and running.
			runOnGLThread(new Runnable() {
				@Override
				public void run() {
					if (mSurfaceViewAdded && ShowSelfApp.getInstance().mIsCocosReady) {
						// 释放控件
						removeGmLayer();
						removeCocosAnimation(0);
					}
				}

			});
		}
		if(pushOrPull){
			if(mJinshanPushFragment!=null){
				// The push preview is resized to the new width and to the height minus the status
				// bar.
				mJinshanPushFragment.resetPreview(windowWeith,windowHeight - Utils.getStatusHeight(this));
			}
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams playerLayoutParams = (RelativeLayout.LayoutParams) mPlayerPanel.getLayoutParams();
		RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) mFlyingScreenContainer.getLayoutParams();
		// Landscape: 75dp left and 7dp bottom margins with the system UI hidden. Portrait: 8dp and
		// 44dp with the system UI shown.
		if(mOrientation == Configuration.ORIENTATION_LANDSCAPE){//横屏
			setLandscapeRedPacket();
			mShowMainView.setLandscape();
			playerLayoutParams.setMargins(DensityUtil.dip2px(this, 75), 0, 0, DensityUtil.dip2px(this, 7));
			mPlayerPanel.setLayoutParams(playerLayoutParams);
			hideSystemUI();
		}else{
			setPortraitRedPacket();
			mShowMainView.setPortrait();
			playerLayoutParams.setMargins(DensityUtil.dip2px(this,8), 0, 0, DensityUtil.dip2px(this,44));
			mPlayerPanel.setLayoutParams(playerLayoutParams);
			showSystemUI();
		}
	}

	/*横屏情况下，红包的布局*/
	private void setLandscapeRedPacket(){
		if(rl_home_red_packet!=null){
			rl_home_red_packet.setLayoutParams(mRedPacketLandscapeParams);
		}
	}

	/*竖屏情况下，红包的布局*/
	private void setPortraitRedPacket(){
		if(rl_home_red_packet!=null){
			rl_home_red_packet.setLayoutParams(mRedPacketProtraitParams);
		}
	}
	public void uploadSharedInfo(){
		int uid = SharePrenceUtil.getLonginInfo(getContext()).getUserId();
		// Falls back to the user's own uid when no anchor is set.
		final int auid = currentAnchor==null?uid:currentAnchor.getAnchor_uid();
		long time=System.currentTimeMillis()/1000;
		EnBaseHttpParams params=new EnBaseHttpParams();
		String url= EnBaseHttpRequest.getUrlWithPath("v2/share/shareResult", 1);
		params.addJsonBodyParams("uid", uid);
		params.addJsonBodyParams("anchorUid", auid);
		// shared_type must be set by the caller before this is called; shareSource and content are
		// always sent empty.
		params.addJsonBodyParams("type", shared_type);
		params.addJsonBodyParams("shareSource", "");
		params.addJsonBodyParams("content", "");
		params.addJsonBodyParams("dateline", time+"");
		EnBaseHttpParser parser= new EnBaseHttpParser(1);
		EnBaseHttpRequest request=new EnBaseHttpRequest(url, params, parser, AudioShowActivity.this);
		request.startRequest(null);
	}

	public boolean updataSeekbar(long total, long position) {
		// total and position are cast to int, which holds millisecond values up to about 24 days.
		mPlayerSeekbar.setMax((int) total);
		mPlayerSeekbar.setProgress((int) position);
		// The text is updated only for non-negative positions; the seekbar takes the value either
		// way, and the return value tells the caller whether the panel is visible.
		if (position >= 0) {
			String time = Strings.millisToString(position) + "/" + Strings.millisToString(total);
			mPlayerPosition.setText(time);
		}
		return mPlayerPanel.isShown();
	}

	public void switchToLive() {
		mPlayerPanel.setVisibility(View.GONE);
		// Hides the replay panel and starts pulling the live stream of the current room.
		AudioShowActivityUtil.startPull(this, getRoomId(), getBigAvatar());
	}

	/**
	 * 点击开播--该房间号是否可用接口实现
	 */
	public void getRoomIdForLive() {

		try {
			// Opening and releasing the camera at once tests whether it is available; any
			// exception shows a toast and stops before the HTTP request is made.
			Camera.open().release();
		} catch (Exception e) {
			Toast.makeText(this, "您的相机不可用，请检查相机是否被禁用", Toast.LENGTH_SHORT).show();
			return;
		}
		EnBaseHttpParams params = new EnBaseHttpParams();
		params.addJsonBodyParams("action", 20);
		params.addJsonBodyParams("fuid", SharePrenceUtil.getLonginInfo(this).getUserId());
		String url = EnBaseHttpRequest.getUrlWithPath("serv_interact_shall.php", 0);
		EnBaseHttpParser parser = new EnBaseHttpParser(1);
		EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, AudioShowActivity.this);
		request.startRequest(new HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest request, Object result) {
				JSONObject jsonObject = (JSONObject) result;
				// A null result is ignored. Statuscode 0 hands the returned roomid and quality to
				// HandleGetRoomIdResponse, -4108 opens the realName page under the HTML root, and
				// any other code shows the server's message.
				if (jsonObject != null) {
					if (jsonObject.optInt("statuscode") == 0) {//可以正常使用
						HandleGetRoomIdResponse(jsonObject.optJSONObject("data").optInt("roomid"),
								jsonObject.optJSONObject("data").optString("param_quality"));
					} else if (jsonObject.optInt("statuscode") == -4108) { //进行身份证验证
						Intent intent = new Intent(AudioShowActivity.this, HtmlDisplayActivity.class);
						intent.putExtra("title", getResources().getString(R.string.identification_usercard));
						intent.putExtra("url", SharePrenceUtil.getHtmlRootUrl(AudioShowActivity.this) + "/realName");
						startActivity(intent);
					} else {//是不可用
						Utils.showToast(AudioShowActivity.this, jsonObject.optString("message"));
					}
				}
			}
		});
	}

	/**
	 * 点击开播-- 成功返回房间号响应事件
	 *
	 * @param roomid
	 * @param param_quality
	 */

	protected void HandleGetRoomIdResponse(int roomid, String param_quality) {
		// finish only marks this activity as finishing, so startPush still runs with this activity
		// as its context.
		this.finish();
		AudioShowActivityUtil.startPush(this, roomid, param_quality);
	}

    /*
     * Runs an audio live room on a Cocos2dx activity and routes what happens in it. Red packets pass
     * through three lists: a waiting queue, a visible list capped at five, and a list held back while
     * the newest dialog's type is nonzero. Every change redraws the dialogs through showRedPacket.
     * Resource versions are read on a worker thread and compared on the UI thread. EventBus handlers
     * on the main thread pass click, message, juvenile and download events to the room's main view,
     * the chat dialogs and the tracker. They all share the user, room and anchor fields declared
     * below.
     */
    /**
     * The public view and manager fields may be null, so each handler checks mShowMainView,
     * yjStartLiveView, mSwitchRoomManager or pkDialogManager before using it.
     */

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
                            sjChatDao.updateNotReadMsgNum(MessageInfo.STATE_READ, messageInfo.getFrom(), resultInfo.getUserId());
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

    /*
     * Runs an audio live room on top of a Cocos2d-x activity and bridges the native game layer with
     * the Android UI. Native methods carry calls into Cocos, and callbacks coming back from it start
     * or stop anchor game publishing, start chest-box games and trigger platform animations. The
     * methods share the fields roomGameType, mMinimizedGameCode, isAnchorGamePlayIng and boxList:
     * startPublishGame sets the game state, stopPublishGame clears it, and checkGame reads it to
     * decide whether a new game may start. The activity also queues red packet countdowns, drives the
     * PK dialog, manages the public message font size dialog and picks pending H5 notices to show.
     */

    /**
     * Returns false when the menu dialog has never been created, so callers need no null check.
     */
    public boolean isChatListMenuShow() {
        if (mSJChatMenuViewDialog != null) {
            return mSJChatMenuViewDialog.isShowing();
        } else {
            return false;
        }
    }

    public boolean isFunctionDialogShow() {
        return mFunctionDialog != null && mFunctionDialog.isShowing();
    }

    /**
     * Delegates to the input fragment and returns false until that fragment is assigned.
     */
    public boolean isGiftDialogShow() {
        if (inputFragment != null) {
            return inputFragment.isGiftDialogShow();
        } else {
            return false;
        }
    }

    public boolean isGameDialogShow() {
        return mChestBoxDialog != null && mChestBoxDialog.isShowing();
    }


    /**
     * Compares the decimal text of each gameCode with the argument, so the argument must be just
     * the code's digits: "12" matches gameCode 12, but "012" or a JSON object never matches.
     * Returns the first match, or null for an empty list or no match.
     */
    public BoxItemBean getGameInfo(String json) {
        BoxItemBean boxItem;
        if (boxList != null && boxList.size() > 0) {
            for (int i = 0; i < boxList.size(); i++) {
                boxItem = boxList.get(i);
                if (("" + boxItem.gameCode).equals(json)) {
                    return boxItem;
                }
            }
        }
        return null;
    }

    /**
     * Expects JSON with channel and duration; missing keys give "" and 0 through optString and
     * optInt, and isChangeGameType defaults to true. Does nothing at all, state included, when the
     * push fragment is null. A parse failure is printed and leaves every field unchanged.
     */
    @Override
    public void startPublishGame(final String json) {//开启游戏直播
        if (mJinshanPushFragment != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                final String channel = jsonObject.optString("channel");
                final int duration = jsonObject.optInt("duration");
                boolean isChangeGameType = jsonObject.optBoolean("isChangeGameType", true);
                if (isChangeGameType) {
                    roomGameType = RoomGameType.ANCHOR_GAME;
                }
                // Set on the calling thread before the UI work is posted, so a stopPublishGame
                // arriving right after still sees the game as running.
                isAnchorGamePlayIng = true;
                runOnUiThread(() -> {
                    hidePKWebView();//隐藏游戏时的弹窗
                    gameOfManager.startPKTimer(duration);
                    mJinshanPushFragment.startGameRTC(channel);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopPublishGame() {//关闭游戏直播
        // The timer and roomGameType are reset on every call, even when no game was publishing.
        gameOfManager.stopPKTimer();
        roomGameType = RoomGameType.NONE;
        // The flag makes the fragment stop happen once: a second call finds it false and skips the
        // UI work.
        if (isAnchorGamePlayIng) {
            isAnchorGamePlayIng = false;
            if (mJinshanPushFragment != null) {
                runOnUiThread(() -> {
                    mJinshanPushFragment.stopPublishGame();
                });
            }
        }
    }

    public void showGameBubble() {
        if (mShowMainView != null) {
            mShowMainView.showGameBubble();
        }
    }

    public void stopMediaVoice() {
        finish();
    }


    /**
     * Drops the message silently until Cocos reports ready. The JSON is turned into a string on
     * the caller's thread, so later changes to the object don't alter what is sent, and the native
     * call then runs on the GL thread.
     */
    public void sendMsgToCocos(JSONObject json) {
        if (ShowSelfApp.getInstance().mIsCocosReady) {
            final String msg = json.toString();
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    appToCocoXmppMessage(msg);
                }
            });
        }
    }

    @Override
    public void sendCocosXmppMsg(String json) {//发送xmpp消息
        if (gameOfManager != null) {
            gameOfManager.sendXmppMsg(json);
        }
    }

    /**
     * Reads the theme's spine map as JSON and acts on it only when its roomid equals the current
     * room. A missing roomid reads as 0, so such a map is ignored unless the room id is also 0.
     * Both the parsed object and the raw string go to analysisMessage.
     */
    public void handleRoomImage() {
        if (mRoomInfo == null) {
            return;
        }
        RoomInfo.RoomThemeBean roomTheme = mRoomInfo.getRoomTheme();
        if (roomTheme == null) {
            return;
        }

        String webP = roomTheme.getSpineMap();
        if (!TextUtils.isEmpty(webP)) {
            try {
                JSONObject json = new JSONObject(webP);
                int roomId = json.optInt("roomid");
                if (roomId != getRoomId()) {
                    return;
                }
                analysisMessage(roomId, json, webP);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onToAppPlayPlatFormAnimation(JSONObject json) {
        // While isStopVap is set, every platform animation request is dropped.
        if (isStopVap) {
            return;
        }
        // svga takes priority: when both keys are present only the SVGA event is posted, and when
        // neither is present nothing is posted.
        if (!TextUtils.isEmpty(json.optString("svga"))) {
            EventBus.getDefault().post(new RoomSvgaEvent(0, json));
        } else if (!TextUtils.isEmpty(json.optString("vap"))) {
            EventBus.getDefault().post(new RoomVapEvent(0, json));
        }
    }

    /**
     * 根据游戏编号查找并启动宝箱游戏
     *
     * @param gameCode
     * @return 是否找到该游戏
     */
    public boolean preStartGame(int gameCode) {
        // Stops at the first entry with a matching code, so duplicate codes never start twice; an
        // empty list returns false without calling checkGame.
        boolean isSuccess = false;
        for (int i = 0; i < boxList.size(); i++) {
            if (boxList.get(i).gameCode == gameCode) {
                checkGame(boxList.get(i));
                isSuccess = true;
                break;
            }
        }
        return isSuccess;
    }

    @Override
    protected void onCocosInitDone() {

    }

    /**
     * Acts on the game's downloadState: 0 queues a download, 1 does nothing, 2 tries to start the
     * game, and any other value is ignored.
     */
    private void checkGame(BoxItemBean boxItem) {
        switch (boxItem.downloadState) {
            case 0:
                // The state is set to 1 before enqueueing, so a repeated tap while the download is
                // pending hits case 1 and cannot queue the task twice.
                boxItem.downloadState = 1;
                DownloadChestBoxGameManager.getInstance().enqueueTask(boxItem, getRoomId());
                break;
            case 1:
                break;
            case 2:
                // With a game already running, the same code as the minimized game is resumed
                // through an event; any other code only gets a prompt, and nothing new starts.
                if (roomGameType != RoomGameType.NONE) {
                    if (mMinimizedGameCode == boxItem.gameCode) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.RESUME_MINIMIZED_GAME));
                    } else {
                        Utils.showDialogWithSingleButton(AudioShowActivity.this, Utils.getString(R.string.prompt)
                                , "您还有游戏未结束！"
                                , ""
                                , Utils.getString(R.string.positive),
                                getResources().getColor(R.color.custom_dialog_positive_btn), null, true);
                    }
                } else {
                    StartChestBoxGame(boxItem.gameCode);
                }
                break;
        }
    }

    /**
     * Does nothing once the activity is finishing. The connector is closed straight after the
     * dialog is shown, not from the button callback.
     */
    public void finishDialog(String message) {
        if (isFinishing()) {
            return;
        }

        Utils.showDialogWithTwoButton(AudioShowActivity.this, getResources().getString(R.string.prompt),
                message,
                null,
                0,
                getResources().getString(R.string.positive),
                getResources().getColor(R.color.custom_dialog_positive),
                new CustomDialogActionCallBack() {

                    @Override
                    public void userAction(boolean isPositiveAction) {
                    }
                }, false);

        if (mConnector != null)
            mConnector.closeConnect();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBoard() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard can only be hidden through a focused view's window token, so nothing
        // happens when no view has focus.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * Returns false when there is no player view.
     */
    public boolean getIsChangeTo43() {
        if (mRoomPlayerView != null) {
            return mRoomPlayerView.isChangeTo43();
        } else {
            return false;
        }

    }

    /**
     * Creates the manager once and reuses it. The early return stops a second detail request while
     * the dialog is up, and the room id is set on every call before fetching, so the manager
     * follows the current room.
     */
    public void showPkDialog() {
        if (pkDialogManager == null) {
            pkDialogManager = new PKDialogManager(this);
        }
        if (pkDialogManager.isDialogShow()) {
            return;
        }
        pkDialogManager.setRoomId(getRoomId());
        pkDialogManager.getPkDetail();
    }

    /**
     * 显示主播语速设置
     */
    private void showAnchorSpeechRateDialog() {
        // The key joins today's date as yyyy_MM_dd with the user id, e.g.
        // IS_SHOW_ANCHOR_SPEECH_DIALOG_<day>_1234, so the dialog shows at most once per user per
        // day on this device. It needs resultInfo to be non-null.
        String today = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy_MM_dd"));
        String key = "IS_SHOW_ANCHOR_SPEECH_DIALOG_" + today + "_" + resultInfo.getUserId();
        boolean isShowToday = SPUtils.getInstance().getBoolean(key);
        if (!isShowToday) {
            // The flag is written before the dialog is shown, so a second call on the same day
            // reads true and skips.
            SPUtils.getInstance().put(key, true, true);
            new AnchorSpeechRateDialog(this).show();
        }
    }

    /**
     * After refreshing, the PK dot and bubble are cleared only if the dialog is visible;
     * showLinkMessageDote sets them again.
     */
    public void updatePKDialog() {
        if (pkDialogManager != null) {
            pkDialogManager.updatePkDialog();
            if (pkDialogManager.isDialogShow()) {
                if (mShowMainView != null) {
                    mShowMainView.hidePKMessageDote();
                    mShowMainView.showPkQipao(false);
                }
            }
        }
    }

    public void showLinkMessageDote() {
        if (mShowMainView != null) {
            mShowMainView.showPKMessageDote();
            mShowMainView.showPkQipao(true);
        }
    }

    /**
     * Bridge into the native Cocos layer; appToCocoXmppMessage is called on the GL thread by
     * sendMsgToCocos.
     */
    public native void appToCocoXMPPState(final int Msg, int roomId);

    public native void playPlatFormAnimationFinish(String fileName);

    public native void removeAnimation(int msgId);

    public native void toSendRequestCallback(String msg);

    public native void appToCocoMaximize();

    public native void releaseRootLayer();

    public native void hideRootWebView();

    public native void removeGmLayer();

    public native void showPlaneGmMaximize();

    public native void nativeSetGiftGameAppType();

    public native void initSmallHostGm(String msg);

    public native void appToCocoXmppMessage(String msg);

    private static native void nativeStartAnimation(String plistName);


    /**
     * EventBus delivers this on the main thread. Other event types are ignored, and the keyboard
     * is hidden before the bind phone page opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showHalfBindPhonePage(MessageEvent messageEvent) {
        if (messageEvent.getType() == MessageEvent.Type.SHOW_BIND_PHONE_H5_HALF_PAGE) {
            hideKeyBoard();
            jumpBindPhoneH5Page();//显示绑定手机h5页面
        }
    }

    /**
     * 跳转到绑定手机页面
     */
    public void jumpBindPhoneH5Page() {
        String bindPhoneUrl = ResourceManager.getBindPhoneUrl();
        setWebView(bindPhoneUrl);
    }

    /**
     * SHOW_DIALOG opens the event's URL. Every other type only refreshes the half-screen web view,
     * and only if it exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(H5RechargeEvent event) {
        if (event.getType() == H5RechargeEvent.Type.SHOW_DIALOG) {
            setWebView(event.getUrl());
        } else {
            if (mHalfScreenWebViewManager != null) {
                mHalfScreenWebViewManager.refresh();
            }
        }
    }

    /**
     * Needs a logged-in user. The dialog object is reused, but its content is rebuilt on each call
     * while it is not showing. Size index 0 maps to 14, 1 to 16, and any other value to 18.
     */
    public void showPublicMsgSize() {
        if (resultInfo == null) {
            return;
        }
        if (mPublicMsgSizeDialog == null) {
            mPublicMsgSizeDialog = new MyDialog();
        }
        if (!mPublicMsgSizeDialog.isShowing()) {
            publicMsgSize = SharePrenceUtil.getPublicMsgSize(resultInfo.getUserId());
            View view = View.inflate(this, R.layout.layout_public_msg_size_item, null);
            TextView tv_show_how_text = (TextView) view.findViewById(R.id.tv_show_how_text);
            TextView view2 = (TextView) view.findViewById(R.id.tv_public_msg_correct);
            //设置默认字体大小
            if (publicMsgSize == 0) {
                tv_show_how_text.setTextSize(14);
            } else if (publicMsgSize == 1) {
                tv_show_how_text.setTextSize(16);
            } else {
                tv_show_how_text.setTextSize(18);
            }

            DragChooseView view3 = (DragChooseView) view.findViewById(R.id.dragChooseView);
            view3.setTextData("标准", "大", "超大");
            view3.setdefaultSelectedItem(publicMsgSize);
            view3.addOnChooseItemListener(new DragChooseView.OnChooseItemListener() {
                @Override
                public void chooseItem(int position, String name) {
                    // Dragging only previews the choice: it updates the field and the sample text,
                    // and nothing is stored until the confirm view is clicked.
                    publicMsgSize = position;
                    if (position == 0) {
                        tv_show_how_text.setTextSize(14);
                    } else if (position == 1) {
                        tv_show_how_text.setTextSize(16);
                    } else {
                        tv_show_how_text.setTextSize(18);
                    }
                }
            });

            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.getInstance().send(EventBuilder.create()
                            .setCategory("TreasureBox")  //模块
                            .setPage("TreasureBoxPage")  //页面
                            .setAction("FontChange")    //事件
                            .setType(EventType.Click)   //事件类型
                            .addParam("uid", resultInfo.getUserId())
                            .addParam("roomid", getRoomId())
                            .addParam("status", publicMsgSize + 1)
                            .build());
                    Utils.showToast("设置成功");
                    // Persisting per user means getPublicMsgSize returns this choice on later
                    // reads.
                    SharePrenceUtil.savePublicMsgSize(resultInfo.getUserId(), publicMsgSize);
                    dismissPublicMsgDialog();
                }
            });

            mPublicMsgSizeDialog.showCustomDialog(this, view, 1F, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(295), 0, R.style.dialog_transparent);
            // showLiveBottom runs on every dismissal, whether or not the choice was confirmed.
            mPublicMsgSizeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showLiveBottom();
                }
            });
        }
    }

    /**
     * 隐藏设置字体大小dialog
     */
    public void dismissPublicMsgDialog() {
        if (mPublicMsgSizeDialog != null && mPublicMsgSizeDialog.isShowing()) {
            mPublicMsgSizeDialog.dismiss();
        }
    }

    /**
     * 读取本地保存的公屏字体大小
     */
    public int getPublicMsgSize() {
        // Returns 0, the standard size, when no user is logged in.
        return resultInfo != null ? SharePrenceUtil.getPublicMsgSize(resultInfo.getUserId()) : 0;
    }

    /**
     * 刷新房间消费钻石数
     */
    private void refreshRoomConsumptionCoinAmount() {
        if (!pushOrPull && currentAnchor != null) {
            int anchorId = currentAnchor.getAnchor_uid();
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", 0);
            // The anchor id fills the path, so anchor 1234 requests "/v2/yrooms/1234/rvg/money".
            RequestManager.sendJavaGetRequest(String.format("/v2/yrooms/%d/rvg/money", anchorId), params, AudioShowActivity.this).subscribe(new ResponseObserver() {
                @Override
                public void onResponseFinish(int requestCode, String msg, BaseResp resp) {
                    // Only requestCode 0 updates the amount, and the "str" field is parsed as an
                    // integer.
                    if (requestCode == 0) {
                        String str = resp.getJsonString("str");
                        consumptionCoinAmount = Integer.valueOf(str);
                    }
                }
            });
        }
    }

    public int getConsumptionCoinAmount() {
        return consumptionCoinAmount;
    }


    /**
     * Synchronized so overlapping calls cannot pick the same notice. Nothing happens while the
     * update dialog is up. The first non-null notice whose location is "room" or "all" is chosen.
     */
    private synchronized void showH5() {
        if (UpdateNotificationDialog.getInstance().dialogIsShowing()) {
            return;
        }

        NewsNoticeInfo mNewsNoticeInfoTemp = null;
        List<NewsNoticeInfo> list = H5NoticeManager.getNotification();
        if (list != null) {
            DLog.e("H5NoticeManager---AudioShow", "" + list.size());
            for (NewsNoticeInfo mNewsNoticeInfo : list) {
                if (mNewsNoticeInfo == null) {
                    continue;
                }
                String location = mNewsNoticeInfo.getLocation();
                if (!TextUtils.isEmpty(location) && (location.equals("room") || location.equals("all"))) {
                    mNewsNoticeInfoTemp = mNewsNoticeInfo;
                    DLog.e("H5NoticeManager-AudioShow", mNewsNoticeInfo.toString());
                    break;
                }
            }
            boolean dialogIsShowing = H5NotificationDialog.getInstance().dialogIsShowing();

            if (mNewsNoticeInfoTemp != null) {
                String location = mNewsNoticeInfoTemp.getLocation();

                if (!TextUtils.isEmpty(location)) {
                    if (location.equals("all")) {
                        // Both locations follow the same rule: wait while an H5 dialog is showing,
                        // and show the notice only when this activity is on top.
                        if (dialogIsShowing) {
                            return;
                        }
                        if (Utils.isTopActivity("com.alsania.ui.show.AudioShowActivity")) {

                            // The notice is removed from the list before it is shown, so a later
                            // call cannot show it again.
                            H5NoticeManager.removeNotice(list, mNewsNoticeInfoTemp);
                            H5NoticeManager.showH5Notice(AudioShowActivity.this, mNewsNoticeInfoTemp);
                            H5NoticeManager.showTracker();
                        }
                    } else if (location.equals("room")) {
                        if (dialogIsShowing) {
                            return;
                        }
                        if (Utils.isTopActivity("com.alsania.ui.show.AudioShowActivity")) {
                            H5NoticeManager.removeNotice(list, mNewsNoticeInfoTemp);
                            H5NoticeManager.showH5Notice(AudioShowActivity.this, mNewsNoticeInfoTemp);
                            H5NoticeManager.showTracker();
                        }
                    }
                } else {
                    H5NoticeManager.removeNotice(list, mNewsNoticeInfoTemp);
                }
            }
        }
    }

    private void hideSystemUI() {
    }

    private void showSystemUI() {
    }

    public void resetBarProgress() {
    }

    public void setComBackFromShare() {
    }

    public void toStopMusic() {
    }
    /**
     * Runs on the looper passed to its constructor, so its messages execute on that looper's
     * thread rather than necessarily the main thread.
     * Messages run on the handlerThread looper, not the main thread, so any view work added here
     * has to be posted back to the UI thread.
     * Handler bound to the looper it is given and used to post delayed runnables; its message
     * handling returns early once the activity is exiting.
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
     * Hands each packet to the UI thread with runOnUiThread, so PacketRunnable can safely touch
     * views and activity state.
     * Smack delivers packets off the main thread, so each packet is wrapped and posted to the UI
     * thread.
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
     * Reacts to every broadcast it receives. A dialog is shown when the network is down or this
     * app is not the top activity, provided room info exists and `Utils.isFastClick` returns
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
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive; messages that arrive after the activity is collected are dropped.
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
            // The weak reference lets the activity be collected; messages arriving afterwards are
            // ignored.
            if (activity == null) {
                return;
            }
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


    //弹出抢红包动画兼容多个红包
    class TimeCount extends CountDownTimer {
        /**
         * One CountDownTimer per red packet, holding the packet data it opens and the view whose
         * text it updates each tick.
         */
        GetRedPacketEnterBean mGetRedPacketEnterBean;
        RedPacketCountdownView mRedPacketCountdownView;

        public TimeCount(long millisInFuture, long countDownInterval, final GetRedPacketEnterBean pGetRedPacketEnterBean, RedPacketCountdownView pRedPacketCountdownView) {
            super(millisInFuture, countDownInterval);
            mGetRedPacketEnterBean = pGetRedPacketEnterBean;
            mRedPacketCountdownView = pRedPacketCountdownView;
        }

        /**
         * Always opens this packet's dialog and drops its view from the queue. The container is
         * only changed when this view is the one on display; then the next queued view replaces
         * it, or the container is hidden when the queue is empty.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
            showOpenRedPacketDialog(mGetRedPacketEnterBean);
            timeCountViewList.remove(mRedPacketCountdownView);
            if (rl_home_red_packet.getChildAt(0) != null && rl_home_red_packet.getChildAt(0) == mRedPacketCountdownView) {
                rl_home_red_packet.removeView(mRedPacketCountdownView);
                if (timeCountViewList.size() > 0) {
                    rl_home_red_packet.addView(timeCountViewList.get(0));
                } else {
                    rl_home_red_packet.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Truncates to whole seconds and formats mm:ss. For example, 125999 ms gives 125 s, 2
         * minutes as "02:" and 5 seconds as "05", so the text is "02:05". Minutes of 10 or more
         * are printed as they are, e.g. "12:".
         */
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            int Second = Integer.parseInt(String.valueOf(millisUntilFinished));
            int longtime = Second / 1000;
            // Under one second left, the tick returns without updating, so the last text shown
            // stays "00:01".
            if (longtime == 0) {
                return;
            }
            StringBuffer buffer = new StringBuffer();
            int f = longtime / 60;
            if (f >= 10) {
                buffer.append(f + ":");
            } else if (f < 10 && f > 0) {
                buffer.append("0" + f + ":");
            } else {
                buffer.append("00:");
            }
            longtime = longtime % 60;
            if (longtime >= 10) {
                buffer.append(longtime);
            } else if (longtime < 10 && longtime > 0) {
                buffer.append("0" + longtime);
            } else {
                buffer.append("00");
            }
            mRedPacketCountdownView.setTimeData(buffer.toString());
            // Re-shows the container on each tick, since an earlier onFinish may have hidden it
            // when the queue was empty.
            if (rl_home_red_packet.getVisibility() != View.VISIBLE) {
                rl_home_red_packet.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
     * Runs an audio show room on a Cocos2d-x activity. A timer task plays queued animation JSON
     * objects one at a time and sends a heartbeat IQ through the Connector every fifteenth tick,
     * reconnecting when the heartbeat reply comes back null. A broadcast receiver shows a
     * network-error dialog when connectivity or foreground status is lost. A static handler dispatches
     * count-animation and hide-UI messages. The timer thread and other threads share the anmiRes
     * queue.
     */


	/**
	 * Runs on the Timer's background thread, so everything it touches on the activity is read from
	 * outside the UI thread.
	 */
	private class ShowTimerTask extends TimerTask {
		private final int heartBeatInterval = 15;
		/**
		 * Starts at -1 so the first run increments it to 0, and 0 % 15 == 0 sends a heartbeat
		 * immediately.
		 */
		int times = -1;
		String heatBeatStr = "";

		@Override
		public void run() {
			try {
				times++;

				// Cancelling the timer here stops further ticks once the activity is closing.
				if (isFinishing()) {
					if (mTimer != null) {
						mTimer.cancel();
					}
					return;
				}
				// While hostGmInit is false, StartChestBoxGame(1) is called again on every tick.
				if (!hostGmInit) {
					StartChestBoxGame(1);
				}
				if (anmiRes != null && !anmiRes.isEmpty()) {
					// When the screen is cleared, all pending animations are dropped rather than
					// deferred.
					if (mClearScreen) {
						anmiRes.clear();
					} else {
						if (mSurfaceViewAdded && mGLSurfaceView != null && ShowSelfApp.getInstance().mIsCocosReady) {
							// Only the head of the queue is played per tick, so a burst of N
							// animations takes N ticks; nothing is removed until the surface and
							// Cocos are ready.
							JSONObject rsp = anmiRes.remove(0);
							startPlayAnim(rsp);
						}
					}
				}

				// heartbeat every heartBeatInterval ticks
				if ((times % heartBeatInterval) == 0) {
					if (Utils.isNetworkConnected(getApplicationContext())) {

						if (resultInfo == null) {
							resultInfo = SharePrenceUtil.getLonginInfo(getApplicationContext());
						}

						if (mConnector != null && !mConnector.containsListener(packetListener)) {
							mConnector.addListener(packetListener);
						}

						// After the reset, the next heartbeat comes when times reaches 15 again,
						// so one is sent every 15 ticks.
						times = 0;
						// Built once and reused, so the uid and roomid in every heartbeat are the
						// values present on the first send.
						if (TextUtils.isEmpty(heatBeatStr)) heatBeatStr = new JSONObject().put("type", 109).put("uid",
								resultInfo.getUserId()).put("roomid", roomid).toString();
						IQCallback heartBeatCallback = new IQCallback(heatBeatStr) {
							@Override
							public void sendResult(JSONObject result) {
								DLog.e("ShowTimerTask", "+++++++++++++++++++++++++++++++.");
								// A null result is treated as a dead connection: it closes the
								// connection, reconnects with the same user id, then re-adds the
								// packet listener if missing.
								if (result == null && resultInfo != null) {
									if (!isFinishing()) {
										DLog.d("ShowTimerTask", "empty response. Try to recover connection.");

										if (mConnector != null) {
											mConnector.closeConnect();
											mConnector.connect(resultInfo.getUserId());
											if (!mConnector.containsListener(packetListener)) {
												mConnector.addListener(packetListener);
											}
										}
										DLog.d("ShowTimerTask", "7777777777777777777777777777");
									}
								}
							}
						};
						if (mConnector != null) {
							DLog.e("ShowTimerTask", "----------------------------------");
							mConnector.sendIQ(heartBeatCallback);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

    /*
     * Handles the room's real-time messages for a live audio room, which arrive as JSON inside message
     * packets, and applies them to the room's state and views. PacketRunnable takes a packet and
     * unwraps its body. It drops the packet unless the room is ready and the message targets this
     * room. It then passes the message to analysisMessage and dispatches on the numeric type to update
     * shared fields (baseInfo, mRoomInfo, resultInfo, consumptionCoinAmount, halfOrFull, grade), the
     * player, the main view and dialogs. For some types it also sends a type-215 acknowledgement back
     * through mConnector.
     */
    /**
     * Room screen built on a Cocos2dx activity, so the same screen hosts both the Android views and a
     * Cocos GL scene; type-299 messages are forwarded to that scene.
     */


    /**
     * Runnable that processes one incoming packet; the packet must be a smack Message, since run
     * casts it and any other packet type ends in the catch block below.
     */
    private class PacketRunnable implements Runnable {
        private Packet packet;

        public PacketRunnable(Packet packet) {
            this.packet = packet;
        }

        @Override
        public void run() {
            try {
                // A ClassCastException here is caught by the outer catch, so non-Message packets
                // are silently skipped.
                org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;
                String body = message.getBody();

                if (TextUtils.isEmpty(body))
                    return;

                // Drop everything until the room's base info exists, because most handlers below
                // write into baseInfo or read its role.
                if (baseInfo == null) return;

                // The body may wrap its JSON in CDATA markers; both markers are stripped so
                // JSONObject can parse the remaining text.
                body = body.replaceAll("<!\\[CDATA\\[", "");
                body = body.replaceAll("\\]\\]>", "");

                JSONObject jobj = new JSONObject(body);
                // optInt gives 0 when a key is missing, so a body without "type" matches no case
                // and only reaches analysisMessage.
                int type = jobj.optInt("type");
                int roomid_type = jobj.optInt("roomid");

                // Type 222 messages pass regardless of roomid; every other type must carry this
                // room's id. For example, type 209 with roomid 500 in room 400 is dropped.
                if (type != 222 && roomid_type != roomid)
                    return;

                Log.e(">>>", body);

                //解析消息
                analysisMessage(roomid_type, jobj, body);

                switch (type) {
                    case 201:
                        // Sets the live status to 2 in both the room model and the player before
                        // restarting playback, so the player starts in the new state.
                        mRoomInfo.setLive_status(2);
                        mRoomPlayerView.setLiveStatus(2);
                        mRoomPlayerView.startPlay(null);
                        // Clears uid on the JSON object after analysisMessage has already used it.
                        jobj.put("uid", "");
                        break;
                    case 202:
                        updataMemeberInfos(jobj);
                        //更新座驾信息
                        updataGiftSeat(jobj);
                        break;
                    case 203:
                        // Only the targeted user is silenced and acknowledges; other listeners
                        // ignore the message.
                        if (resultInfo.getUserId() == jobj.optInt("uid")) {

                            if (mConnector != null) {
                                //发送消息确认
                                JSONObject jsonMsgResult = new JSONObject();
                                // Acknowledgement format shared with cases 205, 206 and 213: type
                                // 215, subtype set to the handled type, and the server's
                                // responseid echoed back unchanged.
                                jsonMsgResult.put("type", 215);
                                jsonMsgResult.put("subtype", 203);
                                jsonMsgResult.put("uid", resultInfo.getUserId());
                                jsonMsgResult.put("responseid", jobj.optString("responseid"));
                                jsonMsgResult.put("roomid", roomid);

                                IQCallback iq = new IQCallback(jsonMsgResult.toString());

                                mConnector.sendIQ(iq);
                            }

                            // Silence flag 1 is set whether or not the acknowledgement could be
                            // sent.
                            baseInfo.setSilent(1);
                        }
                        jobj.put("uid", "");
                        break;
                    case 204:
                        if (resultInfo.getUserId() == jobj.optInt("uid")) {

                            // The kick closes the screen only while a connector exists; with a
                            // null connector the message has no effect.
                            if (mConnector != null) {
                                Toast.makeText(getApplicationContext(), R.string.dialog_text_get_kicked, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                        break;
                    case 205:

                        // Unlike 203, the acknowledgement is sent by every listener, not only the
                        // targeted user.
                        if (mConnector != null) {
                            //发送消息确认
                            JSONObject jsonMsgResult = new JSONObject();
                            jsonMsgResult.put("type", 215);
                            jsonMsgResult.put("subtype", 205);
                            jsonMsgResult.put("uid", resultInfo.getUserId());
                            jsonMsgResult.put("responseid", jobj.optString("responseid"));
                            jsonMsgResult.put("roomid", roomid);

                            IQCallback iq = new IQCallback(jsonMsgResult.toString());

                            mConnector.sendIQ(iq);
                        }

                        if (resultInfo.getUserId() == jobj.optInt("uid")) {
                            // Role 1 is granted only to the targeted user; the reverse, role 0, is
                            // set in case 206.
                            baseInfo.setRole(1);
                            Toast.makeText(AudioShowActivity.this, "主播把你设置为场控", Toast.LENGTH_SHORT).show();

                        }
                        break;
                    case 206:
                        if (resultInfo.getUserId() == jobj.optInt("uid")) {
                            baseInfo.setRole(0);
                            Toast.makeText(AudioShowActivity.this, "您已被取消场控身份", Toast.LENGTH_SHORT).show();
                        }

                        // The acknowledgement is sent even when the current user is not the one
                        // demoted.
                        if (mConnector != null) {
                            //发送消息确认
                            JSONObject jsonMsgResult = new JSONObject();
                            jsonMsgResult.put("type", 215);
                            jsonMsgResult.put("subtype", 206);
                            jsonMsgResult.put("uid", resultInfo.getUserId());
                            jsonMsgResult.put("responseid", jobj.optString("responseid"));
                            jsonMsgResult.put("roomid", roomid);

                            IQCallback iq = new IQCallback(jsonMsgResult.toString());

                            mConnector.sendIQ(iq);
                        }
                        break;
                    case 209: {
                        long giftAddHostValue = jobj.optLong("gift_add_hostvalue");
                        // to_uid is read as a string and compared against the anchor uid turned
                        // into text; e.g. anchor 1001 matches "1001" but not "01001".
                        String toUid = jobj.optString("to_uid");
                        int coinAmount = jobj.optInt("coinAmount");
                        int uid = jobj.optInt("uid");
                        if (currentAnchor != null && toUid.equals("" + currentAnchor.getAnchor_uid())) {
                            mShowMainView.addAnchorHostValue(giftAddHostValue);
                            if (uid == resultInfo.getUserId()) {
                                // Example: two gifts from this user of 10 and 5 coins to the
                                // current anchor leave consumptionCoinAmount at 15; gifts from
                                // others only raise the host value.
                                consumptionCoinAmount += coinAmount;
                            }
                        }
                    }
                    break;
                    case 104:
                        mShowMainView.setPaoPaoCount(jobj.optInt("flowerCount"));
                        break;
                    case 105: {
                        mShowMainView.setPaoPaoCount(jobj.optInt("flowerCount"));
                        int count = jobj.optInt("count");
                        // The subtype is turned into a zero-based index; e.g. subtype 1 becomes
                        // animation index 0.
                        int messageType = jobj.optInt("subtype");
                        String avatar = jobj.optString("avatar");
                        boolean showAvatar = jobj.optBoolean("showAvatar");
                        // Other users' messages animate with their full count, showing the avatar
                        // only when showAvatar is set; the user's own message animates once and
                        // only when showAvatar is true.
                        if (resultInfo.getUserId() != jobj.optInt("uid")) {
                            if (showAvatar) {
                                mShowMainView.addLoveAnimation(count, messageType - 1, avatar);
                            } else {
                                mShowMainView.addLoveAnimation(count, messageType - 1, "");
                            }
                        } else if (resultInfo.getUserId() == jobj.optInt("uid") && showAvatar) {
                            mShowMainView.addLoveAnimation(1, messageType - 1, avatar);
                        }
                    }
                    break;
                    case 107:
                    case 208: {
                        // An isAppShow of 2 skips the update. Otherwise the member count is
                        // replaced only when both vnum_plus_guest and guest are non-empty, and
                        // only the vnum value is stored.
                        if (jobj.optInt("isAppShow") != 2) {
                            String vnum = jobj.optString("vnum_plus_guest");
                            String guest = jobj.optString("guest");
                            if (!TextUtils.isEmpty(vnum) && !TextUtils.isEmpty(guest)) {
                                baseInfo.setMember_num(vnum);
                            }
                        }
                    }
                    break;
                    case 220: {
                        String vnum = jobj.optString("vnum_plus_guest");
                        String guest = jobj.optString("guest");
                        if (!TextUtils.isEmpty(vnum) && !TextUtils.isEmpty(guest)) {
                            baseInfo.setMember_num(vnum);
                        }
                    }
                    break;
                    case 221: { //liveStatus: 1-开播，3-关闭
                        int liveStatus = jobj.optInt("liveStatus");
                        // Status 3 means the stream closed: the push side is forced out, while the
                        // playback side shows an end screen or hides the live switch depending on
                        // replay_id.
                        if (liveStatus == 3) {
                            if (pushOrPull) {
                                forceFinishDialog(getString(R.string.dialog_text_get_kicked));
                                // Stop is sent after the forced-finish dialog is requested, and
                                // only on the push side.
                                sendStopOf();
                            }
                            if (!pushOrPull && replay_id == 0) {
                                // If the viewer is the anchor of this room, the stop screen opens
                                // with isMaster set, unless it is already on top.
                                if (currentAnchor != null && currentAnchor.getAnchor_uid() == resultInfo.getUserId()) {
                                    // Returning here leaves the run method entirely, so the status
                                    // updates after this block are skipped too.
                                    if (Utils.isTopActivity(LiveStopActivity.class.getCanonicalName())) return;
                                    //关闭自己直播间
                                    Intent intent = new Intent(AudioShowActivity.this, LiveStopActivity.class);
                                    intent.putExtra("isMaster", true);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    int visitCount = jobj.optInt("visitCount");
                                    int money = jobj.optInt("money");
                                    JSONArray roomList = jobj.optJSONArray("roomlist");
                                    // The end-of-live fragment is shown only when roomlist has
                                    // exactly two entries: index 0 is read as the live room and
                                    // index 1 as the video room. Any other length skips the
                                    // fragment but still closes the dialogs.
                                    if (roomList != null && roomList.length() == 2) {
                                        JSONObject liveRoomObj = roomList.optJSONObject(0);
                                        JSONObject videoRoomObj = roomList.optJSONObject(1);
                                        int liveRoomId = liveRoomObj.optInt("roomid");
                                        int videoRoomId = videoRoomObj.optInt("roomid");
                                        int liveUid = liveRoomObj.optInt("visitor");
                                        int replayUid = videoRoomObj.optInt("visitor");
                                        String liveNickName = liveRoomObj.optString("nickname");
                                        String replay_nickname = videoRoomObj.optString("nickname");
                                        String liveHeadPic = liveRoomObj.optString("big_avatar");
                                        String replay_headPic = videoRoomObj.optString("big_avatar");
                                        String liveLevel = liveRoomObj.optString("levelUrl");
                                        String replayLevel = videoRoomObj.optString("levelUrl");
                                        // Landscape playback is switched to portrait before the
                                        // fragment is shown.
                                        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                        }
                                        isPullDisplayH5 = true;
                                        showFragment(visitCount, liveRoomId, videoRoomId, liveHeadPic, replay_headPic, liveUid, replayUid, liveNickName, replay_nickname, money, liveLevel, replayLevel);
                                    }
                                    //关闭弹窗
                                    if (inputFragment != null) {
                                        inputFragment.hideSoft();
                                        inputFragment.dismissDialog();
                                        inputFragment.dismissGiftDialog();
                                    }
                                    if (mRoomGuardDialog != null && mRoomGuardDialog.isShowing())
                                        mRoomGuardDialog.dismiss();
                                    if (mRoomReplayDialog != null && mRoomReplayDialog.isShowing())
                                        mRoomReplayDialog.dismiss();
                                    if (mUserProfileManager != null) {
                                        mUserProfileManager.dismiss();
                                    }
                                }
                            }

                            // In a replay the switch back to live is hidden once the live stream
                            // closes.
                            if (!pushOrPull && replay_id != 0) {
                                mShowMainView.hideLiveSwtich();
                            }
                        }
                        // Applied for every status value, so the room model, audience header and
                        // player (the pull side's only) always follow the latest liveStatus.
                        mRoomInfo.setLive_status(liveStatus);
                        mShowMainView.refreshAudienceHeader();
                        if (null != mRoomPlayerView) {
                            mRoomPlayerView.setLiveStatus(liveStatus);
                            mRoomPlayerView.startPlay(null);
                        }
                        // When the anchor goes live (status 1) during a replay, the switch to the
                        // live stream is offered.
                        if (liveStatus == 1 && replay_id != 0) {
                            mShowMainView.showLiveSwtich();
                        }
                    }
                    break;
                    case 232:
                        if (pushOrPull) {
                            //开启直播推流
                            startPush(null, false);
                        } else {
                            //开启直播拉流
                            mRoomPlayerView.startPlay(null);
                            // The player panel is hidden once playback restarts on the pull side.
                            mPlayerPanel.setVisibility(View.GONE);
                        }
                        break;
                    case 222: {
                        //全地图通告信息
                        String richtext = jobj.optString("richtext");
                        // A non-empty base64RichText is preferred: it is decoded to a JSON object
                        // whose text and redirecturl fill the banner. Otherwise the plain richtext
                        // is shown without a link.
                        if (!TextUtils.isEmpty(jobj.optString("base64RichText"))) {
                            // The decoded bytes become a String in the platform default charset
                            // before parsing; a malformed payload throws and is caught below.
                            String decodedString = new String(Base64.decode(jobj.optString("base64RichText"), Base64.DEFAULT));
                            JSONObject jsonObject = new JSONObject(decodedString);
                            mShowMainView.showGlobalMsg(jsonObject.optString("text"), jsonObject.optString("redirecturl"));
                        } else {
                            mShowMainView.showGlobalMsg(richtext, null);
                        }
                    }
                    break;
                    case 223: {
                        String base64RichText = jobj.optString("base64RichText");
                        int subtype = jobj.optInt("subtype");
                        // The subtype checks are independent ifs, not else-if, but each tests a
                        // different value, so at most one branch group runs per message.
                        if (subtype == 6) {
                            StartChestBoxGame(56);
                        }

                        if (subtype == 3) {
                            String str = jobj.toString();
                            Utils.showToast(AudioShowActivity.this, str);
                        }
                        if (subtype == 41 || subtype == 42) {
                            int newlevel = jobj.optInt("newlevel");
                            // Only the user's own level change is persisted, both to the saved
                            // account entry with its wealth icon URL and to the saved login info.
                            if (resultInfo.getUserId() == jobj.optInt("uid")) {
                                grade = newlevel;
                                SharePrenceUtil.updateLoginAccount(AudioShowActivity.this, resultInfo.getUserId(), resultInfo.getAvatar(), resultInfo.getUserName(), ResourceManager.getWealthUrl(grade));
                                resultInfo.setCredit_level(grade);
                                SharePrenceUtil.SaveLoginUserInfo(AudioShowActivity.this, resultInfo);
                            }
                            // Subtype 41 also refreshes the anchor level icon shown in the room.
                            if (subtype == 41) {
                                if (mShowMainView != null) {
                                    String normalLevelUrl = jobj.optString("normal_level_url");
                                    mShowMainView.upDateAnchorLevel(normalLevelUrl);
                                }
                            }
                        }
                        // Subtypes 4 and 5 use the same base64-or-plain choice as case 222, but
                        // show the smaller banner.
                        if (subtype == 4 || subtype == 5) {
                            if (!TextUtils.isEmpty(base64RichText)) {
                                String decodedString = new String(Base64.decode(base64RichText, Base64.DEFAULT));
                                JSONObject jsonObject = new JSONObject(decodedString);
                                mShowMainView.showSmallGlobalMsg(jsonObject.optString("text"), jsonObject.optString("redirecturl"));
                            } else {
                                mShowMainView.showSmallGlobalMsg(jobj.optString("richtext"), null);
                            }
                        }
                    }
                    break;

                    case 350:
                        //主播已在其他手机推流，需要结束此手机的推流
                        if (mConnector != null) {
                            // The connection is closed before finishing, so no further messages
                            // reach this screen.
                            mConnector.closeConnect();
                        }
                        // Execution falls through into cases 400 and 3009 on the same JSON. Those
                        // blocks act only when its uid matches the user or its ar_id is above 0; a
                        // missing ar_id reads as 0, so no animation plays.
                        finish();
                        Utils.showToast(R.string.text_already_push);
                        // 继续执行绑定手机和脸萌消息的处理
                    case 400: {
                        DLog.d("BindPhoneMsg", jobj.toString());
                        // The phone number is stored and the mobile status set to 1 only for the
                        // targeted user and only when a number is present.
                        if (resultInfo.getUserId() == jobj.optInt("uid")) {
                            String phoneNumber = jobj.optString("phone_number");
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                resultInfo.setMobile(phoneNumber);
                                resultInfo.setMobilestatus(1);
                                SharePrenceUtil.SaveLoginUserInfo(AudioShowActivity.this, resultInfo);
                            }
                        }
                    }
                    // 继续执行脸萌消息的处理
                    case 3009: {
                        DLog.d("ArAnimation-佩戴脸萌消息", body);
                        int ar_id = jobj.optInt("ar_id");
                        if (ar_id > 0 && mARFaceUnityManager != null) {
                            //绘制效果
                            mARFaceUnityManager.playArAnim(jobj.optInt("duration", 1), ar_id, 1);
                        }
                    }
                    break;
                    case 3010: {
                        DLog.d("ArAnimation-取消脸萌消息", body);
                        // getJSONArray throws when ar_ids is missing, which ends handling in the
                        // outer catch rather than reaching the null check.
                        JSONArray ar_ids = jobj.getJSONArray("ar_ids");
                        if (ar_ids != null && ar_ids.length() != 0 && mARFaceUnityManager != null) {
                            mARFaceUnityManager.clearPriorityAnim(ar_ids);
                        }
                    }
                    break;
                    case 121: {
                        String poster_url = jobj.optString("subposterurl");
                        // The banner is refreshed only when a poster URL is present; the raw data
                        // string is passed along with it.
                        if (!TextUtils.isEmpty(poster_url)) {
                            mShowMainView.refreshBannerPoster(poster_url, jobj.optString("data"));
                        }
                    }
                    break;
                    case 255:
                        // Only the push side handles this message. The red dot and game code are
                        // persisted, with a gameCode of -1 when absent, so they survive until read
                        // elsewhere, and an open chest dialog is refreshed at once.
                        if (pushOrPull) {
                            mShowMainView.displayChestRedDot();
                            int gameCode = jobj.optInt("gameCode", -1);
                            PreferenceOfLoginInfo.getInstance().saveChestGameCode(gameCode);
                            PreferenceOfLoginInfo.getInstance().saveChestRedDot(true);
                            if (mChestBoxDialog != null && mChestBoxDialog.isShowing() && chestBoxView != null) {
                                chestBoxView.notifyDataSetChanged();
                            }
                        }
                        break;
                    case 260: {
                        int subtype1 = jobj.optInt("subtype");
                        if (pushOrPull && subtype1 == 11) {
                            String dataJson = jobj.optString("dataJson");
                            // Single quotes are turned into double quotes only in the copy that is
                            // parsed. The dialog receives the URL-encoded original text, made with
                            // the single-argument URLEncoder.encode, which uses the platform
                            // default charset.
                            String replacedJson = dataJson.replace("\'", "\"");
                            String encode = dataJson;
                            if (!TextUtils.isEmpty(dataJson)) {
                                encode = URLEncoder.encode(dataJson);
                            }
                            int width = jobj.optInt("width");
                            int height = jobj.optInt("height");
                            // An empty dataJson makes this constructor throw, so the violation
                            // dialog is shown only for a parseable payload with a non-empty
                            // dialogueUrl.
                            JSONObject dataJsonObj = new JSONObject(replacedJson);
                            String dialogueUrl = dataJsonObj.optString("dialogueUrl");
                            if (!TextUtils.isEmpty(dialogueUrl)) {
                                roomH5DialogManager.showH5ViolationDialog(AudioShowActivity.this, dialogueUrl,
                                        encode, width, height, roomid);
                            }
                        }
                        if (pushOrPull && subtype1 == 13) {
                            int roomId = jobj.optInt("roomid");
                            if (roomid == roomId) {
                                // optJSONObject returns null when dataJson is a string rather than
                                // an embedded object, so the lock hint appears only for an object
                                // payload.
                                JSONObject object = jobj.optJSONObject("dataJson");
                                if (object != null) {
                                    new PkLockHintDialog(AudioShowActivity.this, object).show();
                                }
                            }
                        }
                    }
                    break;
                    case 116:
                        if (!pushOrPull) {
                            String popUrl = jobj.optString("popUrl");
                            String dataJson = jobj.optString("data");
                            // An empty data string is left as is and appended empty.
                            if (!TextUtils.isEmpty(dataJson)) {
                                dataJson = URLEncoder.encode(dataJson);
                            }
                            int width = jobj.optInt("width");
                            int height = jobj.optInt("height");
                            // The data is appended as a query parameter with the right separator;
                            // e.g. "page?a=1" becomes "page?a=1&alertData=ENC" and "page" becomes
                            // "page?alertData=ENC".
                            if (popUrl.contains("?")) {
                                popUrl += "&alertData=" + dataJson;
                            } else {
                                popUrl += "?alertData=" + dataJson;
                            }
                            roomH5DialogManager.showH5Dialog(AudioShowActivity.this, popUrl, dataJson, width,
                                    height, roomid);
                        }
                        break;
                    case 299:
                        // The message is forwarded to the Cocos scene on its GL thread only once
                        // the scene is ready; before that it is dropped.
                        if (ShowSelfApp.getInstance().mIsCocosReady) {
                            runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The lambda-style runnable captures jobj, which is never
                                    // reassigned, so the full message text reaches the scene after
                                    // this method has returned.
                                    appToCocoXmppMessage(jobj.toString());
                                }
                            });
                        } else {
                            return;
                        }
                        break;
                    case 270:
                        mShowMainView.handleLipKingMessage(jobj);
                        break;
                    case 278:
                            if (mShowMainView != null) {
                                mShowMainView.handleXingJiMessage(jobj);
                            }
                        break;
                    case 276:
                        if (jobj.optInt("subtype") == 1) {
                            // Subtypes other than 1 are ignored; subtype 1 only asks the input
                            // panel to reload its danmu count.
                            inputFragment.requestDanmuNum();
                        }
                        break;
                    case 273:
                        if (mShowMainView != null) {
                            mShowMainView.handleFightKingJson(jobj);
                        }
                        break;
                    case 234:
                        // The unlock hint is shown only on the push side, for subtype 43, to the
                        // targeted user, and only with non-empty text.
                        if (pushOrPull) {
                            if (jobj.optInt("subtype") == 43) {
                                if (jobj.optInt("uid") == resultInfo.getUserId()) {
                                    String text = jobj.optString("text");
                                    if (!TextUtils.isEmpty(text)) {
                                        new PkUnlockHintDialog(AudioShowActivity.this, text).show();
                                    }
                                }
                            }
                        }
                        refreshPKWebView();
                        // After PK handling, execution falls through into case 235 on the same
                        // JSON. If that message has no dataJson, the parse below throws and is
                        // caught, but only after the PK view has already been updated.
                        mShowMainView.handlePKMessage(jobj);
                        // PK消息之后同样处理红包列表
                    case 235: {
                        // basetime comes from the nested dataJson, and each packet's dateline is
                        // compared against it to choose between waiting and opening.
                        JSONObject giftObject = new JSONObject(jobj.optString("dataJson"));
                        long baseTime = giftObject.optLong("basetime");
                        // Red packet lists are handled only for product 7612 and only for
                        // signed-in users, not visitors.
                        if (jobj.optInt("productId") == 7612) {
                            if (!PreferenceOfLoginInfo.isVisitor()) {
                                int gameRoomId = jobj.optInt("roomid");
                                JSONArray jsonArray = jobj.optJSONArray("packetList");
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.optJSONObject(i);
                                        if (object != null) {
                                            String avatar = object.optString("avatar");
                                            String nickname = object.optString("nickname");
                                            int uid1 = object.optInt("uid");
                                            int gameId = object.optInt("gameId");
                                            long dateline = object.optLong("dateline");
                                            GetRedPacketEnterBean bean = new GetRedPacketEnterBean();
                                            bean.setSendAvatar(avatar);
                                            bean.setSendNickName(nickname);
                                            bean.setGameId(gameId);
                                            bean.setRoomId(gameRoomId);
                                            bean.setSendUid(uid1);
                                            bean.setDateline(dateline);
                                            bean.setBasetime(baseTime);
                                            // Example: dateline 1005 with basetime 1000 gives 5 >
                                            // 0, so a countdown starts; a dateline of 1000 or less
                                            // opens the grab dialog right away.
                                            if (dateline - baseTime > 0) {
                                                startRedPacketTime(bean);
                                            } else {
                                                showOpenRedPacketDialog(bean);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                    case 274:
                        if (mShowMainView != null) {
                            mShowMainView.handleWuXiaMessage(jobj);
                        }
                        break;
                    case 335:
                        if (mShowMainView != null) {
                            mShowMainView.handleOneKeySendGift(jobj, currentAnchor.getAnchor_uid());
                        }
                        break;
                    case 334:
                        if (mShowMainView != null) {
                            mShowMainView.updatePosters(jobj);
                        }
                        break;
                    case 114: {
                        // optString returns an empty string for a missing key, so the null test
                        // always passes and setWebView runs even without a taskUrl.
                        JSONObject dataJson = new JSONObject(jobj.optString("dataJson"));
                        if (dataJson.optString("taskUrl") != null) {
                            String url = dataJson.optString("taskUrl");
                            setWebView(url);
                        }
                    }
                    break;
                    case 213:
                        // Acknowledged by every listener like case 205, but only the targeted user
                        // has the silence flag cleared back to 0.
                        if (mConnector != null) {
                            //发送消息确认
                            JSONObject jsonMsgResult = new JSONObject();
                            jsonMsgResult.put("type", 215);
                            jsonMsgResult.put("subtype", 213);
                            jsonMsgResult.put("uid", resultInfo.getUserId());
                            jsonMsgResult.put("responseid", jobj.optString("responseid"));
                            jsonMsgResult.put("roomid", roomid);

                            IQCallback iq = new IQCallback(jsonMsgResult.toString());

                            mConnector.sendIQ(iq);
                        }
                        if (resultInfo.getUserId() == jobj.optInt("uid")) {
                            baseInfo.setSilent(0);
                        }
                        break;
                    case 241:
                        if (jobj.optInt("subtype") == 1) {
                            inputFragment.requestDanmuNum();
                            // The host value is added here without the anchor match that case 209
                            // applies.
                            long hostValue = jobj.optLong("gift_add_hostvalue");
                            mShowMainView.addAnchorHostValue(hostValue);
                        }
                        break;
                    case 252:
                        if (mShowMainView != null) {
                            // getInt throws when roomid or uid is missing. A roomid of 0 or
                            // another room's id leaves the member list untouched.
                            int memberRoomId = jobj.getInt("roomid");
                            if (memberRoomId != 0 && memberRoomId == roomid) {
                                mShowMainView.reMoveRoomMember(jobj.getInt("uid"));
                            }
                        }
                        break;
                    case 337:
                        // Stored raw and applied straight away; the list height is recalculated
                        // afterwards so it fits the new layout.
                        halfOrFull = jobj.optString("dataJson");
                        changeHalfOrFull();
                        if (mShowMainView != null) {
                            mShowMainView.initListHeight();
                        }
                        break;

                }
            } catch (Exception e) {
                // Any parse, cast or null failure stops handling of this message at that point,
                // while steps already taken, such as acknowledgements and analysisMessage, stay
                // applied.
                e.printStackTrace();
            }
        }
    }

}
