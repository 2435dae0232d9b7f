/*
 * Wraps an X5WebView in a RelativeLayout alongside an error image and a progress view. It
 * configures the WebView, installs SJX5WebViewClient, and forwards navigation and lifecycle calls.
 * Pages report a sign through the "local_obj" bridge. If the URL last passed to loadUrl matches
 * the pattern from ResourceManager, the sign is checked against the server, and the reply shows
 * either the WebView or the error image, hiding the other. Other URLs show the WebView directly.
 * loadUrl ignores a URL equal to the one already recorded.
 */
package com.alsania.view.webview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.net.NetworkUtility;
import com.alsania.resource.ResourceManager;
import com.alsania.utils.DLog;
import com.alsania.utils.Utils;
import com.alsania.view.X5WebView;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SJX5WebView extends RelativeLayout {
    private X5WebView mWebView;
    private ImageView mErrorView;
    private View mProgressBar;
    /**
     * Written only by loadUrl. It serves both the repeat-load check and the pattern match in
     * showSource, and is not updated by in-page navigation.
     */
    private String mUrl;
    private Activity mActivity;
    private Context mContext;
    public SJWebView.CheckH5ContentInterface mH5ResultCallBack;

    public SJX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public SJX5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public SJX5WebView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * attachToRoot true makes the inflated views children of this layout. The lookups must precede
     * initWebViewSetting, which dereferences mWebView.
     */
    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_sj_x5_webview, this, true);
        mWebView = findViewById(R.id.sj_webview);
        mErrorView = (ImageView) findViewById(R.id.sj_error_view);
        mProgressBar = findViewById(R.id.js_webview_progress_bar);
        initWebViewSetting();
    }

    /**
     * 初始化webview 的设置
     */
    private void initWebViewSetting() {
        // JavaScript must be on for the "local_obj" bridge below to be callable.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 启用DOM存储
        mWebView.getSettings().setDomStorageEnabled(true);
        // 设置可以支持缩放
        mWebView.getSettings().setSupportZoom(true);
        // 不显示缩放工具
        mWebView.getSettings().setBuiltInZoomControls(false);
        // 允许视频自动播放
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Pages call it as window.local_obj.showSource(sign).
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        // With multiple windows off, links that request a new window load in this same WebView.
        mWebView.getSettings().setSupportMultipleWindows(false);

        // Pinned text zoom keeps the system font size from scaling page text.
        mWebView.getSettings().setTextZoom(100);
        // A client passed to setWebViewClient replaces this default entirely rather than adding to
        // it.
        mWebView.setWebViewClient(new SJX5WebViewClient());
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        if (mWebView != null) {
            mWebView.setWebViewClient(webViewClient);
        }
    }

    /**
     * initWebViewSetting installs no download listener; this is the only place one is set in this
     * class.
     */
    public void setDownloadListener(DownloadListener downloadListener) {
        if (mWebView != null) {
            mWebView.setDownloadListener(downloadListener);
        }
    }

    /**
     * Returns false while the WebView is hidden, for example after a failed sign check sets it
     * GONE, so back presses go to the host.
     */
    public boolean canGoBack() {
        if (null != mWebView && mWebView.getVisibility() == VISIBLE) {
            return mWebView.canGoBack();
        }
        return false;
    }

    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    /**
     * Clears the WebView's children, then detaches the WebView, error image and progress view from
     * this layout.
     */
    @Override
    public void removeAllViews() {
        if (mWebView != null) {
            mWebView.removeAllViews();
        }
        super.removeAllViews();
    }

    /**
     * Frees only the WebView. It stays attached until removeAllViews runs.
     */
    public void destroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    /**
     * Reports the WebView's live URL, which may differ from mUrl after navigation. The empty
     * string is returned only if mWebView is null.
     */
    public String getUrl() {
        if (mWebView != null) {
            return mWebView.getUrl();
        } else {
            return "";
        }
    }

    /**
     * 与当前url相同时不重复加载
     *
     * @param url
     */
    public void loadUrl(String url) {
        // Calling loadUrl("u") twice loads once. It stays a no-op even if the page has since
        // navigated away, because mUrl still holds "u"; reloading needs a different string.
        if (!url.equals(mUrl)) {
            mUrl = url;
            mWebView.loadUrl(url);
        }

    }

    public void setWebChromeClient(WebChromeClient webChromeClient) {
        mWebView.setWebChromeClient(webChromeClient);
    }

    public WebView.HitTestResult getHitTestResult() {
        return mWebView.getHitTestResult();
    }

    public void onResume() {
        mWebView.onResume();
    }


    /**
     * Colors the WebView, not this layout.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        mWebView.setBackgroundColor(backgroundColor);
    }

    public void onPause() {
        mWebView.onPause();
    }


    /**
     * Bridge calls arrive off the UI thread, so visible changes are posted in showWebView.
     */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(final String finalSign) {
            // The whole mUrl must match the pattern for the sign to be checked; a partial match
            // counts as no match.
            if (checkH5Content(mUrl)) {
                checkAppIdUrlSign(finalSign);
            } else {
                showWebView();
            }
        }
    }

    /**
     * post runs the visibility changes on the UI thread.
     */
    private void showWebView() {
        post(new Runnable() {
            @Override
            public void run() {
                mWebView.setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
            }
        });
    }

    /**
     * 检验
     * @param sign
     */
    private void checkAppIdUrlSign(String sign) {
        // Sends the sign as "code" and the user info from Utils.getWebViewUserInfo as "activity",
        // both in the GET URL; the params object stays empty. The String reply goes to
        // handleCheckSignResult.
        DLog.d("SJX5WebView", "appIdUrlSign is " + sign);
        EnBaseHttpParams para = new EnBaseHttpParams();
        HashMap<Object, Object> parameter = new HashMap<Object, Object>();
        parameter.put("activity", Utils.getWebViewUserInfo(getContext()));
        parameter.put("code", sign);
        String url = NetworkUtility.getNetworkInstance().getJavaMapUrl("v2/code/check/result", parameter);
        EnBaseHttpParser parser = new EnBaseHttpParser(3);
        EnBaseHttpRequest request = new EnBaseHttpRequest(url, para, parser, getContext());
        request.startGetRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object localObject) {
                String result = (String) localObject;
                handleCheckSignResult(result);
            }
        });
    }

    /**
     * Success needs status.statuscode equal to 0 and data.success true. A status object without
     * statuscode counts as 0, because optInt defaults to 0. Any exception shows the error image,
     * hides the WebView and progress view, and logs isSuccess as false.
     */
    private void handleCheckSignResult(String result) {
        boolean isSuccess = false;
        try {
            JSONObject js = new JSONObject(result);
            JSONObject status = js.optJSONObject("status");
            if (null != status) {
                int code = status.optInt("statuscode");
                if (code == 0) {
                    JSONObject data = js.optJSONObject("data");
                    isSuccess = data.optBoolean("success");
                } else {
                    isSuccess = false;
                }
            }
            DLog.d("SJX5WebView", "url is " + mUrl);
            DLog.d("SJX5WebView", "result is " + isSuccess);
            DLog.d("SJX5WebView", "mWebView is " + mWebView.hashCode());
            DLog.d("SJX5WebView", "mErrorView is " + mErrorView.hashCode());
            // Each outcome shows one view and sets the other GONE, so the page and the error image
            // never appear together after a reply.
            if (isSuccess) {
                mWebView.setVisibility(VISIBLE);
                mErrorView.setVisibility(GONE);
            } else {
                mErrorView.setVisibility(VISIBLE);
                mWebView.setVisibility(GONE);
            }
            // Reached only when parsing finished without an exception; the catch block hides the
            // progress view otherwise.
            mProgressBar.setVisibility(GONE);
        } catch (Exception e) {
            mErrorView.setVisibility(VISIBLE);
            mWebView.setVisibility(GONE);
            mProgressBar.setVisibility(GONE);
        }
        DLog.d("SJWebView", result + isSuccess);
    }

    /**
     * Adds bridges alongside "local_obj". Registering that name again would replace the sign
     * bridge.
     */
    public void addJavascriptInterface(Object object, String name) {
        if (mWebView != null) {
            mWebView.addJavascriptInterface(object, name);
        }
    }

    /**
     * 检查当前url是否匹配 需要判断sign的url
     * @param targetUrl
     * @return
     */
    private boolean checkH5Content(String targetUrl) {
        // A null or empty pattern returns false, so every page is shown without a sign check.
        String pattern = ResourceManager.getH5UrlPattern();
        if (!TextUtils.isEmpty(pattern)) {
            return Pattern.matches(pattern, targetUrl);
        } else {
            return false;
        }
    }

    public interface CheckH5ContentInterface {
        void checkH5ContentResult(boolean result);
    }
}
