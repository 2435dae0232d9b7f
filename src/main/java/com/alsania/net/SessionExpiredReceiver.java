/*
 * Handles the session-expired broadcast by logging the user out once and sending them to a login
 * screen. On the matching action it clears saved login data, chat notification counts and web
 * cookies, then marks the app session as expired and closes the chat connection. Next it launches
 * LoginListActivity or LoadingActivity when Utils.isTopActivity returns true, and finally it stops
 * the chat and download services. The expired flag makes repeated broadcasts return at once until
 * something resets it.
 */
package com.alsania.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import chat.base.SJChatManager;
import chat.entity.NotificationNumber;
import chat.service.SJChatService;

import com.alsania.show.utils.download.service.DownloadService;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.FoxDialog;

public class SessionExpiredReceiver extends BroadcastReceiver {
	/**
	 * These are the values of the skip_to_page extra: 1 opens LoginListActivity and 2 opens
	 * LoadingActivity.
	 */
	public static final int skip_to_LoginListActivity = 1; 
	public static final int skip_to_LadingActivity = 2; 
	public static final String rapid_sign_tip="rapid_sign_tip";
	public  static final String ERROR_SESSION="error_session";
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		
		// The action is compared ignoring case; any other action is ignored.
		if ("MELMELOR_SESSION_EXPIRED_ACTION".equalsIgnoreCase(action)) {
			
				// Guards against handling the broadcast twice; the flag is set only after the
				// cleanup below has run.
				if(ShowSelfApp.isSessionExpired()) return;
				Bundle bundle = intent.getExtras();
				try {
					NetworkUtility.getNetworkInstance().loginInfo = null;
					
					if (bundle != null && bundle.containsKey("message") && !ShowSelfApp.isSessionExpired()) {
						String errMsg = bundle.getString("message");
						Utils.showToast(context, errMsg);
					}
					if(FoxDialog.getInstance()!=null){
						FoxDialog.getInstance().disDialog();
					}
					// 清楚自动登录信息
					SharePrenceUtil.deleteInfo(context);
					// 是否是快速登录
					if (!bundle.containsKey("rapid_sign")){
						// Without rapid_sign, the login info is logged out, passing false when the
						// error_session key is present and true otherwise; when rapid_sign is
						// present, logout is skipped.
						if(bundle.containsKey(ERROR_SESSION)){
							PreferenceOfLoginInfo.getInstance().logout(false);
						}else{
							PreferenceOfLoginInfo.getInstance().logout(true);	
						}
						
					}
					NotificationNumber.getShareNotificationNum().clearNum();
					// The sync manager instance is created before CookieManager is used, because
					// older platform versions require it.
					CookieSyncManager.createInstance(context);
					CookieManager.getInstance().removeAllCookie();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Set outside the try block, so a cleanup step that fails still leaves the session
				// marked as expired.
				ShowSelfApp.SetSessionExpired(true);
				SJChatManager.getInstance().closeConnect();
				try {
					if (Utils.isTopActivity(context)) {
						Intent toLogin = new Intent();
						// Starting an activity from a receiver's context needs a new task.
						toLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// A missing roomid gives 0; in that case the room of a current
						// AudioShowActivity is used, and that activity is marked as doing login.
						int room_id = bundle.getInt("roomid", 0);
						if (room_id==0 && ShowSelfApp.getInstance().getCurActivity() instanceof AudioShowActivity) {
							AudioShowActivity activity = (AudioShowActivity) ShowSelfApp.getInstance().getCurActivity();
							room_id = activity.getRoomId();
							activity.isDoingLogin = true;
						}
						toLogin.putExtra("roomid", room_id);
						
						// Without skip_to_page, the login list opens.
						if(bundle.containsKey("skip_to_page")){
							int skip_PageInt=bundle.getInt("skip_to_page");
							if(skip_PageInt==skip_to_LadingActivity){
								toLogin.setClass(context, LoadingActivity.class);
							}else if(skip_PageInt==skip_to_LoginListActivity){
								toLogin.setClass(context, LoginListActivity.class);
							}
							
						}else{
							toLogin.setClass(context, LoginListActivity.class);
						}
						
						context.startActivity(toLogin);
						((BaseActivity) ShowSelfApp.getInstance().getCurActivity()).onSessionExpired();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The services are stopped even when no screen was launched.
				context.stopService(new Intent(context, SJChatService.class));
				context.stopService(new Intent(context, DownloadService.class));
				
		}
	
	}
}
