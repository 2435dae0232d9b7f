/*
 * J21: adding an account by phone opens the phone entry, whose two tabs hold the verification-code
 * and password logins of the added account.
 */
package com.alsania.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.alsania.ui.fragments.AddAccountPasswordFragment;
import com.alsania.ui.fragments.AddAccountVerFragment;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class J21AddAccountTest {

    /** The server stand-in, started before the app reads its addresses. */
    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    @Test
    public void phoneEntryHostsBothLogins() {
        SharePrenceUtil.saveAgreementStatus(true);
        AddAccountActivity a = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        ((CheckBox) a.findViewById(R.id.agreement_check_box)).setChecked(true);
        a.findViewById(R.id.rl_login_list_phone_login).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddAccountPhoneActivity.class.getName(), next.getComponent().getClassName());

        AddAccountPhoneActivity phone = Robolectric.buildActivity(AddAccountPhoneActivity.class, next).setup().get();
        List<Fragment> pages = phone.getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        assertTrue(pages.get(0) instanceof AddAccountVerFragment);
        assertTrue(pages.get(1) instanceof AddAccountPasswordFragment);
    }
}
