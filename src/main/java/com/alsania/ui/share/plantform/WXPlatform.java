/*
 * Adapts the WeChat SDK to IPlatform: login sends an auth request, share a web page to a friend
 * (type 2) or to moments (type 22). WeChat answers through com.melmelor.ui.wxapi.WXEntryActivity,
 * which reads the listeners from this single instance. Without WeChat installed nothing is sent.
 */
package com.alsania.ui.share.plantform;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.elbedex.ui.R;
import com.alsania.ui.share.beans.ShareInfoEntity;
import com.alsania.ui.share.listener.SXAuthListener;
import com.alsania.ui.share.listener.SXShareListener;
import com.alsania.ui.share.utils.ImageUtils;
import com.alsania.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * A process-wide singleton holding the application context and one registered IWXAPI; login and
 * share both stop with a toast when WeChat is missing. share builds a web-page message on a new
 * thread and picks the scene from the type field, so setType must come before share. The thread
 * reads that field when it runs, not when share is called. The listeners are only stored here, for
 * whoever reads them through the getters when WeChat answers. The activity-result, new-intent and
 * destroy hooks do nothing.
 */
public class WXPlatform implements IPlatform {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static WXPlatform instance;

    private Context context;
    private IWXAPI api;
    private SXAuthListener authListener;
    private SXShareListener shareListener;
    private int type;
    private String accountLoginType;

    private WXPlatform(Context context) {
        // The application context is kept so the long-lived singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        api = WXAPIFactory.createWXAPI(this.context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * Synchronized so two threads cannot create two instances; once the instance exists, the
     * context passed to later calls is ignored.
     */
    public static synchronized WXPlatform getInstance(Context context) {
        if (instance == null) {
            instance = new WXPlatform(context);
        }
        return instance;
    }

    @Override
    public void login() {
        if (!checkInstalled()) {
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state value is sent back with the auth response, so the answer can be matched to
        // this request.
        req.state = "login";
        api.sendReq(req);
    }

    @Override
    public void share(final ShareInfoEntity info, int publishType) {
        if (!checkInstalled()) {
            return;
        }
        // 缩略图可能要从网络加载，放在子线程
        new Thread() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = info.getTargetUrl();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = info.getTitle();
                msg.description = info.getContent();
                // A network URL wins over a local file when both are set; if the download fails,
                // getBitmap returns null and there is no local fallback, so the message simply
                // goes without a thumbnail.
                Bitmap bitmap = !TextUtils.isEmpty(info.getImageUrl()) ? ImageUtils.getBitmap(context, info.getImageUrl())
                        : TextUtils.isEmpty(info.getImageLocalUrl()) ? null : BitmapFactory.decodeFile(info.getImageLocalUrl());
                if (bitmap != null) {
                    // Scaled to exactly 120 by 120, so a non-square picture is stretched rather
                    // than cropped.
                    msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120, true));
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The millisecond time keeps transaction ids distinct between successive shares.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                // Only 22 goes to moments; 2 or any other value goes to a friend chat.
                req.scene = type == 22 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
            }
        }.start();
    }

    private boolean checkInstalled() {
        if (containPlatform()) {
            return true;
        }
        Utils.showToast(R.string.no_install_wx_tip);
        return false;
    }

    @Override
    public boolean containPlatform() {
        return api.isWXAppInstalled();
    }

    @Override
    public void setAuthListener(SXAuthListener listener) {
        authListener = listener;
    }

    @Override
    public void setShareListener(SXShareListener listener) {
        shareListener = listener;
    }

    public SXAuthListener getSXAuthListener() {
        return authListener;
    }

    public SXShareListener getShareListener() {
        return shareListener;
    }

    public void setAccountLoginType(String accountLoginType) {
        this.accountLoginType = accountLoginType;
    }

    public String getAccountLoginType() {
        return accountLoginType;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 微信的结果经 WXEntryActivity 返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onDestroy() {
    }
}
