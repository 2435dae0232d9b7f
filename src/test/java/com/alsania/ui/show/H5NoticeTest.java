/*
 * The chat server sends a signed-in user its H5 notice (type 1003) when the app signs in to chat; the app
 * keeps it, and entering a room from the home screen's list shows it in the notice dialog on the served page.
 */
package com.alsania.ui.show;

import static com.alsania.SignedIn.shows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import chat.service.SJChatService;

import com.alsania.SignedIn;
import com.alsania.h5notice.H5NoticeManager;
import com.alsania.h5notice.H5NotificationDialog;
import com.alsania.ui.HomeActivity;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class H5NoticeTest {

    @Test
    public void noticeShowsOnEnteringARoom() throws Exception {
        HomeActivity home = SignedIn.home("13800000003");
        // the chat service that the start started runs, as on a device: it signs in to the chat server
        Robolectric.buildService(SJChatService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        ListView list = InRoom.waitFor(() -> {
            ListView l = home.findViewById(R.id.lv_store_content);
            return l != null && shows(l, "anchor1") ? l : null;
        });
        View row = null;
        for (int i = 0; row == null; i++) if (shows(list.getAdapter().getView(i, null, list), "anchor1")) row = list.getAdapter().getView(i, null, list);
        shadowOf(home).clearNextStartedActivities();
        InRoom.tap(row);
        InRoom.joined(home);

        InRoom.waitFor(() -> H5NotificationDialog.getInstance().dialogIsShowing());
        String url = shadowOf(SignedIn.webView(ShadowDialog.getLatestDialog().getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("server") + "/h5/notice/1"));
        assertTrue(SignedIn.page(url).contains("<title>欢迎来到直播间</title>"));

        // once it is closed, a notice kept for the app versions 3.1.10 to 3.3.0, which hold this app's 3.2.3, shows
        H5NotificationDialog.getInstance().dismiss();
        InRoom.waitFor(() -> !H5NotificationDialog.getInstance().dialogIsShowing());
        H5NoticeManager.saveNotice("{\"type\":1003,\"h5url\":\"" + System.getProperty("server") + "/h5/notice/1?range=1\",\"validTime\":"
                + (System.currentTimeMillis() / 1000 + 3600) + ",\"location\":\"room\",\"closeable\":true,"
                + "\"version\":[{\"andvermin\":\"3.1.10\",\"andvermax\":\"3.3.0\"}]}");
        InRoom.waitFor(() -> {
            WebView w = SignedIn.webView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            return w != null && String.valueOf(shadowOf(w).getLastLoadedUrl()).contains("range=1");
        });
    }
}
