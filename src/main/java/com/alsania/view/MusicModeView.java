/*
 * A settings panel for music playback: two 0–10 seekbars for accompaniment and voice, filled from
 * stored preferences, and three play-mode icons (list repeat, random, single repeat) whose choice
 * is stored as 1, 2 or 3 through SharePrenceUtil. All clicks go to one ClickMusic listener. It
 * updates the icons, saves the mode, and calls back into AudioShowActivity to reset the bars or
 * close the panel. Reacting to seekbar movement is left to the owner, through the two listener
 * setters.
 */
package com.alsania.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.elbedex.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.SharePrenceUtil;

public class MusicModeView  extends LinearLayout {

	/**
	 * Set only by the AudioShowActivity constructor. The Context constructor leaves it null, yet
	 * the reset and close clicks use it.
	 */
	private AudioShowActivity mActivity;
	private Button btn_close,btn_reset;
	public SeekBar voice_seekbar,accompany_seekbar;
	ImageView random_list,repeat_list,repeat_one;
	public MusicModeView(Context context) {
		super(context);
		init();
	}
	
	public MusicModeView(AudioShowActivity mActivit) {
		super(mActivit);
		this.mActivity = mActivit;
		init();
	}
	
	/**
	 * Inflates the layout into this LinearLayout, then binds the views, seekbar ranges, stored
	 * levels and click listener.
	 */
	public void init()
	{
		this.setVisibility(VISIBLE);
		View.inflate(getContext(), R.layout.view_show_music_mode, this);
		btn_reset = (Button) findViewById(R.id.btn_reset);
		btn_close = (Button) findViewById(R.id.btn_close);
		random_list = (ImageView)findViewById(R.id.iv_music_random_list);
		repeat_list = (ImageView)findViewById(R.id.iv_music_repeat_list);
		repeat_one = (ImageView)findViewById(R.id.iv_music_repeat_one);
		accompany_seekbar = (SeekBar) findViewById(R.id.accompany_seekbar);
		// Both bars use a 0–10 scale, matching the stored levels and the reset value of 5.
		accompany_seekbar.setMax(10); 
		accompany_seekbar.setProgress(SharePrenceUtil.getManSongStatus());
		voice_seekbar = (SeekBar) findViewById(R.id.voice_seekbar);
		voice_seekbar.setMax(10);
		voice_seekbar.setProgress(SharePrenceUtil.getManVoiceStatus());
		ClickMusic click = new ClickMusic();
		btn_reset.setOnClickListener(click);
		btn_close.setOnClickListener(click);
		random_list.setOnClickListener(click);
		repeat_list.setOnClickListener(click);
		repeat_one.setOnClickListener(click);
		// A stored mode of 1, 2 or 3 highlights the matching icon. Any other value leaves all
		// three icons as the layout defines them.
		int status = SharePrenceUtil.getPlayMusicStatus();
		if(status==1){
			repeat_list.setBackgroundResource(R.drawable.icon_music_repeat_list);
		}else if(status==2){
			random_list.setBackgroundResource(R.drawable.icon_music_random_list);
		}else if(status==3){
			repeat_one.setBackgroundResource(R.drawable.icon_music_repeat_one);
		}
	}
	
	/**
	 * One listener for all five clickable views, dispatching on the view id.
	 */
	class ClickMusic implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_reset:
				// Reset puts both bars at the midpoint, 5 of 10, then lets the activity apply it.
				accompany_seekbar.setProgress(5); 
				voice_seekbar.setProgress(5);
				mActivity.resetBarProgress();
				break;
			case R.id.btn_close:
				// Close hides the panel itself, then notifies the activity.
				MusicModeView.this.setVisibility(GONE);
				mActivity.hideMusicModeView();
				mActivity.unFixedSongMusicView();
				break;
			case R.id.iv_music_repeat_list:
				// Each mode case highlights its own icon, sets the other two to their normal
				// drawables, and saves the mode number that init reads back.
				repeat_list.setBackgroundResource(R.drawable.icon_music_repeat_list);
				random_list.setBackgroundResource(R.drawable.icon_music_random_list_normal);
				repeat_one.setBackgroundResource(R.drawable.icon_music_repeat_one_normal);
				SharePrenceUtil.savePlayMusicStatus(1);
				Log.e("mActivity1",mActivity.hashCode()+"");
				break;
			case R.id.iv_music_random_list:
				repeat_list.setBackgroundResource(R.drawable.icon_music_repeat_list_normal);
				random_list.setBackgroundResource(R.drawable.icon_music_random_list);
				repeat_one.setBackgroundResource(R.drawable.icon_music_repeat_one_normal);
				SharePrenceUtil.savePlayMusicStatus(2);
				break;
			case R.id.iv_music_repeat_one:
				repeat_list.setBackgroundResource(R.drawable.icon_music_repeat_list_normal);
				random_list.setBackgroundResource(R.drawable.icon_music_random_list_normal);
				repeat_one.setBackgroundResource(R.drawable.icon_music_repeat_one);
				SharePrenceUtil.savePlayMusicStatus(3);
				break;
			default:
				break;
			}
		}
		
	}

	/**
	 * Replaces any earlier listener; the seekbars exist as soon as construction finishes.
	 */
	public void setVoiceChangeListener(SeekBar.OnSeekBarChangeListener listener){
		voice_seekbar.setOnSeekBarChangeListener(listener);
	}

	public void setAccompanyChangeListener(SeekBar.OnSeekBarChangeListener listener){
		accompany_seekbar.setOnSeekBarChangeListener(listener);
	}

}
