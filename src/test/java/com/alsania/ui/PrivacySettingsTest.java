/*
 * The privacy settings show which permissions are granted and lead on to removing the
 * account.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.elbedex.ui.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsTest {

    /** The server stand-in, started before the app reads its addresses. */
    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    @Test
    public void permissionStatesAndRemoveAccount() {
        // Only the camera is granted, so the record audio row shows to_set_up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The states are read when the screen is set up, so the grant has to come first.
        PrivacySetActivity a = Robolectric.buildActivity(PrivacySetActivity.class).setup().get();
        assertEquals(a.getString(R.string.opened), ((TextView) a.findViewById(R.id.tv_camera_state)).getText().toString());
        assertEquals(a.getString(R.string.to_set_up), ((TextView) a.findViewById(R.id.tv_record_audio_state)).getText().toString());
        // A click records the start of the next screen, and getNextStartedActivity returns that
        // intent without running it.
        a.findViewById(R.id.rl_remove_account).performClick();
        assertEquals(RemoveAccountActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
