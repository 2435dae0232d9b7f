/*
 * Coordinates live publishing over one shared ZegoLiveRoom instance by handing each mode (own
 * stream, normal PK, multi PK, game, voice link) to its own manager; all of these managers share
 * the renderer, API and callback. Every start method stores the room and URL, then calls
 * resetPublish, which can stop the active mode, applies audio/video settings for the new mode,
 * rewires renderer frames into the two capture factories and records pushType before the chosen
 * manager starts. Stopping a mode in the foreground falls back to publishing the own stream with
 * the remembered URL. setPublishConfig must run before any start call because resetPublish reads
 * publishParams. Live events drive a retry counter and a delayed network check, which report
 * failures through ZegoCallBack.
 */
package com.media.zego.kit;

import android.os.Handler;
import android.util.Log;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.MediaEngine;
import com.domain.MediaConstant;
import com.domain.MediaEvent;
import com.media.laifeng.PublishParams;
import com.media.laifeng.ui.CameraLivingView;
import com.media.laifeng.video.MyRenderer;
import com.media.zego.common.ZGManager;
import com.media.zego.publish.PublishStreamInfo;
import com.media.zego.publish.ZegoGameManager;
import com.media.zego.publish.ZegoMultiPKManager;
import com.media.zego.publish.ZegoNormalPKManager;
import com.media.zego.publish.ZegoPushSelfManager;
import com.media.zego.user.voicelink.VoiceLinkAnchorRtcManager;
import com.media.zego.videocapture.VideoCaptureImgTexFactory;
import com.utils.MediaUtils;
import com.utils.StringUtils;
import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoavkit2.videorender.VideoRenderType;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback2;
import com.zego.zegoliveroom.constants.ZegoAvConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 即构推拉流管理类
 */

public class ZegoRtcManager {

    // 失败重试次数
    private static final int RETRY_MAX_COUNT = 5;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the delayed check runs
     * there. The same runnable instance is always posted and removed, so removeCallbacks cancels
     * every pending check.
     */
    private final CheckNetRunnable checkNetRunnable = new CheckNetRunnable();
    private final Handler checkNetHandler = new Handler();
    private static final int CHECK_NET_DELAY = 5000;

    // 推自己的流
    private final int PUSH_TYPE_SELF = 0;
    // 普通PK
    private final int PUSH_TYPE_NORMAL_PK = 1;
    // 纯黄PK
    private final int PUSH_TYPE_CHUN_HUANG = 2;
    // 多人PK
    private final int PUSH_TYPE_MULTI_PK = 3;
    // 单人语音连麦/多人语音连麦
    private final int PUSH_TYPE_VOICE_LINK = 4;

    /**
     * All managers drive the same mZegoApi, so only pushType tells which of them currently owns
     * the publish.
     */
    private final ZegoNormalPKManager zegoNormalPKManager;
    private final ZegoMultiPKManager zegoMultiPKManager;
    private final ZegoPushSelfManager zegoPushSelfManager;
    private final ZegoGameManager zegoGameManager;
    private final VoiceLinkAnchorRtcManager mVoiceLinkManager;

    /**
     * Taken from the ZGManager singleton, so the mic state, AV config and event callback set here
     * apply to every user of that instance.
     */
    private final ZegoLiveRoom mZegoApi;
    /**
     * Indexes 0 and 1 match the two setAVConfig channels in resetPublish; the frame listener feeds
     * main frames to factory and sub frames to factory2.
     */
    private final VideoCaptureImgTexFactory factory;
    private final VideoCaptureImgTexFactory factory2;

    private final MyRenderer mRenderer;
    private final ZegoCallBack callBack;

    /**
     * Starts true, so load-failure events before any start call are not counted. Start methods and
     * changeStreamUrl set it to false, and it returns to true once the retry limit is passed.
     */
    private boolean isRequestingUrl = true;
    private int zegoRetryCount = 0;
    /**
     * Stays -1 until the first resetPublish. It is assigned at the end of that method, so the stop
     * branches there still see the previous mode.
     */
    private int pushType = -1;

