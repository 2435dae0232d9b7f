/*
 * The zoomable image screen grows the server's image under a two-finger pinch, and a long press offers to save
 * it: the downloaded image lands in the gallery folder.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.elbedex.ui.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the gallery decodes the saved image
public class ImageDragTest {

    /**
     * Builds one event with a pointer for each (x, y) pair, with ids 0, 1, … in order, so
     * touch(ACTION_MOVE, 50, 100, 250, 100) gives two fingers at (50, 100) and (250, 100); integer
     * division drops an odd trailing value.
     */
    private static MotionEvent touch(int action, float... xy) {
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[p.length];
        for (int i = 0; i < p.length; i++) {
            p[i] = new MotionEvent.PointerProperties(); p[i].id = i;
            c[i] = new MotionEvent.PointerCoords(); c[i].x = xy[2 * i]; c[i].y = xy[2 * i + 1];
        }
        // Down time and event time are 0, precisions are 1, and meta, button, device, edge, source
        // and flags are all 0.
        return MotionEvent.obtain(0, 0, action, p.length, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomsAndLongPressSaves() throws Exception {
        String base = stub.server.AppServer.start();
        // Writes a blank 40×30 PNG under files/ in the server directory (the server.dir property,
        // or target/server), which the URL handed to the screen below names.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(System.getProperty("server.dir", "target/server"), "files/j44.png"));
        // Granted before the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ImageDragActivity a = Robolectric.buildActivity(ImageDragActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageDragActivity.class).putExtra("url", base + "/files/j44.png")).setup().get();
        View image = a.findViewById(R.id.iv_drag);
        image.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The pointer index 1 sits in the action bits above ACTION_POINTER_INDEX_SHIFT, and both
        // fingers start 100 px apart.
        image.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // The fingers end 200 px apart, twice the starting distance, so the check below expects a
        // scale of about 2, with 1.9 as the allowed lower bound.
        image.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        assertTrue(image.getScaleX() > 1.9f);

        image.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_guest_avatar_select).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        // dir.list() is null until the folder exists, so both checks are needed.
        waitFor(() -> dir.list() != null && dir.list().length > 0);
        // The save is complete only once a media scanner broadcast has been sent for the file.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
    }
}
