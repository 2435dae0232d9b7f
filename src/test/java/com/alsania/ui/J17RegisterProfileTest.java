/*
 * J17: a new number signs in with an SMS code from the login choice, completes its nickname, gender
 * and avatar (task 10030 with the picture), and its next login brings them back from the server.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alsania.SignedIn;
import com.alsania.domain.LoginResultInfo;
import com.alsania.service.TaskService;
import com.alsania.ui.fragments.PhoneRegFragment;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class J17RegisterProfileTest {

    /** The server stand-in, started before the app reads its addresses. */
    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    /** The code the stand-in sent by "SMS" to the phone. */
    private static String smsCode(String phone) throws Exception {
        return SignedIn.state().smsCodes.get(phone);
    }

    @Test
    public void newNumberCompletesItsProfile() throws Exception {
        TaskService.mActivities.clear();
        SharePrenceUtil.saveShowRule(false);
        SharePrenceUtil.saveShowPermissions(true);
        ActivityController<LoadingActivity> start = Robolectric.buildActivity(LoadingActivity.class).setup();
        LoginListActivity list = SignedIn.next(start.get());
        ((CheckBox) list.findViewById(R.id.agreement_check_box)).setChecked(true);
        list.findViewById(R.id.rl_login_list_phone_login).performClick();
        PhoneRegActivity reg = SignedIn.next(list);
        View page = null;
        for (Fragment f : reg.getSupportFragmentManager().getFragments()) {
            if (f instanceof PhoneRegFragment) page = f.getView();
        }
        ((EditText) page.findViewById(R.id.et_phone_reg_num)).setText("13900000017");
        page.findViewById(R.id.btn_reg_get_pin).performClick();
        String code = SignedIn.waitFor(() -> smsCode("13900000017"));
        ((EditText) page.findViewById(R.id.et_reg_pin)).setText(code);
        TextView pin = page.findViewById(R.id.btn_reg_get_pin);   // its countdown shows that the screen has the answer
        SignedIn.waitFor(() -> pin.getText().toString().endsWith("s）"));
        page.findViewById(R.id.btn_phone_reg).performClick();
        NickNamAfterRegisterActivity nick = SignedIn.next(reg);

        ((EditText) nick.findViewById(R.id.et_register_nickname)).setText("Newcomer");
        nick.findViewById(R.id.ll_register_gender_woman).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        nick.findViewById(R.id.iv_register_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_one).performClick();
        Intent pick = shadowOf(nick).getNextStartedActivity();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(nick).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        nick.findViewById(R.id.btn_register_finish).performClick();

        Intent toLoading = SignedIn.waitFor(() -> shadowOf(nick).getNextStartedActivity());
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, toLoading).setup();
        Intent home = SignedIn.waitFor(() -> shadowOf(loading.get()).getNextStartedActivity());
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        LoginResultInfo me = SharePrenceUtil.getLonginInfo(RuntimeEnvironment.getApplication());
        assertEquals("Newcomer", me.getUserName());
        assertEquals(2, me.getGender());
        assertFalse(me.getAvatar().isEmpty());
    }
}
