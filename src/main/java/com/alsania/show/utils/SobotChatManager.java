/*
 * Connects the app to the customer-service chat SDK. A lazily created singleton initialises the
 * SDK for an id, opens the chat window with a profile built from a JSON object, and keeps an
 * unread-message badge count in shared preferences. initSobotApp sets up the SDK, a function-click
 * listener and a broadcast receiver, and openSobotChat sets the isReport flag that the listener
 * reads. The receiver raises the stored badge count on every SDK unread broadcast and re-sends the
 * message under the app's own action, while openSobotChat resets the count to zero.
 */
package com.alsania.show.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DLog;
import com.alsania.utils.MYConstants;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.sobot.chat.SobotApi;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.apiUtils.SobotApp;
import com.sobot.chat.api.apiUtils.SobotBaseUrl;
import com.sobot.chat.api.enumtype.SobotChatAvatarDisplayMode;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.listener.SobotFunctionClickListener;
import com.sobot.chat.listener.SobotFunctionType;
import com.sobot.chat.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的客服(在线客服)
 */
public class SobotChatManager {

    private static SobotChatManager mInstance;
    private String APP_KEY = "YOUR_SOBOT_APP_KEY";
    private String API_HOST = "https://www.soboten.com";
    private MyReceiver receiver;
    /**
     * Set by openSobotChat: true when the viewer's status is 0. While true, the next SDK function
     * click clears the SDK user info and unregisters the receiver.
     */
    private boolean isReport = false;

    /**
     * Only the first Activity passed to initSobotApp is kept. The receiver is registered and
     * unregistered on it, so the singleton keeps it referenced.
     */
    private Activity activity;
    /**
     * Badge key written by MyReceiver; every initSobotApp call overwrites it.
     */
    private int showId;

