/*
 * Stand-in for the Sobot customer-service SDK (com.sobot.chat; not served): told when a chat screen button is pressed.
 */
package com.sobot.chat.listener;

import android.content.Context;

public interface SobotFunctionClickListener {
    void onClickFunction(Context context, SobotFunctionType functionType);
}
