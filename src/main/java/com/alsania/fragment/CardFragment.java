/*
 * Shows one user's profile card. The header is handled by CardHeaderViewFragment, and four tabbed
 * lists show follows, photos and replay videos, achievements, and fans. Other users' cards also
 * get a bottom bar for following and chatting. Data comes back two ways: direct HTTP requests with
 * callbacks, and Task objects queued through BaseActivity.addTask, whose results return on
 * mhandler and are routed by task id into refresh. The scroll listener, the tab switcher and
 * refresh all share one set of paging fields: start offsets, has-more flags and in-flight guards.
 * Own-card mode is decided in onCreate by comparing the id argument with the logged-in user. It
 * adds photo upload, video deletion, avatar change and extra broadcasts, and it reloads everything
 * on every onResume.
 */
package com.alsania.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import chat.base.SJChatManager;
import chat.entity.NotificationNumber;

import com.elbedex.ui.R;
import com.alsania.PermissionHelper.PermissionHelper;
import com.alsania.PermissionHelper.PermissionInterface;
import com.alsania.PermissionHelper.PermissionPageUtils;
import com.alsania.adapter.CardListAdapter;
import com.alsania.adapter.CardReplayAdapter;
import com.alsania.adapter.RelationFollowAdaper;
import com.alsania.adapter.RelationFollowGuanZhuAdaper;
import com.alsania.adapter.UsercardAchivementAdapter;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.FriendInfo;
import com.alsania.domain.GetFansConsumParser;
import com.alsania.domain.GetPrivilegeParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.MyViedoInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.domain.PropInfo;
import com.alsania.domain.SystemInfo;
import com.alsania.domain.UserBaseInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.my.activity.PrettySignActivity;
import com.alsania.net.NetworkConstant;
import com.alsania.provider.FoxMessageDao;
import com.alsania.provider.serviceCenter.ServiceCenterUtil;
import com.alsania.resource.ResourceManager;
import com.alsania.service.Task;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ConvertMoneyActivity;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.JoinTeamGroupActivity;
import com.alsania.ui.ManageMoreActivity;
import com.alsania.ui.MedalMoreActivitys;
import com.alsania.ui.MotoringMoreActivity;
import com.alsania.ui.MyClothActivity;
import com.alsania.ui.PhotoAlbumDataCache;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.ui.ProfileActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.ui.VipMoreActivity;
import com.alsania.ui.WardMoreActivity;
import com.alsania.ui.notificationbox.ChatMenuActivity;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.ui.show.GiftPackActivity;
import com.alsania.ui.takepicture.TakePictureActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.FileUtil;
import com.alsania.utils.MYConstants;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.WallpaperView;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;
import com.renmezo.ImageLoadManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import swipemenu.SwipeMenu;
import swipemenu.SwipeMenuCreator;
import swipemenu.SwipeMenuItem;
import swipemenu.SwipeMenuListView;

/**
 * Lifecycle order matters. onCreate reads the arguments and registers the receiver. initView then
 * builds the lists and adapters. Only after both can a profile response drive the header fragment
 * and the tab loading.
 */
public class CardFragment extends BaseFragment {
    
    /**
     * Set at the very end of initView; refreshStatusBar returns early until then, because
     * statusBar is only looked up there.
     */
    private boolean isFinishedInitView = false;
    /**
     * Read from the "pushOrPull" argument, which getInstance never writes, so it stays false
     * unless a caller adds it to the bundle; when true, tapping the anchor state shows a toast
     * instead of opening the room.
     */
    private boolean pushOrPull;

    private BaseActivity baseActivity;
    private Context mContext;
    /**
     * FANS and FOLLOW choose which list getFans requests, and they are sent to the server as type
     * 1 and type 2 respectively.
     */
    public static final int FANS = 1;
    public static final int FOLLOW = 2;
    private static final int FOLLOW_REQUEST = 1;
    private static final int UNFOLLOW_REQUEST = 2;
    /**
     * The tab ids overlap: CARD_ALBUM_TAB and CARD_ALBUM_VIDEO_TAB are both 2, and
     * CARD_ATTENTION_TAB equals CARD_ALBUM_PHOTO_TAB at 1. So mPageTab (1 follows, 2 album, 3
     * achievements, 4 fans) and photo_tab (1 photos, 2 videos) must each be compared only against
     * their own group.
     */
    public static final int CARD_ALBUM_TAB = 2;//相册
    public static final int CARD_ALBUM_VIDEO_TAB = 2;
    public static final int CARD_ALBUM_PHOTO_TAB = 1;//相册
    public static final int CARD_FOLLOW_TAB = 4;//粉丝
    public static final int CARD_ATTENTION_TAB = 1;//关注
    public static final int CARD_ACHIEVEMENT_TAB = 3;//成就

    /**
     * Which album sub-list is active: 1 shows photos in lv_card_others, 2 shows replay videos in
     * lv_card_video. Set by PhotoClick and reset to 1 whenever the header views are built.
     */
    private int photo_tab;
    /**
     * Filled by task 200029 in refresh and read by the achievement adapter and the army click
     * handler; armyGroupId 0 is treated as belonging to no group.
     */
    private int levelNumShow, armyGroupId, armyLevel;
    private String image_url, armyName, cloth;
    private String appLevelBgImage;
    /**
     * Level numbers parsed from the achievement response, one group each for user, wealth and star
     * level; AchieveClickListener copies each group into the query string of the matching
     * explanation page.
     */
    private long user_grade, user_score, user_score_up, user_short_score;
    private long wealth_grade, wealth_score, wealth_score_up, wealth_short_score;
    private long start_grade, start_score, start_score_up, start_short_score;
    private MyReceiver receiver;
    private SwipeMenuListView lv_card_video;
    private ListView lv_card_others,lv_card_attention, lv_card_achieve;
    private List<PhotoInfo> photoInfos = new ArrayList<>();
    private List<MyViedoInfo> videoInfos = new ArrayList<>();
    /**
     * Index stored when a swipe-delete starts and read when the delete request returns to remove
     * the row; -1 until the first swipe.
     */
    private int del_video_position = -1;
    private LinearLayout ll_bottom_view;
    private RelativeLayout rl_bottom_attentioned;
    private ImageView iv_bottom_attentioned;
    private TextView tv_bottom_attentioned;
    private LinearLayout ll_photo_tab;
    private ImageView iv_photo;
    private ImageView iv_video;
    private RelativeLayout rl_nav_bar;
    private List<PropInfo> props;
    private String customer_qq;
    private String avatar_back;
    private View statusBar;
    private WallpaperView wallpaperView;
    /**
     * Reset to 0 on every profile response and passed along with the bitmap list when message 101
     * reaches the wallpaper.
     */
    private int click_prop_id = 0;
    private int vip_status;
    /**
     * Handles two kinds of message. what 101 carries the list of bitmaps decoded by beautify and
     * hands it to the wallpaper. Any other what is a task id whose result map is in obj, and it is
     * forwarded to refresh as (id, map, arg1). The null check drops messages that arrive after
     * onDestroy has cleared mhandler.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mhandler == null) {
                return;
            } else {
                if (msg.what != 101) {
                    refresh(msg.what, msg.obj, msg.arg1);
                } else {
                    if (wallpaperView != null) {
                        wallpaperView.setBitMaps((List) msg.obj, click_prop_id);
                    }
                }
            }
        }
    };
    private Button btn_left_red;
    private Button btn_right_red;
    public LoadingMoreView moreView;
    private View footerView;

    private List<FriendInfo> friendInfos = new ArrayList<>();
    private List<FriendInfo> fansInfos = new ArrayList<>();
    private RelationFollowAdaper relationFollowAdaper;
    private UsercardAchivementAdapter mUsercardAchivementAdapter;
    private RelationFollowGuanZhuAdaper relationFollowGuanAdaper;
    /**
     * startIndex is shared by album and replay paging and is reset by profile loads, clears and
     * sub-tab switches. Fans and follows keep their own offsets, so switching between those two
     * tabs keeps the pages already loaded.
     */
    private int startIndex = 0;
    private int fansStartIndex = 0;
    private int followStartIndex = 0;
    /**
     * Page size for every paged request; a page shorter than this is taken as the last one.
     */
    private int recordNum = 20;
    public boolean hasMore = true;
    public boolean fansHasMore = true;
    public boolean followHasMore = true;
    /**
     * Two separate flags. isloading is shared by the profile, diamond and achievement requests,
     * while isLoading guards only the army request. Each is cleared when its own response arrives.
     */
    private boolean isloading = false;
    private boolean isLoading = false;

    private LoginResultInfo resultInfo;
    private CardListAdapter imageListAdapter;
    private CardReplayAdapter mCardReplayAdapter;
    private Button btn_left;
    private Button btn_right;
    private TextView tv_card_title;
    /**
     * Id of the user whose card is shown; on one's own card onResume reloads it from the saved
     * login before refetching.
     */
    private int currentUserId;
    /**
     * Relation codes used throughout: 0 and 1 mean not followed, 2 followed, 3 mutual follow;
     * setFollowState and the follow result handling both rely on these four values.
     */
    private int relation;
    /**
     * Screen width in pixels; photo crops ask for a square output of sw/4, e.g. 270 by 270 pixels
     * on a 1080-pixel-wide screen.
     */
    private int sw;
    /**
     * Chooses how a crop result is uploaded. With 1, task 1005 is sent with type 1 and a success
     * only shows the confirmation dialog; any other value sends task 1006. It is reset to 0 after
     * every 1005 response.
     */
    private int actionType;
    private int mPageTab;
    /**
     * Comes from the isTab argument. Together with isOwnCard it makes the left nav button open
     * settings and lets replays open in own-video mode.
     */
    private boolean mIsCardTab;
    /**
     * Saved in onSaveInstanceState and restored in onCreate. Most click handlers return early
     * while it is null, and the counts in setSelectedTabInfo read it without a check.
     */
    private UserPageInfo pageInfo;
    private boolean isOwnCard = false;
    private boolean isMyselfVideo = false;

    //floating tabs
    private LinearLayout ll_usercard_floating_tab;
    private TextView tv_titlebar_bottom_line;
    private TextView tv_floatingtab_bottom_line;

    private CardHeaderViewFragment mHeaderViewFragment;

    private CardClickListerner cardClickListerner;
    /**
     * -1 means not yet measured; the first onScroll call stores the header tab row's offset below
     * the nav bar, and later calls keep that first value.
     */
    private int previousY = -1;
    private PermissionHelper permissionHelper;
    /**
     * Set once guard/dress data (task 200031) has drawn the clothing, so a later profile response
     * skips drawing the clothing field it carries.
     */
    private boolean showCloth;
    private FoxMessageDao dao;
    private AchieveClickListener achieveClickListener;

    /**
     * Overload for a card that is not hosted as a tab; it passes isTab false.
     */
    public static CardFragment getInstance(int id, int pageTab) {
        return getInstance(id, pageTab, false);
    }

    /**
     * The bundle is the only input; onCreate reads "id", "tab" and "isTab" back from it, so the
     * values survive fragment recreation.
     */
    public static CardFragment getInstance(int id, int pageTab, boolean isTab) {
        CardFragment cardFragment = new CardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("tab", pageTab);
        bundle.putBoolean("isTab", isTab);
        cardFragment.setArguments(bundle);

        return cardFragment;
    }

