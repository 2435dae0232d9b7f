/*
 * Publishes the local anchor alone, with no PK mixing. startPublishSelf derives the room and user
 * IDs from one id and passes the CDN target through the publish config. It logs in, starts
 * publishing, and reports the result through callBack. stopPublishSelf stops publishing, logs out
 * and detaches the renderer's frame handler.
 */
package com.media.zego.publish;

import com.domain.MediaConstant;
import com.media.laifeng.video.MyRenderer;
import com.media.zego.common.ZGManager;
import com.media.zego.common.ZGUtils;
import com.media.zego.kit.ZegoRtcManager;
import com.utils.MediaUtils;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback2;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;
import java.util.Map;

public class ZegoPushSelfManager {
	private final MyRenderer mRenderer;
	private final ZegoLiveRoom mZegoApi;
	private final ZegoRtcManager.ZegoCallBack callBack;
	private final IZegoLivePublisherCallback2 publisherCallback;

	public ZegoPushSelfManager(MyRenderer renderer, ZegoLiveRoom api, IZegoLivePublisherCallback2 publisherCallback, ZegoRtcManager.ZegoCallBack callBack) {
		mRenderer = renderer;
		mZegoApi = api;
		this.callBack = callBack;
		this.publisherCallback = publisherCallback;
	}

	public void startPublishSelf(String id, String publishTarget) {
		// Puts the renderer into solo mode before publishing starts.
		mRenderer.setPKType(0);

		Map<String, Object> extended = new HashMap<>();
		extended.put("publish_cdn_target", publishTarget);
		mZegoApi.setPublishConfig(extended);
		// Removes any room callback registered earlier on this api instance, so stream updates no
		// longer reach it.
		mZegoApi.setZegoRoomCallback(null);
		mZegoApi.setZegoLivePublisherCallback2(publisherCallback);
		mZegoApi.setLatencyMode(2);

		if (MediaUtils.detectUsbAudioDevice()) {
			mZegoApi.enableAECWhenHeadsetDetected(true);
			mZegoApi.enableAEC(true);
		} else {
			mZegoApi.enableAECWhenHeadsetDetected(false);
		}
		// For id "42", this gives user and stream ID "liveanchor_42" and room "liveroom_42".
		final String userID = "liveanchor_" + id;
		final String roomId = "liveroom_" + id;
		ZegoLiveRoom.setUser(userID, userID);
		if (ZGUtils.canH265Push) {
			mZegoApi.setVideoCodecId(0, 0);
		}

		mZegoApi.loginRoom(roomId, roomId, 1, new IZegoLoginCompletionCallback() {
			@Override
			public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
				if (errorCode == 0) {
					boolean publishing = ZGManager.sharedInstance().api().startPublishing(userID, userID, 4, "android");
					// Reports 0 when publishing starts and -105 when it does not; if login fails,
					// nothing is reported.
					callBack.publishStart(publishing ? 0 : MediaConstant.ERROR_CODE_PUBLISH_FAIL);
				}
			}
		});
	}

	public void stopPublishSelf() {
		mZegoApi.stopPublishing();
		mZegoApi.logoutRoom();
		mRenderer.setOnFrameAvailableHandler(null);
	}
}
