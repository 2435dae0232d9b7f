/*
 * Lists recharge amounts and starts a WeChat Pay payment for the one tapped. onCreate resets the
 * app-wide WeChat pay result flag, reads title, type and category, then getRechargeValues queues a
 * task whose result refresh puts into the adapter. Tapping an amount stores its product id, and
 * recharge posts an order request over HTTP. A successful response fills the m* fields, and
 * genPayReq copies them into req and signs it. sendPayReq then hands req to the WeChat API and
 * closes this screen.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.adapter.AlipayRechargeAdapter;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.RechargeValue;
import com.alsania.net.NetworkConstant;
import com.alsania.net.ShowselfJsonParser;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.utils.MD5;
import com.alsania.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 微信支付充值的界面
 *
 */
public class WXPayActivity extends BaseActivity {
    private ListView payList;
    private AlipayRechargeAdapter alipayRechargeAdapter;
    private String title;
    private List<RechargeValue> values;
    /**
     * From intent extras with defaults 131 and 1; both go into the recharge-values query, and type
     * also goes into the order request.
     */
    private int type, category;
    private int product_id;
    /**
     * Set to true when an order request starts and back to false when any order response is
     * handled.
     */
    private boolean paying = false;
    /**
     * These fields hold the order response values until genPayReq copies them into req.
     */
    String mAppid = "";
    String mPartnerId = "";
    String mNonceStr = "";
    String mTimeStamp = "";
    String mPrepayId = "";
    String mSign = "";
    PayReq req;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_list);
        // Clears the app-wide WeChat pay result each time this screen opens.
        ShowSelfApp.getInstance().setWxPayResult(false);
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 131);
        category = getIntent().getIntExtra("category", 1);
        req = new PayReq();
        init();
        getRechargeValues();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // Amount rows carry their RechargeValue in the view tag; its product id must be
                // stored before recharge, which reads product_id.
                case R.id.tv_local_city_num:
                    RechargeValue rechargeValue = (RechargeValue) v.getTag();
                    product_id = rechargeValue.getProduct_id();
                    recharge();
                    break;

                case R.id.btn_nav_left:
                    WXPayActivity.this.finish();
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    public void init() {

        TextView title_tv = (TextView) findViewById(R.id.tv_nav_title);
        Button back_btn = (Button) findViewById(R.id.btn_nav_left);
        payList = (ListView) findViewById(R.id.lv_live_address_content);
        title_tv.setText(title);
        back_btn.setOnClickListener(clickListener);
        alipayRechargeAdapter = new AlipayRechargeAdapter(this, clickListener);
        payList.setAdapter(alipayRechargeAdapter);
    }

    /**
     * A null data intent shows nothing; otherwise only a "resultCode" extra equal to "success",
     * ignoring case, counts as paid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String statusCode = data.getExtras().getString("resultCode");
            if (!TextUtils.isEmpty(statusCode)
                    && statusCode.equalsIgnoreCase("success")) {
                Utils.showToast(this, "支付成功");
            } else {
                Utils.showToast(this, "支付失败");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * params[0] is the task action and params[1] the result map. A null map skips both branches,
     * but TaskService.removeActivity still runs.
     */
    @Override
    public void refresh(Object... params) {
        Utils.diessProgerss(this);
        int action = (Integer) params[0];
        HashMap<Object, Object> result = (HashMap<Object, Object>) params[1];
        if (result != null) {
            int status = (Integer) result
                    .get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = (String) result
                    .get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (action) {
                // Copies the order fields from the task result and signs the request, the same way
                // the HTTP callback in recharge does.
                case Task.TASK_RECHARGE:
                    paying = false;
                    if (status == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                        mAppid = (String) result.get("appid");
                        mPartnerId = (String) result.get("mch_id");
                        mPrepayId = (String) result.get("prepay_id");
                        req.packageValue = "Sign=WXPay";
                        mNonceStr = (String) result.get("nonce_str");
                        mTimeStamp = (String) result.get("timeStamp");
                        mSign = (String) result.get("sign");
                        genPayReq();
                    } else {
                        Utils.showToast(this, message);

                    }
                    break;
                case Task.TASK_GET_RECHARGE_VALUES:
                    if (status == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                        values = (List<RechargeValue>) result
                                .get("recharge_list");
                        // A null or empty list leaves the adapter as it was, so no rows appear.
                        if (values != null && values.size() > 0) {
                            alipayRechargeAdapter.setMyMedalInfos(values);
                        }
                    } else {
                        Utils.showToast(this, message);

                    }
                default:
                    break;
            }
        }
        TaskService.removeActivity(this);
    }


    /**
     * req.sign is computed here from the copied fields rather than taken from mSign.
     */
    private void genPayReq() {
        req.appId = mAppid;
        req.partnerId = mPartnerId;
        req.prepayId = mPrepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = mNonceStr;
        req.timeStamp = mTimeStamp;
        // genAppSign joins pairs in list order, and these names are in ascending order; a new pair
        // must keep that order or the signature changes.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", mNonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", mTimeStamp));
        req.sign = genAppSign(signParams);
        Log.e("orion", signParams.toString());
        sendPayReq();
    }

    /**
     * api is assigned only in recharge, so this must run after recharge has been called. finish
     * closes the screen right after handing off, so the WeChat result does not come back through
     * this activity.
     */
    private void sendPayReq() {
        api.registerApp("YOUR_WEIXIN_APP_ID");
        api.sendReq(req);
        finish();
    }

    /**
     * Builds "name=value&" for each pair in order, appends "key=" and the pay key constant, and
     * returns the MD5 digest in upper case. For example, appid=a and noncestr=n give
     * "appid=a&noncestr=n&key=" followed by the key.
     */
    private String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WEIXIN_PAY_KEY");
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        Log.e("orion", appSign);
        return appSign;
    }

    /**
     * 获取充值金额列表
     */
    private void getRechargeValues() {
        // Queued without a handler argument; the result comes back through refresh as
        // TASK_GET_RECHARGE_VALUES.
        final HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", type);
        params.put("category", category);
        addTask(new Task(Task.TASK_GET_RECHARGE_VALUES, params), this);
    }


    /**
     * 充值
     */
    private void recharge() {

        // Creates and registers the WeChat API here, and sendPayReq relies on it later.
        api = WXAPIFactory.createWXAPI(WXPayActivity.this, "YOUR_WEIXIN_APP_ID");
        api.registerApp("YOUR_WEIXIN_APP_ID");
        paying = true;
        Utils.showProgress(this);
        EnBaseHttpParams httpParams = new EnBaseHttpParams();
        httpParams.addJsonBodyParams("type", type);
        httpParams.addJsonBodyParams("productId", product_id);
        httpParams.addJsonBodyParams("channelId", "miliao");

        String url = EnBaseHttpRequest.getUrlWithPath(
                NetworkConstant.WEIXIN_PAY, 1);
        // Parser mode 3 yields the raw response string, which the callback parses with
        // ShowselfJsonParser.parseOrderResult.
        EnBaseHttpParser textParser = new EnBaseHttpParser(3);
        EnBaseHttpRequest httpRequest = new EnBaseHttpRequest(url,
                httpParams, textParser, this);
        httpRequest.startRequest(new HttpCallback() {

            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object data) {
                paying = false;
                Utils.diessProgerss(WXPayActivity.this);
                String result = (String) data;
                HashMap<Object, Object> orderResult = ShowselfJsonParser
                        .parseOrderResult(result);
                int status = (Integer) orderResult.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
                if (status == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                    // The app id comes from the constant rather than from the response, unlike the
                    // task path in refresh, which reads "appid".
                    mAppid = "YOUR_WEIXIN_APP_ID";
                    mPartnerId = (String) orderResult.get("mch_id");
                    mPrepayId = (String) orderResult.get("prepay_id");
                    req.packageValue = "Sign=WXPay";
                    mNonceStr = (String) orderResult.get("nonce_str");
                    mTimeStamp = (String) orderResult.get("timeStamp");
                    mSign = (String) orderResult.get("sign");
                    genPayReq();
                } else {
                    Utils.showToast(WXPayActivity.this, R.string.pay_failed);
                }
            }
        });
    }

}
