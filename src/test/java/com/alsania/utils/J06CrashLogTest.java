/*
 * J06: the crash handler that the app installs writes an uncaught exception to the error log file,
 * and the log's upload reaches the server stand-in, whose address is then offered to copy.
 */
package com.alsania.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.LoadingActivity;
import com.elbedex.ui.R;
import com.netease.log.LogUploader;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class J06CrashLogTest {

    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    @Test
    @SuppressWarnings("removal")
    public void crashIsLoggedAndTheLogUploaded() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        System.setSecurityManager(new SecurityManager() {   // the handler ends the process: keep the test's
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("j06 crash"));
        } catch (SecurityException exited) {
            assertEquals("exit 0", exited.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        File log = new File(SharePrenceUtil.getLogName());
        SignedIn.waitFor(() -> log.exists() && new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("j06 crash"));
        SharePrenceUtil.saveShowRule(false);
        SharePrenceUtil.saveShowPermissions(true);
        PreferenceOfLoginInfo.getInstance().saveLoginInfo(0, "13800000001", "123456");
        PreferenceOfLoginInfo.getInstance().saveLoginType(0);
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), SignedIn.waitFor(() -> shadowOf(a).getNextStartedActivity()).getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LogUploader.getInstance().manualUpload("j06 upload", screen);
        TextView note = SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() == null ? null
                : (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_notice_dialog_note));
        assertTrue(note.getText().toString(), note.getText().toString().startsWith(System.getProperty("server") + "/files/"));
        SignedIn.waitFor(() -> !log.exists() || !new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("j06 crash"));   // a new log begins
    }
}
