/*
 * About shows the version; with logging on, its logo opens the test-host switcher, which lists
 * the hosts (none is picked or called here).
 */
package com.alsania.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.alsania.utils.DLog;
import com.elbedex.ui.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /** The server stand-in, started before the app reads its addresses. */
    @BeforeClass
    public static void server() throws Exception {
        stub.server.AppServer.start();
    }

    @Test
    public void logoListsTheTestHosts() {
        DLog.printLog = true;
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) a.findViewById(R.id.tv_about_version)).getText().toString().startsWith("V"));
        a.findViewById(R.id.iv_about_showself).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"外网", "34", "51", "52", "91"}, shadowOf(d).getItems());
    }
}
