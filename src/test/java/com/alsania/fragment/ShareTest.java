/*
 * An activity's page, opened from the Find tab's activity list, offers its share sheet; each platform's
 * share first checks that its app is on the device: neither WeChat nor QQ is on this host, and the user is told so;
 * the Weibo share goes to the SDK's share page, which, with no Weibo app, answers at once: the share failed.
 * (The room's share sheet has nothing to share: nothing saves the watch-share templates that it reads.)
 */
package com.alsania.fragment;

import static com.alsania.SignedIn.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alsania.SignedIn;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.elbedex.ui.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareSheetTellsThatNoPlatformIsThere() throws Exception {
        HomeActivity home = SignedIn.home("13800000001");
        home.findViewById(R.id.home_tab_find).performClick();
        ViewGroup entries = waitFor(() -> (ViewGroup) home.findViewById(R.id.ll_find_container));
        entries.findViewWithTag(1).performClick();   // the activity entry
        Activity list = SignedIn.next(home);
        ListView acts = waitFor(() -> {
            ListView l = list.findViewById(R.id.lv_activity_list);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);   // the list refreshes 200 ms after it opens
            return l != null && l.getCount() > l.getHeaderViewsCount() + l.getFooterViewsCount() ? l : null;
        });
        acts.performItemClick(null, acts.getHeaderViewsCount(), 0);
        HtmlDisplayActivity page = SignedIn.next(list);

        page.findViewById(R.id.tv_nav_right).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.iv_share_wx_friend).performClick();
        waitFor(() -> page.getString(R.string.no_install_wx_tip).equals(ShadowToast.getTextOfLatestToast()));
        sheet.findViewById(R.id.iv_share_qq).performClick();
        waitFor(() -> page.getString(R.string.no_install_qq).equals(ShadowToast.getTextOfLatestToast()));
        sheet.findViewById(R.id.iv_share_sina).performClick();
        ShadowActivity.IntentForResult weibo = waitFor(() -> shadowOf(page).getNextStartedActivityForResult());
        Activity sdkPage = Robolectric.buildActivity(Class.forName(weibo.intent.getComponent().getClassName()).asSubclass(Activity.class), weibo.intent).setup().get();
        shadowOf(page).receiveResult(weibo.intent, shadowOf(sdkPage).getResultCode(), shadowOf(sdkPage).getResultIntent());   // the finished page's result goes back
        waitFor(() -> page.getString(R.string.share_fail).equals(ShadowToast.getTextOfLatestToast()));
    }
}
