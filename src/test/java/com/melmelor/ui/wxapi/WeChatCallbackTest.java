/*
 * The login choice's WeChat button hands its listener to WXPlatform; WeChat's granted login, arriving at
 * WXEntryActivity, reaches that listener as login type 5, whose code the login screen posts to the server
 * stand-in; on its answer the screen saves the WeChat login and goes on to the start.
 */
package com.melmelor.ui.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alsania.SignedIn;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest {

    @Test
    public void grantedLoginIsPostedAndSaved() throws Exception {
        LoginListActivity list = SignedIn.loginList();
        list.findViewById(R.id.agreement_check_box).performClick();
        list.findViewById(R.id.rl_wechat_login).performClick();
        assertEquals(list.getString(R.string.no_install_wx_tip), ShadowToast.getTextOfLatestToast());   // not on this host

        // WeChat's answer, sent back as WeChat does through the SDK's message channel: the login granted, with its code
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = "wx-code-18";
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = app.getPackageName();
        answer.targetClassName = WXEntryActivity.class.getName();
        answer.bundle = new Bundle();
        granted.toBundle(answer.bundle);
        MMessageActV2.send(app, answer);
        Intent toEntry = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, toEntry).setup().get();
        assertTrue(entry.isFinishing());

        Intent toStart = SignedIn.waitFor(() -> shadowOf(list).getNextStartedActivity());
        assertEquals(LoadingActivity.class.getName(), toStart.getComponent().getClassName());
        assertTrue(list.isFinishing());
        assertEquals(5, PreferenceOfLoginInfo.getInstance().getLoginType());
        assertEquals(5, SharePrenceUtil.getLonginInfo(app).getLoginType());   // the stored login says WeChat too
    }
}
