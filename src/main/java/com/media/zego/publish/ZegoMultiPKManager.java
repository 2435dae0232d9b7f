/*
 * Runs a multi-party PK session on the Zego live-room SDK: it logs into a room, publishes the
 * local camera stream, tracks remote streams that the room reports, and asks a ZegoStreamMixer to
 * compose the local stream plus up to three remote streams into one output pushed to targetUrl.
 * Remote streams enter through the loginRoom callback or onStreamUpdated, go through
 * addStreamInfos or deleteStreamInfo, and then mixStream rebuilds the mix layout. The mixer's
 * result callback then calls resetViews and starts playing each remote stream into its view.
 * mMixStreamInfos and the children of flRemoteParent are kept index-aligned and shared by all
 * these paths. setPublishConfig must run before mixStream or stopRTC, because it creates the mixer
 * and its config.
 */
package com.media.zego.publish;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.domain.MediaConstant;
import com.media.laifeng.PublishParams;
import com.media.laifeng.ui.CameraLivingView;
import com.media.laifeng.video.MyRenderer;
import com.media.zego.common.ZGManager;
import com.media.zego.common.ZGUtils;
import com.media.zego.kit.ZegoRtcManager;
import com.utils.MediaScreenUtil;
import com.utils.MediaUtils;
import com.utils.StringUtils;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback2;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.concurrent.CopyOnWriteArrayList;

public class ZegoMultiPKManager {

    /**
     * Told through setPKType whether remote streams are being mixed (1) or not (0); stopRTC also
     * clears its frame handler.
     */
    private final MyRenderer mRenderer;
    private final ZegoLiveRoom mZegoApi;
    private final ZegoRoomCallback roomCallback;
    private final ZegoRtcManager.ZegoCallBack callBack;
    private final IZegoLivePublisherCallback2 publisherCallback;

    // pk
    private ZegoStreamMixer zegoStreamMixer = null;
    /**
     * Built once by setPublishConfig and reused; every mixStream and stopRTC call overwrites only
     * its inputStreamList and outputList.
     */
    private ZegoMixStreamConfig mixStreamConfig = null;

    /**
     * Local preview whose layout params are resized for each layout; its Context is also used to
     * create remote TextureViews, so it must be set before any stream is added.
     */
    private CameraLivingView mLFLiveView;
    /**
     * Holds one TextureView per remote stream, and child i belongs to mMixStreamInfos entry i.
     */
    private FrameLayout flRemoteParent;
    /**
     * Also used as the local stream id and as the id of the local input in the mix.
     */
    private String roomId;
    /**
     * Task id passed to every mixStreamEx call, so later calls replace the layout of the same mix
     * task.
     */
    private String mixStreamId;
    private String targetUrl;

    /**
     * startRTC returns early while this is true, and stopRTC clears it.
     */
    private volatile boolean mJoined = false;

    /**
     * 记录房间内的所有pk流的streamid
     */
    private final CopyOnWriteArrayList<String> mMixStreamInfos = new CopyOnWriteArrayList<>();

    /**
     * Volume given to every remote input in the mix; startRTC resets it to 100, and only
     * setRemoteVolume changes it, and only while remotes exist.
     */
    private int otherVolume = 100;
    private PublishParams publishParams;

    /**
     * Only clears the player callback on the shared engine; the room and publisher callbacks are
     * installed later by startRTC.
     */
    public ZegoMultiPKManager(MyRenderer myRenderer, ZegoLiveRoom zegoLiveRoom, IZegoLivePublisherCallback2 publisherCallback, ZegoRtcManager.ZegoCallBack callBack) {
        mRenderer = myRenderer;
        mZegoApi = zegoLiveRoom;
        roomCallback = new ZegoRoomCallback();
        this.callBack = callBack;
        this.publisherCallback = publisherCallback;
        this.mZegoApi.setZegoLivePlayerCallback(null);
    }

