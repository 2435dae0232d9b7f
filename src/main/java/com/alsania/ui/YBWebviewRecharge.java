package com.alsania.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.netease.log.LogUploader;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.H5RechargeEvent;
import com.alsania.view.webview.SJWebView;
import com.alsania.view.webview.SJWebViewClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;

public class YBWebviewRecharge extends Activity {
	private String mYBPayURL;
	private String mTitle;
	private SJWebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yb_webview_recharge);
		mYBPayURL = getIntent().getStringExtra("url");
		mTitle = getIntent().getStringExtra("title");
		TextView tvTitle = (TextView) findViewById(R.id.tv_nav_title);
		Button btnBack = (Button) findViewById(R.id.btn_nav_left);
		tvTitle.setText(mTitle);
		btnBack.setOnClickListener(clickListener);
		mWebView = (SJWebView) findViewById(R.id.yb_webview_recharge);
		loadurl(mYBPayURL);
	}

	private void loadurl(String url) {
		mWebView.setWebViewClient(new SJWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every branch returns true, so the WebView never navigates on its own. The
				// explicit loadUrl in the last branch is what keeps ordinary links inside the
				// view.
				if (url.contains("www.app-home.example")) {
					EventBus.getDefault().post(new H5RechargeEvent());
					finish();
				} else if (url.startsWith("upwrp://")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// No app installed to handle this scheme; stay on the page.
					}
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Logs the page's current URL, not the error details, then cancels, so the page
				// never loads past a certificate error.
				String errorMessage = view.getUrl();
				LogUploader.saveToLog(0, "h5 ssl error", errorMessage, "HTML_YBWebviewRecharge");
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Any load error shows the dialog, and confirming it finishes the activity.
				showLoadError();
			}
		});
		mWebView.loadUrl(url);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_nav_left:
				showDiaLog();
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Shows the leave prompt on a Back press and consumes the key; other keys go to the
		// default handler.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			showDiaLog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showLoadError() {
		Utils.showDialogWithTwoButton(YBWebviewRecharge.this, null, getString(R.string.yb_load_error_message), null, 0,
				getString(R.string.positive), getResources().getColor(R.color.custom_dialog_positive),
				new CustomDialogActionCallBack() {
					@Override
					public void userAction(boolean isTrue) {
						if (isTrue) {
							finish();
						}
					}
				}, true);

	}

	private void showDiaLog() {
		Utils.showDialogWithTwoButton(YBWebviewRecharge.this, null, getString(R.string.yb_webview_title),
				getString(R.string.yb_webview_yes), getResources().getColor(R.color.custom_dialog_negative),
				getString(R.string.yb_webview_no), getResources().getColor(R.color.custom_dialog_positive),
				new CustomDialogActionCallBack() {
					@Override
					public void userAction(boolean isTrue) {
						// The yb_webview_yes button sits in the negative slot and reports false,
						// so it is the choice that closes the page. The other button does nothing
						// here.
						if (!isTrue) {
							finish();
						}
					}
				}, true);
	}
}