    /**
     * Lazy creation under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized SobotChatManager getInstance() {
        if (mInstance == null) {
            mInstance = new SobotChatManager();
        }
        return mInstance;
    }

    private SobotChatManager() {
    }


    public void initSobotApp(Activity act, int id) {
        showId = id;
        if (activity == null) {
            activity = act;
        }
        SobotBaseUrl.setApi_Host(API_HOST);
        // The id goes to the SDK as a string, e.g. 123 becomes "123", both for initialisation and
        // for the connection check.
        ZCSobotApi.initSobotSDK(activity, APP_KEY, "" + id);
        ZCSobotApi.checkIMConnected(SobotApp.getApplicationContext(), "" + id);
        // The listener reads isReport at click time, so it follows whatever the latest
        // openSobotChat set. It logs out with act, the Activity of this call, which may differ
        // from the kept one.
        ZCSobotApi.setFunctionClickListener(new SobotFunctionClickListener() {
            @Override
            public void onClickFunction(Context context, SobotFunctionType functionType) {
                LogUtils.i(functionType.toString());
                if (isReport) {
                    ZCSobotApi.outCurrentUserZCLibInfo(act);
                    unregisterSobotReceiver();
                }
            }
        });


        // Each call registers a fresh receiver and keeps only the latest one in the field, which
        // is the one unregisterSobotReceiver removes.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sobot_unreadCountBrocast");
        receiver = new MyReceiver();
        activity.registerReceiver(receiver, intentFilter);
    }

    public void unregisterSobotReceiver(){
        // Does nothing until initSobotApp has run. It unregisters only when the package manager
        // lists a receiver for the unread action in this app's package. The loop breaks after the
        // first match, so unregisterReceiver is called at most once.
        if (activity!=null && receiver!=null){
            Intent intent = new Intent("sobot_unreadCountBrocast");
            List<ResolveInfo> resolves = activity.getPackageManager().queryBroadcastReceivers(intent, 0);
            if (resolves == null || resolves.size() <= 0) {
                return;
            }
            for (ResolveInfo resolveInfo : resolves) {
                String myPackageName = Utils.getPackageName();
                if (resolveInfo.activityInfo.packageName.equals(myPackageName)) {
                    activity.unregisterReceiver(receiver);
                    DLog.e("SobotChatManager", "unRegister");
                    break;
                }

            }
        }
    }


    /**
     * 开启我的客服
     */
    public void openSobotChat(Activity activity, JSONObject roomViewer) {
        // Reset first so that each open decides afresh from the viewer's status.
        isReport = false;
        Information info = new Information();
        ZCSobotApi.setShowDebug(true);
        info.setApp_key(APP_KEY);          //必填,智齿用户中心的 appkey
        // optInt and optString fall back to 0 and an empty string, so a missing showId still
        // yields partner id "0" instead of failing.
        info.setPartnerid(roomViewer.optInt("showId") + "");//可选,对接用户系统的 id

        info.setUser_nick(roomViewer.optString("nickname"));//可选,用户昵称
        info.setFace(roomViewer.optString("avatar"));//可选,用户头像地址,最大长度 200 个字符
        info.setUseVoice(false);
        // Status 0 picks service mode 4 and turns on the logout-on-click behaviour; any other
        // status picks -1.
        if (roomViewer.optInt("status") == 0) {
            info.setService_mode(4);
            isReport = true;
        } else {
            info.setService_mode(-1);
            isReport = false;
        }
        // Custom fields shown alongside the chat, all copied from roomViewer. There is no
        // customField5. Fields 4, 7 and 8 map code 0 to the first label and any other value to the
        // second.
        Map<String, String> map = new HashMap<>();

        map.put("customField1", roomViewer.optString("nickname")); //用户昵称
        map.put("customField2", roomViewer.optInt("showId") + ""); //显秀ID
        map.put("customField3", roomViewer.optString("exclusiveButlerName") + ""); //专属管家
        map.put("customField4", (roomViewer.optInt("status") == 0 ? "封号账号" : "正常账号")); //账号状态
        map.put("customField6", roomViewer.optString("creditLevelName")); //信用等级
        map.put("customField7", (roomViewer.optInt("role") == 0 ? "用户" : "主播")); //角色
        map.put("customField8", (roomViewer.optInt("superUser") == 0 ? "普通用户" : "大客户")); //用户属性
        map.put("customField9", roomViewer.optString("armyName")); //骑士团名称
        map.put("customField10", roomViewer.optString("familyName")); //家族名称

        map.put("customField11", roomViewer.optString("createDate") + ""); //注册时间/观看时间

        map.put("customField12", Utils.getPackageInfo(ShowSelfApp.getInstance().getApplicationContext()).versionName); //app版本号

        // Maker and model are joined with a colon, e.g. maker "A" and model "B" give "A:B".
        map.put("customField13", Build.MANUFACTURER + ":" + Build.MODEL); //设备型号
        map.put("customField14", roomViewer.optInt("roomId") + ""); //房间ID
        map.put("customField15", roomViewer.optString("anchorLevelName")); //用户主播等级
        map.put("customField16", roomViewer.optString("anchorCreateDate")); //主播认证时间

        map.put("customField17", roomViewer.optString("showStartDate")); //主播开播首页时间

        map.put("customField18", roomViewer.optString("twentyFourHourChargeAmount")); //近24小时充值金额
        map.put("customField19", roomViewer.optString("sevenDayChargeAmount")); //近7天充值金额
        map.put("customField20", roomViewer.optString("thirtyDayChargeAmount")); //近30天充值金额


        map.put("customField21", roomViewer.optString("twentyFourHourGameSpendAmount")); //近24小时游戏应援支出金额
        map.put("customField22", roomViewer.optString("twentyFourHourGameGetAmount")); //近24小时游戏应援获益金额
        map.put("customField23", roomViewer.optString("twentyFourHourGameGetRate")); //近24小时游戏应援获益率

        map.put("customField24", roomViewer.optString("sevenDayGameSpendAmount")); //近7天游戏应援支出金额
        map.put("customField25", roomViewer.optString("sevenDayGameGetAmount")); //近7天游戏应援获益金额
        map.put("customField26", roomViewer.optString("sevenDayGameGetRate")); //近7天游戏应援获益率

        map.put("customField27", roomViewer.optString("thirtyDayGameSpendAmount")); //近30天游戏应援支出金额
        map.put("customField28", roomViewer.optString("thirtyDayGameGetAmount")); //近30天游戏应援获益金额
        map.put("customField29", roomViewer.optString("thirtyDayGameGetRate")); //近30天游戏应援获益率
        info.setCustomer_fields(map);

        // The title shows the fixed text from customerNickName, and avatars use the default
        // display mode.
        ZCSobotApi.setChatTitleDisplayMode(SobotApp.getApplicationContext(), SobotChatTitleDisplayMode.ShowFixedText, roomViewer.optString("customerNickName"), true);
        SobotApi.setChatAvatarDisplayMode(SobotApp.getApplicationContext(), SobotChatAvatarDisplayMode.Default, "", false);
        ZCSobotApi.openZCChat(activity, info);

        //客服特殊逻辑，打开客服后角标置为0
        SharePrenceUtil.setSobotServiceMsgNum(roomViewer.optInt("showId"), 0);
        // Tells listeners of NOTIFICATION_NUM_BROADCAST_ACTION to reread the count, which is now
        // zero.
        activity.sendBroadcast(new Intent(MYConstants.NOTIFICATION_NUM_BROADCAST_ACTION));

    }


    /**
     * Counts each SDK unread broadcast. The count is read under the logged-in user's showid and
     * written back plus one under the showId from initSobotApp, so it only accumulates when those
     * two ids are equal. After the badge-refresh broadcast, the incoming intent itself is re-sent
     * with a new action and keeps its extras.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //客服特殊逻辑，接到消息后角标数+1
            int sobotServiceMsgNum = SharePrenceUtil.getSobotServiceMsgNum(SharePrenceUtil.getLonginInfo(context).getShowid());
            SharePrenceUtil.setSobotServiceMsgNum(showId, sobotServiceMsgNum + 1);

            context.sendBroadcast(new Intent(MYConstants.NOTIFICATION_NUM_BROADCAST_ACTION));
            //转发客服消息广播
            intent.setAction("com.elbedex.receive_sobot_msg");
            context.sendBroadcast(intent);

        }

    }

}
