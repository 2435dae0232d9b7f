/*
 * Opens the recharge screen: either a native product list or an H5 page whose URLs sit in two
 * static fields. A config value chooses H5 over native. The H5 page is opened full-screen in
 * HtmlProductsActivity, while inside AudioShowActivity the half-page URL is posted on EventBus
 * instead. enterProductActivity can first swap both URLs to a Lakala page after a server check,
 * then always ends in showRecharge.
 */
package com.alsania.utils.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.net.NetworkConstant;
import com.alsania.net.NetworkUtility;
import com.alsania.net.ShowselfJsonParser;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.HtmlProductsActivity;
import com.alsania.ui.ProductsActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class RechargeRedirectManager {

    /**
     * Both URLs come from the same config key when the class loads; half=0 is the full page and
     * half=1 the half page used in the audio room.
     */
    public static String FULL_RECHARGE_URL = ResourceManager.getConstantsString("user.app.pay.h5")+"?half=0";
    public static String HALF_RECHARGE_URL = ResourceManager.getConstantsString("user.app.pay.h5")+"?half=1";

    // 拉卡拉入口已关闭，始终返回 false
    private static boolean isLakalaAvailable(final Context context){
        ResourceManager.getConstantsInt("lakala.pay.enabled");
        return false;
    }

    /**
     * Same as the two-argument form with requestType 0.
     */
    public static void enterProductActivity(Context context) {
        enterProductActivity(context,0);
    }

    /**
     * showRecharge is reached on every path, including a non-OK status from the server check, so
     * the screen opens with whichever URLs are set at that moment.
     */
    public static void enterProductActivity(final Context context, final int requestType) {
        if(isLakalaAvailable(context)){
            EnBaseHttpParams params = new EnBaseHttpParams();
            HashMap<Object, Object> map = new HashMap<>();
            map.put("uid", SharePrenceUtil.getLonginInfo(context).getUserId());
            map.put("channelid", NetworkConstant.getChannelId(context));
            map.put("payChannel", 10002);
            String url = NetworkUtility.getNetworkInstance().getJavaMapUrl("v2/ypay/islakalarecharge", map);

            EnBaseHttpParser enBaseHttpParser = new EnBaseHttpParser(3);
            EnBaseHttpRequest enBaseHttpRequest = new EnBaseHttpRequest(url, params, enBaseHttpParser, context);
            enBaseHttpRequest.startGetRequest(new HttpCallback() {
                @Override
                public void onRequestFinish(EnBaseHttpRequest request, Object result) {
                    HashMap<Object, Object> resultmMap = ShowselfJsonParser.parserGetBoolean((String) result);
                    int returnCode = (int) resultmMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
                    String resultMsg = (String) resultmMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
                    if(returnCode == NetworkConstant.NETWORK_STATUS_OK_CODE){
                        if((boolean) resultmMap.get("success")){
                            FULL_RECHARGE_URL = ResourceManager.getConstantsString("user.app.lakala.pay.h5")+"?half=0";
                            HALF_RECHARGE_URL = ResourceManager.getConstantsString("user.app.lakala.pay.h5")+"?half=1";
                        }
                    }
                    showRecharge(context,requestType);
                }
            });
        }else{
            showRecharge(context,requestType);
        }
    }

    /**
     * Does nothing for a non-Activity context or one Utils.isContextValid rejects, so it can be
     * called late from an HTTP callback without starting an activity on a finished screen.
     */
    public static void showRecharge(Context context, int requestType) {
        if (!(context instanceof Activity) || !Utils.isContextValid(context)) {
            return;
        }
        if (showH5PayPage()) {
            if(context instanceof AudioShowActivity){
                // No activity is started here; the half-page URL goes out in an H5RechargeEvent
                // for a subscriber to show.
                EventBus.getDefault().post(new H5RechargeEvent(HALF_RECHARGE_URL));
            }else{
                Intent intent = new Intent(context, HtmlProductsActivity.class);
                intent.putExtra("title", Utils.getString(R.string.get_money_free));
                intent.putExtra("url", FULL_RECHARGE_URL);
                intent.putExtra("product_page", true);
                context.startActivity(intent);
            }
        } else {
            //原生
            Intent rechargeIntent = new Intent(context, ProductsActivity.class);
            context.startActivity(rechargeIntent);
        }
    }

    /**
     * True only for the exact string 1; a missing value, null or anything else selects the native
     * screen.
     */
    public static boolean showH5PayPage() {
        String value = ResourceManager.getConstantsString("user.recharge.use.h5");
        return "1".equals(value);
    }
}
