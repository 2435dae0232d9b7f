/*
 * Handles a tapped push notification in two steps. getPushMsg pulls the target URL out of the push
 * payload and reports the opening to JPush. getNotificationIntent then picks the screen to start,
 * based on the login state and on whether HomeActivity is in the given activity list.
 */
package com.alsania.domain;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alsania.ui.BaseActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.PreferenceOfLoginInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushModel {

	/**
	 * 解析推送信息
	 *
	 * @param message
	 * @return
	 */
	public String getPushMsg(String message, Context context) {
		String custom_url = null;
		try {
			JSONObject jo = new JSONObject(message);
			String msg_id = jo.optString("msg_id");
			// Narrowed to a byte, the type reportNotificationOpened takes.
			byte romType = (byte) jo.optInt("rom_type");
			jo.optString("n_title");
			jo.optString("n_content");
			String n_extras = jo.optString("n_extras");
			// n_extras holds a JSON object encoded as a string; when it is missing, optString
			// gives "" and this constructor throws, so the method returns null and no opening is
			// reported.
			JSONObject jo2 = new JSONObject(n_extras);
			// A missing url key yields ""; the opening is reported only after this read.
			custom_url = jo2.optString("url");//链接
			//上报点击数
			JPushInterface.reportNotificationOpened(context, msg_id,romType);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return custom_url;
	}

	/**
	 * 点击推送后的跳转设置
	 * @param context
	 * @param custom_url
	 * @param list
	 * @return
	 */
	public Intent getNotificationIntent(Context context, String custom_url, ArrayList<BaseActivity> list) {
		Intent intent = new Intent();
		boolean isExist = false;
		// A login type of -1 means logged out; the app then starts at LoadingActivity, carrying
		// the URL as an extra when it is non-empty.
		if (PreferenceOfLoginInfo.getInstance().getLoginType() == -1) {//未登录态
			intent.setClass(context, LoadingActivity.class);
			if (custom_url != null && !TextUtils.isEmpty(custom_url)) {
				intent.putExtra("custom_url", custom_url);
			}
		} else {//登录态
			try {
				for (BaseActivity base : list) {
					if (base.getClass().getName().equals(HomeActivity.class.getName())) {
						isExist = true;
					}
				}
				// With HomeActivity present the URL is resolved directly; if parseUrl returns
				// null, the returned Intent has no target set.
				if (isExist) {//Home在界面堆栈
					Intent urlIntent = CustomUrlUtil.parseUrl(custom_url, context);
					if (urlIntent != null) {
						intent = urlIntent;
					}
				} else {//Home不在界面堆栈
					intent.setClass(context, LoadingActivity.class);
					if (custom_url != null && !TextUtils.isEmpty(custom_url)) {
						intent.putExtra("custom_url", custom_url);
					}
				}
			} catch (Exception e) {
				// An exception, such as from a null list, leaves the Intent as built so far,
				// possibly without a target.
				e.printStackTrace();
			}
		}
		return intent;
	}
    /**
     * Maps a rom_type code to a push channel name; codes not listed, including 0, keep "jpush".
     */
    private String getPushSDKName(byte romType){
        String name = "jpush";
        switch (romType){
            case 1:
                name = "xiaomi";
                break;
            case 2:
                name = "huawei";
                break;
            case 3:
                name = "meizu";
                break;
            case 4:
                name = "oppo";
                break;
            case 8:
                name = "fcm";
                break;
        }
        return name;
    }
}
