/*
 * Plays one remote stream through the shared ZegoLiveRoom engine and reports its state to a single
 * PlayerCallBack. startPlay registers the SDK callbacks and leaves any previous room. It then logs
 * into "liveroom_" plus the resource ID and, once login completes, plays "liveanchor_" plus that
 * ID from the given RTMP URL. Failure reaches the caller as -1 by four paths: startPlayingStream
 * returns false, no success state arrives within three seconds, the stream is removed from the
 * room, or more than five retry events occur. isRequestingUrl records that failure was already
 * reported, which mutes later error states until the next startPlay.
 */
package com.media.zego.kit;

import android.os.Handler;
import android.view.TextureView;
import android.view.View;

import com.media.zego.common.ZGManager;
import com.utils.StringUtils;
import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback2;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoPlayStats;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;

public class ZegoPlayer {

    private PlayerCallBack callBack;
    private View view;
    // 判断是否正在请求地址
    private boolean isRequestingUrl = true;
    private static final int RETRY_MAX_COUNT = 5;
    /**
     * Counts retry events since the last success or reset; MyZegoLiveEventCallback compares it
     * with RETRY_MAX_COUNT.
     */
    private int zegoRetryCount = 0;

    // 当前拉流的流 ID
    private String mStreamID;
    private ZegoLiveRoom mZegoApi;
    private ZegoStreamExtraPlayInfo info;
    /**
     * Built with the no-argument constructor, so posted checks run on the Looper of the thread
     * that first creates the singleton.
     */
    private Handler handler = new Handler();
    /**
     * Volatile so the double-checked locking in getInstance cannot hand out a partly built
     * instance.
     */
    private static volatile ZegoPlayer instance;
    /**
     * Written by the success state and read by the delayed check in checkPullStream.
     */
    private boolean isPullStreamSuccess = false;

    private ZegoPlayer() {
        // api() may create and initialize the engine itself if ZGManager has none yet.
        mZegoApi = ZGManager.sharedInstance().api();
    }


    public static ZegoPlayer getInstance() {
        if (ZegoPlayer.instance == null) {
            synchronized (ZegoPlayer.class) {
                if (ZegoPlayer.instance == null) {
                    ZegoPlayer.instance = new ZegoPlayer();
                }
            }
        }
        return ZegoPlayer.instance;
    }

    /**
     * Registers fresh callback objects each time, replacing earlier ones; this also restores them
     * after onDestroy has set them to null.
     */
    public void setZegoCallback() {
        if (mZegoApi != null) {
            mZegoApi.setZegoLivePlayerCallback(new MyZegoLivePlayerCallback());
            mZegoApi.setZegoRoomCallback(new MyZegoRoomCallback());
            mZegoApi.setZegoLiveEventCallback(new MyZegoLiveEventCallback());
        }
    }

    public void initView(View view) {
        this.view = view;
    }

