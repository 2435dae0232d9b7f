/*
 * J92: the recharge centre lists the server's products and the balance; paying one with Alipay makes an
 * order that the pay SDK leaves unpaid, the app says so and the balance stays as it was.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.GridView;
import android.widget.TextView;

import com.alsania.SignedIn;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.elbedex.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class J92RechargeTest {
    private static String balance(ProductsActivity products) throws Exception {
        GridView grid = products.findViewById(R.id.gv_commodity);
        waitFor(() -> grid.getAdapter().getCount() == 4);
        return ((TextView) products.findViewById(R.id.tv_product_my_money)).getText().toString();
    }

    @Test
    public void unpaidAlipayOrderLeavesTheBalance() throws Exception {
        HomeActivity home = SignedIn.home("13800000003");
        RechargeRedirectManager.enterProductActivity(home);
        ProductsActivity products = SignedIn.next(home);
        String before = balance(products);
        products.findViewById(R.id.tv_alipay).performClick();
        Thread.sleep(1100);
        products.findViewById(R.id.tv_recharge).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast());
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        RechargeRedirectManager.enterProductActivity(home);
        assertEquals(before, balance(SignedIn.next(home)));
    }
}
