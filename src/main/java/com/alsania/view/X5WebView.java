/*
 * Configures a WebView subclass the same way from every constructor. It hides both scrollbars,
 * enables JavaScript and DOM storage and fixes the text zoom. It also hands any download URL to an
 * external app through an ACTION_VIEW intent instead of downloading it in place.
 */
package com.alsania.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        initUI();
    }


    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    private void initUI() {
        setHorizontalScrollBarEnabled(false);// 水平不显示小方块
        setVerticalScrollBarEnabled(false); // 垂直不显示小方块
        // Public, so callers can reapply the same settings later.
        initWebViewSettings();

    }

    /**
     * 初始化 WebView 设置.
     */
    public void initWebViewSettings() {
        WebSettings webSettings = this.getSettings();
        // 设置是否能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //缩放操作
        webSettings.setBuiltInZoomControls(false);
        //设置了数据存储
        webSettings.setDomStorageEnabled(true);
        //文字缩放比例固定为100%
        webSettings.setTextZoom(100);
        // 使 Webview 支持混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setter only exists from API 21, hence the version guard.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setDownloadListener(
                new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String s1, String s2,
                                                String s3, long l) {

                        // Only the URL is used; the other download arguments are ignored, and
                        // whichever app resolves the view intent handles the file.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }


}
