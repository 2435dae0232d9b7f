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
package com.alsania.ui.show;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import chat.db.SJChatDao;
import com.media.beauty.BeautyManager;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.manager.PKDialogManager;
import com.alsania.resource.ResourceManager;
import com.alsania.show.adapter.HorizontalPagerAdapter;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.show.event.DownloadEvent;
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
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.share.utils.ShareUtils;
import com.alsania.ui.view.SearchSongView;
import com.alsania.utils.DLog;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.CustomViewPager;
import com.alsania.view.FullScreenRelativeLayout;
import com.alsania.view.ImmersiveStatusBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;
import org.json.JSONObject;

public class AudioShowActivity extends Cocos2dxActivity {

    /**
     * Cleared on every room switch. The synchronizedList wrapper makes single calls atomic, but
     * iterating over it still needs a lock on the list.
     */
    private List<JSONObject> anmiRes = Collections.synchronizedList(new ArrayList<>());

    /**
     * Holds the default display width in pixels, read once in onCreate.
     */
    private int sw;

    private ShowNetworkReceiver networkReceiver;
    /**
     * Created once in onCreate; onNewIntent removes it from the old connector before closing that
     * connection.
     */
    private ShowPacketListener packetListener;
    private SJChatDao sjChatDao;
    public InputFragment inputFragment;

    public String halfOrFull;
    public boolean landscapeEnabled;

    public String crossPlatform;
    private RelativeLayout mFlyingScreenContainer; // 飞屏布局
    private TextView tv_anchor_id; // 房间ID

    private String media_url;
    // 拉流
    private CustomViewPager mHorizontalViewPager;
    private YJLiveShowLeftView mShowLeftView;
    public YJLiveShowView mShowMainView;
    private SwitchRoomManager mSwitchRoomManager;

    // 推流
    private JinshanPushFragment mJinshanPushFragment;

    public int shared_type;
    private ShowHandler mShowHandler;
    private HalfScreenWebViewManager mHalfScreenWebViewManager;
    private SearchSongView view_search_song;

    /**
     * True in push (broadcast) mode. It is read only from the launch intent, and onNewIntent
     * returns early when it is set, so a push session never switches rooms.
     */
    public boolean pushOrPull;
    public int loveType;

    public LoginResultInfo resultInfo;

    private RelativeLayout rl_home_red_packet;
    private RoomPlayerView mRoomPlayerView;
    private RelativeLayout.LayoutParams mRedPacketLandscapeParams;
    private RelativeLayout.LayoutParams mRedPacketProtraitParams;

    public int windowHeight;

    private RoomH5DialogManager roomH5DialogManager;
    private String quality;
    private boolean isPullDisplayH5 = false;

    private InputMethodManager mIMManager; // 软键盘

    public boolean mClearScreen;

    private AnchorGameOfManager gameOfManager;

    private RelativeLayout rl_music_mode_Parent; // 音乐模式parent
    private RelativeLayout rl_music_mode; // 音乐模式布局
    private boolean isStopVap = false; // 是否停止播放动画

    private FragmentManager mFManager;

    private FlyingScreenEffectManager mFlyingEffectManager;

    private ChatMenuViewDialog mSJChatMenuViewDialog;

    private Connector mConnector = null;

    /**
     * Loaded from the saved flying-screen flag in onCreate.
     */
    public int isShowFly = 1;

    /**
     * Enabled box resources whose ids appear in boxIdList, sorted by seq in getBoxData.
     */
    public List<BoxItemBean> boxList = new ArrayList<>();
    /**
     * Ids parsed from the "playBoxCodes" and "treasureBoxes" intent extras; rebuilt from scratch
     * on each intent.
     */
    private ArrayList<Integer> boxIdList = new ArrayList<>();

    private String anchorRemarkName = "";
    private int anchorGender = 0;
    private FrameLayout fl_stop_content2;
    private FrameLayout fl_anim_container; // 动画容器
    public BaseInfoInRoom baseInfo;

    public PKDialogManager pkDialogManager;
    private FrameLayout jinshan_container;
    private String bigAvatar;
    private String l_avatar;

    public RoomInfo mRoomInfo;
    private int roomid;
    private int replay_id;
    private String shall_serv_ip;
    /**
     * Defaults to 5222 when the intent carries no "shall_serv_port".
     */
    private int shall_serv_port;

    private int consumptionCoinAmount = 0;

    private FullScreenRelativeLayout mAudioShowRoot;
    private String protocol;

    private BeautyManager mBeautyManager;

    private ARFaceUnityManager mARFaceUnityManager;
    private boolean mSurfaceViewAdded = false;
    /**
     * While true, the delayed Cocos setup in onCreate skips attaching the GL surface.
     */
    private boolean mShouldExitActivity = false;

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive; messages that arrive after the activity is collected are dropped.
     */
    static class ShowHandler extends Handler {
        WeakReference<AudioShowActivity> mActivityReference;

        ShowHandler(AudioShowActivity activity) {
            mActivityReference = new WeakReference<AudioShowActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final AudioShowActivity activity = mActivityReference.get();
            if (activity == null) {
                return;
            }
            // Only 1001 (count animation) and 1007 (hide system UI) are handled; other codes are
            // ignored.
            switch (msg.what) {
                case 1001:
                    activity.playCountAnimation();
                    break;
                case 1007:
                    activity.hideSystemUI();
                    break;
            }
        }
    }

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


    /**
     * Hands each packet to the UI thread with runOnUiThread, so PacketRunnable can safely touch
     * views and activity state.
     */
    private class ShowPacketListener implements PacketListener {

        @Override
        public void processPacket(final Packet packet) {
            runOnUiThread(new PacketRunnable(packet));
        }
    }

    private class ShowNetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only when the network is down or this activity is not on top, and only while
            // room info is loaded. The isFastClick check throttles repeated broadcasts so the
            // dialog is not stacked.
            if (!(Utils.isNetworkConnected(context) && Utils.isTopActivity(context)) && baseInfo != null) {
                if (!Utils.isFastClick()) {
                    netDisconnectDialog(R.string.dialog_text_net_wrong);
                }
            }
        }
    }

}
