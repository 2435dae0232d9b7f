/*
 * J99: MediaEngine keeps the context and licence path, and initMedia starts the Zego engine so that rooms can
 * be joined; a start that failed (no context yet) is redone on the next initMedia.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Looper;

import com.media.zego.common.ZGManager;
import com.zego.zegoliveroom.ZegoLiveRoom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J99MediaEngineTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ZGManager.zgManager = null;
        MediaEngine.getInstance().setMediaContext(app, "test.licbag", false);
        ZegoLiveRoom.setUser("u1", "u1");
    }

    private int login() {
        final int[] code = {Integer.MIN_VALUE};
        ZGManager.sharedInstance().api().loginRoom("liveroom_1", 2, (errorCode, streams) -> code[0] = errorCode);
        shadowOf(Looper.getMainLooper()).idle();
        return code[0];
    }

    @Test
    public void initMediaStartsEngine() {
        assertSame(app, MediaEngine.getInstance().getApplicationContext());
        assertEquals("test.licbag", MediaEngine.LICENSE_PATH);
        MediaEngine.getInstance().initMedia(1L, new byte[32]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, login());
    }

    @Test
    public void failedInitIsRedone() {
        // started before the engine has its context: the SDK cannot start
        MediaEngine.getInstance().setMediaContext(null, "test.licbag", false);
        MediaEngine.getInstance().initMedia(1L, new byte[32]);
        shadowOf(Looper.getMainLooper()).idle();
        ZegoLiveRoom failed = ZGManager.sharedInstance().api();
        assertEquals(true, login() != 0);
        MediaEngine.getInstance().setMediaContext(app, "test.licbag", false);
        MediaEngine.getInstance().initMedia(1L, new byte[32]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, failed == ZGManager.sharedInstance().api());
        assertEquals(0, login());
    }
}
