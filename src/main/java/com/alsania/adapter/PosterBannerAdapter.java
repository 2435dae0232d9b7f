/*
 * Fills each poster banner page with a web view that loads the poster's banner page with user,
 * room and app version parameters added, and routes navigation inside that page. The activity
 * calls setCurrentBannerUrl as banner pages change. MyWebViewClient then uses that value to report
 * and open the current poster when the page requests its special click address. SSL errors are
 * logged and the load is cancelled.
 */
package com.alsania.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import com.tencent.smtt.export.external.interfaces.SslError;
import android.text.TextUtils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.blankj.utilcode.util.AppUtils;
import com.netease.log.LogUploader;
import com.alsania.domain.ShowPosterInfo;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DLog;
import com.alsania.utils.Utils;
import com.alsania.view.webview.SJX5WebView;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class PosterBannerAdapter implements BGABanner.Adapter<SJX5WebView, ShowPosterInfo> {

    /**
     * Zero-based index and target address of the banner now shown; set by setCurrentBannerUrl and
     * read when the poster is clicked.
     */
    private int curBannerIndex;
    private String curBannerUrl;
    private final AudioShowActivity activity;

    public PosterBannerAdapter(AudioShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void fillBannerItem(BGABanner banner, SJX5WebView sj5_web, ShowPosterInfo model, int position) {
        // Makes the web view background fully transparent.
        sj5_web.setBackgroundColor(Color.TRANSPARENT);
        setBannerWebView(sj5_web, model.getRef_banner_html());
        DLog.d("PosterBannerAdapter", model.getTitle());
    }

    private void setBannerWebView(SJX5WebView mWebView, String url) {
        String key = "&roomid=" + activity.getRoomId();
        String userInfo = Utils.getWebViewUserInfo(activity);

        // Joins with & when the address already has a query, and otherwise starts one with ?. For
        // example, page.html becomes page.html?activity=<user info>&roomid=<room id>&version=<app
        // version>.
        String loadUrl = url;
        if (loadUrl.contains("?")) {
            loadUrl += "&activity=" + userInfo + key + "&version=" + AppUtils.getAppVersionName();
        } else {
            loadUrl += "?activity=" + userInfo + key + "&version=" + AppUtils.getAppVersionName();
        }
        mWebView.loadUrl(loadUrl);
        mWebView.setWebViewClient(new MyWebViewClient());
    }

    public void setCurrentBannerUrl(String curBannerUrl,int curBannerIndex) {
        this.curBannerUrl = curBannerUrl;
        this.curBannerIndex=curBannerIndex;
    }

    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Three cases: the poster click address is tracked and opens the current banner target
            // in the activity, other showself addresses go to CustomUrlUtil, and anything else
            // loads in the same view. Returning true means the web view never navigates on its
            // own.
            if (!TextUtils.isEmpty(url) && url.equals("showself://clickPoster")) {
                if (!TextUtils.isEmpty(curBannerUrl)) {
                    // PosterNum is one-based, so index 0 is reported as 1.
                    Tracker.getInstance().send(EventBuilder.create().setCategory("Banner").setPage("RoomHome").setAction("ExPoster").setType(EventType.Click).addParam("url",curBannerUrl).addParam("PosterNum",curBannerIndex+1).build());
                    activity.setWebView(curBannerUrl);
                }
            } else if (url.startsWith("showself")) {
                CustomUrlUtil.startActivity(activity, url);
            } else {
                view.loadUrl(url);
            }
            return true;
        }


        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onPageFinished(final WebView webView, String url) {
            DLog.d("SJX5WebView", "onPageFinished    " + url);
            // After 500 ms, passes the inner HTML of the AppIdUrlSign element, or an empty string
            // if there is none, to showSource on a window object named local_obj.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:window.local_obj.showSource(document.getElementById('AppIdUrlSign')?document.getElementById('AppIdUrlSign').innerHTML:'');");
                }
            }, 500);

            super.onPageFinished(webView, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            String url = view.getUrl();
            LogUploader.saveToLog(0, "h5 ssl error", url, "HTML_HtmlDisplayActivity");
            // The error is logged with the page address, and the load is cancelled rather than
            // continued.
            handler.cancel();
        }


    }
}
