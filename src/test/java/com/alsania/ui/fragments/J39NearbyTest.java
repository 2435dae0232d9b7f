/*
 * J39: the app's "nearby" link opens FindActivity with NearByFragment, which shows the server's other users nearest
 * first with their distance; a user's cell opens that user's card.
 */
package com.alsania.ui.fragments;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.ui.CardActivity;
import com.alsania.ui.FindActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class J39NearbyTest {

    @Test
    public void nearbyShowsTheNearestUserFirstAndOpensItsCard() throws Exception {
        SignedIn.signIn("13800000003");
        State.User anchor2 = SignedIn.state().byAccount("13800000002");
        anchor2.lat = 31.21; anchor2.lon = 121.5;   // anchor2 was last seen 1.1 km away, anchor1 far off
        SharePrenceUtil.saveLocation(31.2, 121.5);   // as the location fix stores it
        Activity find = Robolectric.buildActivity(FindActivity.class, CustomUrlUtil.parseUrl("showself://nearby", RuntimeEnvironment.getApplication())).setup().get();
        ListView list = find.findViewById(R.id.lv_store_content);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);   // the list refreshes 200 ms after it opens
        waitFor(() -> list.getAdapter().getCount() == 2);   // one row of users and the footer
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1.1km ", ((TextView) row.findViewById(R.id.tv_user1)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.rl_user3).getVisibility());   // two others, oneself left out
        row.findViewById(R.id.rl_user1).performClick();
        Intent card = shadowOf(find).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(anchor2.uid, card.getIntExtra("id", 0));
    }
}
