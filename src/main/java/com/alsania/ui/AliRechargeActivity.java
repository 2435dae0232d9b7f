/*
 * Lists the recharge products for the type and category passed in, and starts an Alipay payment
 * when a row is tapped. onCreate reads the extras, builds the list in init, then queues task
 * 10075; its result lands in refresh and fills the adapter. Tapping a row stores its product_id
 * and calls recharge, which posts an order request. When the server answers with ret 0, the order
 * string in retmsg goes to the Alipay SDK on a worker thread. The SDK result is posted to mHandler
 * on the main thread, which closes the screen on success or shows a failure toast.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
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
import com.alsania.domain.PayResult;
import com.alsania.utils.Utils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:支付宝充值界面
 */
public class AliRechargeActivity extends BaseActivity{
    private AlipayRechargeAdapter alipayRechargeAdapter;
    private ListView payList;
    private List<RechargeValue> values;
    private String title;
    /**
     * Defaults to 116 when the extra is absent, and is sent with both the product list request and
     * the order request.
     */
    private int type;
    private int category;//商品类型
    private int product_id;
    /**
     * Set true when an order request starts and false when an order response arrives.
     */
    private boolean paying=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_list);
        title=getIntent().getStringExtra("title");
        type=getIntent().getIntExtra("type", 116);
        category=getIntent().getIntExtra("category",1);
        init();

        getRechargeValues();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void init() {
        TextView mTv_Title = (TextView) findViewById(R.id.tv_nav_title);
        Button mBtn_Title_Left = (Button) findViewById(R.id.btn_nav_left);
        mTv_Title.setText(title);
        payList =(ListView)findViewById(R.id.lv_live_address_content);
        mBtn_Title_Left.setOnClickListener(clickListener);
        // The same listener serves the back button and the product rows; a row click arrives with
        // id tv_local_city_num and must carry its RechargeValue as the view tag, as the cast in
        // onClick requires.
        alipayRechargeAdapter=new AlipayRechargeAdapter(AliRechargeActivity.this,clickListener);
        payList.setAdapter(alipayRechargeAdapter);
    }

    @Override
    public void refresh(Object... params) {
        Utils.diessProgerss(AliRechargeActivity.this);
        Integer operate = (Integer) params[0];
        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        if (null != result) {
            String message = null;
            // Unboxing to int requires every result map to carry a status code.
            int stateCode = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            message = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            switch (operate) {
                case Task.TASK_GET_RECHARGE_VALUES:
                        if (stateCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                            values = (List<RechargeValue>) result.get("recharge_list");
                            // A missing or empty list leaves the adapter's previous data in place.
                            if(values != null && values.size() > 0){
                            alipayRechargeAdapter.setMyMedalInfos(values);
                            }
                        }else{
                            Utils.showToast(AliRechargeActivity.this,message);
                        }
                        break;
                case Task.TASK_RECHARGE:
                    // Order results that arrive through the task queue take this path; retmsg is
                    // URL-decoded before it reaches the SDK.
                    paying=false;
                    if (stateCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                        Integer ret = (Integer) result.get("ret");
                        final String retmsg = (String) result.get("retmsg");
                        if (ret != null && ret == 0) {
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    String pay_order_info = URLDecoder.decode(retmsg);
                                    // 构造PayTask 对象
                                    PayTask alipay = new PayTask(AliRechargeActivity.this);
                                    // 调用支付接口，获取支付结果
                                    String result = alipay.pay(pay_order_info, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }else{
                            Utils.showToast(AliRechargeActivity.this,retmsg);
                        }
                    }else{
                        Utils.showToast(AliRechargeActivity.this,message);
                    }
                    break;
            }
        }
        TaskService.removeActivity(AliRechargeActivity.this);
    }
    //支付宝支付
    protected static final int SDK_PAY_FLAG = 0;
    /**
     * Created by the no-argument constructor while the activity is being built, so handleMessage
     * runs on that thread and may call finish and show toasts.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {

                        // 判断resultStatus 为“9000”则代表支付成功
                        String resultStatus = new PayResult((Map<String, String>)msg.obj).getResultStatus();
                        if (android.text.TextUtils.equals(resultStatus, "9000")) {
                            finish();
                        } else {
                            Utils.showToast(AliRechargeActivity.this, R.string.pay_failed);
                        }
                        break;
                    }
                    default:
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.tv_local_city_num:
                    // product_id is overwritten on each tap and read by recharge when it builds
                    // the request.
                    RechargeValue rv=(RechargeValue)view.getTag();
                    product_id=rv.getProduct_id();
                    recharge();
                    break;

                case R.id.btn_nav_left:
                    finish();
                    break;
            }
        }
    };

    /**
     * 获取充值列表
     */
    private void getRechargeValues(){
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("type",type);
        params.put("category",category);
        Task getRechargeValueTask = new Task(Task.TASK_GET_RECHARGE_VALUES, params);
        addTask(getRechargeValueTask, AliRechargeActivity.this);
    }

    /**
     * 发起充值请求
     */
    private void recharge(){
        paying=true;
        Utils.showProgress(AliRechargeActivity.this);
        EnBaseHttpParams params = new EnBaseHttpParams();
        // The body carries type, productId and a fixed channelId. The callback casts the result to
        // String, so the parser must yield the raw response text.
        params.addJsonBodyParams("type",type);
        params.addJsonBodyParams("productId",product_id);
        params.addJsonBodyParams("channelId", "miliao");
        String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.ALI_PAY,1);
        EnBaseHttpParser parser = new EnBaseHttpParser(3);
        EnBaseHttpRequest recharge_request = new EnBaseHttpRequest(url,params,parser,AliRechargeActivity.this);
        recharge_request.startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object result) {
                // Runs for any response; paying and the progress dialog are cleared before the
                // response is parsed.
                paying=false;
                Utils.diessProgerss(AliRechargeActivity.this);
                String response = (String) result;
                final HashMap<Object, Object> map = ShowselfJsonParser.parseOrderResult(response);
                int ret_code = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
                // Only a status equal to NETWORK_STATUS_OK_CODE together with ret 0 starts the
                // payment; a nonzero or missing ret shows retmsg, and a bad status shows the
                // generic pay-failed text.
                if (ret_code == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                    Integer ret = (Integer) map.get("ret");
                    final String retmsg = (String) map.get("retmsg");
                    if (ret != null && ret == 0) {
                        // 调起支付宝
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // 构造PayTask 对象
                                PayTask alipay = new PayTask(AliRechargeActivity.this);
                                // 调用支付接口，获取支付结果
                                Map<String, String> result = alipay.payV2(retmsg, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                // This runnable runs on payThread, so the result is handed to
                                // mHandler to get back to the main thread before the UI is
                                // touched.
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }else{
                        Utils.showToast(AliRechargeActivity.this,retmsg);
                    }
                }else {
                    Utils.showToast(AliRechargeActivity.this,R.string.pay_failed);
                }
            }
        });


    }

}
