/*
 * Shows a captured picture and lets the user attach a voice recording before moving on to
 * PictrueUploadActivity, or skip the recording. onCreate reads the picture path and flags from the
 * intent and the recording limit from FoxMessageDao, then init decodes the picture into the
 * preview. The first tap on the record button starts AudioUtil; its per-tick callback advances the
 * second and minute counters, and its decibel callback goes through the handler to the volume
 * image. Recording ends when the user taps again after more than two seconds or when the elapsed
 * time reaches maxTime; either way the audio path, picture path and isPutvideo go to the upload
 * screen.
 */
package com.alsania.ui.takepicture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.ui.R;
import com.alsania.provider.FoxMessageDao;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.DLog;
import com.alsania.utils.Utils;
import com.alsania.utils.talent.show.AudioUtil;

import java.util.Formatter;
import java.util.Locale;

public class PictureAcitivityPreview extends BaseActivity implements
		View.OnClickListener {
	public static final String COLUM_MAX = "max_duration";
	public static final String COLUM_MIN = "min_duration";
	private static final String TAG = "PictureAcitivityPreview";

	private String picPath;
	private Button btn_nav_left;
	private TextView tv_nav_title;
	private ImageView iv_picture_preview;
	private Bitmap bitmap;
	private ImageView iv_audio_volume;
	private ImageView iv_take_audio;
	private ImageView iv_picture_skip;
	private TextView tv_audio_last_time;
	private TextView tv_startcorder_time;
	private boolean isfinish;
	/**
	 * Chooses which extra the retake dialog puts on the TakePictureActivity intent: 2 and 3 each
	 * set a classname, any other value sets none.
	 */
	private int isPutvideo;
	// 最长录音时间 单位：秒
	private int maxTime = 5 * 60;
	/**
	 * Starts at -1 so the first tick from changeTime makes it 0 and the display begins at 00:00.
	 */
	private int second = -1;
	private int minute;
	// 录音
	private AudioUtil audioUtil;
	/**
	 * True until the first tap on the record button; after that every tap is treated as a stop
	 * request.
	 */
	private boolean start = true;
	// True while the recorder is running and has not yet been asked to stop.
	private boolean recording;
	// 音量
	private float mDecibel;
	private AnimationDrawable drawable;
	/**
	 * Both hold System.currentTimeMillis values: downSecondTime is set once when recording starts
	 * and downCurrentTime on every tap, so their difference is the time since recording began.
	 */
	private long downCurrentTime;
	private long downSecondTime;
	// 声音路径
	private String mAudioPath;

	/**
	 * mFormatter writes into mFormatBuilder, so stringForTime clears the builder before each use
	 * to keep earlier output out of the result.
	 */
	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.picture_audio_preview);
		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("picPath")) {
			picPath = bundle.getString("picPath");
		}
		if (bundle.containsKey("isPutvideo")) {
			isPutvideo = bundle.getInt("isPutvideo");
		}
		isfinish = bundle.getBoolean("isfinish", false);
		FoxMessageDao foxMessageDao = FoxMessageDao.getInstance();
		// If a non-empty max_duration is stored it replaces the limit in seconds; a non-numeric
		// value makes Integer.parseInt throw. Without one the limit is 130 seconds, which
		// stringForTime shows as 02:10.
		String content = foxMessageDao.getContentByTypeAndKey(
				132, COLUM_MAX);
		if (!TextUtils.isEmpty(content)) {
			maxTime = Integer.parseInt(foxMessageDao.getContentByTypeAndKey(
					132, COLUM_MAX));
		} else {
			maxTime = 2 * 60 + 10;
		}

		String minContent = foxMessageDao.getContentByTypeAndKey(
				132, COLUM_MIN);
		if (!TextUtils.isEmpty(minContent)) {
			Integer.parseInt(foxMessageDao.getContentByTypeAndKey(
					132, COLUM_MIN));
		}

		audioUtil = new AudioUtil(this);

		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		// init must run after maxTime is set and after picPath is read, because it decodes picPath
		// into the preview.
		init();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 图片路径转Bitmap
	 */
	public Bitmap byte2Bitmap() {
		// With no picPath the preview gets a null bitmap and the field stays null, so onDestroy
		// has nothing to recycle.
		if (picPath != null) {
			bitmap = BitmapFactory.decodeFile(picPath);
			return bitmap;
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		// The bitmap is recycled first and only then detached from the view.
		iv_picture_preview.setImageBitmap(null);
		if (recording) {
			recording = false;
			audioUtil.stopAudio(new AudioUtil.SavePath() {
				@Override
				public void savePath(String path) {
				}
			});
		}
		super.onDestroy();
	}

	// 拦截返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated back press opens the retake dialog, and only when isfinish
		// is false; that press is consumed, and every other event is handed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& !isfinish) {
			popupDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void init() {
		btn_nav_left = (Button) findViewById(R.id.btn_nav_left);
		tv_nav_title = (TextView) findViewById(R.id.tv_nav_title);
		tv_nav_title.setText(R.string.picture_preview_title);
		iv_picture_preview = (ImageView) findViewById(R.id.iv_picture_preview);
		iv_audio_volume = (ImageView) findViewById(R.id.iv_audio_volume);
		iv_take_audio = (ImageView) findViewById(R.id.iv_take_audio);
		iv_picture_skip = (ImageView) findViewById(R.id.iv_picture_skip);
		tv_audio_last_time = (TextView) findViewById(R.id.tv_audio_last_time);
		tv_startcorder_time = (TextView) findViewById(R.id.tv_startcorder_time);
		iv_picture_preview.setImageBitmap(byte2Bitmap());
		btn_nav_left.setOnClickListener(this);
		iv_take_audio.setOnClickListener(this);
		iv_picture_skip.setOnClickListener(this);
	}

	@Override
	public void refresh(Object... params) {

	}

	private void popupDialog() {
		// The dialog acts only on the right-hand button: it opens TakePictureActivity and finishes
		// this screen; the other button does nothing here.
		Utils.showDialogWithTwoButton(this,
				getString(R.string.prompt),
				getString(R.string.is_tackphoto_new),
				getString(R.string.not),
				getResources().getColor(R.color.custom_dialog_negative),
				getString(R.string.right),
				getResources().getColor(R.color.custom_dialog_positive),
				new CustomDialogActionCallBack() {

					@Override
					public void userAction(boolean isRightAction) {
						if (isRightAction) {
							if (isPutvideo == 2) {
								Intent intent = new Intent(PictureAcitivityPreview.this,
										TakePictureActivity.class);
								intent.putExtra("classname", "ActvyPersonActivity");
								startActivity(intent);
							} else if (isPutvideo == 3) {
								Intent intent = new Intent(PictureAcitivityPreview.this,
										TakePictureActivity.class);
								intent.putExtra("classname", "ApplyActivity");
								startActivity(intent);
							} else {
								Intent intent = new Intent(PictureAcitivityPreview.this,
										TakePictureActivity.class);
								startActivity(intent);
							}
							finish();
						}
					}
				}, true);
	}

	// 更改计时状态
	public void changeTime(int second) {
		// The parameter is not read; each call adds one second and carries into minute at 60, so
		// 59 becomes minute+1 and second 0.
		this.second++;
		if (this.second >= 60) {
			this.minute++;
			this.second = 0;
		}
	}

	private String timeFormat(int time) {
		String timeStr = "";
		// Pads single digits to two characters: 7 gives "07", 12 gives "12"; a negative single
		// digit such as -1 gives "0-1".
		if (time / 10 == 0) {
			timeStr += "0" + time;
		} else {
			timeStr += "" + time;
		}
		return timeStr;
	}

	/**
	 * Takes whole seconds despite its parameter name: 130 gives seconds 10, minutes 2, hours 0 and
	 * so "02:10"; 3725 gives "1:02:05".
	 */
	private String stringForTime(int timeMs) {
		int totalSeconds = timeMs;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		mFormatBuilder.setLength(0);
		if (hours > 0) {
			return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
					.toString();
		} else {
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

	/**
	 * Created on the main thread, so decibel values sent from the recorder callback update the
	 * volume image on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mDecibel = (Float) msg.obj;
			// The float is truncated before matching, so 4.7 selects amp5; 7, 8 and values outside
			// 0 to 9 leave the current image unchanged.
			switch ((int) mDecibel) {
			case 9:
				iv_audio_volume.setImageResource(R.drawable.amp8);
				break;
			case 6:
				iv_audio_volume.setImageResource(R.drawable.amp7);
				break;
			case 5:
				iv_audio_volume.setImageResource(R.drawable.amp6);
				break;
			case 4:
				iv_audio_volume.setImageResource(R.drawable.amp5);
				break;
			case 3:
				iv_audio_volume.setImageResource(R.drawable.amp4);
				break;
			case 2:
				iv_audio_volume.setImageResource(R.drawable.amp3);
				break;
			case 1:
				iv_audio_volume.setImageResource(R.drawable.amp2);
				break;
			case 0:
				iv_audio_volume.setImageResource(R.drawable.amp1);
				break;
			}
			super.handleMessage(msg);
		}

	};

	// 开启录音
	private void startRecoder() {
		// The counter is advanced on the callback's own thread, and the labels are then updated
		// through runOnUiThread.
		audioUtil.startAudio(new AudioUtil.IRecorderListener() {

			@Override
			public void getTime(int second) {
				// 计时
				PictureAcitivityPreview.this.changeTime(second);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 正计时
						tv_startcorder_time.setText(timeFormat(minute) + ":"
								+ timeFormat(PictureAcitivityPreview.this.second)
								+ "/" + stringForTime(maxTime));
						// 录制时间判断
						if ((maxTime - (PictureAcitivityPreview.this.second + minute * 60)) > 0
								&& ((maxTime - (PictureAcitivityPreview.this.second + minute * 60)) <= 10)) {
							tv_audio_last_time.setVisibility(View.VISIBLE);
							tv_audio_last_time
									.setText(getString(R.string.record_time_remain)
											+ (maxTime - (PictureAcitivityPreview.this.second + minute * 60))
											+ getString(R.string.record_time_remain2));
						} else if ((maxTime - (PictureAcitivityPreview.this.second + minute * 60)) == 0) {
							// Reaching the limit ends recording the same way as a stop tap: the
							// saved path and the picture go to the upload screen and this screen
							// finishes.
							recording = false;
							audioUtil.stopAudio(new AudioUtil.SavePath() {
								@Override
								public void savePath(String path) {
									mAudioPath = path;
									Intent intent = new Intent(
											PictureAcitivityPreview.this,
											PictrueUploadActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("audiopath", mAudioPath);
									bundle.putString("picPath", picPath);
									bundle.putInt("isPutvideo", isPutvideo);
									intent.putExtras(bundle);
									startActivity(intent);
									tv_audio_last_time
											.setVisibility(View.GONE);
									tv_startcorder_time
											.setVisibility(View.GONE);
									iv_audio_volume.setVisibility(View.GONE);
									drawable.stop();
									finish();
								}
							});
						}
					}
				});
			}

			@Override
			public void Error(int error, String errorContent) {
				DLog.i(TAG, "second = Error");
			}
		}, maxTime * 1000, new AudioUtil.DecibelBigorSmall() {
			@Override
			public void getDecibel(float decibel) {
				Message msg = handler.obtainMessage();
				msg.obj = decibel;
				handler.sendMessage(msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_nav_left:
			if (!isfinish) {
				popupDialog();
			} else {
				finish();
			}
			break;

		case R.id.iv_take_audio:
			// Taken on every tap, so the second tap can be measured against the time recording
			// started.
			downCurrentTime = System.currentTimeMillis();
			if (start) {
				downSecondTime = System.currentTimeMillis();
				start = false;
				recording = true;
				startRecoder();
				iv_take_audio.setImageResource(R.anim.audio_animation);
				// Recording is already started before the record button switches to its animation.
				drawable = (AnimationDrawable) iv_take_audio.getDrawable();
				if (drawable.isRunning()) {
					drawable.stop();
				}
				drawable.start();
				btn_nav_left.setEnabled(false);
				iv_picture_skip.setEnabled(false);
				iv_picture_skip.setVisibility(View.GONE);
				iv_audio_volume.setVisibility(View.VISIBLE);
				tv_startcorder_time.setVisibility(View.VISIBLE);
			} else {
				// More than 2000 ms since recording began counts as complete; a shorter second tap
				// only shows the too-short toast. start stays false, so a later tap is again
				// measured from the original start time.
				if ((downCurrentTime - downSecondTime) > 2000) {
					// 录音完成
					recording = false;
					audioUtil.stopAudio(new AudioUtil.SavePath() {
						@Override
						public void savePath(String path) {
							mAudioPath = path;
							Intent intent = new Intent(
									PictureAcitivityPreview.this,
									PictrueUploadActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("audiopath", mAudioPath);
							bundle.putString("picPath", picPath);
							bundle.putInt("isPutvideo", isPutvideo);
							intent.putExtras(bundle);
							startActivity(intent);
							tv_audio_last_time.setVisibility(View.GONE);
							tv_startcorder_time.setVisibility(View.GONE);
							iv_audio_volume.setVisibility(View.GONE);
							drawable.stop();
							finish();
						}
					});
				} else {
					Toast.makeText(this, R.string.time_so_short, Toast.LENGTH_SHORT)
							.show();
					iv_audio_volume.setVisibility(View.VISIBLE);
					iv_picture_skip.setVisibility(View.GONE);
					tv_startcorder_time.setVisibility(View.VISIBLE);
					btn_nav_left.setEnabled(false);
					iv_picture_skip.setEnabled(false);
				}
			}
			break;
		case R.id.iv_picture_skip:
			// Skipping forwards picPath, isPutvideo and isfinish with no audiopath, then closes
			// this screen.
			Intent intent = new Intent(PictureAcitivityPreview.this,
					PictrueUploadActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("picPath", picPath);
			bundle.putInt("isPutvideo", isPutvideo);
			bundle.putBoolean("isfinish", isfinish);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;
		}
	}
}
