package com.alsania;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class P456ScratchTest {
    static void walk(View v, String path) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                String name = c.getId() > 0 ? c.getResources().getResourceEntryName(c.getId()) : c.getClass().getSimpleName();
                ViewGroup.LayoutParams lp = c.getLayoutParams();
                if (g instanceof LinearLayout && !(lp instanceof LinearLayout.LayoutParams)) System.out.println("BAD in LL: " + path + "/" + name + " " + lp.getClass());
                if (g instanceof RelativeLayout && !(lp instanceof RelativeLayout.LayoutParams)) System.out.println("BAD in RL: " + path + "/" + name + " " + lp.getClass());
                walk(c, path + "/" + name);
            }
        }
    }
    @Test
    public void scan() throws Exception {
        stub.server.AppServer.start();
        com.alsania.utils.SharePrenceUtil.saveShowRule(false);
        com.alsania.utils.SharePrenceUtil.saveShowPermissions(true);
        com.alsania.utils.PreferenceOfLoginInfo.getInstance().saveLoginType(0);
        com.alsania.utils.PreferenceOfLoginInfo.getInstance().saveLoginInfo(0, "13800000003", "123456");
        android.app.Activity loading = org.robolectric.Robolectric.buildActivity(com.alsania.ui.LoadingActivity.class).setup().get();
        android.content.Intent next = SignedIn.waitFor(() -> org.robolectric.Shadows.shadowOf(loading).getNextStartedActivity());
        android.app.Activity home = org.robolectric.Robolectric.buildActivity(com.alsania.ui.HomeActivity.class, next).create().start().get();
        for (int k = 0; k < 50; k++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        walk(home.getWindow().getDecorView(), "");
    }
}
