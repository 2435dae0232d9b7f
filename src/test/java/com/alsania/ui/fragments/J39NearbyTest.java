/*
 * J39: the app's "nearby" link opens FindActivity with NearByFragment, which lists the server's other users.
 */
package com.alsania.ui.fragments;

import static com.alsania.SignedIn.shows;
import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.alsania.SignedIn;
import com.alsania.ui.FindActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class J39NearbyTest {

    @Test
    public void nearbyListsOtherUsers() throws Exception {
        SignedIn.signIn("13800000003");
        SharePrenceUtil.saveLocation(31.2, 121.5);   // as the location fix stores it
        Activity find = Robolectric.buildActivity(FindActivity.class, CustomUrlUtil.parseUrl("showself://nearby", RuntimeEnvironment.getApplication())).setup().get();
        View list = find.findViewById(R.id.lv_store_content);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);   // the list refreshes 200 ms after it opens
        waitFor(() -> shows(list, "anchor1") && shows(list, "anchor2"));
        assertFalse(shows(list, "anchor3"));   // not oneself
    }
}
