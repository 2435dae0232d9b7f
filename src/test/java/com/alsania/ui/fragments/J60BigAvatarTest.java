/*
 * J60: the big avatar dialog shows the small avatar first, swaps in the server's large image once it is
 * downloaded, and closes on a single tap.
 */
package com.alsania.ui.fragments;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alsania.domain.PhotoInfo;
import com.elbedex.ui.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class J60BigAvatarTest {

    @Test
    public void showsLargeAvatarAndClosesOnTap() throws Exception {
        String base = stub.server.AppServer.start();
        File files = new File(System.getProperty("server.dir", "target/server"), "files");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(files, "j60s.png"));
        ImageIO.write(new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB), "png", new File(files, "j60b.png"));
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhotoInfo info = new PhotoInfo();
        info.setUrl(base + "/files/j60s.png");
        info.setBigUrl(base + "/files/j60b.png");
        BigAvatarFragment f = BigAvatarFragment.getInstance(info);
        f.show(a.getSupportFragmentManager(), "dialog");
        waitFor(() -> f.getView() != null && f.getView().findViewById(R.id.iv_small_photo).getVisibility() == View.GONE
                && f.getView().findViewById(R.id.tv_big_photo).getVisibility() == View.GONE);
        f.onSingleTapConfirmed();
        waitFor(() -> f.getDialog() == null || !f.getDialog().isShowing());
        assertFalse(f.isAdded());
    }
}
