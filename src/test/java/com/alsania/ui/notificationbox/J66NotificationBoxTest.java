/*
 * J66: the praise row of the older conversation list (own card → more) opens the praise notifications,
 * which list who praised one's photos, as the app server reports them.
 */
package com.alsania.ui.notificationbox;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;

import android.widget.ListView;

import chat.db.SJChatDao;
import chat.entity.MessageUserInfo;

import com.alsania.SignedIn;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class J66NotificationBoxTest {

    @Test
    public void praiseRowOpensThePraisers() throws Exception {
        SignedIn.signIn("13800000002");
        int me = SharePrenceUtil.getLonginInfo(RuntimeEnvironment.getApplication()).getUserId();
        java.lang.reflect.Field f = stub.server.AppServer.class.getDeclaredField("instance");
        f.setAccessible(true);
        ((stub.server.AppServer) f.get(null)).st.notice(me, 5001, 1, "praise");   // anchor1 praised a photo of mine
        new SJChatDao().insertUser(new MessageUserInfo(1000042, me, "praise", 1, 3, 1000, me, "", 0, "praise", 0, 1000042), false);

        ChatMenuActivity menu = Robolectric.buildActivity(ChatMenuActivity.class).setup().get();
        ListView list = menu.findViewById(R.id.lv_system_notification);
        waitFor(() -> list.getAdapter().getCount() > 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        PariseNotificationActivity praise = SignedIn.next(menu);
        waitFor(() -> shows(praise.findViewById(R.id.lv_system_notification), "anchor1"));
    }
}
