/*
 * Adding an account by phone opens the phone entry; its password login signs the added account in and
 * stores it among the accounts to switch to; 切换账号 then switches back to the first account by a tap on its row.
 */
package com.alsania.ui.activity;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.SignedIn;
import com.alsania.domain.UserAccountInfo;
import com.alsania.ui.fragments.AddAccountPasswordFragment;
import com.alsania.ui.fragments.AddAccountVerFragment;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AddAccountTest {

    @Test
    public void passwordLoginStoresTheAddedAccount() throws Exception {
        SignedIn.signIn("13800000001");   // signed in, the start has fetched the server addresses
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
        View password = pages.get(1).getView();
        ((EditText) password.findViewById(R.id.et_phone_reg_num)).setText("13800000002");
        ((EditText) password.findViewById(R.id.et_reg_password)).setText("123456");
        password.findViewById(R.id.btn_phone_reg).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);   // the login is sent 300 ms after the tap
        waitFor(() -> {
            for (UserAccountInfo added : SharePrenceUtil.getLoginAccountList(a)) if ("13800000002".equals(added.getAccount())) return true;
            return false;
        });

        // 切换账号: a tap on the first account's row signs it in again
        ChangeAccountActivity change = Robolectric.buildActivity(ChangeAccountActivity.class, new Intent().putExtra("showAddAccount", true)).setup().get();
        RecyclerView accounts = change.findViewById(R.id.change_account_recycler);
        View first = waitFor(() -> {
            for (int i = 0; i < accounts.getChildCount(); i++) if (SignedIn.shows(accounts.getChildAt(i), "anchor1")) return accounts.getChildAt(i);
            return null;
        });
        Thread.sleep(450);   // not within the app's fast-click guard (400 ms) of the last tap
        first.performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        int anchor1 = SignedIn.state().byAccount("13800000001").uid;
        waitFor(() -> "切换成功".equals(ShadowToast.getTextOfLatestToast()) && SharePrenceUtil.getLonginInfo(change).getUserId() == anchor1);
    }
}
