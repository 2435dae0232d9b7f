/*
 * Stand-in for the Sobot customer-service SDK (com.sobot.chat; not served): the chat screen's buttons that the app may handle.
 */
package com.sobot.chat.listener;

public enum SobotFunctionType {
    ZC_CloseChat
}
