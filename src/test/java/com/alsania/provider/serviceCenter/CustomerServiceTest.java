/*
 * The customer-service link of the service center page asks the app server for the user's service
 * data and opens the customer-service chat, which the SDK stand-in reports as unavailable.
 */
package com.alsania.provider.serviceCenter;

import static com.alsania.SignedIn.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alsania.SignedIn;
import com.alsania.ui.ServiceCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Test
    public void serviceLinkOpensTheCustomerServiceChat() throws Exception {
        SignedIn.signIn("13800000002");
        Intent intent = new Intent().putExtra("title", "service").putExtra("url", "http://127.0.0.1:1/kefu");
        ServiceCenterActivity page = Robolectric.buildActivity(ServiceCenterActivity.class, intent).setup().get();
        WebView web = SignedIn.webView(page.getWindow().getDecorView());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "showself://customerservice");
        waitFor(() -> "客服暂不可用".equals(ShadowToast.getTextOfLatestToast()));
    }
}
