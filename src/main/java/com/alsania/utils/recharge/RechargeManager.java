/*
 * Starts an in-app recharge for one product through one of four payment channels picked by a
 * numeric type, and reports the outcome with toasts, tracking events and an EventBus event. Each
 * channel sets the shared paying flag, shows a progress dialog and asks the server for an order,
 * and the reply handler clears the flag and hides the dialog before acting on the answer. Alipay
 * runs the SDK pay call on a worker thread and returns its result through mHandler. WeChat signs a
 * PayReq from the server fields and hands it to the WeChat app. UnionPay goes through the
 * activity's task queue and mHandler1, and Lakala opens a web page for a result. The owning
 * activity is expected to call onNewIntent and onDestroy so that queued handler messages are
 * dropped.
 */
package com.alsania.utils.recharge;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PayResult;
import com.alsania.net.NetworkConstant;
import com.alsania.net.ShowselfJsonParser;
import com.alsania.service.Task;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.YBWebviewRecharge;
import com.alsania.utils.LklWebViewActivity;
import com.alsania.utils.Md5Encrypt;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;

public class RechargeManager {
    /**
     * The what code that marks an Alipay SDK result message; the Alipay worker thread sets it and
     * mHandler matches it.
     */
    private static final int SDK_PAY_FLAG = 0;
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_PAY_KEY = "YOUR_WX_PAY_KEY";
    /**
     * Blocks a second order while one is pending; each channel sets it at start, and it is cleared
     * when the order reply is handled, or straight away when WeChat is not installed.
     */
    private boolean paying;
    private BaseActivity mActivity;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * this manager; the null check drops a message that is already being delivered after onDestroy
     * cleared the field.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mHandler==null)return;
            // Any exception while reading the result map is printed and swallowed, so a malformed
            // result shows no toast instead of crashing the handler's thread.
            try {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        // msg.obj is the map returned by PayTask.payV2; the unchecked cast is
                        // needed because Message carries a plain Object.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        /**
                         对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            EventBus.getDefault().post(new H5RechargeEvent()); //支付成功，发送记录刷新事件
                        } else {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            if (TextUtils.equals(resultStatus, "8000")) {
                                // 等待确认，不提示
                            } else {
                                if (TextUtils.equals(resultStatus, "6001")) {
                                    Utils.showToast("取消支付");
                                    // Cancel and other failures send the same tracking event; only
                                    // the toast text differs between them.
                                    Tracker.getInstance().send(EventBuilder.create()
                                            .setCategory("Bank")
                                            .setPage("ChargeHome")
                                            .setAction("CancelCharge")
                                            .setType(EventType.Click).build());
                                } else {
                                    // 其他值判断为支付失败
                                    Utils.showToast(R.string.pay_failed);
                                    Tracker.getInstance().send(EventBuilder.create()
                                            .setCategory("Bank")
                                            .setPage("ChargeHome")
                                            .setAction("CancelCharge")
                                            .setType(EventType.Click).build());
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                super.handleMessage(msg);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The activity supplies the context for dialogs, login info, toasts' resources, the Alipay and
     * WeChat SDK calls and started activities, and it is held for the life of this manager.
     */
    public RechargeManager(BaseActivity baseActivity){
        mActivity = baseActivity;
    }

    /**
     * Same as the four-argument form with roomid 0, which leaves roomId out of the order request.
     */
    public void recharge(int type, int productId, double rmb) {
        recharge(type, productId, rmb, 0);
    }

    /**
     * Any type other than the four listed does nothing and leaves paying unchanged. While an order
     * is pending, a second call only shows a wait toast. For UnionPay only productId is used; rmb
     * and roomid are ignored.
     */
    public void recharge(int type, int productId, double rmb, int roomid) {
        if (paying) {
            Utils.showToast(R.string.paying_wait);
            return;
        }
        if (type == 116) {// 支付宝
            toAlipayPay(productId, rmb, roomid);
        } else if (type == 131) { //微信
            toWxPay(productId, rmb, roomid);
        } else if (type == 121) { //银联
            toUnionPay(productId);
        } else if (type == 136) { //拉卡拉
            toLakalaPay(productId, rmb, roomid);
        }
    }

    /**
     * Creates a Lakala order on the server; a successful reply carries a URL that is opened in
     * LklWebViewActivity, and that activity's result comes back to mActivity under
     * LKL_PAY_REQUESTCODE.
     */
    private void toLakalaPay(int productId, double rmb, int roomid) {
        paying = true;
        Utils.showProgress(mActivity);
        EnBaseHttpParams params = new EnBaseHttpParams();
        // roomId is sent only for a non-zero room; for example roomid 0 from the three-argument
        // recharge omits the field, and the Alipay and WeChat orders follow the same rule.
        if(roomid!=0){
            params.addJsonBodyParams("roomId", roomid);
        }
        params.addJsonBodyParams("fuid", SharePrenceUtil.getLonginInfo(mActivity).getUserId());
        params.addJsonBodyParams("type", 136);
        params.addJsonBodyParams("payType", "Lakala");
        params.addJsonBodyParams("productId", productId);
        params.addJsonBodyParams("fee", rmb);
        params.addJsonBodyParams("channelId", 10002);

        String url = EnBaseHttpRequest.getUrlWithPath("v2/ypay/order/lakala", 1);
        EnBaseHttpParser enBaseHttpParser = new EnBaseHttpParser(3);
        new EnBaseHttpRequest(url, params, enBaseHttpParser, mActivity).startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object result) {
                // Cleared before parsing, so an error reply or a failed order still lets the user
                // try again.
                paying = false;
                Utils.diessProgerss(mActivity);
                HashMap<Object, Object> resultmMap = ShowselfJsonParser.parseJavaLakalaOrderResult((String) result);
                int returnCode = (int) resultmMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
                String resultMsg = (String) resultmMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
                if (returnCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                    String lakalaResponse = (String) resultmMap.get("lakalaResponse");
                    String payOrderNo = (String) resultmMap.get("payOrderNo");
                    // An OK status with an empty or null lakalaResponse is treated as a failed
                    // payment and no page is opened.
                    if(!TextUtils.isEmpty(lakalaResponse)){
                        //跳转到WebView
                        Intent lklPayIntent = new Intent(mActivity, LklWebViewActivity.class);
                        lklPayIntent.putExtra("url", lakalaResponse);
                        mActivity.startActivityForResult(lklPayIntent, LKL_PAY_REQUESTCODE);
                    }else{
                        Utils.showToast(R.string.pay_failed);
                    }
                } else {
                    Utils.showToast(resultMsg);
                }
            }
        });
    }

    /**
     * Request code given to startActivityForResult for the Lakala page; the activity's
     * onActivityResult has to check for this value.
     */
    public static final int LKL_PAY_REQUESTCODE = 5;

    /**
     * Clears pending messages on both handlers without nulling them, so a result queued when the
     * activity is re-entered is dropped while later payments keep working.
     */
    public void onNewIntent(){
        //拦截掉支付回调里面的handler消息
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mHandler1 != null) {
            mHandler1.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Clears and nulls both handlers; the Alipay thread and both handleMessage methods check for
     * null, so results arriving after this are ignored.
     */
    public void onDestroy(){
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mHandler1 != null) {
            mHandler1.removeCallbacksAndMessages(null);
            mHandler1 = null;
        }
    }

    /**
     * Asks the server for an Alipay order string and passes it to the Alipay SDK on a new thread,
     * because payV2 blocks until the user finishes paying.
     */
    private void toAlipayPay(final int productId, final double rmb, int roomid) {
        paying = true;
        Utils.showProgress(mActivity);
        LoginResultInfo loginResultInfo = SharePrenceUtil.getLonginInfo(mActivity);

        EnBaseHttpParams params = new EnBaseHttpParams();
        if(roomid!=0){
            params.addJsonBodyParams("roomId", roomid);
        }
        params.addJsonBodyParams("fuid", loginResultInfo.getUserId());
        params.addJsonBodyParams("type", 116);
        params.addJsonBodyParams("payType", "AlipayApp");
        params.addJsonBodyParams("productId", productId);
        params.addJsonBodyParams("fee", rmb);
        params.addJsonBodyParams("channelId", 10002);

        String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.NEW_H5_PAY, 1);
        EnBaseHttpParser enBaseHttpParser = new EnBaseHttpParser(3);
        new EnBaseHttpRequest(url, params, enBaseHttpParser, mActivity).startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object result) {
                paying = false;
                Utils.diessProgerss(mActivity);
                // Inside an OK status, ret 0 means retmsg holds the order string for the SDK; any
                // other ret, or none, shows retmsg as the error text.
                HashMap<Object, Object> resultmMap = ShowselfJsonParser.parseJavaOrderResult((String) result);

                int returnCode = (int) resultmMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
                if (returnCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                    Integer reCode = (Integer) resultmMap.get("ret");
                    String reMsg = (String) resultmMap.get("retmsg");
                    if (reCode != null && reCode == 0) {
                        final String orderInfo = reMsg;   // 订单信息

                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(mActivity);
                                // Blocks this worker thread until the payment ends; the true flag
                                // asks the SDK to show its loading UI.
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                // onDestroy 后 handler 已置空
                                Handler handler = mHandler;
                                if (handler != null) {
                                    handler.sendMessage(msg);
                                }
                            }
                        };

                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        Utils.showToast(reMsg);
                    }
                } else {
                    Utils.showToast(R.string.pay_failed);
                }
            }
        });
    }

    /**
     * Replaced on each WeChat attempt; genPayReq and sendPayReq read them after the order reply
     * arrives, so they always belong to the most recent attempt.
     */
    private IWXAPI api;
    private PayReq req;
    /**
     * Checks that WeChat is installed before asking the server for a prepay order; without it the
     * flag is reset, a tip toast is shown and no request is made.
     */
    private void toWxPay(int productId, double rmb, int roomid) {
        paying = true;
        req = new PayReq();
        api = WXAPIFactory.createWXAPI(mActivity, WX_APP_ID);
        // 将该app注册到微信
        api.registerApp(WX_APP_ID);
        if (api.isWXAppInstalled()) {
            Utils.showProgress(mActivity);
        } else {
            paying = false;
            Utils.showToast(mActivity.getResources().getString(R.string.no_install_wx_tip));
            return;
        }
        LoginResultInfo loginResultInfo = SharePrenceUtil.getLonginInfo(mActivity);
        EnBaseHttpParams params = new EnBaseHttpParams();
        if(roomid!=0){
            params.addJsonBodyParams("roomId", roomid);
        }
        params.addJsonBodyParams("fuid", loginResultInfo.getUserId());
        params.addJsonBodyParams("type", 131);
        params.addJsonBodyParams("payType", "WexinApp");
        params.addJsonBodyParams("productId", productId);
        params.addJsonBodyParams("fee", rmb);
        params.addJsonBodyParams("channelId", 10002);

        String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.NEW_H5_PAY, 1);
        EnBaseHttpParser enBaseHttpParser = new EnBaseHttpParser(3);
        EnBaseHttpRequest enBaseHttpRequest = new EnBaseHttpRequest(url, params, enBaseHttpParser, mActivity);
        enBaseHttpRequest.startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object result) {
                paying = false;
                Utils.diessProgerss(mActivity);
                HashMap<Object, Object> resultmMap = ShowselfJsonParser.parseJavaOrderResult((String) result);
                int returnCode = (int) resultmMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
                if (returnCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                    // The server fields are copied into the m* fields first, then genPayReq builds
                    // and signs the request from them.
                    mAppid = WX_APP_ID;
                    mPartnerId = (String) resultmMap.get("mch_id");
                    mPrepayId = (String) resultmMap.get("prepay_id");
                    req.packageValue = "Sign=WXPay";
                    mNonceStr = (String) resultmMap.get("nonce_str");
                    mTimeStamp = (String) resultmMap.get("timeStamp");
                    mSign = (String) resultmMap.get("sign");
                    genPayReq();               //去微信接口支付
                } else {
                    Utils.showToast(R.string.pay_failed);
                }
            }
        });

    }

    /**
     * Hold the WeChat order fields between the server reply and genPayReq; they keep the values of
     * the last OK reply.
     */
    String mAppid = "";
    String mPartnerId = "";
    String mNonceStr = "";
    String mTimeStamp = "";
    String mPrepayId = "";
    String mSign = "";

    /**
     * Fills the PayReq and signs it over six fields whose keys are already in ascending order, the
     * order the WeChat Pay signature string uses; changing the list order changes the signature.
     */
    private void genPayReq() {
        req.appId = mAppid;
        req.partnerId = mPartnerId;
        req.prepayId = mPrepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = mNonceStr;
        req.timeStamp = mTimeStamp;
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
     * Registers again before sending; sendReq hands the signed request to the WeChat app, and the
     * payment result is not returned through this method.
     */
    private void sendPayReq() {

        api.registerApp(WX_APP_ID);
        api.sendReq(req);
    }

    /**
     * Joins each pair as name=value followed by &, then appends key= and the pay key, and
     * upper-cases the MD5 string from Md5Encrypt. Example: pairs appid=a and noncestr=n give
     * appid=a&noncestr=n&key= plus the key before hashing.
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
        sb.append(WX_PAY_KEY);
        String appSign = Md5Encrypt.md5(sb.toString().getBytes()).toUpperCase();
        Log.e("orion", appSign);
        return appSign;
    }

    /**
     * Receives the UnionPay task reply and forwards what, obj and arg1 to refresh as its varargs.
     */
    private Handler mHandler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (mHandler1 != null) {
                refresh(msg.what, msg.obj, msg.arg1);
            }
        }
    };

    /**
     * Queues a recharge task on the activity instead of making an HTTP call, and the reply arrives
     * on mHandler1; roomid is always 0 and category always 1 here.
     */
    private void toUnionPay(final int productId){
        // 产生订单号
       HashMap<Object, Object> globalTaskData = new HashMap<Object, Object>();
        globalTaskData.put("fuid", SharePrenceUtil.getLonginInfo(mActivity).getUserId());
        globalTaskData.put("type", 121);
        globalTaskData.put("category",1);
        globalTaskData.put("product_id", productId);
        globalTaskData.put("roomid",0);
        mActivity.addTask(new Task(Task.TASK_RECHARGE,
                globalTaskData), mActivity, mHandler1);
        // The flag and dialog are set after queueing, and refresh hides the dialog and resets the
        // flag.
        paying = true;
        Utils.showProgress(mActivity);
    }

    /**
     * Expects obj[0] as the task id and obj[1] as the result map. The dialog is always hidden, but
     * paying is cleared only for a non-null TASK_RECHARGE result, so a null map leaves paying set.
     */
    public void refresh(Object... obj) {
        Utils.diessProgerss(mActivity);
        int method =(int) obj[0];
        HashMap<Object, Object> result = (HashMap<Object, Object>)obj[1];
        if (result != null) {
            int returnCode = (int) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String returnMsg = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (method) {
                case Task.TASK_RECHARGE:
                    paying = false;
                    if (returnCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                        Integer reCode = (Integer)result.get("ret");
                        String reMsg = (String)result.get("retmsg");
                        // On an OK status, retmsg is used as the page URL and opened in
                        // YBWebviewRecharge with a fixed title.
                        Intent intent = new Intent(mActivity, YBWebviewRecharge.class);
                        intent.putExtra("url", reMsg);
                        intent.putExtra("title", "充值");
                        mActivity.startActivity(intent);
                    }else{
                        Utils.showToast(returnMsg);
                    }
                    break;
            }
        }
    }
}
