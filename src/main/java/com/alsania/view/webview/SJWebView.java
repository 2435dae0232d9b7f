/*
 * Wraps a Tencent X5 WebView in a RelativeLayout that also holds an error image and a progress
 * bar. It configures the WebView and forwards navigation and lifecycle calls to it. A page can
 * report a sign string through the JavaScript bridge "local_obj". If the URL last given to loadUrl
 * matches the pattern from ResourceManager, that sign is sent to the server check endpoint, and
 * the JSON reply decides whether the WebView or the error image is shown. Any other URL gets the
 * WebView shown at once. Both paths hide the progress bar.
 */
package com.alsania.view.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SJWebView extends RelativeLayout {
    private WebView mWebView;
    private ImageView mErrorView;
    private ProgressBar mProgressBar;
    /**
     * Set only by loadUrl. The bridge matches against this value rather than mWebView.getUrl(), so
     * redirects or in-page navigation do not change which pattern check applies.
     */
    private String mUrl;
    private Context mContext;
    private Handler mHandler;
    public CheckH5ContentInterface mH5ResultCallBack;

    /**
     * Every constructor stores the context and then calls initView, so the child views and
     * settings exist before any public method can run.
     */
    public SJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public SJWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public SJWebView(Context context) {
        super(context);
        mContext = context;
        initView();
    }


    /**
     * Inflates with attachToRoot true so the WebView, error image and progress bar become children
     * of this layout. The id lookups must come before initWebViewSetting, which dereferences
     * mWebView.
     */
    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_sj_webview, this, true);
        mWebView = (WebView) findViewById(R.id.sj_webview);
        mErrorView = (ImageView) findViewById(R.id.sj_error_view);
        mProgressBar = (ProgressBar) findViewById(R.id.js_webview_progress_bar);
        mHandler = new Handler();
        initWebViewSetting();
    }

    /**
     * 初始化webview 的设置
     */
    public void initWebViewSetting() {
        // JavaScript must be on for the "local_obj" bridge registered below to be callable from
        // the page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Mixed content mode exists only from API 21. Compatibility mode lets an HTTPS page load
        // some HTTP subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 启用DOM存储
        mWebView.getSettings().setDomStorageEnabled(true);
        // 设置可以支持缩放
        mWebView.getSettings().setSupportZoom(true);
        // 设置出现缩放工具
        mWebView.getSettings().setBuiltInZoomControls(true);
        // 自适应屏幕
        mWebView.getSettings().setUseWideViewPort(true);
        // 以概览模式加载页面
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // 允许视频自动播放
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Page debugging is enabled exactly when the app's FLAG_DEBUGGABLE bit is set, and
        // disabled otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(
                    (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // Pages reach this object as window.local_obj, for example local_obj.showSource(sign).
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

        // Text zoom is pinned at 100 percent, so the system font-size setting does not rescale
        // page text.
        mWebView.getSettings().setTextZoom(100);
        // Default download handling passes arg0, the download URL, to whatever activity handles
        // ACTION_VIEW. A listener given to setDownloadListener replaces this one.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String arg0, String arg1, String arg2, String arg3, long arg4) {
                Uri uri = Uri.parse(arg0);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        if (mWebView != null) {
            mWebView.setWebViewClient(webViewClient);
        }
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        if (mWebView != null) {
            mWebView.setDownloadListener(downloadListener);
        }
    }

    /**
     * Reports false whenever the WebView is not VISIBLE, so a back press is not spent on history
     * the user cannot see.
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
     * Clears the WebView's own children first. The super call then detaches the WebView, error
     * image and progress bar from this layout.
     */
    @Override
    public void removeAllViews() {
        if (mWebView != null) {
            mWebView.removeAllViews();
        }
        super.removeAllViews();
    }

    /**
     * Releases only the WebView. It stays a child of this layout until removeAllViews is called.
     */
    public void destroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    /**
     * Returns the WebView's current URL, which can differ from mUrl after a redirect. The empty
     * string is returned only when mWebView is null.
     */
    public String getUrl() {
        if (mWebView != null) {
            return mWebView.getUrl();
        } else {
            return "";
        }
    }

    /**
     * Loads every time, even when url equals the previous one, and records it for the sign check
     * in showSource.
     */
    public void loadUrl(String url) {
        mUrl = url;
        mWebView.loadUrl(url);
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
     * The color goes to the WebView, not to this layout, whose own background is left as it was.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        mWebView.setBackgroundColor(backgroundColor);
    }

    public void clearHistory() {
        mWebView.clearHistory();
    }

    /**
     * Bridge methods are not called on the UI thread, which is why the view changes in showWebView
     * are posted.
     */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(final String finalSign) {
            if (checkH5Content(mUrl)) {
                checkAppIdUrlSign(finalSign);
            } else {
                showWebView();
            }
        }
    }

    /**
     * Posting moves the visibility changes from the bridge thread onto this view's UI thread.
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
        // All data travels in the GET URL as two query values: "activity", from
        // Utils.getWebViewUserInfo, and "code", the sign. The params object stays empty. The reply
        // is handed to handleCheckSignResult as a String.
        DLog.d("SJWebView","appIdUrlSign is "+sign);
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

    public void onPause() {
        mWebView.onPause();
    }

    /**
     * isSuccess becomes true only when status.statuscode is 0 and data.success is true. For
     * example, {"status":{"statuscode":0},"data":{"success":true}} shows the WebView, while
     * statuscode 1 or a missing status object shows the error image. optInt defaults to 0, so a
     * status object with no statuscode still takes the data branch. Any exception shows the
     * error image, hides the progress bar and logs isSuccess as false.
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
            // Failure only reveals the error image; the WebView's visibility is not touched here.
            if (isSuccess) {
                mWebView.setVisibility(VISIBLE);
            } else {
                mErrorView.setVisibility(VISIBLE);
            }
            mProgressBar.setVisibility(GONE);
        } catch (Exception e) {
            mErrorView.setVisibility(VISIBLE);
            mProgressBar.setVisibility(GONE);
        }
        DLog.d("SJWebView","sign result is "+isSuccess);
    }


    /**
     * Adds further bridges next to "local_obj". Reusing that name would replace the sign bridge.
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
        // An empty or null pattern returns false, so every page is shown without a sign check.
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
