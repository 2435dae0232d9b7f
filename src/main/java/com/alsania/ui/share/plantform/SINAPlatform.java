/*
 * Adapts the Weibo SDK to IPlatform for login and sharing. Construction registers the app with
 * WbSdk and builds an SsoHandler from the context, so the context must be an Activity. login
 * authorizes through SelfWbAuthListener, which saves the token and reports a LoginInfoEntity.
 * share builds a WeiboMultiMessage and sends it through a WbShareHandler, and the results come
 * back to this class as WbShareCallback. The host must forward onActivityResult, which feeds the
 * SSO handler and, while a share is pending, the share handler.
 */
package com.alsania.ui.share.plantform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.share.beans.LoginInfoEntity;
import com.alsania.ui.share.beans.ShareInfoEntity;
import com.alsania.ui.share.listener.SXAuthListener;
import com.alsania.ui.share.listener.SXShareListener;
import com.alsania.ui.share.utils.FileUtil;
import com.alsania.ui.share.utils.ImageUtils;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

public class SINAPlatform implements IPlatform,WbShareCallback{

	private Context context;
	private SsoHandler mSsoHandler;
	private SXAuthListener listener;
	/**
	 * Defaults to 0; only 3 makes share do anything.
	 */
	private int type;
	private SXShareListener shareListener;
	private AuthInfo mAuthInfo;
	private WbShareHandler shareHandler;
	private String accountLoginType;

