/*
 * Static helpers for the chat UI: dp-to-pixel and screen-size lookups, toasts and string lookup,
 * recolouring links in message text, MD5 hex digests, click throttling, fade animations, turning a
 * message into JSON, connectivity checks and relative-time labels. Methods that take no Context
 * get the application or its context from the SJChatManager singleton, so that singleton must be
 * ready before they are called. The only mutable state is lastClickTime, which every caller of
 * isFastClick shares. showVipDialog builds on showDialogWithTwoButton and sends a confirm to the
 * VIP screen.
 */
package chat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import chat.base.SJChatManager;
import chat.entity.MessageInfo;
import chat.listener.SJCusDialogActionCallBack;
import chat.of.SJChatOfManager;
import chat.utils.span.CustomUrlSpan;
import chat.view.ChatCustomNoticeDialog;

import com.sssp.sjchat.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 自定义Utils
 */
public class SJChatUtils {

    // 闪萌的openId
    public static final int SHANMENGOpenId = 1638255571;
    // 闪萌的secret
    public static final String SHANMENGSecret = "YOUR_SHANMENG_SECRET";

    public static ChatCustomNoticeDialog showDialogWithTwoButton(Context context, String title, String message,
                                                                 String leftText, int leftColor, String rightText, int rightColor, SJCusDialogActionCallBack callback, boolean isDialog) {
        // The callback and isDialog flag are handed to the dialog at construction; the returned
        // dialog is already showing, so callers keep it only to act on it later.
        ChatCustomNoticeDialog dialog = new ChatCustomNoticeDialog(context, callback, isDialog);
        dialog.showDialogWithTwoButton(title, message, leftText, leftColor, rightText, rightColor);
        return dialog;
    }

    /**
     * 判断uid是否在客服账号区间内
     **/
    public static boolean isServiceCenter(int AStrId) {
        // Both bounds are inclusive and are read from the SJChatOfManager singleton on every call,
        // so a change to the range applies to the next check.
        if (AStrId >= SJChatOfManager.getInstance().getStartUid()
                && AStrId <= SJChatOfManager.getInstance().getEndUid()) {
            return true;
        }
        return false;
    }

    /**
     * 存储目录地址
     */
    public static String getExtraDir() {
        File externStorage = Environment.getExternalStorageDirectory();
        return externStorage.getAbsolutePath();
    }

    /**
     * 缓存目录
     */
    public static String getCacheDir() {
        return SJChatManager.getInstance().getApplication().getCacheDir().getAbsolutePath();
    }

