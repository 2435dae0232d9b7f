/*
 * Runs a two-anchor PK session on a Zego live room. It logs into the room named by channel,
 * publishes the local stream under roomId, tracks the IDs of remote streams as they join and
 * leave, and rebuilds a server-side mixed stream that is pushed to targetUrl. setPublishConfig
 * must run before startRTC, mixStream or stopRTC, because it creates the mixer, the mix config and
 * the remote view that all three use. Both login completion and room stream updates feed the
 * stream ID list and then call mixStream. The mixer's callback switches the UI between PK and
 * full-screen layouts through EventBus.
 */
package com.media.zego.publish;

import android.view.TextureView;
import android.view.View;

import com.domain.MediaConstant;
import com.domain.MediaEvent;
import com.media.laifeng.PublishParams;
import com.media.laifeng.video.MyRenderer;
import com.media.zego.common.ZGManager;
import com.media.zego.common.ZGUtils;
import com.media.zego.kit.ZegoRtcManager;
import com.utils.MediaSPUtil;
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

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class ZegoNormalPKManager {
	/**
	 * Stops startRTC from running twice; only stopRTC clears it.
	 */
	private volatile boolean mJoined = false;

	private MyRenderer mRenderer;
	private ZegoLiveRoom mZegoApi;
	private ZegoRtcManager.ZegoCallBack callBack;

	private ZegoStreamMixer zegoStreamMixer = null;
	private ZegoMixStreamConfig mixStreamConfig = null;

	/**
	 * Holds remote stream IDs with no duplicates, and only index 0 is ever mixed or played. The
	 * copy-on-write list lets deleteStreamInfo remove entries while it iterates and lets SDK
	 * callback threads read the list.
	 */
	private CopyOnWriteArrayList<String> mMixStreamInfos = new CopyOnWriteArrayList<>();


	/**
	 * Volume of the remote anchor, loaded from preferences and written back by setRemoteVolume; it
	 * goes into the remote input of the mix.
	 */
	private int otherVolume = MediaSPUtil.getOtherAnchorVolume();

	private final IZegoLivePublisherCallback2 publisherCallback;

	private ZegoRoomCallback roomCallback;

	private String roomId;
	private String targetUrl;
	private String channel;
	private String mixStreamId;

	private PublishParams publishParams;
	private TextureView remoteUserView;
	/**
	 * Mix layout rectangles, where index 0 is the local stream and index 1 is the remote one;
	 * startRTC accepts exactly two entries.
	 */
	private ArrayList<PublishStreamInfo> streamInfo = new ArrayList<>();
	/**
	 * Defaults for the output size, which startRTC overwrites with the first streamInfo entry's
	 * publishWidth and publishHeight.
	 */
	private int publishWidth = 720;
	private int publishHeight = 1280;

	public ZegoNormalPKManager(MyRenderer renderer, ZegoLiveRoom api, IZegoLivePublisherCallback2 publisherCallback, ZegoRtcManager.ZegoCallBack callBack) {
		mRenderer = renderer;
		mZegoApi = api;
		roomCallback = new ZegoRoomCallback();
		this.callBack = callBack;
		this.publisherCallback = publisherCallback;

		mZegoApi.setZegoLivePlayerCallback(null);
	}

	/**
	 * Null or empty string arguments keep the values stored by an earlier call, so a restart can
	 * reuse the previous roomId, targetUrl, channel and mixStreamId.
	 */
	public void startRTC(String roomId, String mixStreamId, String targetUrl, String channel, ArrayList<PublishStreamInfo> streamInfo) {
		if (mJoined) {
			return;
		}
		mJoined = true;
		if (streamInfo != null) {
			if (streamInfo.size() != 2) {
				throw new RuntimeException("输入流数量配置异常");
			}
			this.streamInfo = streamInfo;
			int pubWidth = streamInfo.get(0).publishWidth;
			int pubHeight = streamInfo.get(0).publishHeight;
			publishWidth = pubWidth;
			publishHeight = pubHeight;
			// The output size is written straight into mixStreamConfig, so setPublishConfig must
			// already have run.
			mixStreamConfig.outputWidth = pubWidth;
			mixStreamConfig.outputHeight = pubHeight;
		}
		if (!StringUtils.isEmpty(roomId)) {
			this.roomId = roomId;
		}
		if (!StringUtils.isEmpty(targetUrl)) {
			this.targetUrl = targetUrl;
		}
		if (!StringUtils.isEmpty(channel)) {
			this.channel = channel;
		}
		if (!StringUtils.isEmpty(mixStreamId)) {
			this.mixStreamId = mixStreamId;
		}


		mZegoApi.setLatencyMode(2);
		// Echo cancellation is forced on only when a USB audio device is detected; otherwise only
		// its headset-triggered mode is turned off.
		if (MediaUtils.detectUsbAudioDevice()) {
			mZegoApi.enableAECWhenHeadsetDetected(true);
			mZegoApi.enableAEC(true);
		} else {
			mZegoApi.enableAECWhenHeadsetDetected(false);
		}

		mZegoApi.setZegoRoomCallback(roomCallback);
		mZegoApi.setZegoLivePublisherCallback2(publisherCallback);

		ZegoLiveRoom.setUser(roomId, roomId);

		if (ZGUtils.canH265Push) {
			mZegoApi.setVideoCodecId(0, 0);
		}
		// Logs into this.channel, which may still hold a channel stored by an earlier call.
		mZegoApi.loginRoom(this.channel, this.channel, 1, new IZegoLoginCompletionCallback() {
			@Override
			public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
				if (errorCode == 0) {
					boolean publishing = ZGManager.sharedInstance().api().startPublishing(roomId, roomId, 0, "android");
					// Reports 0 when publishing starts and -105 when it does not.
					callBack.publishStart(publishing ? 0 : MediaConstant.ERROR_CODE_PUBLISH_FAIL);
					// If remote streams are already in the room at login, PK mode starts at once;
					// otherwise it waits for onStreamUpdated.
					if (publishing && zegoStreamInfos.length > 0) {

						mRenderer.setPKType(1);

						addStreamInfos(zegoStreamInfos);

						mixStream();
					}
				}
			}
		});
	}

	public void stopRTC() {
		if (mJoined) {
			mJoined = false;
			channel = null;
		}

		mZegoApi.setZegoRoomCallback(null);
		mRenderer.setPKType(0);

		// Only the first remote stream was ever played, so only that one is stopped.
		if (mMixStreamInfos.size() >= 1) {
			mZegoApi.stopPlayingStream(mMixStreamInfos.get(0));
		}
		mMixStreamInfos.clear();
		remoteUserView.setVisibility(View.GONE);
		// Sends the mix config with an empty input list under the same mixStreamId before
		// unpublishing and logging out.
		mixStreamConfig.inputStreamList = new ZegoMixStreamInfo[] {};
		if (mixStreamId == null) {
			mixStreamId = "";
		}
		zegoStreamMixer.mixStreamEx(mixStreamConfig, mixStreamId);
		mZegoApi.stopPublishing();
		mZegoApi.logoutRoom();
		mRenderer.setOnFrameAvailableHandler(null);
	}

	public void setRemoteVolume(int Volume) {
		// Does nothing, and saves nothing, when no remote stream is present; otherwise it sets the
		// playback volume and remixes so that the mixed output also gets the new volume.
		if (mMixStreamInfos.size() > 0) {
			otherVolume = Volume;
			MediaSPUtil.setOtherAnchorVolume(Volume);
			mZegoApi.setPlayVolume(Volume, mMixStreamInfos.get(0));
			mixStream();
		}
	}

	private class ZegoRoomCallback implements IZegoRoomCallback {

		@Override
		public void onDisconnect(int errorCode, String s) {

		}

		@Override
		public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomID) {
			// 2001: streams added, 2002: streams deleted
			if (type == 2001) {
				// New remote IDs are merged before remixing; with exactly one remote ID, the mix
				// callback switches the UI to PK layout.
				addStreamInfos(streamList);
				mRenderer.setPKType(1);
				mixStream();
			} else if (type == 2002) {
				deleteStreamInfo(streamList);
				// Any deletion puts the renderer back into solo mode, even if other remote IDs are
				// still listed.
				mRenderer.setPKType(0);
				mixStream();
			}
		}

		@Override
		public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {

		}

		@Override
		public void onRecvCustomCommand(String s, String s1, String s2, String s3) {

		}

		@Override
		public void onKickOut(int i, String s, String s1) {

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

		@Override
		public void onReconnect(int i, String s) {

		}

		@Override
		public void onTempBroken(int i, String s) {

		}
	}

	/**
	 * Adds each incoming stream ID only if it is not already listed, so repeated update events
	 * leave the list unchanged.
	 */
	private void addStreamInfos(ZegoStreamInfo[] streamList) {
		for (ZegoStreamInfo zegoStreamInfo : streamList) {
			boolean contains = false;
			for (String model: mMixStreamInfos) {
				if (model.equals(zegoStreamInfo.streamID)) {
					contains = true;
					break;
				}
			}
			if(!contains) {
				mMixStreamInfos.add(zegoStreamInfo.streamID);
			}
		}
	}

	private void deleteStreamInfo(ZegoStreamInfo[] streamList) {
		for (ZegoStreamInfo zegoStreamInfo : streamList) {
			// The copy-on-write iterator walks a snapshot, so removing during the loop does not
			// throw; the break removes at most one match per incoming stream.
			for (String streamId: mMixStreamInfos) {
				if (zegoStreamInfo.streamID.equals(streamId)) {
					mZegoApi.stopPlayingStream(streamId);
					mMixStreamInfos.remove(streamId);
					break;
				}
			}
		}
	}

	/**
	 * The input array has one slot with no remote stream and two otherwise. With no remote
	 * stream, the local stream fills the whole publishParams output frame. Otherwise slot 0 gets
	 * the local stream at the streamInfo[0] rectangle, and slot 1 gets remote ID 0 at the
	 * streamInfo[1] rectangle with otherVolume.
	 */
	public void mixStream() {
		int count = mMixStreamInfos.size();
		ZegoMixStreamInfo[] inputList = new ZegoMixStreamInfo[count == 0 ? 1 : 2];
		if (count == 0) {
			ZegoMixStreamInfo selfModel = new ZegoMixStreamInfo();
			selfModel.streamID = roomId;
			selfModel.top = 0;
			selfModel.left = 0;
			selfModel.right = publishParams.getOutputWidth();
			selfModel.bottom = publishParams.getOutputHeight();
			inputList[0] = selfModel;
		} else {
			PublishStreamInfo localStream = streamInfo.get(0);
			ZegoMixStreamInfo selfModel = new ZegoMixStreamInfo();
			selfModel.streamID = roomId;
			selfModel.top = localStream.top;
			selfModel.left = localStream.left;
			selfModel.right = localStream.right;
			selfModel.bottom = localStream.bottom;
			inputList[0] = selfModel;
			PublishStreamInfo remoteStream = streamInfo.get(1);
			ZegoMixStreamInfo otherModel = new ZegoMixStreamInfo();
			otherModel.volume = otherVolume;
			otherModel.streamID = mMixStreamInfos.get(0);
			otherModel.top = remoteStream.top;
			otherModel.left = remoteStream.left;
			otherModel.right = remoteStream.right;
			otherModel.bottom = remoteStream.bottom;
			inputList[1] = otherModel;
		}
		mixStreamConfig.inputStreamList = inputList;
		ZegoMixStreamOutput targetOutput = new ZegoMixStreamOutput();
		targetOutput.isUrl = true;
		targetOutput.target = targetUrl;
		mixStreamConfig.outputList = new ZegoMixStreamOutput[] { targetOutput };
		// A new callback replaces the old one on every call. On success with exactly one remote
		// ID, it posts the PK layout event and plays that stream in remoteUserView. Any other
		// count switches to full screen. A nonzero error code only hides the view.
		zegoStreamMixer.setMixStreamExCallback(new IZegoMixStreamExCallback() {
			@Override
			public void onMixStreamExConfigUpdate(int errorCode, String mixStream, ZegoMixStreamResultEx zegoMixStreamResultEx) {
				if (errorCode == 0) {
					if (mMixStreamInfos.size() == 1) {
						EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.CHANGE_LAYOUT_TO_PK_MODE, 1, false));

						remoteUserView.setVisibility(View.VISIBLE);
						mZegoApi.startPlayingStream(mMixStreamInfos.get(0), remoteUserView);
						mZegoApi.setViewMode(1, mMixStreamInfos.get(0));
					} else {
						EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.CHANGE_LAYOUT_TO_FULL_SCREEN));
						remoteUserView.setVisibility(View.GONE);
					}
				} else {
					remoteUserView.setVisibility(View.GONE);
				}
			}
		});
		zegoStreamMixer.mixStreamEx(mixStreamConfig, mixStreamId);
	}

	/**
	 * Must be called before any other method here. It keeps the view hidden until a mix with one
	 * remote stream succeeds, and builds the mixer and the shared mix config from publishParams.
	 */
	public void setPublishConfig(PublishParams publishParams,TextureView remoteUserView){
		this.publishParams = publishParams;
		this.remoteUserView = remoteUserView;
		remoteUserView.setVisibility(View.GONE);

		zegoStreamMixer = new ZegoStreamMixer();
		mixStreamConfig = new ZegoMixStreamConfig();
		mixStreamConfig.channels = publishParams.getAudioChannels();       //输出音频声道数
		mixStreamConfig.outputBitrate = publishParams.getPublishVideoBitRate();       //输出视频码率
		mixStreamConfig.outputFps = publishParams.getFps();               //输出视频帧率
		mixStreamConfig.outputAudioBitrate = publishParams.getAudioBitRate();  //输出音频码率
		mixStreamConfig.outputRateControlMode = 0;
		mixStreamConfig.outputBackgroundColor = 0x2F335300;
		mixStreamConfig.outputAudioConfig = 1;
		mixStreamConfig.withSoundLevel = false;
	}
}
