/*
 * Shows a full-width, non-cancelable dialog that hosts a web page in an SJWebView, kept in one
 * shared instance from getInstance. dialogShowNotification inflates the layout, wires the web
 * view's clients through init, loads the URL extended by getWebUrl and shows the dialog; the
 * caller's listener hears about every dismissal. The page closes the dialog by navigating to
 * showself links, which MyWebViewClient turns into intents, event bus posts or a plain dismiss.
 * The chrome client and the web client share the loadError flag, and a finished load dismisses the
 * dialog when that flag was set. Because mDialog and context are fields of the single instance,
 * each new show replaces the ones earlier calls stored.
 */
package com.alsania.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.AppUtils;
import com.elbedex.ui.R;
import com.netease.log.LogUploader;
import com.alsania.event.NewsClickEvent;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DLog;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Util;
import com.alsania.utils.Utils;
import com.alsania.view.webview.SJWebView;
import com.alsania.view.webview.SJWebViewClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;

public class NotificationDialog {
    /**
     * Filled by double-checked locking in getInstance; volatile keeps other threads from seeing a
     * partly built object.
     */
    private static volatile NotificationDialog instance;

    /**
     * Replaced on each dialogShowNotification call and null until the first one, which
     * dialogIsShowing relies on.
     */
    private Dialog mDialog;
    private  Activity context;
    public interface DialogListener {
        void closeOnclick();
    }

    /**
     * Set by the pre-6.0 title check or by an HTTP 403, 404 or 500 response, reset in init before
     * each load, and read in onPageFinished.
     */
    private boolean loadError;

    public static NotificationDialog getInstance() {
        if (instance == null) {
            synchronized (NotificationDialog.class) {
                if (instance == null) {
                    instance = new NotificationDialog();
                }
            }
        }
        return instance;
    }

