/*
 * J86: in a "fight the landlord" PK the score bar puts the landlord's opponent on the left, and
 * score changes that arrive while a bar is still moving are played one after another to the end.
 */
package com.alsania.view.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.domain.pk.PKFKUserInfo;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J86PkScoreTest {

    private static float weight(View v) {
        return ((LinearLayout.LayoutParams) v.getLayoutParams()).weight;
    }

    @Test
    public void landlordScoresGoToTheirSidesAndQueuedChangesAllPlay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PKFKProgressBarContainer bar = new PKFKProgressBarContainer(app);
        ArrayList<PKFKUserInfo> users = new ArrayList<>();
        users.add(PKFKUserInfo.fromJson(new JSONObject().put("isLandlord", 1).put("colorId", 1).put("nickname", "me")));
        users.add(PKFKUserInfo.fromJson(new JSONObject().put("isLandlord", 0).put("colorId", 2).put("nickname", "them")));
        bar.addFightKingChildren(users, new View(app), new View(app));
        assertTrue(bar.isCurrentAnchorKing());

        bar.changeFightKingProgress(100, 300, false);
        assertEquals(" 300", ((TextView) bar.getChildAt(0)).getText().toString());
        assertEquals("100 ", ((TextView) bar.getChildAt(5)).getText().toString());
        assertEquals(300f, weight(bar.getChildAt(1)), 0f);
        assertEquals(100f, weight(bar.getChildAt(4)), 0f);
        // An unchanged score flies no coins over the bar (PKFightKingManager passes the two totals
        // to the fly checks in the other order).
        assertFalse(bar.isShowRightScoreFly(300, 100, true));
        assertTrue(bar.isShowLeftScoreFly(400, 100, true));

        // Both sides change at once: the second bar waits for the first to finish.
        bar.changeFightKingProgress(500, 800, true);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(800f, weight(bar.getChildAt(1)), 0.01f);
        assertEquals(500f, weight(bar.getChildAt(4)), 0.01f);
    }
}
