package com.alsania;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.SharePrenceUtil;
import com.elbedex.ui.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
@RunWith(RobolectricTestRunner.class)
public class P03ScratchTest {
    @BeforeClass public static void s() throws Exception { stub.server.AppServer.start(); }
    @Test
    public void t() throws Exception {
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(e -> { System.out.println("RXERR"); e.printStackTrace(System.out); });
        SharePrenceUtil.saveShowRule(false);
        SharePrenceUtil.saveShowPermissions(true);
        ActivityController<LoadingActivity> start = Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent next = SignedIn.waitFor(() -> shadowOf(start.get()).getNextStartedActivity());
        start.destroy();
        LoginListActivity list = Robolectric.buildActivity(LoginListActivity.class, next).setup().get();
        list.findViewById(R.id.tv_login_visitor).performClick();
        LoadingActivity loading = SignedIn.next(list);
        try { SignedIn.waitFor(() -> shadowOf(loading).getNextStartedActivity()); } catch (Throwable e) { System.out.println("TIMEOUT app-next=" + shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() + " list-next=" + shadowOf(list).getNextStartedActivity()); }
    }
}
