/*
 * Base X5 WebViewClient of the pages shown in an SJWebView; the pages subclass it and override the
 * callbacks they handle, everything else keeps the X5 default (links load in the same view).
 */
package com.alsania.view.webview;

import com.tencent.smtt.sdk.WebViewClient;

public class SJWebViewClient extends WebViewClient {
}
