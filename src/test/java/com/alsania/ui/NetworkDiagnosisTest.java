/*
 * The network diagnosis asks the server stand-in for its targets, diagnoses them on this
 * machine, streams the log into the screen and, when done, offers its upload and copies the whole log on request.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.elbedex.ui.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkDiagnosisTest {

    /** The server stand-in, started before the app reads its addresses. */
    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    @Test
    public void diagnosisRunsAndOffersTheLog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        NetWorkDiagnosisActivity a = Robolectric.buildActivity(NetWorkDiagnosisActivity.class).setup().get();
        TextView copy = a.findViewById(R.id.tv_nav_right);
        SignedIn.waitFor(() -> shadowOf(copy).getOnClickListener());
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        String log = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(log, log.contains("Diagnosing 127.0.0.1") && log.contains("Diagnosis finished"));
        assertTrue(((TextView) a.findViewById(R.id.tv_result)).getText().toString().endsWith(log));
        assertEquals(a.getString(R.string.log_upload_result), ((TextView) a.findViewById(R.id.tv_cope_newwork_info)).getText().toString());
    }
}
