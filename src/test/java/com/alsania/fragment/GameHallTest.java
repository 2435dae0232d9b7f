/*
 * Nothing in the app opens the game hall (README), so the test starts it at its own entry, GameHall.getGameInfo.
 * The game hall offers the server's game (the stand-in seeds one), not installed, for download (and counts it), and
 * starts it once installed, handing it the signed-in account.
 */
package com.alsania.fragment;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.ui.HomeActivity;
import com.elbedex.ui.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stub.server.AppServer;
import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class GameHallTest {

    @Test
    public void offersTheDownloadThenStartsTheInstalledGame() throws Exception {
        State st = SignedIn.state();
        JSONObject game = st.games.get(0);
        HomeActivity home = SignedIn.home("13800000002");
        GameHall.getInstance(home).getGameInfo(1, 0);
        Dialog offer = waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView note = d == null ? null : d.findViewById(R.id.tv_custom_notice_dialog_note);
            return note != null && note.getText().toString().equals("安装纸牌游戏？") ? d : null;
        });
        offer.findViewById(R.id.btn_custom_notice_dialog_right).performClick();
        Intent download = waitFor(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(AppServer.start() + "/games/cards.apk", download.getDataString());
        waitFor(() -> game.optInt("downloads") == 1);
        for (int i = 0; i < 20; i++) {   // the count's reply lands
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        assertEquals(offer, ShadowDialog.getLatestDialog());   // and does not offer it again

        PackageInfo installed = new PackageInfo();
        installed.packageName = "org.example.cards";
        shadowOf(home.getPackageManager()).installPackage(installed);
        GameHall.getInstance(home).getGameInfo(1, 7);
        Intent play = waitFor(() -> shadowOf(home).getNextStartedActivity());
        assertEquals("org.example.cards.PLAY", play.getAction());
        assertEquals("org.example.cards", play.getPackage());
        assertEquals(String.valueOf(st.byAccount("13800000002").uid), play.getStringExtra("username"));
        assertEquals("123456", play.getStringExtra("password"));
    }
}
