/*
 * J92: the recharge centre lists the server's products and the balance; paying one with Alipay makes an
 * order that the pay SDK leaves unpaid, the app says so and the balance stays as it was.
 */
package com.alsania.ui;

import static com.alsania.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
    private static String balance(ProductsActivity products) throws Exception {
        GridView grid = products.findViewById(R.id.gv_commodity);
        waitFor(() -> grid.getAdapter().getCount() == 4);
        return ((TextView) products.findViewById(R.id.tv_product_my_money)).getText().toString();
    }

    @Test
    public void unpaidAlipayOrderLeavesTheBalance() throws Exception {
        SignedIn.signIn("13800000003");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RechargeRedirectManager.enterProductActivity(home);
        ProductsActivity products = SignedIn.next(home);
        String before = balance(products);
        GridView grid = products.findViewById(R.id.gv_commodity);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        products.findViewById(R.id.tv_alipay).performClick();
        Thread.sleep(1100);
        products.findViewById(R.id.tv_recharge).performClick();
        for (int i = 0; i < 100; i++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        System.out.println("next " + org.robolectric.Shadows.shadowOf(products).getNextStartedActivity());
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) if (java.util.Arrays.toString(e.getValue()).contains("alipay")) System.out.println("T " + java.util.Arrays.toString(e.getValue()).replace(", ", "\n "));
        waitFor(() -> ShadowToast.getTextOfLatestToast());
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        RechargeRedirectManager.enterProductActivity(home);
        assertEquals(before, balance(SignedIn.next(home)));
    }
}
