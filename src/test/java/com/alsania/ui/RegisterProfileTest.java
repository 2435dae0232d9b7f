/*
 * A new number signs in with an SMS code from the login choice, completes its nickname, gender
 * and avatar (task 10030 with the picture), and its next login brings them back from the server.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;


import com.alsania.SignedIn;
import com.alsania.domain.LoginResultInfo;
import com.alsania.utils.FileUtil;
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
public class RegisterProfileTest {

    /** The server stand-in, started before the app reads its addresses. */
    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    @Test
    public void newNumberCompletesItsProfile() throws Exception {
        NickNamAfterRegisterActivity nick = SignedIn.signUp("13900000017");

        ((EditText) nick.findViewById(R.id.et_register_nickname)).setText("Newcomer");
        nick.findViewById(R.id.ll_register_gender_woman).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageView avatar = nick.findViewById(R.id.iv_register_avatar);
        avatar.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_two).performClick();   // the camera first
        Intent capture = shadowOf(nick).getNextStartedActivity();
        try (FileOutputStream out = new FileOutputStream(FileUtil.CameraFileName)) {   // the photo it took
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(nick).receiveResult(capture, Activity.RESULT_OK, null);
        assertNotNull(avatar.getDrawable());   // shown as the avatar; the gallery's picture below replaces it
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
