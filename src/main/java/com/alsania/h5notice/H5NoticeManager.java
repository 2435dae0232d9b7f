/*
 * Keeps web-page notices as a JSON array in shared preferences, newest first, and decides whether
 * one may be shown from its expiry time and the installed app version. saveNotice parses an
 * incoming message, prepends it to the stored list and posts NewsHandleEvent. showH5Notice opens
 * the dialog or skips it, and posts NewsHandleEvent on every path so subscribers can move on. The
 * three tracker methods send view, click and exit events, choosing a room page with a room id when
 * AudioShowActivity is the top activity and a generic page otherwise.
 */
package com.alsania.h5notice;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsania.event.NewsHandleEvent;
import com.alsania.event.NewsNoticeInfo;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DLog;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class H5NoticeManager {
    public static final String ALL = "all";
    public static final String ALL_PAGE = "allpage";
    public static final String HALL = "hall";
    public static final String ROOM = "room";

    /**
     * 保存通知
     */
    public static void saveNotice(String msg) {
        // The whole body is guarded, so malformed JSON or a null parse result is printed and
        // swallowed; in that case nothing is stored and no event is posted.
        try {
            NewsNoticeInfo noticeInfo = new Gson().fromJson(msg, NewsNoticeInfo.class);
            // A notice with no h5 url is dropped before storage is read.
            if (TextUtils.isEmpty(noticeInfo.getH5url())) {
                return;
            }
            List<NewsNoticeInfo> list;
            String notification = SharePrenceUtil.getNotifications();
            if (!TextUtils.isEmpty(notification)) {
                // A TypeToken is needed because the list's element type is erased at runtime and
                // Gson would otherwise not build NewsNoticeInfo objects.
                Type type = new TypeToken<List<NewsNoticeInfo>>(){}.getType();
                list = new Gson().fromJson(notification, type);
            } else {
                list = new ArrayList<>();
            }
            addNotice(list, noticeInfo);
            // Posted only after the list is persisted, so a subscriber that calls getNotification
            // already sees the new entry.
            EventBus.getDefault().post(new NewsHandleEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void addNotice(List<NewsNoticeInfo> list, NewsNoticeInfo noticeInfo) {
        String json;
        // Index 0 keeps the newest notice first. There is no duplicate check, so the same message
        // saved twice is stored twice.
        list.add(0, noticeInfo);
        json = new Gson().toJson(list);
        SharePrenceUtil.saveNotifications(json);
    }

    public static void removeNotice(List<NewsNoticeInfo> list, NewsNoticeInfo noticeInfo) {
        // Removes the first element equal to noticeInfo under NewsNoticeInfo.equals. The caller's
        // list is mutated and then becomes the whole stored state, so it should be the list read
        // from getNotification.
        list.remove(noticeInfo);
        String json = new Gson().toJson(list);
        DLog.e("H5NoticeManager---remove", list.size() + list.toString());
        SharePrenceUtil.saveNotifications(json);
    }

    /**
     * 获取通知内容
     */
    public static List<NewsNoticeInfo> getNotification() {
        String notification = SharePrenceUtil.getNotifications();
        Type type = new TypeToken<List<NewsNoticeInfo>>(){}.getType();
        // Returns null rather than an empty list when storage holds no entries, so callers must
        // check for null.
        List<NewsNoticeInfo> list = new Gson().fromJson(notification, type);
        if (list != null && list.size() > 0) {
            return list;
        } else {
            return null;
        }
    }


    public static void showH5Notice(Activity activity, NewsNoticeInfo noticeInfo) {
        try {
            // Seconds since the epoch, compared with getValidTime as a deadline. With valid =
            // 1000, a time of 999 may show the notice, while 1000 skips it.
            long time = System.currentTimeMillis() / 1000;
            int valid = noticeInfo.getValidTime();
            boolean isShowNotice = isShowNotice(noticeInfo);
            if (time < valid && isShowNotice) {
                // NewsHandleEvent is sent once per call: here only after the dialog is dismissed,
                // below at once when the notice is expired or filtered out, and in the catch block
                // on failure.
                H5NotificationDialog.getInstance().dialogShowNotification(activity, noticeInfo, () -> {
                    EventBus.getDefault().post(new NewsHandleEvent());
                });
            } else {
                EventBus.getDefault().post(new NewsHandleEvent());
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new NewsHandleEvent());
        }
    }


    /**
     * 启动通知
     */
    public static void showH5Notice(Activity activity, String url) {
        // No expiry or version check and no listener, so this path posts no NewsHandleEvent.
        H5NotificationDialog.getInstance().dialogShowNotification(activity, url, null);
    }

    /**
     * A null notice gives false. An empty or missing version list gives true. Otherwise the first
     * entry with both bounds empty, or with both bounds dotted and the installed version inside
     * [min, max] inclusive, gives true. An entry with only one bound never matches.
     */
    public static boolean isShowNotice(NewsNoticeInfo noticeInfo) {
        boolean isShowNotice = false;
        try {
            String versionName = ShowSelfApp.getContext().getPackageManager().getPackageInfo(ShowSelfApp.getContext().getPackageName(), 0).versionName;
            if (noticeInfo != null) {
                List<NewsNoticeInfo.VersionDTO> list = noticeInfo.getVersion();
                if (list == null || list.size() == 0) {
                    return true;
                }
                for (NewsNoticeInfo.VersionDTO versionDTO : list
                ) {
                    String andvermin = versionDTO.getAndvermin();
                    String andvermax = versionDTO.getAndvermax();
                    if (TextUtils.isEmpty(andvermax) && TextUtils.isEmpty(andvermin)) {
                        isShowNotice = true;
                        break;
                    }
                    if (andvermax != null && andvermin != null && andvermax.contains(".") && andvermin.contains(".")) {
                        // Example: installed 2.3.1 with min 2.3.0 and max 2.4. Against min the
                        // third segment 1 > 0 gives 1; against max the second segment 3 < 4 gives
                        // -1, so the notice is shown.
                        if (compareVersion(versionName, andvermin) >= 0 && compareVersion(versionName, andvermax) <= 0) {
                            isShowNotice = true;
                            break;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isShowNotice;
    }

    private static int toVersionNumber(String versionString) {
        // Receives a segment that is already split, so it normally has no dots. Any non-digit
        // character makes parseInt throw.
        String strings = versionString.replace(".", "");
        return Integer.parseInt(strings);
    }

    /**
     * Compares segment by segment as integers and treats missing segments as 0, so "2.3" equals
     * "2.3.0" and "2.10" is greater than "2.9".
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? toVersionNumber(pa[i]) : 0;
            int vb = i < pb.length ? toVersionNumber(pb[i]) : 0;
            if (va != vb) {
                return Integer.compare(va, vb);
            }
        }
        return 0;
    }

    /**
     * 显示通知
     */
    public static void showTracker() {
        // The top activity is checked by class name. The room id comes from the first
        // AudioShowActivity in BaseActivity.activityList and stays 0 if none is found.
        if (Utils.isTopActivity("com.alsania.ui.show.AudioShowActivity")) {
            AudioShowActivity audioShowActivity = geAudioShowActivity();
            int roomId = 0;
            if (audioShowActivity != null)
                roomId = audioShowActivity.getRoomId();
            Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("Window")
                    .setPage("RoomPopupDialog")
                    .setAction("PageView")
                    .setType(EventType.View)
                    .addParam("uid", SharePrenceUtil.getLonginInfo().getUserId())
                    .addParam("roomid", roomId)
                    .build());
        } else {
            // Outside the room screen the event carries only the user id.
            Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("Window")
                    .setPage("PopupDialog")
                    .setAction("PageView")
                    .setType(EventType.View)
                    .addParam("uid", SharePrenceUtil.getLonginInfo().getUserId())
                    .build());
        }
        DLog.e("H5NoticeManager", "View");
    }

    /**
     * 点击tab事件
     */
    public static void clickTracker(String url, int gameCode, int tabid) {
        if (Utils.isTopActivity("com.alsania.ui.show.AudioShowActivity")) {
            AudioShowActivity audioShowActivity = geAudioShowActivity();
            int roomId = 0;
            if (audioShowActivity != null)
                roomId = audioShowActivity.getRoomId();
            Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("Window")
                    .setPage("RoomPopupDialog")
                    .setAction("PageView")
                    .setType(EventType.Click)
                    .addParam("uid", SharePrenceUtil.getLonginInfo().getUserId())
                    .addParam("roomid", roomId)
                    .addParam("url", url)
                    .addParam("gameCode", gameCode)
                    .addParam("tabid", tabid)
                    .build());
        } else {
            Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("Window")
                    .setPage("PopupDialog")
                    .setAction("PageView")
                    .setType(EventType.Click)
                    .addParam("uid", SharePrenceUtil.getLonginInfo().getUserId())
                    .addParam("url", url)
                    .build());
        }
        DLog.e("H5NoticeManager", "Click---" + url);
    }

    /**
     * 退出事件
     */
    public static void leaveTracker(int type) {
        if (Utils.isTopActivity("com.alsania.ui.show.AudioShowActivity")) {
            AudioShowActivity audioShowActivity = geAudioShowActivity();
            int roomId = 0;
            if (audioShowActivity != null)
                roomId = audioShowActivity.getRoomId();
            Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("Window")
                    .setPage("RoomPopupDialog")
                    .setAction("PageView")
                    .setType(EventType.Exit)
                    .addParam("uid", SharePrenceUtil.getLonginInfo().getUserId())
                    .addParam("roomid", roomId)
                    .addParam("type", type)
                    .build());
        } else {
            Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("Window")
                    .setPage("PopupDialog")
                    .setAction("PageView")
                    .setType(EventType.Exit)
                    .addParam("uid", SharePrenceUtil.getLonginInfo().getUserId())
                    .addParam("type", type)
                    .build());
        }
        DLog.e("H5NoticeManager", "Exit---" + type);
    }

    /**
     * 获取当前房间页面
     */
    private static AudioShowActivity geAudioShowActivity() {
        // Returns the first match in list order, or null when no room screen is open.
        for (BaseActivity activity : BaseActivity.activityList) {
            if (activity instanceof AudioShowActivity) {
                return (AudioShowActivity) activity;
            }
        }
        return null;
    }
}
