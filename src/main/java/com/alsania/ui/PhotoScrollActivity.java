/*
 * Shows a swipeable full-screen gallery of photos taken from PhotoAlbumDataCache. Each photo can
 * carry an audio clip and a note, and a bottom bar offers praise, comment, share, gift, chat,
 * delete, download and profile-card actions, chosen by the photo type passed in the intent.
 * onCreate reads the extras, then init builds the ViewPager and title, loadBottomView configures
 * the bar and the player views, and updateNumber plus a delayed updateMusic fill in counts and
 * player state. Praise, delete, download and follow go out as Task objects via addTask and return
 * to refresh keyed by task id, with requestType telling the 10021 outcomes apart. Audio uses the
 * shared AudioPlayUtil, coordinated through mPlayingIndex, isPlaying, isPrepared, isPaused, the
 * 500 ms progress loop and three broadcasts that also reach other instances.
 */
package com.alsania.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import chat.base.SJChatManager;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.PermissionHelper.PermissionHelper;
import com.alsania.PermissionHelper.PermissionInterface;
import com.alsania.adapter.PhotoFragmentAdapter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.domain.ShareData;
import com.alsania.limageloader.core.ImageLoadingListener;
import com.alsania.limageloader.core.ImageUtils;
import com.alsania.net.NetworkConstant;
import com.alsania.provider.FoxMessageDao;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.photo.PhotoCommentsActivity;
import com.alsania.ui.share.listener.SXShareImplListener;
import com.alsania.ui.share.utils.ShareUtils;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.DLog;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.talent.show.AudioPlayUtil;
import com.alsania.utils.zoom.graphics.FastBitmapDrawable;
import com.alsania.view.ImmersiveStatusBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大图滑动
 */
public class PhotoScrollActivity extends BaseActivity implements AudioPlayUtil.IPlayListener {
	protected static final int MESSAGE_SHARE_SUCCEED = 2;
	protected static final int MESSAGE_SHARE_FAILED = 1;
	/**
	 * Photo type values arrive in the "phototype" extra and select the bottom bar layout in
	 * loadBottomView. SIGNAL_PHOTO_TYPE and MYFOLLOW_UPDATE have no case of their own, so they use
	 * the default branch.
	 */
	public static final int MY_PAGE_PHOTO_TYPE = 1;
	public static final int OTHER_PAGE_PHOTO_TYPE = 2;
	public static final int SIGNAL_PHOTO_TYPE = 3;
	public static final int MY_ACTIVITY_PHOTOO_TYPE = 4;
	public static final int OTHER_ACTIVITY_PHOTO_TYPE = 5;
	public static final int MYFOLLOW_UPDATE = 6;
	public static final String TAG = "PhotoScrollActivity";
	/**
	 * Position of the shown photo in photoArray. It is static, so every instance shares it, and it
	 * must stay within range because most methods call photoArray.get(currentIndex) without a
	 * check.
	 */
	public static int currentIndex;
	private Button leftMenu_btn;
	private RelativeLayout praise_fl, comment_fl, share_fl, gift_fl, chat_fl, delete_fl, more_fl, chat_fl1;
	private RelativeLayout gift_fl_weight;
	private TextView title_tv;
	ImageLoader imageLoader;
	private RelativeLayout fl_down;
	private TextView praiseNum_tv, commentNum_tv;
	private ImageView praise_iv;
	/**
	 * Last PhotoInfo looked up from currentIndex. Many methods reassign it before use, but the
	 * player click, gift button and download listener read it as left by the previous lookup.
	 */
	PhotoInfo photo;
	/**
	 * Filled in init from the cache list's contents. The list is separate, but its PhotoInfo
	 * objects are shared with the cache, so praise counts changed here are visible through the
	 * cache too.
	 */
	public List<PhotoInfo> photoArray = new ArrayList<PhotoInfo>();
	/**
	 * Read only by downloadButtonAction to reuse the bitmap already on screen; when it is null the
	 * download is reported as failed.
	 */
	public ImageView currentBigIV;
	private PreferenceOfLoginInfo ofLoginInfo;
	private LoginResultInfo resultInfo;
	private FoxMessageDao foxMessageDao;
	/**
	 * Records which 10021 request is pending, so refresh can tell praise, delete and download
	 * answers apart; it is set just before each task is queued.
	 */
	private String requestType = "";
	private String PRAISE_REQUEST_TYPE = "praisephoto";
	private String DELETE_REQUEST_TYPE = "deleteimage";
	private String DOWNLOAD_PHOTO = "download";
	private String DOWNLOAD_ACT_PHOTO = "download_act";
	/**
	 * Blocks a second praise or delete while a request is outstanding; refresh clears it on any
	 * response.
	 */
	private boolean isloading = false;
	private String currentNickname;
	private int currentPhotoType = 0;
	// 关联状态
	private int currentRelation = 0;
	private PhotoFragmentAdapter pagerAdapter;
	private ViewPager photoPager;
	private int fuid;
	private int gender;
	private int currentType;
	/**
	 * Minimum photo count for MY_ACTIVITY_PHOTOO_TYPE; deleteButtonAction refuses to delete when
	 * the list holds exactly this many.
	 */
	private int min_num;
	/**
	 * Sent with the follow task; on success, a value of 1 sets currentRelation to 2, and anything
	 * else sets it to 0.
	 */
	private int type;
	private String favatar;
	/**
	 * Static delete gate: 1 means a delete may start, 0 means one was confirmed and is in
	 * progress. Every exit path of deleteButtonAction and each 10021 response puts it back to 1.
	 */
	private static int deletePhotho = 1;
	private ImmersiveStatusBar mStatusBar;
	private View mPlayerView;
	private TextView mTimeView;
	private ImageView mStateView;
	private SeekBar mSeekBar;
	private TextView mDescView;
	private View mPlayer_layout;
	private AudioPlayUtil playUtil;
	/**
	 * True when the clip loaded in the player belongs to this screen's playing photo, so the next
	 * tap resumes with startPlay instead of reloading.
	 */
	private boolean isPlaying;
	/**
	 * Mirrors the activity's paused state. onPrepared does not start audio while paused, and
	 * resetPlayState only acts while paused.
	 */
	private boolean isPaused;
	/**
	 * Set once the player reports onPrepared. Until then updateMusic shows the spinner for the
	 * playing photo.
	 */
	private boolean isPrepared;
	private ProgressBar mBar;
	private PlayStatusReceiver statusReceiver;
	/**
	 * Index of the photo whose audio was started, or -1 when none. Comparing it with currentIndex
	 * keeps progress and the selected button on that photo's page only.
	 */
	private int mPlayingIndex = -1;

