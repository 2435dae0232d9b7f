// Test helper for the home, ranking and profile jobs: starts the server stand-ins, signs a seeded account in
// through the app's start (LoadingActivity) and opens the HomeActivity that it starts; waits on the app's replies.
package com.alsania;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alsania.ui.HomeActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

public final class SignedIn {
    private SignedIn() { }

    /** Signs the seeded account in (password 123456) and answers the Intent of the home screen it starts. */
    public static Intent signIn(String account) throws Exception {
        return signIn(account, new Intent());
    }

    /** The same, the app started by the given intent (e.g. with the custom_url that a notification's tap adds). */
    public static Intent signIn(String account, Intent launch) throws Exception {
        stub.server.AppServer.start();
        PreferenceOfLoginInfo.getInstance().saveLoginType(0);
        PreferenceOfLoginInfo.getInstance().saveLoginInfo(0, account, "123456");
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        // the first start's notices, accepted as a user does: the agreement, then the permission notice
        if (SharePrenceUtil.getShowRule()) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_use).performClick();
        android.app.Dialog notice = ShadowDialog.getLatestDialog();
        if (notice != null && notice.isShowing() && notice.findViewById(R.id.tv_know) != null) notice.findViewById(R.id.tv_know).performClick();
        Intent next = waitFor(() -> shadowOf(loading).getNextStartedActivity());
        assertEquals(String.valueOf(next.getExtras()), HomeActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The login choice as the start opens it when no login is saved; the start, which finishes, is destroyed. */
    public static com.alsania.ui.login.LoginListActivity loginList() throws Exception {
        stub.server.AppServer.start();
        SharePrenceUtil.saveShowRule(false);
        SharePrenceUtil.saveShowPermissions(true);
        org.robolectric.android.controller.ActivityController<LoadingActivity> start = Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent next = waitFor(() -> shadowOf(start.get()).getNextStartedActivity());
        start.destroy();
        return Robolectric.buildActivity(com.alsania.ui.login.LoginListActivity.class, next).setup().get();
    }

    /** A new number from the start: the login choice's phone sign-in with the SMS code the server sent; answers the nickname screen. */
    public static com.alsania.ui.NickNamAfterRegisterActivity signUp(String phone) throws Exception {
        com.alsania.service.TaskService.mActivities.clear();
        com.alsania.ui.login.LoginListActivity list = loginList();
        ((android.widget.CheckBox) list.findViewById(R.id.agreement_check_box)).setChecked(true);
        list.findViewById(R.id.rl_login_list_phone_login).performClick();
        com.alsania.ui.PhoneRegActivity reg = next(list);
        View page = null;
        for (androidx.fragment.app.Fragment f : reg.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.alsania.ui.fragments.PhoneRegFragment) page = f.getView();
        }
        ((android.widget.EditText) page.findViewById(R.id.et_phone_reg_num)).setText(phone);
        page.findViewById(R.id.btn_reg_get_pin).performClick();
        ((android.widget.EditText) page.findViewById(R.id.et_reg_pin)).setText(waitFor(() -> state().smsCodes.get(phone)));
        TextView pin = page.findViewById(R.id.btn_reg_get_pin);   // its countdown shows that the screen has the answer
        waitFor(() -> pin.getText().toString().endsWith("s）"));
        page.findViewById(R.id.btn_phone_reg).performClick();
        return next(reg);
    }

    /** The server stand-in's state (the server started if it is not yet). */
    public static stub.server.State state() throws Exception {
        stub.server.AppServer.start();
        return ((stub.server.AppServer) ReflectionHelpers.getStaticField(stub.server.AppServer.class, "instance")).st;
    }

    /** Signs the seeded account in (password 123456) and answers the home screen it opens. */
    public static HomeActivity home(String account) throws Exception {
        return Robolectric.buildActivity(HomeActivity.class, signIn(account)).setup().get();
    }

