/*
 * The room's player glue: a listener's room plays through RoomPlayerView inside SwitchRoomManager's
 * pages, which ask the server for the next room; an upward drag to that page opens it (startPull of its room), never
 * the room the listener is in; a drag on to a room passed before opens it once, on the page in view.
 */
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alsania.show.fragment.RoomPlayerView;
import com.alsania.view.VerticalViewPager;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomSwitchTest {

    @Test
    public void swipeOpensTheNextRoom() throws Exception {
        AudioShowActivity room = InRoom.listen("13800000003", InRoom.ROOM1);
        RoomPlayerView player = room.findViewById(R.id.room_player_view);
        assertEquals(View.VISIBLE, player.getVisibility());
        VerticalViewPager pages = room.findViewById(R.id.vertical_view_pager);
        InRoom.waitFor(() -> pages.getAdapter().getCount() == 2);   // the server's next room
        View decor = room.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        shadowOf(room).getNextStartedActivity();
        long t = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 1700, 0));
        for (int i = 1; i <= 10; i++) pages.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 540, 1700 - i * 150, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 540, 200, 0));
        Intent next = InRoom.waitFor(() -> {
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            pages.computeScroll();   // the settling scroll, as drawing runs it
            Intent i = shadowOf(room).getNextStartedActivity();
            return i != null && AudioShowActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
        assertEquals(InRoom.ROOM2, next.getIntExtra("roomid", 0));   // the other live room, which the server recommends next

        room.onNewIntent(next);                                    // in the second room,
        InRoom.waitFor(() -> pages.getAdapter().getCount() == 3);  // whose next room is the first one again
        settle(room, pages);
        long d = SystemClock.uptimeMillis();                       // a part drag up: only the page in view and the next one show
        pages.dispatchTouchEvent(MotionEvent.obtain(d, d, MotionEvent.ACTION_DOWN, 540, 1700, 0));
        for (int i = 1; i <= 4; i++) pages.dispatchTouchEvent(MotionEvent.obtain(d, d + i * 10, MotionEvent.ACTION_MOVE, 540, 1700 - i * 150, 0));
        int shown = 0;   // the pages are all moved to the left edge; the ones not in the pair must be moved out of sight too
        for (int i = 0; i < pages.getChildCount(); i++) if (Math.abs(pages.getChildAt(i).getTranslationY()) < pages.getHeight()) shown++;
        assertEquals(2, shown);
        pages.dispatchTouchEvent(MotionEvent.obtain(d, d + 50, MotionEvent.ACTION_CANCEL, 540, 1100, 0));
        for (int i = 0; i < 20; i++) InRoom.waitFor(() -> settle(room, pages));
        Intent back = swipeUp(room, pages);
        assertEquals(InRoom.ROOM1, back.getIntExtra("roomid", 0));
        room.onNewIntent(back);                                    // its earlier page leaves the list
        InRoom.waitFor(() -> pages.getAdapter().getCount() == 3);
        for (int i = 0; i < 20; i++) InRoom.waitFor(() -> settle(room, pages));
        assertNull(shadowOf(room).getNextStartedActivity());       // the room is not pulled again
        assertEquals(pages.getCurrentItem(), ((View) room.findViewById(R.id.room_container).getParent()).getId());   // and shows on the page in view
    }

    private static boolean settle(AudioShowActivity room, VerticalViewPager pages) {
        View decor = room.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        pages.computeScroll();   // the settling scroll, as drawing runs it
        return true;
    }

    /** The upward drag above, on to the next page: the room that it opens. */
    private static Intent swipeUp(AudioShowActivity room, VerticalViewPager pages) throws Exception {
        settle(room, pages);
        shadowOf(room).getNextStartedActivity();
        long t = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 1700, 0));
        for (int i = 1; i <= 10; i++) pages.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 540, 1700 - i * 150, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 540, 200, 0));
        return InRoom.waitFor(() -> {
            settle(room, pages);
            Intent i = shadowOf(room).getNextStartedActivity();
            return i != null && AudioShowActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
    }
}
