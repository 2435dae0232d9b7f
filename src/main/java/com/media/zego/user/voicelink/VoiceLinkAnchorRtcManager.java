/*
 * Publishes the anchor's stream into a room and keeps a server-side mix of that stream plus one
 * co-host stream, which is pushed to a URL. setPublishConfig must run first, because it builds the
 * mixer and mix config that mixStream and stopRTC reuse. startRTC switches into the channel room;
 * once login succeeds it starts publishing and mixes any streams already there. The room callback
 * then remixes whenever streams are added or removed, and mMixStreamInfos is the shared list of
 * remote stream IDs. stopRTC undoes this: it stops playing the remote stream, empties the mix,
 * stops publishing and logs out.
 */
package com.media.zego.user.voicelink;

import com.domain.MediaConstant;
import com.media.laifeng.PublishParams;
import com.media.laifeng.video.MyRenderer;
import com.media.zego.common.ZGManager;
import com.media.zego.common.ZGUtils;
import com.media.zego.kit.ZegoRtcManager;
import com.utils.MediaUtils;
import com.utils.StringUtils;
import com.zego.zegoavkit2.mixstream.IZegoMixStreamExCallback;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamResultEx;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback2;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.concurrent.CopyOnWriteArrayList;

public class VoiceLinkAnchorRtcManager {

    /**
     * Set by the first startRTC and cleared only by stopRTC, so repeated starts are ignored. It is
     * set before login finishes, so a failed login still blocks a new start until stopRTC runs.
     */
    private volatile boolean mJoined = false;

    private ZegoLiveRoom mZegoApi;
    private ZegoStreamMixer zegoStreamMixer=null;
    private ZegoRoomCallback roomCallback;
    private ZegoMixStreamConfig mixStreamConfig = null;
    /**
     * Holds remote stream IDs with no duplicates. Room callbacks and the mix callback read and
     * change it, and the copy-on-write list lets deleteStreamInfo remove entries while it iterates
     * over a snapshot.
     */
    private CopyOnWriteArrayList<String> mMixStreamInfos = new CopyOnWriteArrayList<>();
    private MyRenderer mRenderer;
    private String roomId;
    private String targetUrl;

    private PublishParams publishParams;

    private String channel;
    private String mixStreamId;
    private ZegoRtcManager.ZegoCallBack callBack;

    private final IZegoLivePublisherCallback2 publisherCallback;


    /**
     * Clears any player callback on the shared api object; the room and publisher callbacks are
     * registered only later, in startRTC.
     */
    public VoiceLinkAnchorRtcManager(MyRenderer renderer, ZegoLiveRoom api, IZegoLivePublisherCallback2 pb, ZegoRtcManager.ZegoCallBack zegoCallBack) {
        this.mRenderer = renderer;
        this.mZegoApi = api;
        this.roomCallback = new ZegoRoomCallback();
        this.callBack = zegoCallBack;
        this.publisherCallback = pb;
        mZegoApi.setZegoLivePlayerCallback(null);
    }