    @Override
    protected View setView() {
        // Inflates with mContext, which onCreate assigns, so this must not run before onCreate.
        return View.inflate(mContext, R.layout.card_tab, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pageInfo != null) {
            outState.putSerializable("pageInfo", pageInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a bundle, currentUserId and mPageTab stay 0; a tab of 0 is replaced by a default
        // when the first profile response arrives.
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentUserId = bundle.getInt("id");
            mPageTab = bundle.getInt("tab");
            pushOrPull = bundle.getBoolean("pushOrPull", false);
            mIsCardTab = bundle.getBoolean("isTab", false);
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("pageInfo")) {
            pageInfo = (UserPageInfo) savedInstanceState.getSerializable("pageInfo");
        }

        // mContext is the application context, used for requests, toasts and broadcasts. Dialogs,
        // permission prompts and activity starts for results go through baseActivity instead.
        baseActivity = (BaseActivity) getActivity();
        mContext = baseActivity.getApplicationContext();
        // titleHeight is the 48dp nav bar height in pixels, used by onScroll to decide when the
        // floating tab bar appears.
        titleHeight = DensityUtil.dip2px(baseActivity, 48.0f);
        sw = baseActivity.getWindowManager().getDefaultDisplay().getWidth();

        resultInfo = SharePrenceUtil.getLonginInfo(mContext);

        // Sends the stop-playback broadcast whenever the saved playing user differs from the
        // card's user.
        if (SharePrenceUtil.getPlayingUserId(mContext) != currentUserId) {
            mContext.sendBroadcast(new Intent("com.alsania.stop_play"));
        }

        // Hands the photo and video lists to PhotoAlbumDataCache; onResume hands them over again.
        PhotoAlbumDataCache.setPhotoInfos(photoInfos);
        PhotoAlbumDataCache.setVideos(videoInfos);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alsania.updata");
        filter.addAction("com.alsania.video_error");
        filter.addAction(MYConstants.NOTIFICATION_NUM_BROADCAST_ACTION);
        filter.addAction("com.alsania.receive_openfiremsg");
        // This comparison both subscribes to the upload and status broadcasts, which only matter
        // on one's own card, and sets isOwnCard for the rest of the fragment.
        if (currentUserId == resultInfo.getUserId()) {
            filter.addAction("com.alsania.action_finish");
            filter.addAction("com.alsania.action_exception");
            filter.addAction("com.alsania.action_status");
            isOwnCard = true;
        }

        receiver = new MyReceiver();
        // Registered on the activity and unregistered in onDestroy; keep the two calls paired or
        // the receiver outlives the fragment.
        baseActivity.registerReceiver(receiver, filter);

        dao = FoxMessageDao.getInstance();

        cardClickListerner = new CardClickListerner();
        achieveClickListener = new AchieveClickListener();
        mPhotoClick = new PhotoClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Other users' cards load the profile and army data once, 200 ms after the view is
        // created. Own cards load in onResume instead, which runs after this on every return to
        // the screen.
        if (!isOwnCard) {
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getUserInfoServer(currentUserId);
                    getArmyInfo(currentUserId);
                }
            }, 200);
        }
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    protected void initView() {
        // All views here come from the fragment layout; the photo/video switch views are in a
        // separate header layout inflated in initHeaderCardView.
        btn_left = (Button) findViewById(R.id.btn_nav_left);
        btn_left_red = (Button) findViewById(R.id.btn_nav_left_red);
        rl_nav_bar = (RelativeLayout) findViewById(R.id.rl_nav_bar);
        btn_right = (Button) findViewById(R.id.btn_nav_right_more);
        btn_right_red = (Button) findViewById(R.id.btn_nav_right_more_red);
        tv_card_title = (TextView) findViewById(R.id.tv_nav_title);
        statusBar = findViewById(R.id.v_blank);
        ll_usercard_floating_tab = (LinearLayout) findViewById(R.id.ll_usercard_floating_tab);

        RelativeLayout fans_tab_layout = (RelativeLayout) findViewById(R.id.usercard_fans_tab);
        RelativeLayout follow_tab_layout = (RelativeLayout) findViewById(R.id.usercard_floating_attention_tab);
        RelativeLayout photo_tab_layout = (RelativeLayout) findViewById(R.id.usercard_floating_photo_tab);
        RelativeLayout achieves_tab_layout = (RelativeLayout) findViewById(R.id.usercard_floating_archive_tab);

        tv_titlebar_bottom_line = (TextView) findViewById(R.id.tv_titlebar_bottom_line);
        tv_floatingtab_bottom_line = (TextView) findViewById(R.id.tv_floatingtab_bottom_line);

        lv_card_video = (SwipeMenuListView) findViewById(R.id.lv_card_video);
        lv_card_achieve = (ListView) findViewById(R.id.lv_card_achieve);
        lv_card_attention = (ListView) findViewById(R.id.lv_card_attention);
        lv_card_others = (ListView) findViewById(R.id.lv_card_others);
        ll_bottom_view = (LinearLayout) findViewById(R.id.ll_user_card_bottom_view);
        rl_bottom_attentioned = (RelativeLayout) findViewById(R.id.rl_user_card_bottom_attentioned);
        iv_bottom_attentioned = (ImageView) findViewById(R.id.iv_user_card_bottom_attentioned);
        tv_bottom_attentioned = (TextView) findViewById(R.id.tv_user_card_bottom_attentioned);
        RelativeLayout rl_chat = (RelativeLayout) findViewById(R.id.rl_user_card_bottom_chat);
        RelativeLayout btn_user_card_bottom_gift = (RelativeLayout) findViewById(R.id.btn_user_card_bottom_gift);
        if (wallpaperView == null) {
            wallpaperView = (WallpaperView) findViewById(R.id.wv);
        }

        // On one's own tab card the title shows the login name right away and both red buttons are
        // shown. Otherwise the title stays empty until the profile arrives and the white back icon
        // is used. Each plain/red button pair overlaps, and onScroll cross-fades their alpha.
        if (isOwnCard && mIsCardTab) {
            isMyselfVideo = true;
            tv_card_title.setText(resultInfo.getUserName());
            btn_right_red.setVisibility(View.VISIBLE);
            btn_left_red.setVisibility(View.VISIBLE);
        } else {
            isMyselfVideo = false;
            tv_card_title.setText("");
            btn_left.setBackgroundResource(R.drawable.naviback_imageitem_image_white);
            btn_left_red.setBackgroundResource(R.drawable.naviback_imageitem_image_red);
            btn_right_red.setVisibility(View.GONE);
            btn_left_red.setVisibility(View.VISIBLE);
        }

        btn_left.setOnClickListener(cardClickListerner);
        btn_right.setOnClickListener(cardClickListerner);

        fans_tab_layout.setOnClickListener(mTabClickListner);
        follow_tab_layout.setOnClickListener(mTabClickListner);
        photo_tab_layout.setOnClickListener(mTabClickListner);
        achieves_tab_layout.setOnClickListener(mTabClickListner);

        rl_chat.setOnClickListener(cardClickListerner);
        btn_user_card_bottom_gift.setOnClickListener(cardClickListerner);
        rl_bottom_attentioned.setOnClickListener(cardClickListerner);
        rl_nav_bar.setOnClickListener(cardClickListerner);
        // The nav bar gets an opaque white background at alpha 0, so it is clear over the header
        // until onScroll raises the alpha.
        rl_nav_bar.setBackgroundColor(Color.parseColor("#ffffff"));
        rl_nav_bar.getBackground().setAlpha(0);

        wallpaperView.setClickable(false);
        tv_card_title.setSelected(true);

        // Must run before the status bar setup only in the sense that every list, adapter and
        // footer used by later callbacks is created there.
        initHeaderCardView();

        statusBar.setBackgroundColor(getResources().getColor(R.color.BlackColor));
        // The blank view is sized to the real status bar height so the nav bar content sits below
        // the system bar.
        statusBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight()));

        // Set only after every view exists, because refreshStatusBar needs statusBar.
        isFinishedInitView = true;

        refreshStatusBar();
    }

    private void initHeaderCardView() {
        // The album always starts on the photo sub-list.
        photo_tab = CARD_ALBUM_PHOTO_TAB;
        // Swipe-to-delete is only attached on one's own card, so replays on other users' cards
        // cannot be deleted from here.
        if (isOwnCard) {
            SwipeMenuCreator creator =  new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                    deleteItem.setWidth(DensityUtil.dip2px(mContext, 90));
                    deleteItem.setTitleSize(18);
                    deleteItem.setTitleColor(Color.WHITE);
                    deleteItem.setTitle("删除");
                    menu.addMenuItem(deleteItem);
                }
            };
            lv_card_video.setMenuCreator(creator);
            lv_card_video.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // The position is stored before the request because the delete callback reads
                    // it to remove the row.
                    del_video_position = position;
                    delReplayVideo(videoInfos.get(position).getId());
                }
            });
        }
        mCardReplayAdapter = new CardReplayAdapter(videoInfos, baseActivity, 1);
        lv_card_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the shared header view and size+1 is the loading footer, so only
                // positions 1 to size map to videos, at index i-1. For example, with 3 videos,
                // positions 1, 2 and 3 open videos 0, 1 and 2.
                if (i == 0 || i == videoInfos.size() + 1) {
                    return;
                }
                AudioShowActivityUtil.startPull(mContext, videoInfos.get(i - 1).getRoomid(), videoInfos.get(i - 1).getId(), isMyselfVideo, "", false);
            }
        });
        // Overscroll 的样式有三种,默认是 OVER_SCROLL_IF_CONTENT_SCROLLS,只有内容大于列表高度才能滑动(否则也无法显示 Overscroll 的背景颜色,另外不可以使用用 Wrap_Content 属性的布局) ,OVER_SCROLL_ALWAYS,该模式下,任何时候都可以滑动,OVER_SCROLL_NEVER 则不使用滑动.

        lv_card_achieve.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        lv_card_attention.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        lv_card_others.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        lv_card_video.setOverScrollMode(ListView.OVER_SCROLL_NEVER);

        // A single header view is inflated and added to all four lists; it holds the photo/video
        // switch icons and arrow areas.
        View view = baseActivity.getLayoutInflater().inflate(R.layout.card_header_fragment_view_layout, null);

        ll_photo_tab = (LinearLayout)view. findViewById(R.id.ll_photo_tab);
        iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
        iv_video = (ImageView) view.findViewById(R.id.iv_video);

        View view_video_left = view.findViewById(R.id.iv_video_view_left);
        View view_video_right = view.findViewById(R.id.iv_video_view_right);
        View view_photo_left = view.findViewById(R.id.iv_photo_view_left);
        View view_photo_right = view.findViewById(R.id.iv_photo_view_right);

        view_video_left.setOnClickListener(mPhotoClick);
        view_video_right.setOnClickListener(mPhotoClick);
        view_photo_left.setOnClickListener(mPhotoClick);
        view_photo_right.setOnClickListener(mPhotoClick);
        iv_photo.setOnClickListener(mPhotoClick);
        iv_video.setOnClickListener(mPhotoClick);

        lv_card_achieve.addHeaderView(view);
        lv_card_attention.addHeaderView(view);
        lv_card_others.addHeaderView(view);
        lv_card_video.addHeaderView(view);
        // The loading footer is shared and moved between lists; every caller removes it before
        // adding, so a list never holds it twice.
        moreView = new LoadingMoreView(baseActivity);
        footerView = moreView.getLoadingView();

        // The photo adapter gets mode 1 on one's own card and 2 otherwise; displayAlbum and the
        // upload result reapply the same pair of values.
        if (isOwnCard) {
            imageListAdapter = new CardListAdapter(mContext, photoInfos, baseActivity, PhotoScrollActivity.MY_PAGE_PHOTO_TYPE, mTakePicListener);
            imageListAdapter.setCardPhotoType(PhotoScrollActivity.MY_PAGE_PHOTO_TYPE);
        } else {
            imageListAdapter = new CardListAdapter(mContext, photoInfos, baseActivity, PhotoScrollActivity.OTHER_PAGE_PHOTO_TYPE, mTakePicListener);
            imageListAdapter.setCardPhotoType(PhotoScrollActivity.OTHER_PAGE_PHOTO_TYPE);
        }

        lv_card_others.setAdapter(imageListAdapter);
        // Both follow adapters start with friendInfos; the fans adapter is later given fansInfos
        // through notifyChanged.
        relationFollowAdaper = new RelationFollowAdaper(baseActivity ,mContext , friendInfos, this, isOwnCard);
        relationFollowGuanAdaper = new RelationFollowGuanZhuAdaper(baseActivity ,mContext , friendInfos , this, isOwnCard);
        mUsercardAchivementAdapter = new UsercardAchivementAdapter(baseActivity, this, isOwnCard, achieveClickListener, mhandler);

        // Each list gets its own listener object, but all of them share the fragment's scroll
        // state and paging fields.
        lv_card_achieve.setOnScrollListener(new ScrollListener());
        lv_card_attention.setOnScrollListener(new ScrollListener());
        lv_card_others.setOnScrollListener(new ScrollListener());
        lv_card_video.setOnScrollListener(new ScrollListener());

        // A null list is passed at start; real photo data is set through setPhotoList in
        // displayAlbum.
        imageListAdapter.notifyChanged(null);
    }

    public void refreshStatusBar(){
        // Guards calls that arrive before initView has found statusBar.
        if (!isFinishedInitView) {
            return;
        }

        StatusBarUtil.setDarkMode(baseActivity, statusBar, R.color.transparent, true);
    }

    /**
     * show 自己的个人卡片时，每次进入都更新一次数据
     */
    @Override
    public void onResume() {
        super.onResume();

        // On one's own card the login info is reloaded and fans/follow paging is reset to offset
        // 0. Profile and army data are then requested again on every resume, so the lists refetch
        // from the start.
        if (isOwnCard) {
            resultInfo = SharePrenceUtil.getLonginInfo(mContext);
            currentUserId = resultInfo.getUserId();
            fansHasMore = true;
            followHasMore = true;
            fansInfos.clear();
            friendInfos.clear();
            fansStartIndex = 0;
            followStartIndex = 0;
            getUserInfoServer(currentUserId);
            getArmyInfo(currentUserId);
        }
        // Guard and dress data are refreshed on every resume, for one's own card and for others.
        getGuardRoomToDisplay(currentUserId);

        if (wallpaperView == null) {
            wallpaperView = (WallpaperView) findViewById(R.id.wv);
        }

        // Resuming marks the wallpaper as showing and sends its handler message 0; onStop clears
        // the flag again.
        updateMsgNum();
        wallpaperView.isShowing = true;
        wallpaperView.handler.sendEmptyMessage(0);

        PhotoAlbumDataCache.setPhotoInfos(photoInfos);
        PhotoAlbumDataCache.setVideos(videoInfos);
    }

    /**
     * 请求名片数据
     */
    private void getUserInfoServer(int id) {
        // Shares isloading with requestUserMoney and getPrivilege, so a call while any of them is
        // pending is ignored. startIndex is reset so album and replay paging restart.
        if (!isloading) {
            isloading = true;
            startIndex = 0;

            String url = String.format(NetworkConstant.GET_PROFILE_INFO_URL_JAVA, id);
            HashMap params = new HashMap();
            RequestManager.sendJavaGetRequest(url, params).subscribe(new ResponseObserver() {
                @Override
                public void onResponseFinish(int status, String msg, BaseResp response) {
                    // Cleared before requestUserMoney sets it again; because of this, the
                    // getPrivilege call further down, which only proceeds while isloading is true,
                    // still runs in the same response.
                    isloading = false;
                    if (status == 0) {
                        // pageInfo may already exist from saved state or an earlier load; it is
                        // updated in place rather than replaced.
                        if (pageInfo == null) {
                            pageInfo = new UserPageInfo();
                        }
                        UserBaseInfo userBaseInfo = (UserBaseInfo) response.data2Model(UserBaseInfo.class);
                        pageInfo.updateByUserBaseInfo(userBaseInfo);

                        if (isOwnCard) {
                            resultInfo.setAvatar(userBaseInfo.getAvatar());
                        }
                        requestUserMoney();
                        if (isOwnCard) {
                            resultInfo.setAvatar(pageInfo.getAvatar());
                        }

                        click_prop_id = 0;

                        if (click_prop_id != 0) {
                            beautify(dao.getBeautyPics(click_prop_id));
                        }

                        if (vip_status != 0) {
                            tv_card_title.setTextColor(Color.parseColor("#ffbb44"));
                        }

                        if (pageInfo != null) {
                            requestUserMoney();
                            // Only tabs 1 to 3 are kept from the arguments; any other value,
                            // including 0 and the fans tab 4, is replaced. The replacement is 2
                            // (album) when the user has gender 2 and is not the viewer, and 3
                            // (achievements) otherwise. For example, tab 4 passed for a gender-1
                            // user becomes 3.
                            if (mPageTab <= 0 || mPageTab > 3) {
                                if (pageInfo != null && (pageInfo.getGender() == 2) && (pageInfo.getUid() != SharePrenceUtil.getLonginInfo(mContext).getUserId())) {
                                    mPageTab = CARD_ALBUM_TAB;
                                } else {
                                    mPageTab = CARD_ACHIEVEMENT_TAB;
                                }
                            }

                            // The header fragment is looked up by id in the activity's fragment
                            // manager on the first successful response and kept afterwards; its
                            // listeners are attached only when the lookup succeeds.
                            if (mHeaderViewFragment == null) {
                                mHeaderViewFragment = (CardHeaderViewFragment) baseActivity.getSupportFragmentManager().findFragmentById(R.id.card_head_view_fragment_id);
                                if (mHeaderViewFragment != null && mCardHeaderViewListener != null) {
                                    mHeaderViewFragment.setFragmentListener(mCardHeaderViewListener);
                                    mHeaderViewFragment.setOnClickListener(cardClickListerner);
                                }
                            }

                            if (isOwnCard) {
                                btn_right.setVisibility(View.VISIBLE);
                            } else {
                                if (pageInfo.getIs_anchor() == 1) {
                                    btn_right.setVisibility(View.GONE);
                                } else {
                                    btn_right.setVisibility(View.GONE);
                                }
                            }

                            // The header fragment is used here without a null check, so it must
                            // exist in the activity layout by now. It receives the tab chosen
                            // above so it can mark it selected.
                            mHeaderViewFragment.setPageInfo(pageInfo, mPageTab, currentUserId, resultInfo);
                            mHeaderViewFragment.updateStatus(isOwnCard, pageInfo.getIs_anchor(), pageInfo.getOnline());

                            // Skips the profile's clothing once guard data has already drawn it.
                            if (!showCloth) {
                                mHeaderViewFragment.showUserCloth(cloth);
                            }

                            mCardReplayAdapter.setUserInfo(pageInfo.getAvatar());
                            imageListAdapter.setNickname(pageInfo.getUsername());
                            imageListAdapter.setFuid(pageInfo.getUid());
                            imageListAdapter.setGender(pageInfo.getGender());
                            imageListAdapter.setFavatar(pageInfo.getAvatar());
                            avatar_back = pageInfo.getThumbAvatar();
                            // mIsRefresh is set by the "com.alsania.updata" broadcast; all four
                            // list caches are emptied so the reload starts from scratch.
                            if (mIsRefresh) {
                                mIsRefresh = false;
                                clearReplayData();
                                clearAlubmData();
                                clearFansData();
                                clearFollowData();
                            }
                            // Only the selected tab's first page is loaded; tab 3 means
                            // achievements and goes through getPrivilege.
                            if (mPageTab ==CARD_ACHIEVEMENT_TAB){
                                getPrivilege(currentUserId);
                            } else if (mPageTab == CARD_ALBUM_TAB) {
                                clearAlubmData();
                                getMoreAlbum();
                            } else if (mPageTab == CARD_ATTENTION_TAB) {
                                clearFollowData();
                                getFollowMore();
                            } else if (mPageTab == CARD_FOLLOW_TAB) {
                                clearFansData();
                                getFansMore();
                            }

                            // relation is copied first because updateViewForProfileChange calls
                            // updateRelation, which reads it.
                            relation = pageInfo.getRelation();
                            updateViewForProfileChange();
                            showBottomView();
                            // The fans contribution ranking is fetched after every successful
                            // profile load and passed to the header by handleRequest.
                            getConsumList();
                        }
                    } else {
                        Utils.showToast(mContext, msg);
                    }
                }
            });
        }
    }

    /**
     * 获取粉丝贡献榜
     */
    private void getConsumList() {
        String url = String.format(NetworkConstant.GET_FANS_CONTRIBUTION, currentUserId);
        url = EnBaseHttpRequest.getUrlWithPath(url, 1);
        GetFansConsumParser getFansConsumParser = new GetFansConsumParser();
        EnBaseHttpParams param = new EnBaseHttpParams();
        EnBaseHttpRequest enBaseHttpRequest = new EnBaseHttpRequest(url, param, getFansConsumParser, mContext);
        enBaseHttpRequest.startGetRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest mRequest,
                                        Object result) {
                handleRequest(result);
            }
        });
    }

    /**
     * Expects the parser's map with a status code. On success it hands "fansRanks" and
     * "hiddenRank" to the header; on an error code, or a null result, nothing happens.
     */
    protected void handleRequest(Object result) {
        HashMap<String, Object> hashMap = (HashMap<String, Object>) result;
        if (hashMap != null) {
            int code = (Integer) hashMap
                    .get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            if (code == (NetworkConstant.NETWORK_STATUS_OK_CODE)) {
                ArrayList fansRanks = (ArrayList) hashMap
                        .get("fansRanks");
                String hiddenRank = (String) hashMap.get("hiddenRank");
                if (mHeaderViewFragment != null) {
                    mHeaderViewFragment.setContribution(fansRanks, hiddenRank);
                }
            }
        }
    }
    /**
     * 请求成就数据
     * @param id
     */
    private void getPrivilege(int id){
        // Proceeds only while isloading is true, and clears it at once, so a second call does
        // nothing until isloading is set again. The achievement tab sets it just before calling,
        // and the profile response reaches here after requestUserMoney has set it.
        if (isloading) {
            isloading = false;
            startIndex = 0;
            EnBaseHttpParams params = new EnBaseHttpParams();
            params.addJsonBodyParams("fuid", id);
            String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.GET_PROFILE_ACHIEVE, 0);
            GetPrivilegeParser paser = new GetPrivilegeParser();
            EnBaseHttpRequest request = new EnBaseHttpRequest(url,params, paser,getBaseActivity());
            request.startRequest(new HttpCallback() {
                @Override
                public void onRequestFinish(EnBaseHttpRequest mRequest, Object result) {
                    isloading = false;
                    priHandleRequest(result);
                }
            });
        }
    }

    /**
     * Each level string is a JSON object parsed on its own, so a malformed one only leaves its own
     * fields unchanged. The raw strings are then passed to the adapter along with the army fields
     * stored by task 200029.
     */
    private void priHandleRequest(Object result) {
        HashMap<String, Object> hashMap = (HashMap<String, Object>) result;
        if (hashMap != null) {
            int code = (Integer) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String msg = (String) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            if (code == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                String money = (String) hashMap.get("money");
                String diamond = (String) hashMap.get("diamond");
                String expInfo = (String) hashMap.get("exp_info");
                String wealthInfo = (String) hashMap.get("exp_info");
                String anchorInfo = (String) hashMap.get("anchor_info");
                String passStep = (String) hashMap.get("pass_step");
                String passColor = (String) hashMap.get("pass_color");
                String total = (String) hashMap.get("total");
                if (expInfo != null && !expInfo.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(expInfo);
                        user_score = jsonObject.optLong("score");
                        user_score_up = jsonObject.optLong("score_up");
                        user_short_score = jsonObject.optLong("short_score");
                        user_grade = jsonObject.optLong("grade");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (wealthInfo != null && !wealthInfo.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(wealthInfo);
                        wealth_score = jsonObject.optLong("score");
                        wealth_score_up = jsonObject.optLong("score_up");
                        wealth_short_score = jsonObject.optLong("short_score");
                        wealth_grade = jsonObject.optLong("grade");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (anchorInfo != null && !anchorInfo.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(anchorInfo);
                        start_score = jsonObject.optLong("score");
                        start_score_up = jsonObject.optLong("score_up");
                        start_short_score = jsonObject.optLong("short_score");
                        start_grade = jsonObject.optLong("grade");
                        // The star-level image url is kept for AchieveClickListener, which takes
                        // the level text from its file name.
                        image_url = jsonObject.optString("image");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ArrayList vehicleProps = (ArrayList) hashMap.get("vehiclePropsBean");
                ArrayList manageRoomsBean = (ArrayList) hashMap.get("manageRoomsBean");
                ArrayList manageMedalBean = (ArrayList) hashMap.get("manageMedalBean");
                mUsercardAchivementAdapter.updateDataPrivilege(isOwnCard && mIsCardTab, vehicleProps, manageRoomsBean, manageMedalBean, expInfo, wealthInfo, anchorInfo, money, diamond, passStep, passColor, total, armyGroupId, armyLevel, levelNumShow, armyName, appLevelBgImage);
            } else {
                Utils.showToast(msg);
            }
        }
    }

    /**
     * 请求自己的钻石数量
     */
    private void requestUserMoney() {
        // Sends task 1008 through the activity queue; refresh clears isloading when it returns and
        // stores the diamond count on pageInfo.
        if (!isloading) {
            isloading = true;
            HashMap<Object, Object> param = new HashMap<>();
            param.put("type", "IAP");
            param.put("startindex", startIndex);
            param.put("recordnum", recordNum);
            param.put("subcategory", "android");
            Task task = new Task(Task.TASK_GET_SYSTEM_PRODUCT, param);
            baseActivity.addTask(task, mContext, mhandler);
        }
    }

    /**
     * Uses isLoading, separate from isloading, so army data can load at the same time as the
     * profile.
     */
    private void getArmyInfo(int uid) {
        if (!isLoading) {
            isLoading = true;
            HashMap<Object, Object> param = new HashMap<>();
            param.put("uid", uid);
            Task task = new Task(Task.TASK_GET_ARMY_JOIN_TEAMGROUP, param);
            baseActivity.addTask(task, mContext, mhandler);
        }
    }

    /**
     * 请求用户的守护和装扮展示数据
     * @param uid 用户uid
     */
    private void getGuardRoomToDisplay(int uid) {
        // Has its own in-flight flag, cleared when the 200031 result reaches refresh.
        if (!isLoadingCurrentGuard) {
            isLoadingCurrentGuard = true;
            HashMap<Object, Object> param = new HashMap<>();
            param.put("uid", uid);
            Task task = new Task(Task.TASK_GET_GUARD_ROOM_TO_DISPLAY, param);
            baseActivity.addTask(task, mContext, mhandler);
        }
    }

    private boolean isLoadingCurrentGuard;

    /**
     * Each of these wrappers holds its own in-flight flag, cleared by the matching case in
     * refresh, so repeated scroll events at the end of a list send only one request at a time.
     */
    private void getFansMore() {
        if (mIsGettingFansMore) {
            return;
        }
        mIsGettingFansMore = true;
        getFans(FANS);
    }

    private void getFollowMore(){
        if (mIsGettingFollowMore) {
            return;
        }
        mIsGettingFollowMore = true;
        getFans(FOLLOW);
    }

    private void getMoreAlbum(){
        if (mIsGettingMoreAlbum) {
            return;
        }
        mIsGettingMoreAlbum = true;
        getMore(0);
    }

    /**
     * Replays have two guards: mIsGettingReplayMore here and mIsLoading in getVideo.
     */
    private void getReplayMore(){
        if (mIsGettingReplayMore) {
            return;
        }
        mIsGettingReplayMore = true;
        getVideo();
    }

    /**
     * Passes the total unread message count to the achievement adapter; called when the
     * achievement tab opens and when a notification broadcast arrives.
     */
    private void setPseronMessageNum(){
        String texts = NotificationNumber.getShareNotificationNum().getShowSlefMsgTotalNum();
        if(mUsercardAchivementAdapter!=null) {
            mUsercardAchivementAdapter.updateMessageNum(texts);
        }
    }


    //美化背景
    private void beautify(final List<String> url) {
        // Downloads run on a plain background thread and any image that fails is skipped. The list
        // goes back to the UI thread as message 101 only if at least one bitmap decoded and
        // mhandler still exists.
        Thread thread = new Thread() {
            public void run() {
                List<Bitmap> list = new ArrayList<Bitmap>();
                InputStream is = null;
                for (String str : url) {
                    try {
                        URL mUrl = new URL(str);
                        is = mUrl.openStream();
                        list.add(BitmapFactory.decodeStream(is));
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
                if ((mhandler != null) && (list.size() > 0)) {
                    Message msg3 = new Message();
                    msg3.what = 101;
                    msg3.obj = list;
                    mhandler.sendMessage(msg3);
                }
            }
        };
        thread.start();
    }

    /**
     * Adapters call this when the user wants to take a picture; permissions are requested before
     * TakePictureActivity opens.
     */
    private TakePicListener mTakePicListener = new TakePicListener() {
        @Override
        public void goToTakePicture() {
            requestPermissionsBeforeTakePic();
        }
    };

    public interface TakePicListener {
        void goToTakePicture();
    }

    /**
     * onScroll does two jobs. It loads the next page when the last row becomes visible during a
     * scroll. It also fades the nav bar, title and status bar according to where the header views
     * sit in the window.
     */
    public class ScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            // Paging is triggered only while the list is moving (state not idle), so onScroll
            // calls made during layout do not start requests.
            if (mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // first visible + visible count - 1 equals total - 1 exactly when the last row is
                // on screen. For example, first visible 18 with 3 rows visible out of 21 gives 20
                // == 20.
                if (i + i1 - 1 == i2 - 1) {
                    if (mPageTab == CARD_ALBUM_TAB) {
                        if (hasMore) {
                            if (photo_tab == CARD_ALBUM_PHOTO_TAB) {
                                getMoreAlbum();
                            } else {
                                getReplayMore();
                            }
                        }
                    } else if (mPageTab == CARD_ATTENTION_TAB){
                        if (followHasMore) {
                            getFollowMore();
                        }
                    } else if (mPageTab == CARD_FOLLOW_TAB) {
                        if(fansHasMore) {
                            getFansMore();
                        }
                    }
                }
            }

            // Without the header fragment and its bound views there is nothing to measure, so only
            // the paging part above runs.
            if (mHeaderViewFragment == null || mHeaderViewFragment.tvUserNickname == null || mHeaderViewFragment.llFollowFansVisitant == null || mHeaderViewFragment.llUserCardTab == null) {
                return;
            }

            int[] location = new int[2];

            mHeaderViewFragment.tvUserNickname.getLocationInWindow(location);
            int nameLocationY = location[1];

            mHeaderViewFragment.llUserCardTab.getLocationInWindow(location);
            int tabLocationY = location[1];

            mHeaderViewFragment.llUsercardHeadView.getLocationInWindow(location);
            int itemLocationY = location[1];

            rl_nav_bar.getLocationInWindow(location);
            int navBaryLocationY = location[1];

            tv_card_title.getLocationInWindow(location);
            int toptitleLocationY = location[1];

            // nameHeight is how far the nickname sits below the nav title; 20dp is subtracted from
            // it before comparing. At 52dp or more the title is opaque white, or gold for VIP.
            // Between 0 and 52dp it is dark grey, or gold, with alpha rising toward 255 as the
            // name scrolls up. At 0 or less it is opaque. For example, at density 2, nameHeight 92
            // gives (92 - 40) / 104 = 0.5 and alpha 127.
            int nameHeight = nameLocationY - toptitleLocationY;
            Log.i("nameDistance",""+nameHeight);
            int tabHeight = itemLocationY - navBaryLocationY;
            if ((nameHeight - DensityUtil.dip2px(mContext, 20)) >= DensityUtil.dip2px(mContext, 52)) {
                if (vip_status != 0) {//vip标题颜色
                    tv_card_title.setTextColor(Color.argb(255, 255, 187, 68));
                } else {
                    tv_card_title.setTextColor(Color.argb(255, 255, 255, 255));
                }
            } else if ((nameHeight - DensityUtil.dip2px(mContext, 20))  < DensityUtil.dip2px(mContext, 52) && (nameHeight  - DensityUtil.dip2px(mContext, 20) )> 0) {
                float scale = (float) (nameHeight - DensityUtil.dip2px(mContext, 20))/ DensityUtil.dip2px(baseActivity, 52);
                float aph  = (255 - (255 * scale));
                if (vip_status != 0) {
                    tv_card_title.setTextColor(Color.argb((int) aph, 255, 187, 68));
                } else {
                    tv_card_title.setTextColor(Color.argb((int) aph, 64, 64, 64));
                }
            } else if ((nameHeight - DensityUtil.dip2px(mContext, 20) )<= 0) {
                float aph  = 255;
                if (vip_status != 0) {
                    tv_card_title.setTextColor(Color.argb((int) aph, 0xff, 0xbb, 0x44));
                } else {
                    tv_card_title.setTextColor(Color.argb((int) aph, 64, 64, 64));
                }
            }
            // tabHeight is the header item's offset below the nav bar. Above 40dp the plain
            // buttons are opaque and the bar is clear. At 0 or below, the red buttons and an
            // opaque white bar show. In between, both button pairs cross-fade. For example, at
            // density 2, tabHeight 20 gives scale 0.25, so the red buttons and bar get alpha 191
            // and the plain buttons 64.
            if(tabHeight>DensityUtil.dip2px(mContext,40)){
                btn_left.getBackground().setAlpha(255);
                btn_right.getBackground().setAlpha(255);
                btn_left_red.getBackground().setAlpha(0);
                btn_right_red.getBackground().setAlpha(0);
                rl_nav_bar.getBackground().setAlpha(0);
            }else if(tabHeight<DensityUtil.dip2px(mContext,40)&&tabHeight>0){
                float scale = (float) tabHeight/ DensityUtil.dip2px(baseActivity, 40);
                float aph  = (255 - (255 * scale));
                btn_left_red.getBackground().setAlpha((int) (aph));
                btn_right_red.getBackground().setAlpha((int) (aph));
                btn_left.getBackground().setAlpha((int) (255 - aph));
                btn_right.getBackground().setAlpha((int) (255 - aph));
                rl_nav_bar.getBackground().setAlpha((int) (aph));
            }else if(tabHeight<=0){

                btn_left.getBackground().setAlpha(0);
                btn_right.getBackground().setAlpha(0);
                btn_left_red.getBackground().setAlpha(255);
                btn_right_red.getBackground().setAlpha(255);
                rl_nav_bar.getBackground().setAlpha(255);
            }

            // Only the first measurement is kept. The floating tab bar then appears once the
            // header tab row, minus the status bar height, is within titleHeight + 2 pixels of the
            // nav bar top. For example, at density 3 titleHeight is 144, so the floating tabs show
            // at a gap of 145 pixels or less.
            if (previousY == -1) {
                previousY = tabLocationY - navBaryLocationY - StatusBarUtil.getStatusBarHeight();
            }

            // 判断 list headerview 的位置与悬浮TAB的位置
            if (tabLocationY - navBaryLocationY - StatusBarUtil.getStatusBarHeight()>= titleHeight + 2) {
                // header 低于悬浮TAB的位置
                ll_usercard_floating_tab.setVisibility(View.GONE);
                tv_titlebar_bottom_line.setVisibility(View.GONE);
                tv_floatingtab_bottom_line.setVisibility(View.GONE);
            } else {
                ll_usercard_floating_tab.setVisibility(View.VISIBLE);
                tv_titlebar_bottom_line.setVisibility(View.VISIBLE);
                tv_floatingtab_bottom_line.setVisibility(View.VISIBLE);
            }

            // setDarkMode is applied while the header's top is still below the window top, and
            // setLightMode once it has scrolled past.
            if(itemLocationY>0){
                StatusBarUtil.setDarkMode(baseActivity, statusBar, R.color.transparent, true);
            }else {
                StatusBarUtil.setLightMode(baseActivity, statusBar, R.color.transparent, true);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Stored for onScroll, which uses it to ignore scroll callbacks that happen while the
            // list is idle.
            mScrollState = scrollState;
        }
    }

    /**
     * Registered in onCreate. The update broadcast triggers a full reload with mIsRefresh set, so
     * the profile response empties every list cache first. The message-count broadcasts only
     * refresh the unread total.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            // mIsRefresh is set before getUserInfoServer because the response checks it. If a
            // profile request is already running the new call is skipped, but the flag stays set
            // for that pending response.
            if ("com.alsania.updata".equals(action)) {
                mIsRefresh = true;
                startIndex = 0;
                getUserInfoServer(currentUserId);
                getArmyInfo(currentUserId);
            } else if ("com.alsania.video_error".equals(action)) {
                int error_type = intent.getIntExtra("error", -1);
            } else if (MYConstants.NOTIFICATION_NUM_BROADCAST_ACTION.equals(intent.getAction()) || "com.alsania.receive_openfiremsg".equals(intent.getAction())) {
                setPseronMessageNum();
            }
      }
    }

    /**
     * Only other users' cards get the bottom follow/chat bar.
     */
    private void showBottomView(){
        if(!isOwnCard) {
            ll_bottom_view.setVisibility(View.VISIBLE);
            ll_bottom_view.setBackgroundColor(baseActivity.getResources().getColor(R.color.WhiteColor));
            setFollowState();
        }
    }

    private int titleHeight;

    /**
     * Switches the album sub-list. Both icons and both arrow areas of each kind set the same
     * value, and setPhotoTab reloads from scratch even when the value did not change.
     */
    private class PhotoClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_photo:
                case R.id.iv_photo_view_left:
                case R.id.iv_photo_view_right:
                    photo_tab = CARD_ALBUM_PHOTO_TAB;
                    break;
                case R.id.iv_video:
                case R.id.iv_video_view_left:
                case R.id.iv_video_view_right:
                    photo_tab = CARD_ALBUM_VIDEO_TAB;
                    break;
            }
            setPhotoTab();
        }
    }

    private PhotoClick mPhotoClick;

    /**
     * Deletes any old temp photo, then opens the system picker with request code 1; the result is
     * handled by case 1 in onActivityResult.
     */
    private void getPic() {
        File file = new File(MYConstants.TEMP_PHOTO_FILE);
        if (file.exists()) {
            file.delete();
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        baseActivity.startActivityForResult(intent, 1);
    }

    private PopupWindow mDancerPopupWindow;
    /**
     * Confirming in the popup sends an unfollow only when the user is currently followed (relation
     * 2 or 3), then dismisses the popup and drops it.
     */
    private View.OnClickListener mDancerPopupListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel_focus_on:
                    if (pageInfo != null && (pageInfo.getRelation() == 2 || pageInfo.getRelation() == 3)) {
                        follow(UNFOLLOW_REQUEST);
                        mDancerPopupWindow.dismiss();
                        mDancerPopupWindow = null;
                    }
                    break;
            }
        }
    };

    /**
     * Uses the stock camera app when it is installed, writes the capture to myPhoto/temp after
     * deleting any older file, and starts with request code 2.
     */
    private void intoPhoto() {
        Intent intent_FromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (baseActivity.getPackageManager().getLaunchIntentForPackage("com.android.camera") != null) {
            //设置包名
            intent_FromCamera.setPackage("com.android.camera");
        }
        // The myPhoto folder is created if missing so the camera has somewhere to write its
        // output.
        File file = new File(Utils.getExtraDir() + "/myPhoto");

        if (!file.exists()) {
            file.mkdirs();
        }

        File file_camera = new File(Utils.getExtraDir() + "/myPhoto/temp");
        if (file_camera.exists()) {
            file_camera.delete();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(baseActivity, ShowSelfApp.getInstance()
                    .getPackageName() + ".fileprovider", file_camera);
        } else {
            uri = Uri.fromFile(file_camera);
        }
        intent_FromCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        baseActivity.startActivityForResult(intent_FromCamera, 2);
    }

    /**
     * Informational dialog with one acknowledge button and no click action.
     */
    private void approveConfirmDialog() {
        Utils.showDialogWithTwoButton(baseActivity, getString(R.string.prompt), getString(R.string.auth_photo_alert), null, 0, getString(R.string.know), getResources().getColor(R.color.custom_dialog_positive), null, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;

        // Result code 212 with request 11 may carry a changed relation; the header photo count is
        // refreshed whether or not data came back.
        if (resultCode == 212 && requestCode == 11) {
            if (data != null) {
                relation = data.getIntExtra("relation", 0);
                pageInfo.setRelation(relation);
                updateRelation();
            }
            mHeaderViewFragment.updatePhotoNum(pageInfo.getPhotoNum());
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    uri = data.getData();
                    uri = Utils.resetPhotoUri(uri);
                    if(uri==null){
                        Utils.showToast(mContext,R.string.network_get_photo_fail);
                        return;
                    }
                    // Opens a square crop with an output of a quarter of the screen width; a Uri
                    // the helper cannot resolve stops the flow with a toast.
                    Utils.startPhotoZoom(baseActivity, uri, 1, 1, sw / 4, sw / 4);
                    break;
                case 11:
                    try {
                        uri = data.getData();
                        if(uri==null){
                            Utils.showToast(mContext,R.string.network_get_photo_fail);
                            return;
                        }
                        String imagePath = FileUtil.getChoosedPicturePath(uri, baseActivity);
                        // The compressed copy is uploaded as task 1005 with album id 0; refresh
                        // dismisses the progress dialog when the result comes back.
                        File fileSmall = FileUtil.compressFile(mContext, imagePath, -1);
                        HashMap<Object, Object> param_upload = new HashMap<Object, Object>();
                        param_upload.put("aid", 0);
                        param_upload.put("imagePath", fileSmall.getPath());
                        Task task_upload = new Task(Task.TASK_UPLOAD_ALBUM_PHOTO, param_upload);
                        baseActivity.addTask(task_upload, mContext, mhandler);
                        Utils.showProgress(baseActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // The capture at myPhoto/temp is compressed before cropping, and the same API
                    // 24 FileProvider rule applies.
                    File file_camera = FileUtil.compressFile(mContext, Utils.getExtraDir() + "/myPhoto/temp", -1);
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(baseActivity, baseActivity
                                .getPackageName() + ".fileprovider", file_camera);
                    } else {
                        uri = Uri.fromFile(file_camera);
                    }
                    Utils.startPhotoZoom(baseActivity, uri, 1, 1, sw / 4, sw / 4);
                    break;
                case 22:
                    try {
                        // Uploads the compressed file from the temp path as a task 1005 upload
                        // with album id 0.
                        File fileSmall_camera_zoom = FileUtil.compressFile(mContext, Utils.getExtraDir() + "/temp", -1);
                        HashMap<Object, Object> param_upload_camera_zoom = new HashMap<Object, Object>();
                        param_upload_camera_zoom.put("aid", 0);
                        param_upload_camera_zoom.put("imagePath", fileSmall_camera_zoom.getPath());
                        Task task_camera_zoom = new Task(Task.TASK_UPLOAD_ALBUM_PHOTO, param_upload_camera_zoom);
                        baseActivity.addTask(task_camera_zoom, mContext, mhandler);
                        Utils.showProgress(baseActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 301:
                    // Only the relation is taken from the returned data; updateRelation then
                    // redraws the follow button and updates the activity result.
                    if (data != null) {
                        relation = data.getIntExtra("relation", 0);
                        pageInfo.setRelation(relation);
                        updateRelation();
                    }
                    break;
                case 111:
                    try {
                        // Reads the crop output from myPhoto/croptemp; actionType picks between a
                        // 1005 upload with type 1 and a 1006 upload.
                        File fileSmall_camera_zoom = FileUtil.compressFile(mContext, Utils.getExtraDir() + "/myPhoto/croptemp", -1);
                        if (actionType == 1) {
                            HashMap<Object, Object> param_upload_camera_zoom = new HashMap<Object, Object>();
                            param_upload_camera_zoom.put("aid", 0);
                            param_upload_camera_zoom.put("type", 1);
                            param_upload_camera_zoom.put("imagePath", fileSmall_camera_zoom.getPath());
                            Task task_camera_zoom = new Task(Task.TASK_UPLOAD_ALBUM_PHOTO, param_upload_camera_zoom);
                            baseActivity.addTask(task_camera_zoom, mContext, mhandler);
                        } else {
                            HashMap<Object, Object> param_upload_camera_zoom = new HashMap<Object, Object>();
                            param_upload_camera_zoom.put("imagePath", fileSmall_camera_zoom.getPath());
                            Task task_camera_zoom = new Task(Task.TASK_UPDATE_PROFILE, param_upload_camera_zoom);
                            baseActivity.addTask(task_camera_zoom, mContext, mhandler);
                            Utils.showProgress(baseActivity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Returning from profile editing updates the title and the saved avatar at once,
                // replaces pageInfo with the returned copy when there is one, and then reloads
                // everything.
                case 512:
                    tv_card_title.setText(data.getStringExtra("nickname"));
                    resultInfo.setAvatar(data.getStringExtra("avatarurl"));
                    SharePrenceUtil.SaveLoginUserInfo(mContext, resultInfo);
                    UserPageInfo userPageInfo = (UserPageInfo) data.getSerializableExtra("pageInfo");
                    if (userPageInfo != null) {
                        pageInfo = userPageInfo;
                        mHeaderViewFragment.setPageInfo(userPageInfo, mPageTab);
                    }
                    getUserInfoServer(currentUserId);
                    getArmyInfo(currentUserId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps the photo adapter, the next follow direction and the activity result in step with
     * relation. For followed users (2 or 3) the result reports followType 1 and the next request
     * is an unfollow (2). Otherwise followType is 2 and the next request is a follow (1).
     */
    private void updateRelation() {
        imageListAdapter.setRelation(relation);
        int type = 0;
        if (relation == 2 || relation == 3) {
            type = 1;
            followRequestType = UNFOLLOW_REQUEST;
        } else {
            type = 2;
            followRequestType = FOLLOW_REQUEST;
        }
        Intent data = new Intent();
        data.putExtra("followType", type);
        data.putExtra("id", currentUserId);
        baseActivity.setResult(Activity.RESULT_OK, data);
        setFollowState();
    }

    /**
     * Relation 0 or 1 shows the follow prompt, 2 the followed state and 3 the mutual state; any
     * other value leaves the button as it was.
     */
    private void setFollowState() {
        if (pageInfo != null) {
            if (pageInfo.getRelation() == 0 || pageInfo.getRelation() == 1) {
                rl_bottom_attentioned.setBackgroundResource(R.drawable.usercard_unfocused_on_bg);
                iv_bottom_attentioned.setBackgroundResource(R.drawable.usercard_unfocused_on_love_bg);
                tv_bottom_attentioned.setText("加关注");
                tv_bottom_attentioned.setTextColor(Color.parseColor("#af41cf"));
            } else if (pageInfo.getRelation() == 2) {
                rl_bottom_attentioned.setBackgroundDrawable(null);
                iv_bottom_attentioned.setBackgroundResource(R.drawable.usercard_bottomview_attentioned);
                tv_bottom_attentioned.setText("已关注");
                tv_bottom_attentioned.setTextColor(Color.parseColor("#878787"));
            } else if (pageInfo.getRelation() == 3) {
                rl_bottom_attentioned.setBackgroundDrawable(null);
                iv_bottom_attentioned.setBackgroundResource(R.drawable.usercard_mutual_focus_on);
                tv_bottom_attentioned.setText("相互关注");
                tv_bottom_attentioned.setTextColor(Color.parseColor("#878787"));
            }
        }
    }

    /**
     * 保存头像到本地
     */
    private void saveImage() {
        // The download and file write happen off the main thread; the toast is shown right away,
        // not when saving completes.
        new Thread(new Runnable() {

            @Override
            public void run() {
                saveImageToGallery(avatar_back);
            }
        }).start();
        Utils.showToast(mContext, R.string.save_guest_pic);
    }

    /**
     * 保存图片到相册
     *
     * @param picpath 头像的地址
     */
    private void saveImageToGallery(String picpath) {
        // Saves into a "Boohee" folder under the app's extra directory, named with the current
        // millisecond time, as JPEG at quality 100, then also inserts it into the MediaStore
        // gallery. A failed download returns before anything is written.
        File file = new File(Utils.getExtraDir(), "Boohee");
        if (!file.exists())
            file.mkdir();

        Bitmap bmp = getHttpBitmap(picpath);
        if (bmp == null) {
            return;
        }
        String filename = System.currentTimeMillis() + ".jpg";
        File f = new File(file, filename);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), f.getAbsolutePath(), filename, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the url is malformed or the stream fails, which saveImageToGallery treats
     * as nothing to save.
     */
    private Bitmap getHttpBitmap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
            InputStream is = myFileUrl.openStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Set by the update broadcast and consumed by the next successful profile response.
     */
    private boolean mIsRefresh;

    /**
     * Receives every task result from mhandler as (task id, result map, arg1). Before dispatching,
     * it hides progress, resets the footer, and clears the album and replay in-flight flags for
     * every task, whatever its id. A null map means no result was produced; it is passed to
     * handleMd5Result and the method returns.
     */
    public void refresh(Object... param) {
        Utils.diessProgerss(null);
        moreView.setViewState(0);
        mIsLoading = false;
        mIsLoading_pic = false;
        int key = (Integer) param[0];
        HashMap<String, Object> hash = (HashMap<String, Object>) param[1];
        if (hash == null) {
            Utils.handleMd5Result(baseActivity);
            return;
        }
        int taskStatusCode = (Integer) hash.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
        String msg = (String) hash.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);

        switch (key) {
            case Task.TASK_GET_SYSTEM_PRODUCT:
                isloading = false;
                if (taskStatusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                    // pageInfo exists here because diamonds are only requested from the profile
                    // response, after pageInfo was filled.
                    int diamond = (Integer) hash.get("diamond");
                    pageInfo.setMyJewel(diamond);
                }
                break;
            case Task.TASK_UPDATE_PROFILE:
                if (taskStatusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                    // A successful 1006 upload reloads the whole profile and the army info.
                    getUserInfoServer(currentUserId);
                    getArmyInfo(currentUserId);
                } else {
                    Utils.showToast(mContext, msg);
                }
                break;
            case Task.TASK_GET_ARMY_JOIN_TEAMGROUP:
                isLoading = false;
                // The army fields are kept for the achievement adapter and the army click handler.
                if (taskStatusCode == 0) {
                    int isJoin = (int) hash.get("isJoin");
                    armyGroupId = (int) hash.get("armyGroupId");
                    int role = (int) hash.get("role");
                    armyLevel = (int) hash.get("armyLevel");
                    levelNumShow = (int) hash.get("levelNumShow");
                    armyName = (String) hash.get("armyName");
                    appLevelBgImage = (String) hash.get("appLevelBgImage");
                }
                break;
            case Task.TASK_UPLOAD_ALBUM_PHOTO:
                if (taskStatusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                    // With actionType 1 a success only shows the confirmation dialog. Otherwise
                    // the new photo is put first in the list, the adapter mode is reapplied, and
                    // the header count follows the list size.
                    if (actionType == 1) {
                        approveConfirmDialog();
                    } else {
                        PhotoInfo photoInfo = (PhotoInfo) hash.get("photo");
                        if (photoInfo != null) {
                            photoInfos.add(0, photoInfo);
                            imageListAdapter.notifyChanged(photoInfos);
                            if (isOwnCard) {
                                imageListAdapter.setCardPhotoType(PhotoScrollActivity.MY_PAGE_PHOTO_TYPE);
                            } else {
                                imageListAdapter.setCardPhotoType(PhotoScrollActivity.OTHER_PAGE_PHOTO_TYPE);
                            }
                            imageListAdapter.notifyDataSetChanged();
                            mHeaderViewFragment.updatePhotoNum(photoInfos.size());
                        }
                    }
                } else {
                    Utils.showToast(mContext, msg);
                }
                actionType = 0;
                break;
            case Task.TASK_SEND_PRIVILEGE_REQUEST:
                Utils.showToast(mContext, msg);
                break;
            // One task id serves both lists. The "type" field echoed in the result picks the list:
            // 1 fans, 2 follows, and a missing type (0) matches neither. Only the matching
            // in-flight flag is cleared.
            case Task.TASK_GET_FANS: {
                int type = 0;
                Object obj = hash.get("type");
                if (obj != null) {
                    type = ((Integer) obj).intValue();
                }
                if (type == FANS) {//粉丝
                    mIsGettingFansMore = false;
                    String nodatafans;
                    if(isOwnCard) {
                        nodatafans = "您还木有粉丝哟，快去开直播涨粉吧~";
                    }else {
                        nodatafans = "TA还木有粉丝哟，快去开直播涨粉吧~";
                    }
                    // Paging rule with recordNum 20: a full page of 20 keeps fansHasMore true, a
                    // short page such as 13 ends paging, and an empty accumulated list shows the
                    // empty footer. The offset grows by the rows received. A failed request keeps
                    // fansHasMore true so scrolling can retry.
                    if (taskStatusCode == 0) {
                        List<FriendInfo> fris = (List<FriendInfo>) hash.get("friends");
                        if (null != fris) {
                            fansInfos.addAll(fris);
                            if (fansInfos.size() == 0) {
                                fansHasMore = false;
                                moreView.setEmptyFootView(R.drawable.fish_nothing, nodatafans, 50);
                            } else if (fris.size() < recordNum) {
                                fansHasMore = false;
                                moreView.setViewState(2);
                            } else {
                                fansHasMore = true;
                                moreView.setViewState(3);
                            }
                            fansStartIndex += fris.size();
                        } else {
                            fansHasMore = false;
                            moreView.setEmptyFootView(R.drawable.fish_nothing, nodatafans, 50);
                        }
                        relationFollowAdaper.notifyChanged(fansInfos);
                    } else {
                        fansHasMore = true;
                        moreView.setEmptyFootView(R.drawable.fish_nothing, nodatafans, 50);
                    }
                } else if (type == FOLLOW) {//关注
                    mIsGettingFollowMore = false;
                    String nodatafollow;
                    if(isOwnCard) {
                        nodatafollow = "您还木有关注的人哟，快去看直播找到喜欢的TA~";
                    }else {
                        nodatafollow = "TA还木有关注的人哟，快去看直播找到喜欢的TA~";
                    }
                    if (taskStatusCode == 0) {
                        List<FriendInfo> fris = (List<FriendInfo>) hash.get("friends");
                        if (null != fris) {
                            friendInfos.addAll(fris);
                            // When the accumulated follow list is empty only the empty footer is
                            // shown, and followHasMore keeps its current value.
                            if (friendInfos.size() == 0) {
                                moreView.setEmptyFootView(R.drawable.fish_nothing, nodatafollow, 50);
                            } else if (fris.size() < recordNum) {
                                followHasMore = false;
                                moreView.setViewState(2);
                            } else {
                                followHasMore = true;
                                moreView.setViewState(3);
                            }
                            followStartIndex += fris.size();
                        } else {
                            followHasMore = false;
                            moreView.setEmptyFootView(R.drawable.fish_nothing, nodatafollow, 50);
                        }
                        relationFollowGuanAdaper.notifyChanged(friendInfos);
                    } else {
                        followHasMore = true;
                        moreView.setEmptyFootView(R.drawable.fish_nothing, nodatafollow, 50);
                    }
                }
            }
            break;
            case Task.TASK_GET_LAST_UPLOAD_ALBUM:
                // getMore always sends type 0, and only that value clears the album in-flight
                // flag.
                int type = (Integer) hash.get("type");
                if (type == 0) {
                    mIsGettingMoreAlbum = false;
                }
                if (taskStatusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                    List<PhotoInfo> infos = (List<PhotoInfo>) hash.get("album");
                    if (null != infos) {
                        photoInfos.addAll(infos);
                        // An empty page ends paging and shows the empty-state footer; displayAlbum
                        // runs after success and failure alike.
                        if (infos.size() == 0) {
                            hasMore = false;
                            if (!isOwnCard) {
                                moreView.setEmptyFootView(R.drawable.fish_nothing, "Ta还木有自己的影像分享~", 20);
                            } else {
                                moreView.setEmptyFootView(R.drawable.fish_nothing, "还木有自己的影像分享~", 20);
                            }
                        } else if (infos.size() < recordNum) {
                            hasMore = false;
                            moreView.setViewState(2);
                        } else {
                            hasMore = true;
                            moreView.setViewState(0);
                        }
                        startIndex += infos.size();
                    }
                } else {
                    Utils.showToast(mContext, msg);
                }
                displayAlbum();
                break;
            case Task.TASK_MORE_ALBUM_VIDEO: {
                mIsGettingReplayMore = false;
                // Replays share hasMore and startIndex with the album. Paging ends on a page
                // shorter than recordNum, and the empty footer depends on the accumulated list
                // size, not the page size.
                if (taskStatusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                    List<MyViedoInfo> myViedoInfos = (List<MyViedoInfo>) hash.get("entities");
                    if (null != myViedoInfos) {
                        videoInfos.addAll(myViedoInfos);
                        if (myViedoInfos.size() < recordNum) {
                            hasMore = false;
                            moreView.setViewState(2);
                        } else {
                            hasMore = true;
                            moreView.setViewState(0);
                        }

                        if (videoInfos.size() == 0) {
                            if(isOwnCard) {
                                moreView.setEmptyFootView(R.drawable.fish_nothing, "没有发现回放视频，快去直播吧~", 20);
                            }else {
                                moreView.setEmptyFootView(R.drawable.fish_nothing, "没有发现回放视频~", 20);
                            }
                        }
                        startIndex += myViedoInfos.size();
                    }
                } else {
                    // On failure, an empty list gets the empty footer, while loaded rows keep the
                    // end-of-list footer state.
                    if (videoInfos.size() == 0) {
                        if(isOwnCard) {
                            moreView.setEmptyFootView(R.drawable.fish_nothing, "没有发现回放视频，快去直播吧~", 20);
                        }else {
                            moreView.setEmptyFootView(R.drawable.fish_nothing, "没有发现回放视频~", 20);
                        }
                    } else {
                        moreView.setViewState(2);
                    }
                }
                displayVideo();
                break;
            }
            case Task.TASK_CHANGE_RELATION:
                // Status -770 is treated as success too. followRequestType says which way the
                // change went: after a follow, 0 becomes 2 and 1 becomes 3; after an unfollow, 2
                // becomes 0 and 3 becomes 1. updateRelation then sets the request type for the
                // next tap.
                if (taskStatusCode == NetworkConstant.NETWORK_STATUS_OK_CODE || taskStatusCode == -770) {
                    if (followRequestType == FOLLOW_REQUEST) {
                        followRequestType = UNFOLLOW_REQUEST;
                        if (relation == 1) {
                            relation = 3;
                        } else if (relation == 0) {
                            relation = 2;
                        }
                        pageInfo.setRelation(relation);
                        updateRelation();
                        Utils.showToast(mContext, R.string.affinity_focus_on);
                    } else if (followRequestType == UNFOLLOW_REQUEST) {
                        followRequestType = FOLLOW_REQUEST;
                        if (relation == 2) {
                            relation = 0;
                        } else if (relation == 3) {
                            relation = 1;
                        }
                        pageInfo.setRelation(relation);
                        updateRelation();
                        Utils.showToast(mContext, R.string.affinity_unfocus_on);
                    }
                } else {
                    Utils.showToast(mContext, msg);
                }
                break;
            case Task.TASK_GET_GUARD_ROOM_TO_DISPLAY:
                isLoadingCurrentGuard = false;
                if (taskStatusCode == 0) {
                    // Guard avatar, vip name, clothing and the pretty-number flag go to the
                    // achievement adapter; hasPrettyNo defaults to false when absent.
                    String duardAvatar = (String) hash.get("guardAvatar");
                    String duardUsernName = (String) hash.get("vip");
                    cloth = (String) hash.get("clothes");
                    boolean hasGuardPrettyNo = false;
                    if (hash.get("hasPrettyNo") != null) {
                        hasGuardPrettyNo = (Boolean) hash.get("hasPrettyNo");
                    }
                    mUsercardAchivementAdapter.updateGuardRoomToDisplay(duardAvatar, duardUsernName, cloth, hasGuardPrettyNo);

                    if (mHeaderViewFragment != null) {
                        // showCloth is set before drawing so later profile responses leave this
                        // clothing in place.
                        showCloth = true;
                        mHeaderViewFragment.showUserCloth(cloth);
                    }
                }
                break;
        }
        // Runs after every handled task id, and also on the null-result path above.
        Utils.handleMd5Result(baseActivity);
    }

    /**
     * set相册数据
     */
    private void displayAlbum() {
        // Reapplies the own/other photo mode together with the list before notifying the adapter.
        if (isOwnCard) {
            imageListAdapter.setCardPhotoType(PhotoScrollActivity.MY_PAGE_PHOTO_TYPE);
        } else {
            imageListAdapter.setCardPhotoType(PhotoScrollActivity.OTHER_PAGE_PHOTO_TYPE);
        }
        imageListAdapter.setPhotoList(photoInfos);
        imageListAdapter.notifyDataSetChanged();
    }

    /**
     * set回放数据
     */
    private void displayVideo() {

        mCardReplayAdapter.setVideoList(videoInfos);
        mCardReplayAdapter.notifyDataSetChanged();
    }


    /**
     * 更新标题和关注状态
     */
    private void updateViewForProfileChange() {
        // Needs pageInfo; it is only called from the profile response after pageInfo has been
        // filled.
        tv_card_title.setText(pageInfo.getUsername());
        updateRelation();
    }

    private void showFollowPopupWindow() {
        View follow_popup = View.inflate(mContext, R.layout.cancel_focus_on, null);
        TextView tv_cancel_focus_on = (TextView) follow_popup.findViewById(R.id.tv_cancel_focus_on);
        tv_cancel_focus_on.setOnClickListener(mDancerPopupListener);
        // measure(0, 0) measures the popup with no size limits so its height is known before it is
        // shown. The y offset puts it just above the follow button, overlapping it by 3dp. For
        // example, with the button top at 1700 px, a popup 120 px tall and density 3, y is 1589.
        follow_popup.measure(0, 0);
        int h = follow_popup.getMeasuredHeight();
        mDancerPopupWindow = new PopupWindow(follow_popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDancerPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        rl_bottom_attentioned.getLocationInWindow(location);

        rl_bottom_attentioned.measure(0, 0);
        mDancerPopupWindow.setClippingEnabled(true);
        mDancerPopupWindow.setFocusable(true);
        mDancerPopupWindow.setAnimationStyle(R.style.dancer_popwindow_anim_style);
        mDancerPopupWindow.showAtLocation(rl_bottom_attentioned,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] - h + DensityUtil.dip2px(mContext, 3));
    }

    private Dialog dialog;

    /**
     * Dialog for other users' cards: it shows the avatar with a save button, while createDialog on
     * one's own card offers camera and gallery. Both store the dialog in the shared field that the
     * close buttons dismiss.
     */
    private void createDialogForAvatar() {
        dialog = new Dialog(baseActivity, R.style.dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.change_guest_avatar, null);
        ImageView iv_guest_avatar_back = (ImageView) view.findViewById(R.id.iv_guest_avatar_back);
        ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_guest_close);
        Button btn_guest_avatar_select = (Button) view.findViewById(R.id.btn_guest_avatar_select);
        btn_guest_avatar_select.setOnClickListener(cardClickListerner);
        iv_cancel.setOnClickListener(cardClickListerner);
        if (!TextUtils.isEmpty(avatar_back)) {
            ImageLoadManager.loadImage(avatar_back, iv_guest_avatar_back);
        }
        dialog.setContentView(view);
        // The dialog fills the window and is anchored to the bottom with a slide animation;
        // tapping outside the content closes it.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.animationStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void createDialog() {
        dialog = new Dialog(baseActivity, R.style.dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.change_master_avatar, null);
        ImageView iv_avatar_back = (ImageView) view.findViewById(R.id.iv_avatar_back);
        ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_close);
        Button btn_avatar_select1 = (Button) view.findViewById(R.id.btn_avatar_select1);
        Button btn_avatar_select2 = (Button) view.findViewById(R.id.btn_avatar_select2);
        btn_avatar_select1.setOnClickListener(cardClickListerner);
        btn_avatar_select2.setOnClickListener(cardClickListerner);
        iv_cancel.setOnClickListener(cardClickListerner);
        if (!TextUtils.isEmpty(avatar_back)) {
            ImageLoadManager.loadImage(avatar_back, iv_avatar_back);
        }
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.animationStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private int mScrollState;

    /**
     * 清空 粉丝列表 缓存数据
     */
    private void clearFansData() {
        // Resetting the offset and has-more flag makes the next opening of this tab request page 0
        // again.
        fansStartIndex = 0;
        fansHasMore = true;
        fansInfos.clear();
    }

    /**
     * 清空 关注列表缓存数据
     */
    private void clearFollowData() {
        followStartIndex = 0;
        followHasMore = true;
        friendInfos.clear();
    }

    /**
     * 清空 相册缓存缓存数据
     */
    private void clearAlubmData() {
        // startIndex is shared with replays, so clearing the album also restarts replay paging.
        startIndex = 0;
        hasMore = true;
        photoInfos.clear();

        mCardReplayAdapter.notifyDataSetChanged();
        imageListAdapter.notifyDataSetChanged();
    }

    /**
     * 清空 回放缓存数据
     */
    private void clearReplayData() {
        startIndex = 0;
        hasMore = true;
        videoInfos.clear();
        mCardReplayAdapter.notifyDataSetChanged();
    }

    private boolean mIsLoading_pic;
    private boolean mIsGettingMoreAlbum;
    private boolean mIsGettingFansMore;
    private boolean mIsGettingFollowMore;
    private boolean mIsGettingReplayMore;
    private boolean mIsLoading;
    /**
     * Floating tab clicks ignore the tab that is already selected and recolor the four tabs. They
     * then tell the header fragment and run headerViewSelectTab, so the lists switch exactly as
     * they do for a header click.
     */
    private View.OnClickListener mTabClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.usercard_floating_attention_tab:
                    if (mPageTab == CARD_ATTENTION_TAB) {
                        return;
                    }
                    mPageTab = CARD_ATTENTION_TAB;
                    setTabSelect(R.id.usercard_floating_attention_tab, true);
                    setTabSelect(R.id.usercard_floating_photo_tab, false);
                    setTabSelect(R.id.usercard_floating_archive_tab, false);
                    setTabSelect(R.id.usercard_fans_tab, false);
                    break;
                case R.id.usercard_floating_photo_tab:
                    if (mPageTab == CARD_ALBUM_TAB) {
                        return;
                    }
                    mPageTab = CARD_ALBUM_TAB;
                    setTabSelect(R.id.usercard_floating_attention_tab, false);
                    setTabSelect(R.id.usercard_floating_photo_tab, true);
                    setTabSelect(R.id.usercard_floating_archive_tab, false);
                    setTabSelect(R.id.usercard_fans_tab, false);
                    break;
                case R.id.usercard_floating_archive_tab:
                    if (mPageTab == CARD_ACHIEVEMENT_TAB) {
                        return;
                    }
                    mPageTab = CARD_ACHIEVEMENT_TAB;
                    setTabSelect(R.id.usercard_floating_attention_tab, false);
                    setTabSelect(R.id.usercard_floating_photo_tab, false);
                    setTabSelect(R.id.usercard_floating_archive_tab, true);
                    setTabSelect(R.id.usercard_fans_tab, false);
                    break;
                case R.id.usercard_fans_tab:
                    if(mPageTab == CARD_FOLLOW_TAB) {
                        return;
                    }
                    mPageTab = CARD_FOLLOW_TAB;
                    setTabSelect(R.id.usercard_floating_attention_tab, false);
                    setTabSelect(R.id.usercard_floating_photo_tab, false);
                    setTabSelect(R.id.usercard_floating_archive_tab, false);
                    setTabSelect(R.id.usercard_fans_tab, true);
                    break;
            }

            if (mHeaderViewFragment != null) {
                mHeaderViewFragment.setCurrentSelectTab(mPageTab);
            }

            if (mCardHeaderViewListener != null) {
                mCardHeaderViewListener.headerViewSelectTab(mPageTab);
            }
        }
    };
    
    /**
     * nearby is sent as the request "type" and echoed back in result 1011. The achievement tab
     * never loads photos, and refresh clears mIsLoading_pic on any task result.
     */
    private void getMore(int nearby) {
        if (mIsLoading_pic) {
            return;
        }
        if (mPageTab == CARD_ACHIEVEMENT_TAB) {
            return;
        }
        mIsLoading_pic = true;
        moreView.setViewState(1);
        HashMap<Object, Object> params = new HashMap<>();
        params.put("fuid", currentUserId);
        params.put("startindex", startIndex);
        params.put("recordnum", recordNum);
        params.put("type", nearby);
        params.put("gender", 0);
        Task task = new Task(Task.TASK_GET_LAST_UPLOAD_ALBUM, params);
        baseActivity.addTask(task, mContext, mhandler);
    }

    /**
     * 请求回放数据
     */
    private void getVideo() {
        // mIsLoading is cleared at the start of refresh for every task result, not only 200050.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        moreView.setViewState(1);
        HashMap<Object, Object> param = new HashMap<>();
        param.put("uid", currentUserId);
        param.put("startindex", startIndex);
        param.put("recordnum", recordNum);
        Task task = new Task(Task.TASK_MORE_ALBUM_VIDEO, param);
        baseActivity.addTask(task, mContext, mhandler);
    }

    //传入的id 是FANS 还是FOLLOW
    private void getFans(int id) {
        // Shows the loading footer, then requests one page from the chosen list's offset; refresh
        // routes the result by the echoed type.
        moreView.setViewState(1);
        HashMap<Object, Object> params = new HashMap<>();
        params.put("fuid", currentUserId);
        if (id == FANS) {
            params.put("type", FANS);
            params.put("startindex", fansStartIndex);
        } else if (id == FOLLOW) {
            params.put("startindex", followStartIndex);
            params.put("type", FOLLOW);
        }
        params.put("recordnum", recordNum);
        Task task = new Task(Task.TASK_GET_FANS, params);
        baseActivity.addTask(task, mContext, mhandler);
    }

    private int followRequestType;

    /**
     * 关注/取关
     *
     * @param followType 关注类型 ：1 关注 2 取消关注
     */
    private void follow(int followType) {
        // Stored before sending so the 10052 result knows whether it was a follow or an unfollow.
        followRequestType = followType;
        HashMap<Object, Object> params = new HashMap<>();
        params.put("fuid", pageInfo.getUid());
        params.put("type", followType);
        Task task = new Task(Task.TASK_CHANGE_RELATION, params);
        baseActivity.addTask(task, mContext, mhandler);
    }

    /**
     * 切换影像页的照片/回放列表
     */
    private void setPhotoTab() {
        // Switching sub-lists always starts over: offset 0 and both caches emptied. The footer is
        // removed before being added so repeated switches never stack copies.
        startIndex = 0;
        videoInfos.clear();
        photoInfos.clear();
        if (photo_tab == CARD_ALBUM_PHOTO_TAB) {
            iv_photo.setImageResource(R.drawable.icon_card_photo_selected);
            iv_video.setImageResource(R.drawable.icon_card_video);
            lv_card_others.setAdapter(imageListAdapter);
            if (lv_card_others.getVisibility() != View.VISIBLE) {
                lv_card_others.setVisibility(View.VISIBLE);
            }
            lv_card_video.setVisibility(View.GONE);
            getMoreAlbum();
        } else {
            iv_photo.setImageResource(R.drawable.icon_card_photo);
            iv_video.setImageResource(R.drawable.icon_card_video_selected);
            lv_card_video.setAdapter(mCardReplayAdapter);
            if (lv_card_others.getVisibility() == View.VISIBLE) {
                lv_card_others.setVisibility(View.GONE);
            }
            lv_card_video.setVisibility(View.VISIBLE);
            lv_card_video.removeFooterView(footerView);
            lv_card_video.addFooterView(footerView);
            getReplayMore();
        }
    }

    /**
     * 删除回放视频
     */
    private void delReplayVideo(long videoId) {
        // The delete url embeds the video id as a path segment. The row at del_video_position is
        // removed only on code 0, and only if that index still exists.
        Utils.showProgress(mContext, null, false, false);
        String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.DEL_MYVIDEO_URL + "/" + videoId + "/del", 1);
        EnBaseHttpParams params = new EnBaseHttpParams();
        EnBaseHttpParser parser = new EnBaseHttpParser(2);
        EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, mContext);
        request.startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest mRequest, Object result) {
                Utils.diessProgerss(mContext);
                HashMap<String, Object> hashMap = (HashMap<String, Object>) result;
                if (hashMap != null) {
                    int code = (Integer) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
                    String msg = (String) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
                    Utils.showToast(mContext, msg);
                    if (code == 0) {
                        if (videoInfos.size() > del_video_position) {
                            videoInfos.remove(del_video_position);
                        }
                        mCardReplayAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private class AchieveClickListener  implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Rapid repeat taps are dropped before any navigation.
            if (Utils.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.other_profile:
                    Intent intentProfile = new Intent();
                    intentProfile.setClass(mContext, ProfileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", currentUserId);
                    intentProfile.putExtras(bundle);
                    startActivity(intentProfile);
                    break;
                case R.id.ll_achieve_user_level:{
                    Intent intent = new Intent(baseActivity, HtmlDisplayActivity.class);
                    intent.putExtra("title", getString(R.string.wealth_detail_explain));
                    // Builds the level explanation url from the stored user level fields; the
                    // values are those set by the last achievement response, or 0 before one
                    // arrives.
                    intent.putExtra("url", SharePrenceUtil.getHtmlRootUrl(mContext) + "/grade?level=" + user_grade
                            + "&score_down=" + user_score
                            + "&score_up=" + user_score_up
                            + "&short_score=" + user_short_score);
                    startActivity(intent);
                }
                    break;
                case R.id.ll_achieve_wealth_level: {
                    Intent intent = new Intent(baseActivity, HtmlDisplayActivity.class);
                    intent.putExtra("title",getString(R.string.wealth_detail_explain));
                    // The wealth page receives the grade minus one, while the user level page
                    // passes its grade unchanged.
                    intent.putExtra("url",SharePrenceUtil.getHtmlRootUrl(mContext) + "/level/rich?level=" + (wealth_grade - 1) + "&score_down=" + wealth_score + "&score_up=" + wealth_score_up + "&short_score=" + wealth_short_score);
                    startActivity(intent);
                }
                    break;
                case R.id.ll_achieve_show_money:
                    RechargeRedirectManager.enterProductActivity(baseActivity);
                    break;
                case R.id.ll_achieve_show_jewel:
                    Intent intent_jewel = new Intent(mContext, ConvertMoneyActivity.class);
                    startActivity(intent_jewel);
                    break;
                case R.id.ll_achieve_start_level: {
                    if(TextUtils.isEmpty(image_url)) {
                        return;
                    }
                    Intent intent = new Intent(baseActivity, HtmlDisplayActivity.class);
                    intent.putExtra("title", getString(R.string.star_detail_explain));
                    // The level is the last "_" segment of the image url without its final four
                    // characters; for example, "a_b_7.png" gives "7". The segment must be at least
                    // four characters long.
                    String[] s = image_url.split("_");
                    String level = s[s.length - 1].substring(0, s[s.length - 1].length() - 4);

                    intent.putExtra("url", SharePrenceUtil.getHtmlRootUrl(mContext) + "/level/anchor?level=" + start_grade + "&score_down=" + start_score + "&score_up=" + start_score_up + "&short_score=" + start_short_score + "&startLve=" + level);
                    startActivity(intent);
                }
                    break;
                case R.id.ll_customer_service:
                    ServiceCenterUtil.getInstance().startSobotRequest(baseActivity);
                    break;
                case  R.id.ll_achieve_mouth_showtime_num:{
                  Intent intent = new Intent(baseActivity, HtmlDisplayActivity.class);
                    intent.putExtra("title",getResources().getString(R.string.show_mouth_showtime_num));
                    intent.putExtra("url", SharePrenceUtil.getHtmlRootUrl(mContext) + "/userInfo/tongji");
                    startActivity(intent);
                 }
                    break;
                case R.id.ll_achieve_identification:{
                    Intent intent = new Intent(baseActivity, HtmlDisplayActivity.class);
                    intent.putExtra("title",getResources().getString(R.string.identification_usercard));
                    String url = SharePrenceUtil.getHtmlRootUrl(mContext) + "/realName";
                    // Appends the app version with "&" if the root url already has a query string,
                    // otherwise with "?".
                    url = url + (url.contains("?") ? "&version=" : "?version=") + Utils.getPackageInfo(baseActivity).versionName;
                    intent.putExtra("url", url);
                    startActivity(intent);
                    }
                    break;
                case R.id.ll_achieve_room:{
                        Intent mIntent = new Intent();
                        mIntent.setClass(mContext, ManageMoreActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("id", currentUserId);
                        mIntent.putExtras(bundle2);
                        startActivity(mIntent);
                    }
                    break;
                case R.id.ll_achieve_motoring:{
                    Intent mIntent = new Intent();
                    mIntent.setClass(mContext, MotoringMoreActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("id", currentUserId);
                    mIntent.putExtras(bundle1);
                    startActivity(mIntent);
                    }
                    break;
                    //守护
                case R.id.ll_achieve_ward:{
                    Intent mIntent = new Intent();
                    // When the new guard page is enabled, the web page is used and the native
                    // screen never opens, even if the url is empty. uid 0 is sent for one's own
                    // card.
                    if (ResourceManager.getUseNewGuard()) {
                        String url = ResourceManager.getGuardNewUrl();
                        if (!TextUtils.isEmpty(url)) {
                            url = url + String.format("?uid=%d&terminal=2&androidV=%s", (isOwnCard ? 0 : currentUserId), SystemInfo.getShareSystem().getA_appver());
                            mIntent.setClass(mContext, HtmlDisplayActivity.class);
                            mIntent.putExtra("url", url);
                            mIntent.putExtra("noTitleBar", true);
                            mIntent.putExtra("type", 2);
                            startActivity(mIntent);
                        }
                        return;
                    }
                    mIntent.setClass(mContext, WardMoreActivity.class);
                    mIntent.putExtra("id", currentUserId);
                    startActivity(mIntent);
                    }
                    break;
                case R.id.ll_achieve_cloth:{
                    Intent mIntent = new Intent();
                    // The clothing screen is a web page only when the constant equals "1";
                    // isMyself is 1 on one's own card.
                    if ("1".equals(ResourceManager.getConstantsString("user.profile.clothes.h5"))) {
                        String clothUrl = ResourceManager.getClothUrl();
                        if (TextUtils.isEmpty(clothUrl))
                            return;

                        mIntent.setClass(mContext, HtmlDisplayActivity.class);
                        mIntent.putExtra("type", 2);
                        mIntent.putExtra("noTitleBar", true);
                        mIntent.putExtra("url", clothUrl + String.format("?uid=%d&isMyself=%d&terminal=2&androidV=%s", currentUserId, (isOwnCard?1:0), SystemInfo.getShareSystem().getA_appver()));
                    } else {
                        mIntent.setClass(mContext, MyClothActivity.class);
                        mIntent.putExtra("id", currentUserId);
                    }
                    startActivity(mIntent);
                    }
                    break;
                case R.id.ll_achieve_vip:{
                    Intent mIntent = new Intent();
                    if (ResourceManager.getUseNewVip()) {
                        String vipUrl = ResourceManager.getVIPUrl();
                        if (!TextUtils.isEmpty(vipUrl)) {
                            String url = vipUrl + String.format("?uid=%d&terminal=2&androidV=%s", (isOwnCard ? 0 : currentUserId), SystemInfo.getShareSystem().getA_appver());
                            mIntent.setClass(mContext, HtmlDisplayActivity.class);
                            mIntent.putExtra("noTitleBar", true);
                            mIntent.putExtra("url", url);
                            mIntent.putExtra("type", 2);
                            startActivity(mIntent);
                        }
                        return;
                    }
                    mIntent.setClass(mContext, VipMoreActivity.class);
                    mIntent.putExtra("id", currentUserId);
                    startActivity(mIntent);
                    }
                    break;
                case R.id.ll_achieve_myarmy:{
                    if (pageInfo == null) {
                        return;
                    }
                    // armyGroupId 0 means no group: on other users' cards nothing opens, and on
                    // one's own card the join screen opens.
                    if(!isOwnCard) {
                        if (armyGroupId == 0 ) {
                            return;
                        } else {
                            Intent intent = new Intent(baseActivity, TeamPersonActivity.class);
                            intent.putExtra("jid", armyGroupId);
                            baseActivity.startActivity(intent);
                        }
                    } else {
                        if(armyGroupId != 0) {
                            Intent intent = new Intent(baseActivity, TeamPersonActivity.class);
                            intent.putExtra("jid", armyGroupId);
                            baseActivity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(baseActivity, JoinTeamGroupActivity.class);
                            baseActivity.startActivity(intent);
                        }

                    }
                    }
                    break;
                case R.id.ll_achieve_user_medal:{
                    Intent mIntent = new Intent();
                    mIntent.setClass(mContext, MedalMoreActivitys.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("id", currentUserId);
                    mIntent.putExtras(bundle3);
                    startActivity(mIntent);
                    }
                    break;
                case R.id.ll_achieve_user_gift:{
                    Intent intent = new Intent(mContext, GiftPackActivity.class);
                    intent.putExtra("isFromMygift", true);
                    startActivity(intent);
                    }
                    break;
                case R.id.ll_achieve_pretty:
                    PrettySignActivity.toPretty(baseActivity, currentUserId);
                    break;
      }
    }
  }

    /**
     * Shared by the nav buttons, the bottom bar, the header fragment and the avatar dialogs. Only
     * the back button works without pageInfo; every other id waits for the profile.
     */
    public class CardClickListerner implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_nav_left:
                    // On one's own card shown as a tab the left button opens settings; everywhere
                    // else it closes the activity.
                    if (isOwnCard && mIsCardTab) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, FragmentContainerActivity.class);
                        intent.putExtra("className", SettingFragment.class.getName());
                        startActivity(intent);
                    } else {
                        baseActivity.finish();
                    }
                    break;
                default:
                    if (pageInfo == null) {
                        return;
                    } else {
                        switch (v.getId()) {
                            case R.id.btn_nav_right_more: {
                                if (isOwnCard) {
                                    Intent intent = new Intent(mContext, ChatMenuActivity.class);
                                    startActivity(intent);
                                }
                            }
                            break;
                            case R.id.btn_avatar_select1:
                                // 拍照
                                requestPermissions();
                                // The dialog is dismissed right after the permission request
                                // starts; capture continues in the permission callback.
                                dialog.dismiss();
                                break;
                            case R.id.btn_avatar_select2:
                                // 从系统相册选取
                                requestPermissionsPic();
                                dialog.dismiss();
                                break;
                            case R.id.btn_guest_avatar_select:
                                // 保存头像
                                requestPermissionsImage();
                                break;
                            // The gift area and the chat area open the same chat screen, told
                            // apart only by the last argument (2 and 1).
                            case R.id.btn_user_card_bottom_gift:
                                //chat
                                SJChatManager.toSJChatActivity(baseActivity, pageInfo.getUid(), pageInfo.getAvatar(), pageInfo.getUsername(), pageInfo.getGender(), 2);
                                break;
                            case R.id.rl_user_card_bottom_chat: {
                                //chat
                                SJChatManager.toSJChatActivity(baseActivity, pageInfo.getUid(), pageInfo.getAvatar(), pageInfo.getUsername(), pageInfo.getGender(), 1);
                            }
                            break;
                            case R.id.iv_close:
                                // cancel
                                dialog.dismiss();
                                break;
                            case R.id.iv_guest_close:
                                dialog.dismiss();
                                break;
                            // Users not yet followed are followed at once; followed ones first get
                            // the confirmation popup.
                            case R.id.rl_user_card_bottom_attentioned: {
                                if (pageInfo != null) {
                                    if (pageInfo.getRelation() == 0 || pageInfo.getRelation() == 1) {
                                        // 关注
                                        follow(FOLLOW_REQUEST);
                                    } else if (pageInfo.getRelation() == 2 || pageInfo.getRelation() == 3) {
                                        // 取关
                                        showFollowPopupWindow();
                        }
                    }
                            }
                            break;
                            case R.id.rlv_anchor_state:
                                if(pushOrPull) {
                                    Utils.showToast("直播期间不能跳转房间哦");
                                    return;
                                }
                                // Opens the anchor's room with the room id and large avatar from
                                // the profile.
                                AudioShowActivityUtil.startPull(baseActivity, pageInfo.getRoomid(), pageInfo.getBigAvatar());
                                break;
                        }
                    }
            }
        }
    }

    /**
     * 请求存储权限后保存图片
     */
    private void requestPermissionsImage() {
        // Each request helper reuses one lazily created PermissionHelper; grant results come back
        // through onRequestPermissionsResult, which forwards them to it.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(baseActivity);
        }
        permissionHelper.requestPermissionsInFragment(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionInterface() {
            @Override
            public void requestPermissionsSuccess() {
                saveImage();
            }

            @Override
            public void requestPermissionsFail(String message) {

            }
        });
    }

    /**
     * 请求存储权限后选择图片
     */
    private void requestPermissionsPic() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(baseActivity);
        }
        permissionHelper.requestPermissionsInFragment(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionInterface() {
            @Override
            public void requestPermissionsSuccess() {
                getPic();
            }

            @Override
            public void requestPermissionsFail(String message) {

            }
        });
    }

    private void requestPermissions() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(baseActivity);
        }
        // Camera and storage permission must both be granted before the capture intent is built.
        permissionHelper.requestPermissionsInFragment(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionInterface() {

                    @Override
                    public void requestPermissionsSuccess() {
                        intoPhoto();
                    }

                    @Override
                    public void requestPermissionsFail(String message) {

                    }
                });
    }

    private void requestPermissionsBeforeTakePic() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(baseActivity);
        }
        permissionHelper.requestPermissionsInFragment(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionInterface() {

                    @Override
                    public void requestPermissionsSuccess() {
                       Intent intent = new Intent(baseActivity, TakePictureActivity.class);
                       startActivity(intent);
                    }

                    @Override
                    public void requestPermissionsFail(String message) {
                        // Only this flow shows a notice when permission is refused; the other
                        // request helpers do nothing on failure.
                        PermissionPageUtils permissionPageUtils = new PermissionPageUtils(baseActivity);
                        permissionPageUtils.showNotice(message);
                    }
                });
    }

    /**
     * A count of 0 or less hides the number and leaves only the tab name.
     */
    private void setTabInfo(int viewId, String tabName, int count) {
        View tabThe = findViewById(viewId);
        tabThe.setVisibility(View.VISIBLE);
        TextView tv_num = (TextView) tabThe.findViewById(R.id.tv_card_head_show_num);
        TextView tv_tab_name = (TextView) tabThe.findViewById(R.id.tv_user_card_tab_category_title);
        if (count > 0) {
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText(count + "");
        } else {
            tv_num.setVisibility(View.GONE);
        }
        tv_tab_name.setText(tabName);
    }

    /**
     * Reads the counts from pageInfo, so it must not run before the profile has loaded; the
     * achievement tab never shows a number. For the album tab it also calls setPhotoTab, which
     * reloads the current sub-list.
     */
    private void setSelectedTabInfo() {
        //关注 影像  成就 粉丝
        setTabInfo(R.id.usercard_floating_attention_tab, "关注", pageInfo.getFollowings());
        setTabInfo(R.id.usercard_floating_photo_tab, "影像", pageInfo.getPhotoNum());
        setTabInfo(R.id.usercard_floating_archive_tab, "成就", 0);
        setTabInfo(R.id.usercard_fans_tab, "粉丝", pageInfo.getFollowers());
        if (mPageTab == CARD_ATTENTION_TAB) {
            setTabSelect(R.id.usercard_floating_attention_tab, true);
            setTabSelect(R.id.usercard_floating_photo_tab, false);
            setTabSelect(R.id.usercard_floating_archive_tab, false);
            setTabSelect(R.id.usercard_fans_tab, false);
        } else if (mPageTab == CARD_ALBUM_TAB) {
            setTabSelect(R.id.usercard_floating_attention_tab, false);
            setTabSelect(R.id.usercard_floating_photo_tab, true);
            setTabSelect(R.id.usercard_floating_archive_tab, false);
            setTabSelect(R.id.usercard_fans_tab, false);
            setPhotoTab();
        } else if (mPageTab == CARD_ACHIEVEMENT_TAB) {
                setTabSelect(R.id.usercard_floating_attention_tab, false);
                setTabSelect(R.id.usercard_floating_photo_tab, false);
                setTabSelect(R.id.usercard_floating_archive_tab, true);
                setTabSelect(R.id.usercard_fans_tab, false);
        } else {
            setTabSelect(R.id.usercard_floating_attention_tab, false);
            setTabSelect(R.id.usercard_floating_photo_tab, false);
            setTabSelect(R.id.usercard_floating_archive_tab, false);
            setTabSelect(R.id.usercard_fans_tab, true);
        }
    }

    /**
     * The selected tab gets the accent color and a visible underline. Other tabs turn grey, with
     * the underline INVISIBLE so it still takes up layout space.
     */
    private void setTabSelect(int viewId, boolean isSelect) {
        View tabThe = findViewById(viewId);
        tabThe.setVisibility(View.VISIBLE);
        ImageView iv_bottom_line = (ImageView) tabThe.findViewById(R.id.iv_tab_category_bottom);
        TextView tv_num = (TextView) tabThe.findViewById(R.id.tv_card_head_show_num);
        TextView tv_tab_name = (TextView) tabThe.findViewById(R.id.tv_user_card_tab_category_title);
        int color;
        if (isSelect) {
            color = Color.parseColor("#af41cf");
            iv_bottom_line.setVisibility(View.VISIBLE);
        } else {
            color = Color.parseColor("#505050");
            iv_bottom_line.setVisibility(View.INVISIBLE);
        }
        tv_tab_name.setTextColor(color);
        tv_num.setTextColor(color);
    }

    /**
     * Central tab switch, reached from header clicks and floating tab clicks. It hides the other
     * lists, attaches the right adapter and footer, requests the first page only when nothing is
     * loaded yet, and then redraws the tab labels.
     */
    private CardHeaderViewFragment.CardHeaderViewFragmentListener mCardHeaderViewListener = new CardHeaderViewFragment.CardHeaderViewFragmentListener() {
        @Override
        public void headerViewSelectTab(int tab) {
            switch (tab) {
                case CARD_ATTENTION_TAB:
                    lv_card_achieve.setVisibility(View.GONE);
                    lv_card_video.setVisibility(View.GONE);
                    lv_card_others.setVisibility(View.GONE);
                    mPageTab = CARD_ATTENTION_TAB;
                    ll_photo_tab.setVisibility(View.GONE);
                    lv_card_attention.setAdapter(relationFollowGuanAdaper);
  
                    lv_card_attention.removeFooterView(footerView);
                    lv_card_attention.addFooterView(footerView);
                    // With more data and offset still 0 the first page is requested; if rows are
                    // already loaded, only the footer state is reset. With no more data the footer
                    // shows either the empty message or the end state.
                    if (followHasMore) {
                        if (followStartIndex == 0) {
                            getFollowMore();
                        } else {
                            moreView.setViewState(0);
                        }
                    } else {
                        if (friendInfos.size() == 0) {
                            String nodatafollow;
                            if (isOwnCard) {
                                nodatafollow = "您还木有关注的人哟，快去看直播找到喜欢的TA~";
                            } else {
                                nodatafollow = "TA还木有关注的人哟，快去看直播找到喜欢的TA~";
                            }
                            moreView.setEmptyFootView(R.drawable.fish_nothing, nodatafollow, 50);
                        } else {
                            moreView.setViewState(2);
                        }
                    }
                    relationFollowGuanAdaper.notifyChanged(friendInfos);
                    lv_card_attention.setVisibility(View.VISIBLE);
                    break;
                // The album case hides every list, including the photo list; setSelectedTabInfo
                // then calls setPhotoTab, which shows and fills either the photo or the video
                // list.
                case CARD_ALBUM_TAB:
                    lv_card_attention.setVisibility(View.GONE);
                    lv_card_achieve.setVisibility(View.GONE);
                    lv_card_others.setVisibility(View.GONE);
                    mPageTab = CARD_ALBUM_TAB;
                    ll_photo_tab.setVisibility(View.VISIBLE);
  
                    lv_card_others.removeFooterView(footerView);
                    lv_card_others.addFooterView(footerView);
                    break;
                case CARD_ACHIEVEMENT_TAB:
                  
                    lv_card_attention.setVisibility(View.GONE);
                    lv_card_video.setVisibility(View.GONE);
                    lv_card_others.setVisibility(View.GONE);
                    ll_photo_tab.setVisibility(View.GONE);
                    mPageTab = CARD_ACHIEVEMENT_TAB;
                    lv_card_achieve.setAdapter(mUsercardAchivementAdapter);
                    // getPrivilege only proceeds while isloading is true, so the flag is set just
                    // before the call.
                    isloading = true;
                    getPrivilege(currentUserId);
                    setPseronMessageNum();
                    lv_card_achieve.setVisibility(View.VISIBLE);
                    break;
                case CARD_FOLLOW_TAB:
                    lv_card_achieve.setVisibility(View.GONE);
                    lv_card_attention.setVisibility(View.GONE);
                    lv_card_video.setVisibility(View.GONE);
                    mPageTab = CARD_FOLLOW_TAB;
                    ll_photo_tab.setVisibility(View.GONE);
                    // The fans tab reuses lv_card_others with the fans adapter, so the album and
                    // fans views never show at the same time.
                    lv_card_others.setAdapter(relationFollowAdaper);
  
                    relationFollowAdaper.notifyDataSetChanged();
                    lv_card_others.removeFooterView(footerView);
                    lv_card_others.addFooterView(footerView);
                    if (fansHasMore) {
                        if (fansStartIndex == 0) {
                            getFansMore();
                        } else {
                            moreView.setViewState(0);
                        }
                    } else {
                        if (fansInfos.size() == 0) {
                            String nodatafans;

                            if (isOwnCard) {
                                nodatafans = "您还木有粉丝哟，快去开直播涨粉吧~";
                            } else {
                                nodatafans = "TA还木有粉丝哟，快去开直播涨粉吧~";
                            }

                            moreView.setEmptyFootView(R.drawable.fish_nothing, nodatafans, 50);
                        } else {
                            moreView.setViewState(2);
                        }
                    }
                    relationFollowAdaper.notifyChanged(fansInfos);
                    lv_card_others.setVisibility(View.VISIBLE);
                    break;
            }
            setSelectedTabInfo();
        }

        @Override
        public void headerViewAvatarClick() {
            // One's own card gets the change-avatar dialog; other cards get the save-avatar
            // dialog.
            if (isOwnCard) {
                createDialog();
            } else {
                createDialogForAvatar();
            }
        }

        @Override
        public void headerViewFollowClick() {
            //头部关注
            if (pageInfo.getRelation() == 0 || pageInfo.getRelation() == 1) {
                follow(FOLLOW_REQUEST);
            } else {
                follow(UNFOLLOW_REQUEST);
            }
        }
    };


    @Override
    public void updateMsgNum() {
        String texts = NotificationNumber.getShareNotificationNum().getShowSlefMsgTotalNum();
        if (findViewById(R.id.tv_msg) != null) {
            if (isOwnCard) {
                if (texts != null) {
                    findViewById(R.id.tv_msg).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_msg).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.tv_msg).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mHeaderViewFragment != null) {
            // Stops the header's clothing light animation while the card is not in the foreground.
            mHeaderViewFragment.stopClothLightAnimation();
        }
    }

    @Override
    public void onStop() {
        // Stops wallpaper drawing while the card is hidden; onResume turns it back on.
        wallpaperView.isShowing = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The handler is cleared first so that handleMessage and beautify drop results arriving
        // after destruction. The receiver registered in onCreate is unregistered before the base
        // class finishes.
        mhandler = null;
        ShowSelfApp.cardActivities.remove(this);
        if (wallpaperView != null) {
            wallpaperView.finish();
            wallpaperView = null;
        }

        if (photoInfos != null) {
            photoInfos.clear();
        }

        if (videoInfos != null) {
            videoInfos.clear();
        }

        if (props != null) {
            props.clear();
            props = null;
        }
        if (receiver != null) {
            baseActivity.unregisterReceiver(receiver);
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            // Forwards grant results to the helper so the pending PermissionInterface callback
            // runs.
            permissionHelper.requestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

}
