/*
 * Stand-in for the Sobot customer-service SDK (com.sobot.chat; not served). The service cannot be
 * reached from here: the SDK keeps its application context and debug switch, and opening the chat
 * shows a notice that the customer service is not available instead of a chat screen.
 */
package com.sobot.chat;

import android.content.Context;
import android.widget.Toast;

import com.sobot.chat.api.apiUtils.SobotApp;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.listener.SobotFunctionClickListener;

public class ZCSobotApi {
    public static void initSobotSDK(Context context, String appkey, String partnerid) {
        SobotApp.setApplicationContext(context.getApplicationContext());
    }

    /** Would reconnect the IM channel of partnerid; there is no channel to connect. */
    public static void checkIMConnected(Context context, String partnerid) {
    }

    /** The chat screen's buttons would call listener; no chat screen is shown. */
    public static void setFunctionClickListener(SobotFunctionClickListener listener) {
    }

    public static void setShowDebug(boolean showDebug) {
        com.sobot.chat.utils.LogUtils.sDebug = showDebug;
    }

    public static void setChatTitleDisplayMode(Context context, SobotChatTitleDisplayMode mode, String content, boolean isShowTitle) {
    }

    /** Logs the current user out of the SDK; no user is signed in to it here. */
    public static void outCurrentUserZCLibInfo(Context context) {
    }

    public static void openZCChat(Context context, Information info) {
        if (context != null) {
            Toast.makeText(context, "客服暂不可用", Toast.LENGTH_SHORT).show();
        }
    }
}
