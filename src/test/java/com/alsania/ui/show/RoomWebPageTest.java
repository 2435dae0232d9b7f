/*
 * The room's poster opens its page in the room's half-screen panel, loaded with the viewer's info and
 * the room id; the server serves that page.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.alsania.SignedIn;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RoomWebPageTest {

    @Test
    public void posterOpensItsPage() throws Exception {
        AudioShowActivity room = InRoom.listen("13800000003", InRoom.ROOM1);
        View poster = InRoom.waitFor(() -> room.findViewById(R.id.iv_poster).getVisibility() == View.VISIBLE ? room.findViewById(R.id.iv_poster) : null);
        InRoom.tap(poster);
        WebView web = InRoom.waitFor(() -> SignedIn.webView(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("server") + "/h5/poster/1?activity=") && url.contains("&roomid=" + InRoom.ROOM1));
        assertTrue(SignedIn.page(url).contains("<title>夏日派对</title>"));
    }
}