    /**
     * 发布一个流
     */
    public void startRTC(String roomId, String mixStreamId, String pushUrl, String channel) {
        if (mJoined) return;

        // Each argument below overwrites its field only when it is non-empty, so roomId, targetUrl
        // and mixStreamId keep the last value given. stopRTC clears channel, so a channel must be
        // passed again on every start.
        mJoined = true;

        //记录param
        if (!StringUtils.isEmpty(roomId)) {
            this.roomId = roomId;
        }

        if (!StringUtils.isEmpty(pushUrl)) {
            this.targetUrl = pushUrl;
        }

        if (!StringUtils.isEmpty(channel)) {
            this.channel = channel;
        }

        if (!StringUtils.isEmpty(mixStreamId)) {
            this.mixStreamId = mixStreamId;
        }

        mZegoApi.setLatencyMode(2);
        // 开启aec
        if (MediaUtils.detectUsbAudioDevice()) {
            // With a USB audio device, echo cancellation is turned on both in general and for
            // headsets. Otherwise only the headset-triggered setting is turned off, and the
            // general AEC setting is left as it was.
            mZegoApi.enableAECWhenHeadsetDetected(true);
            mZegoApi.enableAEC(true);
        } else {
            mZegoApi.enableAECWhenHeadsetDetected(false);
        }
        // Registered before switchRoom, so stream add and remove events after login reach
        // ZegoRoomCallback.
        mZegoApi.setZegoRoomCallback(roomCallback);
        mZegoApi.setZegoLivePublisherCallback2(publisherCallback);

        // 设置用户信息
        ZegoLiveRoom.setUser(roomId, roomId);

        if (ZGUtils.canH265Push) {
            mZegoApi.setVideoCodecId(0, 0);
        }
        // Logs in with this.channel as both room ID and room name. The callback runs
        // asynchronously, and only errorCode 0 leads to publishing.
        mZegoApi.switchRoom(this.channel, this.channel, 1, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] roomStreamInfoList) {
                // Publishing uses the roomId argument as the stream ID and title. publishStart
                // receives 0 on success and -105 when startPublishing returns false.
                if (errorCode == 0) {
                    //开始发布
                    boolean publish = ZGManager.sharedInstance().api().startPublishing(roomId, roomId, 0,"android");
                    // 回调发布结果
                    callBack.publishStart(publish ? 0 : MediaConstant.ERROR_CODE_PUBLISH_FAIL);

                    // If the room already holds streams at login, they are recorded and mixed at
                    // once. An empty room gets no mix until onStreamUpdated reports a stream.
                    if (publish) {
                        //设置PK状态，然后合流
                        if (roomStreamInfoList.length > 0) {
                            mRenderer.setPKType(1);
                            addStreamInfos(roomStreamInfoList);
                            mixStream();
                        }
                    }
                }
            }
        });
    }

    /**
     * 停止发布
     */
    public void stopRTC() {
        // The teardown below runs even if startRTC was never called; only the joined flag and
        // channel depend on mJoined.
        if (mJoined) {
            mJoined = false;
            channel = null;
        }
        // Detaching the room callback first keeps later stream updates from re-adding IDs and
        // remixing during teardown.
        mZegoApi.setZegoRoomCallback(null);
        mRenderer.setPKType(0);

        // Only the first remote ID is ever played (see the mix callback), so only that one is
        // stopped.
        if (mMixStreamInfos.size() >= 1) {
            mZegoApi.stopPlayingStream(mMixStreamInfos.get(0));

        }
        mMixStreamInfos.clear();

        // setPublishConfig must have run, since mixStreamConfig and zegoStreamMixer are used here.
        // Resubmitting the config with no inputs under the same mix ID empties the mix, and a null
        // ID is turned into "" so a non-null ID is passed.
        mixStreamConfig.inputStreamList = new ZegoMixStreamInfo[0];
        mixStreamId=mixStreamId ==null ? "" : mixStreamId;
        zegoStreamMixer.mixStreamEx(mixStreamConfig, mixStreamId);

        // Publishing stops and the room is left only after the mix has been emptied.
        mZegoApi.stopPublishing();
        mZegoApi.logoutRoom();

        mRenderer.setOnFrameAvailableHandler(null);
    }


    /**
     * Builds a fresh mixer and mix config on each call. Output size, bitrates, fps and channels
     * come from param, and mixStream reads the same publishParams for the anchor's rectangle. This
     * must run before startRTC, mixStream and stopRTC.
     */
    public void setPublishConfig(PublishParams param) {
        this.publishParams = param;

        zegoStreamMixer = new ZegoStreamMixer();
        mixStreamConfig = new ZegoMixStreamConfig();
        mixStreamConfig.channels = param.getAudioChannels();
        mixStreamConfig.outputBitrate = param.getPublishVideoBitRate();
        mixStreamConfig.outputFps = param.getFps();
        mixStreamConfig.outputAudioBitrate = param.getAudioBitRate();
        mixStreamConfig.outputRateControlMode = 0;
        mixStreamConfig.outputWidth = param.getOutputWidth();
        mixStreamConfig.outputHeight = param.getOutputHeight();
        mixStreamConfig.outputBackgroundColor = 0x2F335300;
        mixStreamConfig.outputAudioConfig = 1;
        mixStreamConfig.withSoundLevel = false;
    }

    /**
     * Appends each incoming streamID that is not already listed, so repeated add events for the
     * same stream leave one entry. The cost is the incoming count times the stored count.
     */
    private void addStreamInfos(ZegoStreamInfo[] streamInfo) {
        for (ZegoStreamInfo item : streamInfo) {
            boolean isExist = false;
            for (String stream : mMixStreamInfos) {
                if (stream.equals(item.streamID)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                mMixStreamInfos.add(item.streamID);
            }
        }
    }

    /**
     * Removes at most one match per incoming stream. Because addStreamInfos never stores
     * duplicates, that match is the only copy; IDs not in the list are ignored.
     */
    private void deleteStreamInfo(ZegoStreamInfo[] streamInfo) {
        for (ZegoStreamInfo item : streamInfo) {
            for (String stream : mMixStreamInfos) {
                if (item.streamID.equals(stream)) {
                    mZegoApi.stopPlayingStream(stream);
                    mMixStreamInfos.remove(stream);
                    break;
                }
            }

        }
    }


    /**
     * Rebuilds the whole input list from mMixStreamInfos on every call and resubmits it under
     * mixStreamId. The array has size + 1 slots: one for the anchor plus the remote streams.
     */
    public void mixStream() {
        int size = mMixStreamInfos.size();
        ZegoMixStreamInfo[] zegoMixStreamInfoArray = new ZegoMixStreamInfo[size + 1];
        // With no remote stream, the anchor's own stream (ID roomId) fills the canvas. For a
        // 720x1280 output its rectangle is top 0, left 0, right 720, bottom 1280.
        if (size == 0) {
            ZegoMixStreamInfo zegoMixStreamInfo = new ZegoMixStreamInfo();
            zegoMixStreamInfo.streamID = roomId;
            zegoMixStreamInfo.top = 0;
            zegoMixStreamInfo.left = 0;
            zegoMixStreamInfo.right = publishParams.getOutputWidth();
            zegoMixStreamInfo.bottom = publishParams.getOutputHeight();

            zegoMixStreamInfoArray[0] = zegoMixStreamInfo;
        } else {
            ZegoMixStreamInfo zegoMixStreamInfo = new ZegoMixStreamInfo();
            zegoMixStreamInfo.streamID = roomId;
            zegoMixStreamInfo.top = 0;
            zegoMixStreamInfo.left = 0;
            zegoMixStreamInfo.right = publishParams.getOutputWidth();
            zegoMixStreamInfo.bottom = publishParams.getOutputHeight();

            zegoMixStreamInfoArray[0] = zegoMixStreamInfo;


            for (int i = 0; i < size; i++) {
                ZegoMixStreamInfo zegoMixStreamInfo2 = new ZegoMixStreamInfo();
                zegoMixStreamInfo2.streamID = mMixStreamInfos.get(i);
                zegoMixStreamInfoArray[i + 1] = zegoMixStreamInfo2;
            }

        }
        mixStreamConfig.inputStreamList = zegoMixStreamInfoArray;

        // A single output, pushed straight to targetUrl as a URL.
        ZegoMixStreamOutput zegoOutput = new ZegoMixStreamOutput();
        zegoOutput.isUrl = true;
        zegoOutput.target = targetUrl;

        mixStreamConfig.outputList = new ZegoMixStreamOutput[]{zegoOutput};

        // The callback is replaced on every call. Once the mixer accepts the config with errorCode
        // 0 and exactly one remote stream is listed, that stream is also played locally.
        zegoStreamMixer.setMixStreamExCallback(new IZegoMixStreamExCallback() {
            @Override
            public void onMixStreamExConfigUpdate(int errorCode, String mixStreamID, ZegoMixStreamResultEx mixStreamExInfo) {
                if (errorCode == 0 && mMixStreamInfos.size() == 1) {
                    mZegoApi.setViewMode(1, mMixStreamInfos.get(0));
                    mZegoApi.startPlayingStream(mMixStreamInfos.get(0), null);

                }
            }
        });
        zegoStreamMixer.mixStreamEx( mixStreamConfig, mixStreamId);
    }

    /**
     * Only onStreamUpdated acts; all other room events are ignored.
     */
    private class ZegoRoomCallback implements IZegoRoomCallback {
        @Override
        public void onDisconnect(int errorCode, String roomId) {
        }

        @Override
        public void onKickOut(int reason, String roomId, String customReason) {
        }

        @Override
        public void onRecvCustomCommand(String userId, String userName, String content, String roomId) {
        }

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomId) {
            // 新流加入
            if (type == 2001) {
                // Add events store new IDs and remix. The renderer's PK type is reset to 0 here,
                // whereas the login path sets 1.
                addStreamInfos(streamList);

                mRenderer.setPKType(0);
                mixStream();
            } else if (type == 2002) {
                // 流删除
                deleteStreamInfo(streamList);

                // After a removal the remaining list is remixed; if the list is now empty,
                // mixStream falls back to the anchor-only layout.
                mRenderer.setPKType(0);
                mixStream();
            }
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomId) {
        }

        @Override
        public void onTokenWillExpired(String room, int remainTimeInSecond) {
        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo roomInfo, String roomId) {
        }

        @Override
        public void onReconnect(int errorCode, String roomId) {
        }

        @Override
        public void onTempBroken(int errorCode, String roomId) {
        }

        @Override
        public void onNetworkQuality(String userId, int tx, int rx) {
        }
    }

}
