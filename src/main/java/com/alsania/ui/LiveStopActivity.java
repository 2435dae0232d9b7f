/*
 * Closes out a live session by showing the stop-live screen and reporting a finished share to the
 * app server. onCreate reads the isMaster extra to pick a fragment tag and a share type: 2 for the
 * anchor's stop and 5 for a viewer's end. init then swaps the fragment in. uploadSharedInfo posts
 * the values held in this activity's public share fields, and handleSharedRequest only logs the
 * outcome. New intents and activity results are passed on to ShareUtils so share callbacks that
 * return to this screen reach it.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.ShareData;
import com.alsania.domain.SharedResultParse;
import com.alsania.net.NetworkConstant;
import com.alsania.show.fragment.LiveStopMasterFragment;
import com.alsania.ui.share.utils.ShareUtils;
import com.alsania.utils.SharePrenceUtil;

import java.util.HashMap;

/**
 * 房间关闭直播
 */
public class LiveStopActivity extends BaseActivity {

	private String mCurrentFragmentTag = null;
	private static final String MASTER = "master";
	private static final String AUDIENCE = "audience";

	/**
	 * These three fields are public so share code outside this class can fill them in.
	 * uploadSharedInfo reads them when it is called, so they must already hold the finished
	 * share's values by then.
	 */
	public int shared_target;//分享到哪个平台
	public int shared_type;//分享的类型
	public String shared_content;//分享的内容
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stop_live);

		Intent intent = getIntent();
		if (intent == null) return;
		Bundle bundle = intent.getExtras();
		// The share type is fixed here by role and is later sent as "type" in the upload.
		if (bundle.getBoolean("isMaster")) {
			mCurrentFragmentTag = LiveStopActivity.MASTER;
			shared_type= 2;
		} else {
			mCurrentFragmentTag = LiveStopActivity.AUDIENCE;
			shared_type= 5;
		}

		init();
	}

	@Override
	public void init() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// If a fragment already holds the current tag, it is detached here. Because it is found
		// again just below, it is then reattached in the same transaction, which rebuilds its
		// view.
		if (!TextUtils.isEmpty(mCurrentFragmentTag)) {
			Fragment fragmentByTag = fm.findFragmentByTag(mCurrentFragmentTag);
			if (fragmentByTag != null) ft.detach(fragmentByTag);
		}
		Fragment fragment = fm.findFragmentByTag(mCurrentFragmentTag);
		if (fragment == null) {
			if (mCurrentFragmentTag.endsWith(MASTER)) {
				fragment = new LiveStopMasterFragment();
				ft.add(R.id.fl_stop_content, fragment);
			}
		} else ft.attach(fragment);
		ft.commit();
	}

	@Override
	public void refresh(Object... params) {

	}

	/**
	 * 上传分享的信息到应用服务器
	 */
	public void uploadSharedInfo(){

		// The same logged-in user id is sent as both uid and anchorUid.
		int userId = SharePrenceUtil.getLonginInfo(this).getUserId();
		//本地时间戳（秒）
		long dateline = System.currentTimeMillis()/1000;

		EnBaseHttpParams params = new EnBaseHttpParams();
		String url = EnBaseHttpRequest.getUrlWithPath("v2/share/shareResult", 1);
		params.addJsonBodyParams("uid",userId );
		params.addJsonBodyParams("anchorUid",userId );
		params.addJsonBodyParams("type",shared_type );//2-直播关播分享，5-观看结束分享
		params.addJsonBodyParams("shareSource",shared_target); //分享来源
		params.addJsonBodyParams("content",shared_content);//分享内容
		params.addJsonBodyParams("dateline",""+dateline);//分享时时间戳
		SharedResultParse parse = new SharedResultParse();
		EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parse, this);
		request.startRequest(new HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest req, Object resultObject) {
				// The parser's result is cast to a map; handleSharedRequest does nothing when that
				// result is null.
				HashMap<Object, Object> resultMap = (HashMap<Object, Object>)resultObject;
				handleSharedRequest(resultMap);
			}
		});

	}
	/**处理分享结果
	 * @param responseMap
	 */
	private void handleSharedRequest(HashMap<Object, Object> responseMap){
		if (responseMap != null) {
			int status_code=(Integer) responseMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String status_message=(String) responseMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			// Status 0 counts as accepted. Only then is the parsed ShareData read, and its success
			// flag is just logged.
			if(status_code==0){
				ShareData shareData = (ShareData) responseMap.get("shareData");
				if(shareData!= null){
					Log.i("tag","---shareData---->>"+shareData.isSuccess());
				}
			}else{
				Log.i("tag","---提交失败---->>");
			}
		}
	}

	@Override
	protected void onNewIntent(Intent data) {
		super.onNewIntent(data);
		// Forwarded so a share platform that returns through a new intent can deliver its result.
		ShareUtils.onNewIntent(data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so a share platform that answers through an activity result can finish its
		// flow.
		ShareUtils.onActivityResult(requestCode, resultCode, data);
	}
}
