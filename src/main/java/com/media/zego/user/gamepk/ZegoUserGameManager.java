/*
 * Runs a two-party game session on the shared Zego room engine: it publishes the local user's
 * stream, finds one remote stream in the room and plays it through an external RGB renderer. It
 * also keeps a rolling window of capture sound levels and can buffer raw recorded audio on
 * request. startGameRTC registers the callbacks and logs in. The login result and the room, player
 * and event callbacks then drive pulling and retrying through the shared fields streamInfos,
 * pullStreamSuccess, pullRetryTime and mStopped. Outcomes reach the caller as codes passed to
 * callBack.publishStart. stopPublishGame sets mStopped first and then undoes the setup.
 */
package com.media.zego.user.gamepk;

import android.os.Handler;
import android.text.TextUtils;

import com.MediaEngine;
import com.domain.MediaConstant;
import com.domain.MediaEvent;
import com.media.laifeng.PublishParams;
import com.media.laifeng.user.render.UserRenderer;
import com.media.zego.VideoRenderer;
import com.media.zego.common.ZGManager;
import com.media.zego.kit.ZegoRtcManager;
import com.utils.MediaUtils;
import com.utils.StringUtils;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoavkit2.videorender.VideoRenderType;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback2;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoPlayStats;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZegoUserGameManager {

	/**
	 * Shared cap for both the pull retries in checkGamePull and the event-3 counter in
	 * MyZegoLiveEventCallback.
	 */
	private static final int RETRY_MAX_COUNT = 5;
	private final Handler gameHandler = new Handler();
	private final VideoRenderer videoRenderer;
	private final UserRenderer mRenderer;
	private final ZegoLiveRoom mZegoApi;
	private final ZegoRtcManager.ZegoCallBack callBack;
	private final GameRoomCallback roomCallback;
	private GameAudioRecord audioRecord;
	private final GameSoundLevelCallback soundLevelCallback;
	private final MyZegoLivePlayerCallback playerCallback;
	private PublishParams publishParams;
	private String userId;
	private String channel;
	private String targetUrl;
	/**
	 * Set by stopPublishGame and cleared by startGameRTC; onStreamUpdated and the delayed
	 * checkGamePull task return early while it is true.
	 */
	private boolean mStopped;
	private boolean isRecordAudio;
	private byte[] audioInfo;
	/**
	 * Stays empty until pullStream picks a remote stream; stopPublishGame passes it to
	 * stopPlayingStream.
	 */
	private String mRemoteStreamId = "";
	private boolean pullStreamSuccess;
	/**
	 * Holds only remote streams, deduplicated by streamID (see addStreamInfos); a new session
	 * replaces the list.
	 */
	private ArrayList<ZegoStreamInfo> streamInfos = new ArrayList<>();
	private int pullRetryTime = 0;
	/**
	 * Milliseconds per sound-level sample; startGameRTC passes it to the monitor as its cycle, and
	 * getSoundLevelData divides by it to turn seconds into a sample count.
	 */
	private int SOUND_RATE = 500;
	private int levelPos = 0;
	/**
	 * Ring of 20 samples; at 500 ms each it spans 10 seconds.
	 */
	private final float[] soundLevels = new float[20];

	private boolean isRequestingUrl = true;
	private static final int CHECK_NET_DELAY = 5000;
	private final Handler checkNetHandler = new Handler();
	private final CheckNetRunnable checkNetRunnable = new CheckNetRunnable();
	private int zegoRetryCount = 0;

	/**
	 * Posted by event 6 and cancelled by event 4 or stopPublishGame; if it runs after 5 seconds
	 * while the network is still down, it reports -107.
	 */
	private class CheckNetRunnable implements Runnable{
		@Override
		public void run() {
			if (!MediaUtils.isNetworkConnected(MediaEngine.getInstance()
					.getApplicationContext()))
				callBack.publishStart(MediaConstant.ERROR_CODE_NET_NO_CONNECT);
		}
	}

	public class MyZegoLiveEventCallback implements IZegoLiveEventCallback {
		@Override
		public void onLiveEvent(int event, HashMap<String, String> hashMap) {
			// Event 3 is counted only while isRequestingUrl is false; the sixth such event reports
			// -108 and resets the counter and flag.
			switch (event) {
				case 6:
					checkNetHandler.postDelayed(checkNetRunnable, CHECK_NET_DELAY);
					break;
				case 3:
					if (!isRequestingUrl) {
						++zegoRetryCount;
						if (zegoRetryCount > RETRY_MAX_COUNT) {
							callBack.publishStart(MediaConstant.ERROR_CODE_ZEGO_RETRY_FAIL);
							isRequestingUrl = true;
							zegoRetryCount = 0;
						}
					}
					break;
				case 4:
					zegoRetryCount = 0;
					checkNetHandler.removeCallbacks(checkNetRunnable);
					break;
			}
		}
	}

	public ZegoUserGameManager(UserRenderer renderer, ZegoRtcManager.ZegoCallBack callBack) {
		mRenderer = renderer;
		mZegoApi = ZGManager.sharedInstance().api();
		// The microphone is enabled as soon as the manager is built, before any session starts.
		mZegoApi.enableMic(true);
		this.callBack = callBack;
		videoRenderer = new VideoRenderer();
		roomCallback = new GameRoomCallback();
		audioRecord = new GameAudioRecord();
		soundLevelCallback = new GameSoundLevelCallback();
		playerCallback = new MyZegoLivePlayerCallback();
		mStopped = false;

	}

	public void setPublishConfig(PublishParams params) {
		publishParams = params;
	}

	public void startGameRTC(String user, String channel) {
		// Resets per-session state so streams and pull results from an earlier session do not
		// carry over.
		streamInfos = new ArrayList<>();
		mStopped = false;
		pullStreamSuccess = false;
		pullRetryTime = 0;
		ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_RGB);
		ZegoExternalVideoRender.setVideoRenderCallback(videoRenderer);
		if (!StringUtils.isEmpty(user))
			userId = user;
		if (!StringUtils.isEmpty(channel))
			this.channel = channel;
		if (!StringUtils.isEmpty(targetUrl))
			targetUrl = targetUrl;
		mZegoApi.setLatencyMode(2);

		// Echo cancellation is forced on when a USB audio device is detected; otherwise
		// headset-triggered echo cancellation is turned off.
		if (MediaUtils.detectUsbAudioDevice()) {
			mZegoApi.enableAECWhenHeadsetDetected(true);
			mZegoApi.enableAEC(true);
		} else {
			mZegoApi.enableAECWhenHeadsetDetected(false);
		}
		Map<String, Object> config = new HashMap<>();
		config.put("publish_cdn_target", targetUrl);
		mZegoApi.setPublishConfig(config);
		mZegoApi.resumeModule(12);
		// The callbacks are registered before loginRoom, so stream updates that arrive after the
		// login are handled.
		mZegoApi.setZegoRoomCallback(roomCallback);
		mZegoApi.setZegoLivePlayerCallback(playerCallback);
		ZegoAudioRecordConfig audioRecordConfig = new ZegoAudioRecordConfig();
		// When publishParams is unset, the record config keeps its default sample rate and
		// channels.
		audioRecordConfig.mask = 1;
		if (publishParams != null) {
			audioRecordConfig.sampleRate = publishParams.getLocalRecordAudioBitRate();
			audioRecordConfig.channels = publishParams.getAudioChannels();
		}
		mZegoApi.enableSelectedAudioRecord(audioRecordConfig);
		mZegoApi.setZegoAudioRecordCallback(audioRecord);
		videoRenderer.startRtc();
		ZegoLiveRoom.setUser(user, user);
		// The monitor cycle must match SOUND_RATE, or getSoundLevelData would map seconds to the
		// wrong number of samples.
		ZegoSoundLevelMonitor.getInstance().setCycle(SOUND_RATE);
		ZegoSoundLevelMonitor.getInstance().setCallback(soundLevelCallback);
		ZegoSoundLevelMonitor.getInstance().start();
		mZegoApi.loginRoom(this.channel, this.channel, 1,
				(i, zegoStreamInfos) -> {
					// Only a zero login result starts publishing; any other result leaves the
					// session idle and reports nothing.
					if (i == 0 && !mStopped) {
						addStreamInfos(zegoStreamInfos);
						// The published ID carries the "liveanchor_" prefix, which addStreamInfos
						// and pullStream skip, so the local stream is never pulled back.
						boolean b = ZGManager.sharedInstance().api().startPublishing2("liveanchor_" + user, "liveanchor_" + user,
								0, "android", 1);
						if (b) {
							mRenderer.startGameRTC();
						}
						EventBus.getDefault().post(
								new MediaEvent(MediaEvent.Type.CHANGE_LAYOUT_TO_PK_MODE, 1, true));

						// Reports 0 when publishing started and -105 when it failed; pulling and
						// the retry check go ahead either way.
						callBack.publishStart(!b ? MediaConstant.ERROR_CODE_PUBLISH_FAIL : 0);
						pullRemote();
						checkGamePull();
					}
				});
	}

	private class GameRoomCallback implements IZegoRoomCallback {

		@Override
		public void onKickOut(int reason, String roomID, String customReason) {
			 
		}

		@Override
		public void onDisconnect(int errorCode, String roomID) { 
		}

		@Override
		public void onReconnect(int errorCode, String roomID) { 
		}

		@Override
		public void onTempBroken(int errorCode, String roomID) { 
		}

		@Override
		public void onStreamUpdated(int type, ZegoStreamInfo[] listStream, String roomID) {
			if (mStopped) {
				return;
			}
			// Type 2001 merges the listed streams and pulls at once; type 2002 only clears the
			// success flag and schedules a pull check.
			if (type == 2001) {
				addStreamInfos(listStream);
				EventBus.getDefault()
						.post(new MediaEvent(MediaEvent.Type.CHANGE_LAYOUT_TO_PK_MODE, 1, true));
				pullStream();
			} else if (type == 2002) {
				pullStreamSuccess = false;
				checkGamePull();
			}
		}

		@Override
		public void onStreamExtraInfoUpdated(ZegoStreamInfo[] listStream, String roomID) { 
		}

		@Override
		public void onRecvCustomCommand(String userID, String userName, String customContent,
				String roomID) {
			 
		}

		@Override
		public void onRoomInfoUpdated(ZegoRoomInfo info, String roomID) { 
		}

		@Override
		public void onTokenWillExpired(String roomID, int remainTimeInSecond) { 
		}

		@Override
		public void onNetworkQuality(String userID, int tx, int rx) { 
		}
	}

	private class GameAudioRecord implements IZegoAudioRecordCallback2 {

		@Override
		public void onAudioRecordCallback(byte[] bytes, int i, int i1, int i2, int i3) {
			// Chunks are appended only between startAudioRecord and stopAudioRecord. Each append
			// copies the whole buffer, so it grows without limit until cleared.
			if (isRecordAudio) {
				if (audioInfo == null) {
					audioInfo = bytes;
				} else {
					audioInfo = byteMerger(audioInfo, bytes);
				}
			}
		}

		/**
		 * Returns bt1 followed by bt2; if the concatenation throws (for example, when bt1 is
		 * null), only bt2 is kept.
		 */
		public byte[] byteMerger(byte[] bt1, byte[] bt2) {
			byte[] bt3 = null;
			try {
				bt3 = new byte[bt1.length + bt2.length];
				System.arraycopy(bt1, 0, bt3, 0, bt1.length);
				System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
			} catch (Exception e) {
				bt3 = bt2;
			}
			return bt3;
		}
	}

	private class GameSoundLevelCallback implements IZegoSoundLevelCallback {

		@Override
		public void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevelInfos) { 
		}

		@Override
		public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevelInfo) {
			// ring buffer of the latest capture sound levels
			soundLevels[levelPos] = zegoSoundLevelInfo.soundLevel;
			++levelPos;
			levelPos = levelPos % soundLevels.length;
		}
	}

	private class MyZegoLivePlayerCallback implements IZegoLivePlayerCallback2 {

		@Override
		public void onPlayStateUpdate(int stateCode, String streamId) {
			// State 0 marks success and resets the retry count; any other state starts the delayed
			// retry check.
			if (stateCode == 0) {
				pullRetryTime = 0;
				pullStreamSuccess = true;
			} else {
				pullStreamSuccess = false;
				checkGamePull();
			}
		}

		@Override
		public void onPlayQualityUpdate(String streamId, ZegoPlayStreamQuality quality) { 
		}

		@Override
		public void onVideoSizeChangedTo(String streamId, int width, int height) { 
		}

		@Override
		public void onInviteJoinLiveRequest(int requestId, String fromUserID, String fromUserName,
				String roomId) {
			 
		}

		@Override
		public void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomId) {
			 
		}

		@Override
		public void onVideoDecoderError(int errorCode, int streamCount, String errorStreams) { 
		}

		@Override
		public void onRenderRemoteVideoFirstFrame(String streamId) { 
		}

		@Override
		public void onRecvRemoteVideoFirstFrame(String streamId) { 
		}

		@Override
		public void onRecvRemoteAudioFirstFrame(String streamId) { 
		}

		@Override
		public void onPlayStatsUpdate(ZegoPlayStats zegoPlayStats) { 
		}

		@Override
		public void onRemoteCameraStatusUpdate(String streamId, int status, int reason) { 
		}

		@Override
		public void onRemoteMicStatusUpdate(String streamId, int status, int reason) { 
		}

		@Override
		public void onRemoteSpeakerStatusUpdate(String streamId, int status, int reason) { 
		}
	}

	/**
	 * dt is in seconds. For example, dt=3 gives 3000/500 = 6 samples.
	 */
	public String getSoundLevelData(int dt) {
		dt *= 1000;
		try {
			int size = dt / SOUND_RATE;
			JSONObject jsonObject = new JSONObject();
			JSONArray jArray = new JSONArray();
			// With dt of 10 or more, all 20 slots are returned in array order.
			if (size >= soundLevels.length) {
				for (int i = 0, len = soundLevels.length; i < len; ++i) {
					jArray.put(soundLevels[i]);
				}
			} else {
				// With levelPos=10 and size=6, the loop reads slots 4 to 9. With levelPos=2, 2 <
				// 6, so the else branch reads slots 16 to 19 and then 0 to 1.
				if (levelPos >= size) {
					for (int i = levelPos - size; i < levelPos; ++i) {
						jArray.put(soundLevels[i]);
					}
				} else {
					for (int i = soundLevels.length - (size - levelPos),
							len = soundLevels.length; i < len; ++i) {
						jArray.put(soundLevels[i]);
					}
					for (int i = 0; i < levelPos; ++i) {
						jArray.put(soundLevels[i]);
					}
				}
			}
			jsonObject.put("volumeDB", jArray);
			return jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void pullRemote() {
		if (streamInfos.size() > 0) {
			pullStream();
		}
	}

	/**
	 * Each call replaces any pending check with one 3 seconds later, which re-posts itself until
	 * the pull succeeds or the session stops. After RETRY_MAX_COUNT (5) failed retries it reports
	 * -106 and stops.
	 */
	private void checkGamePull() { 
			gameHandler.removeCallbacksAndMessages(null);
			gameHandler.postDelayed(() -> {
				if (mStopped) {
					return;
				}
				if (pullStreamSuccess) {
					pullRetryTime = 0;
					return;
				}
				if (pullRetryTime >= RETRY_MAX_COUNT) {
					callBack.publishStart(-106);
					return;
				}
				++pullRetryTime;
				pullStream();
				checkGamePull();
			}, 3000);
	}

	public void stopPublishGame() {
		mStopped = true;
		// Removes pending pull checks; any that are already running still return early because
		// mStopped was set first.
		gameHandler.removeCallbacksAndMessages(null);
		mZegoApi.setZegoLivePublisherCallback(null);
		mZegoApi.setZegoLivePlayerCallback(null);
		mZegoApi.setZegoRoomCallback(null);
		mZegoApi.setZegoAudioRecordCallback((IZegoAudioRecordCallback2) null);
		mZegoApi.stopPublishing(1);
		mRenderer.stopPublishGame();
		mZegoApi.stopPlayingStream(mRemoteStreamId);
		mZegoApi.logoutRoom();
		videoRenderer.stopRtc();
		ZegoSoundLevelMonitor.getInstance().setCallback(null);
		ZegoSoundLevelMonitor.getInstance().stop();
		isRecordAudio = false;
		audioInfo = null;
		ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_NONE);
		ZegoExternalVideoRender.setVideoRenderCallback(null);
		checkNetHandler.removeCallbacks(checkNetRunnable);
	}

	private void pullStream() {
		if (streamInfos.size() > 0) {
			String remoteUserId = "";
			// If several remote streams qualify, the last one in the list wins.
			for (ZegoStreamInfo streamInfo : streamInfos) {
				if (!streamInfo.streamID.startsWith("liveanchor_")
						&& !streamInfo.streamID.equals(userId)) {
					remoteUserId = streamInfo.streamID;
				}
			}
			mRemoteStreamId = remoteUserId;
			if (!TextUtils.isEmpty(mRemoteStreamId)) {
				videoRenderer.setStreamID(mRemoteStreamId);
				// The renderer is handed to mRenderer only when playback starts; otherwise a later
				// retry calls pullStream again.
				if (mZegoApi.startPlayingStream(mRemoteStreamId, null)) {
					mRenderer.setExternalVideoRenderer(videoRenderer);
				}
			}
		}
	}

	private void addStreamInfos(ZegoStreamInfo[] listStream) {
		for (ZegoStreamInfo info : listStream) {
			boolean found = false;
			for (ZegoStreamInfo streamInfo : streamInfos) {
				if (streamInfo.streamID.equals(info.streamID)) {
					found = true;
					break;
				}
			}
			// Skips duplicates, any stream with the "liveanchor_" prefix, and a stream whose ID
			// equals userId.
			if (!found && !info.streamID.startsWith("liveanchor_")
					&& !info.streamID.equals(userId)) {
				streamInfos.add(info);
			}
		}
	}

	public void startAudioRecord() {
		isRecordAudio = true;
	}

	public byte[] getAudioData() {
		// Returns null until some audio has arrived after startAudioRecord.
		return audioInfo;
	}

	public void stopAudioRecord() {
		isRecordAudio = false;
		// Clearing the buffer here drops everything recorded, so callers must read getAudioData
		// before stopping.
		audioInfo = null;
	}
}
