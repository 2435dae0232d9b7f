/*
 * Phone and password login from the login choice, against the server stand-in (task 10000):
 * a seeded anchor's password leads through the loading screen to home; a wrong password only
 * shows the server's message. On a first start the area list (the bundled resources until a sync)
 * is sorted by pinyin with "#" last, and the picked area comes back to the login.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alsania.SignedIn;
import com.alsania.service.TaskService;
import com.alsania.domain.CountryAreaInfo;
import com.alsania.ui.fragments.PhoneRegFragment;
import com.alsania.ui.fragments.PhoneRegPassWordFragment;
import com.alsania.ui.login.LoginListActivity;
import com.elbedex.ui.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    /** The server stand-in, started before the app reads its addresses. */
    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    /** Screens that earlier tests finished are gone, as on a device (Robolectric keeps them registered). */
    @Before
    public void finishedScreensAreGone() {
        TaskService.mActivities.clear();
    }

    /** From the start to the phone login, as a new user taps it: the view of its page of that kind. */
    private static View loginPage(Class<? extends Fragment> kind) throws Exception {
        LoginListActivity list = SignedIn.loginList();
        ((CheckBox) list.findViewById(R.id.agreement_check_box)).setChecked(true);
        list.findViewById(R.id.rl_login_list_phone_login).performClick();
        PhoneRegActivity reg = SignedIn.next(list);
        for (Fragment f : reg.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) return f.getView();
        }
        return null;
    }

    private static PhoneRegActivity passwordLogin(String account, String password) throws Exception {
        View page = loginPage(PhoneRegPassWordFragment.class);
        ((EditText) page.findViewById(R.id.et_phone_reg_num)).setText(account);
        ((EditText) page.findViewById(R.id.et_reg_password)).setText(password);
        ShadowToast.reset();
        page.findViewById(R.id.btn_phone_reg).performClick();
        return (PhoneRegActivity) page.getContext();
    }

    @Test
    public void passwordLoginGoesHome() throws Exception {
        PhoneRegActivity reg = passwordLogin("13800000001", "123456");
        Intent toLoading = SignedIn.waitFor(() -> shadowOf(reg).getNextStartedActivity());
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, toLoading).setup();
        Intent home = SignedIn.waitFor(() -> shadowOf(loading.get()).getNextStartedActivity());
        loading.destroy();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordOnlyShowsTheMessage() throws Exception {
        PhoneRegActivity reg = passwordLogin("13800000001", "654321");
        assertEquals("账号或密码错误", SignedIn.waitFor(ShadowToast::getTextOfLatestToast));
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void areaListOnAFirstStart() throws Exception {
        View page = loginPage(PhoneRegFragment.class);   // the page shown first
        PhoneRegActivity reg = (PhoneRegActivity) page.getContext();
        page.findViewById(R.id.tv_reg_phone_tag).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(reg).getNextStartedActivityForResult();
        ChooseAreaActivity areas = Robolectric.buildActivity(ChooseAreaActivity.class, ask.intent).setup().get();
        ListView list = areas.findViewById(R.id.lv_country_content);
        boolean china = false;
        String last = "A";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CountryAreaInfo area = (CountryAreaInfo) list.getAdapter().getItem(i);
            china |= area.getArea() == 86;
            String letter = area.getSortLetters();
            assertTrue(last + " before " + letter, "#".equals(letter) || !"#".equals(last) && last.compareTo(letter) <= 0);
            last = letter;
        }
        assertTrue(china);
        int row = list.getAdapter().getCount() - 1;
        CountryAreaInfo picked = (CountryAreaInfo) list.getAdapter().getItem(row);
        list.performItemClick(null, row, 0);
        shadowOf(reg).receiveResult(ask.intent, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        assertEquals("+" + picked.getArea() + "   " + picked.getAreaName(),
                ((TextView) page.findViewById(R.id.tv_reg_phone_tag)).getText().toString());
    }
}
