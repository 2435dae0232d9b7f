/*
 * J92: the recharge centre lists the server's products and the balance; paying one with Alipay makes an
 * order that the pay SDK leaves unpaid (no Alipay here), the app says the payment failed and the balance stays.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class J92RechargeTest {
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
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        products.findViewById(R.id.tv_alipay).performClick();
        Thread.sleep(500);   // the app ignores taps closer than 400 ms
        products.findViewById(R.id.tv_recharge).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast());
        assertEquals(products.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(before, balance(open(from)));
    }
}
