/*
 * J09: a photo handed to the upload service is posted to the server stand-in as the signed-in user;
 * the service waits for the reply and announces the new photo.
 */
package com.alsania.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.alsania.SignedIn;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.takepicture.PictrueUploadActivity;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class J09UploadQueueTest {

    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    @Test
    public void photoIsUploadedAndAnnounced() throws Exception {
        SharePrenceUtil.saveShowRule(false);
        SharePrenceUtil.saveShowPermissions(true);
        PreferenceOfLoginInfo.getInstance().saveLoginInfo(0, "13800000002", "123456");
        PreferenceOfLoginInfo.getInstance().saveLoginType(0);
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), SignedIn.waitFor(() -> shadowOf(a).getNextStartedActivity()).getComponent().getClassName());

        ShowSelfApp app = ShowSelfApp.getInstance();
        File photo = new File(app.getCacheDir(), "j09.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent upload = new Intent(app, UploadService.class).setAction(PictrueUploadActivity.UPLOAD_AUDIO)
                .putExtra("aid", 0).putExtra("note", "j09 photo").putExtra("phontPath", photo.getPath());
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);

        SignedIn.waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.alsania.updata".equals(i.getAction())));
        assertEquals(app.getString(R.string.put_success), ShadowToast.getTextOfLatestToast());
    }
}