	/**
	 * Message 100 is a self-reposting poll: each run schedules the next one 500 ms later, so it
	 * keeps ticking until some path calls removeMessages(100).
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				// The seek bar only moves while the visible photo is the one playing, so another
				// photo's page keeps its bar at zero.
				if (mPlayingIndex == currentIndex) {
					mSeekBar.setProgress(playUtil.getCurrentTime());
				}
				Message message = obtainMessage();
				message.what = 100;
				message.arg1 = playUtil.getCurrentTime();
				sendMessageDelayed(message, 500);
			}
		}
	};

	/**
	 * Created lazily on the first download tap in requestPermissions.
	 */
	private PermissionHelper permissionHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoscroll_act);
		StatusBarUtil.setTransparentForImageViewInFragment(this, null);
		// Registered before anything else and unregistered in onDestroy. It lets any screen pause,
		// stop or reset this instance's player through broadcasts.
		statusReceiver = new PlayStatusReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alsania.pause_play");
		filter.addAction("com.alsania.stop_play");
		filter.addAction("com.alsania.reset_play_state");
		registerReceiver(statusReceiver, filter);
		Bundle bundle = getIntent().getExtras();
		// A missing "index" extra means the first photo, and a missing "phototype" extra means
		// SIGNAL_PHOTO_TYPE.
		if (!bundle.isEmpty()) {
			if (bundle.containsKey("index")) {
				currentIndex = bundle.getInt("index");
			} else {
				currentIndex = 0;
			}
			if (bundle.containsKey("phototype")) {
				currentPhotoType = bundle.getInt("phototype");
			} else {
				currentPhotoType = PhotoScrollActivity.SIGNAL_PHOTO_TYPE;
			}
			if (bundle.containsKey("relation")) {
				currentRelation = bundle.getInt("relation");
			}
			if (bundle.containsKey("fnickname")) {
				currentNickname = bundle.getString("fnickname");
			}
			if (bundle.containsKey("fuid")) {
				fuid = bundle.getInt("fuid");
			}
			if (bundle.containsKey("favatar")) {
				favatar = bundle.getString("favatar");
			}
			if (bundle.containsKey("gender")) {
				gender = bundle.getInt("gender");
			}
			if (bundle.containsKey("currentType")) {
				currentType = bundle.getInt("currentType");
			}
			if (bundle.containsKey("min_photo")) {
				min_num = bundle.getInt("min_photo");
			}
			// A "pid" extra means a single photo was passed as strings. Each numeric extra must be
			// a decimal string or Integer.parseInt throws and creation fails; only "duration" is
			// optional. URL fields go through Utils.base64ToUrl.
			if (bundle.containsKey("pid")) {
				PhotoInfo info = new PhotoInfo();
				info.setActionid(Integer.parseInt(bundle.getString("actionid")));
				info.setAvatar(Utils.base64ToUrl(bundle.getString("favatar")));
				info.setBigUrl(Utils.base64ToUrl(bundle.getString("bigurl")));
				info.setCommentNum(Integer.parseInt(bundle.getString("commentnum")));
				info.setNickName(bundle.getString("fnickname"));
				info.setAudio_url(Utils.base64ToUrl(bundle.getString("audio_url")));
				if (bundle.containsKey("duration")) {
					info.setDuration(Integer.parseInt(bundle.getString("duration")));
				}
				info.setNote(bundle.getString("note"));
				info.setPid(Integer.parseInt(bundle.getString("pid")));
				info.setPraiseNum(Integer.parseInt(bundle.getString("praisenum")));
				info.setUid(Integer.parseInt(bundle.getString("fuid")));
				info.setUrl(Utils.base64ToUrl(bundle.getString("url")));
				List<PhotoInfo> infos = new ArrayList<PhotoInfo>();
				infos.add(info);
				// Replaces the cache with a one-item list before init runs, because init copies
				// the cache into photoArray.
				PhotoAlbumDataCache.setPhotoInfos(infos);
			}
		}
		foxMessageDao = FoxMessageDao.getInstance();
		resultInfo = SharePrenceUtil.getLonginInfo(PhotoScrollActivity.this);
		ofLoginInfo = PreferenceOfLoginInfo.getInstance();
		playUtil = AudioPlayUtil.getInstance();
		// init must run first: it fills photoArray and the pager, and loadBottomView then finds
		// the player views that updateNumber and updateMusic use.
		init();
		loadBottomView();
		if (photoArray.size() > 0) {
			photo = photoArray.get(currentIndex);
		}
		updateNumber();
		imageLoader = ImageLoader.getInstance(getApplicationContext());

		// Posted on mHandler, so the removeCallbacksAndMessages call in onDestroy drops it if the
		// screen closes within the 1000 ms delay.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				updateMusic();
			}
		}, 1000);
		StatusBarUtil.setLightMode(this, mStatusBar, R.color.navigationbar_bg, true);
	}

	/**
	 * Full stop: cancels polling, stops the shared player and clears the UI and mPlayingIndex. The
	 * null checks matter because init can call finish, which calls this method, before
	 * loadBottomView has found the views.
	 */
	private void stopPlay() {
		mHandler.removeMessages(100);
		isPlaying = false;
		playUtil.stopPlay();
		isPrepared = false;
		if (mSeekBar != null) {
			mSeekBar.setProgress(0);
		}
		if (mStateView != null) {
			mStateView.setSelected(false);
		}
		mPlayingIndex = -1;
	}

	/**
	 * Rebuilds the player area for the current photo. With neither audio nor note the area is
	 * hidden. Without audio only the note shows, and without a note only the player shows. It then
	 * restores the button state for the playing photo or shows it idle.
	 */
	public void updateMusic() {
		if (photoArray == null) {// 传过来的时候可能会出现图片数据为空的情况
			Utils.showToast(getApplicationContext(), "图片信息已失效，请重新进入");
			finish();
		}
		PhotoInfo info = photoArray.get(currentIndex);
		if (TextUtils.isEmpty(info.getAudio_url()) && TextUtils.isEmpty(info.getNote())) {
			mPlayer_layout.setVisibility(View.GONE);
		} else {
			mPlayerView.setEnabled(true);
			mPlayer_layout.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(info.getAudio_url())) {
				mPlayerView.setVisibility(View.GONE);
				mSeekBar.setVisibility(View.GONE);
			} else {
				mPlayerView.setVisibility(View.VISIBLE);
				mSeekBar.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(info.getNote())) {
				((View) mDescView.getParent()).setVisibility(View.VISIBLE);
				mDescView.setText(info.getNote());
			} else {
				((View) mDescView.getParent()).setVisibility(View.GONE);
			}
			mTimeView.setText(info.getDuration() + "\"");
			mSeekBar.setProgress(0);
			// The max is duration times 1000, so a duration of 15 shows 15" and gives a max of
			// 15000 for the polled progress.
			mSeekBar.setMax(info.getDuration() * 1000);
			mStateView.setVisibility(View.VISIBLE);
			mBar.setVisibility(View.GONE);
			// For the photo that is playing, the state follows the player once prepared; before
			// that it shows the spinner and disables the button, as set when playback was
			// requested.
			if (mPlayingIndex != currentIndex) {
				isPlaying = false;
				mStateView.setSelected(false);
			} else {
				isPlaying = true;
				if (isPrepared) {
					if (playUtil.isPlaying()) {
						mStateView.setSelected(true);
					} else {
						mStateView.setSelected(false);
					}
				} else {
					mStateView.setVisibility(View.GONE);
					mBar.setVisibility(View.VISIBLE);
					mPlayerView.setEnabled(false);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Read by onPrepared to hold back auto-start, and by resetPlayState.
		isPaused = true;
	}

	/**
	 * This activity also sends reset_play_state itself, when starting a clip and in finish. The
	 * foreground instance is not paused, so it ignores that broadcast, while paused instances
	 * behind it reset their player UI.
	 */
	private class PlayStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.alsania.pause_play".equals(action)) {
				pausePlay();
			} else if ("com.alsania.stop_play".equals(action)) {
				stopPlay();
			} else if ("com.alsania.reset_play_state".equals(action)) {
				resetPlayState();
			}
		}
	}

	/**
	 * Pauses without releasing the clip. isPlaying stays true, so the next tap on the player
	 * resumes instead of reloading.
	 */
	private void pausePlay() {
		playUtil.pausePlay();
		mHandler.removeMessages(100);
		mStateView.setSelected(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ofLoginInfo = PreferenceOfLoginInfo.getInstance();
		isPaused = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * On confirmation, the deletePhotho gate goes from 1 to 0, so a second confirmation cannot
	 * queue another delete before the first one finishes.
	 */
	public void popupAlert() {
		Utils.showDialogWithTwoButton(PhotoScrollActivity.this, getString(R.string.prompt),
				getString(R.string.delete_pic_prompt), getString(R.string.negative),
				getResources().getColor(R.color.custom_dialog_negative), getString(R.string.positive),
				getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {

					@Override
					public void userAction(boolean ok) {
						if (ok) {
							if (deletePhotho == 1) {
								deletePhotho = 0;
								deleteButtonAction();
							}
						}
					}
				}, true);
	}

	/**
	 * Hides or shows the top navigation and the bottom bar together, so they always share the same
	 * visibility.
	 */
	public void setPhotoClick() {
		View photoscorll_navigation = findViewById(R.id.photoscorll_navigation);
		if (photoscorll_navigation.getVisibility() == View.VISIBLE) {
			photoscorll_navigation.setVisibility(View.GONE);
			findViewById(R.id.layout_bottom).setVisibility(View.GONE);
		} else {
			photoscorll_navigation.setVisibility(View.VISIBLE);
			findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void init() {
		leftMenu_btn = (Button) findViewById(R.id.btn_nav_left);
		title_tv = (TextView) findViewById(R.id.tv_nav_title);

		leftMenu_btn.setOnClickListener(clickListener);

		praise_fl = (RelativeLayout) findViewById(R.id.fl_photoscroll_praise);
		praise_iv = (ImageView) findViewById(R.id.iv_photoscroll_praise);
		comment_fl = (RelativeLayout) findViewById(R.id.fl_photoscroll_comment);
		share_fl = (RelativeLayout) findViewById(R.id.fl_photoscroll_share);
		gift_fl = (RelativeLayout) findViewById(R.id.fl_photoscroll_gift);
		gift_fl_weight = (RelativeLayout) findViewById(R.id.fl_photoscroll_gift_weight);
		chat_fl = (RelativeLayout) findViewById(R.id.fl_photoscroll_chat);
		delete_fl = (RelativeLayout) findViewById(R.id.fl_photoscroll_delete);
		more_fl = (RelativeLayout) findViewById(R.id.fl_photoscroll_mores);
		fl_down = (RelativeLayout) findViewById(R.id.fl_down);
		praiseNum_tv = (TextView) findViewById(R.id.tv_photoscroll_praise_number);
		commentNum_tv = (TextView) findViewById(R.id.tv_photoscroll_comment_number);
		chat_fl1 = (RelativeLayout) findViewById(R.id.fl_photoscroll_chat1);
		mStatusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
		praise_fl.setOnClickListener(clickListener);
		comment_fl.setOnClickListener(clickListener);
		share_fl.setOnClickListener(clickListener);
		gift_fl.setOnClickListener(clickListener);
		chat_fl.setOnClickListener(clickListener);
		chat_fl1.setOnClickListener(clickListener);
		delete_fl.setOnClickListener(clickListener);
		more_fl.setOnClickListener(clickListener);
		fl_down.setOnClickListener(clickListener);
		// When the cache is null, finish is called, but init still goes on to build the title and
		// pager with an empty list.
		if (PhotoAlbumDataCache.getPhotoInfos() != null) {
			photoArray.addAll(PhotoAlbumDataCache.getPhotoInfos());
		} else {
			finish();
		}
		changeTitle();
		// Each page fragment gets the photo type, fuid and gender through this bundle.
		Bundle bundle = new Bundle();
		bundle.putInt("photoType", currentPhotoType);
		bundle.putInt("fuid", fuid);
		bundle.putInt("gender", gender);
		photoPager = (ViewPager) findViewById(R.id.vp_photo_scroll);
		pagerAdapter = new PhotoFragmentAdapter(getSupportFragmentManager(), photoArray, bundle);
		photoPager.setAdapter(pagerAdapter);
		// Opens on the tapped photo. A limit of 1 keeps one neighbouring page alive on each side.
		photoPager.setCurrentItem(currentIndex);
		photoPager.setOffscreenPageLimit(1);

	}

	private void loadBottomView() {
		DLog.e("打印currentPhotoType", currentPhotoType + "");
		switch (currentPhotoType) {
		// Own album: praise is shown but unclickable with the disabled image; delete and download
		// are offered.
		case MY_PAGE_PHOTO_TYPE:
			praise_fl.setVisibility(View.VISIBLE);
			praise_fl.setClickable(false);
			praise_iv.setBackgroundResource(R.drawable.praise_photo_disable_button_image);
			comment_fl.setVisibility(View.VISIBLE);
			share_fl.setVisibility(View.VISIBLE);
			gift_fl.setVisibility(View.GONE);
			gift_fl_weight.setVisibility(View.GONE);
			delete_fl.setVisibility(View.VISIBLE);
			chat_fl.setVisibility(View.GONE);
			chat_fl1.setVisibility(View.GONE);
			more_fl.setVisibility(View.GONE);
			fl_down.setVisibility(View.VISIBLE);
			break;
		// Another user's album: setPraiseable decides whether praise is enabled for the current
		// photo.
		case OTHER_PAGE_PHOTO_TYPE:
			praise_fl.setVisibility(View.VISIBLE);
			comment_fl.setVisibility(View.VISIBLE);
			share_fl.setVisibility(View.VISIBLE);
			gift_fl.setVisibility(View.VISIBLE);
			gift_fl_weight.setVisibility(View.VISIBLE);
			delete_fl.setVisibility(View.GONE);
			chat_fl.setVisibility(View.VISIBLE);
			chat_fl1.setVisibility(View.GONE);
			more_fl.setVisibility(View.GONE);
			fl_down.setVisibility(View.GONE);
			setPraiseable();
			break;
		// Own activity photos: only share and delete. fl_down keeps its layout default here.
		case MY_ACTIVITY_PHOTOO_TYPE:
			praise_fl.setVisibility(View.GONE);
			comment_fl.setVisibility(View.GONE);
			share_fl.setVisibility(View.VISIBLE);
			gift_fl.setVisibility(View.GONE);
			gift_fl_weight.setVisibility(View.GONE);
			delete_fl.setVisibility(View.VISIBLE);
			chat_fl.setVisibility(View.GONE);
			chat_fl1.setVisibility(View.GONE);
			more_fl.setVisibility(View.GONE);
			break;
		// Another user's activity photos: the second chat button, download and the profile card
		// are shown.
		case OTHER_ACTIVITY_PHOTO_TYPE: {
			praise_fl.setVisibility(View.GONE);
			comment_fl.setVisibility(View.GONE);
			share_fl.setVisibility(View.VISIBLE);
			gift_fl.setVisibility(View.VISIBLE);
			gift_fl_weight.setVisibility(View.VISIBLE);
			delete_fl.setVisibility(View.GONE);
			chat_fl.setVisibility(View.GONE);
			fl_down.setVisibility(View.VISIBLE);
			chat_fl1.setVisibility(View.VISIBLE);
			more_fl.setVisibility(View.GONE);
			View card = findViewById(R.id.layout_card);
			card.setVisibility(View.VISIBLE);
			card.setOnClickListener(clickListener);
			break;
		}
		// Used for SIGNAL_PHOTO_TYPE, MYFOLLOW_UPDATE and any unknown type: no share and no
		// delete, but the profile card is shown.
		default: {
			praise_fl.setVisibility(View.VISIBLE);
			comment_fl.setVisibility(View.VISIBLE);
			share_fl.setVisibility(View.GONE);
			gift_fl.setVisibility(View.VISIBLE);
			gift_fl_weight.setVisibility(View.VISIBLE);
			delete_fl.setVisibility(View.GONE);
			chat_fl.setVisibility(View.VISIBLE);
			chat_fl1.setVisibility(View.GONE);
			more_fl.setVisibility(View.GONE);
			fl_down.setVisibility(View.GONE);
			View card = findViewById(R.id.layout_card);
			card.setVisibility(View.VISIBLE);
			card.setOnClickListener(clickListener);
			setPraiseable();
			break;
		}
		}
		mPlayer_layout = findViewById(R.id.layout_player);
		mPlayerView = findViewById(R.id.player);
		mTimeView = (TextView) findViewById(R.id.tv_time);
		mStateView = (ImageView) findViewById(R.id.iv_player);
		mSeekBar = (SeekBar) findViewById(R.id.seekbar);
		// 进度条只显示进度，不响应拖动
		mSeekBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mDescView = (TextView) findViewById(R.id.tv_desc);
		mBar = (ProgressBar) findViewById(R.id.pb);
		// Both views use clickListener. Only R.id.player has a case there, so taps on the layout
		// fall into default and do nothing.
		mPlayerView.setOnClickListener(clickListener);
		mPlayer_layout.setOnClickListener(clickListener);
	}

	@Override
	public void addTask(Task task, Context context) {
		super.addTask(task, context);

	}

	/**
	 * Shared response path for every task. It clears the loading flag and progress dialog, then
	 * reads msg[0] as the task id and msg[1] as the result map. A null map stops here.
	 */
	@Override
	public void refresh(Object... msg) {
		isloading = false;
		Utils.diessProgerss(this);
		TaskService.removeActivity(this);
		int taskId = (Integer) msg[0];
		HashMap<String, Object> hashMap = (HashMap<String, Object>) msg[1];
		if (hashMap == null)
			return;
		switch (taskId) {
		// Task 10021 carries praise, delete and download; requestType, set when the request was
		// made, decides the branch.
		case Task.TASK_PRAISE_PHOTO: {
			int code = (Integer) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			if (code == 0) {
				String str = "已赞！";
				if (requestType.equals(PRAISE_REQUEST_TYPE)) {
					// When the affinity value is nonzero it is appended to the toast, for example
					// 3 gives "已赞！3".
					int addCount = ShowSelfApp.getAffinityValues("18");
					Utils.showToast(PhotoScrollActivity.this, addCount == 0 ? str : str + addCount);
					photo = photoArray.get(currentIndex);
					// A nonzero actionid marks the photo as praised, so updateView then disables
					// the praise button.
					photo.setActionid(1);
					photo.setPraiseNum(photo.getPraiseNum() + 1);
					updateNumber();
					updateView();
				} else if (requestType.equals(DELETE_REQUEST_TYPE) || requestType.equals("delete_act_image")) {
					// When deleting the last item, the next screen opens one position earlier.
					// With 5 photos and currentIndex 4, index becomes 3. With currentIndex 2,
					// index stays -1, so position 2 reopens and shows the following photo. With
					// one photo, index is -1 and the list empties, so nothing reopens.
					int index = -1;
					if (currentIndex == photoArray.size() - 1) {
						index = photoArray.size() - 2;
					}
					photoArray.remove(currentIndex);
					if (photoArray.size() > 0) {
						// Stores the shrunken list in the cache and relaunches the same intent, so
						// the new instance reads it in init; this instance then finishes.
						PhotoAlbumDataCache.setPhotoInfos(new ArrayList<PhotoInfo>(photoArray));
						Intent intent = getIntent();
						if (index != -1) {
							intent.putExtra("index", index);
						} else {
							intent.putExtra("index", currentIndex);
						}
						startActivity(intent);

					}
					// Notifies other screens. The second broadcast carries type 800 and the index
					// from before the removal.
					sendBroadcast(new Intent("com.alsania.updata"));
					sendBroadcast(new Intent("com.alsania.updata.activity").putExtra("type", 800).putExtra("index",
							currentIndex));
					deletePhotho = 1;
					Utils.showToast(this, (String) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE));
					finish();
				} else if (requestType.equals(DOWNLOAD_PHOTO)) {

				}

			} else {
				Utils.showToast(this, (String) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE));
			}
			// Reset on every 10021 response, success or not, so delete can be tried again.
			deletePhotho = 1;
		}
			break;
		// Follow result: codes 0 and -770 are both treated as success. The new relation is handed
		// back when the screen closes.
		case Task.TASK_CHANGE_RELATION: {
			int code = (Integer) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			if (code == 0 || code == -770) {
				if (type == 1) {
					currentRelation = 2;
				} else {
					currentRelation = 0;
				}
				Utils.showToast(PhotoScrollActivity.this, (String) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE));
				sendBroadcast(new Intent("com.alsania.updata"));
			} else {
				Utils.showToast(PhotoScrollActivity.this, (String) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE));
			}
		}
			break;
		}

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Returns currentRelation with result code 212, the same as the back key in onKeyDown.
			case R.id.btn_nav_left:
				Intent intent = new Intent();
				intent.putExtra("relation", currentRelation);
				setResult(212, intent);
				finish();
				break;
			case R.id.fl_photoscroll_praise:
				praiseButtonAction();
				break;
			case R.id.fl_photoscroll_comment:
				commentButtonAction();
				break;
			case R.id.fl_photoscroll_share:
				showShare();
				break;
			case R.id.fl_photoscroll_gift:
				giftButtonAction();
				break;
			case R.id.fl_photoscroll_chat:
				chatButtonAction();
				break;
			case R.id.fl_photoscroll_chat1:
				chatButtonAction();
				break;
			case R.id.fl_photoscroll_delete:
				popupAlert();
				break;
			case R.id.fl_down:
				requestPermissions();
				break;
			case R.id.player:
				// A selected button means audio is running, so a tap pauses it.
				if (mStateView.isSelected()) {
					pausePlay();
				} else {
					// A paused clip of this photo: resume it and restart the progress poll.
					if (isPlaying) {
						playUtil.startPlay();
						Message message = mHandler.obtainMessage();
						message.what = 100;
						message.arg1 = playUtil.getCurrentTime();
						mHandler.sendMessage(message);
					} else {
						// Starting a new clip: the broadcast resets paused instances, this photo
						// claims mPlayingIndex, and the button stays disabled behind the spinner
						// until onPrepared. The saved URL and uid are cleared again in onDestroy.
						sendBroadcast(new Intent("com.alsania.reset_play_state"));
						mPlayingIndex = currentIndex;
						mPlayerView.setEnabled(false);
						mStateView.setVisibility(View.GONE);
						mBar.setVisibility(View.VISIBLE);
						mHandler.removeMessages(100);
						isPrepared = false;
						isPlaying = false;
						playUtil.play(photo.getAudio_url(), PhotoScrollActivity.this);
						playUtil.setPlayListener(PhotoScrollActivity.this);
						SharePrenceUtil.savePlayingUrl(photo.getAudio_url(), getApplicationContext());
						SharePrenceUtil.savePlayingUserId(photo.getUid(), getApplicationContext());
						photo.getPid();
					}
					// After a fresh start this selects the hidden button, so it shows as playing
					// once onPrepared makes it visible.
					mStateView.setSelected(!mStateView.isSelected());
				}
				break;
			case R.id.layout_card: {
				Intent intent2 = new Intent(getApplicationContext(), CardActivity.class);
				// fuid is 0 when no "fuid" extra was given, so the photo's own uid is used
				// instead.
				if (fuid == 0) {
					intent2.putExtra("id", photo.getUid());
				} else {
					intent2.putExtra("id", fuid);
				}
				startActivity(intent2);
			}
				break;
			default:
				break;
			}
		}
	};

	public void updateView() {
		changeTitle();
		setPraiseable();
	}

	/**
	 * Does nothing on an empty list. An already praised photo disables the button. Otherwise it is
	 * enabled, except on MY_PAGE_PHOTO_TYPE, which keeps the disabled look set in loadBottomView.
	 */
	private void setPraiseable() {
		if (photoArray.size() == 0)
			return;
		photo = photoArray.get(currentIndex);
		if (photo != null && photo.getActionid() != 0) {
			praise_fl.setEnabled(false);
			praise_iv.setBackgroundResource(R.drawable.praise_photo_disable_button_image);
		} else if (currentPhotoType != MY_PAGE_PHOTO_TYPE) {
			praise_fl.setEnabled(true);
			praise_iv.setBackgroundResource(R.drawable.praise_photo_button_image);
		}
	}

	/**
	 * Queues task 10052 with the current photo's uid and the type field; refresh applies the
	 * result to currentRelation.
	 */
	private void followUserByPhoto() {
		photo = photoArray.get(currentIndex);
		HashMap<Object, Object> message = new HashMap<Object, Object>();
		message.put("fuid", photo.getUid());
		message.put("type", type);
		Task task = new Task(Task.TASK_CHANGE_RELATION, message);
		addTask(task, this);
		Utils.showProgress(this);
	}

	private void praiseButtonAction() {
		// isloading drops repeated taps until refresh answers.
		if (!isloading) {
			isloading = true;
			Tracker.getInstance().send(EventBuilder.create().setCategory("Me").setPage("UserAvatar").setAction("")
					.setType(EventType.Click).build());

			requestType = PRAISE_REQUEST_TYPE;
			photo = photoArray.get(currentIndex);
			HashMap<Object, Object> message = new HashMap<Object, Object>();
			message.put("pid", photo.getPid());
			message.put("type", requestType);
			Task task = new Task(Task.TASK_PRAISE_PHOTO, message);
			addTask(task, this);
			Utils.showProgress(this);
		}
	}


	/**
	 * 权限请求结果
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The branch body is empty: downloading starts from the success callback registered in
		// requestPermissions. A denial does nothing.
		if (permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
			//权限请求成功
		}
	}

	private void requestPermissions() {
		if (permissionHelper == null) {
			permissionHelper = new PermissionHelper(this);
		}
		permissionHelper.requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new PermissionInterface() {
			@Override
			public void requestPermissionsSuccess() {
				downloadButtonAction();
			}

			@Override
			public void requestPermissionsFail(String permission) {

			}
		});
	}

	/**
	 * Activity photos report DOWNLOAD_ACT_PHOTO and other photos DOWNLOAD_PHOTO; onLoadingComplete
	 * sends that type to the server.
	 */
	private void downloadButtonAction() {
		if (currentPhotoType == MY_ACTIVITY_PHOTOO_TYPE || currentPhotoType == OTHER_ACTIVITY_PHOTO_TYPE) {
			requestType = DOWNLOAD_ACT_PHOTO;
		} else {
			requestType = DOWNLOAD_PHOTO;
		}
		photo = photoArray.get(currentIndex);
		// Own photos, or privilege value 2, go on to the VIP rule "6" check. Privilege value 1
		// shows prompt 108 instead, and any other value does nothing.
		if (currentPhotoType == MY_ACTIVITY_PHOTOO_TYPE || currentPhotoType == MY_PAGE_PHOTO_TYPE
				|| foxMessageDao.hasDownloadPrivilege(resultInfo.getUserId()) == 2) {
			if (foxMessageDao.selectVipRuleInfo("6", resultInfo.getUserId(), fuid)) {
				isloading = true;
				if (currentBigIV != null) {
					Drawable icondDrawable = currentBigIV.getDrawable();
					Bitmap icon = null;
					// Only a FastBitmapDrawable yields a bitmap; any other drawable passes null to
					// downloadPhoto.
					if (icondDrawable instanceof FastBitmapDrawable) {
						icon = ((FastBitmapDrawable) icondDrawable).getBitmap();
					}
					ImageUtils.getInstance().downloadPhoto(getApplicationContext(), photo.getBigUrl(), icon,
							downloadListener);
				} else {
					downloadListener.onLoadingFailed();
				}
			} else {
				// The VIP rule failed, so an upgrade dialog with prompt 113 is shown instead of
				// downloading.
				Utils.showVipDialog(
						PhotoScrollActivity.this,
						foxMessageDao.privilegePrompt(113, gender, resultInfo.getGender(), ofLoginInfo.getVipLevel()
								+ ""), getString(R.string.happy_upgrad), getString(R.string.turn_down));
			}
		} else if (foxMessageDao.hasDownloadPrivilege(resultInfo.getUserId()) == 1) {
			Utils.showVipDialog(
					PhotoScrollActivity.this,
					foxMessageDao.privilegePrompt(108, 0, resultInfo.getGender(), ofLoginInfo.getVipLevel() + ""),
					getString(R.string.happy_upgrad), getString(R.string.turn_down));
		}
	}

	/**
	 * Shows progress when loading starts and dismisses it with a toast on failure or completion.
	 * On completion it reports the download as a 10021 task, which refresh answers with only its
	 * shared cleanup.
	 */
	private ImageLoadingListener downloadListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted() {
			Utils.showProgress(PhotoScrollActivity.this);
		}

		@Override
		public void onLoadingReceivedDate(int len, int total) {

		}

		@Override
		public void onLoadingFailed() {
			isloading = false;
			Utils.diessProgerss(PhotoScrollActivity.this);
			Toast.makeText(getApplicationContext(), getString(R.string.download_fail), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onLoadingComplete() {
			Utils.diessProgerss(PhotoScrollActivity.this);
			Toast.makeText(getApplicationContext(), getString(R.string.download_succ), Toast.LENGTH_SHORT).show();
			HashMap<Object, Object> message = new HashMap<Object, Object>();
			message.put("pid", photo.getPid());
			message.put("type", requestType);
			Task task = new Task(Task.TASK_PRAISE_PHOTO, message);
			addTask(task, PhotoScrollActivity.this);
		}
	};

	/**
	 * Opens comments with request code 101. The nickname comes from the "fnickname" extra when
	 * given, otherwise from the photo.
	 */
	private void commentButtonAction() {
		Tracker.getInstance().send(EventBuilder.create().setCategory("Me").setPage("UserAvatar").setAction("")
				.setType(EventType.Click).build());

		photo = photoArray.get(currentIndex);
		Intent intent = new Intent(PhotoScrollActivity.this, PhotoCommentsActivity.class);
		intent.putExtra("pid", photo.getPid());
		intent.putExtra("fuid", photo.getUid());
		if (currentNickname != null) {
			intent.putExtra("fnickname", currentNickname);
		} else {
			intent.putExtra("fnickname", photo.getNickName());
		}
		intent.putExtra("imageurl", photo.getBigUrl());
		startActivityForResult(intent, 101);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ShareUtils sees every result first, so share platform callbacks still arrive.
		ShareUtils.onActivityResult(requestCode, resultCode, data);
		// The comment screen returns 202 with the new count. A count of zero, or no data, hides
		// the label and stores 0 on the photo.
		if (resultCode == 202 && requestCode == 101) {
			int commentNum = 0;
			if (data != null) {
				commentNum = data.getIntExtra("commentNum", 0);
			}
			if (commentNum > 0) {
				commentNum_tv.setVisibility(View.VISIBLE);
				commentNum_tv.setText(String.valueOf(commentNum));
				photo.setCommentNum(commentNum);
			} else {
				commentNum_tv.setVisibility(View.GONE);
				photo.setCommentNum(0);
			}

		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Forwarded so ShareUtils can pick up share callbacks delivered as new intents.
		ShareUtils.onNewIntent(intent);
	}

	/**
	 * Passes the platform code from ShareClickListener and the fixed value 100003, together with
	 * share data that may be null.
	 */
	private void share(int platform) {
		ShareUtils.share(platform, 100003, this, getShareData(), new SXShareImplListener(this));
	}

	/**
	 * Picks one random template from the stored JSON array and fills {nickname} with
	 * currentNickname, or the photo's nickname when that is null. The url becomes the template url
	 * plus "?source=" and the user's showid, so
	 * "u" and showid 42 give "u?source=42". An empty preference or unparsable JSON gives null.
	 */
	private ShareData getShareData() {
		Random r = new Random();
		String picShareShareData = SharePrenceUtil.getPicShareShareData();
		ShareData shareData = null;
		if (!TextUtils.isEmpty(picShareShareData)) {
			try {
				JSONArray jsonArray = new JSONArray(picShareShareData);
				JSONObject json_data = jsonArray.optJSONObject(r.nextInt(jsonArray.length()));
				shareData = new ShareData();
				String nickname = currentNickname != null ? currentNickname : photoArray.get(currentIndex).getNickName();
				if (nickname == null) {
					nickname = "";
				}
				shareData.content = json_data.optString("content").replace("{nickname}", nickname);
				shareData.title = json_data.optString("title").replace("{nickname}", nickname);
				shareData.url = json_data.optString("url") + "?source=" + resultInfo.getShowid();
				shareData.image = photoArray.get(currentIndex).getBigUrl();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return shareData;
	}

	private void showShare() {
		shareButtonAction();
	}

	private void shareButtonAction() {
		// All buttons share one ShareClickListener, which holds the dialog so any choice can close
		// it.
		Dialog dialog = new Dialog(PhotoScrollActivity.this, R.style.dialog);
		ShareClickListener shareClickListener = new ShareClickListener(dialog);
		View inflate = View.inflate(PhotoScrollActivity.this, R.layout.share_layout, null);
		View viewById = inflate.findViewById(R.id.share_wxf);
		viewById.setOnClickListener(shareClickListener);
		viewById = inflate.findViewById(R.id.share_wx);
		viewById.setOnClickListener(shareClickListener);
		viewById = inflate.findViewById(R.id.share_weibo);
		viewById.setOnClickListener(shareClickListener);
		viewById = inflate.findViewById(R.id.share_qzone);
		viewById.setOnClickListener(shareClickListener);
		viewById = inflate.findViewById(R.id.bt_cancle);
		viewById.setOnClickListener(shareClickListener);
		viewById = inflate.findViewById(R.id.share_qq);
		viewById.setOnClickListener(shareClickListener);
		dialog.setContentView(inflate);
		Window dialogWindow = dialog.getWindow();
		// A full-width, content-height sheet anchored to the bottom of the screen.
		dialogWindow.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.animationStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void moreButtonAction() {
	}

	private void giftButtonAction() {
		// Opens the chat screen with the trailing argument 2, targeting fuid or, when fuid is 0,
		// the uid of the photo last looked up.
		chat.base.SJChatManager.toSJChatActivity(this, fuid == 0 ? photo.getUid() : fuid, favatar, currentNickname,
				gender, 2);
	}

	private void chatButtonAction() {
		Tracker.getInstance().send(EventBuilder.create().setCategory("Me").setPage("UserAvatar").setAction("PrivateChat")
				.setType(EventType.Click).build());

		PhotoInfo info = photoArray.get(currentIndex);
		// Single photos have no gender or nickname extras, so both are taken from the photo,
		// overwriting the fields. The uid falls back to fuid when 0, and the avatar to favatar
		// when empty.
		if (currentPhotoType == SIGNAL_PHOTO_TYPE) {
			gender = info.getGender();
			currentNickname = info.getNickName();
		}
		chat.base.SJChatManager.toSJChatActivity(this, info.getUid() == 0 ? fuid : info.getUid(),
				TextUtils.isEmpty(info.getAvatar()) ? favatar : info.getAvatar(), currentNickname, gender);
	}

	private void deleteButtonAction() {
		if (!isloading) {
			if (currentPhotoType == MY_ACTIVITY_PHOTOO_TYPE) {
				// Refuses to go below the minimum: with min_num 3 and 3 photos left, the toast
				// joins two strings around the 3 and no request is sent.
				if (photoArray.size() == min_num) {
					Utils.showToast(PhotoScrollActivity.this, getString(R.string.album_at_lease1) + min_num
							+ getString(R.string.max_upload_photo));
					deletePhotho = 1;
					return;
				}
			}

			// Each early return below also puts deletePhotho back to 1, so the gate never stays
			// closed without a request in flight.
			isloading = true;
			int size = photoArray.size();
			if (size == 0) {
				finish();
				deletePhotho = 1;
				return;
			}
			if (currentIndex > size - 1) {
				finish();
				deletePhotho = 1;
				return;
			}
			PhotoInfo info = photoArray.get(currentIndex);
			HashMap<Object, Object> message = new HashMap<Object, Object>();
			message.put("pid", info.getPid());
			// Activity photos send "delete_act_image" and others "deleteimage"; refresh handles
			// both the same way.
			if (currentPhotoType == MY_ACTIVITY_PHOTOO_TYPE) {
				requestType = "delete_act_image";
				message.put("type", requestType);
			} else {
				requestType = DELETE_REQUEST_TYPE;
				message.put("type", requestType);
			}
			Task task = new Task(Task.TASK_PRAISE_PHOTO, message);
			addTask(task, PhotoScrollActivity.this);
			Utils.showProgress(PhotoScrollActivity.this);
		} else {
			deletePhotho = 1;
		}
	}

	/**
	 * Counts show only when positive; zero hides the label entirely.
	 */
	public void updateNumber() {
		if (photoArray.size() == 0)
			return;
		photo = photoArray.get(currentIndex);
		int praise_num = photo.getPraiseNum();
		int comment_num = photo.getCommentNum();
		if (praise_num > 0) {
			praiseNum_tv.setVisibility(View.VISIBLE);
			praiseNum_tv.setText(String.valueOf(praise_num));
		} else {
			praiseNum_tv.setVisibility(View.GONE);
		}
		if (comment_num > 0) {
			commentNum_tv.setVisibility(View.VISIBLE);
			commentNum_tv.setText(String.valueOf(comment_num));
		} else {
			commentNum_tv.setVisibility(View.GONE);
		}
	}

	private void changeTitle() {
		// Integer addition runs before string concatenation, so currentIndex 0 with 5 photos shows
		// "1/5".
		title_tv.setText(currentIndex + 1 + "/" + photoArray.size());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the same result as the navigation back button, then lets super close the screen.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Intent intent = new Intent();
				intent.putExtra("relation", currentRelation);
				setResult(212, intent);
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		stopPlay();
		sendBroadcast(new Intent("com.alsania.reset_play_state"));
		super.finish();
	}

	/**
	 * Acts only in a paused instance behind another screen. It clears this instance's UI state
	 * without touching the shared player, which the sender now controls.
	 */
	private void resetPlayState() {
		if (isPaused) {
			mHandler.removeMessages(100);
			isPlaying = false;
			isPrepared = false;
			mSeekBar.setProgress(0);
			mStateView.setSelected(false);
			mPlayingIndex = -1;
		}
	}

	@Override
	public void onCompletion() {
		isPlaying = false;
		mSeekBar.setProgress(0);
		mHandler.removeMessages(100);
		mStateView.setSelected(false);
		mPlayingIndex = -1;
	}

	@Override
	public void onPrepared() {
		// isPlaying is claimed only if the user is still on the page that started the clip.
		if (mPlayingIndex == currentIndex) {
			isPlaying = true;
		}
		isPrepared = true;
		mPlayerView.setEnabled(true);
		mBar.setVisibility(View.GONE);
		mStateView.setVisibility(View.VISIBLE);
		// While paused, the clip stays prepared but not started; a later tap sees isPlaying and
		// resumes it with startPlay.
		if (!isPaused) {
			playUtil.startPlay();
			if (mPlayingIndex == currentIndex) {
				mStateView.setSelected(true);
			}
			Message message = mHandler.obtainMessage();
			message.what = 100;
			message.arg1 = playUtil.getCurrentTime();
			mHandler.sendMessage(message);
		}
	}

	@Override
	public void onPlayError(Exception e) {
		DLog.e("onPlayError", e.getMessage());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(statusReceiver);
		if (photoArray != null) {
			photoArray.clear();
		}
		// The list is cleared and dropped, so any later photoArray access in this instance fails.
		photoArray = null;
		stopPlay();
		// Undoes the playing URL and uid saved when playback started.
		SharePrenceUtil.savePlayingUrl("", this);
		SharePrenceUtil.savePlayingUserId(0, this);
		if (mHandler != null) {
			// Removes the progress poll and the pending updateMusic runnable.
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	private class ShareClickListener implements View.OnClickListener {
		private Dialog dialog;

		public ShareClickListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// Cancelled first, so every button, not just cancel, closes the sheet before the
			// matching platform code is passed to share.
			dialog.cancel();
			switch (v.getId()) {
			case R.id.bt_cancle:
				dialog.dismiss();
				break;
			case R.id.share_wx:
				share(2);
				break;
			case R.id.share_wxf:
				share(22);
				break;
			case R.id.share_weibo:
				share(3);
				break;
			case R.id.share_qzone:
				share(11);
				break;
			case R.id.share_qq:
				share(1);
				break;
			}
		}
	}
}
