/*
 * J15: phone and password login against the server stand-in (task 10000): a seeded anchor's
 * password logs in and goes on to the loading screen; a wrong password only shows the server's
 * message. The area list is sorted by pinyin with "#" last.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alsania.domain.CountryAreaInfo;
import com.alsania.net.WebServiceAddr;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.ui.fragments.PhoneRegPassWordFragment;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.elbedex.ui.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class J15PhoneLoginTest {

    @BeforeClass
    public static void server() throws Exception {
        String base = stub.server.AppServer.start();
        WebServiceAddr.setPhpWebsiteUrl(base);
        WebServiceAddr.setJavaWebsiteUrl(base);
    }

    private static Intent login(String account, String password) throws Exception {
        PhoneRegActivity a = Robolectric.buildActivity(PhoneRegActivity.class).setup().get();
        View page = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof PhoneRegPassWordFragment) page = f.getView();
        }
        ((EditText) page.findViewById(R.id.et_phone_reg_num)).setText(account);
        ((EditText) page.findViewById(R.id.et_reg_password)).setText(password);
        ShadowToast.reset();
        page.findViewById(R.id.btn_phone_reg).performClick();
        for (int i = 0; i < 200 && shadowOf(a).peekNextStartedActivity() == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void passwordLoginGoesToLoading() throws Exception {
        Intent next = login("13800000001", "123456");
        assertNotNull(next);
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, PreferenceOfLoginInfo.getInstance().getLoginType());
    }

    @Test
    public void wrongPasswordOnlyShowsTheMessage() throws Exception {
        assertNull(login("13800000001", "654321"));
        assertNotNull(ShadowToast.getTextOfLatestToast());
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
