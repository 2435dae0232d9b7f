/*
 * J15: phone and password login from the login choice, against the server stand-in (task 10000):
 * a seeded anchor's password leads through the loading screen to home; a wrong password only
 * shows the server's message. The area list is sorted by pinyin with "#" last.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alsania.SignedIn;
import com.alsania.service.TaskService;
import com.alsania.domain.CountryAreaInfo;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.ui.fragments.PhoneRegPassWordFragment;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class J15PhoneLoginTest {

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

    private static PhoneRegActivity passwordLogin(String account, String password) throws Exception {
        SharePrenceUtil.saveShowRule(false);
        SharePrenceUtil.saveShowPermissions(true);
        ActivityController<LoadingActivity> start = Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent next = SignedIn.waitFor(() -> shadowOf(start.get()).getNextStartedActivity());
        start.destroy();
        LoginListActivity list = Robolectric.buildActivity(LoginListActivity.class, next).setup().get();
        ((CheckBox) list.findViewById(R.id.agreement_check_box)).setChecked(true);
        list.findViewById(R.id.rl_login_list_phone_login).performClick();
        PhoneRegActivity reg = SignedIn.next(list);
        View page = null;
        for (Fragment f : reg.getSupportFragmentManager().getFragments()) {
            if (f instanceof PhoneRegPassWordFragment) page = f.getView();
        }
        ((EditText) page.findViewById(R.id.et_phone_reg_num)).setText(account);
        ((EditText) page.findViewById(R.id.et_reg_password)).setText(password);
        ShadowToast.reset();
        page.findViewById(R.id.btn_phone_reg).performClick();
        return reg;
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
        assertNotNull(SignedIn.waitFor(ShadowToast::getTextOfLatestToast));
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void areasAreSortedWithOthersLast() {
        DefaultResourceProvider.getInstance().refresh("{\"dataLists\":{\"countryAreas\":["
                + "{\"areaName\":\"中国\",\"area\":86},{\"areaName\":\"1区\",\"area\":1},{\"areaName\":\"澳大利亚\",\"area\":61}]}}");
        ChooseAreaActivity a = Robolectric.buildActivity(ChooseAreaActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_country_content);
        assertEquals(61, ((CountryAreaInfo) list.getAdapter().getItem(0)).getArea());
        assertEquals(86, ((CountryAreaInfo) list.getAdapter().getItem(1)).getArea());
        assertEquals("#", ((CountryAreaInfo) list.getAdapter().getItem(2)).getSortLetters());
    }
}
