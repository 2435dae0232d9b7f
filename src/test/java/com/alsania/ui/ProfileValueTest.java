/*
 * Nothing in the app opens the value summary (README), so the test starts it at its own entry with the id it reads.
 * It shows the server's coins, coins spent and value, with the value that a gift sent from anchor1's card just added,
 * as of the server's time (moved back to 01:13, a morning hour) in hours of the day.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;

import com.alsania.SignedIn;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileValueTest {

    @Test
    public void showsValueAfterAGift() throws Exception {
        HomeActivity home = SignedIn.home("13800000003");
        CardActivity card = Robolectric.buildActivity(CardActivity.class, new Intent(home, CardActivity.class).putExtra("id", 5001)).setup().get();
        waitFor(() -> ((TextView) card.findViewById(R.id.tv_card_other_name)).getText().toString().equals("anchor1"));
        SignedIn.sendGiftFromCard(card);   // a 玫瑰, 10 coins
        stub.server.State.User u = SignedIn.state().byAccount("13800000003");
        LocalDateTime morning = LocalDate.now().atTime(1, 13);
        if (morning.isAfter(LocalDateTime.now())) morning = morning.minusDays(1);
        stub.server.State.ahead = morning.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() - System.currentTimeMillis();
        ProfileValueActivity a = Robolectric.buildActivity(ProfileValueActivity.class,
                new Intent(home, ProfileValueActivity.class).putExtra("id", u.uid)).setup().get();
        TextView money = a.findViewById(R.id.tv_value_first_overage_value);
        waitFor(() -> money.getText().toString().equals(String.valueOf(u.money)));
        assertEquals("10", ((TextView) a.findViewById(R.id.tv_value_first_cost_value)).getText().toString());
        assertEquals("10" + a.getString(R.string.score), ((TextView) a.findViewById(R.id.tv_value_first_value)).getText().toString());
        assertEquals("10" + a.getString(R.string.score), ((TextView) a.findViewById(R.id.tv_value_first_add)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tv_value_first_time)).getText().toString().endsWith("  1:13"));
    }
}
