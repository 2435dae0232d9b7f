/*
 * Runs the anchor's camera preview and live push: it sizes the local and peer views, draws
 * watermark overlays, fetches a push address from the server and then starts either a plain
 * publish or a two-party RTC session. Commands arrive as EventBus events handled on the main
 * thread, and CameraLivingView callbacks are relayed through mHandler. Failed starts re-fetch the
 * address up to ten times, then show a dialog that stops and closes the host activity. A
 * single-thread executor waits for onResume before acting on a fetched address, and a separate
 * thread samples face points and reports speaking activity.
 */
package com.alsania.show.fragment;

import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.domain.MediaEvent;
import com.media.beauty.entity.Effect;
import com.media.bytedeffect.other.model.ComposerNode;
import com.media.laifeng.PublishParams;
import com.media.laifeng.ui.CameraLivingView;
import com.media.laifeng.utils.SopCastLog;
import com.media.laifeng.video.filter.DynamicChangeTxt;
import com.media.laifeng.video.filter.ImageInfo;
import com.media.laifeng.video.filter.StaticImgTxt;
import com.media.zego.publish.PublishStreamInfo;
import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.fragment.BaseFragment;
import com.alsania.manager.AlertDialogManager;
import com.alsania.show.event.JinShanPushEvent;
import com.alsania.show.event.MessageEvent;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.CustomNoticeDialog;
import com.alsania.utils.DLog;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.MD5;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.collections.CollectionsKt;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host must be an AudioShowActivity, since initView casts it. The room id, the start and stop
 * notifications and the XMPP reporting all go through that activity.
 */
public class JinshanPushFragment extends BaseFragment {
    private static final String TAG = "CameraActivity";
    private Context mContext;
    private CameraLivingView mLFLiveView;
    //出错重试次数
    private int mRetryCount = 0;
    /**
     * Handler message codes. MESSAGE_RETRY runs retry(), MESSAGE_MUSIC_END is accepted and
     * ignored, and any code with no case shows msg.obj as a toast.
     */
    private static final int MESSAGE_RETRY = 9999;
    private static final int MESSAGE_MUSIC_POSITION = 9998;
    private static final int MESSAGE_MUSIC_END = 9997;
    /**
     * Server kinds, picked by substring match on the fetched push address and passed into the date
     * watermark. mCDNType stays SERVER_Unknown until an address matches, and an address that
     * matches none leaves the previous value in place.
     */
    private static final int SERVER_JinShan = 1;
    private static final int SERVER_Ali = 2;
    private static final int SERVER_Zhongmeiyun = 3;
    private static final int SERVER_Unknown = -1;
    private int mCDNType = SERVER_Unknown;
    public static final int ERROR_CODE_URL_INVALID = -103;
    /**
     * Last code passed to startError. While it is 0, pushError shows the generic resource text
     * instead of a message that includes the code.
     */
    private int errorCode = 0;

    /**
     * Set by handleGetMediaUrlResponse and reused by startRTC and startGameRTC, which fetch a new
     * address instead of starting while it is empty.
     */
    private String media_url;//推流地址
    private String moyoteeUploadUrl;
    /**
     * volatile because the background task in handleGetMediaUrlResponse polls it from the executor
     * thread while onResume sets it on the main thread.
     */
    private volatile boolean mAcitivityResumed = false;//主线程onResume或onPause
    /**
     * Set by the live view's start callbacks. A START_STREAM event with args[0] true only re-sends
     * the success message when this is already true, instead of fetching again.
     */
    private boolean isPublishSuccess = false;//推流成功
    private boolean isRTMPStarted = false;//连麦推流成功
    /**
     * True between startRTC and stopRTC; while set, changeHalfOrFull leaves the preview layout
     * alone.
     */
    private boolean isPking;//实际上是否是在pk
    /**
     * Guards startRTC and stopRTC so that each runs its body once per session; a repeated start is
     * ignored until a stop clears it.
     */
    private boolean isRTCOnGoing = false;
    /**
     * Holds the quality from the arguments; its output width and height size the mix rectangles in
     * initPublishStreamInfoList.
     */
    private PublishParams publishParams;
    private PropertyValuesHolder mScaleX;
    private PropertyValuesHolder mScaleY;
    private DynamicChangeTxt magicProp;
    private boolean isJinShanDress = true;

