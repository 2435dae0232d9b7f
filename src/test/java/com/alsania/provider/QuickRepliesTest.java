/*
 * Nothing in the app starts ShowselfService (the test starts it, with the app's screen on top as its timer asks);
 * its first notification request (serv_getnotif) brings the server's system resources, which foxmessage.db keeps:
 * the quick replies and the store items' prices.
 */
package com.alsania.provider;

import static org.junit.Assert.assertEquals;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.alsania.SignedIn;
import com.alsania.domain.QuickReply;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.ShowselfService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickRepliesTest {

    @Test
    public void quickRepliesComeFromTheNotificationReply() throws Exception {
        SignedIn.signIn("13800000002");
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, HomeActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        Robolectric.buildService(ShowselfService.class).create();

        List<String> served = new ArrayList<>();
        for (JSONObject q : SignedIn.state().quickReplies) served.add(q.optString("content"));
        FoxMessageDao dao = FoxMessageDao.getInstance();
        SignedIn.waitFor(() -> dao.getQuickReplyList(0).size() == served.size());
        List<String> stored = new ArrayList<>();
        for (QuickReply q : dao.getQuickReplyList(0)) stored.add(q.getContent());
        Collections.sort(served);
        Collections.sort(stored);
        assertEquals(served, stored);
        stub.server.State.Item vip = SignedIn.state().items.get(101);
        assertEquals(String.valueOf(vip.price), dao.getContentByTypeAndKey(134, String.valueOf(vip.id)));
    }
}
