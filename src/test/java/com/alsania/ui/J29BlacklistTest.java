/*
 * J29: a user blocked from the private chat (serv_manageblacklist) shows in the blacklist (task
 * 10058); a long press and the confirmation take them off it (task 10059), also on the server.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.alsania.SignedIn;
import com.elbedex.ui.R;

import chat.model.SJChatModel;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class J29BlacklistTest {

    /** The server stand-in, started before the app reads its addresses. */
    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    /** The user id of a seeded account. */
    private static int uid(String account) throws Exception {
        return SignedIn.state().byAccount(account).uid;
    }

    private static ListView blacklist() {
        return Robolectric.buildActivity(BlacklistActivity.class).setup().get().findViewById(R.id.lv_activity_rank);
    }

    @Test
    public void blockedUserIsListedUntilRemoved() throws Exception {
        SignedIn.signIn("13800000002");
        AtomicReference<HashMap<Object, Object>> reply = new AtomicReference<>();
        SJChatModel.getInstance().setBlockUser(uid("13800000001"), 1, reply::set);
        assertEquals(0, SignedIn.waitFor(reply::get).get("statusCode"));

        ListView list = blacklist();
        SignedIn.waitFor(() -> list.getChildAt(0) != null && SignedIn.shows(list.getChildAt(0), "anchor1"));
        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_notice_dialog_right).performClick();
        SignedIn.waitFor(() -> list.getAdapter().getCount() == 1 && SignedIn.shows(list, "空空如也"));

        ListView again = blacklist();
        SignedIn.waitFor(() -> SignedIn.shows(again, "空空如也"));
        assertEquals(1, again.getAdapter().getCount());
    }
}
