/*
 * Receives the WeChat SDK callback for login and share requests, reports the outcome to listeners
 * held by the WXPlatform singleton, and then closes itself. onCreate shows a progress indicator,
 * builds the IWXAPI and passes it the launching intent. The SDK then calls onResp, which runs
 * handleRespData and then finish, and finish dismisses the progress indicator. Responses are
 * routed by type: type 1 goes to the auth listener and records a Login tracker event, and type 2
 * goes to the share listener.
 */
package com.melmelor.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.share.beans.LoginInfoEntity;
import com.alsania.ui.share.listener.SXAuthListener;
import com.alsania.ui.share.listener.SXShareListener;
import com.alsania.ui.share.plantform.WXPlatform;
import com.alsania.utils.DLog;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.Utils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	/**
	 * Created only in onCreate, and reused by onNewIntent, so onCreate must have run past its
	 * null-intent check before a new intent arrives.
	 */
	private IWXAPI api;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DLog.d("wxentryactivity", "onCreate");
        // Without an intent there is nothing for the SDK to parse, so the activity closes before
        // the progress indicator or api exist.
        if(getIntent()==null){
        	this.finish();
        	return;
        }
    	Utils.showProgress(this);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent() in step with the response now being
		// handled when the activity is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Listeners are notified before finish, while the activity is still alive, and every
		// response closes the activity whatever its result.
		handleRespData(resp);
		finish();
	}

	private void handleRespData(BaseResp resp) {
		// Both listeners are read fresh from the singleton on each response, and either may be
		// null; a null listener simply gets no callback.
		WXPlatform wxPlatform = WXPlatform.getInstance(this);
		SXAuthListener authListener = wxPlatform.getSXAuthListener();
		SXShareListener shareListener = wxPlatform.getShareListener();
		// Case order does not affect matching: the default branch, though written before ERR_OK,
		// runs only for codes that are neither ERR_USER_CANCEL nor ERR_OK, and its break keeps it
		// from falling into the ERR_OK case.
		switch (resp.errCode) {
	    case BaseResp.ErrCode.ERR_USER_CANCEL:
	    	//取消登录
	    	if(resp.getType()==1&&authListener!=null){
				// The event gets a LoginType parameter only when the platform reports a non-empty
				// account login type; otherwise only type=WeChat is sent. The same choice is
				// repeated for failure and success.
				if (TextUtils.isEmpty(WXPlatform.getInstance(this).getAccountLoginType())){
					Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Cancel).addParam("type","WeChat").build());
				}else {
					Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Cancel).addParam("type","WeChat").addParam("LoginType",WXPlatform.getInstance(this).getAccountLoginType()).build());
				}
	    		authListener.onCancel();
	    		return;
	    	}
	    	//取消分享
	    	if(resp.getType()==2&&shareListener!=null){
	    		shareListener.onCancel();
	    		return;
	    	}
	        // Reached when a cancel has no matching listener, for example type 1 with a null auth
	        // listener, so the response is dropped without a callback.
	        break;
	    default:
	    	//登录错误
	    	if(resp.getType()==1&&authListener!=null){
				if (TextUtils.isEmpty(WXPlatform.getInstance(this).getAccountLoginType())){
					Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Failed).addParam("type","WeChat").build());
				}else {
					Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Failed).addParam("type","WeChat").addParam("LoginType",WXPlatform.getInstance(this).getAccountLoginType()).build());
				}
	    		String msg = "授权失败";
	    		// Every failure code collapses to this one fixed message, so the listener cannot
	    		// tell different error kinds apart.
	    		authListener.onError(msg);
	    		return;
	    	}
	    	//分享错误
			if(resp.getType()==2&&shareListener!=null){
				shareListener.onError();
				return;
			}
	        break;
	    case BaseResp.ErrCode.ERR_OK:
	        //登录成功
	        if(resp.getType()==1){
	        	// The cast relies on type 1 responses being login responses; the returned code
	        	// travels to the auth listener inside the entity, with login type 5.
	        	String code = ((SendAuth.Resp) resp).code;
	        	LoginInfoEntity entity = new LoginInfoEntity();
	        	entity.setLoginType(PreferenceOfLoginInfo.WX_LOGIN_TYPE);
	        	entity.setWxCode(code);
	        	// The entity is built even when no auth listener is registered, and is then
	        	// discarded with no success event sent.
	        	if(authListener!=null){
					if (TextUtils.isEmpty(WXPlatform.getInstance(this).getAccountLoginType())){
						Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Success).addParam("type","WeChat").build());
					}else {
						Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Success).addParam("type","WeChat").addParam("LoginType",WXPlatform.getInstance(this).getAccountLoginType()).build());
					}
	        		authListener.onComplete(entity);
	        	}
	        }
	        //分享成功
	        if(resp.getType()==2&&shareListener!=null){
	        	shareListener.onSuccess();
	        }
	        break;
	    }
	}
	
	@Override
	public void finish() {
		// Dismissing here covers every exit path, including the early finish in onCreate and the
		// finish after each response.
		Utils.diessProgerss(this);
		super.finish();
	}
}
