/*
 * J18: WeChat's answer reaches the listeners that WXPlatform holds: a granted login hands on its
 * code as login type 5, a cancelled share is reported as cancelled, and the screen closes.
 */
package com.melmelor.ui.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alsania.ui.share.beans.LoginInfoEntity;
import com.alsania.ui.share.listener.SXAuthListener;
import com.alsania.ui.share.listener.SXShareListener;
import com.alsania.ui.share.plantform.WXPlatform;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class J18WeChatCallbackTest {

    /** The server stand-in, started before the app reads its addresses. */
    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    @Test
    public void answersReachTheListeners() {
        final StringBuilder seen = new StringBuilder();
        final LoginInfoEntity[] login = new LoginInfoEntity[1];
        WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        WXPlatform wx = WXPlatform.getInstance(a);
        wx.setAuthListener(new SXAuthListener() {
            public void onComplete(LoginInfoEntity e) { login[0] = e; }
            public void onError(String e) { seen.append("auth-error "); }
            public void onCancel() { seen.append("auth-cancel "); }
        });
        wx.setShareListener(new SXShareListener() {
            public void onSuccess() { seen.append("shared "); }
            public void onError() { seen.append("share-error "); }
            public void onCancel() { seen.append("share-cancel "); }
        });
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        auth.code = "code-1";
        a.onResp(auth);
        assertEquals(5, login[0].getLoginType());
        assertEquals("code-1", login[0].getWxCode());
        assertTrue(a.isFinishing());

        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        share.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        a.onResp(share);
        assertEquals("share-cancel ", seen.toString());
    }
}
