/*
 * The me tab's level entry opens the level pages, whose wealth page is the web page of the user's
 * wealth level and score as the server computes them from what the user sent.
 */
package com.alsania.ui.activity;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.alsania.SignedIn;
import com.alsania.ui.HomeActivity;
import com.alsania.view.webview.SJWebView;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserLevelTest {

    @Test
    public void levelEntryOpensTheWealthLevelPage() throws Exception {
        HomeActivity home = SignedIn.home("13800000002");
        home.findViewById(R.id.home_tab_me).performClick();
        String url = waitFor(() -> {   // the level entry opens once the privilege reply is in
            android.view.View level = home.findViewById(R.id.ll_card_own_level);
            if (level != null) level.performClick();
            android.content.Intent next = shadowOf(home).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(UserLevelActivity.class.getName()) ? "" : null;
        });
        UserLevelActivity levels = SignedIn.next(home);
        SJWebView page = waitFor(() -> (SJWebView) levels.findViewById(R.id.level_webview));
        String loaded = waitFor(page::getUrl);
        assertTrue(loaded, loaded.contains("/level/rich?level=0&score_down=0&score_up=1000&short_score=1000"));
    }
}
