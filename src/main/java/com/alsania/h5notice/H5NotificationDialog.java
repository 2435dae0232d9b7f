/*
 * Singleton that shows a full-screen, non-cancelable dialog hosting a WebView from the
 * com.tencent.smtt SDK. The NewsNoticeInfo entry point adds user info, app version and optionally
 * a showId to the url, and can hold back the close button behind a per-second countdown. The
 * raw-url entry point adds only user info and always shows the close button. The instance shares
 * one set of fields (activity, dialog, close button, countdown view, timer) that each new show
 * overwrites, so dismiss and dialogIsShowing only ever act on the latest dialog. The dismiss
 * listener destroys the WebView, clears the dialog field and then calls the caller's
 * DialogListener. Page links with the showself scheme are routed through CustomUrlUtil and close
 * the dialog.
 */
package com.alsania.h5notice;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.elbedex.ui.R;
import com.alsania.event.NewsNoticeInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.alsania.view.hall.CategoryRoomFragmentItem;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

/**
 * @function:h5通知推送
 */
public class H5NotificationDialog {
    /**
     * volatile is required for the double-checked locking in getInstance, so another thread cannot
     * see a partly built instance.
     */
    private volatile static H5NotificationDialog instance;
    /**
     * Only the NewsNoticeInfo path creates this timer. It is replaced on each countdown show and
     * cleared when that dialog is dismissed.
     */
    private H5CountDownTimer timer;
    private Dialog mDialog;
    /**
     * The activity of the most recent show. getWebUrl, init and the download listener read this
     * field, so it must be set before they run.
     */
    private Activity context;
    private TextView tv_count_down;
    private ImageView ivClose;
    public static H5NotificationDialog getInstance() {
        if (instance == null) {
            synchronized (H5NotificationDialog.class) {
                if (instance == null) {
                    instance = new H5NotificationDialog();
                }
            }
        }
        return instance;
    }

    private Dialog getDialog(Context context, View contentView) {
        Dialog dialog = new Dialog(context, R.style.MyLoadDialog);
        dialog.setContentView(contentView);
        return dialog;
    }

    public void dialogShowNotification(Activity context, NewsNoticeInfo contentInfo, DialogListener dialogListener) {

        // A null notice returns without showing anything or calling the listener.
        if (contentInfo == null) return;
        boolean closeable = contentInfo.isCloseable();
        String h5url = contentInfo.getH5url();
        int countDownTime = contentInfo.getCountDownTime();

        // Assigned before init and getWebUrl below, because both read the field instead of taking
        // a parameter.
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_h5_activity, null);
        mDialog = getDialog(context, contentView);
        final Window window = mDialog.getWindow();
        // The attributes object is changed in place to screen size. It is not passed back through
        // setAttributes here.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setWindowAnimations(R.style.anim_sclae_inout_style);
        layoutParams.width = DensityUtil.getScreenWidth();
        layoutParams.height = DensityUtil.getScreenHeight();
        // Back presses and outside taps do not close the dialog. Only the close button, a deep
        // link or dismiss() can close it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        RelativeLayout relativeLayout = (RelativeLayout) contentView.findViewById(R.id.h5_common_dialog_root_view);
        final WebView webView = (WebView) contentView.findViewById(R.id.h5_common_dialog_webView);
        ivClose = (ImageView) contentView.findViewById(R.id.h5_common_dialog_iv_close);
        tv_count_down = (TextView) contentView.findViewById(R.id.h5_common_dialog_tv_count_down);