    public void setPlayerCallBack(PlayerCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 初始化房间并且开启拉流
     *
     * @param resourceId
     * @param zegoUrl     zego rtmp 地址
     * @param playerState true 时恢复音频模块，false 时暂停音频模块
     * @param view
     * @param callBack
     */
    public void startPlay(int resourceId, String userID, String zegoUrl, boolean playerState, final View view, final PlayerCallBack callBack) {
        // 设置用户信息，用户 ID 与用户名相同
        ZegoLiveRoom.setUser(userID, userID);
        setZegoCallback();
        // Reopens failure reporting and clears the success flag for the new attempt.
        isRequestingUrl = false;
        isPullStreamSuccess = false;

        // Stops the previous call's stream, if any, before the stream ID is overwritten.
        if (!StringUtils.isEmpty(mStreamID)) {
            // 停止之前的流
            mZegoApi.stopPlayingStream(mStreamID);
        }

        // 以资源 ID 拼接为流名称
        mStreamID = "liveanchor_" + resourceId;
        this.callBack = callBack;
        this.view = view;

        // true resumes and false pauses SDK module 12, through startAudio and stopAudio.
        if (playerState) {
            startAudio();
        } else {
            stopAudio();
        }

        info = new ZegoStreamExtraPlayInfo();
        // rtmp 拉流地址
        info.rtmpUrls = new String[]{zegoUrl};

        // Leaves whatever room the engine is in before logging in. For resource ID 42, the room is
        // "liveroom_42" and the stream is "liveanchor_42".
        mZegoApi.logoutRoom();
        mZegoApi.loginRoom("liveroom_" + resourceId, 2, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int i, ZegoStreamInfo[] zegoStreamInfos) {
                // Runs in the login completion callback and uses the view parameter and the info
                // built above, not the view field.
                boolean ret = mZegoApi.startPlayingStream(mStreamID, view, info);
                mZegoApi.setViewMode(1, mStreamID);
                if (!ret) {
                    // 拉流失败
                    callBack.onPlayStateUpdate(-1);
                    // Marks failure as reported, so a later SDK error state for this attempt is
                    // not forwarded again.
                    isRequestingUrl = true;
                } else {
                    // 延时检查拉流是否成功
                    checkPullStream();
                }
            }
        });
    }

    /**
     * Three seconds after a start request is accepted, reports -1 unless a success state has
     * arrived. stopPlay and onDestroy cancel it by clearing the handler.
     */
    private void checkPullStream() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isPullStreamSuccess) {
                    callBack.onPlayStateUpdate(-1);
                    isRequestingUrl = true;
                }
            }
        }, 3000);
    }

    /**
     * 停止拉流
     */
    public void stopPlay() {
        stopPlay(false);
    }

    public void stopPlay(boolean isLogoutRoom) {
        if (handler != null) {
            // Removing all pending messages cancels the three-second check, so a stopped stream is
            // not later reported as failed.
            handler.removeCallbacksAndMessages(null);
        }

        // Nothing is stopped and no room is left when no stream ID is set, for example after an
        // error state has cleared it.
        if (mZegoApi != null && !StringUtils.isEmpty(mStreamID)) {
            mZegoApi.stopPlayingStream(mStreamID);   // 停止拉流
            if (isLogoutRoom) {
                mZegoApi.logoutRoom();  // 退出房间
            }
        }

        // Always resumes module 12, so a pause requested by startPlay does not outlast the stream.
        startAudio();
        info = null;
        // 清流状态
        mStreamID = null;
    }

    /**
     * 恢复SDK内部模块
     */
    public void startAudio() {
        mZegoApi.resumeModule(12);
    }

    /**
     * 暂停SDK内部模块
     */
    public void stopAudio() {
        mZegoApi.pauseModule(12);
    }

    /**
     * 更新拉流渲染视图
     */
    public void updatePlayView(TextureView textureView) {
        // Uses the current mStreamID, which is null after stopPlay or an error state.
        mZegoApi.updatePlayView(mStreamID, textureView);
    }

    /**
     * 停止拉流、退出房间并释放回调
     */
    public void onDestroy() {

        // Unlike stopPlay, this stops and logs out unconditionally and leaves mStreamID set. The
        // detached callbacks are registered again by the next startPlay.
        handler.removeCallbacksAndMessages(null);

        mZegoApi.stopPlayingStream(mStreamID);
        mZegoApi.logoutRoom();

        // 释放接口
        mZegoApi.setZegoLivePlayerCallback(null);
        mZegoApi.setZegoRoomCallback(null);
        mZegoApi.setZegoLiveEventCallback(null);

        info = null;
    }

    /**
     * 更换画布
     *
     * @param view
     */
    public void setView(View view) {
        this.view = view;
    }

    /**
     * 播放流的相关回调
     */
    private class MyZegoLivePlayerCallback implements IZegoLivePlayerCallback2 {

        @Override
        public void onPlayStateUpdate(int stateCode, String streamID) {
            // State 0 sets the success flag, so the pending three-second check reports nothing,
            // and it restarts the retry count.
            if (stateCode == 0) {
                mStreamID = streamID;
                zegoRetryCount = 0;

                callBack.onPlayStateUpdate(stateCode);
                isPullStreamSuccess = true;
            } else {
                // Any nonzero state clears the stream ID and is forwarded only while failure has
                // not already been reported.
                mStreamID = null;

                if (!isRequestingUrl) {
                    callBack.onPlayStateUpdate(stateCode);
                }
                isPullStreamSuccess = false;
            }
        }

        @Override
        public void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {

        }

        @Override
        public void onRemoteCameraStatusUpdate(String streamID, int status, int reason) {

        }

        @Override
        public void onRemoteMicStatusUpdate(String streamID, int status, int reason) {

        }

        @Override
        public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality quality) {

        }

        @Override
        public void onPlayStatsUpdate(ZegoPlayStats zegoPlayStats) {

        }

        @Override
        public void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID) {

        }

        @Override
        public void onRemoteSpeakerStatusUpdate(String streamID, int status, int reason) {

        }

        @Override
        public void onVideoSizeChangedTo(String streamID, int width, int height) {
            // Forwarded only when a callback is set.
            if (callBack != null)
                callBack.onVideoSizeChangedTo(streamID, width, height);
        }

        @Override
        public void onRecvRemoteAudioFirstFrame(String streamID) {
            callBack.onRenderRemoteAudioFirstFrame(streamID);
        }

        @Override
        public void onRecvRemoteVideoFirstFrame(String s) {

        }

        @Override
        public void onRenderRemoteVideoFirstFrame(String streamID) {
            callBack.onRenderRemoteVideoFirstFrame(streamID);
        }

        @Override
        public void onVideoDecoderError(int errorCode, int streamIndex, String streamID) {

        }

    }

    /**
     * 房间回调，处理被踢出和流删除
     */
    private class MyZegoRoomCallback implements IZegoRoomCallback {

        @Override
        public void onDisconnect(int i, String s) {

        }

        @Override
        public void onKickOut(int reason, String roomID, String customReason) {
            if (callBack != null) {
                callBack.onKickOut();
            }
        }

        @Override
        public void onReconnect(int i, String s) {

        }

        @Override
        public void onTempBroken(int i, String s) {

        }

        /**
         * 当前拉的流被删除时通知拉流失败
         *
         * @param zegoStreamInfos
         * @param roomID
         */
        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] zegoStreamInfos, String roomID) {
            // A stream matches only when its ID equals mStreamID, so nothing matches while
            // mStreamID is null. Only update type 2002 on the current stream is reported as -1.
            for (ZegoStreamInfo zegoStreamInfo : zegoStreamInfos) {
                if (zegoStreamInfo.streamID.equals(mStreamID)) {
                    if (type == 2002) {
                        callBack.onPlayStateUpdate(-1);
                        isRequestingUrl = true;
                    }
                }
            }
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {

        }

        @Override
        public void onRecvCustomCommand(String s, String s1, String s2, String s3) {

        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String s) {

        }

        @Override
        public void onNetworkQuality(String s, int i, int i1) {

        }

        @Override
        public void onTokenWillExpired(String s, int i) {

        }
    }

    /**
     * 处理拉流状态，重试次数超过上限时通知拉流失败
     */
    private class MyZegoLiveEventCallback implements IZegoLiveEventCallback {

        @Override
        public void onLiveEvent(int type, HashMap<String, String> hashMap) {
            // Type 2 resets the counter. Each type 1 event counts while failure is unreported; the
            // sixth since the last reset (6 > 5) reports -1, marks failure reported and starts the
            // count again from zero.
            switch (type) {
                case 2:
                    zegoRetryCount = 0;
                    break;
                case 1:
                    if (!isRequestingUrl) {
                        ++zegoRetryCount;
                        if (zegoRetryCount > RETRY_MAX_COUNT) {
                            callBack.onPlayStateUpdate(-1);
                            isRequestingUrl = true;
                            zegoRetryCount = 0;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Receives the result from every path above. This class sends -1 for failures it detects
     * itself and passes the SDK's state code through otherwise.
     */
    public interface PlayerCallBack {
        /**
         * 拉流成功或者拉流失败
         * PlayerState  0：成功
         * PlayerState 非0：失败
         *
         * @param playerState
         */
        void onPlayStateUpdate(int playerState);

        void onVideoSizeChangedTo(String streamId, int width, int height);

        void onKickOut();

        void onRenderRemoteAudioFirstFrame(String streamID);

        void onRenderRemoteVideoFirstFrame(String streamID);
    }

}