    /**
     * roomId and targetUrl survive mode switches, which lets stop and restart paths pass null and
     * reuse the last values.
     */
    private PublishParams publishParams;
    private String roomId;
    private String targetUrl;

    /**
     * 构造
     *
     * @param callBack 回调
     * @param myRender 渲染器
     */
    public ZegoRtcManager(MyRenderer myRender, ZegoCallBack callBack) {
        this.mRenderer = myRender;
        this.callBack = callBack;

        factory = new VideoCaptureImgTexFactory();
        ZegoExternalVideoCapture.setVideoCaptureFactory(factory, 0);
        factory2 = new VideoCaptureImgTexFactory();
        ZegoExternalVideoCapture.setVideoCaptureFactory(factory2, 1);
        mZegoApi = ZGManager.sharedInstance().api();
        // The mic starts enabled; muteLocalAudioRecord changes it later.
        mZegoApi.enableMic(true);
        mZegoApi.setZegoLiveEventCallback(new MyZegoLiveEventCallback());
        // One instance is shared by the own-stream, PK and voice-link managers, so an encoder
        // error from any of them restarts whatever mode pushType names.
        MyZegoLivePublisherCallback publisherCallBack = new MyZegoLivePublisherCallback();

        // 推自己的流
        zegoPushSelfManager = new ZegoPushSelfManager(myRender, mZegoApi, publisherCallBack, callBack);
        // 普通PK
        zegoNormalPKManager = new ZegoNormalPKManager(myRender, mZegoApi, publisherCallBack, callBack);
        // 多人PK
        zegoMultiPKManager = new ZegoMultiPKManager(myRender, mZegoApi, publisherCallBack, callBack);
        // 纯黄
        zegoGameManager = new ZegoGameManager(myRender, mZegoApi, callBack);
        // 单人、多人语音PK
        mVoiceLinkManager = new VoiceLinkAnchorRtcManager(myRender, mZegoApi, publisherCallBack, callBack);
    }

    /**
     * 直播参数配置
     *
     * @param publishParams params
     */
    public void setPublishConfig(PublishParams publishParams, TextureView previewView) {
        // Kept for resetPublish, which dereferences it on every start call.
        this.publishParams = publishParams;
        zegoNormalPKManager.setPublishConfig(publishParams, previewView);
        zegoMultiPKManager.setPublishConfig(publishParams);
        zegoGameManager.setPublishConfig(publishParams);
        mVoiceLinkManager.setPublishConfig(publishParams);
    }

    /**
     * 开始推自己的流
     *
     * @param roomId          房间ID
     * @param streamUrl       流地址
     * @param stopCurrentType 是否关闭当前推流类型
     */
    public void startPublishSelf(String roomId, String streamUrl, boolean stopCurrentType) {
        // A null or empty roomId keeps the stored room, which is how fallback calls with null
        // resume the own stream. targetUrl, by contrast, is overwritten unconditionally.
        if (!StringUtils.isEmpty(roomId)) {
            this.roomId = roomId;
        }
        isRequestingUrl = false;
        this.targetUrl = streamUrl;
        // The reset runs before the manager starts, so the new AV config is applied first.
        resetPublish(PUSH_TYPE_SELF, stopCurrentType);
        zegoPushSelfManager.startPublishSelf(this.roomId, this.targetUrl);
    }

    public void stopPublishSelf() {
        zegoPushSelfManager.stopPublishSelf();
    }

