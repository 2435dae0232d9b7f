/*
 * Runs a two-party game video session over the shared ZegoLiveRoom instance. It logs into a room,
 * publishes the local user's stream and plays the first remote stream into a TextureView. The
 * constructor installs a texture-based external capture factory, so local video reaches the SDK
 * only through onDrawFrame. init sets the encoder settings and so belongs before startRTC, whose
 * login callback starts publishing; stopRTC ends the session. The login callback and the room
 * callback both write remoteStreamId and show remoteUserView, covering a remote stream present at
 * login and one that appears later.
 */
package com.media.zego.user.gamepk;

import android.view.TextureView;
import android.view.View;

import com.domain.MediaConstant;
import com.media.laifeng.PublishParams;
import com.media.zego.callbacks.ZegoRoomCallbackCompact;
import com.media.zego.common.ZGManager;
import com.media.zego.common.ZGUtils;
import com.media.zego.kit.ZegoRtcManager;
import com.media.zego.videocapture.VideoCaptureImgTexFactory;
import com.utils.MediaUtils;
import com.utils.StringUtils;
import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public class SJUserGameManager {

    /**
     * Blocks a second startRTC. It is set before the asynchronous login completes and is cleared
     * by stopRTC or when login fails.
     */
    private volatile boolean mJoined;
    /**
     * Starts empty and holds the ID of the remote stream being played. stopRTC sets it to null.
     */
    private String remoteStreamId;
    private final ZegoLiveRoom mZegoApi;
    private final ZegoRoomCallback roomCallback;
    private final ZegoRtcManager.ZegoCallBack callBack;

    private String channel;

    private TextureView remoteUserView;

    /**
     * Registered with the SDK's external video capture in the constructor; onDrawFrame pushes
     * frame values into it.
     */
    private final VideoCaptureImgTexFactory factory;

    public SJUserGameManager(ZegoRtcManager.ZegoCallBack callBack) {
        this.mJoined = false;
        this.remoteStreamId = "";

        this.mZegoApi = ZGManager.sharedInstance().api();

        this.roomCallback = new ZegoRoomCallback();
        this.callBack = callBack;

        // Clears any player callback left on the shared api, so remote streams here are tracked
        // only through the room callback.
        mZegoApi.setZegoLivePlayerCallback(null);

        factory = new VideoCaptureImgTexFactory();
        // Installs the factory as the external capture source, so local video comes from the
        // values passed to onDrawFrame.
        ZegoExternalVideoCapture.setVideoCaptureFactory(factory, 0);
    }

    /**
     * Copies the audio bitrate, channel count and key-frame interval, plus the LianMai video
     * level, bitrate, fps and output size, into the SDK. Capture and encode use the same width and
     * height.
     */
    public void init(PublishParams publishParams) {
        this.mZegoApi.setAudioBitrate(publishParams.getAudioBitRate());
        mZegoApi.setAudioChannelCount(publishParams.getAudioChannels());
        mZegoApi.setVideoKeyFrameInterval(publishParams.getKeyFrameInterval());
        ZegoAvConfig config = new ZegoAvConfig(publishParams.getLianMaiVideoLevel());
        config.setVideoBitrate(publishParams.getLianMaiVideoBitRate());
        config.setVideoFPS(publishParams.getFps());
        config.setVideoCaptureResolution(publishParams.getOutputWidth(), publishParams.getOutputHeight());
        config.setVideoEncodeResolution(publishParams.getOutputWidth(), publishParams.getOutputHeight());
        mZegoApi.setAVConfig(config, 0);
    }

    /**
     * Stores the channel only when channelName is non-empty, so an empty name reuses the previous
     * channel, which is null after stopRTC. Login is asynchronous, and publishing and playback
     * happen in its callback.
     */
    public void startRTC(String userId, String channelName, TextureView surfaceView) {
        if (mJoined)
            return;

        mJoined = true;

        if (!StringUtils.isEmpty(channelName)) {
            this.channel = channelName;
        }

        remoteUserView = surfaceView;
        // Stays hidden until a remote stream is attached, either in the login callback or in
        // onStreamUpdated.
        remoteUserView.setVisibility(View.GONE);

        /**
         * 熟悉该参数的意义，或者在SDK接入前于技术支持咨询
         * 设置延迟模式,取值为1,2,3
         * 1模式通常可以支持较低延迟，2模式可以在使用杜比音效时达到最高码率，3模式可以在媒体次要信息较多的情况下保证主要信息的传输，通常用于PK
         * 通常情况下建议使用模式1
         * 如果开启混音功能建议使用模式2
         * 模式3在playSoundEffect有使用需求下使用
         */
        mZegoApi.setLatencyMode(2);

        //use headset
        if (MediaUtils.detectUsbAudioDevice()) {
            // With a USB audio device present, echo cancellation is turned on both in general and
            // for headsets. Otherwise only the headset setting is turned off, and the general AEC
            // setting is left as it was.
            mZegoApi.enableAECWhenHeadsetDetected(true);
            mZegoApi.enableAEC(true);
        } else {
            mZegoApi.enableAECWhenHeadsetDetected(false);
        }

        // Registered before login so that streams added after joining reach onStreamUpdated.
        this.mZegoApi.setZegoRoomCallback(roomCallback);

        // The user ID serves as the user name here and as both the stream ID and the title in
        // startPublishing.
        ZegoLiveRoom.setUser(userId, userId);
        if (ZGUtils.canH265Push) {
            mZegoApi.setVideoCodecId(0, 0);
        }
        // 房间角色 1
        mZegoApi.loginRoom(channel, channel, 1, (errorCode, zegoStreamInfos) -> {
            // On login failure publishStart gets the login error code. On success, publishStart
            // gets 0 if startPublishing returned true and -105 if it returned false.
            if (errorCode == 0) {
                boolean pass = ZGManager.sharedInstance().api().startPublishing(userId, userId, 0, "android");
                callBack.publishStart(pass ? 0 : MediaConstant.ERROR_CODE_PUBLISH_FAIL);
                // Playback waits on a successful publish and uses only the first listed stream.
                // For example, with two remote streams present, zegoStreamInfos[1] is never
                // played.
                if (pass && zegoStreamInfos.length > 0) {
                    remoteStreamId = zegoStreamInfos[0].streamID;
                    surfaceView.setVisibility(View.VISIBLE);
                    mZegoApi.startPlayingStream(remoteStreamId, surfaceView);
                    // 视图模式 1
                    mZegoApi.setViewMode(1, remoteStreamId);
                }
            } else {
                mJoined = false;
                callBack.publishStart(errorCode);
            }
        });
    }

    public void setMute(boolean mute) {
        if (mute) {
            mZegoApi.setCaptureVolume(0);
        } else {
            mZegoApi.setCaptureVolume(100);
        }
    }

    public void stopRTC() {
        if (mJoined) {
            mJoined = false;
            this.channel = null;
        }

        // Detached first so a late onStreamUpdated cannot restart playback during teardown.
        mZegoApi.setZegoRoomCallback(null);

        if (!StringUtils.isEmpty(remoteStreamId)) {
            mZegoApi.stopPlayingStream(remoteStreamId);
        }
        // Cleared so the next session starts without a stale stream ID.
        remoteStreamId = null;

        if (remoteUserView != null) {
            remoteUserView.setVisibility(View.GONE);
        }

        // Publishing stops and the room is left unconditionally, even if startRTC never ran.
        mZegoApi.stopPublishing();
        mZegoApi.logoutRoom();
    }

    /**
     * 自定义采集时是否向SDK内传入第三方滤镜
     */
    public void onDrawFrame(int textureId) {
        // Forwards the given int value to the capture factory, which feeds the SDK's external
        // capture.
        if (factory != null) {
            factory.onFrameAvailable(textureId);
        }
    }

    /**
     * On a stream-added update, replaces remoteStreamId with the first new stream and plays it in
     * remoteUserView, if a view has been set.
     */
    private class ZegoRoomCallback extends ZegoRoomCallbackCompact {
        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] zegoStreamInfos, String extendedData) {
            // 2001: 新增流
            if (type == 2001 && zegoStreamInfos.length > 0) {
                remoteStreamId = zegoStreamInfos[0].streamID;
                // remoteUserView is null only before the first startRTC; stopRTC hides it but
                // keeps the reference.
                if (remoteUserView != null) {
                    remoteUserView.setVisibility(View.VISIBLE);
                    mZegoApi.startPlayingStream(remoteStreamId, remoteUserView);
                    mZegoApi.setViewMode(1, remoteStreamId);
                }
            }
        }
    }
}
