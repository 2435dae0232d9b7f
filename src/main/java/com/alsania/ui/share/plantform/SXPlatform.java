/*
 * Facade that picks one IPlatform from a numeric platform type and forwards every call to it.
 * platformType must be 1, 2, 3 or 6; any other value leaves the delegate null, and every
 * forwarding method except onNewIntent dereferences it.
 */
package com.alsania.ui.share.plantform;

import android.content.Context;
import android.content.Intent;

import com.alsania.ui.share.beans.ShareInfoEntity;
import com.alsania.ui.share.listener.SXAuthListener;
import com.alsania.ui.share.listener.SXShareListener;

public class SXPlatform {
	private IPlatform plantform;
	
	public SXPlatform(int platformType, Context context) {
		if (platformType == 1) {	//QQ登录
			plantform = new QQPlatform(context);
		}else if (platformType == 2) {	//微信登录
			plantform = WXPlatform.getInstance(context);
		}else if (platformType == 3) {	//新浪微博登录
			plantform = new SINAPlatform(context);
		} else if (platformType == 6) {	//一键登录
			plantform = new OneKeyLoginAliPlantform(context);
		}

	}
	/**
	 * Same mapping, but it passes accountLoginType on so that the login tracking events carry it.
	 */
	public SXPlatform(int platformType, Context context,String accountLoginType) {
		if (platformType == 1) {	//QQ登录
			plantform = new QQPlatform(context,accountLoginType);
		}else if (platformType == 2) {	//微信登录
			// WXPlatform comes from getInstance rather than a constructor, so the login type is
			// applied through a setter.
			plantform = WXPlatform.getInstance(context);
			((WXPlatform)plantform).setAccountLoginType(accountLoginType);
		}else if (platformType == 3) {	//新浪微博登录
			plantform = new SINAPlatform(context,accountLoginType);
		}else if (platformType == 6) {	//一键登录

			plantform=new OneKeyLoginAliPlantform(context,accountLoginType);
		}
	}

	public void login() {
		plantform.login();
	}

	public void setAuthListener(SXAuthListener authListener) {
		plantform.setAuthListener(authListener);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		plantform.onActivityResult(requestCode, resultCode, data);
	}

	public void setType(int temp) {
		plantform.setType(temp);
	}

	public void share(ShareInfoEntity laneOfCultivation, int publishType) {
		// A null entity is ignored, so no platform share runs and no listener fires.
		if (laneOfCultivation!=null)
			plantform.share(laneOfCultivation, publishType);
	}

	public void setShareListener(SXShareListener shareListener) {
		plantform.setShareListener(shareListener);
	}

	public void onNewIntent(Intent data) {
		if (plantform!=null) {
			plantform.onNewIntent(data);
		}
	}

	public boolean containPlatform() {
		return plantform.containPlatform();
	}
}
