/*
 * Plays a live room's stream inside a RelativeLayout: it binds the shared ZegoPlayer instance to a
 * TextureView, shows a loading or status overlay, and handles audio focus. The host activity
 * passes in a live status and URL through initParams or onNewIntent. startPlay then either starts
 * the player, fetches a URL with getMediaUrl when none is given, or stops playback and shows an
 * away or offline message. Player callbacks drive the rest: a non-zero state goes to retry, which
 * fetches the URL again through the handler, and the first video frame hides the overlay. Video
 * size changes and PK mode switch the TextureView among half, full and landscape layouts.
 * onDestroy must be called to clear the handler, release the player and give up audio focus.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.zego.kit.ZegoPlayer;
import com.elbedex.ui.R;
import com.netease.log.LogUploader;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.LoginResultInfo;
import com.alsania.show.event.MessageEvent;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.DLog;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 直播间播放器视图
 */
public class RoomPlayerView extends RelativeLayout {
	/**
	 * Message codes for mHandler: MESSAGE_RETRY fetches the stream URL again.
	 */
	private static final int MESSAGE_RETRY = 0;
	private static final int UPDATE_SEEKBAR = 1;
	private ZegoPlayer player;
	private static final String TAG = "JinshanPlayerFragment";
	/**
	 * Counts consecutive failed pulls. retry caps it at 3, and only the first rendered video frame
	 * resets it to 0.
	 */
	private int mRetryCount = 0;
	protected AudioShowActivity mActivity;
	public String mUrl;
	private TextureView mVideo_view;
	private TextView tv_play_anim_content;
	private RelativeLayout mLoadingLayout;
	private AnimationDrawable mLoadingAnimationDrawable;
	private String uid;
	/**
	 * Set only by onDestroy. retry and onDetachedFromWindow check it so they do nothing after
	 * teardown.
	 */
	private boolean mDestroyed;
	private ZegoPlayer.PlayerCallBack playerCallBack;
	private AudioManager mAudioManager;
	private AudioManager.OnAudioFocusChangeListener myOnAudioFocusChangeListener;
	/**
	 * True while this view holds no audio focus. It starts true so the first onResume requests
	 * focus, and a permanent focus loss sets it true again so the next onResume asks once more.
	 */
	private boolean mHasGiveUpAudioFocus = true;

