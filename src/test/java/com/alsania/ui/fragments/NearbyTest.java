/*
 * The device reports a location fix (the host's location service, the permission granted); the app stores it
 * at its start, and the "nearby" link of a notification opens FindActivity with NearByFragment, which sends that
 * location and lists the server's other users with their distance; a finger on a user's photo (inside the user's
 * cell) opens that user's card.
 */
package com.alsania.ui.fragments;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.ui.CardActivity;
import com.alsania.ui.FindActivity;
import com.alsania.ui.HomeActivity;
import com.elbedex.ui.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    @Test
    public void nearbyListsUsersFromTheDevicesLocation() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                SignedIn.signIn("13800000003", new Intent().putExtra("custom_url", "showself://nearby"))).setup().get();
        Activity find = SignedIn.next(home);
        assertTrue(find instanceof FindActivity);
        ListView list = find.findViewById(R.id.lv_store_content);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);   // the list refreshes 200 ms after it opens
        waitFor(() -> list.getAdapter().getCount() == 2);   // one row of users and the footer
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.tv_user1)).getText().toString().endsWith("km "));
        assertEquals(View.GONE, row.findViewById(R.id.rl_user3).getVisibility());   // two others, oneself left out
        // the server was sent the device's position
        State.User me = SignedIn.state().byAccount("13800000003");
        assertEquals(31.2, me.lat, 1e-4);
        assertEquals(121.5, me.lon, 1e-4);

        View shown = waitFor(() -> list.getChildAt(0));
        SignedIn.touch(shown.findViewById(R.id.iv_card_photo1));
        ShadowLooper.idleMainLooper();
        Intent card = shadowOf(find).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(SignedIn.state().byAccount("13800000001").uid, card.getIntExtra("id", 0));
    }
}
