/*
 * The own card's name opens the profile editor, whose rows open their editors at a finger on their words (the
 * nickname's editor, the region chooser); a city picked from the city database (province, then city) is shown and
 * saved to the server, whose profile then names the same city;
 * an interest picked from the server's list is saved the same way;
 * a nickname of one letter between spaces is refused by the 2-to-20 rule.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.domain.UserPageInfo;
import com.alsania.net.NetworkUtility;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    @Test
    public void cityFromTheDatabaseIsSaved() throws Exception {
        HomeActivity home = SignedIn.home("13800000002");
        home.findViewById(R.id.home_tab_me).performClick();
        waitFor(() -> (android.view.View) home.findViewById(R.id.tv_card_own_name)).performClick();
        ProfileActivity profile = SignedIn.next(home);
        Intent edit = waitFor(() -> {   // the rows open once the profile is loaded
            SignedIn.touch(profile.findViewById(R.id.tv_profile_item_nickname));
            return started(profile, EditActivity.class);
        });
        assertEquals(profile.getString(R.string.nickname), edit.getStringExtra("title"));
        Intent ask = waitFor(() -> {
            SignedIn.touch(profile.findViewById(R.id.tv_profile_item_city));
            return started(profile, ProfileSelectActivity.class);
        });
        ProfileSelectActivity select = Robolectric.buildActivity(ProfileSelectActivity.class, ask).setup().get();
        while (!select.isFinishing()) {   // the first province, then its first city (and zone)
            ListView l = waitFor(() -> (ListView) select.findViewById(R.id.lv_profile_selsect));
            l.performItemClick(null, l.getHeaderViewsCount(), 0);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        shadowOf(profile).receiveResult(ask, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());   // back with the city
        TextView city = profile.findViewById(R.id.tv_profile_item_city);
        String picked = waitFor(() -> city.getText().length() > 0 ? city.getText().toString() : null);

        waitFor(() -> {   // the server keeps it: the profile as the app fetches it names the same city
            UserPageInfo saved = (UserPageInfo) NetworkUtility.getNetworkInstance().getProfileWithUid(SharePrenceUtil.getLonginInfo(home).getUserId(), 2, home).get("user");
            return picked.equals(Utils.parseLocation(saved.getLocation()));
        });

        profile.findViewById(R.id.rl_profile_item_hobby).performClick();   // the server's interests, one picked and the dialog closed
        android.app.Dialog hobbies = waitFor(() -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.findViewById(R.id.lv_hobby) != null ? d : null;
        });
        ListView list = hobbies.findViewById(R.id.lv_hobby);
        shadowOf(list).populateItems();
        assertEquals("旅行", ((TextView) list.getChildAt(2).findViewById(R.id.tv_hobby)).getText().toString());
        list.getChildAt(2).performClick();
        hobbies.cancel();
        waitFor(() -> "旅行 ".equals(((UserPageInfo) NetworkUtility.getNetworkInstance().getProfileWithUid(SharePrenceUtil.getLonginInfo(home).getUserId(), 2, home).get("user")).getInterest()));
    }

    @Test
    public void nicknameOfOneLetterBetweenSpacesIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.nickname)).putExtra("editnum", 20);
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        ShadowToast.reset();
        ((EditText) editor.findViewById(R.id.et_edit_contxt)).setText(" a ");
        editor.findViewById(R.id.btn_nav_right).performClick();
        assertEquals(editor.getString(R.string.str_nick_name_description1), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    private static Intent started(android.app.Activity from, Class<?> screen) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
            if (i.getComponent().getClassName().equals(screen.getName())) return i;
        return null;
    }
}
