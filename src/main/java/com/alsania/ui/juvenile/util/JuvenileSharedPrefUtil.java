/*
 * Keeps per-user juvenile records in the private "juvenile" preferences file, each key suffixed
 * with the user id. It stores the day the entry prompt was last shown, the day the usage total
 * belongs to, and the total itself. Days are compared as yyyy-MM-dd strings from the device's
 * default time zone, so the daily reset happens at local midnight. Every write uses commit, which
 * writes synchronously before returning.
 */
package com.alsania.ui.juvenile.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alsania.ui.ShowSelfApp;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JuvenileSharedPrefUtil {


    /**
     * 保存提示青少年的弹窗已弹出的日期
     */
    private static void saveDate(int userId, String strDate) {
        Context context = ShowSelfApp.getContext().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("juvenile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("enter_juvenile_dialog_" + userId, strDate);
        editor.commit();
    }

    /**
     * 得到提示青少年的弹窗已弹出的日期
     */
    private static String getDate(int userId) {
        Context context = ShowSelfApp.getContext().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("juvenile", Context.MODE_PRIVATE);
        // Returns "" when nothing is stored, which never equals a formatted date.
        return preferences.getString("enter_juvenile_dialog_" + userId, "");
    }

    /**
     * 提示青少年的弹窗今日是否已弹出，未弹出时记录今日日期
     */
    public static boolean openJuvenileDialogHasShown(int userId) {
        // This is a check-and-set: the first call on a given day returns false and records that
        // day, so every later call that day returns true.
        if (getCurrentSystemDate().equals(getDate(userId))) {
            return true;
        } else {
            saveDate(userId, getCurrentSystemDate());
            return false;
        }
    }


    /**
     * 保存时长统计对应的日期
     */
    private static void saveTime(int userId, String strDate) {
        Context context = ShowSelfApp.getContext().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("juvenile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("time_limit_dialog_" + userId, strDate);
        editor.commit();
    }

    /**
     * 得到时长统计对应的日期
     */
    private static String getTime(int userId) {
        Context context = ShowSelfApp.getContext().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("juvenile", Context.MODE_PRIVATE);
        return preferences.getString("time_limit_dialog_" + userId, "");
    }

    /**
     * 保存累计的时长
     */
    private static void savePeriod(int userId, int timeSpan) {
        Context context = ShowSelfApp.getContext().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("juvenile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("juvenile_period_" + userId, timeSpan);
        editor.commit();
    }

    /**
     * 得到累计的时长
     */
    private static int getPeriod(int userId) {
        Context context = ShowSelfApp.getContext().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("juvenile", Context.MODE_PRIVATE);
        // 0 when the user has no stored total.
        return preferences.getInt("juvenile_period_" + userId, 0);
    }

    /**
     * 得到当日累计的时长，日期变更时清零
     */
    public static int getJuvenileTimeSpan(int userId) {
        // When the stored day differs from today, it stamps today and zeroes the total before
        // reading. The first read of a new day therefore returns 0, even if the previous day ended
        // at 50.
        if (!getCurrentSystemDate().equals(getTime(userId))) {
            saveTime(userId, getCurrentSystemDate());
            savePeriod(userId, 0);
        }
        return getPeriod(userId);
    }

    /**
     * 保存时间段，时间段相加
     */
    public static void saveJuvenileTimeSpan(int userId, int timeSpan) {
        // Reading through getJuvenileTimeSpan resets a stale total before adding. If 30 is stored
        // for today, adding 15 saves 45; if that 30 was stored on an earlier day, the result is
        // 15.
        int sumTimeSpan = getJuvenileTimeSpan(userId) + timeSpan;
        savePeriod(userId, sumTimeSpan);
    }

    public static void clearJuvenileTimeSpan(int userId) {
        // Only the total is zeroed; the stored day is kept, so no further reset happens until the
        // date changes.
        savePeriod(userId, 0);
    }

    /**
     * 得到当前日期
     */
    private static String getCurrentSystemDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }
}
