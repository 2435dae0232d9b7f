/*
 * Handles the "showself://recharge/<action>" links of the H5 pages for an activity (and its room): an
 * action holding a base64 pay payload ({"type","spend","price","productIdObj"}) opens the recharge
 * dialog (type 0) or pays through that channel; any other action opens the recharge centre.
 */
package com.alsania.utils.recharge;

import android.util.Base64;

import com.alsania.domain.ProductInfo;
import com.alsania.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeDialogManager {
    private BaseActivity mActivity;
    private int mRoomId;
    private RechargeManager mRechargeManager;

    public RechargeDialogManager(BaseActivity activity, int roomId) {
        mActivity = activity;
        mRoomId = roomId;
    }

    public void checkBalanceOrHandleAction(String action) {
        JSONObject payParams = null;
        try {
            payParams = new JSONObject(new String(Base64.decode(action, Base64.DEFAULT)));
        } catch (Exception e) {
        }
        if (payParams == null) {
            // no pay payload: the recharge centre shows the balance and the products
            RechargeRedirectManager.enterProductActivity(mActivity);
            return;
        }
        int type = payParams.optInt("type");
        int coins = payParams.optInt("spend");
        List<ProductInfo> productList = new ArrayList<>();
        JSONArray productArray = payParams.optJSONArray("productIdObj");
        for (int i = 0; productArray != null && i < productArray.length(); i++) {
            ProductInfo productInfo = ProductInfo.parseData(productArray.optString(i));
            if (productInfo != null) {
                productList.add(productInfo);
            }
        }
        if (type == 0) {
            RechargeDialog.getInstance().showRechargeDialog(mActivity, productList, coins, payParams.optInt("price"));
            return;
        }
        int productId = 0;
        for (ProductInfo productInfo : productList) {
            if (productInfo.getType() == type) {
                productId = productInfo.getProductId();
                break;
            }
        }
        if (mRechargeManager == null) {
            mRechargeManager = new RechargeManager(mActivity);
        }
        mRechargeManager.recharge(type, productId, coins, mRoomId);
    }

    public void onNewIntent() {
        if (mRechargeManager != null) {
            mRechargeManager.onNewIntent();
        }
    }

    public void onDestroy() {
        if (mRechargeManager != null) {
            mRechargeManager.onDestroy();
            mRechargeManager = null;
        }
    }
}