    /**
     * A null or empty argument keeps the value stored by an earlier call, so a restart can pass
     * nulls. setUser and startPublishing, however, use the roomId parameter as given, while
     * mixStream uses the stored field.
     */
    public void startRTC(String roomId, String streamId, String mixStreamId, String urlMixStream, CameraLivingView view, FrameLayout remoteParentView) {

        if (mJoined) return;

        if (null != remoteParentView) this.flRemoteParent = remoteParentView;
        if (view != null) mLFLiveView = view;
        if (!StringUtils.isEmpty(roomId)) this.roomId = roomId;
        if (!StringUtils.isEmpty(mixStreamId))
            this.mixStreamId = mixStreamId;
        if (!StringUtils.isEmpty(urlMixStream)) this.targetUrl = urlMixStream;

        mZegoApi.setLatencyMode(2);

        // With a USB audio device, echo cancellation is turned on even when a headset is detected;
        // otherwise AEC on headset is turned off.
        if (MediaUtils.detectUsbAudioDevice()) {
            mZegoApi.enableAECWhenHeadsetDetected(true);
            mZegoApi.enableAEC(true);
        } else {
            mZegoApi.enableAECWhenHeadsetDetected(false);
        }

        // Installed before loginRoom so stream additions reported after login reach
        // onStreamUpdated.
        mZegoApi.setZegoRoomCallback(roomCallback);
        mZegoApi.setZegoLivePublisherCallback2(publisherCallback);

        ZegoLiveRoom.setUser(roomId, roomId);

        if (ZGUtils.canH265Push) mZegoApi.setVideoCodecId(0, 0);
        // 登录房间
        otherVolume = 100;
        // Logs in with streamId as both room id and room name. On success (i == 0) it publishes
        // the local stream under roomId. publishStart then receives 0, or -105 when
        // startPublishing returns false.
        mZegoApi.loginRoom(streamId, streamId, 1, (i, zegoStreamInfos) -> {
            if (i == 0) {
                boolean result = ZGManager.sharedInstance().api().startPublishing(roomId, roomId,
                        0, "android");

                callBack.publishStart(!result ? MediaConstant.ERROR_CODE_PUBLISH_FAIL : 0);

                // Streams already in the room are added and mixed only when publishing started and
                // the room reported at least one stream.
                if (result && zegoStreamInfos.length > 0) {
                    addStreamInfos(zegoStreamInfos);
                    mixStream();
                }

            }
        });
    }

    /**
     * Teardown order: stop playing remotes, restore the views, send an empty mix input list, then
     * stop publishing and leave the room. It dereferences mixStreamConfig, zegoStreamMixer and
     * flRemoteParent, so setPublishConfig and a startRTC with a parent view must have run first.
     */
    public void stopRTC() {

        if (mJoined) mJoined = false;
        // Removing the room callback first keeps a late onStreamUpdated from re-adding streams and
        // views during teardown.
        mZegoApi.setZegoRoomCallback(null);
        // 先停止拉流,再停止推流,退出房间
        mRenderer.setPKType(0);

        for (String streamID : mMixStreamInfos) {
            mZegoApi.stopPlayingStream(streamID);
        }
        // Clearing here keeps the list aligned with flRemoteParent, whose children are removed
        // below.
        mMixStreamInfos.clear();

        if (mLFLiveView != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLFLiveView.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.width = MediaScreenUtil.getWindowWidth();
            layoutParams.height = MediaScreenUtil.getMaxPlayerHeight();
            mLFLiveView.setLayoutParams(layoutParams);
        }

        flRemoteParent.removeAllViews();
        flRemoteParent.setVisibility(View.GONE);

        // Reissues the same mix task with no inputs instead of leaving the last layout in place.
        mixStreamConfig.inputStreamList = new ZegoMixStreamInfo[0];
        // A null id is replaced with an empty string before it is passed to the mixer.
        if (null == mixStreamId) mixStreamId = "";
        zegoStreamMixer.mixStreamEx(mixStreamConfig, mixStreamId);
        mZegoApi.stopPublishing();
        mZegoApi.logoutRoom();
        mRenderer.setOnFrameAvailableHandler(null);
    }

