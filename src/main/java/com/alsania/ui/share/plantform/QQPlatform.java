/*
 * Adapts the Tencent QQ SDK to the IPlatform contract for both login and sharing. One UiListener
 * instance receives every SDK callback, whether it comes from login, shareToQQ, shareToQzone or
 * publishToQzone, and it picks the share path or the login path by whether shareListener is set.
 * The context must be an Activity, since login and every share call cast it, and the host must
 * forward onActivityResult so the SDK can deliver login data to that listener. setType must be
 * called before share: type 1 routes to shareToQQ, 11 to shareToQzone, and any other value shares
 * nothing.
 */
package com.alsania.ui.share.plantform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.elbedex.ui.R;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.share.beans.LoginInfoEntity;
import com.alsania.ui.share.beans.ShareInfoEntity;
import com.alsania.ui.share.listener.SXAuthListener;
import com.alsania.ui.share.listener.SXShareListener;
import com.alsania.ui.share.utils.FileUtil;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QQPlatform implements IPlatform {

	private Context context;
	private SXAuthListener listener;
	/**
	 * Shared by login and all share calls, so its callbacks tell the two flows apart only through
	 * the listener fields.
	 */
	private UiListener mUiListener = new UiListener();
	private Tencent mTencent;
	/**
	 * Defaults to 0, which makes share do nothing until setType is called.
	 */
	private int type;
	private SXShareListener shareListener;
	/**
	 * Null or empty means the tracking events carry no LoginType parameter.
	 */
	private String accountLoginType;

	public QQPlatform(Context context) {
		super();
		this.context = context;
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
	}

	public QQPlatform(Context context,String accountLoginType) {
		this.accountLoginType = accountLoginType;
		this.context = context;
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
	}

	@Override
	public void login() {
		// Logs out any current session before starting a new authorization with the listed scopes.
		mTencent.logout(context);
		mTencent.login((Activity) context, "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,add_t,add_pic_t,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo", mUiListener);
	}

	@Override
	public void setAuthListener(SXAuthListener sxuListener) {
		listener = sxuListener;
	}

	@Override
	public void setShareListener(SXShareListener shareListener) {
		this.shareListener = shareListener;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are ignored; every result is handed to the SDK together with
		// mUiListener.
		mTencent.handleLoginData(data, mUiListener);
	}

	class UiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			// A set share listener takes precedence: the response is reported as share success and
			// never parsed as login data.
			if (shareListener!=null) {
				shareListener.onSuccess();
				return;
			}

			JSONObject json = (JSONObject) response;
			String openId = json.optString("openid");
			String token =  json.optString("access_token");
			long expiresIn =  json.optLong("expires_in");
			// expires_in is in seconds, so 7776000 gives now plus 7,776,000,000 ms. A missing
			// expires_in reads as 0, so expireTime equals the first clock reading, and the check
			// below reads the clock again and rejects it.
			long expireTime = System.currentTimeMillis() + expiresIn * 1000;
			if (TextUtils.isEmpty(token) || TextUtils.isEmpty(openId) || expireTime <= System.currentTimeMillis()) {
				if (listener!=null) {
					// Only a set auth listener is notified of this failure; it shows the
					// failure toast.
					listener.onError(context.getString(R.string.author_fail));
				}
				return;
			}
			LoginInfoEntity entity = new LoginInfoEntity();
			// Login type 2 is set here; SINAPlatform sets 1 for its own logins.
			entity.setLoginType(PreferenceOfLoginInfo.QQ_LOGIN_TYPE);
			entity.setOpenId(openId);
			entity.setToken(token);
			entity.setExpireTime(expireTime);
			if (listener != null) {
				//统计：登陆成功
				if (TextUtils.isEmpty(accountLoginType)) {
					Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Success).addParam("type", "QQ").build());
				}else {
					Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Success).addParam("type", "QQ").addParam("LoginType", accountLoginType).build());
				}
				listener.onComplete(entity);
			}
		}

		@Override
		public void onError(UiError error) {
			// Both listeners may be notified; the failure event is tracked only when an auth
			// listener exists.
			if (listener != null) {
				//统计：登陆失败
				if (TextUtils.isEmpty(accountLoginType)) {
					Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Failed).addParam("type", "QQ").build());
				}else {
					Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Failed).addParam("type", "QQ").addParam("LoginType", accountLoginType).build());
				}
				listener.onError(error.errorMessage);
			}
			if (shareListener!=null) {
				shareListener.onError();
			}
		}

		@Override
		public void onCancel() {
			if (listener != null) {
				//统计：取消登陆
				if (TextUtils.isEmpty(accountLoginType)) {
					Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Cancel).addParam("type", "QQ").build());
				}else {
					Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Cancel).addParam("type", "QQ").addParam("LoginType", accountLoginType).build());
				}
				listener.onCancel();
			}
			if (shareListener!=null) {
				shareListener.onCancel();
			}
		}

	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void share(ShareInfoEntity share, int publishType) {
		// When QQ is missing the share stops with a toast, so no share method runs and no listener
		// is called.
		if (!mTencent.isQQInstalled(context)) {
			Toast.makeText(context,context.getResources().getString(R.string.no_install_qq),Toast.LENGTH_SHORT).show();
			return;
		}
		if(type == 1) {
			shareToQQ(share,publishType);
		} else if(type==11){
			shareToQzone(share,publishType);
		}
	}

	@Override
	public boolean containPlatform() {
		try {
			// The try makes any exception from the SDK check report the platform as absent.
			return mTencent.isQQInstalled(context);
		}catch (Exception e){
			return false;
		}
	}

	private void shareToQQ(ShareInfoEntity share, int publishType) {
		Bundle bundle = new Bundle();
		String imageUrl = share.getImageUrl();
		String imageLocalUrl = share.getImageLocalUrl();
		// Per the note, 100002 is an image-only share that needs a local file; without one it
		// stops with a toast before reaching the SDK.
		if (publishType == 100002) {
			//纯图片分享只支持本地图片
			bundle.putInt("req_type", 5);
			if (TextUtils.isEmpty(imageLocalUrl)) {
				Toast.makeText(context.getApplicationContext(),R.string.share_image_put_localurl,Toast.LENGTH_SHORT).show();
				return;
			}
			bundle.putString("imageLocalUrl",FileUtil.compressFileForPath(imageLocalUrl));
		} else {
			bundle.putInt("req_type", 1);
			bundle.putString("title", share.getTitle());
			bundle.putString("summary", share.getContent());
			bundle.putString("targetUrl", share.getTargetUrl());
			// A network image wins over a local one, and the local path is compressed through
			// FileUtil before it is passed on.
			if (!TextUtils.isEmpty(imageUrl)) {		//有网络图片
				bundle.putString("imageUrl", imageUrl);
			}else if (!TextUtils.isEmpty(imageLocalUrl)) {
				bundle.putString("imageLocalUrl",FileUtil.compressFileForPath(imageLocalUrl));
			}
		}
		// appName is added for both request types.
		bundle.putString("appName", share.getAppName());
		mTencent.shareToQQ((Activity) context, bundle, mUiListener);
	}

	private void shareToQzone(ShareInfoEntity share, int publishType) {
		Bundle bundle = new Bundle();
		// Starts from the entity's image list, or an empty one, then adds at most one more image,
		// preferring the network URL over the compressed local file.
		ArrayList<String> imageList = share.getImageList();
		if (imageList == null) {
			imageList = new ArrayList<String>();
		}
		if (!TextUtils.isEmpty(share.getImageUrl())) {
			imageList.add(share.getImageUrl());
		}else if (!TextUtils.isEmpty(share.getImageLocalUrl())) {
			String imageLocalUrl = FileUtil.compressFileForPath(share.getImageLocalUrl());
			imageList.add(imageLocalUrl);
		}
		// 100002 and 100001 both publish to Qzone with req_type 3, but only 100002 sends the
		// images and only 100001 sends the text. 100003 shares title, summary, link and images.
		// Any other publishType sends nothing, and no listener fires.
		if(publishType==100002){
			bundle.putInt("req_type", 3);
			bundle.putStringArrayList("imageUrl", imageList);
			mTencent.publishToQzone((Activity)context, bundle, mUiListener);
		}else if(publishType == 100003){	//分享
			bundle.putString("title", share.getTitle());
			bundle.putString("summary",share.getContent());
			bundle.putString("targetUrl", share.getTargetUrl());
			bundle.putStringArrayList("imageUrl", imageList);
			mTencent.shareToQzone((Activity)context, bundle, mUiListener);
		}else if (publishType == 100001) {		//发动态
			bundle.putInt("req_type", 3);
			bundle.putString("summary",share.getContent());
			mTencent.publishToQzone((Activity)context, bundle, mUiListener);
		}
	}

	/**
	 * Scans every installed package for either QQ package name, ignoring case; a null package list
	 * counts as not installed.
	 */
	private boolean isQQClientAvailable(Context context) {
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

		if(pinfo != null){
			for(int i = 0; i < pinfo.size(); i++){
				String pn = pinfo.get(i).packageName;
				if(pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false ;
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * No work is done here; QQ results reach this class only through onActivityResult.
	 */
	@Override
	public void onNewIntent(Intent data) {
	}
}
