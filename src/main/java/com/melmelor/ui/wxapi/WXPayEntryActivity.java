/*
 * Receives the WeChat payment result, announces a successful payment to the rest of the app, and
 * then closes. onCreate inflates the pay_result layout and passes the intent to the SDK, which
 * calls back onResp. onResp acts only on payment-type responses and always ends with finish.
 */
package com.melmelor.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.H5RechargeEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melmelor.ui.R;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        if(getIntent()==null){
            this.finish();
            return;
        }
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so getIntent() matches the result being delivered; this relies on api having been
        // created in onCreate.
        this.setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only errCode 0 counts as success; cancel and every error code take the failure
            // branch alike and are tracked as CancelCharge.
            if (resp.errCode == 0) {
                // Success is signalled two ways: an H5RechargeEvent for EventBus subscribers, and
                // a flag on the application object for code that checks it later.
                EventBus.getDefault().post(new H5RechargeEvent());
                ShowSelfApp.getInstance().setWxPayResult(true);
                Utils.showToast(this,"正在处理，请稍后...");
            }
            else {
                Utils.showToast(this,"支付失败");
                Tracker.getInstance().send(EventBuilder.create().setCategory("Bank").setPage("ChargeHome").setAction("CancelCharge").setType(EventType.Click).build());
            }
        }
        // Runs for every response type, so a non-payment response closes the activity without any
        // toast.
        this.finish();
    }
}
