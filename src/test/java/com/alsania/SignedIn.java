// Test helper for the home, ranking and profile jobs: starts the server stand-ins, signs a seeded account in
// through the app's start (LoadingActivity) and opens the HomeActivity that it starts; waits on the app's replies.
package com.alsania;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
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

    /** The server stand-in's state (the server started if it is not yet). */
    public static stub.server.State state() throws Exception {
        stub.server.AppServer.start();
        return ((stub.server.AppServer) ReflectionHelpers.getStaticField(stub.server.AppServer.class, "instance")).st;
    }

    /** Signs the seeded account in (password 123456) and answers the home screen it opens. */
    public static HomeActivity home(String account) throws Exception {
        return Robolectric.buildActivity(HomeActivity.class, signIn(account)).setup().get();
    }

    /** Opens the next Activity that this one started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent next = waitFor(() -> shadowOf(from).getNextStartedActivity());
        return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    /**
     * From another user's card: its gift button opens the chat screen's gift panel, whose first gift (Rose, 10 coins)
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
}
