/*
 * J16: with the server's registration switch on, the account tab of RegisterActivity checks a free account name
 * and hands it on to the nickname screen; a taken name stays on the form.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alsania.SignedIn;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class J16AccountRegisterTest {

    @Test
    public void freeAccountNameGoesOnToNickname() throws Exception {
        SignedIn.signIn("13800000003");   // the app's start, which reads the server's addresses
        SharePrenceUtil.SaveShowselfOtherSwitch(RuntimeEnvironment.getApplication(), "1");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("roomid", 0)).setup().get();
        ((LinearLayout) reg.findViewById(R.id.cs_register_segment)).getChildAt(1).performClick();   // the account tab
        ShadowLooper.idleMainLooper();
        ((EditText) reg.findViewById(R.id.et_lehai_reg_account)).setText("13800000001");
        ((EditText) reg.findViewById(R.id.et_reg_password)).setText("abc123");
        reg.findViewById(R.id.btn_lehai_reg).performClick();
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(reg).getNextStartedActivity());

        ((EditText) reg.findViewById(R.id.et_lehai_reg_account)).setText("new_name");
        ((EditText) reg.findViewById(R.id.et_reg_password)).setText("abc123");
        reg.findViewById(R.id.btn_lehai_reg).performClick();
        Intent next = waitFor(() -> shadowOf(reg).getNextStartedActivity());
        assertEquals(NickNamAfterRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("new_name", next.getStringExtra("account"));
        assertEquals("username", next.getStringExtra("registerType"));
    }
}