	/**
	 * 直播状态：
	 * 1：直播。可以做拉流等操作了
	 * 2：暂离。停止播放，提示主播暂离
	 * 3：休息。停止播放，提示主播休息
	 */
	private int live_status;
	/**
	 * True when the stream's video is at least as wide as it is tall. While it is set,
	 * changeHalfOrFull(String) only records the mode and does not change the layout. onNewIntent
	 * clears it.
	 */
	private boolean isChangeTo43 = false;
	private Context mContext;
	// "half_screen"：半屏，"full_screen"：全屏，"landscape"：横屏
	private String halfOrFull;
	/**
	 * Created with the constructing thread's looper, so retries run on the UI thread. onDestroy
	 * nulls it, which is why every use checks for null first.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_RETRY:
				getMediaUrl();
				break;
			case UPDATE_SEEKBAR:
				setVideoProgress(0);
				break;
			}
		}
	};

	/**
	 * The context must be an AudioShowActivity, or the cast throws. initView runs initPlayer, so
	 * player and mVideo_view exist once construction finishes.
	 */
	public RoomPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context.getApplicationContext();
		mActivity = (AudioShowActivity) context;
		View.inflate(mContext, R.layout.qianyi_player, this);
		initView();
	}

	/**
	 * An empty URL always stops the player and shows the offline text, whatever the status.
	 * Otherwise startPlay chooses by status. The layout is applied last.
	 */
	public void initParams(final String url, int live_status,String halfOrFull) {
		this.halfOrFull = halfOrFull;
		setLiveStatus(live_status);
		if (!TextUtils.isEmpty(url)) {
			startPlay(url);
		} else {
			player.stopPlay();
			// Fades the overlay in only when it is not already visible, so the animation does not
			// replay.
			if (!mLoadingLayout.isShown()) {
				mLoadingLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.in_alpha));
			}
			tv_play_anim_content.setText(R.string.offline_anim_tex);
			mLoadingLayout.setVisibility(View.VISIBLE);
		}
		changeHalfOrFull(halfOrFull);

	}

	/**
	 * 初始化组件
	 */
	protected void initView() {
		ImageView ivPlayLoadingAnim = (ImageView) findViewById(R.id.iv_play_loading_anim);
		mLoadingLayout = (RelativeLayout) findViewById(R.id.rl_play_loading);
		tv_play_anim_content = (TextView) findViewById(R.id.tv_paly_anim_content);
		mLoadingAnimationDrawable = (AnimationDrawable) ivPlayLoadingAnim.getBackground();
		mLoadingAnimationDrawable.start();
		// Routes the volume keys to the music stream, which is the stream audio focus is requested
		// on.
		mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		initPlayer();
	}

	/**
	 * 请求音频焦点，直播中时恢复声音
	 */
	public void onResume() {
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		}
		if (myOnAudioFocusChangeListener == null) {
			myOnAudioFocusChangeListener = new MyAudioFocusChangeListener();
		}
		// Requests focus only when it is not already held. For example, after AUDIOFOCUS_LOSS sets
		// the flag, the next onResume requests focus again.
		if (mHasGiveUpAudioFocus) {
			mHasGiveUpAudioFocus = false;
			mAudioManager.requestAudioFocus(myOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
		}
		if (player != null) {
			if (live_status == 1) {
				player.startAudio();
			}
		}
	}

	/**
	 * 根据halfOrFull调整播放视图的尺寸和位置
	 */
	public void changeHalfOrFull() {
		DLog.d("ChangeHalfFullScreen", "RoomPlayView  无参数changeHalfOrFull调用："+"halfOrFull = " + halfOrFull+";isChangeTo43 ="+isChangeTo43);
		if (mVideo_view == null) {
			return;
		}
		// Half screen uses the new video size below the status bar. Full screen fills the real
		// window height with no margin. Any other mode (landscape) uses the window width and the
		// 4:3 height, placed below the PK area margin plus the status bar. Each branch passes
		// isChangeTo43 on to the activity's PK height update.
		if (halfOrFull.equals("half_screen")) {
			RelativeLayout.LayoutParams params = (LayoutParams) mVideo_view.getLayoutParams();
			params.width = Utils.getNewVideoWidth();
			params.height = Utils.getNewVideoHeight();
			params.topMargin = Utils.getStatusBarHeight();
			mVideo_view.setLayoutParams(params);
			mActivity.updateNormalPkHeight(isChangeTo43);
		} else if (halfOrFull.equals("full_screen")) {
			RelativeLayout.LayoutParams params = (LayoutParams) mVideo_view.getLayoutParams();
			params.width = Utils.getWindowWidth();
			params.height = Utils.getRealWindowHeight();
			params.topMargin = 0;
			mVideo_view.setLayoutParams(params);
			mActivity.updateNormalPkHeight(isChangeTo43);
		} else {
			RelativeLayout.LayoutParams params = (LayoutParams) mVideo_view.getLayoutParams();
			params.width = Utils.getWindowWidth();
			params.height = Utils.getVideoHeight43();
			params.topMargin = Utils.getNewPKAreaTopMargin() + Utils.getStatusBarHeight();
			mVideo_view.setLayoutParams(params);
			mActivity.updateNormalPkHeight(isChangeTo43);
		}
	}

	/**
	 * 记录屏幕模式，横屏视频时不调整布局
	 */
	public void changeHalfOrFull(String halfOrFull) {
		this.halfOrFull = halfOrFull;
		if(!isChangeTo43) {
			changeHalfOrFull();
		}
	}

	/**
	 * 播放器pk中切换宽高
	 *
	 */
	public void changeWhenPK(){
		// Acts only during PK and only for portrait video: landscape mode falls back to
		// full_screen and the layout is redone.
		if(!isChangeTo43 && mActivity.mShowMainView.isPking()) {
			if (halfOrFull.equals("landscape")) {
				halfOrFull = "full_screen";
			}
			changeHalfOrFull();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// On detach without onDestroy, stops the stream and drops any pending refetch, and leaves
		// the loading overlay up for when the view comes back.
		if (!mDestroyed) {
			pauseLastVideo();
			tv_play_anim_content.setText(R.string.loading_anim_tex);
			tv_play_anim_content.setVisibility(View.VISIBLE);
			mLoadingLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Clears the landscape flag before playing so that later mode changes lay out the view again.
	 */
	public void onNewIntent(int live_status, String url) {
		isChangeTo43 = false;
		setLiveStatus(live_status);
		startPlay(url);
	}

	public void onDestroy() {
		mDestroyed = true;
		if (mLoadingAnimationDrawable != null && mLoadingAnimationDrawable.isRunning()) {
			mLoadingAnimationDrawable.stop();
		}
		if (mHandler != null) {
			// Removes both pending retry messages and the delayed startPlay runnable posted by
			// handleGetMediaUrlResponse.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (player != null) {
			player.onDestroy();
		}
		if (mAudioManager != null) {
			mAudioManager.abandonAudioFocus(myOnAudioFocusChangeListener);
		}
	}

	/**
	 * 初始化播放器
	 *
	 */
	private void initPlayer(){
		mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		mVideo_view = (TextureView) findViewById(R.id.play_view);
		changeHalfOrFull("half_screen");
		// Derives the player uid from the stored login user id. resetUid repeats exactly this
		// step.
		LoginResultInfo userInfo = SharePrenceUtil.getLonginInfo(ShowSelfApp.getContext());
		PreferenceOfLoginInfo.getInstance();
		uid = PreferenceOfLoginInfo.getZegoUid(userInfo.getUserId() + "");
		player = ZegoPlayer.getInstance();
		player.initView(mVideo_view);
		// The same callback object is registered here and also passed to every player.startPlay
		// call.
		playerCallBack = new ZegoPlayer.PlayerCallBack() {
			@Override
			public void onPlayStateUpdate(int playerState) {
				// Any non-zero state counts as a failure, but it is retried only while the anchor
				// is live (status 1).
				if (playerState != 0) {
					if (live_status == 1) {
						retry(playerState);
					}
				}
			}

			@Override
			public void onRenderRemoteVideoFirstFrame(String streamId) {
				mLoadingLayout.setVisibility(View.GONE);
				tv_play_anim_content.setVisibility(View.GONE);
				mRetryCount = 0;
			}

			@Override
			public void onRenderRemoteAudioFirstFrame(String streamId) {

			}

			@Override
			public void onKickOut() {
				EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.KICK_OUT));
			}

			@Override
			public void onVideoSizeChangedTo(String streamId, int width, int height) {
				// For example, 1280x720 is treated as landscape and sets isChangeTo43. 720x1280
				// clears it and turns landscape mode back into full_screen. The layout call below
				// runs directly, bypassing the isChangeTo43 guard in changeHalfOrFull(String).
				if (width >= height) {
					isChangeTo43 = true;
					halfOrFull = "landscape";
				} else {
					isChangeTo43 = false;
					if (halfOrFull.equals("landscape")) {
						halfOrFull = "full_screen";
					}
				}
				changeHalfOrFull();
			}
		};
		player.setPlayerCallBack(playerCallBack);
	}


	public void setLiveStatus(int live_status) {
		this.live_status = live_status;
	}

	class MyAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
		@Override
		public void onAudioFocusChange(int flag) {
			if (player != null && live_status == 1) {
				switch (flag) {
				// Acts only while live. A transient loss only mutes. A permanent loss also
				// abandons focus and marks it for onResume to request again.
				case AudioManager.AUDIOFOCUS_GAIN:
					// Resume playback
					player.startAudio();
					break;
				case AudioManager.AUDIOFOCUS_LOSS:
					// Stop playback
					player.stopAudio();
					mAudioManager.abandonAudioFocus(this);
					mHasGiveUpAudioFocus = true;
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					player.stopAudio();
					break;
				}
			}
		}
	}

	// 获取拉流地址
	private void getMediaUrl() {
		// The body carries roomid, replay_id only when it is non-zero, and way 2, and way is also
		// added to the query. For room 123 the path is v2/yrooms/123/initialRooms?way=2.
		EnBaseHttpParams params = new EnBaseHttpParams();
		params.addJsonBodyParams("roomid", mActivity.getRoomId());
		if (mActivity.getReplayId() != 0) {
			params.addJsonBodyParams("replay_id", mActivity.getReplayId());
		}
		params.addJsonBodyParams("way", 2);
		EnBaseHttpParser parser = new EnBaseHttpParser(1);
		String url = String.format("v2/yrooms/%d/initialRooms", mActivity.getRoomId());
		url = url + "?way=" + 2;
		String realUrl = EnBaseHttpRequest.getUrlWithPath(url, 1);
		EnBaseHttpRequest baseRequest = new EnBaseHttpRequest(realUrl,
				params, parser, mContext);
		baseRequest.startRequest(new HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest basehttprequest,
					Object response) {
				handleGetMediaUrlResponse(response);
			}
		});
	}

	protected void handleGetMediaUrlResponse(Object response) {
		// A non-JSON response is ignored and schedules no retry. Status 0 overwrites live_status
		// from data, and if the URL is empty nothing more happens. A non-zero statuscode is passed
		// to retry as the error code.
		if (response instanceof JSONObject) {
			JSONObject enterobj = (JSONObject) response;
			int statuscode = enterobj.optInt("statuscode");
			if (statuscode == 0) {
				String url = enterobj.optJSONObject("data").optString("media_url_app");
				this.live_status = enterobj.optJSONObject("data").optInt("live_status");
				if (!TextUtils.isEmpty(url)) {
					mUrl = url;
					if (mHandler != null) {
						// Starts playback 50 ms later on the handler. A null handler means
						// onDestroy already ran, so retry(-100) returns at once because mDestroyed
						// is set.
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								if(RoomPlayerView.this==null) {
									return;
								}
								DLog.writeToSDCard(">>>>>>> get media url succeed");
								startPlay(mUrl);
							}
						}, 50);
					} else {
						retry(-100);
					}
				}
			} else {
				retry(statuscode);
			}
		}
	}

	/**
	 * 开始播放任务
	 *
	 */
	public void startPlay(String url) {
		// When the anchor is live but no URL is given, fetches one. The response handler calls
		// startPlay again with the fetched URL.
		if (live_status == 1 && TextUtils.isEmpty(url)) {
			getMediaUrl();
			return;
		}
		// A non-zero replay id returns before the player is touched, so replays never start
		// playback here.
		if (mActivity.getReplayId() != 0) {
			return;
		}
		switch (live_status) {
		case 1: {
			tv_play_anim_content.setText(R.string.loading_anim_tex);
			tv_play_anim_content.setVisibility(View.VISIBLE);
			mLoadingLayout.setVisibility(View.VISIBLE);
			// If player.startPlay throws, shows a dialog whose callback finishes the activity.
			try {
				mUrl = url;
				if (mUrl == null) {
					DLog.writeToSDCard("start get media url");
					getMediaUrl();
				} else if (TextUtils.isEmpty(mUrl)) {
					getMediaUrl();
				} else {
					player.startPlay(mActivity.getRoomId(), uid, mUrl, true, mVideo_view, playerCallBack);
				}
			} catch (Exception e) {
				e.printStackTrace();
				CustomDialogActionCallBack cancelListener = new CustomDialogActionCallBack() {

					@Override
					public void userAction(boolean confirm) {
						mActivity.finish();
					}
				};

				Utils.showDialogWithTwoButton(mActivity, null, "播放器异常，请退出重试", null, 0, Utils
						.getString(R.string.positive), mActivity.getResources().getColor(R.color.custom_dialog_positive),
						cancelListener, true);
			}
			break;
		}
		// Status 2 (away) and status 3 (offline) stop the player and show their own text. Any
		// other status leaves the view as it is.
		case 2: {
			player.stopPlay();
			if (!mLoadingLayout.isShown()) {
				mLoadingLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.in_alpha));
			}
			tv_play_anim_content.setText(R.string.zanli_anim_tex);
			tv_play_anim_content.setVisibility(View.VISIBLE);
			mLoadingLayout.setVisibility(View.VISIBLE);
			break;
		}

		case 3: {
			player.stopPlay();
			if (!mLoadingLayout.isShown()) {
				mLoadingLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.in_alpha));
			}
			tv_play_anim_content.setText(R.string.offline_anim_tex);
			tv_play_anim_content.setVisibility(View.VISIBLE);
			mLoadingLayout.setVisibility(View.VISIBLE);
			break;
		}

		default:
			break;
		}
	}

	public void startReplay(String url) {
		try {
			mUrl = url;
			if (TextUtils.isEmpty(mUrl)) {
				Utils.showToast(mContext, "地址错误");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拉流失败后重试，3次后再失败则提示用户并退出
	 */
	protected void retry(int state) {
		// Each failure while mRetryCount is below 3 posts MESSAGE_RETRY 2000 ms later to fetch a
		// fresh URL. Failures 1 to 3 each schedule one refetch. The fourth logs the state and URL
		// and shows a dialog that finishes the activity. Both branches show the loading text.
		if (mDestroyed)
			return;
		if (mRetryCount < 3) {
			mRetryCount++;
			if (mHandler != null) {
				mHandler.sendEmptyMessageDelayed(MESSAGE_RETRY, 2000);
			}
			if (mLoadingLayout == null) {
				return;
			}
			if (!mLoadingLayout.isShown()) {
				mLoadingLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.in_alpha));
			}
		} else {
			// 最后出错的异常记录
			LogUploader.saveToLog("拉流失败,错误码=" + state + ",流地址=" + mUrl);

			CustomDialogActionCallBack cancelListener = new CustomDialogActionCallBack() {

				@Override
				public void userAction(boolean confirm) {
					mActivity.finish();
				}
			};
			Utils.showDialogWithTwoButton(mActivity, null, "拉流错误，请重试", null, 0, Utils.getString
					(R.string.positive), mActivity.getResources().getColor(R.color.custom_dialog_positive), cancelListener,
					true);
		}
		tv_play_anim_content.setText(R.string.loading_anim_tex);
		mLoadingLayout.setVisibility(View.VISIBLE);
	}

	public void resetUid() {
		LoginResultInfo userInfo = SharePrenceUtil.getLonginInfo(ShowSelfApp.getContext());
		PreferenceOfLoginInfo.getInstance();
		uid = PreferenceOfLoginInfo.getZegoUid(userInfo.getUserId() + "");
	}

	/**
	 * Stops the stream and cancels a queued URL refetch, and leaves mRetryCount unchanged.
	 */
	public void pauseLastVideo() {
		if (player != null) {
			player.stopPlay();
		}
		if (mHandler != null) {
			mHandler.removeMessages(MESSAGE_RETRY);
		}
	}

	public boolean isChangeTo43() {
		return isChangeTo43;
	}

	public void pause() {
	}

	public void seekTo(int pos) {
	}

	public int setVideoProgress(int newposition) {
		return 0;
	}

	public void start() {
	}
}
