/*
 * Stand-in for the Sobot customer-service SDK (com.sobot.chat; not served): how avatars show in the chat.
 */
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.enumtype.SobotChatAvatarDisplayMode;

public class SobotApi {
    public static void setChatAvatarDisplayMode(Context context, SobotChatAvatarDisplayMode mode, String content, boolean isShowAvatar) {
    }
}
