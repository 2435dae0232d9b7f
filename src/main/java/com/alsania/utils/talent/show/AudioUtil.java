/*
 * Records microphone audio into a timestamped file, then plays that file back or plays another
 * source, on one object per use. startAudio picks AMR or AAC by the flag and SDK level, starts the
 * recorder, and schedules a 100 ms amplitude poll into DecibelBigorSmall and a 1 s tick into
 * IRecorderListener. stopAudio cancels both timers, stops and releases the recorder, hands back
 * the file path, and releases any playback player. playMedia plays the last recording first, then
 * loadFile, then the given URL, and reuses the shared timer and timerTask fields for a seconds
 * counter. onCompletion sets isFinish and notifies the OnFinishListener. Because a timer is only
 * scheduled while the field is null, stopAudio must run between a recording and a playback that
 * needs its own counter.
 */
package com.alsania.utils.talent.show;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;

import com.alsania.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioUtil implements OnCompletionListener {

	private File mRecAudioFile;// 录制文件
	private MediaRecorder mediaRecorder;// 录制
	private MediaPlayer mediaPlayer;// 播放
	private Context mContext;
	private Timer timer;
	private TimerTask timerTask;
	private boolean isFinish = false;
	private Timer mDecibelTimer;
	private TimerTask mDecibelTask;
	private String mPath;
	/**
	 * Starts at 8000; the AAC branch raises it to 16000, and nothing on this instance lowers it
	 * again.
	 */
	private int mSampleRate = 8000;
	private int mBitRate = 16000;
	private boolean mIsAmr;
	private float mDecibel;
	private File loadFile;
	private OnFinishListener finishListener;
	public static int ERROR_CODE = 1;
	public static int IO_ERROR = 2;
	public static int SUCCESS = 0;

	public AudioUtil(Context context) {
		this.mContext = context;
		File file = new File(Utils.cacheDir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.finishListener = listener;
	}

	public void startAudio(IRecorderListener listener, int duration,
			DecibelBigorSmall bigorSmall) {
		startAudio(listener, duration, bigorSmall, false);
	}
	
	public void startAudio(IRecorderListener listener, int duration, DecibelBigorSmall bigorSmall, boolean isMIpater3D) {
		startAudio(listener, null, duration, bigorSmall, isMIpater3D);
	}
	
	/**
	 * android设备版本大于2.3则使用aac作为后缀
	 * 
	 * @return
	 */
	private String getEndname(){
		// The extension follows the same branch as the output format in startAudio: .amr when the
		// AMR flag is set or the SDK is below GINGERBREAD_MR1, otherwise .aac.
		return mIsAmr ? ".amr" : Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 ? ".aac" : ".amr";
	}

	/**
	 * 开始录制开始
	 * 
	 * @param listener
	 *            回调监听
	 * @param duration
	 *            录制时间
	 * @param isMIpater3D
	 *            是否使用amr格式
	 */
	public void startAudio(final IRecorderListener listener, String path, int duration, DecibelBigorSmall bigorSmall,
			boolean isMIpater3D) {
		mIsAmr = isMIpater3D;
		this.mPath = path;
		// A null path falls back to the media folder under Utils.cacheDir.
		if (path == null) {
			mPath = Utils.cacheDir + "/media";
		}
		timerTask = new TimerTask() {
			int timeNow = 0;

			@Override
			public void run() {
				listener.getTime(timeNow++);
			}
		};

		File file = new File(mPath);
		if (!file.exists()) {
			file.mkdirs();
		}

		if (mediaRecorder == null) {
			mediaRecorder = new MediaRecorder();
		}

		// reset lets the same recorder be configured again on a later call.
		mediaRecorder.reset();// 字面意思是状态复位
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);// 默认声音源
		if (isMIpater3D) {// 设置格式
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				mSampleRate = 16000;
				mBitRate = 16000;
			} else {
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			}
		}

		mediaRecorder.setAudioSamplingRate(mSampleRate);
		mediaRecorder.setAudioEncodingBitRate(mBitRate);
		mediaRecorder.setAudioChannels(1);//mono

		// duration is in milliseconds; reaching it stops the recording, but the timers keep
		// running until stopAudio.
		mediaRecorder.setMaxDuration(duration);
		// The file name is the current millisecond timestamp plus the extension, so successive
		// recordings do not overwrite each other.
		mRecAudioFile = new File(mPath, System.currentTimeMillis() + getEndname());

		if (mRecAudioFile.exists()) {
			mRecAudioFile.delete();
		}
		mediaRecorder.setOutputFile(mRecAudioFile.getAbsolutePath());

		try {
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (IllegalStateException e) {
			mediaRecorder.reset();
			mediaRecorder.release();
			e.printStackTrace();
			// The listener receives the directory path, not the file path, with ERROR_CODE for a
			// state failure or IO_ERROR for an I/O failure.
			listener.Error(ERROR_CODE, mPath);
			mediaRecorder = null;
			return;
		} catch (IOException e) {
			mediaRecorder.reset();
			mediaRecorder.release();
			e.printStackTrace();
			listener.Error(IO_ERROR, mPath);
			mediaRecorder = null;
			return;
		}

		mDecibelTask = new TimerTask() {
			@Override
			public void run() {
				// getMaxAmplitude returns the peak since the previous poll, up to 32767, so the
				// value runs from 0 to just under 10; a peak of 16384 gives 0.5 × 10 = 5.0.
				float ratio = mediaRecorder.getMaxAmplitude() / 32768.0f;
				mDecibel = ratio * 10;
				bigorSmall.getDecibel(mDecibel);
			}
		};

		if (mDecibelTimer == null) {
			mDecibelTimer = new Timer();
		}
		// The first poll runs after 70 ms and then every 100 ms, so each value covers about the
		// last 100 ms.
		mDecibelTimer.schedule(mDecibelTask, 70, 100);

		// The one-second tick is scheduled only when no timer exists; a timer left over from an
		// earlier call keeps running, and the new task is not scheduled.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(timerTask, 1000, 1000);
		}

	}

	/**
	 * 结束录制
	 */
	public void stopAudio(SavePath savePath) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (mDecibelTimer != null) {
			mDecibelTimer.cancel();
			mDecibelTimer = null;
		}

		if (mDecibelTask != null) {
			mDecibelTask.cancel();
			mDecibelTask = null;
		}

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

		if (mediaRecorder != null) {
			try {
				// stop throws when no valid audio was captured; the exception is swallowed so that
				// release still runs.
				mediaRecorder.stop();
			} catch (Exception e) {
			}

			mediaRecorder.release();
			mediaRecorder = null;

			// The recorded file's path is reported only after the recorder has been released, so
			// the file is complete when the path reaches the caller.
			if (mRecAudioFile.getAbsolutePath() != null && savePath != null) {
				savePath.savePath(mRecAudioFile.getAbsolutePath());
			}
		}

		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * 播放录制文件
	 * @param listener
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public void playMedia(final IRecorderListener listener)throws IllegalArgumentException, IllegalStateException, IOException{
		playMedia(listener, null);
	}

	/**
	 * 播放本地文件或者网络独立文件
	 * 
	 * @param listener
	 * @throws IOException
	 * @throws IllegalStateException
	 * @throws IllegalArgumentException
	 * @throws FileNotFoundException
	 */
	public void playMedia(final IRecorderListener listener, String url)
			throws FileNotFoundException, IllegalArgumentException,
			IllegalStateException, IOException {

		String filePath = null;
		if (mRecAudioFile != null) {
			filePath = mRecAudioFile.getAbsolutePath();
		}

		// A recording that was started but whose file is now missing throws, rather than falling
		// back to loadFile or the URL.
		if (filePath != null) {
			if (!new File(filePath).exists()) {
				throw new FileNotFoundException();
			}
			url = filePath;
		}else if(loadFile != null && loadFile.exists() && loadFile.getAbsolutePath() != null){
			url = loadFile.getAbsolutePath();
		}else if (url == null) {
			throw new FileNotFoundException();
		}

		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}

		isFinish = false;
		mediaPlayer.setOnCompletionListener(this);

		// A call while audio is already playing changes only the completion listener and isFinish;
		// the source is not replaced.
		if (!mediaPlayer.isPlaying()) {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			mediaPlayer.start();

			timerTask = new TimerTask() {
				int timeNow = 0;

				@Override
				public void run() {
					// timeNow increments on each tick, so the listener gets 0, 1, 2, … once per
					// second, starting one second after playback begins.
					listener.getTime(timeNow++);
				}
			};
			if (timer == null) {
				timer = new Timer();
				timer.schedule(timerTask, 1000, 1000);
			}
		}
	}

	/**
	 * 获得录音总时长
	 * 
	 * @return time 单位s
	 */
	public int getAllTime(Context mContext, Uri uri) {
		int time = 0;
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.reset();
			mediaPlayer.setDataSource(mContext, uri);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepare();
			// getDuration is in milliseconds and integer division truncates: 2500 ms gives 2. Any
			// caught exception leaves the result at 0.
			time = mediaPlayer.getDuration() / 1000;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 获得播放当前进度
	 * 
	 * @return
	 */
	public int getCurrentTime() {
		// The position is in milliseconds, and it is 0 when no player exists.
		if (mediaPlayer != null) {
			return mediaPlayer.getCurrentPosition();
		} else {
			return 0;
		}
	}

	/**
	 * 获得播放文件时长
	 * 
	 * @return
	 */
	public int getAlltime() {
		if (mediaPlayer != null) {
			return mediaPlayer.getDuration();
		} else {
			return 0;
		}
	}
	

	/**
	 * 是否正在播放
	 * 
	 * @return
	 */
	public boolean isPlaying() {
		if (mediaPlayer != null) {
			return mediaPlayer.isPlaying();
		}
		return false;
	}

	/**
	 * 暂停播放文件
	 */
	public void pausePlayMedia() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
	}

	/**
	 * 开始播放
	 */
	public void startPlayMedia() {
		if (mediaPlayer != null) {
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
			}
		}
	}

	/**
	 * 结束播放
	 */
	public void stopPlayMedia() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	/**
	 * 删除文件
	 */
	public void deletFile(){
		if(mRecAudioFile!=null && mRecAudioFile.exists()){
			mRecAudioFile.delete();
		}
	}

	/**
	 * 播放是否完毕
	 * 
	 * @return true完毕 false未完毕
	 */
	public boolean playFinish() {
		return isFinish;
	}

	public interface IRecorderListener {
		void getTime(int time);

		void Error(int mErrorCode, String mPath);
	}

	public interface SavePath {
		void savePath(String path);
	}

	public interface DecibelBigorSmall {
		void getDecibel(float mDecibel);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// This is read through playFinish and reset by playMedia, so it reflects only the most
		// recent playback.
		isFinish = true;
		if (finishListener != null) {
			finishListener.onFinish();
		}
	}

	public interface OnFinishListener {
		void onFinish();
	}
}
