/*
 * Logs into a ZegoLiveRoom room, publishes the local user's stream and plays the first remote
 * stream into a TextureView. Local video is supplied by an external texture capture factory fed
 * through onDrawFrame. init applies the audio and video settings, startRTC logs in and starts
 * publishing and playback from the login callback, and stopRTC detaches the callback and leaves
 * the room. It fixes the capture resolution at 720 by 1280 and has no mute control. A room
 * callback picks up remote streams added after login.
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

//支持外部采集
public class SJUserGameManager2 {

    /**
     * Set before the asynchronous login and cleared in stopRTC or when login fails, so it blocks
     * repeated startRTC calls while a login is pending or joined.
     */
    private volatile boolean mJoined;
    private String remoteStreamId;
    private final ZegoLiveRoom mZegoApi;
    private final ZegoRoomCallback roomCallback;
    private final ZegoRtcManager.ZegoCallBack callBack;

    private String channel;

    private TextureView remoteUserView;

    /**
     * Registered as the external capture source in the constructor; onDrawFrame pushes values into
     * it.
     */
    private final VideoCaptureImgTexFactory factory;

    public SJUserGameManager2(ZegoRtcManager.ZegoCallBack callBack) {
        this.mJoined = false;
        this.remoteStreamId = "";

        this.mZegoApi = ZGManager.sharedInstance().api();

        this.roomCallback = new ZegoRoomCallback();
        this.callBack = callBack;

        // Removes any player callback left on the shared api instance.
        mZegoApi.setZegoLivePlayerCallback(null);

        factory = new VideoCaptureImgTexFactory();
        ZegoExternalVideoCapture.setVideoCaptureFactory(factory, 0);
    }

    /**
     * Takes the audio settings, key-frame interval and the LianMai level, bitrate and fps from
     * publishParams. Encode resolution is not set here.
     */
    public void init(PublishParams publishParams) {
        this.mZegoApi.setAudioBitrate(publishParams.getAudioBitRate());
        mZegoApi.setAudioChannelCount(publishParams.getAudioChannels());
        mZegoApi.setVideoKeyFrameInterval(publishParams.getKeyFrameInterval());

        ZegoAvConfig config = new ZegoAvConfig(publishParams.getLianMaiVideoLevel());
        config.setVideoBitrate(publishParams.getLianMaiVideoBitRate());
        config.setVideoFPS(publishParams.getFps());

        // Fixed at 720 by 1280, whatever output width and height publishParams carries.
        config.setVideoCaptureResolution(720, 1280);
        mZegoApi.setAVConfig(config, 0);
    }

    /**
     * Does nothing when already joined. An empty channelName keeps the previously stored channel,
     * which stopRTC resets to null.
     */
    public void startRTC(String userId, String channelName, TextureView surfaceView) {
        if (mJoined)
            return;

        mJoined = true;

        if (!StringUtils.isEmpty(channelName)) {
            this.channel = channelName;
        }

        remoteUserView = surfaceView;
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
            // With a USB audio device present, AEC is enabled both in general and with headsets;
            // otherwise only headset AEC is disabled.
            mZegoApi.enableAECWhenHeadsetDetected(true);
            mZegoApi.enableAEC(true);
        } else {
            mZegoApi.enableAECWhenHeadsetDetected(false);
        }

        // Set before loginRoom so that streams published after joining trigger onStreamUpdated.
        this.mZegoApi.setZegoRoomCallback(roomCallback);

        ZegoLiveRoom.setUser(userId, userId);
        if (ZGUtils.canH265Push) {
            mZegoApi.setVideoCodecId(0, 0);
        }
        // 房间角色 1
        mZegoApi.loginRoom(channel, channel, 1, (errorCode, zegoStreamInfos) -> {
            // On login failure publishStart receives the login error code. On success, publishStart
            // receives 0 or -105 depending on whether startPublishing returned true.
            if (errorCode == 0) {
                boolean pass = ZGManager.sharedInstance().api().startPublishing(userId, userId, 0, "android");
                callBack.publishStart(pass ? 0 : MediaConstant.ERROR_CODE_PUBLISH_FAIL);
                // Plays only zegoStreamInfos[0]; any further streams present at login are not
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

    public void stopRTC() {
        if (mJoined) {
            mJoined = false;
            this.channel = null;
        }

        // Removed first so a stream update arriving during teardown cannot start playback again.
        mZegoApi.setZegoRoomCallback(null);

        if (!StringUtils.isEmpty(remoteStreamId)) {
            mZegoApi.stopPlayingStream(remoteStreamId);
        }
        remoteStreamId = null;

        if (remoteUserView != null) {
            remoteUserView.setVisibility(View.GONE);
        }

        // Runs even if no join happened, since these calls sit outside the mJoined check.
        mZegoApi.stopPublishing();
        mZegoApi.logoutRoom();
    }

    /**
     * 自定义采集时是否向SDK内传入第三方滤镜
     */
    public void onDrawFrame(int textureId) {
        // Passes the frame's int value to the factory for the SDK's external capture.
        if (factory != null) {
            factory.onFrameAvailable(textureId);
        }
    }

    private class ZegoRoomCallback extends ZegoRoomCallbackCompact {
        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] zegoStreamInfos, String extendedData) {
            // 2001: 新增流
            if (type == 2001 && zegoStreamInfos.length > 0) {
                // A later added stream overwrites remoteStreamId, so stopRTC stops only the most
                // recent one.
                remoteStreamId = zegoStreamInfos[0].streamID;
                if (remoteUserView != null) {
                    remoteUserView.setVisibility(View.VISIBLE);
                    mZegoApi.startPlayingStream(remoteStreamId, remoteUserView);
                    mZegoApi.setViewMode(1, remoteStreamId);
                }
            }
        }
    }
}