    private Dialog getDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.MyLoadDialog);
        dialog.setContentView(view);
        return dialog;
    }

    public void dialogShowNotification(Activity context, String url, boolean isClosed, final Object object, DialogListener dialogListener) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_notification, null);
        mDialog = getDialog(context, view);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setWindowAnimations(R.style.anim_sclae_inout_style);//添加动画
        layoutParams.width = DensityUtil.getScreenWidth();
        // With cancel disabled the back key does not close the dialog; only the close image (when
        // isClosed is true), a showself link or a load error does.
        mDialog.setCancelable(false);
        final DialogListener mDialogListener = dialogListener;
        SJWebView sjWebView = view.findViewById(R.id.wv_notification);
        ImageView imageView = view.findViewById(R.id.iv_close);
        imageView.setVisibility(isClosed ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Both margins are fractions of the window size, so the close button keeps its relative
        // place on any screen.
        lp.topMargin = (int) (Utils.getWindowHeight() * 0.259375f);
        lp.rightMargin = (int) (Utils.getWindowWidth() * 0.18333334f);
        imageView.setLayoutParams(lp);

        // A transparent web view lets the dialog style show through wherever the page paints
        // nothing.
        sjWebView.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams layoutParamsWeb = (RelativeLayout.LayoutParams) sjWebView.getLayoutParams();
        layoutParamsWeb.width = DensityUtil.getScreenWidth();
        sjWebView.setLayoutParams(layoutParamsWeb);
        // init must come before loadUrl so the clients and the cleared loadError are in place for
        // the first load callbacks.
        init(sjWebView);
        sjWebView.loadUrl(getWebUrl(url));
        // Every dismissal path, whether close button, page link or load error, ends here, so the
        // listener is always told.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDialogListener != null) {
                    mDialogListener.closeOnclick();
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
        // Runs only after show, handing the caller's object to Util.updateLocalNewsInfo.
        Util.updateLocalNewsInfo(object);
    }

    /**
     * dialog是否正在显示
     */
    public boolean dialogIsShowing() {
        if(mDialog == null){
            return false;
        }
        return mDialog.isShowing();
    }

    /**
     * Appends the user info, terminal and app version to the caller's URL; for example "page?x=1"
     * becomes "page?x=1&activity=<info>&terminal=2&version=<name>", while "page" gets "?activity="
     * instead. An empty or null URL yields "" and no parameters.
     */
    private String getWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String webUrl = url;
        if (url.contains("?")) {
            webUrl += "&activity=";
        } else {
            webUrl += "?activity=";
        }
        // Uses the context stored by dialogShowNotification, so it must run after that assignment.
        webUrl += Utils.getWebViewUserInfo(context) + "&terminal=2&version=" + AppUtils.getAppVersionName();
        return webUrl;
    }

    private void init(SJWebView webview) {
        loadError = false;
        webview.setWebViewClient(new MyWebViewClient(context));
        webview.setDownloadListener(new MyWebViewDownLoadListener());
        webview.setWebChromeClient(m_chromeClient);
    }

    private WebChromeClient m_chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            //6.0以上不用判断错误
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (title.contains("404") || title.contains("500") || title.contains("403") || title.contains("Error")
                        || title.contains("找不到网页") || title.contains("网页无法打开")) {
                    loadError = true;
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };

    /**
     * Hands any download to whichever app handles ACTION_VIEW for that URL, started from the
     * stored activity.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mymetype, long length) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public class MyWebViewClient extends SJWebViewClient {
        private Context context;    // 上下文对象
        private boolean closeable;

        public MyWebViewClient(Activity context) {
            this.context = context;
        }

        @Override
        public void onReceivedSslError(WebView arg0, SslErrorHandler arg1, SslError arg2) {
            // Logs the failing page URL and cancels, so a page with a certificate error does not
            // load.
            LogUploader.saveToLog(0, "h5 ssl error", arg0.getUrl(), "HTML_NotificationDialog");
            arg1.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // getStatusCode on the response is only read on Lollipop and above; other status codes
            // leave the flag unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int statusCode = errorResponse.getStatusCode();
                if (404 == statusCode || 500 == statusCode || 403 == statusCode) {
                    loadError = true;
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DLog.d("shouldOverrideUrlLoading", url);
            // This exact link, in any letter case, only dismisses the dialog and is never parsed.
            if (url.equalsIgnoreCase("showself://closedialog")) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                return true;
            } else if (url.startsWith("showself")) {
                Intent intent = null;
                try {
                    intent = CustomUrlUtil.parseUrl(url, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (intent != null) {
                    String type = intent.getStringExtra("type");
                    // The "type" extra picks the action: upgrade opens a browser link,
                    // pullupposter and pullupgift post NewsClickEvents, closedialog does nothing
                    // extra, and any other type launches the parsed intent.
                    if ("upgrade".equals(type)) {
                        String upgradeUrl = intent.getStringExtra("upgradeUrl");
                        if (!TextUtils.isEmpty(upgradeUrl)) {
                            Intent i = new Intent();
                            i.setAction("android.intent.action.VIEW");
                            // The upgrade link is opened only when it contains "http"; otherwise
                            // nothing is launched.
                            if (upgradeUrl.contains("http")) {
                                Uri content_url = Uri.parse(upgradeUrl);
                                i.setData(content_url);
                                CustomUrlUtil.startActivity(context, i);
                            }
                        }
                    } else if ("closedialog".equals(type)) {
                        // 只关闭dialog
                    } else if ("pullupposter".equals(type)) {
                        String webUrl = intent.getStringExtra("webUrl");
                        if (!TextUtils.isEmpty(webUrl)) {
                            EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_POSTER, webUrl));
                        }
                    } else if ("pullupgift".equals(type)) {
                        EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_GIFT));
                    } else {
                        CustomUrlUtil.startActivity(context, intent);
                    }
                }
                // Every showself link closes the dialog after its action, whatever its type.
                mDialog.dismiss();
                return true;
            } else {
                // Non-showself URLs load in this same web view, so the page stays inside the
                // dialog.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // For example, a main page answering 404 sets loadError in onReceivedHttpError, and
            // when it finishes the dialog is dismissed and the listener fires.
            if (loadError) {
                mDialog.dismiss();
            }
        }

    }
}
