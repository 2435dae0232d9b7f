/*
 * Downloads an update APK from the URL in the start intent, shows its progress in a notification,
 * then starts the system installer. The download runs on a worker thread that writes to
 * UpdateFileUtils.mFile. Progress updates, the install step and the failure toast are all posted
 * to the field handler, so they run on the thread that created the service. On Android O and
 * later, installing needs the install-packages permission; without it the top BaseActivity is
 * asked to request it, and an UpdateMessageEvent can later trigger the install. The EventBus
 * registration lasts from onCreate to onDestroy.
 */
package com.alsania.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.elbedex.ui.R;
import com.alsania.net.http.HttpBuilder;
import com.alsania.show.event.UpdateMessageEvent;
import com.alsania.show.utils.UpdateFileUtils;
import com.alsania.show.utils.download.utils.FileUtils;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 更新服务
 * 
 */
public class UpdateService extends Service {

	private static final String NOTIFICATION_CHANNEL_ID = "update";
	private Notification notification;
	NotificationCompat.Builder builder;
	/**
	 * Bound to the looper of the thread that constructs the service, so runnables posted from the
	 * download thread touch the notification and start activities there.
	 */
	final Handler handler = new Handler();
	NotificationManager notificationManager;
	/**
	 * One id for the initial notification, every progress update and the final cancel, so each
	 * update replaces the same entry.
	 */
	int notification_ID = 2;

	@Override
	public void onCreate() {
		super.onCreate();
		// Needed for onEvent to receive UpdateMessageEvent; paired with the unregister in
		// onDestroy.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent starts no download.
		if (intent != null) {
			String downUrl = intent.getStringExtra("Key_Down_Url");
			UpdateFileUtils.createFile();
			buildNotification();
			startUpdate(downUrl);
		}
		return super.onStartCommand(intent, flags, startId);
	}


	/**
	 * 展示通知栏
	 */
	private void buildNotification() {
		// Kept in a field so the progress callback can reuse it; setOnlyAlertOnce stops every
		// later notify from alerting again, and the maximum of 100 matches the percent values
		// reported.
		builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
				.setContentTitle(getString(com.taltatec.R.string.app_name))
				.setSmallIcon(R.drawable.elbedex).setContentText("下载")
				.setOnlyAlertOnce(true)
				.setProgress(100, 0, false)
				.setWhen(System.currentTimeMillis()).setAutoCancel(false);

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// From Android O, a notification whose channel id has no created channel is not shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// 通知渠道，也可以定义别的参数
			NotificationChannel channel = new NotificationChannel(
					NOTIFICATION_CHANNEL_ID, getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(channel);
		}
		notification = builder.build();
		notificationManager.notify(notification_ID, notification); // 通知一下才会生效哦
	}

	private void startUpdate(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays true unless the file exists after saving; a non-success response, a
				// missing body or stream, or any exception all lead to updateFailed.
				boolean isFailed = true;
				Response response = null;
				try {
					response = new HttpBuilder().setAsyncRequest(false).setConnectTimeout(60).setReadTimeout(90).setWriteTimeout(60).setUrl(url).syncbuild();
					if (response != null && response.isSuccessful()) {
						ResponseBody body = response.body();
						if (body != null) {
							InputStream is = body.byteStream();
							long asset_file_length = body.contentLength();
							if (is != null) {
								// Removes a leftover file, so the exists check below reflects this
								// download.
								if(UpdateFileUtils.mFile.exists()){
									UpdateFileUtils.mFile.delete();
								}
								// The callback may fire off the main thread, so each percent is
								// posted to the handler and shown under the same notification id.
								FileUtils.saveStreamToFile(is, UpdateFileUtils.mFile, asset_file_length, percent -> handler.post(new Runnable() {
									@Override
									public void run() {
										builder.setContentTitle(getString(com.taltatec.R.string.app_name));
										builder.setContentText("下载中：" + percent + "%");
										builder.setProgress(100, percent, false);
										notificationManager.notify(notification_ID, builder.build());
									}
								}));
								if (UpdateFileUtils.mFile.exists()) {
									isFailed = false;
									handler.post(new Runnable() {
										@Override
										public void run() {
											checkAndInstall();
										}
									});
								}
								// Posted after the install runnable, so the notification is
								// cancelled after checkAndInstall has run.
								handler.post(() -> notificationManager.cancel(notification_ID));
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Closes the body on both success and exception to release the connection.
					if (response != null && response.body() != null) {
						response.body().close();
					}
				}

				if (isFailed) {
					updateFailed();
				}
			}
		}).start();
	}

	/**
	 * If the top activity is not a BaseActivity, nothing happens until a later CHECKANDINSTALL_APK
	 * or INSTALL_APK event.
	 */
	final void checkAndInstall() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (getPackageManager().canRequestPackageInstalls()) {
				installApk();
			} else {
				Activity activity = BaseActivity.getTopActivity();
				if (activity instanceof BaseActivity) {
					((BaseActivity) activity).requestPermission();
				}
			}
		} else {
			installApk();
		}
	}

	/**
	 * 安装APK。
	 */
	private void installApk() {
		Uri apkUri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			apkUri = FileProvider.getUriForFile(this, ShowSelfApp.getInstance().getPackageName() + ".fileprovider", UpdateFileUtils.mFile);
		} else {
			apkUri = Uri.fromFile(UpdateFileUtils.mFile);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// 由于没有在Activity环境下启动Activity,设置下面的标签
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Lets the installer read the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		startActivity(intent);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				notificationManager.cancel(R.layout.notification_item);
			}
		}, 1000);
		// Stopping leads to onDestroy, which unregisters from EventBus, so later update events are
		// not received.
		stopSelf();
	}

	/**
	 * Delivered on the main thread; a null event is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(UpdateMessageEvent event) {
		if (event == null) {
			return;
		}
		switch (event.type) {
			case INSTALL_APK:
				installApk();
				break;
			case CHECKANDINSTALL_APK:
				checkAndInstall();
				break;
			default:
				break;
		}
	}

	/**
	 * 更新失败
	 */
	public void updateFailed() {
		// Posted to the handler, so this can be called from the download thread.
		handler.post(() -> {
			Utils.showToast("网络不给力，请稍后再试");
			ShowSelfApp.sForceUpdateDialogShown = false;
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
