/*
 * Recharge dialog of the H5 pages: shows the coins and price that a page asks for and lists the pay
 * channels of its products (Alipay, WeChat, ...); the chosen one is paid through RechargeManager.
 */
package com.alsania.utils.recharge;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elbedex.ui.R;
import com.alsania.domain.ProductInfo;
import com.alsania.ui.BaseActivity;

import java.util.List;

public class RechargeDialog {
    private static RechargeDialog instance;
    private RechargeManager mRechargeManager;
    private BaseActivity mActivity;

    public static synchronized RechargeDialog getInstance() {
        if (instance == null) {
            instance = new RechargeDialog();
        }
        return instance;
    }

    /** Pay channel names by the product type that RechargeManager.recharge takes. */
    private static String channelName(int type) {
        switch (type) {
            case 116: return "支付宝";
            case 131: return "微信支付";
            case 121: return "银联";
            case 136: return "拉卡拉";
            default: return String.valueOf(type);
        }
    }

    public void showRechargeDialog(BaseActivity activity, final List<ProductInfo> productList, final int coins, int money) {
        if (activity == null || activity.isFinishing() || productList == null || productList.isEmpty()) {
            return;
        }
        if (mActivity != activity) {
            mActivity = activity;
            mRechargeManager = new RechargeManager(activity);
        }
        String[] items = new String[productList.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = channelName(productList.get(i).getType()) + "  ¥" + money;
        }
        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.will_pay) + coins + "蜜钻")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        ProductInfo product = productList.get(index);
                        // the fee is the page's "spend", as the pages' other pay links send it
                        mRechargeManager.recharge(product.getType(), product.getProductId(), coins);
                    }
                }).show();
    }
}