    /**
     * 是否是半身
     */
    private String halfOrFull;
    /**
     * TextureView that is handed to the live view together with publishParams; it sits on the
     * right half of the screen.
     */
    private TextureView remoteUserView;
    /**
     * Kept so pushError can tell whether its dialog is already showing and never stacks a second
     * one.
     */
    private CustomNoticeDialog dialog;
    /**
     * Stores the arguments under the keys that onCreate reads back. halfOrFull is later compared
     * with "half_screen" and "full_screen", so it should not be null.
     */
    public static JinshanPushFragment getInstance(String resolution, String halfOrFull, boolean landscapeEnabled) {
        JinshanPushFragment fragment = new JinshanPushFragment();
        Bundle bundle = new Bundle();
        bundle.putString("quality", resolution);
        bundle.putString("halfOrFull", halfOrFull);
        bundle.putBoolean("landscapeEnabled", landscapeEnabled);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the arguments before super.onCreate, so the fragment must be created through
     * getInstance or getArguments returns null. The EventBus registration made here is undone in
     * onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The application context is used for inflating the layout and opening assets, so neither
        // holds on to the activity.
        mContext = getActivity().getApplicationContext();
        Bundle bundle = getArguments();
        halfOrFull = bundle.getString("halfOrFull");
        landscapeEnabled = bundle.getBoolean("landscapeEnabled");
        publishParams = new PublishParams();
        publishParams.setQuality(bundle.getString("quality"));
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setView() {
        return View.inflate(mContext, R.layout.camera_activity, null);
    }

    @Override
    protected void initView() {
        // initLiveView must run before initListener, because the listener installs its callbacks
        // on the mLFLiveView that initLiveView looks up.
        mActivity = (AudioShowActivity) getBaseActivity();
        initLiveView();// 初始化LiveView
        initListener();
    }

    /**
     * Places the peer view on the right half of the window below the PK top margin. For example, a
     * window width of 1080 gives width 540 and leftMargin 540. The height is the 4:3 video height
     * in landscape mode, otherwise half the new video height.
     */
    private void initLiveView() {
        FrameLayout.LayoutParams layoutParams;

        SopCastLog.isOpen(true);//设置是否打印log开关
        mLFLiveView = (CameraLivingView) findViewById(R.id.liveView);
        remoteUserView = (TextureView) findViewById(R.id.remoteUserView);
        layoutParams = (FrameLayout.LayoutParams) remoteUserView.getLayoutParams();
        if(landscapeEnabled){
            layoutParams.topMargin = Utils.getNewPKAreaTopMargin();
            layoutParams.width = Utils.getWindowWidth() / 2;
            layoutParams.height =Utils.getVideoHeight43();
            layoutParams.leftMargin = Utils.getWindowWidth() / 2;
            remoteUserView.setLayoutParams(layoutParams);
        }else {
            layoutParams.topMargin = Utils.getNewPKAreaTopMargin();
            layoutParams.width = Utils.getWindowWidth() / 2;
            layoutParams.height = Utils.getNewVideoHeight() / 2;
            layoutParams.leftMargin = Utils.getWindowWidth() / 2;
            remoteUserView.setLayoutParams(layoutParams);
        }

        // isPking is still false here, so the initial layout is always applied. A null halfOrFull
        // would throw at its equals call.
        changeHalfOrFull(halfOrFull);
        // The publish settings and the peer view are handed over before the camera configuration
        // is initialised.
        mLFLiveView.setPublishConfig(publishParams,remoteUserView);
        mLFLiveView.initCameraConfiguration();

        // A 10 dp corner radius. It takes effect only together with setClipToOutline on the next
        // line.
        mLFLiveView.setOutlineProvider(new TextureVideoViewOutlineProvider(DensityUtil.dip2px(10)));
        // 把TextureView裁剪成圆角
        mLFLiveView.setClipToOutline(true);
        // Drawn first while mCDNType is still unknown; it is drawn again once a push address has
        // been fetched and classified.
        showWaterMark();
    }


    /**
     * Held in a field so onDestroy can unregister the same instance with LISTEN_NONE.
     */
    private MyPhoneStateListener phoneStateListener;

    /**
     * Pauses the live view when the phone rings and resumes it when the line is idle. Other
     * states, such as off-hook, fall to the default and leave the current state unchanged.
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (mLFLiveView != null) {
                        mLFLiveView.resumeModule();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (mLFLiveView != null) {
                        mLFLiveView.pauseModule();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /*推流状态*/
    private static final int STREAMER_OPEN_STREAM_SUCCESS = 1;
    /**
     * Codes for the live view callbacks and the countdown. Each sender also sets msg.obj, because
     * handleMessage drops messages whose obj is null.
     */
    private static final int STREAMER_CAMERA_INIT_DONE = 2;
    private static final int MESSAGE_START_COUNT = 1001;
    private int[] imageList = {R.drawable.start_count_3, R.drawable.start_count_2, R.drawable.start_count_1};
    /**
     * One worker thread, so the tasks from successive address fetches run one after another. It is
     * shut down in onDestroy, and handleGetMediaUrlResponse checks isShutdown before submitting.
     */
    ExecutorService executorService = Executors.newSingleThreadExecutor();


    /**
     * Created on the main thread's looper, so the cases below, which touch mActivity, run on the
     * main thread whatever thread posted the message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // A null obj makes the whole message be ignored, including its what code.
            if (msg == null || msg.obj == null)
                return;
            String result = msg.obj.toString();


            switch (msg.what) {
                case STREAMER_CAMERA_INIT_DONE:
                    // Marks the host as initialised and resets the retry budget once the camera
                    // opens.
                    mActivity.mInit = true;
                    mRetryCount = 0;
                    break;
                case MESSAGE_START_COUNT:
                    playCountAnimation();
                    break;
                case STREAMER_OPEN_STREAM_SUCCESS:
                    // connect success
                    mRetryCount = 0;
                    mActivity.sendStartOf();
                    break;
                case MESSAGE_RETRY:
                    retry();
                    break;
                case MESSAGE_MUSIC_END:
                    break;
                default:
                    // Any code without its own case shows its obj text as a toast.
                    Utils.showToast(result);
                    break;
            }
        }
    };


    /**
     * Blocks a second pk/status request while one is in flight; the request callback clears it
     * before handling the response.
     */
    private boolean mLoading = false;
    /**
     * When true, the next fetched address only replaces the address of the running stream through
     * changeStreamUrl, and no RTC or fresh publish is started.
     */
    private boolean isChangeStream = false;

    /**
     * Example: with mRetryCount at 0 through 9, the failure increments it and fetches again, which
     * allows ten re-fetches. At 10 the next failure opens the error dialog. The count goes back to
     * 0 on camera init or on a successful start.
     */
    protected void retry() {
        if (mRetryCount < 10) {
            mRetryCount++;
            getMediaUrl();
        } else {
            pushError();
        }
    }

    private void initListener() {
        phoneStateListener = new MyPhoneStateListener();
        TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // Starts watching the call state; onDestroy stops the same listener with LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Each callback returns early once the activity is no longer usable and passes its event
        // to the main thread through mHandler.
        mLFLiveView.setLivingStartListener(new CameraLivingView.CameraLivingCallback() {
            @Override
            public void onOpenCameraSuccess() {
                if(!Utils.isActivityUseable(mActivity)){
                    return;
                }
                Message msg = Message.obtain();
                msg.what = STREAMER_CAMERA_INIT_DONE;
                msg.obj = "KSYVIDEO_INIT_DONE";
                mHandler.sendMessage(msg);
            }

            @Override
            public void startError(int error) {
                if(!Utils.isActivityUseable(mActivity)){
                    return;
                }
                // The code is kept for the dialog text. Clearing isPublishSuccess makes the next
                // START_STREAM with args[0] true fetch an address again.
                errorCode = error;
                isPublishSuccess = false;
                if(mHandler!=null){
                    Message msg = Message.obtain();
                    msg.what = MESSAGE_RETRY;
                    msg.obj = "";
                    mHandler.sendMessage(msg);
                }else{
                    pushError();
                }
            }

            @Override
            public void startSuccess() {
                if(!Utils.isActivityUseable(mActivity)){
                    return;
                }
                isPublishSuccess = true;
                Message msg = Message.obtain();
                msg.what = STREAMER_OPEN_STREAM_SUCCESS;
                msg.obj = "start stream succ";
                mHandler.sendMessage(msg);
                // Only the first success callback starts a sampling thread; it stops when
                // onDestroy clears isStartMouthDected.
                startMouthDetect();
            }

        });
    }
    /**
     * Shows a single non-cancelable dialog, and only while the activity is not finishing.
     * Confirming it tells the host to stop, then finishes the host.
     */
    private void pushError() {
        if (mActivity != null && !mActivity.isFinishing()) {
            // Opens a new dialog only when there is none or the current one is not showing.
            if(dialog==null||dialog.getmDialog()==null||(dialog!=null&&dialog.getmDialog()!=null&&!dialog.getmDialog().isShowing())) {
                String tex = errorCode == 0?mActivity.getResources().getString(R.string.push_exception_tex):"直播异常，请检查网络环境 错误码:" + errorCode;
                dialog = Utils.showDialogWithTwoButton(mActivity, null, tex, null, 0,
                        getString(R.string.positive),
                        mActivity.getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
                            @Override
                            public void userAction(boolean trueleftfalseright) {
                                // The stop notice is sent before finish, while the activity is
                                // still alive.
                                mActivity.sendStopOf();
                                mActivity.finish();
                            }
                        }, false);
            }
        }
    }


