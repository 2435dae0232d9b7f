/*
 * Stand-in for the Sobot customer-service SDK (com.sobot.chat; not served): chat title display modes.
 */
package com.sobot.chat.api.enumtype;

public enum SobotChatTitleDisplayMode {
    ShowFixedText
}
