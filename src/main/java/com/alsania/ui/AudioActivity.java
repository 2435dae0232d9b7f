/*
 * Records a voice clip to external storage through AudioUtil, lets the user play it back,
 * re-record, pick a tag and type a short description, then submits it as a background Task and
 * closes once the reply reports success. Button clicks drive a small state machine held in flag,
 * stop, first and alert_dialog, which in turn enable and disable the record, play and replay
 * buttons. Recorder and player callbacks advance the shared second and minute counters and post
 * label updates to the UI thread. Decibel readings travel through handler to pick a level image,
 * and refresh receives the upload result keyed by task id 10095.
 */
package com.alsania.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.ui.R;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.Utils;
import com.alsania.utils.talent.show.AudioUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

public class AudioActivity extends BaseActivity implements View.OnClickListener {
	private Button audio_start_stop, audio_leftButton, audio_rightButton,
			audio_play, audio_replay;// 录音,返回上一个界面,提交,播放,重新录制
	/**
	 * Maximum description length: afterTextChanged shows num minus the current length, so 50 typed
	 * characters show 0.
	 */
	private int num = 50;
	private AudioUtil audioUtil;
	private File file;
	private TextView audio_time, tv_video_tags;// 显示时间
	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;
	private int second = 0;
	private int minute;
	private EditText et_discrible;// 文字介绍控件
	private TextView tv_max_number;// 描述最大字数
	/**
	 * Tag labels loaded in init from a string array; onClick indexes entries 0 to 4, so the array
	 * needs at least five entries.
	 */
	public static String[] str;
	/**
	 * True until recording first starts; while true the record button starts a recording,
	 * afterwards it can only stop one.
	 */
	private boolean flag = true;
	private ImageView iv_decibel;// 测量分贝
	private float mDecibel;
	private String mPath;
	private ProgressDialog dialog;
	/**
	 * Set while the recorder runs; submitting requires it to be false, so a file that is still
	 * being written is not sent.
	 */
	private boolean stop = false;// 是否正在录制
	/**
	 * When true, leaving the screen asks for confirmation and deletes the recording if confirmed;
	 * it is cleared after a successful upload.
	 */
	private boolean alert_dialog = false;// 支持录制完的音频是否显示支持选择框
	private HorizontalScrollView sl_tags;// 水平滚轴
	/**
	 * Recorded length captured when recording stops, shown as the total after playback ends.
	 */
	private int mSecond;
	private int mMinute;
	/**
	 * True when the next play press must start playback from scratch through playAudio instead of
	 * toggling pause and resume.
	 */
	private boolean first = true;
	/**
	 * Time of the last replay press, starting at creation; replay presses within 3 seconds of it
	 * are ignored.
	 */
	private long time = System.currentTimeMillis();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.audiotest);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// init must run before the listener is attached, because the next call dereferences the
		// audioUtil that init creates.
		init();
		// When playback ends, the label resets to 00:00 over the recorded length and first is set,
		// so the next press plays again from the start.
		if (audioUtil != null)
		audioUtil.setOnFinishListener(new AudioUtil.OnFinishListener() {

			@Override
			public void onFinish() {
				audioUtil.stopAudio(null);
				audio_play.setText(R.string.player);
				audio_time.setText("00:00" + "/" + timeFormat(mMinute) + ":"
						+ timeFormat(mSecond));
				first = true;

			}
		});
		super.onCreate(savedInstanceState);
	}

	/**
	 * Turns milliseconds into mm:ss, or h:mm:ss from one hour up; e.g. 75000 ms gives 75 seconds,
	 * 1 minute 15 seconds, "01:15". The builder is cleared first because mFormatter appends to it
	 * and toString returns the whole builder.
	 */
	private String stringForTime(int timeMs) {
		int totalSeconds = timeMs / 1000;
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
	 * Packs the upload parameters into a map and queues Task 10095 through addTask; the reply
	 * comes back in refresh under the same id.
	 */
	private void uploadAudio(int song_id, String tCategoryIds, String mDesc,
			String audioPath, int audioTime) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("aid", song_id);
		map.put("tags", tCategoryIds);
		map.put("note", mDesc);
		map.put("path", audioPath);
		map.put("duration", audioTime);
		Task task = new Task(Task.UPLOAD_AUDIO, map);
		addTask(task, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press opens the exit check; repeats of a held key go
		// straight to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			popupDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops the recorder or player on exit, with a callback that ignores the saved path.
		if (audioUtil != null)
		audioUtil.stopAudio(new AudioUtil.SavePath() {

			@Override
			public void savePath(String path) {
			}
		});
		super.onDestroy();
	}

	/**
	 * Pads to two digits whenever num / 10 is 0: 5 gives "05", 12 gives "12".
	 */
	private String timeFormat(int num) {
		String min = null;
		if (num / 10 == 0) {
			min = "0" + num;
		} else {
			min = num + "";
		}
		return min;
	}

	/**
	 * Each callback adds one to second whatever the argument is; once second reaches 60 it resets
	 * to 0 and minute is incremented.
	 */
	public void changeTime(int second) {
		this.second++;
		if (this.second >= 6 * 10) {
			this.second = 0;
			minute++;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tag button copies its str entry into the tag label and hides the tag scroller.
		case R.id.original:// 设置标签为原创
			tv_video_tags.setText(str[0]);
			sl_tags.setVisibility(View.GONE);
			break;
		case R.id.music:// 设置标签为音乐
			tv_video_tags.setText(str[1]);
			sl_tags.setVisibility(View.GONE);
			break;
		case R.id.show:// 设置标签为秀场
			tv_video_tags.setText(str[2]);
			sl_tags.setVisibility(View.GONE);
			break;
		case R.id.funny:// 设置标签为搞笑
			tv_video_tags.setText(str[3]);
			sl_tags.setVisibility(View.GONE);
			break;
		case R.id.stoy:// 设置标签为故事
			tv_video_tags.setText(str[4]);
			sl_tags.setVisibility(View.GONE);
			break;
		case R.id.audio_start_stop:

			// Recording needs mounted external storage; without it only a toast is shown.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// First press starts recording, sets alert_dialog so leaving asks to discard, and
				// disables play and replay until the recording is stopped.
				if (flag) {
					audio_start_stop.setText(R.string.finish);
					startRecoder();
					stop = true;
					flag = false;
					alert_dialog = true;
					audio_play.setBackgroundResource(R.drawable.getgold_unenabled);
					audio_play.setEnabled(false);
					audio_replay.setBackgroundResource(R.drawable.getgold_unenabled);
					audio_replay.setEnabled(false);

				} else {
					// A press while recording stops it, keeps the saved path in mPath, freezes the
					// length into mSecond and mMinute, and disables the record button, so any
					// further take must go through replay.
					if (stop) {
						audioUtil.stopAudio(new AudioUtil.SavePath() {

							@Override
							public void savePath(String path) {
								mPath = path;
							}
						});
						mSecond = second;
						mMinute = minute;
						audio_time.setText("00:00" + "/" + timeFormat(mMinute)
								+ ":" + timeFormat(mSecond));
						stop = false;
						audio_start_stop
								.setBackgroundResource(R.drawable.getgold_unenabled);
						audio_start_stop.setEnabled(false);
						audio_play
								.setBackgroundResource(R.drawable.getgold_enabled);
						audio_play.setEnabled(true);
						audio_replay
								.setBackgroundResource(R.drawable.getgold_enabled);
						audio_replay.setEnabled(true);
					}
				}

			} else {
				Toast.makeText(AudioActivity.this,
						R.string.ccapl_game_sd_card_insert, Toast.LENGTH_SHORT)
						.show();
			}

			break;

		case R.id.audio_play:// 播放
			// While a playback has started and not finished, the button toggles pause and resume;
			// otherwise it starts a fresh playback and clears first so later presses toggle.
			if (!audioUtil.playFinish() && !first) {
				if (audioUtil.isPlaying()) {
					audioUtil.pausePlayMedia();
					audio_play.setText(R.string.player);
				} else {
					audioUtil.startPlayMedia();
					audio_play.setText(R.string.talant_pause);
				}

			} else {
				playAudio();
				first = false;
			}
			break;

		case R.id.audio_replay:// 重新录制
			// Presses that arrive within 3000 ms of the previous replay are dropped.
			if (System.currentTimeMillis() - time < 3 * 1000) {
				return;
			}
			audio_start_stop.setBackgroundResource(R.drawable.getgold_enabled);
			audio_start_stop.setEnabled(true);
			audio_play.setBackgroundResource(R.drawable.getgold_unenabled);
			audio_play.setEnabled(false);
			audio_play.setText(R.string.player);
			time = System.currentTimeMillis();
			audio_play.setEnabled(false);
			// Stops whatever is running and deletes the file at the path the callback reports,
			// before the counters are reset for a new take.
			audioUtil.stopAudio(new AudioUtil.SavePath() {

				@Override
				public void savePath(String path) {
					File f = new File(path);
					if (f.exists()) {
						f.delete();
					}

				}
			});
			second = 0;
			minute = 0;
			// Starts the new take and leaves the screen in the recording state, as the first
			// record press does.
			startRecoder();
			audio_start_stop.setText(R.string.finish);
			stop = true;
			flag = false;
			break;
		case R.id.btn_nav_left:// 关闭当前界面
			popupDialog();
			break;
		case R.id.btn_nav_right:// 提交
			// Submitting checks in turn for a network connection, a recorded path, a stopped
			// recorder and a file that still exists.
			if (!Utils.isNetworkConnected(this)) {
				Toast.makeText(this, R.string.no_connectivity_internet,
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (mPath != null) {
				file = new File(mPath);
				if (!stop && file.exists()) {
					// Duration is sent in seconds from the recorded length, e.g. minute 1 and
					// second 20 send 80.
					uploadAudio(0, tv_video_tags.getText().toString(),
							et_discrible.getText().toString(), mPath, mMinute
									* 60 + mSecond);
					// Submit stays disabled behind a spinner that cannot be cancelled until
					// refresh handles the reply.
					audio_rightButton.setEnabled(false);
					dialog = new ProgressDialog(this);
					dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					dialog.setMessage(getString(R.string.uploading));
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				} else {
					Toast.makeText(AudioActivity.this, R.string.filenotefound,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(AudioActivity.this, R.string.please_record,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_video_tags:// 显示水平滚轴
			sl_tags.setVisibility(View.VISIBLE);
			break;
		case R.id.et_discrible:// 描述
			// The description field starts non-focusable in init; tapping it makes it editable and
			// opens the soft keyboard.
			et_discrible.setFocusable(true);
			et_discrible.setFocusableInTouchMode(true);
			et_discrible.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) et_discrible
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(et_discrible, 0);
			// The watcher keeps the counter showing the characters left and trims input beyond
			// num.
			et_discrible.addTextChangedListener(new TextWatcher() {
				private CharSequence temp;// 变化后的文本
				private int selectionStart;
				private int selectionEnd;

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					temp = s;
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					int number = num - s.length();
					tv_max_number.setText("" + number);
					selectionStart = et_discrible.getSelectionStart();
					selectionEnd = et_discrible.getSelectionEnd();
					// Once the text exceeds num, the range from one before the selection start to
					// the selection end is deleted, which removes the character just typed, and
					// the text and cursor are set again.
					if (temp.length() > num) {
						s.delete(selectionStart - 1, selectionEnd);
						int tempSelection = selectionEnd;
						et_discrible.setText(s);
						et_discrible.setSelection(tempSelection);// 设置光标位置
					}
				}
			});
			break;
		}
	}

	/**
	 * 开始录制
	 */
	private void startRecoder() {
		// Starts recording with a limit of 60 * 1000 passed to AudioUtil; each tick advances the
		// counters and posts the label update through runOnUiThread, and each decibel reading is
		// handed to handler as a Message.
		audioUtil.startAudio(new AudioUtil.IRecorderListener() {

			@Override
			public void getTime(int time) {
				changeTime(time);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						audio_time.setText(timeFormat(minute) + ":"
								+ timeFormat(second) + "/" + "06:00");
					}
				});
			}

			@Override
			public void Error(int what, String error) {
			}
		}, 60 * 1000, new AudioUtil.DecibelBigorSmall() {

			@Override
			public void getDecibel(float decibel) {
				// The decibel float is boxed into message.obj, and handleMessage casts it back to
				// Float.
				Message message = handler.obtainMessage();
				message.obj = decibel;
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * 播放录音
	 */
	private void playAudio() {
		try {
			// Counters are reset because playback ticks reuse changeTime; the label itself is
			// built from the player's current and total times.
			second = 0;
			minute = 0;
			audioUtil.playMedia(new AudioUtil.IRecorderListener() {

				@Override
				public void getTime(int time) {
					changeTime(time);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							audio_time.setText(stringForTime(audioUtil
									.getCurrentTime())
									+ "/"
									+ stringForTime(audioUtil.getAlltime()));
						}
					});
				}

				@Override
				public void Error(int what, String error) {
				}
			});
		} catch (FileNotFoundException e) {
			// Every failure to open or start playback shows the same not-found toast and prints
			// the stack trace.
			Toast.makeText(AudioActivity.this, R.string.notFile,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Toast.makeText(AudioActivity.this, R.string.notFile,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} catch (IllegalStateException e) {
			Toast.makeText(AudioActivity.this, R.string.notFile,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} catch (IOException e) {
			Toast.makeText(AudioActivity.this, R.string.notFile,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		audio_play.setText(R.string.talant_pause);
	}

	/**
	 * 界面关闭弹窗
	 */
	private void popupDialog() {
		// With no pending recording the screen closes at once; otherwise a two-button dialog asks
		// first, and only a positive answer stops the audio, deletes the file and closes.
		if (alert_dialog) {
			Utils.showDialogWithTwoButton(AudioActivity.this,
					getString(R.string.prompt),
					getString(R.string.share_audio_finish),
					getString(R.string.negative),
					getResources().getColor(R.color.custom_dialog_negative),
					getString(R.string.positive),
					getResources().getColor(R.color.custom_dialog_positive),
					new CustomDialogActionCallBack() {

						@Override
						public void userAction(boolean action) {
							if (action) {
								audioUtil.stopAudio(new AudioUtil.SavePath() {

									@Override
									public void savePath(String path) {
										if (path != null) {
											mPath = path;
										}
									}
								});
								// mPath comes either from this stop callback or from an earlier
								// stop, so the file of the discarded take is removed before
								// closing.
								if (mPath != null) {
									File f = new File(mPath);
									if (f.exists()) {
										f.delete();
									}
								}
								finish();
							}
						}
					}, true);
		} else {
			finish();
		}

	}

	@Override
	public void init() {
		str = getResources().getStringArray(R.array.tags_array2);
		sl_tags = (HorizontalScrollView) findViewById(R.id.sl_tags);
		audio_start_stop = (Button) findViewById(R.id.audio_start_stop);
		audio_play = (Button) findViewById(R.id.audio_play);
		audio_replay = (Button) findViewById(R.id.audio_replay);
		tv_video_tags = (TextView) findViewById(R.id.tv_video_tags);
		audio_time = (TextView) findViewById(R.id.audio_time);
		audio_leftButton = (Button) findViewById(R.id.btn_nav_left);
		audio_rightButton = (Button) findViewById(R.id.btn_nav_right);
		audio_rightButton.setText(R.string.publish);
		audio_rightButton.setVisibility(View.VISIBLE);
		et_discrible = (EditText) findViewById(R.id.et_discrible);
		tv_max_number = (TextView) findViewById(R.id.tv_max_number);
		iv_decibel = (ImageView) findViewById(R.id.iv_decibel);
		// Play and replay stay disabled until a recording has been stopped.
		audio_play.setBackgroundResource(R.drawable.getgold_unenabled);
		audio_replay.setBackgroundResource(R.drawable.getgold_unenabled);
		audio_play.setEnabled(false);
		audio_replay.setEnabled(false);
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		tv_max_number.setText(String.valueOf(num));
		// The description field stays non-focusable until it is tapped.
		et_discrible.setFocusable(false);
		et_discrible.setFocusableInTouchMode(false);
		audio_time.setText("00:00/06:00");
		tv_video_tags.requestFocus();
		findViewById(R.id.original).setOnClickListener(this);
		findViewById(R.id.music).setOnClickListener(this);
		findViewById(R.id.show).setOnClickListener(this);
		findViewById(R.id.funny).setOnClickListener(this);
		findViewById(R.id.stoy).setOnClickListener(this);
		audio_start_stop.setOnClickListener(this);
		audio_play.setOnClickListener(this);
		audio_replay.setOnClickListener(this);
		tv_video_tags.setOnClickListener(this);
		audio_leftButton.setOnClickListener(this);
		audio_rightButton.setOnClickListener(this);
		et_discrible.setOnClickListener(this);
		// audioUtil is created only when external storage is mounted; otherwise it stays null and
		// a toast is shown.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			audioUtil = new AudioUtil(this);
		} else {
			Toast.makeText(AudioActivity.this,
					R.string.ccapl_game_sd_card_insert, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void refresh(Object... obj) {
		// obj[0] is the task id and obj[1] the reply map holding the status code and message.
		int key = (Integer) obj[0];
		HashMap<String, Object> map = (HashMap<String, Object>) obj[1];
		if (map != null) {
			int code = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String msg = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (key) {
			case Task.UPLOAD_AUDIO:
				// Submit is enabled again and the spinner is dismissed for any reply; code 0
				// clears alert_dialog, shows success and closes, while any other code shows the
				// returned message.
				audio_rightButton.setEnabled(true);
				dialog.dismiss();
				if (code == 0) {
					alert_dialog = false;
					Utils.showToast(this, R.string.put_success);
					finish();
				} else {
					Utils.showToast(this, msg);
				}
				break;
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Takes the integer part of the decibel value and maps it in pairs onto five level
			// images, e.g. 4.7 gives 4 and amp3; values outside 0 to 9 leave the image unchanged.
			mDecibel = (Float) msg.obj;
			switch ((int) mDecibel) {
			case 0:
			case 1:
				iv_decibel.setImageResource(R.drawable.amp1);
				break;
			case 2:
			case 3:
				iv_decibel.setImageResource(R.drawable.amp2);
				break;
			case 4:
			case 5:
				iv_decibel.setImageResource(R.drawable.amp3);
				break;
			case 6:
			case 7:
				iv_decibel.setImageResource(R.drawable.amp4);
				break;
			case 8:
			case 9:
				iv_decibel.setImageResource(R.drawable.amp5);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

}
