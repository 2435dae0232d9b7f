/*
 * Previews a chosen picture with an optional recorded voice clip, takes a description and one tag,
 * and publishes them. The paths and a mode value, isPutvideo, come from the launching Intent.
 * onCreate loads the tag list and the playback-finished listener, then init sizes the views,
 * builds the tag grid and loads the clip and image. On publish, modes 2 and 3 hand everything off
 * as a broadcast whose action is UPLOAD_PHOTO, while other modes start UploadService with the data
 * in a bundle. Backing out asks through a dialog and, if confirmed, reopens
 * PictureAcitivityPreview for the same picture and closes this screen.
 */
package com.alsania.ui.takepicture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.TagAdapter;
import com.alsania.domain.TagInfo;
import com.alsania.provider.FoxMessageDao;
import com.alsania.service.UploadService;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.BitMapUtils;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.DLog;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.Utils;
import com.alsania.utils.talent.show.AudioUtil;
import com.alsania.view.MyGridVeiw;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PictrueUploadActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_picture_audio_bitmap,picture_audio_bit;
	
	private EditText et_picture_discrible;
	private TextView tv_max_picture_number, tv_audio_text;
	private RelativeLayout tv_auido_play;
	private Button btn_nav_left, btn_nav_right;
	private TextView tv_nav_title;
	private LinearLayout ll_putvideo_back;
	private MyGridVeiw gv_tag;
	private TagAdapter mAdapter;
	private Bitmap mbitMap;
	private String[] tags;
	private RelativeLayout rl_small_bitmap,rl_describe_parent;
	private int aid;
	private int display_width;
	private String mTag;
	/**
	 * Maximum description length; the counter shows num minus the current length.
	 */
	private int num = 50;
	private FoxMessageDao dao;
	private String auidoPath = null,picPath;
	private Bitmap newBitmap;
	/**
	 * Read from the launch extras and only passed on to PictureAcitivityPreview.
	 */
	private  boolean  isfinish;
	/**
	 * Mode from the launch extras, 0 when absent; 2 and 3 select broadcast publishing and the
	 * act_photo_tag list, any other value the UploadService path and photo_tag.
	 */
	private int isPutvideo;
	/**
	 * 语音时间
	 */
	private int allTime;
	private AudioUtil audioUtil;
	/**
	 * Used to ignore a starting tap that comes within 1000 ms of the previous start.
	 */
	private long curretTime, lastTime;
	/**
	 * True until a tap starts playback, and reset when playback finishes; while false, taps pause
	 * or resume instead.
	 */
	private boolean first = true;
	private static final String TAG = PictrueUploadActivity.class
			.getSimpleName();
	private ArrayList<TagInfo> tagInfos;
	public static final String UPLOAD_AUDIO = "com.alsania.upload.AUDIO";
	/**
	 * Broadcast action for modes 2 and 3; onCreate sets this static value to applyAction for mode
	 * 3 and movableAction for mode 2.
	 */
	public static String UPLOAD_PHOTO = "movableAction";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.putvideo);
		Intent inte = this.getIntent();
		Bundle data = inte.getExtras();
		// getExtras is used without a null check, so the launching Intent must carry extras; each
		// path inside them is optional.
		if (data.containsKey("audiopath")) {
			auidoPath = data.getString("audiopath");
		}
		if (data.containsKey("picPath")) {
			picPath = data.getString("picPath");
		}
		if (data.containsKey("isPutvideo")) {
			isPutvideo=data.getInt("isPutvideo");
		}
		isfinish=data.getBoolean("isfinish", false);
		if(isPutvideo==3){
			UPLOAD_PHOTO = "applyAction";
		}else if(isPutvideo==2){
			UPLOAD_PHOTO = "movableAction";
		}
		aid = inte.getIntExtra("aid", 0);
		audioUtil = new AudioUtil(this);
		String flag = null;
		dao = FoxMessageDao.getInstance();
		if(isPutvideo==3||isPutvideo==2){
			flag = dao.privilegePrompt(131, 0, 0, "act_photo_tag");
		}else{
			flag = dao.privilegePrompt(131, 0, 0, "photo_tag");
		}
		
		// The tag list is read as a comma-separated string, so "a,b,c" yields three tags; an empty
		// result falls back to the tags_array resource.
		if (!TextUtils.isEmpty(flag)) {
			tags = flag.split(",");
		} else {
			tags = getResources().getStringArray(R.array.tags_array);
		}
		audioUtil.setOnFinishListener(new AudioUtil.OnFinishListener() {

			@Override
			public void onFinish() {
				// When a clip finishes, the length label is restored, first is reset so the next
				// tap starts a fresh playback, and the icon goes back to play.
				audioUtil.stopPlayMedia();
				tv_audio_text.setText(allTime + "\"");
				first = true;
				picture_audio_bit.setVisibility(View.VISIBLE);
				picture_audio_bit.setBackgroundResource(R.drawable.play);
			}
		});
		init();
		super.onCreate(savedInstanceState);
	}

	protected void onDestroy() {
		// The scaled preview bitmap is recycled and playback stopped before the activity goes
		// away.
		if (newBitmap != null) {
			newBitmap.recycle();
			newBitmap = null;
		}
		if (audioUtil != null) {
			audioUtil.stopPlayMedia();
			audioUtil = null;
		}
		super.onDestroy();
	}

	@Override
	public void init() {
		iv_picture_audio_bitmap=(ImageView) findViewById(R.id.iv_bitmap);
		et_picture_discrible = (EditText) findViewById(R.id.et_video_discrible);
		tv_max_picture_number = (TextView) findViewById(R.id.tv_max_number);
		tv_auido_play = (RelativeLayout) findViewById(R.id.tv_auido_play);
		tv_audio_text = (TextView) findViewById(R.id.tv_audio_text);
		picture_audio_bit=(ImageView) findViewById(R.id.picture_audio_bit);
		findViewById(R.id.tv_mannage_reminder).setVisibility(View.GONE);
		btn_nav_left = (Button) findViewById(R.id.btn_nav_left);
		tv_nav_title = (TextView) findViewById(R.id.tv_nav_title);
		tv_nav_title.setText(R.string.picture_preview_title);
		btn_nav_right = (Button) findViewById(R.id.btn_nav_right);
		btn_nav_right.setVisibility(View.VISIBLE);
		btn_nav_right.setText(R.string.publish);
		et_picture_discrible.setHint(R.string.write_you_wang_say);
		findViewById(R.id.rl_tags).setVisibility(View.VISIBLE);
		gv_tag = (MyGridVeiw) findViewById(R.id.gv_tag);
		ll_putvideo_back=(LinearLayout) findViewById(R.id.ll_putvideo_back);
		rl_small_bitmap=(RelativeLayout) findViewById(R.id.rl_small_bitmap);
		rl_describe_parent=(RelativeLayout) findViewById(R.id.rl_describe_parent);
		display_width = getWindowManager().getDefaultDisplay().getWidth();
		// The back panel is half of the screen width plus 120dp tall; with a 1080px width and
		// 120dp converting to 360px it is (1080+360)/2 = 720px.
		ll_putvideo_back.getLayoutParams().height=(display_width+DensityUtil.dip2px(this, 120))/2;
		// With no tags the method returns here, so the sizing, audio, image and click listeners
		// below are never set up.
		if (tags == null || tags.length == 0) {
			return;
		}
		tagInfos = new ArrayList<TagInfo>();
		for (int i = 0; i < tags.length; i++) {
			TagInfo tagInfo = new TagInfo();
			tagInfo.name = tags[i];
			tagInfo.isSelected = false;
			// The first tag starts selected, so exactly one tag is selected from the start.
			if (i == 0) {
				tagInfo.isSelected = true;
			}
			tagInfo.id = i;
			tagInfos.add(tagInfo);
		}
		mAdapter = new TagAdapter(this, tagInfos);
		gv_tag.setAdapter(mAdapter);
		gv_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clearing every flag before setting the tapped one keeps a single selection,
				// which publish relies on when it picks mTag.
				for (TagInfo tagInfo : tagInfos) {
					tagInfo.isSelected = false;
				}
				tagInfos.get(position).isSelected = true;
				mAdapter.notifyDataSetChanged();
			}

		});
		// Both small panels are half of (width + 40dp) tall and half of (width - 40dp) wide, so
		// they are slightly taller than wide.
		rl_small_bitmap.getLayoutParams().height=(display_width+DensityUtil.dip2px(this, 40))/2;
		rl_small_bitmap.getLayoutParams().width=(display_width-DensityUtil.dip2px(this, 40))/2;
		rl_describe_parent.getLayoutParams().height=(display_width+DensityUtil.dip2px(this, 40))/2;
		rl_describe_parent.getLayoutParams().width=(display_width-DensityUtil.dip2px(this, 40))/2;
		// The audio row is shown only when the path names an existing file; the duration from
		// AudioUtil becomes the label as the number followed by a double quote, so 7 shows as 7".
		if (auidoPath != null && new File(auidoPath).exists()) {
			DLog.i(TAG, "auidoPath = "+auidoPath+"picPath = "+picPath);
			Uri uri = Uri.parse("file://" + auidoPath);
			allTime = audioUtil.getAllTime(this, uri);
			tv_auido_play.setVisibility(View.VISIBLE);
			tv_audio_text.setText(allTime + "\"");
			tv_auido_play.setOnClickListener(this);
			picture_audio_bit.setVisibility(View.VISIBLE);
		}
		// A picture that fails to decode leaves newBitmap null, so the image view keeps its layout
		// default.
		if (picPath != null) {
			mbitMap =BitmapFactory.decodeFile(picPath);
			
			if (mbitMap != null) {
				newBitmap = BitMapUtils.imageZoom(mbitMap);
			}
		}
		if(newBitmap!=null){
			iv_picture_audio_bitmap.setImageBitmap(newBitmap);
		}	
		et_picture_discrible.setOnClickListener(this);
		btn_nav_left.setOnClickListener(this);
		btn_nav_right.setOnClickListener(this);
		et_picture_discrible.addTextChangedListener(textWatcher);

	}

	private TextWatcher textWatcher = new TextWatcher() {

		private CharSequence temp;
		private int selectionStart;
		private int selectionEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The counter is num minus the length, so 12 characters show 38.
			int i = num - s.length();
			tv_max_picture_number.setText("" + i);
			selectionStart = et_picture_discrible.getSelectionStart();
			selectionEnd = et_picture_discrible.getSelectionEnd();
			// Once the text passes num, the character just before the cursor is removed, so typing
			// past the limit undoes the last keystroke.
			if (temp.length() > num) {
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionEnd;
				et_picture_discrible.setText(s);
				et_picture_discrible.setSelection(tempSelection);
			}
		}
	};

	/**
	 * 是否是qq登录
	 * 
	 * @return
	 */
	private boolean isQQLogin() {
		// True only when stored login type 2 has an account, an access token and an expiry time,
		// parsed as milliseconds, later than now.
		boolean result = false;
		HashMap<Object, Object> qqInfo = PreferenceOfLoginInfo.getInstance()
				.getLoginInfoWithLoginType(2);
		String account = (String) qqInfo.get("account");
		String accesstoken = (String) qqInfo.get("accesstoken");
		String expiretime = (String) qqInfo.get("expiretime");
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(accesstoken)
				&& Long.parseLong(expiretime) > System.currentTimeMillis()) {
			result = true;
		}
		return result;
	}

	/**
	 * 是否是新浪登录
	 * 
	 * @return
	 */
	private boolean isSinaLogin() {
		return false;
	}

	@Override
	protected void onPause() {
		// Playback is stopped whenever the screen leaves the foreground.
		if (audioUtil != null) {
			audioUtil.stopPlayMedia();
		}
		super.onPause();
	}

	public void refresh(Object... params) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press, not a repeat, raises the confirmation dialog and consumes the key;
		// other keys are passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			popupDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_nav_left:
			popupDialog();
			break;
		case R.id.tv_auido_play:
			// A tap starts playback only when first is set and more than 1000 ms have passed since
			// the last start; otherwise it toggles pause and resume on the current playback.
			curretTime = System.currentTimeMillis();
			if (first && curretTime - lastTime > 1000) {
				lastTime = System.currentTimeMillis();
				playAudio();
				picture_audio_bit.setBackgroundResource(R.drawable.pause);
				first = false;
			} else {
				if (audioUtil.isPlaying()) {
					audioUtil.pausePlayMedia();
					picture_audio_bit.setBackgroundResource(R.drawable.play);
				} else {
					audioUtil.startPlayMedia();
					picture_audio_bit.setBackgroundResource(R.drawable.pause);
				}
			}
			break;
		case R.id.btn_nav_right:
			// Picture plus audio publishes both with the clip duration; a picture alone publishes
			// with no audio and duration 0; with no picture, a failure toast is shown when aid is
			// 0. Every branch closes the screen.
			if (picPath != null && auidoPath != null) {
				// Only one tag is ever selected, so mTag ends up as that tag's name.
				for (TagInfo tagInfo : tagInfos) {
					if (tagInfo.isSelected) {
						mTag = tagInfo.name;
					}
				}
				// Modes 2 and 3 only broadcast the data under UPLOAD_PHOTO; other modes start the
				// upload here and disable the button so a second tap before finish does nothing.
				if(isPutvideo==2||isPutvideo==3){
					Intent intent = new Intent();
					intent.setAction(UPLOAD_PHOTO);
					intent.putExtra("mTag", mTag);
					intent.putExtra("et_picture_discrible", et_picture_discrible
							.getText().toString());
					intent.putExtra("auidoPath", auidoPath);
					intent.putExtra("picPath", picPath);
					intent.putExtra("allTime", allTime);
					sendBroadcast(intent);
					
				}else{
					uploadPicture(mTag, et_picture_discrible.getText().toString(),
							auidoPath, picPath, allTime);
					btn_nav_right.setEnabled(false);
					// The uploading toast is shown only when aid is 0.
					if (aid == 0) {
						Utils.showToast(getApplicationContext(),
								R.string.photo_uploading);
					}
				}
			
				finish();
			} else if (picPath != null) {
				for (TagInfo tagInfo : tagInfos) {
					if (tagInfo.isSelected) {
						mTag = tagInfo.name;
					}
				}
				if(isPutvideo==2||isPutvideo==3){
					Intent intent = new Intent();
					intent.setAction(UPLOAD_PHOTO);
					intent.putExtra("mTag", mTag);
					intent.putExtra("et_picture_discrible", et_picture_discrible
							.getText().toString());
					intent.putExtra("picPath", picPath);
					sendBroadcast(intent);
				}else{
					uploadPicture(mTag, et_picture_discrible.getText().toString(),
							null, picPath, 0);
					btn_nav_right.setEnabled(false);
					if (aid == 0) {
						Utils.showToast(getApplicationContext(),
								R.string.photo_uploading);
					}
				}
				finish();
			} else {
				if (aid == 0) {
					Utils.showToast(getApplicationContext(),
							R.string.photo_upload_failed);

				}
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 上传照片
	 * 
	 * @param mTag
	 * @param discrible
	 * @param audioPath
	 * @param photoPath
	 * @param time
	 */
	private void uploadPicture(String mTag, String discrible, String audioPath,
			String photoPath, int time) {
		// aid and the UPLOAD_AUDIO action go with every upload, including photo-only ones, where
		// audiopath is null and duration is 0.
		Intent uploadIntent = new Intent(this, UploadService.class);
		uploadIntent.setAction(UPLOAD_AUDIO);
		Bundle data = new Bundle();
		data.putInt("aid", aid);
		data.putInt("duration", time);
		data.putString("tags", mTag);
		data.putString("note", discrible);
		data.putString("audiopath", audioPath);
		data.putString("phontPath", photoPath);

		uploadIntent.putExtras(data);
		startService(uploadIntent);
	}

	private void playAudio() {
		try {
			 // Plays the clip at auidoPath with a listener whose callbacks do nothing; an
			 // exception thrown while starting is printed and otherwise ignored, so the icon stays
			 // as the caller set it.
			 audioUtil.playMedia(new AudioUtil.IRecorderListener() {

				@Override
				public void getTime(int time) {

				}

				@Override
				public void Error(int code, String msg) {
                     
				}
			}, auidoPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提示框
	 */
	private void popupDialog() {
		// Only the positive button acts: it reopens PictureAcitivityPreview for the same picture,
		// adding isPutvideo for modes 2 and 3, then finishes this screen.
		Utils.showDialogWithTwoButton(PictrueUploadActivity.this,
				getString(R.string.prompt),
				getString(R.string.is_record_new),
				getString(R.string.not),
				PictrueUploadActivity.this.getResources().getColor(
						R.color.custom_dialog_negative),
				getString(R.string.right),
				PictrueUploadActivity.this.getResources().getColor(
						R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
					@Override
					public void userAction(boolean isPositive) {
						if (isPositive) {
							if(isPutvideo==2||isPutvideo==3){
								Intent intent=new Intent(PictrueUploadActivity.this,PictureAcitivityPreview.class);
								intent.putExtra("picPath", picPath);
								intent.putExtra("isPutvideo", isPutvideo);
								intent.putExtra("isfinish", isfinish);
								startActivity(intent);
							}else{
							Intent intent=new Intent(PictrueUploadActivity.this,PictureAcitivityPreview.class);
							intent.putExtra("picPath", picPath);
							intent.putExtra("isfinish", isfinish);
							startActivity(intent);
							}
							finish();
						}
					}

				},true);
	}
}
