/*
 * J13: the login choice. Visitor login goes on to the loading screen as login type 4; the QQ,
 * WeChat and Weibo stand-ins never sign in, so the screen only shows what its code shows then.
 */
package com.alsania.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.alsania.ui.LoadingActivity;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.elbedex.ui.R;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class J13LoginChoiceTest {

    @Test
    public void visitorGoesToLoadingAsTypeFour() {
        LoginListActivity a = Robolectric.buildActivity(LoginListActivity.class).setup().get();
        a.findViewById(R.id.tv_login_visitor).performClick();
        assertEquals(4, PreferenceOfLoginInfo.getInstance().getLoginType());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signInStandInsNeverSignIn() {
        LoginListActivity a = Robolectric.buildActivity(LoginListActivity.class).setup().get();
        ((CheckBox) a.findViewById(R.id.agreement_check_box)).setChecked(true);
        a.findViewById(R.id.rl_qq_login).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.author_fail), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rl_wechat_login).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.no_install_wx_tip), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rl_login_list_sina_login).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.author_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
