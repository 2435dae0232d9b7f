/*
 * Receives push-service broadcasts and acts on the intent action. A registration id is stored in
 * two places. A custom message updates the launcher badge count. An opened notification launches
 * the screen for the url carried in its extras JSON. Every other action is only logged.
 * printBundle runs on the extras before the action is checked, so every action is handled on the
 * assumption that extras are present. Badge updates go through ShortcutBadger, except on one
 * device manufacturer, where a notification carries the count instead.
 */
package com.alsania.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alsania.domain.SystemInfo;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DLog;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.taltatec.R;

import java.util.Iterator;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送广播接收器
 */
public class JPushMessageReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		// The id is written both to the login preferences and to the shared SystemInfo, through
		// its setBaidu_channelid setter.
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			PreferenceOfLoginInfo.getInstance().savePushId(regId);
			SystemInfo.getShareSystem().setBaidu_channelid(regId);
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			// Only the EXTRA string of this bundle drives the badge update; the message text is
			// just logged here.
			processCustomMessage(context, bundle);

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			// A received notification changes no state in this receiver; only its id is logged.
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			DLog.d("xxxxxxxxxxxxx","ACTION_NOTIFICATION_OPENED");
			openNotification(context, bundle);
		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// A missing CONNECTION_CHANGE extra reads as false.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打开自定义的Activity
	private void openNotification(Context context, Bundle bundle){
		// The EXTRA JSON's url key is turned into an intent by Utils.getNotificationIntent. A
		// missing key does not throw, because optString is used.
		String extras = bundle.getString("cn.jpush.android.EXTRA");
		try {
			JSONObject extraJson = new JSONObject(extras);
			String url = extraJson.optString("url");
			Intent intent = Utils.getNotificationIntent(context, url);
			// The context here belongs to a receiver, not an Activity, and Android requires
			// NEW_TASK to start an activity from a non-Activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			CustomUrlUtil.startActivity(context, intent, true);
		} catch (Exception e) {
			// Any failure is logged and the tap opens nothing: null extras, malformed JSON, or an
			// exception from building or starting the intent.
			Log.w(TAG, "Unexpected: extras is not a valid json", e);
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Known int and boolean keys are read with their typed getters, because getString would
		// not return those values.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					// An empty EXTRA adds no line at all.
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					// Each top-level key of the extras JSON becomes its own line, labelled with
					// the outer key. For example, {"url":"a","unread":3} adds two lines, one for
					// url and one for unread.
					Iterator<String> it =  json.keys();
					
					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// When the JSON does not parse, only the error is logged and the EXTRA key is
					// left out of the output.
					Log.e(TAG, "Get message extra JSON error!");
				}
				
			} else {
				// Every other key is read as a string.
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
	// 根据自定义消息中的未读数更新桌面角标
	private void processCustomMessage(Context context, Bundle bundle) {
		bundle.getString("cn.jpush.android.MESSAGE");
		String extras = bundle.getString("cn.jpush.android.EXTRA");
		try {
			JSONObject extraJson = new JSONObject(extras);
			// The badge is the unread value from the extras plus the locally stored unread number,
			// capped at 999. A missing unread key counts as 0 through optInt. Example: extras
			// unread 5 and stored 996 give 1001, which is capped to 999.
			int count = extraJson.optInt("unread");
			count += SharePrenceUtil.getUnReadNum();
			if (count > 999) count = 999;
			// The manufacturer name is compared without regard to case, and that device family
			// takes the notification-based path.
			if( Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")){
				sendToXiaomi(context,count);
			}else{
				ShortcutBadger.applyCount(context,count);
			}

		} catch (Exception e) {
			// Non-JSON or null extras leave the badge unchanged.
			Log.w(TAG, "Unexpected: extras is not a valid json", e);
		}
	}

	// 小米桌面角标需借助通知来显示未读数
	private	void sendToXiaomi(Context context,int unReadCount) {
		NotificationManager mNotifyManager;
		mNotifyManager = (NotificationManager)  context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent delintent = new Intent(context,
				NotificationClickReceiver.class);

		// The request code is seconds since the epoch, so calls in different seconds get distinct
		// PendingIntents. Calls within the same second share one, and FLAG_UPDATE_CURRENT updates
		// it in place.
		final int requestCode = (int) (System.currentTimeMillis() / 1000);
		PendingIntent delPendingIntent = PendingIntent
				.getBroadcast(context.getApplicationContext(), requestCode,
						delintent, PendingIntent.FLAG_UPDATE_CURRENT);

		// The delete intent broadcasts to NotificationClickReceiver when the user dismisses the
		// notification.
		Notification.Builder builder = new Notification.Builder(context.getApplicationContext())
				.setSmallIcon(com.elbedex.ui.R.drawable.elbedex)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText("您有未读私信消息")
				.setDeleteIntent(delPendingIntent);

		builder.setAutoCancel(true);
		Notification notification;
		// Builder.build() only exists from API 16, so older releases use getNotification().
		if(Build.VERSION.SDK_INT<16){
			notification = builder.getNotification();
		}else{
			notification = builder.build();
		}

		// Assigning flags replaces any flags the builder set, leaving only auto-cancel.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// The count is attached to the notification before it is posted, so this call must come
		// before notify.
		ShortcutBadger.sendToXiaoMi(context.getApplicationContext(),notification, unReadCount);
		// The fixed id 0 makes each call replace the previous badge notification. For a zero count
		// the notification is posted and then cancelled straight away.
		mNotifyManager.notify(0, notification);
		if (unReadCount == 0){
			mNotifyManager.cancel(0);
		}

	}

}
