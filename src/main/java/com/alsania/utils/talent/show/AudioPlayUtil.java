/*
 * Wraps one shared MediaPlayer that streams audio from a URL string and reports preparation,
 * completion and setup failures to a single registered IPlayListener. play and showRoomPlay both
 * prepare asynchronously, and neither starts playback, so after onPrepared the listener or another
 * caller must call startPlay. play discards the old player and builds a new one, while
 * showRoomPlay resets and reuses it. isPause tracks whether pausePlay last paused a running
 * player. stopPlay releases the player, and the next play call creates a fresh one.
 */
package com.alsania.utils.talent.show;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;

import com.alsania.utils.DLog;

public class AudioPlayUtil implements OnCompletionListener,
		OnPreparedListener, OnErrorListener {
	/**
	 * Lazily created by getInstance, so every caller shares one player, one listener and one pause
	 * flag.
	 */
	private static AudioPlayUtil instance;

	private MediaPlayer mPlayer;

	/**
	 * True only after pausePlay paused a running player; preparation, completion, errors,
	 * startPlay and stopPlay clear it.
	 */
	private boolean isPause;

	private IPlayListener listener;

	private AudioPlayUtil() {
	}

	/**
	 * The method is synchronized so two threads calling it first cannot each construct an
	 * instance.
	 */
	public synchronized static AudioPlayUtil getInstance() {
		if (instance == null) {
			instance = new AudioPlayUtil();
		}
		return instance;
	}

	public void setPlayListener(IPlayListener listener) {
		this.listener = listener;
	}

	public void play(String url, Context context) {
		// The previous player is reset and released before a new one is built, so its callbacks
		// cannot reach this object again.
		if (mPlayer != null) {
			mPlayer.reset();
			mPlayer.release();
			mPlayer = null;
		}
		mPlayer = new MediaPlayer();
		Uri uri = Uri.parse(url);
		mPlayer.setOnErrorListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnPreparedListener(this);
		try {
			mPlayer.setDataSource(context, uri);
			mPlayer.prepareAsync();
		} catch (Exception e) {
			DLog.i("myplay", "error catche");
			if (listener != null) {
				listener.onPlayError(e);
			}
		}
	}

	// 复用同一个播放器实例
	public void showRoomPlay(String url, Context context) {
		// The player survives between calls here, so reset returns it to the idle state that
		// setDataSource requires.
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
		}
		mPlayer.reset();
		Uri uri = Uri.parse(url);
		mPlayer.setOnErrorListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnPreparedListener(this);
		try {
			mPlayer.setDataSource(context, uri);
			mPlayer.prepareAsync();
		} catch (Exception e) {
			DLog.i("myplay", "error catche");
			if (listener != null) {
				listener.onPlayError(e);
			}
		}
	}

	public MediaPlayer getMediaPlayer() {
		return mPlayer;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		isPause = false;
		// Resetting leaves the player idle, so a new data source must be set before it can play
		// again.
		if (mPlayer != null) {
			mPlayer.reset();
		}
		if (listener != null) {
			listener.onCompletion();
		}
	}

	public int getCurrentTime() {
		if (mPlayer != null) {
			return mPlayer.getCurrentPosition();
		} else {
			return 0;
		}
	}

	public int getDuration() {
		if (mPlayer != null) {
			return mPlayer.getDuration();
		} else {
			return 0;
		}
	}

	public boolean isPlaying() {
		if (mPlayer != null) {
			return mPlayer.isPlaying();
		}
		return false;
	}

	// 暂停播放
	public void pausePlay() {
		if (mPlayer != null) {
			// Pausing a player that is not running is skipped, which leaves isPause unchanged.
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
				isPause = true;
			}
		}
	}

	public void startPlay() {
		if (mPlayer != null) {
			if (!mPlayer.isPlaying()) {
				mPlayer.start();
				isPause = false;
			}
		}
	}

	/**
	 * After release the field is nulled, so the getters return 0 or false until play or
	 * showRoomPlay runs again.
	 */
	public void stopPlay() {
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.release();
			mPlayer = null;
			isPause = false;
		}
	}

	public boolean isPause() {
		return isPause;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		isPause = false;
		if (listener != null) {
			listener.onPrepared();
		}
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int arg1, int arg2) {
		isPause = false;
		DLog.i("myplay", "error");
		// Returning false makes MediaPlayer call onCompletion next, which resets the player and
		// notifies the listener.
		return false;
	}

	public interface IPlayListener {
		void onPrepared();

		void onCompletion();

		void onPlayError(Exception e);
	}

}