	public SINAPlatform(Context context, String  accountLoginType) {
		this.accountLoginType = accountLoginType;
		this.context = context;
		mAuthInfo = new AuthInfo(context, "YOUR_SINA_APP_KEY", "http://www.app.example", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");
		WbSdk.install(context,mAuthInfo);
		mSsoHandler = new SsoHandler((Activity)context);
	}

	public SINAPlatform(Context context) {
		this.context = context;
		mAuthInfo = new AuthInfo(context, "YOUR_SINA_APP_KEY", "http://www.app.example", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");
		WbSdk.install(context,mAuthInfo);
		mSsoHandler = new SsoHandler((Activity)context);
	}

	@Override
	public void login() {
		// Clearing the share handler keeps a login's activity result from also being routed as a
		// share result.
		shareHandler = null;
		mSsoHandler.authorize(new SelfWbAuthListener());
	}

	@Override
	public void setAuthListener(SXAuthListener sxuListener) {
		listener = sxuListener;
	}

	@Override
	public void setShareListener(SXShareListener shareListener) {
		this.shareListener = shareListener;
	}

	private class SelfWbAuthListener implements WbAuthListener{
		/**
		 * Moves onto the Activity's UI thread before saving the token and notifying the listener.
		 */
		@Override
		public void onSuccess(final Oauth2AccessToken token) {
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A token that is not session-valid is reported to the auth listener as an
					// error, with no toast or tracking event.
					if (token.isSessionValid()) {
						// The token is saved even when no auth listener is set.
						AccessTokenKeeper.writeAccessToken(context, token);
						LoginInfoEntity entity = new LoginInfoEntity();
						// Login type 1 marks Weibo logins, and the expiry is taken from the token
						// rather than computed.
						entity.setLoginType(PreferenceOfLoginInfo.SINA_LOGIN_TYPE);
						entity.setUserId(token.getUid());
						entity.setToken(token.getToken());
						entity.setExpireTime(token.getExpiresTime());

						if (listener != null) {
							//统计：登陆成功
							if (TextUtils.isEmpty(accountLoginType)) {
								Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Success).addParam("type", "Weibo").build());
							}else {
								Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Success).addParam("type", "Weibo").addParam("LoginType",accountLoginType).build());
							}
							listener.onComplete(entity);
						}
				  } else if (listener != null) {
						listener.onError("Weibo token is not session-valid");
				  }
				}
			});
		}

		@Override
		public void cancel() {
			if (listener != null) {
				//统计：取消登陆
				if (TextUtils.isEmpty(accountLoginType)) {
					Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Cancel).addParam("type", "Weibo").build());
				}else {
					Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Cancel).addParam("type", "Weibo").addParam("LoginType", accountLoginType).build());
				}
				listener.onCancel();
			}
		}

		@Override
		public void onFailure(WbConnectErrorMessage e) {
			if (listener != null) {
				//统计：登陆失败
				if (TextUtils.isEmpty(accountLoginType)) {
					Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Failed).addParam("type", "Weibo").build());
				}else {
					Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Failed).addParam("type", "Weibo").addParam("LoginType", accountLoginType).build());
				}
				listener.onError(e.getErrorMessage());
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the SSO handler; it also reaches the share handler, but only while
		// a share has created one.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (shareHandler!=null) {
			shareHandler.doResultIntent(data, this);
		}
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void share(ShareInfoEntity share, int publishType) {
		// Any type other than 3 ignores the call without notifying the share listener.
		if(type ==3){
			shareToSina(share,publishType);
		}
	}

	@Override
	public boolean containPlatform() {
		return WbSdk.isWbInstall(context);
	}

	private void shareToSina(final ShareInfoEntity share, final int publishType){
		// A fresh handler is registered for each share, and it stays set so onActivityResult can
		// route the result back here.
		shareHandler = new WbShareHandler((Activity)context);
		shareHandler.registerApp();
		final WeiboMultiMessage weiboMessage = new WeiboMultiMessage(); //初始化微博的分享消息
		// With no network image, the message is built and sent on the calling thread, and any
		// local image path goes through getImageObj.
		if (TextUtils.isEmpty(share.getImageUrl())) {
			// 100002 sends the image alone; every other publishType also adds the text object.
			if(100002!=publishType){
				weiboMessage.textObject = getTextObj(share);
			}
			weiboMessage.imageObject = getImageObj(share);
			shareHandler.shareMessage(weiboMessage, false);
		} else {
			// 网络图片需在子线程中加载
			new Thread() {
				// The network image is loaded by getImageBitmap on this worker thread, and the
				// message is sent from here too.
				@Override
				public void run() {
					super.run();
					if(100002!=publishType){
						weiboMessage.textObject = getTextObj(share);
					}
					weiboMessage.imageObject = getImageObj(share);
					shareHandler.shareMessage(weiboMessage, false);
				}
			}.start();
		}

	}

	/**
	 * 创建文本消息对象。
	 *
	 * @return 文本消息对象。
	 */
	private TextObject getTextObj(ShareInfoEntity laneOfCultivation) {
		TextObject textObject = new TextObject();
		String targetUrl = laneOfCultivation.getTargetUrl();
		if (TextUtils.isEmpty(targetUrl)) {
			targetUrl = "";
		}
		textObject.text = laneOfCultivation.getTitle() + targetUrl;
		textObject.title = laneOfCultivation.getTitle();
		textObject.actionUrl = targetUrl;
		return textObject;
	}

	/**
	 * 创建图片消息对象。
	 *
	 * @return 图片消息对象。
	 */
	private ImageObject getImageObj(ShareInfoEntity laneOfCultivation) {
		ImageObject imageObject = new ImageObject();
		// A network URL wins over a local path; if both are empty, the image object is returned
		// with no image set.
		if (!TextUtils.isEmpty(laneOfCultivation.getImageUrl())) {
			Bitmap bitmap = getImageBitmap(laneOfCultivation.getImageUrl());
			imageObject.setImageObject(bitmap);
		}else if (!TextUtils.isEmpty(laneOfCultivation.getImageLocalUrl())) {
			imageObject.imagePath = FileUtil.compressFileForPath(laneOfCultivation.getImageLocalUrl());
		}
		return imageObject;
	}

	private Bitmap getImageBitmap(String imageUrl) {
		// Called from the worker thread in shareToSina whenever a network image URL is present.
		return ImageUtils.getBitmap(context,imageUrl);
	}

	@Override
	public void onWbShareSuccess() {
		// SDK share results are forwarded only when a share listener is set; otherwise they are
		// dropped.
		if (shareListener!=null) {
			shareListener.onSuccess();
		}
	}

	@Override
	public void onWbShareCancel() {
		if (shareListener!=null) {
			shareListener.onCancel();
		}
	}

	@Override
	public void onWbShareFail() {
		if (shareListener!=null) {
			shareListener.onError();
		}
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * Empty; Weibo results arrive only through onActivityResult in this class.
	 */
	@Override
	public void onNewIntent(Intent data) {

	}

}
