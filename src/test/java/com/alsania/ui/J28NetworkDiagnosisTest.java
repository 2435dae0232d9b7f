/*
 * J28: the network diagnosis asks the server stand-in for its targets, diagnoses them on this
 * machine, streams the log into the screen and, when done, offers copying it.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class J28NetworkDiagnosisTest {

    @Test
    public void diagnosisRunsAndOffersTheLog() throws Exception {
        stub.server.AppServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        NetWorkDiagnosisActivity a = Robolectric.buildActivity(NetWorkDiagnosisActivity.class).setup().get();
        TextView result = a.findViewById(R.id.tv_result);
        TextView status = a.findViewById(R.id.tv_cope_newwork_info);
        for (int i = 0; i < 300 && !status.getText().toString().equals(a.getString(R.string.log_upload_result)); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(a.getString(R.string.log_upload_result), status.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_nav_right).getVisibility());
        assertTrue(result.getText().toString(), result.getText().toString().contains("Diagnosis finished"));
    }
}
