/*
 * The home's me tab shows one's own card; another user's card shows the server's profile and its follow
 * button follows them (a card opened again shows the new relation and one more fan).
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileCardTest {
    static final int ANCHOR1 = 5001;   // the server's first seeded account, 13800000001

    private static CardActivity card(HomeActivity home, int id) throws Exception {
        CardActivity card = Robolectric.buildActivity(CardActivity.class, new Intent(home, CardActivity.class).putExtra("id", id)).setup().get();
        waitFor(() -> ((TextView) card.findViewById(R.id.tv_card_other_name)).getText().toString().equals("anchor1"));
        return card;
    }

    @Test
    public void cardsShowTheProfilesAndFollow() throws Exception {
        HomeActivity home = SignedIn.home("13800000002");
        home.findViewById(R.id.home_tab_me).performClick();   // the own card
        waitFor(() -> {
            TextView name = home.findViewById(R.id.tv_card_own_name);
            return name != null && name.getText().toString().equals("anchor2");
        });
        CardActivity card = card(home, ANCHOR1);
        TextView fans = card.findViewById(R.id.tv_card_other_fans_num);
        int before = Integer.parseInt(fans.getText().toString());
        assertEquals("关注", ((TextView) card.findViewById(R.id.tv_other_follow)).getText().toString());
        card.findViewById(R.id.btn_other_follow).performClick();
        waitFor(() -> ((TextView) card.findViewById(R.id.tv_other_follow)).getText().toString().equals("已关注"));

        CardActivity again = card(home, ANCHOR1);
        assertEquals("已关注", ((TextView) again.findViewById(R.id.tv_other_follow)).getText().toString());
        assertEquals(before + 1, Integer.parseInt(((TextView) again.findViewById(R.id.tv_card_other_fans_num)).getText().toString()));
    }
}
