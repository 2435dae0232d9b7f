/*
 * Nothing in the app opens the big avatar dialog (its only opener, the unused LiveRoomChatAdapter, is no part of
 * any screen), so the test shows it at its own entry over the home screen. It shows the small picture first, swaps in
 * the large one once the server has sent it, and closes on a single tap.
 */
package com.alsania.ui.fragments;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alsania.SignedIn;
import com.alsania.domain.PhotoInfo;
import com.alsania.ui.HomeActivity;
import com.elbedex.ui.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;

@RunWith(RobolectricTestRunner.class)
public class BigAvatarTest {

    @Test
    public void showsLargeAvatarAndClosesOnTap() throws Exception {
        HomeActivity home = SignedIn.home("13800000003");
        State.Photo p = SignedIn.postPhoto("13800000003");
        PhotoInfo info = new PhotoInfo();   // as a chat row's picture hands it over: the picture and its large form
        info.setUrl(p.url);
        info.setBigUrl(p.url);
        BigAvatarFragment f = BigAvatarFragment.getInstance(info);
        f.show(home.getSupportFragmentManager(), "dialog");
        waitFor(() -> f.getView() != null && f.getView().findViewById(R.id.iv_small_photo).getVisibility() == View.GONE
                && f.getView().findViewById(R.id.tv_big_photo).getVisibility() == View.GONE);
        View big = f.getView().findViewById(R.id.iv_big_photo);
        long t = SystemClock.uptimeMillis();
        big.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        big.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));   // no second tap follows: a single tap
        waitFor(() -> f.getDialog() == null || !f.getDialog().isShowing());
        assertFalse(f.isAdded());
    }
}
