/*
 * The push receiver keeps the registration id and opens the page a tapped notification names; a
 * vendor push tap opens the app's start with the page to go to when no one is signed in.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alsania.ui.activity.OPPOFCMJPushMsgRecieveActivity;
import com.alsania.utils.PreferenceOfLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void receiverKeepsTheIdAndOpensTheNotifiedPage() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "reg-1"));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"url\":\"https://example.test/news\"}"));
        ShadowLooper.idleMainLooper();
        assertEquals("reg-1", PreferenceOfLoginInfo.getInstance().getPushId());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HtmlDisplayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.test/news", opened.getStringExtra("url"));
    }

    @Test
    public void vendorTapWhileSignedOutStartsTheAppWithThePage() {
        PreferenceOfLoginInfo.getInstance().saveLoginType(-1);
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), OPPOFCMJPushMsgRecieveActivity.class)
                .putExtra("JMessageExtra", "{\"msg_id\":\"7\",\"rom_type\":3,\"n_extras\":{\"url\":\"showself://room/5001\"}}");
        OPPOFCMJPushMsgRecieveActivity screen = Robolectric.buildActivity(OPPOFCMJPushMsgRecieveActivity.class, tap).setup().get();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("showself://room/5001", opened.getStringExtra("custom_url"));
        assertEquals(true, screen.isFinishing());
    }
}
