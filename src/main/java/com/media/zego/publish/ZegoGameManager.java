/*
 * Runs a game co-streaming session on a ZegoLiveRoom. startGameRTC configures the engine and logs
 * into a room. Once login succeeds, it publishes an anchor stream and an auxiliary stream, then
 * plays one remote stream through the external renderer. The inner callbacks set sendAuxSuccess
 * and pullStreamSuccess. checkGamePush and checkGamePull poll those flags every three seconds on
 * gameHandler and give up after five retries, reporting -105 or -106 to callBack. Captured sound
 * levels fill a 20-slot ring buffer, and captured audio is concatenated while recording is on.
 * stopPublishGame tears everything down.
 */
package com.media.zego.publish;

import android.os.Handler;
import android.text.TextUtils;

import com.domain.MediaConstant;
import com.domain.MediaEvent;
import com.media.laifeng.PublishParams;
import com.media.laifeng.video.MyRenderer;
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
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback2;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoPlayStats;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZegoGameManager {
	private final ZegoLiveRoom mZegoApi;
	private final VideoRenderer videoRenderer;
	private final MyRenderer mRenderer;
	/**
	 * Set by stopPublishGame and cleared by startGameRTC; pending retry runnables and stream
	 * updates return early once it is set.
	 */
	private boolean mStopped;

	/**
	 * Stays empty when no remote stream qualifies; stopPublishGame stops playing whatever id it
	 * holds.
	 */
	private String mRemoteStreamId="";
	private final ZegoRtcManager.ZegoCallBack callBack;
	private String roomId;
	/**
	 * Reset on start and when a check finds sendAuxSuccess true, not when a publish callback
	 * reports success.
	 */
	private int pushRetryTime=0;
	/**
	 * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
	 * this manager, which must have one.
	 */
	private final Handler gameHandler=new Handler();
	private String channel;
	/**
	 * Remote streams without duplicates and never this side's own ids; replaced with an empty list
	 * on every start.
	 */
	private ArrayList<ZegoStreamInfo> streamInfos=new ArrayList<>();
	private int pullRetryTime=0;
	private boolean pullStreamSuccess;
	private boolean sendAuxSuccess;
	private String targetUrl;
	private final GameRoomCallback roomCallback;
	private GameAudioRecord audioRecord;
	private PublishParams publishParams;
	private boolean isRecordAudio;
	private byte[] audioInfo;
	/**
	 * Sound level cycle in milliseconds; 20 slots at 500 ms keep the last ten seconds.
	 */
	private int SOUND_RATE=500;
	/**
	 * Index of the next slot to write in soundLevels, wrapping back to 0 after 19.
	 */
	private int levelPos=0;
	private final float[] soundLevels=new float[20];
	private final GameSoundLevelCallback soundLevelCallback;
	private final GameLivePublisherCallback publisherCallback;
	private final MyZegoLivePlayerCallback playerCallback;
	public ZegoGameManager(MyRenderer renderer, ZegoLiveRoom api, ZegoRtcManager.ZegoCallBack callBack){
		mRenderer=renderer;
		mZegoApi=api;
		this.callBack=callBack;
		videoRenderer=new VideoRenderer();
		roomCallback=new GameRoomCallback();
		audioRecord=new GameAudioRecord();
		soundLevelCallback=new GameSoundLevelCallback();
		publisherCallback=new GameLivePublisherCallback();
		playerCallback=new MyZegoLivePlayerCallback();
		mStopped=false;
	}
	public void setPublishConfig(PublishParams params){
		publishParams=params;
	}
	/**
	 * Null or empty arguments keep the previous call's values, so roomId, channel and targetUrl
	 * must have been set once. Callbacks, recorder and monitor are registered before login so they
	 * are ready when the room answers.
	 */
	public void startGameRTC(String roomId, String url,String msg){
		streamInfos=new ArrayList<>();
		mStopped = false;
		pushRetryTime=0;
		pullRetryTime=0;
		sendAuxSuccess=false;
		pullStreamSuccess=false;
		// The RGB render type and callback are set before any stream plays so remote frames reach
		// videoRenderer.
		ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_RGB);
		ZegoExternalVideoRender.setVideoRenderCallback(videoRenderer);
		if(!StringUtils.isEmpty(roomId)){
			this.roomId=roomId;
		}
		if(!StringUtils.isEmpty(msg)){
			this.channel=msg;
		}
		if(!StringUtils.isEmpty(url)){
			this.targetUrl=url;
		}
		mZegoApi.setLatencyMode(2);
		if(MediaUtils.detectUsbAudioDevice()){
			mZegoApi.enableAECWhenHeadsetDetected(true);
			mZegoApi.enableAEC(true);
		}else{
			mZegoApi.enableAECWhenHeadsetDetected(false);
		}
		Map<String, Object> param = new HashMap<>();
		// If targetUrl was never set, null is passed here.
		param.put("publish_cdn_target", targetUrl);
		mZegoApi.setPublishConfig(param);
		mZegoApi.resumeModule(12);
		mZegoApi.setZegoRoomCallback(roomCallback);
		mZegoApi.setZegoLivePlayerCallback(playerCallback);
		mZegoApi.setZegoLivePublisherCallback(publisherCallback);
		ZegoAudioRecordConfig config=new ZegoAudioRecordConfig();
		config.mask= 1;
		// Without publish params the recorder keeps whatever sampleRate and channels the new
		// config holds.
		if(publishParams!=null){
			config.sampleRate=publishParams.getLocalRecordAudioBitRate();
			config.channels=publishParams.getAudioChannels();
		}
		mZegoApi.enableSelectedAudioRecord(config);
		mZegoApi.setZegoAudioRecordCallback(audioRecord);
		videoRenderer.startRtc();
		// The parameter roomId shadows the field, so the field is named explicitly here and inside
		// the login lambda below.
		ZegoLiveRoom.setUser(this.roomId, this.roomId);
		ZegoSoundLevelMonitor.getInstance().setCycle(SOUND_RATE);
		ZegoSoundLevelMonitor.getInstance().setCallback(soundLevelCallback);
		ZegoSoundLevelMonitor.getInstance().start();
		// The channel serves as both room id and room name. A nonzero errorCode leaves nothing
		// published and no watchdogs running.
		mZegoApi.loginRoom(channel, channel, 1, (errorCode, zegoStreamInfos) -> {
            if (errorCode == 0) {
                addStreamInfos(zegoStreamInfos);
                boolean ret = ZGManager.sharedInstance().api().startPublishing2("liveanchor_" + this.roomId, "liveanchor_" + this.roomId, 4, "android",0);
                // A failed anchor publish is reported as -105, but the aux publish, pull and
                // watchdogs still start.
                callBack.publishStart(ret ? 0 : MediaConstant.ERROR_CODE_PUBLISH_FAIL);
                mRenderer.setPKType(2);
                publishAux();
                pullRemote();
                checkGamePush();
                checkGamePull();
            }
        });
	}
	/**
	 * Returns the last duration seconds of levels as JSON under volumeDB, or null if building it
	 * throws. size is the slot count: a duration of 3 gives 3000/500 = 6. At 10 seconds or more,
	 * all 20 slots come back in storage order.
	 */
	public String getSoundLevelData(int duration){
		try{
			JSONObject object=new JSONObject();
			JSONArray array=new JSONArray();
			duration*=1000;
			int size=duration/SOUND_RATE;
			if(size>=soundLevels.length){
				for(float level:soundLevels){
					array.put(level);
				}
				object.put("volumeDB",array);
			}else{
				// Example: size 6 with levelPos 7 gives 7 >= 6, so indices 1 through 6 are read. A
				// duration of 0 gives an empty range and an empty array.
				if(levelPos>=size){
					for(int i=levelPos-size;i<levelPos;i++){
						array.put(soundLevels[i]);
					}
					object.put("volumeDB",array);
				}else{
					// ring buffer wraps: take the tail end first, then the start up to before levelPos
					for(int i=soundLevels.length-(size-levelPos);i<soundLevels.length;i++){
						array.put(soundLevels[i]);
					}
					// Example: size 6 with levelPos 3. The first loop reads 20-(6-3)=17 to 19,
					// and this loop reads 0 to 2, six values in all.
					for(int i=0;i<levelPos;i++){
						array.put(soundLevels[i]);
					}
					object.put("volumeDB",array);
				}
			}
			return object.toString();
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Publishes the auxiliary stream under the roomId field with 1 as the last argument, the same
	 * value stopPublishGame passes to stopPublishing. The game renderer starts only if the call is
	 * accepted, but the layout event is posted on every call, including each retry.
	 */
	private void publishAux() {
		if(ZGManager.sharedInstance().api().startPublishing2(roomId,roomId, 0,"android",1)){
			mRenderer.startGameRTC();
		}
		EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.CHANGE_LAYOUT_TO_PK_MODE,1,true));
	}
	private void pullRemote(){
		if(streamInfos.size()>0){
			pullStream();
		}
	}
	/**
	 * While sendAuxSuccess is false three seconds later, it republishes and schedules itself
	 * again. On the check after the fifth retry, it republishes once more, reports -105 and stops
	 * polling. Every call starts its own chain, and all chains share pushRetryTime.
	 */
	private void checkGamePush() {
		gameHandler.postDelayed(() -> {
            if (mStopped) {
                return;
            }
            if (!sendAuxSuccess) {
                publishAux();
                if (pushRetryTime >= 5) {
                    callBack.publishStart(MediaConstant.ERROR_CODE_PUBLISH_FAIL);
                } else {
                    if (!sendAuxSuccess) {
                        pushRetryTime++;
                        checkGamePush();
                    }
                }
            } else {
                pushRetryTime = 0;
            }
        }, 3000);
	}
	/**
	 * Does the same for playback. While pullStreamSuccess is false, it retries pullStream up to
	 * five times, then reports -106 and stops polling.
	 */
	private void checkGamePull(){
		gameHandler.postDelayed(()->{
			if(mStopped){
				return;
			}
			if(pullStreamSuccess){
				pullRetryTime=0;
			}else{
				if(pullRetryTime>=5){
					callBack.publishStart(-106);
				}else{
					pullRetryTime++;
					pullStream();
					checkGamePull();
				}
			}
		},3000);
	}
	/**
	 * mStopped is set and the handler cleared first, so no pending retry republishes or replays
	 * during teardown. SDK callbacks are detached before stopping, so the resulting state updates
	 * never reach this manager. Afterwards getAudioData returns null.
	 */
	public void stopPublishGame() {
		mStopped = true;
		gameHandler.removeCallbacksAndMessages(null);
		mZegoApi.setZegoLivePublisherCallback(null);
		mZegoApi.setZegoLivePlayerCallback(null);
		mZegoApi.setZegoRoomCallback(null);
		mZegoApi.setZegoAudioRecordCallback((IZegoAudioRecordCallback2) null);
		mZegoApi.stopPublishing(1);
		mRenderer.stopPublishGame();
		mRenderer.setPKType(0);
		mZegoApi.stopPlayingStream(mRemoteStreamId);
		mZegoApi.logoutRoom();
		videoRenderer.stopRtc();
		ZegoSoundLevelMonitor.getInstance().setCallback(null);
		ZegoSoundLevelMonitor.getInstance().stop();
		isRecordAudio=false;
		audioInfo=null;
		ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_NONE);
		ZegoExternalVideoRender.setVideoRenderCallback(null);
	}
	/**
	 * Picks the last listed stream that is neither the liveanchor_ stream nor the roomId stream.
	 * If none qualifies, mRemoteStreamId becomes empty and nothing plays. The renderer is attached
	 * only when the SDK accepts the request; the result arrives later through onPlayStateUpdate.
	 */
	private void pullStream() {
		if(streamInfos.size()>0){
			String streamID="";
			for (ZegoStreamInfo streamInfo : streamInfos) {
				if(!streamInfo.streamID.startsWith("liveanchor_")&&!streamInfo.streamID.equals(roomId)){
					streamID=streamInfo.streamID;
				}
			}
			if(!TextUtils.isEmpty(mRemoteStreamId)&&!mRemoteStreamId.equals(streamID)){
				mZegoApi.stopPlayingStream(mRemoteStreamId);
			}
			mRemoteStreamId =streamID;
			if (TextUtils.isEmpty(mRemoteStreamId)) {
				return;
			}
			videoRenderer.setStreamID(mRemoteStreamId);
			if( mZegoApi.startPlayingStream(mRemoteStreamId, null)) {
				mRenderer.setExternalVideoRenderer(videoRenderer);
			}
		}
	}
	/**
	 * Merges by streamID, skipping ids already held and this side's anchor and auxiliary ids.
	 */
	private void addStreamInfos(ZegoStreamInfo[] streamInfos){
		for (ZegoStreamInfo streamInfo : streamInfos) {
			boolean isExist=false;
			for (ZegoStreamInfo info : this.streamInfos) {
				if(info.streamID.equals(streamInfo.streamID)){
					isExist=true;
					break;
				}
			}
			if(!isExist){
				if(!streamInfo.streamID.startsWith("liveanchor_")&&!streamInfo.streamID.equals(roomId)){
					this.streamInfos.add(streamInfo);
				}
			}
		}
	}
	/**
	 * Only sets the flag; data accumulates from the next audio record callback on.
	 */
	public void startAudioRecord(){
		isRecordAudio=true;
	}
	/**
	 * Returns the accumulated array itself, or null when nothing has been recorded since the last
	 * start or stop.
	 */
	public byte[] getAudioData(){
		return audioInfo;
	}
	public void stopAudioRecord(){
		isRecordAudio=false;
		audioInfo=null;
	}
	private class GameRoomCallback implements IZegoRoomCallback{

		@Override
		public void onKickOut(int i, String s, String s1) {

		}

		@Override
		public void onReconnect(int i, String s) {

		}

		@Override
		public void onTempBroken(int i, String s) {

		}

		@Override
		public void onStreamUpdated(int type, ZegoStreamInfo[] zegoStreamInfos, String roomID) {
			// A deletion removes the deleted ids from streamInfos and starts the pull watchdog,
			// whose retries choose from the remaining list.
			if(mStopped){
				return;
			}
			// 2001: stream added, 2002: stream deleted
			if(type==2001){
				addStreamInfos(zegoStreamInfos);
				EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.CHANGE_LAYOUT_TO_PK_MODE,1,true));
				pullStream();
			}else if(type==2002){
				for (ZegoStreamInfo deleted : zegoStreamInfos) {
					for (int i = streamInfos.size() - 1; i >= 0; i--) {
						if (streamInfos.get(i).streamID.equals(deleted.streamID)) {
							streamInfos.remove(i);
						}
					}
				}
				pullStreamSuccess=false;
				checkGamePull();
			}
		}

		@Override
		public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {

		}

		@Override
		public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String s) {

		}

		@Override
		public void onDisconnect(int i, String s) {

		}

		@Override
		public void onNetworkQuality(String s, int i, int i1) {

		}

		@Override
		public void onTokenWillExpired(String s, int i) {

		}

		@Override
		public void onRecvCustomCommand(String s, String s1, String s2, String s3) {

		}
	}
	private class GameAudioRecord implements IZegoAudioRecordCallback2{

		@Override
		public void onAudioRecordCallback(byte[] buffer, int dataLen, int sampleRate, int channelCount, int bits) {
			// The first buffer is kept as given. Each later one is appended by copying both into a
			// new array, so each callback costs more as the recording grows.
			if(isRecordAudio){
				if(audioInfo==null){
					audioInfo=buffer;
				}else{
					audioInfo=byteMerger(audioInfo,buffer);
				}
			}
		}
		/**
		 * Returns bt1 followed by bt2; if the copy throws, bt1's contents are dropped and only bt2
		 * is returned.
		 */
		public byte[] byteMerger(byte[] bt1, byte[] bt2){
			try{
				byte[] bt3 = new byte[bt1.length+bt2.length];
				System.arraycopy(bt1, 0, bt3, 0, bt1.length);
				System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
				return bt3;
			}catch (Exception e){
				return bt2;
			}
		}
	}
	private class GameLivePublisherCallback implements IZegoLivePublisherCallback{

		@Override
		public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo) {
			// Only the auxiliary stream, published under the roomId field, drives sendAuxSuccess;
			// anchor stream updates are ignored. A failure starts another push watchdog chain.
			if(streamID.equals(roomId)){
				if(stateCode==0){
					sendAuxSuccess=true;
				}else{
					sendAuxSuccess=false;
					checkGamePush();
				}
			}
		}

		@Override
		public void onJoinLiveRequest(int i, String s, String s1, String s2) {

		}

		@Override
		public void onPublishQualityUpdate(String s, ZegoPublishStreamQuality zegoPublishStreamQuality) {

		}

		@Override
		public void onCaptureVideoSizeChangedTo(int i, int i1) {

		}

		@Override
		public void onCaptureAudioFirstFrame() {

		}

		@Override
		public void onCaptureVideoFirstFrame() {

		}
	}
	private class MyZegoLivePlayerCallback implements IZegoLivePlayerCallback2{

		@Override
		public void onPlayStateUpdate(int stateCode, String streamID) {
			//拉流成功
			if(stateCode==0){
				// Success sets PK type 2 on the renderer again and resets the pull retry count.
				mRenderer.setPKType(2);
				pullRetryTime=0;
				pullStreamSuccess=true;
			}else{
				// A failure on any stream, whatever its id, clears the flag and starts another
				// pull watchdog chain.
				pullStreamSuccess=false;
				checkGamePull();
			}
		}

		@Override
		public void onInviteJoinLiveRequest(int i, String s, String s1, String s2) {

		}

		@Override
		public void onRecvEndJoinLiveCommand(String s, String s1, String s2) {

		}

		@Override
		public void onVideoSizeChangedTo(String s, int i, int i1) {

		}

		@Override
		public void onPlayQualityUpdate(String s, ZegoPlayStreamQuality zegoPlayStreamQuality) {

		}

		@Override
		public void onPlayStatsUpdate(ZegoPlayStats zegoPlayStats) {

		}

		@Override
		public void onRenderRemoteVideoFirstFrame(String s) {

		}

		@Override
		public void onRecvRemoteAudioFirstFrame(String s) {

		}

		@Override
		public void onRecvRemoteVideoFirstFrame(String s) {

		}

		@Override
		public void onVideoDecoderError(int i, int i1, String s) {

		}

		@Override
		public void onRemoteCameraStatusUpdate(String s, int i, int i1) {

		}

		@Override
		public void onRemoteMicStatusUpdate(String s, int i, int i1) {

		}

		@Override
		public void onRemoteSpeakerStatusUpdate(String s, int i, int i1) {

		}
	}
	private class GameSoundLevelCallback implements IZegoSoundLevelCallback{

		@Override
		public void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevelInfos) {
		}

		@Override
		public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevelInfo) {
			// Overwrites the oldest slot, so after ten seconds each new level replaces the one
			// from ten seconds earlier.
			soundLevels[levelPos]=zegoSoundLevelInfo.soundLevel;
			levelPos++;
			levelPos=levelPos%soundLevels.length;
		}
	}
}
