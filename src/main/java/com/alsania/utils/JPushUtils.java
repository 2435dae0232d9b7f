/*
 * Wraps JPushInterface using the application context. It turns push on or off according to the
 * logged-in user's stored notification setting.
 */
package com.alsania.utils;

import cn.jpush.android.api.JPushInterface;

import com.alsania.ui.ShowSelfApp;

/**
 * 类描述：极光推送
 */
public class JPushUtils {
    private static final String TAG = "JPushUtils";
    /**
     * 开启推送
     */
    public static void startJPush(){
        // Resumes only when push is stopped, so repeated calls do nothing.
        if(JPushInterface.isPushStopped(ShowSelfApp.getContext())){
            JPushInterface.resumePush(ShowSelfApp.getContext());
        }
    }

    /**
     * 停止推送
     */
    public static void stopJPush(){
        // Stops only when push is running.
        if(!JPushInterface.isPushStopped(ShowSelfApp.getContext())){
            JPushInterface.stopPush(ShowSelfApp.getContext());
        }
    }

    /**
     * 获取用户registrationID
     */
    public static String getRegistrationID(){
        return JPushInterface.getRegistrationID(ShowSelfApp.getContext());
    }

    /**
     * 根据用户推送设置启动或停止推送
     */
    public static void startOrStopJPushByCurUserNotificationSetting(){
        // Looks up the notification flag by the current login's user id. The registration id is
        // logged whichever branch runs.
        if(SharePrenceUtil.getMsgNotificationState(SharePrenceUtil.getLonginInfo(ShowSelfApp.getContext()).getUserId())){
            startJPush();
        }else{
            stopJPush();
        }
        DLog.d(TAG,"registrationID ="+getRegistrationID());
    }

}
