/*
 * Shows a live room's web page inside a full-screen, undimmed dialog, in two variants: an ordinary
 * popup the user can close, and a violation notice that only the page itself can close. Both show
 * methods build the page URL with user info and the room id, attach a WebViewClient that routes
 * custom showself links, and store the new dialog and web view in the shared fields, replacing any
 * earlier ones. switchRoom and closeManager then act only on the most recently shown dialog.
 * closeManager also destroys that web view, so it belongs at the end of the room's life.
 */
package com.alsania.show.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import com.tencent.smtt.export.external.interfaces.SslError;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elbedex.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;
import com.alsania.view.webview.SJX5WebView;
import com.alsania.view.webview.SJX5WebViewClient;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 直播间h5弹窗
 */

public class RoomH5DialogManager {
    /**
     * Most recent dialog. The click handlers read this field when they run, not when they were
     * created, so they close whichever dialog is current.
     */
    private Dialog dialog;
    /**
     * Web view of the most recent dialog; each dismiss listener blanks its own dialog's web view.
     */
    private SJX5WebView wv_show_poster_show;

    private void releaseEarlierWebView() {
        if (wv_show_poster_show != null && (dialog == null || !dialog.isShowing())) {
            wv_show_poster_show.destroy();
        }
    }

    /**
     * 显示h5弹窗
     *
     * @param activity
     * @param url
     * @param data
     */
    public void showH5Dialog(Activity activity, String url, String data, int width, int height, int showId) {
        // width and height arrive in dp and are converted with DensityUtil.dip2px; showId is added
        // as roomid only when the URL carries none.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_room_poster, null, false);
        //点击背景关闭弹窗
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        releaseEarlierWebView();
        wv_show_poster_show = view.findViewById(R.id.wv_show_poster_show);
        wv_show_poster_show.getLayoutParams().width = DensityUtil.dip2px(width);
        wv_show_poster_show.getLayoutParams().height = DensityUtil.dip2px(height);

        // The user info always goes in as a query parameter, so the URL has a '?' by the next step
        // and roomid can be joined with '&'. For example, with showId 123, 'p' becomes
        // 'p?activity=<info>&roomid=123', while 'p?a=1' gets '&activity=' instead.
        String urlEn = url + (url.contains("?") ? "&activity=" : "?activity=") + Utils.getWebViewUserInfo(activity);
        // The check scans the whole URL, so 'roomid=' anywhere in it, including inside the user
        // info, suppresses the append.
        if (!urlEn.contains("roomid=")) {//如果url中没有带roomid信息，添加当前直播间showId
            urlEn = urlEn + "&roomid=" + showId;
        }
        wv_show_poster_show.loadUrl(urlEn);
        // A transparent background lets only the page's own drawing show over the room.
        wv_show_poster_show.setBackgroundColor(Color.TRANSPARENT);
        wv_show_poster_show.setWebViewClient(new SJX5WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Any certificate error cancels the load instead of proceeding, so such a page
                // stays blank.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // In-room page link. The remainder is handed to Utils.base64ToUrl, the
                    // caller's data is appended as baseData, and the activity opens the result
                    // before this dialog closes. The cast needs an AudioShowActivity; any other
                    // activity throws, the outer catch logs it, and the dialog stays open.
                    if (url.startsWith("showself://roomh5/")) {
                        String base64Url = url.replace("showself://roomh5/", "");
                        String tmpUrl = Utils.base64ToUrl(base64Url);
                        if (tmpUrl.contains("?")) {
                            tmpUrl = tmpUrl + "&baseData=" + data;
                        } else {
                            tmpUrl = tmpUrl + "?baseData=" + data;
                        }
                        ((AudioShowActivity) activity).setWebView(tmpUrl);
                        dialog.dismiss();
                    } else if (url.startsWith("showself")) {
                        Intent intent = null;
                        try {
                            intent = CustomUrlUtil.parseUrl(url, activity, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (intent != null) {
                            activity.startActivity(intent);
                        }
                        return true;
                    } else {
                        // Plain links reload inside the same dialog.
                        view.loadUrl(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            }
        });
        dialog = new Dialog(activity, R.style.grey_dialog);
        dialog.setContentView(view);
        // Without a window the dialog is never shown, although the dialog field already points at
        // it.
        if (dialog.getWindow() == null) {
            return;
        }
        // No dimming plus a match-parent layout turn the dialog into a transparent overlay the
        // size of the screen.
        dialog.getWindow().setDimAmount(0);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        final SJX5WebView webView = wv_show_poster_show;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // However the dialog closes, the page is replaced by a blank one, so nothing from
                // the old page keeps running once the dialog is gone.
                webView.loadUrl("about:blank");
                if (webView != wv_show_poster_show) {
                    webView.destroy();
                }
            }
        });
        dialog.show();
    }

    /**
     * 显示h5违规弹窗
     *
     * @param activity
     * @param url
     * @param data
     */
    public void showH5ViolationDialog(Activity activity, String url, String data, int width, int height, int showId) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_room_poster, null, false);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        //违规弹窗没有关闭按钮
        iv_close.setVisibility(View.GONE);
        releaseEarlierWebView();
        wv_show_poster_show = view.findViewById(R.id.wv_show_poster_show);
        String urlEn = url + (url.contains("?") ? "&activity=" : "?activity=") + Utils.getWebViewUserInfo(activity);
        if (!urlEn.contains("roomid=")) {//如果url中没有带roomid信息，添加当前直播间showId
            urlEn = urlEn + "&roomid=" + showId;
        }
        // dataJson is appended last, so it always ends the query string.
        urlEn = urlEn + "&dataJson=" + data;
        wv_show_poster_show.loadUrl(urlEn);

        wv_show_poster_show.getLayoutParams().width = DensityUtil.dip2px(width);
        wv_show_poster_show.getLayoutParams().height = DensityUtil.dip2px(height);

        wv_show_poster_show.setBackgroundColor(Color.TRANSPARENT);
        // A plain WebViewClient here, unlike the SJX5WebViewClient used by showH5Dialog.
        wv_show_poster_show.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // The page closes the notice itself by navigating to this link; case is
                    // ignored.
                    if (url.equalsIgnoreCase("showself://closedialog")) {
                        dialog.dismiss();
                        return true;
                    } else if (url.startsWith("showself")) {
                        Intent intent = null;
                        try {
                            intent = CustomUrlUtil.parseUrl(url, activity, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (intent != null) {
                            activity.startActivity(intent);
                        }
                        return true;
                    } else {
                        view.loadUrl(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            }
        });
        dialog = new Dialog(activity, R.style.dialog_transparent);
        dialog.setContentView(view);
        if (dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().setDimAmount(0);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        //不能轻易关闭弹窗
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        final SJX5WebView webView = wv_show_poster_show;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                webView.loadUrl("about:blank");
                if (webView != wv_show_poster_show) {
                    webView.destroy();
                }
            }
        });
        dialog.show();
    }

    /**
     * 切换房间.
     */
    public void switchRoom() {
        // Clears the current web view's children and closes the dialog if it is up, which also
        // triggers the blanking listener; unlike closeManager, the web view is not destroyed.
        if (wv_show_poster_show != null) {
            wv_show_poster_show.removeAllViews();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 关闭h5弹窗管理器
     */
    public void closeManager() {
        if (wv_show_poster_show != null) {
            wv_show_poster_show.removeAllViews();
            // A showing dialog's web view is destroyed by its dismiss listener once the field is
            // cleared; a later show call inflates a fresh one.
            if (dialog == null || !dialog.isShowing()) {
                wv_show_poster_show.destroy();
            }
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        wv_show_poster_show = null;
    }
}
