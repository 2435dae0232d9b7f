/*
 * Shows the card-payment web page whose address comes in the "url" extra. It is started for a result
 * by RechargeManager; leaving it returns to the recharge screen.
 */
package com.alsania.utils;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alsania.ui.BaseActivity;

public class LklWebViewActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
		init();
	}

	@Override
	public void init() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void refresh(Object... objects) {
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
}
