// The start: under Robolectric, creates the manifest's application, launches the launcher Activity (or the
// one named by -Dactivity, with -Dextras), taps the confirming button of each dialog it shows (-Dclick), follows
// the Activities it starts, taps the views named by -Dtap on the way, prints the visible screen and saves it as
// a PNG (-Dpng).
package com.elbedex.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /** The server stand-ins (stubs/server, stubs/prosody) on this machine; -Dserver=URL uses another app server. */
    @BeforeClass
    public static void servers() throws Exception {
        stub.server.AppServer.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("=== application: " + app.getClass().getName());
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) fail("the manifest names no launcher Activity");
            name = intent.getComponent().getClassName();
        } else {
            intent = new Intent();
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            fail("no such Activity: " + name);
            return;
        }
        intent.setClassName(app, name);
        for (String extra : System.getProperty("extras", "").split(",")) {
            int eq = extra.indexOf('=');
            if (eq < 0) continue;
            String key = extra.substring(0, eq), value = extra.substring(eq + 1);
            if (key.startsWith("int:")) intent.putExtra(key.substring(4), Integer.parseInt(value));
            else if (key.startsWith("bool:")) intent.putExtra(key.substring(5), Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        System.out.println("=== starting " + name);
        Activity shown = Robolectric.buildActivity(cls, intent).setup().get();
        Intent next = settle(shown);
        while (next != null && next.getComponent() != null) {
            System.out.println("=== it starts " + next.getComponent().getClassName());
            try {
                Class<? extends Activity> nextCls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(nextCls, next).setup().get();
                next = settle(shown);
            } catch (ClassNotFoundException e) {
                System.out.println("=== no such Activity: " + next.getComponent().getClassName());
                break;
            }
        }
        System.out.println("=== showing " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        print(root, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
        String png = System.getProperty("png", "target/screen.png");
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== saved " + png);
    }

    /** The ids of the buttons a user taps to go on in the start's dialogs (agree, use, I know). */
    private static final List<String> CLICK = Arrays.asList(System.getProperty("click", "tv_dialog_use,tv_know,tv_agree").split(","));
    /** The ids of the views to tap, in order, in the Activities on the way (-Dtap), e.g. agreement_check_box,tv_login_visitor. */
    private static final List<String> TAP = Arrays.asList(System.getProperty("tap", "").split(","));
    private static final Set<Dialog> answered = new HashSet<>();
    private static final Set<View> tappedViews = new HashSet<>();

    /**
     * Runs the main looper while the app waits on the servers (at most -Dwait ms, 20 s by default), taps the
     * confirming button of each new dialog and answers the next Activity that the shown one starts, or null.
     */
    private static Intent settle(Activity shown) throws InterruptedException {
        long end = System.currentTimeMillis() + Long.getLong("wait", 20000);
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next != null) return next;
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && answered.add(dialog)) {
                System.out.println("=== dialog");
                print(dialog.getWindow().getDecorView(), "");
                View button = find(dialog.getWindow().getDecorView(), CLICK);
                if (button != null) {
                    System.out.println("=== tapping #" + button.getResources().getResourceEntryName(button.getId()));
                    button.performClick();
                    continue;
                }
            }
            if (shown.isFinishing()) break;
            boolean tapped = false;
            for (String id : TAP) {
                View view = find(shown.getWindow().getDecorView(), Arrays.asList(id));
                if (view != null && view.isShown() && tappedViews.add(view) && !shown.isFinishing()) {
                    System.out.println("=== tapping #" + id);
                    view.performClick();
                    tapped = true;
                }
            }
            if (tapped) continue;
            Thread.sleep(50);
        }
        return null;
    }

    /** The first clickable view under this one whose id is one of these names. */
    private static View find(View view, List<String> ids) {
        if (view.getId() != View.NO_ID && view.isClickable()) {
            try {
                if (ids.contains(view.getResources().getResourceEntryName(view.getId()))) return view;
            } catch (RuntimeException ignored) {
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), ids);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
