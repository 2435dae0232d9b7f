/*
 * Uploads an audio item with its tags, note, image path and duration as a queued Task, blocking
 * its IntentService worker until the result arrives. onHandleIntent builds the parameter map,
 * registers itself with TaskService and queues the task with itself as callback. It then waits on
 * its own monitor. TaskService's refresh call reports the result, shows a toast, broadcasts it and
 * then calls notifyThread to release the waiting worker. IntentService handles one intent at a
 * time, so each upload finishes before the next one starts.
 */
package com.alsania.service;

import android.app.IntentService;
import android.content.Intent;

import com.elbedex.ui.R;
import com.alsania.domain.MediaInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.utils.Utils;

import java.util.HashMap;

public class UploadService extends IntentService implements IRefreshService {
	protected static final String TAG = "UploadService";
	private PhotoInfo photoInfo;
	private MediaInfo mediaInfo;
	private int aid;
	private String note;
	private String phontPath;
	/**
	 * Written in refresh and read by the waiting loop; the loop also covers a refresh that
	 * finishes before wait is reached.
	 */
	private volatile boolean uploadDone;

	public UploadService() {
		super("upload_service");
	}

	@Override
	public void refresh(Object... param) {
		// param[0] must be the task type as an Integer and param[1] the result map; the status
		// code must be present, since unboxing a missing value throws.
		TaskService.removeService(this);
		int type = (Integer) param[0];
		@SuppressWarnings("unchecked")
		HashMap<String, Object> object = (HashMap<String, Object>) param[1];
		if (object != null) {
			int code = (Integer) object.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String message = (String) object.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (type) {
			case Task.TASK_UPLOAD_ALBUM_PHOTO:
				if (code == 0) {
					Utils.showToast(this, R.string.put_success);
					photoInfo = (PhotoInfo) object.get("photo");
					// An aid of 0 sends a plain refresh broadcast; any other aid sends a broadcast
					// that carries the uploaded photo.
					if (aid == 0) {
						Intent intent = new Intent("com.alsania.updata");
						this.sendBroadcast(intent);
					} else {
						Intent intent = new Intent("activity_notify").putExtra("photo", photoInfo);
						this.sendBroadcast(intent);
					}
					notifyThread();
				} else {
					Utils.showToast(this, message);
					notifyThread();
				}
				notifyThread();
				break;
			case Task.UPLOAD_VIDEO:
				if (code == 0) {
					Utils.showToast(this, R.string.put_success);
					mediaInfo = (MediaInfo) object.get("MediaInfo");
					if (aid == 0) {
						notifyThread();
					} else {
						Intent intent = new Intent(
								"com.alsania.updata.activity").putExtra("MediaInfo",
								mediaInfo);
						this.sendBroadcast(intent);
						notifyThread();
					}
				} else {
					Utils.showToast(this, message);
					notifyThread();
				}
				notifyThread();
				break;
			}

		}
	}
	
	/**
	 * Sets the flag and notifies under the same monitor that onHandleIntent waits on, waking that
	 * worker thread.
	 */
	private void notifyThread(){
		synchronized (UploadService.this) {
			uploadDone = true;
			notify();
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		int type = 0;
		String moudle = "";
		String audiopaths = "";
		String action = intent.getAction();
		// The intent must carry extras and an action; if either is missing, these calls throw.
		aid = intent.getExtras().getInt("aid");
		String tags = intent.getExtras().getString("tags");
		note = intent.getExtras().getString("note");
		phontPath = intent.getExtras().getString("phontPath");
		String audiopath = intent.getExtras().getString("audiopath");
		int duration = intent.getExtras().getInt("duration");
		if (action.equals("com.alsania.upload.AUDIO")) {
			// The audio action reuses the album-photo task type, so its result arrives in that
			// case of refresh.
			type = Task.TASK_UPLOAD_ALBUM_PHOTO;
			moudle = "audiopath";
			audiopaths = audiopath;
		}
		map.put("aid", aid);
		map.put("tags", tags);
		map.put("note", note);
		map.put(moudle, audiopaths);
		map.put("duration", duration);
		map.put("imagePath", phontPath);
		Task mTask = new Task(type, map);
		// Reset before queuing so the wait below ends only for this task's callback.
		uploadDone = false;
		// Registration routes the result to refresh, which removes the service again.
		TaskService.addService(this);
		TaskService.addServiceTask(mTask, this);
		// 等待 refresh 回调后再结束本次任务
		synchronized (UploadService.this) {
			try {
				while (!uploadDone) {
					wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