    /** Opens the seeded account's card (named anchorN) and taps its chat button: answers the private chat. */
    public static <T extends Activity> T chatWith(String account) throws Exception {
        int peer = state().byAccount(account).uid;
        com.alsania.ui.CardActivity card = Robolectric.buildActivity(com.alsania.ui.CardActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.alsania.ui.CardActivity.class).putExtra("id", peer)).setup().get();
        waitFor(() -> shows(card.getWindow().getDecorView(), "anchor" + account.charAt(account.length() - 1)));
        card.findViewById(R.id.btn_other_chat).performClick();
        return next(card);
    }

    /** Opens the next Activity that this one started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent next = waitFor(() -> shadowOf(from).getNextStartedActivity());
        return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    /**
     * From another user's card: its gift button opens the chat screen's gift panel, whose first gift (玫瑰, 10 coins)
     * is sent; answers once the panel shows the balance that the server answered.
     */
    public static void sendGiftFromCard(Activity card) throws Exception {
        card.findViewById(R.id.btn_other_send).performClick();
        next(card);
        android.app.Dialog gifts = waitFor(() -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.ll_show_gift) != null ? d : null;
        });
        TextView money = gifts.findViewById(R.id.tv_show_gift_money);
        String before = money.getText().toString();
        gifts.findViewById(R.id.ll_show_gift).performClick();
        Thread.sleep(500);   // the panel ignores taps closer than 400 ms
        gifts.findViewById(R.id.bt_show_send_bt).performClick();
        waitFor(() -> !money.getText().toString().equals(before));
    }

    /** Posts a picture of the signed-in account from the upload screen, as the camera preview hands it over; answers it on the server. */
    public static stub.server.State.Photo postPhoto(String account) throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        java.io.File pic = new java.io.File(app.getCacheDir(), "picture.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(pic)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.buildActivity(com.alsania.ui.takepicture.PictrueUploadActivity.class, new Intent(app, com.alsania.ui.takepicture.PictrueUploadActivity.class)
                .putExtra("picPath", pic.getPath())).setup().get().findViewById(R.id.btn_nav_right).performClick();
        Intent upload;
        do upload = shadowOf(app).getNextStartedService();
        while (!upload.getComponent().getClassName().equals(com.alsania.service.UploadService.class.getName()));
        Robolectric.buildService(com.alsania.service.UploadService.class, upload).create().startCommand(0, 1);   // the host starts no services
        int me = state().byAccount(account).uid;
        return waitFor(() -> state().photos.values().stream().filter(p -> p.uid == me).findFirst().orElse(null));
    }

    /** Runs the main looper until the value is there (not null, not false), at most 15 s. */
    public static <T> T waitFor(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(30);
        }
    }

    /** A finger on the view's middle, through its window: it reaches whatever holds the view there (an empty row is 0 high). */
    public static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Whether a TextView under the view (list rows included) shows the text. */
    public static boolean shows(View v, String text) {
        if (v instanceof AbsListView) {
            AbsListView list = (AbsListView) v;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (shows(list.getAdapter().getView(i, null, list), text)) return true;
            }
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** What the server answers for a page a web view loads, as the browser gets it. */
    public static String page(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The first WebView under the view. */
    public static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** Runs, as the device does, the service of that class that the app started (created, then started). */
    public static <T extends android.app.Service> T service(Class<T> type) throws Exception {
        Intent started = waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
                if (type.getName().equals(i.getComponent().getClassName())) return i;
            return null;
        });
        return Robolectric.buildService(type, started).create().startCommand(0, 1).get();
    }

    /**
     * A second user on another device: signs the seeded account in to the chat server with its own password (as the
     * legacy chat does) and sends the user a private message, a body as the app writes one.
     */
    public static void chatFrom(String account, int to, JSONObject body) throws Exception {
        try (Socket s = chatDevice(state().byAccount(account).uid, "123456", "other")) {
            String text = body.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            // the chat server's receipt: the message went through
            exchange(s, "<message to='" + to + "@" + stub.server.ChatServer.HOST + "' type='chat' id='m" + System.nanoTime() + "'><body>" + text + "</body></message>", "<message");
            exchange(s, "</stream:stream>");
        }
    }

    /** Another device's chat connection: the user signed in to the chat server with the password and bound to the resource. */
    public static Socket chatDevice(int uid, String password, String resource) throws Exception {
        Socket s = new Socket("127.0.0.1", stub.server.ChatServer.PORT);
        s.setSoTimeout(5000);
        String open = "<?xml version='1.0'?><stream:stream to='" + stub.server.ChatServer.HOST + "' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>";
        exchange(s, open, "</stream:features>");
        String auth = Base64.getEncoder().encodeToString(("\0" + uid + "\0" + password).getBytes(StandardCharsets.UTF_8));
        if (!exchange(s, "<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>" + auth + "</auth>", "<success", "<failure").contains("<success")) {
            throw new AssertionError("the chat server refused " + uid);
        }
        exchange(s, open, "</stream:features>");
        exchange(s, "<iq type='set' id='b1'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>" + resource + "</resource></bind></iq>", "</iq>");
        return s;
    }

    /** Writes the XML on the connection and reads what comes back until one of the ends (none: reads nothing). */
    public static String exchange(Socket s, String xml, String... ends) throws Exception {
        Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
        out.write(xml);
        out.flush();
        if (ends.length == 0) return "";
        InputStream in = s.getInputStream();
        StringBuilder sb = new StringBuilder();
        byte[] b = new byte[4096];
        while (true) {
            for (String e : ends) if (sb.indexOf(e) >= 0) return sb.toString();
            int n = in.read(b);
            if (n < 0) return sb.toString();
            sb.append(new String(b, 0, n, StandardCharsets.UTF_8));
        }
    }

    /**
     * A second user on another device: signs the seeded account in to the app server and sends it a request (the
     * fields go in the body's "data", unencrypted); answers the reply's data.
     */
    public static JSONObject post(String account, String path, JSONObject data) throws Exception {
        String session = request("serv_login.php", new JSONObject().put("account", account).put("pass", "123456")).getString("sessionId");
        return request(path, data.put("sessionid", session));
    }

    private static JSONObject request(String path, JSONObject data) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(stub.server.AppServer.start() + "/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) { out.write(new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8)); }
        JSONObject reply;
        try (InputStream in = c.getInputStream()) { reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)); }
        if (reply.getJSONObject("status").getInt("statuscode") != 0) throw new AssertionError(path + ": " + reply);
        return reply.getJSONObject("data");
    }
}