    // 初始化推流模块和混流模块，设置推流合图位置和媒体处理模块
    private ArrayList<PublishStreamInfo> publishStreamInfo;

    /**
     * Chooses the 4:3 layouts for the peer view, for the PK preview and for the mix rectangles.
     */
    private boolean landscapeEnabled = false;

    /**
     * Builds two side-by-side rectangles, each half the output width and half its height, pushed
     * down by a fixed fraction of the height. Example: an output of 720x1280 gives top
     * (int)(1280*0.092708334f)=118 and bottom 118+640=758, with A spanning x 0..360 and B spanning
     * x 360..720.
     */
    private void initPublishStreamInfoList() {
        publishStreamInfo = new ArrayList<>();

        PublishStreamInfo publishStreamInfoA = new PublishStreamInfo();
        publishStreamInfoA.publishWidth = publishParams.getOutputWidth();
        publishStreamInfoA.publishHeight = publishParams.getOutputHeight();
        publishStreamInfoA.left = 0;
        publishStreamInfoA.top = (int) (publishParams.getOutputHeight() * 0.092708334f);
        publishStreamInfoA.right = publishParams.getOutputWidth() / 2;
        publishStreamInfoA.bottom = publishStreamInfoA.top + publishParams.getOutputHeight() / 2;

        PublishStreamInfo publishStreamInfoB = new PublishStreamInfo();
        publishStreamInfoB.publishWidth = publishParams.getOutputWidth();
        publishStreamInfoB.publishHeight = publishParams.getOutputHeight();
        publishStreamInfoB.left =  publishParams.getOutputWidth() / 2;
        publishStreamInfoB.top = (int) (publishParams.getOutputHeight() * 0.092708334f);
        publishStreamInfoB.right = publishParams.getOutputWidth();
        publishStreamInfoB.bottom = publishStreamInfoB.top + publishParams.getOutputHeight() / 2;

        publishStreamInfo.add(publishStreamInfoA);
        publishStreamInfo.add(publishStreamInfoB);
    }
    /**
     * Uses a fixed 720-wide frame, independent of publishParams. Its height is
     * (int)(720*0.75)=540, so A covers 0..360 and B covers 360..720, both at full height 0..540.
     */
    private void initPublishStreamInfoList43() {
        publishStreamInfo = new ArrayList<>();
        float ratio43 = 3/4f;
        PublishStreamInfo publishStreamInfoA = new PublishStreamInfo();
        publishStreamInfoA.publishWidth = 720;
        publishStreamInfoA.publishHeight = (int) (720*ratio43);
        publishStreamInfoA.left = 0;
        publishStreamInfoA.top = 0;
        publishStreamInfoA.right = 360;
        publishStreamInfoA.bottom = (int) (720*ratio43);

        PublishStreamInfo publishStreamInfoB = new PublishStreamInfo();
        publishStreamInfoB.publishWidth = 720;
        publishStreamInfoB.publishHeight = (int) (720*ratio43);
        publishStreamInfoB.left = 360;
        publishStreamInfoB.top = 0;
        publishStreamInfoB.right = 720;
        publishStreamInfoB.bottom = (int) (720*ratio43);

        publishStreamInfo.add(publishStreamInfoA);
        publishStreamInfo.add(publishStreamInfoB);
    }
    @Override
    public void onResume() {
        super.onResume();
        // No null check here, unlike onPause; this relies on initView having set mLFLiveView.
        mLFLiveView.onResume();
        // Lets a fetch task waiting in the executor go on to start the stream.
        mAcitivityResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLFLiveView != null) {
            mLFLiveView.onPause();
        }
    }

    /**
     * Releases everything set up earlier: the sampling flag, the live view, the executor, the call
     * listener, the handler and the EventBus registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //停止mouth detect
        isStartMouthDected = false;
  
        mLFLiveView.onDestroy();
        // shutdownNow interrupts a waiting fetch task's Thread.sleep, and the task's catch block
        // turns that interrupt into a break.
        executorService.shutdownNow();
        TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        phoneStateListener = null;

        if (mHandler != null) {
            // Drops queued messages. The null field then sends later startError callbacks to
            // pushError and stops handleGetMediaUrlResponse from submitting work.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        EventBus.getDefault().unregister(this);
    }

    private int count;
    /**
     * The type last passed to startRTC; fetched addresses post 8 for PK and 36 for link-mic.
     */
    private int pkSubType;
    public void playCountAnimation() {
    }


    /**
     * Argument layout depends on the type. For START_STREAM, args[0] false means switch the
     * address, using args[1] if given or fetching one otherwise. args[0] true means a first start,
     * which re-sends success if already publishing and otherwise fetches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(JinShanPushEvent event) {
        JinShanPushEvent.Data data = event.getData();
        switch (event.getType()) {
            case START_STREAM:
                if(!(boolean )event.getArgs()[0]){
                    if(event.getArgs()[1]!=null){
                        startStream((String)event.getArgs()[1]);
                    }else {
                        // Set before fetching, so the background task only swaps the running
                        // stream's address.
                        isChangeStream = true;
                        getMediaUrl();
                    }
                }else {
                    isChangeStream = false;
                    if (isPublishSuccess) {
                        Message msg = Message.obtain();
                        msg.what = STREAMER_OPEN_STREAM_SUCCESS;
                        msg.obj = "start stream succ";
                        mHandler.sendMessage(msg);
                    } else {
                        playCountAnimation();
                        getMediaUrl();
                    }
                }

                break;
            case START_RTC:
                // The args are read in order as channelName, peerId and type, so the poster must
                // use that order and those types.
                startRTC((String) event.getArgs()[0], (String) event.getArgs()[1], (int )event.getArgs()[2]);
                break;
            case START_GAME_RTC:
                // Arguments are spliced in unquoted. For example, 123 and 60 give
                // {"channel":123,"duration":60,"isChangeGameType":false}, so they must be numbers
                // or already-quoted text.
                String gameConfig2 = "{\"channel\":" + event.getArgs()[0] + "," + "\"duration\":" + event.getArgs()[1] + ",\"isChangeGameType\":false}";
                mActivity.startPublishGame(gameConfig2);
                break;
            case SET_MUTE_AUDIO:
                // The live view receives the inverse of data.isMuteAudio().
                mLFLiveView.mute(!data.isMuteAudio());
                break;
            case SWITCH_CAMERA:
                mLFLiveView.switchCamera();
                break;
            case TOGGLE_TORCH:
                mLFLiveView.switchTorch();
                break;
            case USE_FACE_UNITY_PROP:
                Effect effect = (Effect) event.getArgs()[0];

                mLFLiveView.useFaceunityProp(effect);

                // A null effect or one of type 0 clears the saved prop; any other effect is saved.
                if (effect != null&&effect.getType()!=0) {
                    SharePrenceUtil.savePropUrl(effect);
                } else {
                    SharePrenceUtil.savePropUrl(null);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaEvent(MediaEvent mediaEvent) {
        switch (mediaEvent.getType()) {
            case IF_H5_DIALOG_RESUME:
                mLFLiveView.onResume();
                break;
            case BEAUTY_CHANGE:
                mLFLiveView.updateBeautyParam((ComposerNode) mediaEvent.getArgs()[0]);
                break;
            case BEAUTY_RESET:
                mLFLiveView.reSetParams();
                break;
            case BEAUTY_FILTER_NAME:
                mLFLiveView.setFilterName((String) mediaEvent.getArgs()[0]);
                mLFLiveView.changeFilterProgress((float) mediaEvent.getArgs()[1]);
                break;
            case BEAUTY_FILTER_VALUE:
                mLFLiveView.changeFilterProgress((float) mediaEvent.getArgs()[0]);
                break;
            // args[0] is the link type and args[1] a restore flag. True restores the full-size
            // preview. False with type 1 moves the preview to the left half and removes the
            // rounded corners; other types with false leave the layout unchanged.
            case CHANGE_LAYOUT_TO_PK_MODE:
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLFLiveView.getLayoutParams();
                int linkMicType = ((int) mediaEvent.getArgs()[0]);
                if ((boolean) mediaEvent.getArgs()[1]) {
                    layoutParams.topMargin = 0;
                    layoutParams.width = Utils.getNewVideoWidth();
                    layoutParams.height = Utils.getNewVideoHeight();
                    layoutParams.gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY;
                    mLFLiveView.setLayoutParams(layoutParams);
                } else {
                    if (linkMicType == 1) {
                        if(landscapeEnabled){
                            layoutParams.topMargin = Utils.getNewPKAreaTopMargin();
                            layoutParams.width = Utils.getWindowWidth() / 2;
                            layoutParams.height = Utils.getVideoHeight43();
                            layoutParams.gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY;
                            // Tells the host which PK height is in use, true for 4:3.
                            mActivity.updateNormalPkHeight(true);
                        }else {
                            layoutParams.topMargin = Utils.getNewPKAreaTopMargin();
                            layoutParams.width = Utils.getWindowWidth() / 2;
                            layoutParams.height = Utils.getNewVideoHeight() / 2;
                            layoutParams.gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY;
                            mActivity.updateNormalPkHeight(false);
                        }

                        mLFLiveView.setLayoutParams(layoutParams);
                        mLFLiveView.setOutlineProvider(new TextureVideoViewOutlineProvider(DensityUtil.dip2px(0)));
                    }

                }
                break;
            case CHANGE_LAYOUT_TO_FULL_SCREEN:
                FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) mLFLiveView.getLayoutParams();
                layoutParams3.topMargin = 0;
                layoutParams3.width = Utils.getNewVideoWidth();
                layoutParams3.height = Utils.getNewVideoHeight();
                layoutParams3.gravity = Gravity.CENTER_HORIZONTAL;
                mActivity.updateNormalPkHeight(false);
                mLFLiveView.setLayoutParams(layoutParams3);
                // Restores the 10 dp corners that the PK layout set to 0.
                mLFLiveView.setOutlineProvider(new TextureVideoViewOutlineProvider(DensityUtil.dip2px(10)));
                // The watermark redraw is deferred to a later main-loop turn with post instead of
                // running inline.
                mLFLiveView.post(() -> showWaterMark());
                break;
            case SHOW_RESET_DIALOG:
                // Only a positive answer posts RESET_BEAUTY; a negative one does nothing.
                AlertDialogManager.showResetBeautyDialog(getContext(), result -> {
                    if (result) {
                        EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.RESET_BEAUTY));
                    }
                });
                break;
            case BEAUTY_DIALOG_DISMISS:
                mActivity.showLiveBottom();
                // The bottom bar is shown in all cases. When offline, the method returns before
                // the upload and without posting the dismiss message.
                if (!Utils.isNetworkConnected(ShowSelfApp.getContext())) {
                    return;
                }
                String uri = String.format("v2/yrooms/%s/anchorBeautyParam", mActivity.getRoomId());
                String url = EnBaseHttpRequest.getUrlWithPath(uri, 1);
                EnBaseHttpParams params = new EnBaseHttpParams();
                // args[0] must be a Map; each of its entries becomes a JSON body field of the
                // upload, and the reply is not handled.
                Map<String, Object> map = (Map<String, Object>) mediaEvent.getArgs()[0];
                Set<String> key = map.keySet();
                for (String string : key) {
                    params.addJsonBodyParams(string, map.get(string));
                }
                EnBaseHttpParser parser = new EnBaseHttpParser(1);
                EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, ShowSelfApp.getContext());
                request.startRequest(null);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.AUDIO_SHOW_ITEM_BEAUTY_DIALOG_DISMISS));
                break;
        }
    }

    public void handleShowFocusViewEvent(MotionEvent event) {
        // Passes the touch straight to the live view to show its focus indicator.
        mLFLiveView.handleShowFocusViewEvent(event);
    }

    /**
     * 设置预览大小
     */
    public void resetPreview(int width, int height) {
        // Clearing gravity leaves the position to the existing margins.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLFLiveView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY;
        mLFLiveView.setLayoutParams(layoutParams);

    }
    /**
     * Does nothing before the view exists or during PK. "half_screen" and "full_screen" give the
     * same full video size. Any other value gives full window width at the 4:3 height below the PK
     * top margin.
     */
    public void changeHalfOrFull(String halfOrFull){
        if(mLFLiveView==null){
            return;
        }
        if(isPking){
            return;
        }
        if (halfOrFull.equals("half_screen")){
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mLFLiveView.getLayoutParams();
            layoutParams1.width = Utils.getNewVideoWidth();
            layoutParams1.height = Utils.getNewVideoHeight();
            layoutParams1.topMargin = 0;
            layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
            mLFLiveView.setLayoutParams(layoutParams1);
        }else if(halfOrFull.equals("full_screen")){
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mLFLiveView.getLayoutParams();
            layoutParams1.width = Utils.getNewVideoWidth();
            layoutParams1.height = Utils.getNewVideoHeight();
            layoutParams1.topMargin = 0;
            layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
            mLFLiveView.setLayoutParams(layoutParams1);
        }else {
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mLFLiveView.getLayoutParams();
            layoutParams1.width = Utils.getWindowWidth();
            layoutParams1.height = Utils.getVideoHeight43();
            layoutParams1.topMargin = Utils.getNewPKAreaTopMargin();
            mLFLiveView.setLayoutParams(layoutParams1);
        }
    }

    private AudioShowActivity mActivity;


    /**
     * Draws two overlays of the same 60x55 dp size: a logo from the assets and a date bitmap built
     * from the room id and mCDNType. Any exception is caught and logged, so a watermark failure
     * never interrupts the caller.
     */
    private void showWaterMark() {
        try {
            AssetManager mAssetManager = mContext.getAssets();
            InputStream inputStream = null;
            try {
                inputStream = mAssetManager.open("water_elbedex.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            int Width = DensityUtil.dip2px(60);
            int Height = DensityUtil.dip2px(55);
            ImageInfo info = new ImageInfo(bitmap, Width, Height);//处理水印也就是图片。
            info.setMarginTRPx(0,20);
            StaticImgTxt txt = new StaticImgTxt();//处理水印
            txt.setTxtName("waterMarkImg");
            txt.setImageInfo(info);
            mLFLiveView.resetImageTxt(txt);
            //时间
            Bitmap dateBitMap = Utils.getDateBitMap(mActivity.getRoomId(),mCDNType,Width,Height);
            ImageInfo info1 = new ImageInfo(dateBitMap, Width, Height);//处理水印也就是图片。
            //设置时间和logo的位置
            info1.setMarginTRPx(15,20);
            StaticImgTxt txt1 = new StaticImgTxt();//时间水印
            txt1.setTxtName("waterTime");
            txt1.setImageInfo(info1);
            mLFLiveView.resetImageTxt(txt1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends only the last path segment of propUrl; for example, "a/b/c.bundle" sends "c.bundle".
     * The duration is divided as an int, so 2500 becomes 2. Nothing is sent when offline or when
     * propUrl is empty.
     */
    public void uploadFaceunityPropInfo(int roomId, String propUrl, int duration){
        String uri = String.format("v2/yrooms/%s/arAnimation", roomId);
        if (Utils.isNetworkConnected(ShowSelfApp.getContext())) {
            String url = EnBaseHttpRequest.getUrlWithPath(uri, 1);
            if (!TextUtils.isEmpty(propUrl)) {
                String[] split = propUrl.split("/");
                EnBaseHttpParams params = new EnBaseHttpParams();
                params.addJsonBodyParams("bundle", split[split.length - 1]);
                params.addJsonBodyParams("duration", duration / 1000);
                EnBaseHttpParser parser = new EnBaseHttpParser(1);
                EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, mActivity);
                request.startRequest(new HttpCallback() {
                    @Override
                    public void onRequestFinish(EnBaseHttpRequest httpRequest, Object returnValue) {

                    }
                });
            }
        }

    }

    /**
     * Rounds the view's outline to mRadius; a radius of 0 gives square corners.
     */
    public static class TextureVideoViewOutlineProvider extends ViewOutlineProvider {

        float mRadius;

        public TextureVideoViewOutlineProvider(float radius) {
            mRadius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            // 裁剪出来的轮廓大小
            view.getGlobalVisibleRect(rect);
            // 上下左右四处margin
            int leftMargin = 0;
            int topMargin = 0;
            // The visible rectangle is moved to the origin. Example: a global rect of
            // (100,200,640,1160) gives an outline of (0,0,540,960), so a view that is partly off
            // screen is clipped to its visible size.
            Rect selfRect = new Rect(leftMargin, topMargin, rect.right - rect
                    .left - leftMargin, rect.bottom - rect.top - topMargin);
            outline.setRoundRect(selfRect, mRadius);
        }
    }

    @Override
    public void updateMsgNum(){

    }

    /**
     * Polled by every sampling thread; onDestroy clears it to end them.
     */
    private volatile boolean isStartMouthDected;
    /**
     * An empty address falls back to fetching one from the server.
     */
    public void startStream(String url){
        if(!TextUtils.isEmpty(url)){
            startPublishStream(url);
        }else {
            getMediaUrl();
        }
    }
    private void startPublishStream(String url){
        mLFLiveView.startPublishSelf(mActivity.getRoomId()+"",url);
    }
    /**
     * GETs pk/status with terminal 2. Calls made while a request is pending are dropped, so only
     * one response is handled at a time.
     */
    private void getMediaUrl() {
        if (!mLoading) {
            mLoading = true;
            EnBaseHttpParams params = new EnBaseHttpParams();
            params.addJsonBodyParams("terminal", 2);
            EnBaseHttpParser parser = new EnBaseHttpParser(1);
            String urlWithPath = EnBaseHttpRequest.getUrlWithPath(String.format("v2/yrooms/%s/pk/status", mActivity.getRoomId()), 1);
            EnBaseHttpRequest requester = new EnBaseHttpRequest(urlWithPath, params, parser, mContext);
            requester.startGetRequest(new HttpCallback() {
                @Override
                public void onRequestFinish(EnBaseHttpRequest httpRequest, final Object returnValue) {
                    mLoading = false;
                    handleGetMediaUrlResponse(returnValue);

                }
            });
        }

    }

    /**
     * Responses that are not JSON are ignored without a retry. A nonzero statuscode, missing data
     * or an empty pushMediaUrl each lead to retry().
     */
    protected void handleGetMediaUrlResponse(final Object msg) {
        if (msg instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) msg;
            int stateCode = jsonObject.optInt("statuscode");
            if (stateCode == 0) {
                JSONObject object = jsonObject.optJSONObject("data");
                if (object != null) {
                    media_url = object.optString("pushMediaUrl");
                    if (!TextUtils.isEmpty(media_url)) {
                        // 根据推流地址判断服务器类型
                        if (media_url.contains("jspush")) {
                            mCDNType = SERVER_JinShan;
                        } else if (media_url.contains("zmypush")) {
                            mCDNType = SERVER_Zhongmeiyun;
                        } else if (media_url.contains("alpush")) {
                            mCDNType = SERVER_Ali;
                        }
                        showWaterMark();
                        // After onDestroy the handler is null and the executor is shut down, so
                        // the response is dropped.
                        if (mHandler == null || executorService.isShutdown()) {
                            return;
                        }
                        // The task checks mAcitivityResumed every 3 s and acts once it is true. It
                        // swaps the address if isChangeStream is set, posts START_RTC for an
                        // active PK or link-mic session, and otherwise publishes directly.
                        executorService.submit(() -> {
                            boolean flag = true;

                            while (flag) {
                                try {
                                    if (mAcitivityResumed) {
                                        //只在切换推流地址时 刷新推流地址，不连接RTC
                                        if(isChangeStream){
                                            // The address swap and the flag reset run on the UI
                                            // thread, and the loop ends right after posting them.
                                            mActivity.runOnUiThread(() -> {
                                                mLFLiveView.changeStreamUrl(media_url);
                                                isChangeStream = false;
                                            });
                                            break;
                                        }
                                        // PK needs more than 2 remaining seconds, a positive id,
                                        // at least one peer room and inPk 1. refCmId, when
                                        // nonzero, is used in place of id in the name.
                                        if (jsonObject.optJSONObject("data").optString("linkMicType").equals("PK") && jsonObject.optJSONObject("data").optInt("remainSeconds") > 2 && jsonObject.optJSONObject("data").optInt("id") > 0
                                                && jsonObject.optJSONObject("data").getJSONArray("roomIds").length() > 0 && jsonObject.optJSONObject("data").optInt("inPk") == 1) {
                                            String peerId = jsonObject.optJSONObject("data").getJSONArray("roomIds").get(0) + "";
                                            // Example: room 100 and peer 200 give "100_200".
                                            // startRTC receives this as peerId and the
                                            // "elbedex_pk_" string as channelName.
                                            String channel = mActivity.getRoomId() + "" + "_" + peerId;
                                            if (jsonObject.optJSONObject("data").optInt("refCmId") != 0) {
                                                EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.START_RTC, "elbedex_pk_" + jsonObject.optJSONObject("data").optInt("refCmId"), channel, 8));
                                            } else {
                                                EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.START_RTC, "elbedex_pk_" + jsonObject.optJSONObject("data").optInt("id"), channel, 8));
                                            }

                                            flag = false;
                                        } else if (jsonObject.optJSONObject("data").optString("linkMicType").equals("LINK_MIC")
                                                && jsonObject.optJSONObject("data").getJSONArray("roomIds").length() > 0
                                                && jsonObject.optJSONObject("data").optInt("inCm") == 1
                                                && jsonObject.optJSONObject("data").optString("pushMediaUrl") != null) {
                                            String peerId = jsonObject.optJSONObject("data").getJSONArray("roomIds").get(0) + "";
                                            String channel = mActivity.getRoomId() + "" + "_" + peerId;
                                            // Same event as PK but named from refCmId, with type
                                            // 36.
                                            EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.START_RTC, "elbedex_linkmic_" + jsonObject.optJSONObject("data").optInt("refCmId"), channel, 36));
                                            flag = false;
                                        } else {
                                            // Neither session is active, so the address is
                                            // published directly from the executor thread.
                                            mLFLiveView.startPublishSelf(mActivity.getRoomId()+"",jsonObject.optJSONObject("data").optString("pushMediaUrl"));
                                            flag = false;
                                        }
                                    } else {
                                        Thread.sleep(3000);
                                    }

                                } catch (Exception e) {
                                    // Any failure, including the interrupt from shutdownNow, ends
                                    // the task without retrying.
                                    e.printStackTrace();
                                    break;
                                }
                            }
                        });
                    }else {
                        retry();
                    }

                } else {
                    retry();
                }
            } else {
                retry();
            }
        }
    }
    /**
     * Without an address this only starts a fetch, and the caller must call again later.
     */
    public void startGameRTC(String config){
        if (StringUtils.isEmpty(media_url)) {
            getMediaUrl();
            return;
        }
        mLFLiveView.startGameRTC(mActivity.getRoomId() + "", media_url,config);
    }
    /**
     * Without an address this only fetches and returns. While a session is running, repeated calls
     * are ignored until stopRTC.
     */
    public void startRTC(String channelName,String peerId,int type) {
        if (StringUtils.isEmpty(media_url)) {
            getMediaUrl();
            return;
        }
        if(!isRTCOnGoing){
            if(landscapeEnabled){
                initPublishStreamInfoList43();
            }else {
                initPublishStreamInfoList();
            }

            // Stored so getPkSubType reports the current session's type.
            pkSubType = type;
            // Set before the RTC starts, so no half/full switch resizes the preview during PK.
            isPking = true;
            mLFLiveView.startRTC(mActivity.getRoomId() + "", channelName, peerId, media_url, publishStreamInfo);
            isRTCOnGoing = true;
        }

    }
    public void stopPublishGame(){
        mLFLiveView.stopPublishGame();
    }
    /**
     * Does nothing unless a session is running; it clears both PK flags so layout switching works
     * again.
     */
    public void stopRTC() {
        if(isRTCOnGoing){
            YJLiveShowView yjLiveShowView = mActivity.mShowMainView;
            isPking = false;
            mLFLiveView.stopRTC();
            isRTCOnGoing=false;
        }
    }
    public int getPkSubType(){
        return pkSubType;
    }

    public void setPkSubType(int pkSubType) {
        this.pkSubType = pkSubType;
    }

    /**
     * Samples every 500 ms, 10 samples to a group and 12 groups to a report, so a report is sent
     * about every 60 s. A group counts as speaking if any of its samples shows an open mouth.
     */
    public void startMouthDetect() {
        if (isStartMouthDected) {
            return;
        }
        isStartMouthDected = true;
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(98);
        jsonArray.put(102);
        new Thread(() -> {
            int groupCount = 0;
            int groupReportCount = 0;
            List<Boolean> groupFrame = new ArrayList<>();
            DLog.d("人脸检测","开始人脸检测");
            while (isStartMouthDected){
                try {
                    Thread.sleep(500);
                    // Entries 1 and 3 of the returned array are read as the two y values.
                    JSONArray jsonArray1 = mLFLiveView.getFaceDots(jsonArray);
                    //检测嘴
                    int y1 = jsonArray1.getInt(1);
                    int y2 = jsonArray1.getInt(3);
                    // Open needs both values positive and more than 7 apart. For example, 410 and
                    // 420 differ by 10, so the sample counts as open.
                    boolean isMouthOpen = y1 > 0 && y2 > 0 && (Math.abs(y1 - y2) > 7);
                    groupFrame.add(isMouthOpen);
                    if(groupFrame.size()>=10){
                        groupCount++;
                        DLog.d("人脸检测","第"+groupCount+"组数据检测完了");
                        boolean isGroupSpeak = CollectionsKt.any(groupFrame, item -> item);
                        if(isGroupSpeak) {
                            groupReportCount++;
                            DLog.d("人脸检测","这一组数据说话了true");
                        }else {
                            DLog.d("人脸检测","这一组数据没说话了么");
                        }
                        groupFrame.clear();
                        // Both counters reset after each report, so every report covers only its
                        // own 12 groups.
                        if (groupCount >= 12) {
                            reportMouthDetect(groupReportCount);
                            groupCount = 0;
                            groupReportCount = 0;
                        }
                    }
                }catch (Exception e){
                    // A failed sample is only logged; it adds nothing to groupFrame and the loop
                    // keeps running.
                    e.printStackTrace();
                }
            }
            DLog.d("人脸检测","人脸检测结束");
        }).start();
    }
    /**
     * The sampling constants in result must match those used in startMouthDetect. The message goes
     * out only while mActivity is set.
     */
    private void reportMouthDetect(int doSpeakingNum) {
        JSONObject jsonObject = new JSONObject();
        try {
            int mUserId = SharePrenceUtil.getLonginInfo().getUserId();
            long currentTime = System.currentTimeMillis();
            // The id is the MD5 of the concatenated user id, time and nonce. For example, user 7
            // at time 1000 hashes "710005436".
            String messageId = MD5.getMessageDigest((mUserId + "" + (currentTime) + 5436 + "").getBytes());
            jsonObject.put("isApp", 1);
            jsonObject.put("type", 3011);
            jsonObject.put("messageId", messageId);
            jsonObject.put("nonce", 5436);
            jsonObject.put("timestamp", currentTime);
            JSONObject data = new JSONObject();
            JSONObject result = new JSONObject();
            result.put("sampling_period",500);
            result.put("group_size",10);
            result.put("group_num",12);
            result.put("speaking_group_cnt",doSpeakingNum);
            data.put("result",result);
            data.put("isApp", 1);
            data.put("type", "status");
            data.put("version", 5);
            jsonObject.put("data", data);
            DLog.d("人脸检测","开始上报数据"+jsonObject.toString());
            if (mActivity!= null)
                mActivity.sendCocosXmppMsg(jsonObject.toString());
         } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