    /**
     * Called from the mixer callback with its result code: 0 lays views out by remote count, and
     * any other code restores the full-screen local view and hides the remote container. Example
     * with a 1080 px window: one remote gives local 540 wide at left and remote 540 at left 540.
     * Two give local 720 and two 360-wide remotes stacked at left 720. Three give a 2×2 grid with
     * local at top-left. More than three match no case and leave views as they are.
     */
    public void resetViews(int resultCode) {

        switch (resultCode) {
            case 0:
                // The container is shown for every count, including zero, where only the local
                // view is reset to full size.
                flRemoteParent.setVisibility(View.VISIBLE);
                switch (mMixStreamInfos.size()) {
                    case 0:
                        if (mLFLiveView != null) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLFLiveView.getLayoutParams();
                            layoutParams.topMargin = 0;
                            layoutParams.width = MediaScreenUtil.getWindowWidth();
                            layoutParams.height = MediaScreenUtil.getMaxPlayerHeight();
                            mLFLiveView.setLayoutParams(layoutParams);
                        }
                        break;
                    case 1:
                        if (mLFLiveView != null) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLFLiveView.getLayoutParams();
                            layoutParams.topMargin = MediaScreenUtil.getVideoTopMargin();
                            layoutParams.width = MediaScreenUtil.getWindowWidth() / 2;
                            layoutParams.height = MediaScreenUtil.getPKPlayerHeight();
                            mLFLiveView.setLayoutParams(layoutParams);
                        }
                        //第一个主播
                        TextureView tv = (TextureView) flRemoteParent.getChildAt(0);
                        tv.setVisibility(View.VISIBLE);

                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tv.getLayoutParams();
                        layoutParams.topMargin = 0;
                        layoutParams.width = MediaScreenUtil.getWindowWidth() / 2;
                        layoutParams.height = MediaScreenUtil.getPKPlayerHeight();
                        layoutParams.leftMargin = MediaScreenUtil.getWindowWidth() / 2;
                        tv.setLayoutParams(layoutParams);
                        break;

                    case 2:
                        if (mLFLiveView != null) {
                            FrameLayout.LayoutParams liveViewParams = (FrameLayout.LayoutParams) mLFLiveView.getLayoutParams();
                            liveViewParams.topMargin = MediaScreenUtil.getVideoTopMargin();
                            // Two thirds of the width, e.g. (int)(1080 / 3.0 * 2) = 720; the
                            // remote column then starts at the same 720 offset.
                            liveViewParams.width = (int) (MediaScreenUtil.getWindowWidth() / 3.0 * 2);
                            liveViewParams.height = MediaScreenUtil.getPKPlayerHeight();
                            mLFLiveView.setLayoutParams(liveViewParams);
                        }

                        //第一个主播
                        TextureView tv1 = (TextureView) flRemoteParent.getChildAt(0);
                        tv1.setVisibility(View.VISIBLE);

                        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) tv1.getLayoutParams();
                        layoutParams1.topMargin = 0;
                        layoutParams1.width = (int) (MediaScreenUtil.getWindowWidth() / 3.0);
                        layoutParams1.height = MediaScreenUtil.getPKPlayerHeight() / 2;
                        layoutParams1.leftMargin = (int) (MediaScreenUtil.getWindowWidth() / 3.0 * 2);
                        tv1.setLayoutParams(layoutParams1);
                        //第二个主播

                        tv1 = (TextureView) flRemoteParent.getChildAt(1);
                        tv1.setVisibility(View.VISIBLE);

                        layoutParams1 = (FrameLayout.LayoutParams) tv1.getLayoutParams();
                        // The second remote sits below the first, offset by half the PK height, so
                        // both share the right-hand column.
                        layoutParams1.topMargin = MediaScreenUtil.getPKPlayerHeight() / 2;
                        layoutParams1.width = (int) (MediaScreenUtil.getWindowWidth() / 3.0);
                        layoutParams1.height = MediaScreenUtil.getPKPlayerHeight() / 2;
                        layoutParams1.leftMargin = (int) (MediaScreenUtil.getWindowWidth() / 3.0 * 2);
                        tv1.setLayoutParams(layoutParams1);
                        break;

