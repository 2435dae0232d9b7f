/*
 * Reads juvenile-mode settings as strings from ResourceManager's "constants" table, matching the
 * "key" column and returning "value", and converts them for callers. Integer settings all go
 * through getResourceInt, which yields 0 when the value is missing, blank or not a number, so
 * callers never see an exception.
 */
package com.alsania.ui.juvenile.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alsania.domain.LoginResultInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.utils.SharePrenceUtil;

public class JuvenileResourceUtil {
    public static boolean whetherToCheckJuvenileMode() {
        final String TRUE = "true";
        // Only the exact lowercase "true" enables the mode; "TRUE", " true" or a missing value all
        // give false.
        return TRUE.equals(ResourceManager.getResourceString("constants", "key", "user.supervision.enable", "value")) ? true : false;
    }

    public static int getHallTagId() {
        return getResourceInt("user.supervision.tag.id");
    }

    public static int getCreditLimit() {
        return getResourceInt("user.supervision.min.credit");
    }


    public static int getStartHour() {
        return getResourceInt("user.supervision.first.hour");
    }

    public static int getEndHour() {
        return getResourceInt("user.supervision.last.hour");
    }

    public static int getTimeLimit() {
        return getResourceInt("user.supervision.max.mins");
    }

    /**
     * 忘记密码的文本
     */
    public static String getForgetPasswordText(Activity activity) {
        String text = ResourceManager.getResourceString("constants", "key", "user.supervision.email.text", "value");
        // Replaces every "{showid}" in the text with the logged-in user's showid; empty or missing
        // text is returned as is.
        if (!TextUtils.isEmpty(text)) {
            LoginResultInfo mLoginResult = SharePrenceUtil.getLonginInfo(activity);
            text = text.replace("{showid}", mLoginResult.getShowid() + "");
        }
        return text;
    }

    private static int getResourceInt(String inKey) {
        String str = ResourceManager.getResourceString("constants", "key", inKey, "value");
        if (!TextUtils.isEmpty(str)) {
            // Trimming lets " 22 " parse as 22; a value of only spaces falls through to 0.
            str = str.trim();
            if (!TextUtils.isEmpty(str)) {
                try {
                    return Integer.parseInt(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }
}