        webView.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams webViewLayoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        webViewLayoutParams.width = DensityUtil.getScreenWidth();
        webViewLayoutParams.height = DensityUtil.getScreenHeight();
        webView.setLayoutParams(webViewLayoutParams);
        RelativeLayout.LayoutParams countDownLayoutParams = (RelativeLayout.LayoutParams) tv_count_down.getLayoutParams();
        // The countdown text and close button get identical margins scaled from the window size,
        // so they sit in the same spot and only one is visible at a time.
        countDownLayoutParams.topMargin = (int) (Utils.getWindowHeight() * 0.259375f);
        countDownLayoutParams.rightMargin = (int) (Utils.getWindowWidth() * 0.18333334f);
        tv_count_down.setLayoutParams(countDownLayoutParams);
        RelativeLayout.LayoutParams ivCloseLayoutParams = (RelativeLayout.LayoutParams) ivClose.getLayoutParams();
        ivCloseLayoutParams.topMargin = (int) (Utils.getWindowHeight() * 0.259375f);
        ivCloseLayoutParams.rightMargin = (int) (Utils.getWindowWidth() * 0.18333334f);
        ivClose.setLayoutParams(ivCloseLayoutParams);

        init(webView);
        // An empty h5url yields "". Otherwise the result already contains '?', so the showId below
        // is joined with '&', e.g. "page" becomes
        // "page?activity=<info>&version=<ver>&showId=<id>".
        String url = getWebUrl(h5url);
        NewsNoticeInfo.ExtraInfo extraInfo = contentInfo.getExtraInfo();
        if (extraInfo != null && !TextUtils.isEmpty(extraInfo.getLarge())) {
            boolean hasUrl = false;
            if (extraInfo.getLarge().equals("1")) {
                String showIdUrl = "showId=" + SharePrenceUtil.getLonginInfo(context).getShowid();
                if (url.contains("?")) {
                    hasUrl = true;
                }
                url = hasUrl ? (url + "&" + showIdUrl) : (url + "?" + showIdUrl);
            }
        }
        webView.loadUrl(url);
        // The WebView is detached from its parent before it is destroyed. The timer is cancelled
        // so no later tick reaches these views, and mDialog is nulled so dialogIsShowing reports
        // false. The caller's listener runs last.
        mDialog.setOnDismissListener(dialog -> {
            relativeLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            mDialog = null;
            if (dialogListener != null) {
                dialogListener.closeOnclick();
            }
        });
        // dismiss fires the listener above before the exit event (type 1) is sent.
        ivClose.setOnClickListener(v -> {
            mDialog.dismiss();
            H5NoticeManager.leaveTracker(1);
        });
        if (closeable) {
            // closeable with a countdown: the close button stays hidden until the timer ends.
            // closeable with no countdown shows it at once. Not closeable shows neither, so only a
            // deep link or dismiss() can close the dialog.
            if (countDownTime > 0) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // A countDownTime of 5 gives 5000 ms with a tick every 1000 ms.
                timer = new H5CountDownTimer(1000L * countDownTime, 1000);
                timer.start();
                ivClose.setVisibility(View.GONE);
                tv_count_down.setVisibility(View.VISIBLE);
            } else {
                ivClose.setVisibility(View.VISIBLE);
                tv_count_down.setVisibility(View.GONE);

            }
        } else {
            ivClose.setVisibility(View.GONE);
            tv_count_down.setVisibility(View.GONE);
        }
        // Posted to subscribers just before the dialog appears.
        EventBus.getDefault().post(new CategoryRoomFragmentItem("CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER", false));
        mDialog.show();


    }


    /**
     * url must be non-null, since contains is called on it at once. No version is added, no timer
     * is used and the close button is always visible.
     */
    public void dialogShowNotification(Activity context, String url, DialogListener dialogListener) {
        String webViewUserInfo = "activity=" + Utils.getWebViewUserInfo(context);
        boolean hasUrl = false;
        if (url.contains("?")) {
            hasUrl = true;
        }
        url = hasUrl ? (url + "&" + webViewUserInfo) : (url + "?" + webViewUserInfo);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_h5_activity, null);
        mDialog = getDialog(context, contentView);
        final Window window = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setWindowAnimations(R.style.anim_sclae_inout_style);
        layoutParams.width = DensityUtil.getScreenWidth();
        layoutParams.height = DensityUtil.getScreenHeight();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        RelativeLayout relativeLayout = (RelativeLayout) contentView.findViewById(R.id.h5_common_dialog_root_view);
        final WebView webView = (WebView) contentView.findViewById(R.id.h5_common_dialog_webView);
        ivClose = (ImageView) contentView.findViewById(R.id.h5_common_dialog_iv_close);
        ivClose.setVisibility(View.VISIBLE);
        tv_count_down = (TextView) contentView.findViewById(R.id.h5_common_dialog_tv_count_down);

        webView.setBackgroundColor(Color.TRANSPARENT);
        // Also clears the alpha of the background drawable set just above, so the page shows over
        // the dimmed dialog.
        webView.getBackground().setAlpha(0);
        RelativeLayout.LayoutParams webViewLayoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        webViewLayoutParams.width = DensityUtil.getScreenWidth();
        webViewLayoutParams.height = DensityUtil.getScreenHeight();
        webView.setLayoutParams(webViewLayoutParams);

        init(webView);
        webView.loadUrl(url);
        // Unlike the other entry point, this listener does not touch the timer.
        mDialog.setOnDismissListener(dialog -> {
            relativeLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            mDialog = null;
            if (dialogListener != null) {
                dialogListener.closeOnclick();
            }
        });
        ivClose.setOnClickListener(v -> {
            mDialog.dismiss();
            H5NoticeManager.leaveTracker(1);
        });
        mDialog.show();
    }


    /**
     * dialog是否正在展示中
     */
    public boolean dialogIsShowing() {
        // Reports only the dialog from the most recent show.
        if (mDialog == null) return false;
        return mDialog.isShowing();
    }

    /**
     * dialog dismiss
     */
    public void dismiss() {
        // No-op when nothing is showing. Otherwise the dismiss listener runs its cleanup and
        // callback.
        if (mDialog == null) return;
        mDialog.dismiss();
    }

    /**
     * Inner class, so each tick reads the current tv_count_down and ivClose fields. After a new
     * show those fields point at the latest dialog's views.
     */
    class H5CountDownTimer extends CountDownTimer {
        H5CountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // l is the remaining time in milliseconds. Integer division floors it, and the
            // increment rounds the display up: 4990 ms gives 4, which is shown as "5s".
            int showTime = Integer.parseInt(String.valueOf(l)) / 1000;
            showTime++;

            if (tv_count_down != null) {
                tv_count_down.setText(showTime + "s");
            }
            if (showTime == 0) {
                if (ivClose != null && tv_count_down != null) {
                    tv_count_down.setVisibility(View.GONE);
                    ivClose.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFinish() {
            // Swaps the countdown text for the close button when the full duration has elapsed.
            if (tv_count_down != null && ivClose != null) {
                tv_count_down.setVisibility(View.GONE);
                ivClose.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both callbacks only call super. The one instance is set on every WebView this dialog
     * creates.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
        }


    };

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Hands a download url to whichever app handles ACTION_VIEW, started from the stored
            // activity. When no app handles it, the exception is printed and ignored.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public class MyWebViewClient extends WebViewClient {
        /**
         * Set once from the constructor, so it keeps the activity that was current when init built
         * this client.
         */
        private Context context;

        public MyWebViewClient(Activity context) {
            this.context = context;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
            super.onReceivedSslError(webView, handler, sslError);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webRequest) {
            super.onReceivedError(webView, webResourceRequest, webRequest);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webViewResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webViewResponse);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                boolean isDeepUrl = url.startsWith("showself");
                if (isDeepUrl) {
                    // A showself link opens its target through CustomUrlUtil, dismisses the
                    // current dialog and is tracked as an exit (type 2) when it contains
                    // "closedialog", otherwise as a click.
                    CustomUrlUtil.startActivity(this.context, url, 1);
                    mDialog.dismiss();
                    if (url.contains("closedialog")) {
                        H5NoticeManager.leaveTracker(2);
                    } else {
                        H5NoticeManager.clickTracker(url, 0, 0);
                    }
                    return true;
                }
                // Any other url opens in the same WebView and is tracked as a click with zero game
                // code and tab id.
                view.loadUrl(url);
                H5NoticeManager.clickTracker(url, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }
    }

    /**
     * 拼接用户信息和版本号
     */
    private String getWebUrl(String h5url) {
        // An empty or null url gives "" without reading user info. Otherwise user info goes after
        // "activity=" and the app version after "&version=", joined with '?' or '&' depending on
        // whether a query is already present.
        if (TextUtils.isEmpty(h5url)) return "";
        boolean hasUrl = false;
        if (h5url.contains("?")) {
            hasUrl = true;
        }
        String url = hasUrl ? (h5url + "&activity=") : (h5url + "?activity=");
        String userInfo = Utils.getWebViewUserInfo(context);
        url += userInfo;
        String appVersionName = AppUtils.getAppVersionName();
        String versionName = "&version=" + appVersionName;
        url += versionName;
        return url;
    }

    private void init(WebView webView) {
        // The client gets the activity stored in the field at this moment, so context must already
        // be assigned.
        webView.setWebViewClient(new MyWebViewClient(context));
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        webView.getSettings().setJavaScriptEnabled(true);//开启JavaScript
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);//开启DomStorage缓存
        webView.getSettings().setUseWideViewPort(true);//使用宽视口
        webView.getSettings().setLoadWithOverviewMode(true);//适应屏幕加载
        webView.getSettings().setSupportZoom(true);//支持缩放功能
        webView.getSettings().setBuiltInZoomControls(true);//使用内置缩放控件
        //5.0以上开启混合模式加载
        if(Build.VERSION.SDK_INT >= 21){
            // Mixed-content mode is set only on SDK 21 and above, using the android.webkit
            // constant on the SDK's settings object.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * Called from the dismiss listener after the WebView and timer are cleaned up, whatever caused
     * the dismiss.
     */
    public interface DialogListener {
        void closeOnclick();
    }

    private void addTracker(String url) {
        // Drops the first 11 characters, so a shorter url throws. The first '/'-separated segment
        // of the rest selects the event.
        String substring = url.substring(11);
        String[] split = substring.split("/");
        // These link types are tracked only while the room screen is on top; browser, closedialog
        // and webviewnotitle are tracked on any screen.
        if (Utils.isTopActivity("com.alsania.ui.show.AudioShowActivity")) {
            if (split[0].equals("getgold")) {
                String url1 = "";
                if (RechargeRedirectManager.showH5PayPage())
                    url1 = ResourceManager.h5ReChargeUrl();
                H5NoticeManager.clickTracker(url1, 0, 0);
            } else if (split[0].equals("pullupposter")) {
                // This branch and the ones that read split[1] need a second path segment.
                String url1 = split[1];
                //兼容老url
                if (!url1.startsWith("http:") && !url1.startsWith("https:")) {
                    // A second segment that is not an http or https url is decoded with
                    // Utils.base64ToUrl before tracking.
                    url1 = Utils.base64ToUrl(url1);
                }
                H5NoticeManager.clickTracker(url1, 0, 0);
            } else if (split[0].equals("pullupgift")) {
                H5NoticeManager.clickTracker(substring, 0, 0);
            } else if (split[0].equals("pullupgiftType")) {
                H5NoticeManager.clickTracker(substring, 0, Integer.parseInt(split[1]));
            } else if (split[0].equals("startGame")) {
                H5NoticeManager.clickTracker(substring, 0, Integer.parseInt(split[1]));
            }
        }
        if (split[0].equals("browser")) {
            String url1 = split[1];
            //兼容老url
            if (!url1.startsWith("http")) {
                url1 = Utils.base64ToUrl(url1);
                if (!url1.startsWith("https://")) {
                    url1 = "https://" + url1;
                }
            }
            H5NoticeManager.clickTracker(url1, 0, 0);
        } else if (split[0].equals("closedialog")) {
            H5NoticeManager.leaveTracker(2);
        } else if (split[0].equals("webviewnotitle")) {
            String url1 = split[1];
            //兼容老url
            if (!url1.startsWith("http:")) {
                url1 = Utils.base64ToUrl(url1);
            }
            H5NoticeManager.clickTracker(url1, 0, 0);
        }
    }


}
