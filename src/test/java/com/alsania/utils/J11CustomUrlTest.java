/*
 * J11: showself:// links are routed to their screens: a profile card, a live room, a titled web page
 * (its address Base64-coded in the link), the nearby list; other links go to the system viewer.
 */
package com.alsania.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.alsania.ui.fragments.NearByFragment;
import com.alsania.ui.CardActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.show.AudioShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class J11CustomUrlTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void linksOpenTheirScreens() throws Exception {
        Intent card = CustomUrlUtil.parseUrl("showself://usercard/1001", context);
        assertEquals(CardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(1001, card.getIntExtra("id", 0));

        Intent room = CustomUrlUtil.parseUrl("showself://liveshow/7", context);
        assertEquals(AudioShowActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(7, room.getIntExtra("roomid", 0));

        String page = "http://127.0.0.1/help.html?a=1";
        String coded = Base64.encodeToString(page.getBytes("UTF-8"), Base64.NO_WRAP).replace('+', '-').replace('/', '_');
        Intent web = CustomUrlUtil.parseUrl("showself://webview/Help/" + coded, context);
        assertEquals(HtmlDisplayActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("Help", web.getStringExtra("title"));
        assertEquals(page, web.getStringExtra("url"));

        Intent nearby = CustomUrlUtil.parseUrl("showself://nearby", context);
        assertEquals(NearByFragment.class.getName(), nearby.getStringExtra("className"));

        Intent other = CustomUrlUtil.parseUrl("https://example.org/x", context);
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("https://example.org/x", other.getDataString());
    }
}