    /**
     * 开始普通PK
     *
     * @param roomId           房间ID
     * @param streamUrl        流地址
     * @param stopCurrentType  是否关闭当前推流类型
     * @param streamInfoArrays streamInfoArrays
     */
    public void startRTC(String roomId, String remoteUserId, String remoteStreamId, String streamUrl, boolean stopCurrentType, ArrayList<PublishStreamInfo> streamInfoArrays) {
        // Empty room or URL keeps the stored values, so restartPublish can pass nulls; remote ids
        // and streamInfoArrays pass through unchanged and may be null.
        isRequestingUrl = false;
        if (!StringUtils.isEmpty(roomId)) {
            this.roomId = roomId;
        }
        if (!StringUtils.isEmpty(streamUrl)) {
            this.targetUrl = streamUrl;
        }
        resetPublish(PUSH_TYPE_NORMAL_PK, stopCurrentType);
        zegoNormalPKManager.startRTC(this.roomId, remoteStreamId, this.targetUrl, remoteUserId, streamInfoArrays);
    }

    /**
     * true (from onDestroy) only stops. false republishes the own stream through startPublishSelf,
     * which re-enters resetPublish and sets pushType to PUSH_TYPE_SELF.
     */
    public void stopRTC(boolean isBackground) {
        zegoNormalPKManager.stopRTC();
        if (!isBackground) {
            startPublishSelf(null, targetUrl, false);
        }
    }

    /**
     * 开始连麦PK
     */
    public void startVoiceLinkRTC(String roomId, String remoteUserId, String remoteStreamId, String streamUrl, boolean stopCurrentType) {
        // Same pattern as startRTC, but the voice-link manager receives no stream info list.
        isRequestingUrl = false;
        if (!StringUtils.isEmpty(roomId)) {
            this.roomId = roomId;
        }
        if (!StringUtils.isEmpty(streamUrl)) {
            this.targetUrl = streamUrl;
        }
        resetPublish(PUSH_TYPE_VOICE_LINK, stopCurrentType);
        mVoiceLinkManager.startRTC(this.roomId, remoteStreamId, this.targetUrl, remoteUserId);
    }

    public void stopVoiceLinkRtc(boolean isBackground) {
        mVoiceLinkManager.stopRTC();
        if (!isBackground) {
            startPublishSelf(null, targetUrl, false);
        }
    }

    /**
     * 开始多人PK，还需要本地一个参照容器
     *
     * @param sessionId       房间ID
     * @param streamUrl       流地址
     * @param stopCurrentType 是否关闭当前推流类型
     */
    public void startMultiRTC(String sessionId, String remoteUserId, String myStreamId, String streamUrl,
                              CameraLivingView view, FrameLayout localView, boolean stopCurrentType) {
        // roomId is not updated here; sessionId goes straight to the multi PK manager.
        isRequestingUrl = false;
        if (!StringUtils.isEmpty(streamUrl)) {
            this.targetUrl = streamUrl;
        }
        resetPublish(PUSH_TYPE_MULTI_PK, stopCurrentType);
        zegoMultiPKManager.startRTC(sessionId, remoteUserId, myStreamId, this.targetUrl, view, localView);
    }

    public void stopMultiRTC(boolean isBackground) {
        zegoMultiPKManager.stopRTC();
        if (!isBackground) {
            startPublishSelf(null, targetUrl, false);
        }
    }

    /**
     * 游戏连麦主播开始推流
     *
     * @param roomId          房间ID
     * @param streamUrl       流地址
     * @param stopCurrentType 是否关闭当前推流类型
     */
    public void startGameRTC(String roomId, String streamId, String streamUrl, boolean stopCurrentType) {
        isRequestingUrl = false;
        if (!StringUtils.isEmpty(roomId)) {
            this.roomId = roomId;
        }
        if (!StringUtils.isEmpty(streamUrl)) {
            this.targetUrl = streamUrl;
        }
        resetPublish(PUSH_TYPE_CHUN_HUANG, stopCurrentType);
        zegoGameManager.startGameRTC(this.roomId, this.targetUrl, streamId);
    }

