/*
 * The home screen's initMedia hands MediaEngine the live SDK's app id and sign from the constants that the
 * server sends encrypted; the Zego engine's init succeeds with them (an id of 0 or a sign not of 32 bytes fails).
 */
package com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.alsania.SignedIn;
import com.media.zego.common.ZGManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaEngineTest {

    @Test
    public void initMediaStartsTheEngineWithTheServedAccount() throws Exception {
        SignedIn.home("13800000001");
        stub.server.State server = SignedIn.state();
        ZGManager zego = ZGManager.sharedInstance();
        assertEquals(server.liveAppId, (long) ReflectionHelpers.getField(zego, "appID"));
        assertArrayEquals(server.liveAppSign, ReflectionHelpers.getField(zego, "appSign"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, ReflectionHelpers.getField(zego, "isZegoInit"));   // the SDK's init reported success
    }
}
