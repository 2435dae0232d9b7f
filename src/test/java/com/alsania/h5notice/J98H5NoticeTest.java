/*
 * J98: a pushed H5 notice is kept in the preferences until shown; a valid one opens the notice dialog on
 * its page, an expired one does not.
 */
package com.alsania.h5notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alsania.SignedIn;
import com.alsania.event.NewsNoticeInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class J98H5NoticeTest {

    @Test
    public void validNoticeShowsItsPageOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        long now = System.currentTimeMillis() / 1000;
        H5NoticeManager.saveNotice("{\"h5url\":\"http://127.0.0.1:1/old.html\",\"validTime\":" + (now - 10) + "}");
        H5NoticeManager.saveNotice("{\"h5url\":\"http://127.0.0.1:1/notice.html\",\"validTime\":" + (now + 3600) + "}");
        List<NewsNoticeInfo> list = H5NoticeManager.getNotification();
        assertEquals(2, list.size());

        NewsNoticeInfo expired = list.get(1);
        H5NoticeManager.removeNotice(list, expired);
        H5NoticeManager.showH5Notice(activity, expired);
        assertFalse(H5NotificationDialog.getInstance().dialogIsShowing());

        NewsNoticeInfo notice = list.get(0);
        H5NoticeManager.removeNotice(list, notice);
        H5NoticeManager.showH5Notice(activity, notice);
        assertTrue(H5NotificationDialog.getInstance().dialogIsShowing());
        String loaded = shadowOf(SignedIn.webView(ShadowDialog.getLatestDialog().getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:1/notice.html"));
        assertNull(H5NoticeManager.getNotification());
    }
}
