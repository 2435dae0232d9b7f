/*
 * J66: the praise and comment rows of the older conversation list (own card → more) open the praise and
 * comment notifications, which list who praised and what was said on one's photos, as the app server reports.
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
    public void praiseAndCommentRowsOpenTheirLists() throws Exception {
        SignedIn.signIn("13800000002");
        int me = SharePrenceUtil.getLonginInfo(RuntimeEnvironment.getApplication()).getUserId();
        stub.server.State st = SignedIn.state();
        stub.server.State.Photo photo = new stub.server.State.Photo();
        photo.id = 9001; photo.uid = me; photo.url = "";
        st.photos.put(photo.id, photo);
        st.notice(me, 5001, 1, "9001");   // anchor1 praised this photo of mine and commented on it
        photo.comments.add(stub.server.AppServer.o("mid", 9002, "auid", 5001, "anickname", "anchor1", "aavatar", "", "note", "lovely", "dateline", 1000));
        SJChatDao dao = new SJChatDao();
        dao.insertUser(new MessageUserInfo(1000042, me, "praise", 1, 3, 1000, me, "", 0, "praise", 0, 1000042), false);
        dao.insertUser(new MessageUserInfo(1000038, me, "comment", 1, 3, 1001, me, "", 0, "comment", 0, 1000038), false);

        ChatMenuActivity menu = Robolectric.buildActivity(ChatMenuActivity.class).setup().get();
        ListView list = menu.findViewById(R.id.lv_system_notification);
        waitFor(() -> list.getAdapter().getCount() > 2);
        list.performItemClick(null, row(list, 1000042), 0);
        PariseNotificationActivity praise = SignedIn.next(menu);
        waitFor(() -> shows(praise.findViewById(R.id.lv_system_notification), "anchor1"));
        list.performItemClick(null, row(list, 1000038), 0);
        DiscussNotificationAcitvity comments = SignedIn.next(menu);
        waitFor(() -> shows(comments.findViewById(R.id.lv_notification_discuss), "lovely")
                && shows(comments.findViewById(R.id.lv_notification_discuss), "anchor1"));
    }

    private static int row(ListView list, int fuid) {
        int row = 0;
        while (((MessageUserInfo) list.getAdapter().getItem(row)).getFuid() != fuid) row++;
        return row;
    }
}
