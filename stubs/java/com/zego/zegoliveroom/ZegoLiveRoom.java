/* Stand-in for the Zego LiveRoom SDK (not served): no video or audio. Init, login, publishing and playing report
 * to the callbacks the code registers, on the main looper; rooms and their streams are kept in this process. */
package com.zego.zegoliveroom;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback2;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback2;
import com.zego.zegoliveroom.callback.IZegoLogHookCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoCodecCapabilityInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZegoLiveRoom {

    public interface SDKContextEx {
        String getSoFullPath();

        String getLogPath();

        Application getAppContext();

        long getLogFileSize();

        String getSubLogFolder();

        IZegoLogHookCallback getLogHookCallback();
    }

    /** Stream added / removed, as onStreamUpdated reports them. */
    public static final int STREAM_ADDED = 2001, STREAM_DELETED = 2002;

    // the streams published in each room, and the engines logged into it (shared by every engine of the process)
    private static final Map<String, Map<String, ZegoStreamInfo>> roomStreams = new HashMap<>();
    private static final Map<String, List<ZegoLiveRoom>> roomMembers = new HashMap<>();
    private static SDKContextEx sdkContext;
    private static String userID, userName;

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean inited;
    private String roomID;
    private final String[] publishing = new String[2];
    private final Map<String, Object> playing = new LinkedHashMap<>();
    private Map<String, Object> publishConfig;
    private IZegoRoomCallback roomCallback;
    private IZegoLivePlayerCallback2 playerCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePublisherCallback2 publisherCallback2;

    public static boolean setSDKContext(SDKContextEx context) {
        sdkContext = context;
        return context != null;
    }

    public static boolean setUser(String id, String name) {
        if (id == null || id.isEmpty()) return false;
        userID = id;
        userName = name;
        return true;
    }

    public static void setTestEnv(boolean testEnv) {
    }

    public static void setBusinessType(int type) {
    }

    public static void setConfig(String config) {
    }

    public static void setAudioDeviceMode(int mode) {
    }

    public static boolean requireHardwareEncoder(boolean need) {
        return true;
    }

    public static boolean requireHardwareDecoder(boolean need) {
        return true;
    }

    /** Succeeds (0) once the SDK context gives the application, for an app id and a 32-byte sign; else reports an error. */
    public boolean initSDK(long appID, byte[] appSign, final IZegoInitSDKCompletionCallback callback) {
        final int code = sdkContext != null && sdkContext.getAppContext() != null && appID != 0 && appSign != null && appSign.length == 32 ? 0 : 10000105;
        inited = code == 0;
        if (callback != null) main.post(() -> callback.onInitSDK(code));
        return true;
    }

    public boolean unInitSDK() {
        logoutRoom();
        inited = false;
        return true;
    }

    /** No encoder or decoder stands behind this engine. */
    public ZegoCodecCapabilityInfo[] getVideoCodecCapabilityList() {
        return new ZegoCodecCapabilityInfo[0];
    }

    public boolean loginRoom(String roomID, int role, IZegoLoginCompletionCallback callback) {
        return loginRoom(roomID, roomID, role, callback);
    }

    /** Joins the room and reports the streams already published in it by others. */
    public boolean loginRoom(String roomID, String roomName, int role, final IZegoLoginCompletionCallback callback) {
        if (roomID == null || roomID.isEmpty() || userID == null) return false;
        if (this.roomID != null) logoutRoom();
        this.roomID = roomID;
        List<ZegoLiveRoom> members = roomMembers.get(roomID);
        if (members == null) roomMembers.put(roomID, members = new ArrayList<>());
        members.add(this);
        final ZegoStreamInfo[] streams = streamsOf(roomID);
        final int code = inited ? 0 : 10000105;
        if (callback != null) main.post(() -> callback.onLoginCompletion(code, streams));
        return true;
    }

    public boolean switchRoom(String roomID, String roomName, int role, IZegoLoginCompletionCallback callback) {
        return loginRoom(roomID, roomName, role, callback);
    }

    /** Leaves the room: the own streams are removed (the others are told) and playing stops. */
    public boolean logoutRoom() {
        for (int i = 0; i < publishing.length; i++) stopPublishing(i);
        playing.clear();
        if (roomID != null) {
            List<ZegoLiveRoom> members = roomMembers.get(roomID);
            if (members != null) members.remove(this);
            roomID = null;
        }
        return true;
    }

    public boolean startPublishing(String streamID, String title, int flag, String params) {
        return startPublishing2(streamID, title, flag, params, 0);
    }

    /** Publishes the channel's stream into the room: the publisher callback gets 0, the room's others 2001. */
    public boolean startPublishing2(final String streamID, String title, int flag, String params, int channelIndex) {
        if (roomID == null || streamID == null || streamID.isEmpty() || publishing[channelIndex] != null) return false;
        publishing[channelIndex] = streamID;
        ZegoStreamInfo info = new ZegoStreamInfo();
        info.streamID = streamID;
        info.userID = userID;
        info.userName = userName;
        Map<String, ZegoStreamInfo> streams = roomStreams.get(roomID);
        if (streams == null) roomStreams.put(roomID, streams = new LinkedHashMap<>());
        streams.put(streamID, info);
        notifyRoom(STREAM_ADDED, info);
        ZegoExternalVideoCapture.startChannel(channelIndex);
        final HashMap<String, Object> streamInfo = new HashMap<>();
        streamInfo.put("streamID", streamID);
        if (publishConfig != null && publishConfig.get("publish_cdn_target") != null) {
            // Only rtmpList is filled, and only when publish_cdn_target is set, whereas the SDK's
            // streamInfo also carries hls and flv address lists.
            streamInfo.put("rtmpList", new String[]{String.valueOf(publishConfig.get("publish_cdn_target"))});
        }
        final IZegoLivePublisherCallback cb = publisherCallback;
        if (cb != null) main.post(() -> cb.onPublishStateUpdate(0, streamID, streamInfo));
        final IZegoLivePublisherCallback2 cb2 = publisherCallback2;
        // Posted as soon as publishing starts, with no frame captured, unlike the SDK, which
        // reports it when capture delivers its first frame.
        if (cb2 != null) main.post(() -> cb2.onCaptureVideoFirstFrame(channelIndex));
        return true;
    }

    public boolean stopPublishing() {
        return stopPublishing(0);
    }

    public boolean stopPublishing(int channelIndex) {
        String streamID = publishing[channelIndex];
        if (streamID == null) return false;
        publishing[channelIndex] = null;
        ZegoExternalVideoCapture.stopChannel(channelIndex);
        Map<String, ZegoStreamInfo> streams = roomStreams.get(roomID);
        ZegoStreamInfo info = streams == null ? null : streams.remove(streamID);
        if (info != null) notifyRoom(STREAM_DELETED, info);
        return true;
    }

    public boolean startPlayingStream(String streamID, Object view) {
        return startPlayingStream(streamID, view, null);
    }

    /** Plays a stream (no picture): the player callback gets state 0. */
    public boolean startPlayingStream(final String streamID, Object view, ZegoStreamExtraPlayInfo info) {
        if (streamID == null || streamID.isEmpty()) return false;
        playing.put(streamID, view);
        final IZegoLivePlayerCallback2 cb = playerCallback;
        // State 0 is posted whether or not any engine publishes streamID, whereas the SDK reports
        // a nonzero state when the stream cannot be played.
        if (cb != null) main.post(() -> {
            if (playing.containsKey(streamID)) cb.onPlayStateUpdate(0, streamID);
        });
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        playing.remove(streamID);
        return true;
    }

    public boolean updatePlayView(String streamID, Object view) {
        if (!playing.containsKey(streamID)) return false;
        playing.put(streamID, view);
        return true;
    }

    public boolean setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
        return true;
    }

    public boolean setZegoLivePlayerCallback(IZegoLivePlayerCallback2 callback) {
        playerCallback = callback;
        return true;
    }

    public boolean setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
        return true;
    }

    public boolean setZegoLivePublisherCallback2(IZegoLivePublisherCallback2 callback) {
        publisherCallback2 = callback;
        return true;
    }

    /** No live events (such as a broken stream) happen without a network stream. */
    public void setZegoLiveEventCallback(IZegoLiveEventCallback callback) {
    }

    /** No audio is recorded, so the callback gets no data. */
    public boolean setZegoAudioRecordCallback(IZegoAudioRecordCallback2 callback) {
        return true;
    }

    public boolean setAVConfig(ZegoAvConfig config, int channelIndex) {
        return config != null;
    }

    public void setPublishConfig(Map<String, Object> config) {
        publishConfig = config;
    }

    public void setLatencyMode(int mode) {
    }

    public boolean setVideoCodecId(int codecId, int channelIndex) {
        return true;
    }

    public boolean setViewMode(int mode, String streamID) {
        return playing.containsKey(streamID);
    }

    public boolean setAudioBitrate(int bitrate) {
        return true;
    }

    public boolean setAudioChannelCount(int count) {
        return count == 1 || count == 2;
    }

    public boolean setVideoKeyFrameInterval(int interval) {
        return true;
    }

    public boolean enableMic(boolean enable) {
        return true;
    }

    public boolean enableAEC(boolean enable) {
        return true;
    }

    public void enableAECWhenHeadsetDetected(boolean enable) {
    }

    public boolean enableSelectedAudioRecord(ZegoAudioRecordConfig config) {
        return config != null;
    }

    public void setCaptureVolume(int volume) {
    }

    public boolean setPlayVolume(int volume, String streamID) {
        return playing.containsKey(streamID);
    }

    public void pauseModule(int moduleType) {
    }

    public void resumeModule(int moduleType) {
    }

    private static ZegoStreamInfo[] streamsOf(String roomID) {
        Map<String, ZegoStreamInfo> streams = roomStreams.get(roomID);
        return streams == null ? new ZegoStreamInfo[0] : streams.values().toArray(new ZegoStreamInfo[0]);
    }

    // tells the room's other engines that a stream came or went
    private void notifyRoom(final int type, ZegoStreamInfo info) {
        List<ZegoLiveRoom> members = roomMembers.get(roomID);
        if (members == null) return;
        final ZegoStreamInfo[] list = {info};
        final String room = roomID;
        for (ZegoLiveRoom other : members) {
            final IZegoRoomCallback cb = other.roomCallback;
            if (other != this && cb != null) main.post(() -> cb.onStreamUpdated(type, list, room));
        }
    }
}
