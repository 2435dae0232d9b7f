/*
 * Nothing in the app opens the dance partners (README): the test starts DancerFragment at its own entry, in the
 * relation page that its code casts its host to. Two users who follow each other invite each other there; then the
 * page counts the partner and offers no invite.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.ui.fragments.DancerFragment;
import com.elbedex.ui.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DancePartnersTest {

    /** Signs the account in, follows the user from its card and opens the user's dance partner page. */
    private static FriendActivity partnersOf(String account, int uid) throws Exception {
        HomeActivity home = SignedIn.home(account);
        CardActivity card = Robolectric.buildActivity(CardActivity.class, new Intent(home, CardActivity.class).putExtra("id", uid)).setup().get();
        waitFor(() -> ((TextView) card.findViewById(R.id.tv_card_other_name)).getText().length() > 0);
        ShadowToast.reset();
        card.findViewById(R.id.btn_other_follow).performClick();
        waitFor(() -> card.getString(R.string.affinity_focus_on).equals(ShadowToast.getTextOfLatestToast()));
        FriendActivity a = Robolectric.buildActivity(FriendActivity.class, new Intent(home, FriendActivity.class).putExtra("fuid", uid)).setup().get();
        a.getSupportFragmentManager().beginTransaction().replace(R.id.fl_friend_content, DancerFragment.getInstance(uid)).commitNow();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);   // the page loads 200 ms after it is laid out
        return a;
    }

    @Test
    public void partnersWhoInvitedEachOtherAreCounted() throws Exception {
        stub.server.State.User me = SignedIn.state().byAccount("13800000003");
        FriendActivity anchor1 = partnersOf("13800000001", me.uid);
        waitFor(() -> anchor1.btn_right.getText().toString().equals(anchor1.getString(R.string.invite_dp)));
        anchor1.btn_right.performClick();   // the invite
        waitFor(() -> me.partnerAsks.contains(5001));   // on the server before anchor1 signs out

        FriendActivity mine = partnersOf("13800000003", 5001);
        waitFor(() -> mine.btn_right.getText().toString().equals(mine.getString(R.string.invite_dp)));
        mine.btn_right.performClick();   // anchor1 invited me: this invite makes us partners
        waitFor(() -> ((TextView) mine.findViewById(R.id.tv_dp_all_num)).getText().toString().equals("1")
                && mine.btn_right.getVisibility() == View.GONE);
    }
}
