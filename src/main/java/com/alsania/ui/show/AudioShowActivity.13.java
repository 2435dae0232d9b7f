/*
 * Runs an audio show room on a Cocos2d-x activity. A timer task plays queued animation JSON
 * objects one at a time and sends a heartbeat IQ through the Connector every fifteenth tick,
 * reconnecting when the heartbeat reply comes back null. A broadcast receiver shows a
 * network-error dialog when connectivity or foreground status is lost. A static handler dispatches
 * count-animation and hide-UI messages. The timer thread and other threads share the anmiRes
 * queue.
 */
package com.alsania.ui.show;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.xmpp.Connector;
import com.alsania.show.xmpp.IQCallback;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DLog;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class AudioShowActivity extends Cocos2dxActivity {

	/**
	 * Runs on the Timer's background thread, so everything it touches on the activity is read from
	 * outside the UI thread.
	 */
	private class ShowTimerTask extends TimerTask {
		private final int heartBeatInterval = 15;
		/**
		 * Starts at -1 so the first run increments it to 0, and 0 % 15 == 0 sends a heartbeat
		 * immediately.
		 */
		int times = -1;
		String heatBeatStr = "";

		@Override
		public void run() {
			try {
				times++;

				// Cancelling the timer here stops further ticks once the activity is closing.
				if (isFinishing()) {
					if (mTimer != null) {
						mTimer.cancel();
					}
					return;
				}
				// While hostGmInit is false, StartChestBoxGame(1) is called again on every tick.
				if (!hostGmInit) {
					StartChestBoxGame(1);
				}
				if (anmiRes != null && !anmiRes.isEmpty()) {
					// When the screen is cleared, all pending animations are dropped rather than
					// deferred.
					if (mClearScreen) {
						anmiRes.clear();
					} else {
						if (mSurfaceViewAdded && mGLSurfaceView != null && ShowSelfApp.getInstance().mIsCocosReady) {
							// Only the head of the queue is played per tick, so a burst of N
							// animations takes N ticks; nothing is removed until the surface and
							// Cocos are ready.
							JSONObject rsp = anmiRes.remove(0);
							startPlayAnim(rsp);
						}
					}
				}

				// heartbeat every heartBeatInterval ticks
				if ((times % heartBeatInterval) == 0) {
					if (Utils.isNetworkConnected(getApplicationContext())) {

						if (resultInfo == null) {
							resultInfo = SharePrenceUtil.getLonginInfo(getApplicationContext());
						}

						if (mConnector != null && !mConnector.containsListener(packetListener)) {
							mConnector.addListener(packetListener);
						}

						// After the reset, the next heartbeat comes when times reaches 15 again,
						// so one is sent every 15 ticks.
						times = 0;
						// Built once and reused, so the uid and roomid in every heartbeat are the
						// values present on the first send.
						if (TextUtils.isEmpty(heatBeatStr)) heatBeatStr = new JSONObject().put("type", 109).put("uid",
								resultInfo.getUserId()).put("roomid", roomid).toString();
						IQCallback heartBeatCallback = new IQCallback(heatBeatStr) {
							@Override
							public void sendResult(JSONObject result) {
								DLog.e("ShowTimerTask", "+++++++++++++++++++++++++++++++.");
								// A null result is treated as a dead connection: it closes the
								// connection, reconnects with the same user id, then re-adds the
								// packet listener if missing.
								if (result == null && resultInfo != null) {
									if (!isFinishing()) {
										DLog.d("ShowTimerTask", "empty response. Try to recover connection.");

										if (mConnector != null) {
											mConnector.closeConnect();
											mConnector.connect(resultInfo.getUserId());
											if (!mConnector.containsListener(packetListener)) {
												mConnector.addListener(packetListener);
											}
										}
										DLog.d("ShowTimerTask", "7777777777777777777777777777");
									}
								}
							}
						};
						if (mConnector != null) {
							DLog.e("ShowTimerTask", "----------------------------------");
							mConnector.sendIQ(heartBeatCallback);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private class ShowNetworkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!Utils.isNetworkConnected(context) || !Utils.isTopActivity(context)) {
				if (baseInfo != null) {
					// isFastClick throttles repeated broadcasts so the dialog is not raised
					// several times in quick succession.
					if (!Utils.isFastClick()) {
						netDisconnectDialog(R.string.dialog_text_net_wrong);
						return;
					}
				}
			}
		}
	}

	private class IntervalHandler extends Handler {

		public IntervalHandler(Looper paramLooper) {
			super(paramLooper);
		}

		@Override
		public void handleMessage(Message paramMessage) {

			if (AudioShowActivity.this == null || mShouldExitActivity) {
				DLog.d("AudioShowActivity", "IntervalHandler->mShouldExitActivity=true");
				return;
			}

			if (intervalHandler == null) {
				return;
			}

			switch (paramMessage.what) {
			}

		}

	}

	static class ShowHandler extends Handler {
		WeakReference<AudioShowActivity> mActivityReference;

		ShowHandler(AudioShowActivity activity) {
			mActivityReference = new WeakReference<AudioShowActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// The weak reference lets the activity be collected; messages arriving afterwards are
			// ignored.
			AudioShowActivity activity = mActivityReference.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
				case 1001:
					activity.playCountAnimation();
					break;
				case 1007:
					activity.hideSystemUI();
					break;
			}
		}
	}

	private IntervalHandler intervalHandler;
	private ShowPacketListener packetListener;
	public LoginResultInfo resultInfo;
	public BaseInfoInRoom baseInfo;
	private int roomid;
	/**
	 * 定时器心跳 播放动画
	 */
	private Timer mTimer;
	/**
	 * Synchronized because the timer thread removes entries while other threads may add them.
	 */
	private List<JSONObject> anmiRes = Collections.synchronizedList(new ArrayList<JSONObject>());
	private Connector mConnector = null;
	/**
	 * Defaults to true, so the timer does not start the chest box game unless this flag is set to
	 * false.
	 */
	private boolean hostGmInit = true;//默认为初始化状态
	private boolean mSurfaceViewAdded = false;
	public boolean mClearScreen;
	private boolean mShouldExitActivity = false;

}