                    case 3:
                        if (mLFLiveView != null) {
                            FrameLayout.LayoutParams liveViewParams = (FrameLayout.LayoutParams) mLFLiveView.getLayoutParams();
                            liveViewParams.topMargin = MediaScreenUtil.getVideoTopMargin();
                            liveViewParams.width = MediaScreenUtil.getWindowWidth() / 2;
                            liveViewParams.height = MediaScreenUtil.getPKPlayerHeight() / 2;
                            mLFLiveView.setLayoutParams(liveViewParams);
                        }

                        //第一个主播
                        TextureView tv2 = (TextureView) flRemoteParent.getChildAt(0);
                        tv2.setVisibility(View.VISIBLE);

                        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) tv2.getLayoutParams();
                        layoutParams2.topMargin = 0;
                        layoutParams2.width = MediaScreenUtil.getWindowWidth() / 2;
                        layoutParams2.height = MediaScreenUtil.getPKPlayerHeight() / 2;
                        layoutParams2.leftMargin = MediaScreenUtil.getWindowWidth() / 2;
                        tv2.setLayoutParams(layoutParams2);
                        //第二个主播

                        tv2 = (TextureView) flRemoteParent.getChildAt(1);
                        tv2.setVisibility(View.VISIBLE);
                        layoutParams2 = (FrameLayout.LayoutParams) tv2.getLayoutParams();
                        // Second and third remotes fill the bottom row, left then right, under the
                        // local view and the first remote.
                        layoutParams2.topMargin = MediaScreenUtil.getPKPlayerHeight() / 2;
                        layoutParams2.width = MediaScreenUtil.getWindowWidth() / 2;
                        layoutParams2.height = MediaScreenUtil.getPKPlayerHeight() / 2;
                        layoutParams2.leftMargin = 0;
                        tv2.setLayoutParams(layoutParams2);

                        //第三个主播
                        tv2 = (TextureView) flRemoteParent.getChildAt(2);
                        tv2.setVisibility(View.VISIBLE);
                        layoutParams2 = (FrameLayout.LayoutParams) tv2.getLayoutParams();
                        layoutParams2.topMargin = MediaScreenUtil.getPKPlayerHeight() / 2;
                        layoutParams2.width = MediaScreenUtil.getWindowWidth() / 2;
                        layoutParams2.height = MediaScreenUtil.getPKPlayerHeight() / 2;
                        layoutParams2.leftMargin = MediaScreenUtil.getWindowWidth() / 2;
                        tv2.setLayoutParams(layoutParams2);

                        break;
                }
                break;
            default:
                // Non-zero mixer result: the local view goes back to full window width and max
                // player height, matching the zero-remote layout.
                if (mLFLiveView != null) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLFLiveView.getLayoutParams();
                    layoutParams.topMargin = 0;
                    layoutParams.width = MediaScreenUtil.getWindowWidth();
                    layoutParams.height = MediaScreenUtil.getMaxPlayerHeight();
                    mLFLiveView.setLayoutParams(layoutParams);
                }

                flRemoteParent.setVisibility(View.GONE);

                break;

        }
    }

    /**
     * 设置混流音量
     */
    public void setRemoteVolume(int volume) {
        if (mMixStreamInfos.size() > 0) {
            otherVolume = volume;
            for (String streamId : mMixStreamInfos) {
                mZegoApi.setPlayVolume(volume, streamId);
            }
            mixStream();
        }
    }

    /**
     * Each call creates a new mixer, so a result callback set on the previous mixer is no longer
     * used; mixStream registers a fresh one on every call.
     */
    public void setPublishConfig(PublishParams params) {
        zegoStreamMixer = new ZegoStreamMixer();
        this.publishParams = params;
        mixStreamConfig = new ZegoMixStreamConfig();
        // Output bitrate, fps, audio settings and frame size come from the publish params, and
        // mixStream lays inputs out in these output pixels.
        mixStreamConfig.channels = params.getAudioChannels();
        mixStreamConfig.outputBitrate = params.getPublishVideoBitRate();
        mixStreamConfig.outputFps = params.getFps();
        mixStreamConfig.outputAudioBitrate = params.getAudioBitRate();
        mixStreamConfig.outputRateControlMode = 0;
        mixStreamConfig.outputWidth = params.getOutputWidth();
        mixStreamConfig.outputHeight = params.getOutputHeight();
        mixStreamConfig.outputBackgroundColor = 791892736;
        mixStreamConfig.outputAudioConfig = 1;
        mixStreamConfig.withSoundLevel = false;
    }

    /**
     * Only onStreamUpdated acts; the other callbacks are empty.
     */
    private class ZegoRoomCallback implements IZegoRoomCallback {

        @Override
        public void onDisconnect(int errorCode, String roomId) {
        }

        @Override
        public void onKickOut(int reason, String roomId, String customReason) {
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String roomId) {
        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo info, String roomId) {
        }

        @Override
        public void onReconnect(int i, String s) {
        }

        @Override
        public void onTempBroken(int i, String s) {
        }

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomId) {

            // 2001: 新增流, 2002: 删除流
            if (type == 2001) {
                // Both branches remix right away so the output layout always matches the current
                // remote count.
                addStreamInfos(streamList);
                mixStream();
            } else if (type == 2002) {
                deleteStreamInfo(streamList);
                mixStream();
            }
        }

        @Override
        public void onRecvCustomCommand(String userName, String userId, String content, final String roomId) {

        }

        @Override
        public void onNetworkQuality(String streamID, int quality, int videoFPS) {

        }

        @Override
        public void onTokenWillExpired(String roomId, int i) {
        }
    }

    /**
     * Skips any stream id already listed, including a repeat later in the same array, since the
     * list grows inside the loop. Each new id, up to three in all, gets one hidden match-parent
     * TextureView appended, keeping child i paired with entry i. Needs mLFLiveView and
     * flRemoteParent set.
     */
    private void addStreamInfos(ZegoStreamInfo[] streamList) {

        for (ZegoStreamInfo streamInfo : streamList) {

            boolean isExist = false;
            for (String streamId : mMixStreamInfos) {
                if (streamId.equals(streamInfo.streamID)) {
                    isExist = true;
                    break;
                }
            }

            // pk流
            if (!isExist && mMixStreamInfos.size() < 3) {
                mMixStreamInfos.add(streamInfo.streamID);

                TextureView textureView = new TextureView(mLFLiveView.getContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                textureView.setVisibility(View.GONE);
                flRemoteParent.addView(textureView, params);
            }
        }
    }

    /**
     * For each reported id it finds the index, stops playback, and removes both the id and the
     * child at that same index so alignment holds. Ids not in the list are ignored. remove(Object)
     * drops the first match, which is the only one because addStreamInfos keeps ids unique.
     */
    private void deleteStreamInfo(ZegoStreamInfo[] streamList) {

        for (ZegoStreamInfo streamInfo : streamList) {

            for (int i = 0; i < mMixStreamInfos.size(); i++) {
                String oldStreamId = mMixStreamInfos.get(i);
                if (streamInfo.streamID.equals(oldStreamId)) {
                    mZegoApi.stopPlayingStream(oldStreamId);
                    mMixStreamInfos.remove(oldStreamId);
                    flRemoteParent.removeViewAt(i);
                    break;
                }
            }
        }

    }

    /**
     * Rebuilds the whole input list on each call, with slot 0 the local stream and the remotes
     * after it in list order. The PK band starts at outputHeight × topMarginPercent and is
     * outputWidth × 3/4 tall. Example: output 720×1280 with topMarginPercent 0.1 gives top 128 and
     * bottom 128 + 540 = 668; one remote then puts local at x 0–360 and the remote at x 360–720.
     */
    public void mixStream() {
        int pkStreamCount = mMixStreamInfos.size();

        if (pkStreamCount == 0) {
            mRenderer.setPKType(0);
        } else {
            mRenderer.setPKType(1);
        }

        // Sized for the local stream plus one entry per remote; the cases cover zero to three
        // remotes.
        ZegoMixStreamInfo[] inputStreamList = new ZegoMixStreamInfo[pkStreamCount + 1];

        switch (pkStreamCount) {

            case 1:

                // 本地流
                ZegoMixStreamInfo inputStream0 = new ZegoMixStreamInfo();
                inputStream0.streamID = roomId;
                inputStream0.top = (int) (publishParams.getOutputHeight() * (MediaScreenUtil.topMarginPercent));
                inputStream0.left = 0;
                inputStream0.right = publishParams.getOutputWidth() / 2;
                inputStream0.bottom = (int) (publishParams.getOutputHeight() * (MediaScreenUtil.topMarginPercent) + publishParams.getOutputWidth() / 4.0 * 3);
                inputStreamList[0] = inputStream0;

                // 混流流
                ZegoMixStreamInfo inputStream1 = new ZegoMixStreamInfo();
                // Only remote inputs get a volume; the local input keeps the mixer default.
                inputStream1.volume = otherVolume;
                inputStream1.streamID = mMixStreamInfos.get(0);
                inputStream1.top = (int) (publishParams.getOutputHeight() * (MediaScreenUtil.topMarginPercent));
                inputStream1.left = publishParams.getOutputWidth() / 2;
                inputStream1.right = publishParams.getOutputWidth();
                inputStream1.bottom = (int) (publishParams.getOutputHeight() * (MediaScreenUtil.topMarginPercent) + publishParams.getOutputWidth() / 4.0 * 3);
                inputStreamList[1] = inputStream1;
                break;

            case 2:
                // 本地流
                ZegoMixStreamInfo inputStream2 = new ZegoMixStreamInfo();
                inputStream2.streamID = roomId;
                inputStream2.top = (int) (publishParams.getOutputHeight() * (MediaScreenUtil.topMarginPercent));
                inputStream2.left = 0;
                inputStream2.right = (int) (publishParams.getOutputWidth() / 3.0F * 2.0F);
                inputStream2.bottom = (int) (publishParams.getOutputHeight() * (MediaScreenUtil.topMarginPercent) + publishParams.getOutputWidth() / 4.0 * 3);
                inputStreamList[0] = inputStream2;

                // 混流流
                ZegoMixStreamInfo inputStream3 = new ZegoMixStreamInfo();
                inputStream3.volume = otherVolume;
                inputStream3.streamID = mMixStreamInfos.get(0);
                inputStream3.top = (int) (publishParams.getOutputHeight() * (MediaScreenUtil.topMarginPercent));
                inputStream3.left = (int) (publishParams.getOutputWidth() / 3.0F * 2.0F);
                inputStream3.right = publishParams.getOutputWidth();
                // The first of two remotes takes the upper half of the band: with the example
                // numbers its bottom is 128 + 270 = 398, where the second one's top begins.
                inputStream3.bottom = (int) (publishParams.getOutputHeight() * (MediaScreenUtil.topMarginPercent) + publishParams.getOutputWidth() / 4.0 * 3 / 2);
                inputStreamList[1] = inputStream3;

                // 混流流
                inputStream3 = new ZegoMixStreamInfo();
                inputStream3.volume = otherVolume;
                inputStream3.streamID = mMixStreamInfos.get(1);
                inputStream3.top = (int) (publishParams.getOutputHeight() * (MediaScreenUtil.topMarginPercent) + publishParams.getOutputWidth() / 4.0 * 3 / 2);
                inputStream3.left = (int) (publishParams.getOutputWidth() / 3.0F * 2.0F);
                inputStream3.right = publishParams.getOutputWidth();
                inputStream3.bottom = (int) (publishParams.getOutputHeight() * (MediaScreenUtil.topMarginPercent) + publishParams.getOutputWidth() / 4.0 * 3);
                inputStreamList[2] = inputStream3;
                break;

            case 3:
                // 本地流
                ZegoMixStreamInfo inputStream4 = new ZegoMixStreamInfo();
                inputStream4.streamID = roomId;
                inputStream4.top = (int) (publishParams.getOutputHeight() * (MediaScreenUtil.topMarginPercent));
                inputStream4.left = 0;
                inputStream4.right = publishParams.getOutputWidth() / 2;
                // With three remotes the band becomes a 2×2 grid of half-width, half-band-height
                // cells: local top-left, then remotes top-right, bottom-left, bottom-right.
                inputStream4.bottom = (int) (publishParams.getOutputHeight() * (MediaScreenUtil.topMarginPercent) + publishParams.getOutputWidth() / 4.0 * 3 / 2);
                inputStreamList[0] = inputStream4;

                // 混流流
                ZegoMixStreamInfo inputStream5 = new ZegoMixStreamInfo();
                inputStream5.volume = otherVolume;
                inputStream5.streamID = mMixStreamInfos.get(0);
                inputStream5.top = (int) (publishParams.getOutputHeight() * (MediaScreenUtil.topMarginPercent));
                inputStream5.left = publishParams.getOutputWidth() / 2;
                inputStream5.right = publishParams.getOutputWidth();
                inputStream5.bottom = (int) (publishParams.getOutputHeight() * (MediaScreenUtil.topMarginPercent) + publishParams.getOutputWidth() / 4.0 * 3 / 2);
                inputStreamList[1] = inputStream5;

                // 混流流
                inputStream5 = new ZegoMixStreamInfo();
                inputStream5.volume = otherVolume;
                inputStream5.streamID = mMixStreamInfos.get(1);
                inputStream5.top = (int) (publishParams.getOutputHeight() * (MediaScreenUtil.topMarginPercent) + publishParams.getOutputWidth() / 4.0 * 3 / 2);
                inputStream5.left = 0;
                inputStream5.right = publishParams.getOutputWidth() / 2;
                inputStream5.bottom = (int) (publishParams.getOutputHeight() * (MediaScreenUtil.topMarginPercent) + publishParams.getOutputWidth() / 4.0 * 3);
                inputStreamList[2] = inputStream5;

                // 混流流
                inputStream5 = new ZegoMixStreamInfo();
                inputStream5.volume = otherVolume;
                inputStream5.streamID = mMixStreamInfos.get(2);
                inputStream5.top = (int) (publishParams.getOutputHeight() * (MediaScreenUtil.topMarginPercent) + publishParams.getOutputWidth() / 4.0 * 3 / 2);
                inputStream5.left = publishParams.getOutputWidth() / 2;
                inputStream5.right = publishParams.getOutputWidth();
                inputStream5.bottom = (int) (publishParams.getOutputHeight() * (MediaScreenUtil.topMarginPercent) + publishParams.getOutputWidth() / 4.0 * 3);
                inputStreamList[3] = inputStream5;
                break;

            // With no remotes the local stream fills the whole output frame, with no top margin.
            case 0:
                // 本地流
                ZegoMixStreamInfo inputStream = new ZegoMixStreamInfo();
                inputStream.streamID = roomId;
                inputStream.top = 0;
                inputStream.left = 0;
                inputStream.right = publishParams.getOutputWidth();
                inputStream.bottom = publishParams.getOutputHeight();
                inputStreamList[0] = inputStream;
                break;
        }

        mixStreamConfig.inputStreamList = inputStreamList;

        // 推送
        ZegoMixStreamOutput streamOutput = new ZegoMixStreamOutput();
        // The mixed result is pushed to targetUrl as a URL target, the only output in the list.
        streamOutput.isUrl = true;
        streamOutput.target = targetUrl;
        mixStreamConfig.outputList = new ZegoMixStreamOutput[]{streamOutput};

        // Registered again on every call, with the latest registration handling results. The
        // result code is handed to resetViews, and only on success (i == 0) is each remote played
        // into the child at its own index.
        zegoStreamMixer.setMixStreamExCallback((i, s, zegoMixStreamResultEx) -> {
            //mixing stream result callback
            resetViews(i);

            if (i == 0) {
                for (int p = 0; p < mMixStreamInfos.size(); p++) {
                    mZegoApi.startPlayingStream(mMixStreamInfos.get(p), flRemoteParent.getChildAt(p));
                    mZegoApi.setViewMode(1, mMixStreamInfos.get(p));
                }
            }
        });
        // The same mixStreamId is reused, so each call updates one mix task.
        zegoStreamMixer.mixStreamEx(mixStreamConfig, mixStreamId);
    }

}
