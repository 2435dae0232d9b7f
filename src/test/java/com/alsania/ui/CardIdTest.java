/*
 * The profile replies carry the user's id, which the me tab's own card and another user's card show.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;

import android.content.Intent;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardIdTest {

    @Test
    public void meTabAndCardShowTheUsersId() throws Exception {
        HomeActivity home = SignedIn.home("13800000002");
        int me = SharePrenceUtil.getLonginInfo(home).getUserId();
        home.findViewById(R.id.home_tab_me).performClick();   // the own card
        // The view can be null until the me tab has built its card, so it is checked before its
        // text.
        waitFor(() -> home.findViewById(R.id.tv_card_own_showId) != null
                && ((TextView) home.findViewById(R.id.tv_card_own_showId)).getText().toString().equals("ID:" + me));
        stub.server.State.User anchor1 = SignedIn.state().byAccount("13800000001");
        CardActivity card = Robolectric.buildActivity(CardActivity.class, new Intent(home, CardActivity.class).putExtra("id", anchor1.uid)).setup().get();
        waitFor(() -> ((TextView) card.findViewById(R.id.tv_card_other_showId)).getText().toString().equals("ID:" + anchor1.showid));
    }
}
