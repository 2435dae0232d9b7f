/*
 * Builds a level-details page URL from a WealthInfo passed in the fragment arguments and shows it
 * in an SJWebView. getInstance packs the tag and the info into the arguments, onCreate reads them
 * back along with the host activity and its application context, and initView assembles the URL
 * and starts loading it. A tag of 0 picks the rich-user URL and any other value picks the anchor
 * URL. Both URLs then get user info, app version, context data and a tag parameter appended.
 * MyWebViewClient handles in-page navigation, including a URL that closes the host activity, and
 * MyWebViewDownLoadListener hands downloads to the system.
 */
package com.alsania.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.elbedex.ui.R;
import com.alsania.domain.WealthInfo;
import com.alsania.fragment.BaseFragment;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.webview.SJWebView;
import com.alsania.view.webview.SJWebViewClient;
import com.taltatec.request.header.contextdata.TaltaTecContextUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;

public class UserLevelFragment extends BaseFragment {
	
	/**
	 * Kept from onCreate so MyWebViewClient can finish the host activity when the page asks to
	 * exit.
	 */
	private BaseActivity baseActivity;
	private Context mContext;
	//标签  富豪或主播
	private int tag;
	/**
	 * Must not be null when initView runs, because every branch there reads its grade and scores.
	 */
	private WealthInfo info;
	private SJWebView level_webview;
	private String url;

	/**
	 * Reads the arguments unconditionally, so the fragment must be created through getInstance or
	 * be given a Bundle with 'tag' and 'info'. The host activity must be a BaseActivity, or the
	 * cast throws.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseActivity=(BaseActivity) getActivity();
		mContext = baseActivity.getApplicationContext();
		tag  = getArguments().getInt("tag");
		info = (WealthInfo) getArguments().getSerializable("info");
	}
	/**
	 * Stores tag and info in the arguments Bundle, so onCreate can read them back even after the
	 * fragment is recreated.
	 */
	public static UserLevelFragment getInstance(int tag,WealthInfo info) {
		UserLevelFragment personDataFragment = new UserLevelFragment();
		Bundle b = new Bundle();
		b.putInt("tag", tag);
		b.putSerializable("info", info);
		personDataFragment.setArguments(b);
		return personDataFragment;
	}
	@Override
	protected View setView() {
		return View.inflate(getActivity(), R.layout.fragment_user_level, null);
	}

	@Override
	protected void initView() {
		level_webview = (SJWebView) findViewById(R.id.level_webview);
		// The rich branch sends grade minus one as level, while the anchor branch sends grade
		// unchanged; for grade 5 the rich URL gets level=4.
		if(tag==0){  //富豪
			url = SharePrenceUtil.getHtmlRootUrl(mContext)
					+"/level/rich?level="+(info.getGrade()-1L)
					+"&score_down="+info.getScore()
					+"&score_up="+info.getScore_up()
					+"&short_score="+info.getShort_score();
		}else{       //主播
				// Takes the part after the last underscore in the image URL and drops its last
				// four characters, so 'a_b_3.png' gives '3' for startLve. A final segment shorter
				// than four characters makes substring throw.
				String [] arr = info.getImage_url().split("_");
				String backRes =  arr[arr.length-1].substring(0, arr[arr.length-1].length()-4);
				url = SharePrenceUtil.getHtmlRootUrl(mContext)
						+"/level/anchor?level="+info.getGrade()
						+"&score_down="+info.getScore()
						+"&score_up="+info.getScore_up()
						+"&short_score="+info.getShort_score()
						+"&startLve="+backRes;
		}
		// Chooses '&' or '?' depending on whether the URL already has a query string, so the
		// activity parameter joins it correctly.
		String fix = url.contains("?") ? "&activity=" : "?activity=";
		url = url + fix + Utils.getWebViewUserInfo(mContext)+"&version="+ AppUtils.getAppVersionName();
		url = TaltaTecContextUtil.addContextDataToUrl(url);
		url = Utils.appendTagParam(url);

		// The client and the download listener are set before loadUrl, so the first page load
		// already goes through them.
		MyWebViewClient client = new MyWebViewClient();
		level_webview.setWebViewClient(client);
		MyWebViewDownLoadListener listener = new MyWebViewDownLoadListener();
		level_webview.setDownloadListener(listener);
		level_webview.loadUrl(url);
	}
	
	@Override
	public void updateMsgNum() {
	}
	
	//webview下载监听器
	private class MyWebViewDownLoadListener implements DownloadListener {
		
		/**
		 * Any download the page starts is opened with an ACTION_VIEW intent on its URL, leaving it
		 * to whichever app handles that link.
		 */
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
		
	}
	public class MyWebViewClient extends SJWebViewClient {
		/**
		 * Returning true means the WebView does not load the URL itself. The exit URL finishes the
		 * host activity, and the clear-history URL empties the WebView back list. http and https
		 * links are loaded into the same view, and any other scheme is handed to an ACTION_VIEW
		 * intent.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.equalsIgnoreCase("yujia://webview/exit")) {
				baseActivity.finish();
			}else if(url.contains("showself://clearhistory")) {
				view.clearHistory();
			}else{
				/*
				 * 不加这个的话就会弹出一个手机浏览器
				 */
				if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
					return true;
				}
				
				// If no app can handle the scheme, startActivity throws and the exception is
				// ignored, so the link does nothing.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} catch (Exception e) {
					
				}
				return true;
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
		}
	}

}
