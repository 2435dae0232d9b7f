/*
 * Nothing in the app sends ShowselfService its reward message (and nothing starts the service, README), so the
 * test opens the reward card draw at the entry that the service calls, RewardDialog.setData and showDialog, with the
 * rewards as the service hands them over. A card the user draws keeps its place when the cards are dealt again, the
 * others are refilled from the extra rewards, and only the drawn card loses its dark cover.
 */
package com.alsania.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.alsania.domain.Reward;
import com.alsania.view.RewardDialog;
import com.elbedex.ui.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardDrawTest {

    /** Rewards as the service hands them over: their icons downloaded. */
    private static ArrayList<Reward> rewards(int firstId, int n) {
        ArrayList<Reward> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Reward r = new Reward();
            r.reward_Id = firstId + i;
            r.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            list.add(r);
        }
        return list;
    }

    @Test
    public void drawnCardKeepsItsPlaceWhenDealtAgain() {
        RewardDialog draw = RewardDialog.getInstance(RuntimeEnvironment.getApplication());
        draw.setData(1, rewards(1, 4), rewards(10, 4));   // one draw
        draw.showDialog(false, false);
        ShadowLooper.idleMainLooper();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gv);
        Reward drawn = (Reward) grid.getAdapter().getItem(1);
        grid.performItemClick(grid.getChildAt(1), 1, 1);   // the user draws the second card
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the cards are dealt again once it has turned

        ListAdapter dealt = grid.getAdapter();
        assertEquals(4, dealt.getCount());
        assertSame(drawn, dealt.getItem(1));
        HashSet<Integer> others = new HashSet<>();
        for (int i : new int[]{0, 2, 3}) others.add(((Reward) dealt.getItem(i)).reward_Id);
        assertEquals(3, others.size());
        for (int id : others) assertTrue(id >= 10 && id < 14);
        assertEquals(View.INVISIBLE, dealt.getView(1, null, grid).findViewById(R.id.iv_black).getVisibility());
        assertEquals(View.VISIBLE, dealt.getView(0, null, grid).findViewById(R.id.iv_black).getVisibility());
    }
}
