/*
 * Entry point of third-party login and share: builds the SXPlatform of the chosen type, hands it
 * the listener and keeps it until the outcome (clearPlatform), so that activity results and new
 * intents reach it. Share types: 1 QQ, 11 Qzone, 2 WeChat friend, 22 WeChat moments, 3 Weibo.
 */
package com.alsania.ui.share.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alsania.domain.ShareData;
import com.alsania.ui.share.beans.ShareInfoEntity;
import com.alsania.ui.share.listener.SXAuthListener;
import com.alsania.ui.share.listener.SXShareListener;
import com.alsania.ui.share.plantform.SXPlatform;

public class ShareUtils {

    private static SXPlatform sPlatform;

    /**
     * 授权登录，type 1 QQ，2 微信，3 新浪微博，6 一键登录
     */
    public static void login(int type, Activity activity, SXAuthListener listener) {
        login(type, activity, listener, null);
    }

    public static void login(int type, Activity activity, SXAuthListener listener, String accountLoginType) {
        SXPlatform platform = TextUtils.isEmpty(accountLoginType) ? new SXPlatform(type, activity)
                : new SXPlatform(type, activity, accountLoginType);
        sPlatform = platform;
        platform.setAuthListener(listener);
        platform.login();
    }

    /**
     * 分享：type 的个位是平台（1 QQ，2 微信，3 新浪微博），整个 type 交给平台区分目标
     */
    public static void share(int type, int publishType, Activity activity, ShareData data, SXShareListener listener) {
        SXPlatform platform = new SXPlatform(type % 10, activity);
        sPlatform = platform;
        platform.setType(type);
        platform.setShareListener(listener);
        platform.share(toShareInfo(activity, data), publishType);
    }

    private static ShareInfoEntity toShareInfo(Activity activity, ShareData data) {
        if (data == null) {
            return null;
        }
        ShareInfoEntity info = new ShareInfoEntity();
        info.setTitle(data.title);
        info.setContent(data.content);
        info.setTargetUrl(data.url);
        // 网络图片给 imageUrl，本地文件给 imageLocalUrl
        if (!TextUtils.isEmpty(data.image) && !data.image.startsWith("http")) {
            info.setImageLocalUrl(data.image);
        } else {
            info.setImageUrl(data.image);
        }
        info.setAppName(activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
        return info;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sPlatform != null) {
            sPlatform.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onNewIntent(Intent intent) {
        if (sPlatform != null) {
            sPlatform.onNewIntent(intent);
        }
    }

    public static void clearPlatform() {
        sPlatform = null;
    }
}
