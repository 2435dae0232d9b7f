/*
 * Default X5 WebViewClient that SJX5WebView installs; room H5 pages subclass it and override the
 * callbacks they handle, everything else keeps the X5 default (links load in the same view).
 */
package com.alsania.view.webview;

import com.tencent.smtt.sdk.WebViewClient;

public class SJX5WebViewClient extends WebViewClient {
}