    /**
     * dp float 转换 px int
     *
     */
    public static int dip2px(Context context, float dpValue) {
        // density is the pixels-per-dp factor of the given context's display.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 11dp at
        // density 1.5 gives 16.5 + 0.5 = 17.0, so 17px. Negative inputs are truncated toward zero
        // instead.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * dp float 转换 px int
     *
     */
    public static int dip2px(float dpValue) {
        return dip2px(SJChatManager.getInstance().getApplicationContext(), dpValue);
    }

    /**
     * 得到屏幕宽度
     *
     */
    public static int getRealWindowWidth() {
        WindowManager windowManager = (WindowManager) SJChatManager.getInstance().getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        // From API 17, getRealMetrics reports the full physical display including system bars;
        // older devices fall back to getMetrics, which leaves out decoration areas, so the result
        // can be smaller there.
        if (Build.VERSION.SDK_INT < 17) {
            display.getMetrics(outMetrics);
        } else {
            display.getRealMetrics(outMetrics);
        }
        return outMetrics.widthPixels;
    }

    /**
     * 获取状态栏高度
     **/
    public static int getStatusBarHeight() {
        int result = 0;
        int resourceId = SJChatManager.getInstance().getApplication().getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and then the method
        // returns 0 rather than throwing.
        if (resourceId > 0) {
            result = SJChatManager.getInstance().getApplication().getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 得到屏幕高度
     *
     */
    public static int getRealWindowHeight() {
        WindowManager windowManager = (WindowManager) SJChatManager.getInstance().getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        if (Build.VERSION.SDK_INT < 17) {
            display.getMetrics(outMetrics);
        } else {
            display.getRealMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }

    /**
     * 正则表达式
     **/
    public static boolean isNumeric(String str) {
        // The star allows zero digits, so an empty string counts as numeric and returns true; a
        // sign, decimal point or space makes it false.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * app包信息，版本号，版本名
     **/
    public static PackageInfo getPackageInfo(Context context) {
        // Stays null if the lookup throws; callers must check for null before reading version
        // fields.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static long millisecond2Min(long seconds) {
        // Integer division truncates twice: 179999 gives 179 then 2, so partial minutes are
        // dropped.
        return seconds / 1000 / 60;
    }

    /**
     * 吐司
     **/
    public static void showToast(Context context, String msg) {
        // Null or empty messages are skipped silently so no blank toast appears.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 吐司
     **/
    public static void showToast(String msg) {
        showToast(SJChatManager.getInstance().getApplicationContext(), msg);
    }

    public static void showToast(int strId) {
        // The resource-id overloads have no empty check; an id that does not resolve makes Toast
        // throw.
        Toast.makeText(SJChatManager.getInstance().getApplicationContext(), strId, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, int strId) {
        Toast.makeText(context, strId, Toast.LENGTH_LONG).show();
    }

    public static String getStringFromId(int strId) {
        return SJChatManager.getInstance().getApplicationContext().getString(strId);
    }

    /**
     * 将文本中的链接替换为可点击的自定义链接并着色
     */
    public static void textHtmlClick(Activity activity, TextView textView, String fromUid, int type, MessageInfo item) {
        // The movement method is set even when the text is not Spannable, so link taps can be
        // handled once spans are added later.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urlspans = sp.getSpans(0, end, URLSpan.class);
            // The builder copies the text and its spans; clearSpans then removes all of them,
            // including the original URLSpans, so only the spans added below remain.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// 在加载的时候就把原有的清空，再设置
            // Span bounds are read from the original Spannable sp, because style no longer holds
            // the old spans after clearSpans.
            for (URLSpan urlspan : urlspans) {
                CustomUrlSpan url = new CustomUrlSpan(activity, urlspan.getURL(), fromUid, type, item);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                        Color.parseColor("#B75FFF"));
                // EXCLUSIVE_INCLUSIVE lets text inserted at the link's end join the clickable
                // span, while the colour span below stays fixed to the original range.
                style.setSpan(url, sp.getSpanStart(urlspan), sp.getSpanEnd(urlspan),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(foregroundColorSpan, sp.getSpanStart(urlspan), sp.getSpanEnd(urlspan),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(style);
        }
    }


    /**
     * MD5加密
     **/
    public static String MD5(String md5) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            // getBytes uses the platform default charset, so the digest depends on that encoding.
            byte[] btInput = md5.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            // Each digest byte becomes two hex characters, so a 16-byte MD5 gives a 32-character
            // lowercase string.
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to an int, shifted right without sign and masked to
                // its high nibble: 0xAB gives 'a', and the next line gives 'b' from the low
                // nibble.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null instead of throwing when hashing fails, so callers must handle a null
            // result.
            return null;
        }
    }

    // 两次点击间隔不能少于400ms
    private static final int MIN_DELAY_TIME = 400;
    /**
     * Static and shared by all callers, so a click on one view followed quickly by a click on
     * another also counts as fast.
     */
    private static long lastClickTime;

    //判断是否连续快速点击
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        // On the first call lastClickTime is 0, so the gap is huge and the result is false.
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        // Updated even when the click is judged fast, so taps every 300ms keep returning true
        // until a gap of at least 400ms.
        lastClickTime = currentClickTime;
        return flag;
    }

    /**
     * 同一时间只能隐藏或者显示一个视图的情况下，实现动画效果
     *
     */
    public static void fadeIn(View view, float startAlpha, float endAlpha, long durationMillis) {
        // 已经显示，忽略显示
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        // The view is made visible before the animation starts so the alpha change is drawn.
        view.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(startAlpha, endAlpha);
        animation.setDuration(durationMillis);

        view.startAnimation(animation);
    }

    /**
     * 同时隐藏或者显示多个视图的情况下，实现动画效果
     *
     */
    public static void fadeIn(View view) {
        fadeIn(view, 0, 1, 400);
        // Runs even when fadeIn returned early, so an already visible view is still enabled.
        view.setEnabled(true);
    }

    public static void fadeOut(View view) {
        // 已经隐藏，忽略隐藏
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Disabling first stops the view from taking clicks while it fades.
        view.setEnabled(false);
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(400);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    public static String getMessageKey() {
        // A 36-character random UUID followed directly by the current epoch milliseconds, with no
        // separator.
        return UUID.randomUUID().toString() + System.currentTimeMillis();
    }

    /**
     * 消息转换为jsonString
     */
    public static String messageToJson(MessageInfo item, String toGender, int toAvatar) {
        // Field names here are the keys the receiver reads; note that "name" gets toGender and
        // "relaton" gets toAvatar.
        try {
            JSONObject obj = new JSONObject();
            obj.put("message", item.getMessage());
            obj.put("type", item.getType());
            obj.put("to", item.getTo());
            obj.put("latitude", 33.0);
            obj.put("longitude", 33.0);
            obj.put("name", toGender);
            obj.put("avatar", item.getAvatar());// 头像的文件名
            obj.put("url", item.getUrl());// 图片的url
            obj.put("relaton", toAvatar);
            obj.put("dateline", item.getDateline());
            obj.put("gender", item.getGender());
            obj.put("duration", item.getDuration()); // 时间
            obj.put("thumburl", item.getThumburl());
            obj.put("giftnote", item.getmGiftNote());
            obj.put("_seq", item.getId());// 消息ID
            obj.put("messageKey", item.getMessageKey());// 消息的唯一ID,guid+时间
            return obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Serialization failures give an empty string, not null, unlike MD5.
        return "";
    }


    /**
     * 判断是否有网络连接
     **/
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Returns true as soon as any known network reports CONNECTED; a null service or null
            // array gives false.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * @return 返回时间描述 刚才，N秒前，N分钟前，N小时前，昨天，N天前，N个月前，N年前
     */
    public static String getDescriptionOfDate(Date date) {
        if (date == null) return "";
        // A date in the future makes seconds negative, which falls into the first branch.
        int seconds = (int) ((System.currentTimeMillis() - date.getTime()) / 1000);
        if (seconds < 60) {
            // Up to 15 seconds, including negative values, the generic just-now text is shown
            // without a number.
            if (seconds <= 15) {
                return getStringFromId(R.string.second_front);
            } else {
                return String.format(getStringFromId(R.string.second_front_d), seconds);// "秒前";
            }
        } else if (seconds < 120) {
            // 60 to 119 seconds both map to the single one-minute text.
            return getStringFromId(R.string.minute_one_front);// "1分钟前";
        } else if (seconds < 45 * 60) {
            // Integer division: 2699 seconds gives 44 minutes; at 2700 (45 minutes) the next
            // branch applies.
            int min = seconds / 60;
            return String.format(getStringFromId(R.string.minute_one_front_d), min);// "分钟前";
        } else if (seconds < 3600 * 1.5) {
            // From 45 minutes up to 5400 seconds (90 minutes) the one-hour text is shown, so 50
            // minutes reads as one hour ago.
            return getStringFromId(R.string.hour_one_front);// "1小时前";
        } else if (seconds < 24 * 3600) {
            // Truncates: 5400 seconds gives 1 and 86399 gives 23.
            int hour = seconds / 3600;
            return String.format(getStringFromId(R.string.hour_one_front_d), hour);// "小时前";
        } else if (seconds < 24 * 3600 * 2) {// 一天前
            // Any age from 24 to under 48 hours is shown as yesterday.
            return getStringFromId(R.string.yesterday);// "昨天";
        } else if (seconds < 30 * 24 * 3600) {
            // Counts whole 86400-second days, so 2 to 29 days.
            int day = seconds / (24 * 3600);
            return String.format(getStringFromId(R.string.front_day_d), day);// "天前";
        }  else if (seconds < 12 * 30 * 24 * 3600) {
            // Months are fixed at 30 days; 12 of them (31,104,000 seconds) still fit in an int.
            int month = seconds / (30 * 24 * 3600);
            // Ages of 30 to 59 days give month 1 and use the text without a number.
            if (month <= 1) {
                return getStringFromId(R.string.front_month);// "个月前";
            } else {
                return String.format(getStringFromId(R.string.front_month_d), month);// "个月前";
            }
        } else {
            // Years are 360 days here, so 400 days gives 1.
            int year = seconds / (12 * 30 * 24 * 3600);
            return String.format(getStringFromId(R.string.front_year_d), year);// "年前";
        }
    }

    /**
     * 通用的提示 开通会员 弹窗
     */
    public static void showVipDialog(final Activity activity, String message, String sure, String cannel) {
        // The cancel text goes on the left button and the confirm text on the right; the true
        // argument is passed to the dialog as isDialog.
        showDialogWithTwoButton(activity, activity.getString(R.string.tex_prompt), message, cannel, activity.getResources().getColor(R.color.custom_dialog_negative), sure,
                activity.getResources().getColor(R.color.custom_dialog_positive), new SJCusDialogActionCallBack() {
                    @Override
                    public void userAction(boolean clickSure) {
                        // clickSure is true for the confirm (right) button.
                        if (clickSure) {
                            SJChatManager.getInstance().toVipActivity();
                            // Matches on the simple class name, so any activity class named
                            // PhotoScrollActivity is closed whichever button is pressed.
                            if (activity.getClass().getSimpleName().equals("PhotoScrollActivity")) {
                                //图片全屏界面，点了开通会员，要结束这个图片全屏界面
                                activity.finish();
                            }
                        } else {
                            if (activity.getClass().getSimpleName().equals("PhotoScrollActivity")) {
                                //图片全屏界面，点了取消会员，也要结束这个图片全屏界面
                                activity.finish();
                            }
                        }
                    }
                }, true);
    }


}