    /**
     * 停止主播纯黄推流
     */
    public void stopPublishGame(boolean isBackground) {
        // Unlike the other stop methods, the foreground path posts a full-screen layout event and
        // passes the stored roomId explicitly.
        zegoGameManager.stopPublishGame();
        if (!isBackground) {
            // 开始推自己的流
            EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.CHANGE_LAYOUT_TO_FULL_SCREEN));
            startPublishSelf(roomId, targetUrl, false);
        }
    }

    /**
     * 开始录音
     */
    public void startAudioRecord() {
        // Audio recording, its data and sound levels always go to the game manager, whatever
        // pushType is.
        zegoGameManager.startAudioRecord();
    }

    public byte[] getAudioData() {
        return zegoGameManager.getAudioData();
    }

    /**
     * 停止录音
     */
    public void stopAudioRecord() {
        zegoGameManager.stopAudioRecord();
    }

    /**
     * 开关本地麦克风
     *
     * @param enable 是否开启麦克风
     */
    public void muteLocalAudioRecord(boolean enable) {
        mZegoApi.enableMic(enable);
    }

    /**
     * 停止推流
     */
    public void onDestroy() {
        // pushType -1 (never started) and PUSH_TYPE_CHUN_HUANG both take the else branch. Every
        // stop here passes true, so none republishes the own stream.
        if (pushType == PUSH_TYPE_SELF) {
            stopPublishSelf();
        } else if (pushType == PUSH_TYPE_NORMAL_PK) {
            stopRTC(true);
        } else if (pushType == PUSH_TYPE_MULTI_PK) {
            stopMultiRTC(true);
        } else if (pushType == PUSH_TYPE_VOICE_LINK) {
            stopVoiceLinkRtc(true);
        } else {
            stopPublishGame(true);
        }

        // 停止渲染的 surface
        ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_NONE);
        // 关闭网络检测
        checkNetHandler.removeCallbacks(checkNetRunnable);
    }

    /**
     * 动态切换主播推流专用
     *
     * @param newStreamUrl params
     */
    public void changeStreamUrl(String newStreamUrl) {
        // newStreamUrl must be non-null because equals is called on it. Example: stored URL A, new
        // URL B differs, so restartPublish(B) restarts the current mode; passing A again only
        // logs.
        isRequestingUrl = false;
        if (!newStreamUrl.equals(targetUrl)) {
            restartPublish(newStreamUrl);
        } else {
            Log.d("DXD_DEBUG", "Same stream URL, won't change anything");
        }
    }

    /**
     * pauseModule and resumeModule pass the same argument, so a resume undoes the matching pause.
     */
    public void resumeModule() {
        mZegoApi.resumeModule(12);
    }

    public void pauseModule() {
        mZegoApi.pauseModule(12);
    }

    /**
     * In self, game and voice-link modes the call is ignored.
     */
    public void setRemoteVolume(int volume) {
        if (pushType == PUSH_TYPE_NORMAL_PK) {
            zegoNormalPKManager.setRemoteVolume(volume);
        } else if (pushType == PUSH_TYPE_MULTI_PK) {
            zegoMultiPKManager.setRemoteVolume(volume);
        }
    }

    public String getSoundLevelData(int soundLevel) {
        return zegoGameManager.getSoundLevelData(soundLevel);
    }

    /**
     * 重置直播参数
     *
     * @param newPushType     newPushType
     * @param stopCurrentType 是否关闭当前播放
     */
    private void resetPublish(
            final int newPushType, boolean stopCurrentType) {
        // 先关闭自己，再切换流
        if (pushType == PUSH_TYPE_SELF && stopCurrentType) {
            stopPublishSelf();
        } else if (pushType == PUSH_TYPE_NORMAL_PK && stopCurrentType) {
            // stopRTC(false) itself republishes the own stream via startPublishSelf, which
            // re-enters this method with stopCurrentType false and sets pushType to SELF. This
            // call then carries on and overwrites pushType with newPushType; the other stop(false)
            // branches behave the same way.
            stopRTC(false);
        } else if (pushType == PUSH_TYPE_MULTI_PK && stopCurrentType) {
            stopMultiRTC(false);
        } else if (pushType == PUSH_TYPE_CHUN_HUANG && stopCurrentType) {
            stopPublishGame(false);
        } else if (pushType == PUSH_TYPE_VOICE_LINK && stopCurrentType) {
            stopVoiceLinkRtc(false);
        }

        // Audio bitrate, channel count and key frame interval come from publishParams in every
        // mode.
        mZegoApi.setAudioBitrate(publishParams.getAudioBitRate());
        mZegoApi.setAudioChannelCount(publishParams.getAudioChannels());
        mZegoApi.setVideoKeyFrameInterval(publishParams.getKeyFrameInterval());

        ZegoAvConfig zegoAvConfig;
        // Channel 0 settings depend on the mode. Both PK modes and voice link use the lianmai
        // level and bitrate. Game mode also pins capture and encode size to the game output size.
        // Own stream, or any other value, uses the publish level.
        if (newPushType == PUSH_TYPE_NORMAL_PK ||
                newPushType == PUSH_TYPE_MULTI_PK ||
                newPushType == PUSH_TYPE_VOICE_LINK) {
            zegoAvConfig = new ZegoAvConfig(publishParams.getLianMaiVideoLevel());
            zegoAvConfig.setVideoBitrate(publishParams.getLianMaiVideoBitRate());
        } else if (newPushType == PUSH_TYPE_CHUN_HUANG) {
            zegoAvConfig = new ZegoAvConfig(publishParams.getGameVideoLevel());
            zegoAvConfig.setVideoBitrate(publishParams.getGameVideoBitRate());
            zegoAvConfig.setVideoCaptureResolution(publishParams.getmGamePkOutPutWidth(), publishParams.getmGamePkOutPutHeight());
            zegoAvConfig.setVideoEncodeResolution(publishParams.getmGamePkOutPutWidth(), publishParams.getmGamePkOutPutHeight());
        } else {
            zegoAvConfig = new ZegoAvConfig(publishParams.getPublishVideoLevel());
            zegoAvConfig.setVideoBitrate(publishParams.getPublishVideoBitRate());
        }

        // FPS is set after the branch so every mode shares it.
        zegoAvConfig.setVideoFPS(publishParams.getFps());
        mZegoApi.setAVConfig(zegoAvConfig, 0);

        // Channel 1 always gets the lianmai settings, independent of newPushType.
        ZegoAvConfig zegoAvConfigSecond = new ZegoAvConfig(publishParams.getLianMaiVideoLevel());
        zegoAvConfigSecond.setVideoFPS(publishParams.getFps());
        zegoAvConfigSecond.setVideoBitrate(publishParams.getLianMaiVideoBitRate());
        mZegoApi.setAVConfig(zegoAvConfigSecond, 1);


        // The listener is replaced on every reset and reads pushType when each frame arrives. Sub
        // frames therefore reach factory2 only while game mode is active.
        mRenderer.setOnFrameAvailableHandler(new MyRenderer.OnFrameAvailableListener() {
            @Override
            public void onMainFrameAvailable(int id) {
                if (factory != null) {
                    factory.onFrameAvailable(id);
                }
            }

            @Override
            public void onSubFrameAvailable(int id) {
                if (pushType == PUSH_TYPE_CHUN_HUANG) {
                    if (factory2 != null) {
                        factory2.onFrameAvailable(id);
                    }
                }
            }
        });

        // Assigned last so the stop branches above act on the old mode.
        pushType = newPushType;
    }

    /**
     * 重新推流
     */
    private void restartPublish(String targetUrl) {
        // Stored first because the stop(false) calls below republish the own stream from this
        // field, and startGameRTC receives a null URL and falls back to it. Each following start
        // passes stopCurrentType false, so the republished own stream is not stopped again before
        // reconfiguring.
        this.targetUrl = targetUrl;
        if (pushType == PUSH_TYPE_SELF) {
            stopPublishSelf();
            startPublishSelf(null, targetUrl, false);
        } else if (pushType == PUSH_TYPE_NORMAL_PK) {
            stopRTC(false);
            startRTC(null, null, null, targetUrl, false, null);
        } else if (pushType == PUSH_TYPE_MULTI_PK) {
            stopMultiRTC(false);
            startMultiRTC(null, null, null, targetUrl, null, null, false);
        } else if (pushType == PUSH_TYPE_CHUN_HUANG) {
            stopPublishGame(false);
            startGameRTC(null, null, null, false);
        } else if (pushType == PUSH_TYPE_VOICE_LINK) {
            stopVoiceLinkRtc(false);
            startVoiceLinkRTC(null, null, null, targetUrl, false);
        }
    }

    /**
     * The managers share this callback, and this class also reports the fixed codes from the
     * network check and the retry limit through it.
     */
    public interface ZegoCallBack {

        /*
         * 推流失败回调
         * */
        void publishStart(int errorCode);

    }

    /**
     * Runs CHECK_NET_DELAY ms after a network-check event. It reports a failure only if there is
     * still no connection at that moment, and it never reschedules itself.
     */
    private class CheckNetRunnable implements Runnable {

        @Override
        public void run() {
            if (!MediaUtils.isNetworkConnected(MediaEngine.getInstance().getApplicationContext())) {
                callBack.publishStart(MediaConstant.ERROR_CODE_NET_NO_CONNECT);
            }
        }

    }

    public class MyZegoLiveEventCallback implements IZegoLiveEventCallback {

        @Override
        public void onLiveEvent(int code, HashMap<String, String> args) {
            switch (code) {
                case 3:  // 加载流地址失败，继续获取
                    // Failures count only while isRequestingUrl is false. Counts 1 to 5 are
                    // silent; on the sixth, the count exceeds RETRY_MAX_COUNT, so the error is
                    // reported, the count resets and isRequestingUrl is set, ignoring further
                    // failures until a start method clears it.
                    if (!isRequestingUrl) {
                        // 重试5次
                        zegoRetryCount++;
                        if (zegoRetryCount > RETRY_MAX_COUNT) {
                            callBack.publishStart(MediaConstant.ERROR_CODE_ZEGO_RETRY_FAIL);
                            isRequestingUrl = true;
                            zegoRetryCount = 0;
                        }
                    }
                    break;
                case 4:  // 加载流地址成功
                    // Success clears the retry count and cancels any pending network check.
                    zegoRetryCount = 0;
                    checkNetHandler.removeCallbacks(checkNetRunnable);
                    break;
                case 6: // 网络监测检测
                    // Each such event posts another delayed check; the success event or onDestroy
                    // removes all of them at once.
                    checkNetHandler.postDelayed(checkNetRunnable, CHECK_NET_DELAY);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Every callback except encoder errors is a no-op.
     */
    private class MyZegoLivePublisherCallback implements IZegoLivePublisherCallback2 {

        @Override
        public void onCaptureVideoFirstFrame(int i) {

        }

        @Override
        public void onCaptureVideoSizeChangedTo(int i, int i1, int i2) {

        }

        @Override
        public void onPreviewVideoFirstFrame(int i) {

        }

        @Override
        public void onSendLocalVideoFirstFrame(int i) {

        }

        @Override
        public void onSendLocalAudioFirstFrame(int stream) {

        }

        @Override
        public void onVideoEncoderError(int streamId, int errorId, int codecId) {
            // The codec is changed before restartPublish, and restartPublish is called directly
            // because changeStreamUrl would skip an unchanged URL.
            mZegoApi.setVideoCodecId(0, 0);
            restartPublish(targetUrl);
        }

        @Override
        public void onVideoEncoderChanged(int streamId, int currentCodecId, int targetCodecId) {

        }

    }

}
