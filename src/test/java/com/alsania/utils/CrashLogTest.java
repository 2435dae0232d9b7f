/*
 * The crash handler that the app installs writes a thread's uncaught exception to the error log; the
 * network diagnosis screen's upload button then posts that log, with the diagnosis, to the server stand-in,
 * whose address for the file is offered to copy.
 */
package com.alsania.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.ui.NetWorkDiagnosisActivity;
import com.elbedex.ui.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    @Test
    @SuppressWarnings("removal")
    public void crashIsLoggedAndTheLogUploaded() throws Exception {
        SignedIn.signIn("13800000001");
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
            Thread crashing = new Thread(() -> { throw new IllegalStateException("j06 crash"); });
            crashing.start();
            crashing.join();
        } finally {
            System.setSecurityManager(null);
        }
        File log = new File(SharePrenceUtil.getLogName());
        SignedIn.waitFor(() -> log.exists() && new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("j06 crash"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        NetWorkDiagnosisActivity a = Robolectric.buildActivity(NetWorkDiagnosisActivity.class).setup().get();
        TextView upload = a.findViewById(R.id.tv_cope_newwork_info);
        SignedIn.waitFor(() -> shadowOf(upload).getOnClickListener());   // the diagnosis has finished
        upload.performClick();
        TextView note = SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() == null ? null
                : (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_notice_dialog_note));
        String uploaded;
        try (InputStream in = new URL(note.getText().toString()).openStream()) {
            uploaded = new String(in.readAllBytes(), "UTF-8");
        }
        assertTrue(uploaded, uploaded.contains("j06 crash") && uploaded.contains("Diagnosis finished"));
        SignedIn.waitFor(() -> !log.exists() || !new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("j06 crash"));   // a new log begins
    }
}
