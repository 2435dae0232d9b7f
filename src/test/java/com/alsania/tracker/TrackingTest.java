/*
 * A tracked tap (the home screen's history button) is written to the tracker's file, and the tracker's
 * five-minute timer posts it zipped, with the signed-in user's id, to the server stand-in.
 */
package com.alsania.tracker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alsania.SignedIn;
import com.alsania.ui.HomeActivity;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    /** The text of the zipped events that the server stand-in received since the time, or null. */
    private static String posted(String action, long since) throws Exception {
        File[] files = new File(System.getProperty("server.dir", "target/server"), "files").listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.lastModified() < since) continue;
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(f))) {
                if (zip.getNextEntry() == null) continue;
                String text = new String(zip.readAllBytes(), "UTF-8");
                if (text.contains(action)) return text;
            }
        }
        return null;
    }

    @Test
    public void tappedButtonIsPosted() throws Exception {
        HomeActivity home = SignedIn.home("13800000001");
        int uid = SharePrenceUtil.getLonginInfo(home).getUserId();
        long since = System.currentTimeMillis() / 1000 * 1000;
        home.findViewById(R.id.iv_history).performClick();
        File written = new File(home.getCacheDir(), "tracker.txt");
        SignedIn.waitFor(() -> written.exists() && new String(Files.readAllBytes(written.toPath()), "UTF-8").contains("HistoryButton"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        String events = SignedIn.waitFor(() -> posted("HistoryButton", since));
        assertTrue(events, events.contains("\"uid\":" + uid) && events.contains("\"page\":\"Home\""));
    }
}
