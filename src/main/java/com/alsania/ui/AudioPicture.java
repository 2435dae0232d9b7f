/*
 * Screen for recording audio against a picture: init binds the views, registers this activity as
 * the click listener and attaches a touch listener to the play area. The left navigation button is
 * the only click that has an effect, closing the screen; the touch listener always returns false,
 * and the handler and refresh take no action.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;

public class AudioPicture extends BaseActivity implements View.OnClickListener {
	private Button btn_nav_left;
	private TextView tv_audio_picture_record_time;
	private ImageView iv_audio_picture_bitmap;
	private TextView tv_audio_picture_time;// 长按录制
	private TextView tv_down_audio;// 下载按钮
	private LinearLayout ll_audio_picture_start_button;// 开始录制
	private EditText et_audio_picture_crib;// 音频描述
	private TextView tv_audio_picture_maxnum;// 最大字数
	private Button btn_nav_right;// 提交
	private RelativeLayout rl_audio_picture_play;// 播放录音
	private ImageView audio_picture_voice;// 动态
	private Button bt_audio_picture_close;// 取消按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set and views bound before super.onCreate runs.
		setContentView(R.layout.auido_picture);
		init();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {
		btn_nav_left = (Button) findViewById(R.id.btn_nav_left);
		btn_nav_right = (Button) findViewById(R.id.btn_nav_right);
		iv_audio_picture_bitmap = (ImageView) findViewById(R.id.iv_audio_picture_bitmap);
		tv_audio_picture_record_time = (TextView) findViewById(R.id.tv_audio_picture_record_time);
		audio_picture_voice = (ImageView) findViewById(R.id.audio_picture_voice);
		et_audio_picture_crib = (EditText) findViewById(R.id.et_audio_picture_crib);
		tv_audio_picture_maxnum = (TextView) findViewById(R.id.tv_audio_picture_maxnum);
		rl_audio_picture_play = (RelativeLayout) findViewById(R.id.rl_audio_picture_play);
		ll_audio_picture_start_button = (LinearLayout) findViewById(R.id.ll_audio_picture_start_button);
		tv_down_audio = (TextView) findViewById(R.id.tv_down_audio);
		tv_audio_picture_time = (TextView) findViewById(R.id.tv_audio_picture_time);
		bt_audio_picture_close = (Button) findViewById(R.id.bt_audio_picture_close);
		btn_nav_left.setOnClickListener(this);
		btn_nav_right.setOnClickListener(this);
		iv_audio_picture_bitmap.setOnClickListener(this);
		tv_audio_picture_record_time.setOnClickListener(this);
		et_audio_picture_crib.setOnClickListener(this);
		bt_audio_picture_close.setOnClickListener(this);
		// This listener returns false, so touches on the play area are never consumed and the
		// view's normal handling goes on.
		rl_audio_picture_play.setOnTouchListener(new MyOnTouchListener());
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	public void refresh(Object... obj) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the left navigation button has a case; clicks on the other registered views match
		// nothing.
		case R.id.btn_nav_left:
			this.finish();
			break;
		}
	}

	/**
	 * Reads the event action without using it and returns false, so it never consumes a touch.
	 */
	public class MyOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            event.getAction();
            return false;
        }

    }
}
