/*
 * Runs a live audio room screen on top of a Cocos2d-x activity. `init` binds the views, the chat
 * connector, the PK web view and the gift data. Animation JSON is dropped, queued, or forwarded to
 * the native renderer on the GL thread. Activity results from the photo, notice and follow screens
 * are routed back into the room state. A one-second `Timer` runs only while the activity is in the
 * foreground; `goToForeground` and `goToBackground` start and stop it from the lifecycle
 * callbacks. `onDestroy` tears down timers, red-packet countdowns, receivers, helper managers and
 * the connector.
 */
package com.alsania.ui.show;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import com.elbedex.ui.R;
import com.alsania.domain.GetRedPacketEnterBean;
import com.alsania.domain.LoginResultInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.fragment.InputFragment;
import com.alsania.show.fragment.YJLiveShowView;
import com.alsania.show.utils.AnchorGameOfManager;
import com.alsania.show.utils.FlyingScreenEffectManager;
import com.alsania.show.utils.HalfScreenWebViewManager;
import com.alsania.show.utils.RoomH5DialogManager;
import com.alsania.show.utils.SwitchRoomManager;
import com.alsania.show.xmpp.Connector;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.share.utils.ShareUtils;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.DLog;
import com.alsania.utils.FileUtil;
import com.alsania.utils.Utils;
import com.alsania.view.FullScreenRelativeLayout;
import com.alsania.view.MyDialog;
import com.alsania.view.RedPacketCountdownView;
import com.alsania.view.YJStartLiveView;
import com.alsania.view.webview.SJWebView;

import gift.bean.SJChatGiftBean;
import gift.bean.SJChatGiftTplsBean;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AudioShowActivity extends Cocos2dxActivity {

    /**
     * Room state shared across the activity. While it is null, no network-loss dialog is shown and
     * no foreground timer starts; `getKick()` returning 1 also blocks the timer. Follow results
     * update its relation and notice results update its notice.
     */
    public BaseInfoInRoom baseInfo;
    /**
     * Compared against the id returned with request code 100, and given new greetings with request
     * code 500.
     */
    public AnchorBean currentAnchor;
    // 红包的可见性与待增加列表
   
    private ArrayList<GetRedPacketEnterBean> redPacketList_invisiable;
    private ArrayList<GetRedPacketEnterBean> redPacketList_visiable;
    private ArrayList<GetRedPacketEnterBean> redPacketList_add;

    /**
     * Holds animations that `startPlayAnim` could not play yet because `mGLSurfaceView` was null
     * or Cocos was not ready. It is synchronized, so concurrent additions cannot corrupt the list.
     */
    private List<JSONObject> anmiRes = Collections.synchronizedList(new ArrayList<JSONObject>());
    public YJStartLiveView yjStartLiveView;

    private FullScreenRelativeLayout mAudioShowRoot;

    private MyDialog mLiveStartDialog;

    private View liveStartView;

    private RelativeLayout rl_home_red_packet;
    /**
     * Real screen size in pixels, filled in `init`. On API 17 and above it includes system
     * decoration areas.
     */
    public int windowWeith, windowHeight;
    private Connector mConnector = null;
    private FrameLayout fl_anim_container, fl_stop_content2;
    public HashMap<String, ArrayList<SJChatGiftBean>> gift_list;
    public ArrayList<SJChatGiftTplsBean> giftTpList;
    private ShowPacketListener packetListener;
    /**
     * Countdown views for red packets; `cancleRedPacket` clears this list.
     */
    private List<RedPacketCountdownView> timeCountViewList = new ArrayList<>();
    /**
     * Countdowns cancelled one by one in `cancleRedPacket`.
     */
    private List<TimeCount> timeCountList = new ArrayList<>();
    private IntervalHandler intervalHandler;
    private HandlerThread handlerThread;
    /**
     * Message `what` that `onDestroy` removes from `mGuideHandler` before dropping it.
     */
    public int PIN_COUNTING = 1;
    /**
     * True from `onStop` until the next `onStart`.
     */
    private boolean actiStoped;

    private TextView tv_anchor_id;

    private File file_avatar;

    private AnchorGameOfManager gameOfManager;

    private MyDialog mChestBoxDialog ;
    private Timer notificationTimer;

    private FlyingScreenEffectManager mFlyingEffectManager;

    private RelativeLayout mFlyingScreenContainer;

    private SwitchRoomManager mSwitchRoomManager;

    private RoomH5DialogManager roomH5DialogManager;

    /**
     * Set by `setWebView` when the URL carries topLayerPoster=1, and passed on to
     * `mHalfScreenWebViewManager`.
     */
    public boolean mLowerLayerWebViewShown;

    private ImageView mStartCountImageView;

    private HalfScreenWebViewManager mHalfScreenWebViewManager;

    /**
     * When true, `startPlayAnim` discards animations outright instead of queuing them.
     */
    public boolean mClearScreen;

    /**
     * `playAnim` drops every animation while this is false, and `onPause` only posts GL cleanup
     * when it is true.
     */
    private boolean mSurfaceViewAdded = false;

    private ShowNetworkReceiver networkReceiver;

    public YJLiveShowView mShowMainView;

    public LoginResultInfo resultInfo;

    /**
     * Room id that incoming animation JSON must match in `playAnim`.
     */
    private int roomid;

    /**
     * PK对抗webview相关的视图
     */
    private RelativeLayout rl_show_pk_web_view, rl_show_pk_web_view_cover;
    private SJWebView wv_show_pk;
    private ImageView iv_show_pk_web_view_close;

    /**
     * Width basis used as the PK web view height and, divided by four, as the crop output size;
     * for example, 1080 gives a 270 by 270 crop.
     */
    private int sw;

    /**
     * Reacts to every broadcast it receives. A dialog is shown when the network is down or this
     * app is not the top activity, provided room info exists and `Utils.isFastClick` returns
     * false.
     */
    private class ShowNetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Utils.isNetworkConnected(context) || !Utils.isTopActivity(context)) {
                // 当前网络不可用提示框
                if (baseInfo != null && !Utils.isFastClick()) {
                    netDisconnectDialog(R.string.dialog_text_net_wrong);
                }
            }
        }
    }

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

        // Request 111 is handled whatever the result code. The crop temp file is compressed,
        // uploaded through task 1014, and the method returns without calling super.
        if (requestCode == 111) {

            file_avatar = FileUtil.compressFile(this, Utils.getExtraDir() + "/myPhoto/croptemp", -1);

            HashMap param = new HashMap();
            param.put("imagePath", file_avatar.getPath());
            addTask(new Task(1014, param), this);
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
        cancleRedPacket();
        if (null != mShowMainView) {
            mShowMainView.onDestroy();
        }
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



    /**
     * Room timer; at most one instance exists at a time, because each start first cancels the
     * previous one.
     */
    private Timer mTimer;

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
    public InputFragment inputFragment;
    private FragmentManager mFManager;
    private Timer loveTimer;

    /**
     * playTemplate taken from the last top-layer poster URL in `setWebView`.
     */
    private String mPosterPlayTemplate;

    /**
     * Playback controls bound in `init`, where the seek bar is enabled and the listeners are
     * attached.
     */
    private SeekBar mPlayerSeekbar;
    private TextView mPlayerPosition;
    private ImageView mPlayerStartBtn;
    private LinearLayout mPlayerPanel;
}
