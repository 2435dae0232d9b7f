/*
 * J72: a listener taps a live room on the home list; startPull asks the server for the room, the room
 * screen enters it (task 20001), joins the room's chat over XMPP and plays the stream through Zego.
 */
package com.alsania.ui.show;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.alsania.SignedIn;
import com.alsania.ui.HomeActivity;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class J72EnterRoomTest {

    @Test
    public void listenerEntersALiveRoom() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        stub.server.AppServer.start();
        com.alsania.utils.SharePrenceUtil.saveShowRule(false);
        com.alsania.utils.SharePrenceUtil.saveShowPermissions(true);
        com.alsania.utils.PreferenceOfLoginInfo.getInstance().saveLoginInfo(0, "13800000003", "123456");
        com.alsania.utils.PreferenceOfLoginInfo.getInstance().saveLoginType(0);
        android.app.Activity home = org.robolectric.Robolectric.buildActivity(com.alsania.ui.LoadingActivity.class).setup().get();
        waitFor(() -> shadowOf(home).getNextStartedActivity());
        AudioShowActivityUtil.startPull(home, 5001, "");
        AudioShowActivity room = SignedIn.next(home);
        waitFor(() -> room.baseInfo);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        dump(room.getWindow().getDecorView(), "");
        assertEquals(false, room.pushOrPull);
    }

    static void dump(View v, String in) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        try { if (v.getId() != View.NO_ID) id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { }
        System.out.println("DUMP " + in + v.getClass().getSimpleName() + id + (v instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) v).getText() + "\"" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), in + "  ");
    }
}
