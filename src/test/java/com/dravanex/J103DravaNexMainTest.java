/*
 * J103: the media demo program shows its living view, sized to the player height, with the engine given its
 * context; the test Activity shows its layout.
 */
package com.dravanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.DravaNexTestActivity;
import com.MediaEngine;
import com.media.laifeng.user.UserLivingView;
import com.utils.MediaScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J103DravaNexMainTest {

    @Test
    public void showsLivingView() {
        DravaNexMainActivity activity = Robolectric.buildActivity(DravaNexMainActivity.class).setup().get();
        UserLivingView view = activity.findViewById(R.id.user_living_view);
        assertNotNull(view);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(MediaScreenUtil.getMaxPlayerHeight(), view.getLayoutParams().height);
        assertSame(activity.getApplication(), MediaEngine.getInstance().getApplicationContext());

        DravaNexTestActivity test = Robolectric.buildActivity(DravaNexTestActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) test.findViewById(android.R.id.content)).getChildCount());
    }
}
