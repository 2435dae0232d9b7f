// Test helper for the room jobs: starts the server stand-ins, signs a seeded account in through the app's start
// (LoadingActivity), opens a room the way the room lists do (AudioShowActivityUtil) or goes live from the Me tab, and
// waits with the clock running.
package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.ui.HomeActivity;
import com.elbedex.ui.R;
import com.media.laifeng.ui.CameraView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

public final class InRoom {
    /** The seeded live anchors' rooms and the listener account (stubs/server State). */
    static final int ROOM1 = 5001, ROOM2 = 5002;

    private InRoom() { }

    /** A listener in the room: startPull, then the room screen once it has joined the room's chat. */
    static AudioShowActivity listen(String account, int roomid) throws Exception {
        Activity from = SignedIn.home(account);   // the home screen that the start opens starts the media engine
        AudioShowActivityUtil.startPull(from, roomid, "");
        return joined(from);
    }

    /** The room screen that the Activity started, once its room info is there and its chat joined. */
    public static AudioShowActivity joined(Activity from) throws Exception {
        Intent it = waitFor(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            return i != null && AudioShowActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
        AudioShowActivity room = Robolectric.buildActivity(AudioShowActivity.class, it).setup().get();
        // the server's member message (type 202) over the room's XMPP chat counts this listener in
        waitFor(() -> room.baseInfo != null && !"0".equals(text(room, R.id.tv_audiences_num)));
        return room;
    }

    /** An anchor that has tapped go live on the Me tab: its room (roomid) with the start panel, the front camera open. */
    public static AudioShowActivity anchorRoom(String account, int roomid) throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        HomeActivity home = SignedIn.home(account);
        home.findViewById(R.id.home_tab_me).performClick();
        InRoom.<View>waitFor(() -> home.findViewById(R.id.rl_living).isShown() ? home.findViewById(R.id.rl_living) : null).performClick();
        Intent push = waitFor(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(roomid, push.getIntExtra("roomid", 0));
        AudioShowActivity room = Robolectric.buildActivity(AudioShowActivity.class, push).setup().get();
        // the camera view's GL thread makes its surface, which opens the camera (no GL thread on this host)
        CameraView camera = waitFor(() -> room.findViewById(R.id.liveView));
        Field renderer = CameraView.class.getDeclaredField("mRenderer");
        renderer.setAccessible(true);
        ((GLSurfaceView.Renderer) renderer.get(camera)).onSurfaceCreated(null, null);
        waitFor(() -> room.findViewById(R.id.tv_start));
        return room;
    }

    /** The anchor in its room (anchorRoom) that has tapped start: the room entered and its chat joined. */
    public static AudioShowActivity goLive(String account, int roomid) throws Exception {
        AudioShowActivity room = anchorRoom(account, roomid);
        room.findViewById(R.id.tv_start).performClick();
        waitFor(() -> room.baseInfo != null && !"0".equals(text(room, R.id.tv_audiences_num)));
        return room;
    }

    /** Taps as a user does, not within the app's fast-click guard (Utils.isFastClick, 400 ms) of the last tap. */
    static void tap(View v) throws Exception {
        Thread.sleep(450);
        v.performClick();
    }

    /** The view under v (itself included) that shows the text, or null. */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The shown dialog that holds the view id, once it is there. */
    static Dialog showing(int id) throws Exception {
        return waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
        });
    }

    /** Opens the room's 玩法 panel from its bottom bar and answers it. */
    static Dialog play(AudioShowActivity room) throws Exception {
        tap(room.findViewById(R.id.btn_function));
        return showing(R.id.func_recycler);
    }

    /** Taps the 玩法 panel's item with that name. */
    static void item(Dialog panel, String name) throws Exception {
        tap((View) waitFor(() -> find(panel.getWindow().getDecorView(), name)).getParent());
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The room connections of the users on other devices (enter), open while the test runs. */
    private static final java.util.List<java.net.Socket> DEVICES = new java.util.ArrayList<>();

    /**
     * A second user on another device enters the room: its room connection signs in to the chat server with the token
     * that the app server hands out and joins with the room IQ (type 104); it stays in the room while the test runs.
     */
    public static void enter(String account, int roomid) throws Exception {
        int uid = SignedIn.state().byAccount(account).uid;
        String token = SignedIn.post(account, "v2/openfire/admin/token/" + uid, new org.json.JSONObject()).getString("str");
        java.net.Socket s = SignedIn.chatDevice(uid, token, "showspace_A_1_" + roomid + "_2");
        DEVICES.add(s);
        String join = new org.json.JSONObject().put("type", 104).put("uid", uid).put("roomid", roomid).toString();
        String reply = SignedIn.exchange(s, "<iq type='set' id='j1'><request xmlns='jabber:iq:showspace'><![CDATA[" + join + "]]></request></iq>", "</iq>").replace("&quot;", "\"");
        if (!reply.contains("\"statuscode\":0")) throw new AssertionError("the room refused " + account + ": " + reply);
    }

    /** Runs the main looper, moving its clock on, until the value is there (not null, not false), at most 20 s. */
    public static <T> T waitFor(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }
}
