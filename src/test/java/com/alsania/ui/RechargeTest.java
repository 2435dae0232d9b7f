/*
 * The recharge centre lists the server's products (priced in yuan) and the balance; paying one with Alipay makes an
 * order that the pay SDK leaves unpaid (no Alipay here), the app says the payment failed and the balance stays;
 * a web page's recharge link offers its pay channels and pays the chosen one the same way.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    private static ProductsActivity open(Activity from) throws Exception {
        RechargeRedirectManager.enterProductActivity(from);
        ProductsActivity products = SignedIn.next(from);
        GridView grid = products.findViewById(R.id.gv_commodity);
        waitFor(() -> grid.getAdapter().getCount() == 4);
        return products;
    }

    private static String balance(ProductsActivity products) {
        return ((TextView) products.findViewById(R.id.tv_product_my_money)).getText().toString();
    }

    @Test
    public void unpaidAlipayOrderLeavesTheBalance() throws Exception {
        SignedIn.signIn("13800000003");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ProductsActivity products = open(from);
        String before = balance(products);
        GridView grid = products.findViewById(R.id.gv_commodity);
        assertEquals("\u00A56", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_price)).getText().toString());   // the 6-yuan order's price
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        products.findViewById(R.id.tv_alipay).performClick();
        Thread.sleep(500);   // the app ignores taps closer than 400 ms
        products.findViewById(R.id.tv_recharge).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast());
        assertEquals(products.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(before, balance(open(from)));

        // a web page's recharge link offers its pay channels; Alipay leaves that order unpaid too
        ShadowToast.reset();
        HtmlDisplayActivity html = Robolectric.buildActivity(HtmlDisplayActivity.class, new Intent().putExtra("url", "http://127.0.0.1:1/pay.html")).setup().get();
        android.webkit.WebView page = SignedIn.webView(html.getWindow().getDecorView());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "showself://recharge/" + PAY));   // the page's link tapped
        ListView channels = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(2, channels.getCount());
        channels.performItemClick(null, 0, 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast());
        assertEquals(html.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(before, balance(open(from)));
    }

    /** A page's recharge link (base64 of {"type":0,"spend":600,"price":6,"productIdObj":[Alipay, WeChat]}). */
    static final String PAY = "eyJ0eXBlIjowLCJzcGVuZCI6NjAwLCJwcmljZSI6NiwicHJvZHVjdElkT2JqIjpbeyJwcm9kdWN0SWQiOjYsInR5cGUiOjExNn0seyJwcm9kdWN0SWQiOjYsInR5cGUiOjEzMX1dfQ==";
}
