/*
 * Stand-in for the Sobot customer-service SDK (com.sobot.chat; not served): avatar display modes.
 */
package com.sobot.chat.api.enumtype;

public enum SobotChatAvatarDisplayMode {
    Default
}
