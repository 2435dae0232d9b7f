/*
 * J76: a room web page opens in the room's half-screen panel, loaded with the viewer's info and the room id.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alsania.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class J76RoomWebPageTest {

    @Test
    public void roomPageOpensWithTheRoom() throws Exception {
        AudioShowActivity room = InRoom.listen("13800000003", InRoom.ROOM1);
        String page = System.getProperty("server") + "/h5/activity";
        room.setWebView(page);
        WebView web = InRoom.waitFor(() -> SignedIn.webView(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(page + "?activity=") && url.contains("&roomid=" + InRoom.ROOM1));
    }
}
