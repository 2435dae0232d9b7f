/*
 * J91: in the reward card draw a drawn card keeps its place when the cards are dealt again, the
 * others are refilled from the new rewards, and only drawn cards lose their dark cover.
 */
package com.alsania.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.alsania.domain.Reward;
import com.elbedex.ui.R;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J91RewardDrawTest {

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
        ArrayList<Reward> first = rewards(1, 4);
        RewardAdapter adapter = new RewardAdapter(first, RuntimeEnvironment.getApplication());
        Reward drawn = first.get(1);
        drawn.isClicked = true;

        adapter.reSetData(rewards(10, 4));

        assertEquals(4, adapter.getCount());
        assertSame(drawn, adapter.getItem(1));
        HashSet<Integer> others = new HashSet<>();
        for (int i : new int[]{0, 2, 3}) others.add(adapter.getItem(i).reward_Id);
        assertEquals(3, others.size());
        for (int id : others) assertTrue(id >= 10 && id < 14);

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        assertEquals(View.INVISIBLE, adapter.getView(1, null, parent).findViewById(R.id.iv_black).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(0, null, parent).findViewById(R.id.iv_black).getVisibility());
    }
}
