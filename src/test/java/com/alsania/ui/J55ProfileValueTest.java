/*
 * J55: the value summary shows the server's coins, coins spent and value, with the value a gift just added.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class J55ProfileValueTest {

    @Test
    public void showsValueAfterAGift() throws Exception {
        SignedIn.signIn("13800000003");
        int me = SharePrenceUtil.getLonginInfo(RuntimeEnvironment.getApplication()).getUserId();
        stub.server.State st = SignedIn.state();
        stub.server.State.User u = st.users.get(me);
        stub.server.State.GiftEvent gift = st.give(u, st.users.get(5001), 0, st.gifts.keySet().iterator().next(), 2);
        ProfileValueActivity a = Robolectric.buildActivity(ProfileValueActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileValueActivity.class).putExtra("id", me)).setup().get();
        TextView money = a.findViewById(R.id.tv_value_first_overage_value);
        waitFor(() -> money.getText().toString().equals(String.valueOf(u.money)));
        assertEquals(String.valueOf(u.spent), ((TextView) a.findViewById(R.id.tv_value_first_cost_value)).getText().toString());
        assertEquals(u.spent + a.getString(R.string.score), ((TextView) a.findViewById(R.id.tv_value_first_value)).getText().toString());
        assertEquals(gift.value + a.getString(R.string.score), ((TextView) a.findViewById(R.id.tv_value_first_add)).getText().toString());
    }
}
