/*
 * The web page display loads the URL it is given (plain or base64) with the user info, version,
 * common (server context values encoded) and extra query parameters added, in the X5 web view; a title with a plain percent sign is shown as it is.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.elbedex.ui.R;
import com.taltatec.request.header.contextdata.TaltaTecContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HtmlDisplayTest {

    @Test
    public void loadsTheGivenUrlWithItsParameters() throws Exception {
        String page = "http://127.0.0.1:1/notice.html?id=7";
        Intent intent = new Intent().putExtra("title", "%E5%85%AC%E5%91%8A").putExtra("type", 2).putExtra("otherQuery", "&uid=5")
                .putExtra("url", Base64.encodeToString(page.getBytes(), Base64.NO_WRAP));
        HtmlDisplayActivity html = Robolectric.buildActivity(HtmlDisplayActivity.class, intent).setup().get();
        assertTrue(((TextView) html.findViewById(R.id.tv_nav_title)).getText().toString().equals("公告"));
        String loaded = shadowOf(SignedIn.webView(html.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(page + "&activity="));
        assertTrue(loaded, loaded.contains("&version=") && loaded.contains("&uid=5"));
        // A context value from a server reply reaches the next page's URL intact.
        TaltaTecContextUtil.addContextData("{\"context\":{\"from\":\"活动 a&b=c\"}}");
        html = Robolectric.buildActivity(HtmlDisplayActivity.class, intent).setup().get();
        loaded = shadowOf(SignedIn.webView(html.getWindow().getDecorView())).getLastLoadedUrl();
        assertEquals(loaded, "活动 a&b=c", Uri.parse(loaded).getQueryParameter("from"));
    }

    @Test
    public void showsATitleWithAPlainPercentSign() throws Exception {
        Intent intent = new Intent().putExtra("title", "充值返利10%").putExtra("url", "http://127.0.0.1:1/notice.html");
        HtmlDisplayActivity html = Robolectric.buildActivity(HtmlDisplayActivity.class, intent).setup().get();
        assertEquals("充值返利10%", ((TextView) html.findViewById(R.id.tv_nav_title)).getText().toString());
    }
}
