/*
 * Shows a web page in an embedded WebView under a title bar, and for product pages adds an
 * exchange button backed by the user's balance. init reads the intent extras, and handleUrl
 * decodes the URL and appends query parameters. init then builds the WebView with a client that
 * intercepts "showself" links for back navigation, closing the page, in-app payment and app
 * routing. A payment started through RechargeManager reports success as an H5RechargeEvent on
 * EventBus, which triggers tracking, a balance reload and a page reload. The balance arrives
 * asynchronously in refresh, which fills the fields that the exchange button passes to
 * ConvertActivity. The EventBus registration in onCreate is released in onDestroy.
 */
package com.alsania.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.ProductInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.provider.serviceCenter.ServiceCenterUtil;
import com.alsania.service.Task;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.H5RechargeEvent;
import com.alsania.utils.recharge.RechargeManager;
import com.alsania.view.webview.SJWebView;
import com.alsania.view.webview.SJWebViewClient;
import com.taltatec.request.header.contextdata.TaltaTecContextUtil;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HTML页面内容展示
 */
public class HtmlProductsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that links the ConvertActivity launch in onClick to the onActivityResult branch
     * that reloads the balance and the page.
     */
    private static final int EXCHANGE_REQUESTCODE = 2;

    private String title = null;
    private String htmlURL = null;
    private LinearLayout html;
    private TextView titleTV;
    private SJWebView webView;
    private Button back;
    private TextView tvRight;
    /**
     * Read from the "type" extra; a value of 1 makes handleUrl append an idCheckData parameter,
     * and any other value appends an activity parameter.
     */
    private int type;
    /**
     * Read from the "product_page" extra; when true, the right title-bar button becomes the
     * exchange button and a balance request starts at once.
     */
    private boolean productPage;
    private boolean needClearHistory;// 是否需要清除WebView历史记录标识
    private boolean needClosePage;// 是否需要关闭当前广告页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.htmldisplay);
        StatusBarUtil.setTransparentForImageViewInFragment(this, findViewById(R.id.view_immersive_title_bar));
        StatusBarUtil.setLightMode(this);
        // 注册充值结果事件
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    public void init() {
        // Sends a view event for the product list page each time init runs.
        Tracker.getInstance().send(EventBuilder.create()
        .setCategory("Bank")
        .setPage("ChargeHome")
        .setAction("ProductList")
        .setType(EventType.View)
        .build());
        // 对传递标题和广告页URL进行处理
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // A missing "title" extra makes decode throw; the catch leaves title null, so the title
        // bar shows empty text.
        try {
            title = URLDecoder.decode(title, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        htmlURL = intent.getStringExtra("url");
        // type and productPage must be read before handleUrl runs, because handleUrl chooses the
        // parameter name from type.
        type = intent.getIntExtra("type", 0);
        productPage = getIntent().getBooleanExtra("product_page", false);
        handleUrl();
        titleTV = (TextView) findViewById(R.id.tv_nav_title);
        html = (LinearLayout) findViewById(R.id.setting_help_html);
        back = (Button) findViewById(R.id.btn_nav_left);
        tvRight = findViewById(R.id.tv_nav_right);
        // Created before the page loads, because an appPay link can call recharge as soon as the
        // page is shown.
        rechargeManager = new RechargeManager(this);
        // 硬件加速，解决腾讯x5内核webview和一些系统浏览器webview的闪烁问题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // 创建WebView对象
        webView = new SJWebView(this);
        MyWebViewClient myWebViewClient = new MyWebViewClient(this);
        webView.setWebViewClient(myWebViewClient);
        // 设置下载监听
        webView.setDownloadListener(downloadListener);
        // 绑定JS对象
        webView.addJavascriptInterface(new JavaScriptInterface(this), "elbedex");
        // Remote inspection of web content is enabled only on KitKat and later, and only when the
        // app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebChromeClient(m_chromeClient);
        webView.loadUrl(htmlURL);
        // 将webview添加到父容器中进行显示
        html = (LinearLayout) findViewById(R.id.setting_help_html);
        html.addView(webView);
        titleTV.setText(title);
        titleTV.setSelected(true);
        back.setOnClickListener(this);
        // 活动页面需要兑换功能
        if (productPage) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(R.string.convert_money);
            tvRight.setOnClickListener(this);
            // Starts the balance request early, because the exchange button does nothing until
            // refresh has stored a product list in jsonArray.
            requestUserMoney();
        }
    }

    /**
     * 对返回的URL进行一些逻辑上的处理
     */
    private void handleUrl() {
        // A null URL becomes empty but still gets parameters, so for type 0 it ends up as
        // "?activity=" followed by the user info.
        if (htmlURL == null) {
            htmlURL = "";
        } else {
            // Strings starting with http: or https: are used as they are; anything else is treated
            // as a Base64-encoded URL, and a decode failure leaves it empty.
            if (htmlURL.startsWith("http:") || htmlURL.startsWith("https:")) {// 正常的URL，不加密，正常进行加载
            } else {// 加密的URL
                try {
                    htmlURL = Utils.base64ToUrl(htmlURL);
                } catch (Exception e) {
                    htmlURL = "";
                }
            }
        }
        String mark;// mark将url和上传的用户头像等用户信息隔开
        if (type == 1) {
            if (htmlURL.contains("?")) {
                mark = "&idCheckData=";
            } else {
                mark = "?idCheckData=";
            }
        } else {
            if (htmlURL.contains("?")) {
                mark = "&activity=";
            } else {
                mark = "?activity=";
            }
        }
        // 直播间广告对URL接受弹窗的参数
        htmlURL = htmlURL + mark + Utils.getWebViewUserInfo(this);
        // 分享链接，对链接通用参数添加
        htmlURL = TaltaTecContextUtil.addContextDataToUrl(htmlURL);
        // 加上标准的tag参数
        htmlURL = Utils.appendTagParam(htmlURL);
    }

    // 自定义的WebViewClient
    public class MyWebViewClient extends SJWebViewClient {
        private Context context;

        /**
         * The stored context is kept but none of the overridden methods use it.
         */
        public MyWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links are checked in order: the three command links first, then other showself
            // links, then http(s), and all remaining schemes go to the system. It always returns
            // true, so the WebView never follows a link on its own and http(s) pages are loaded
            // explicitly. Any exception is only printed, so a malformed payment payload silently
            // cancels the payment.
            try {
                if (url.contains("showself://goBackPage")) {// 监听JS与原生交互的URL,并进行相应的处理
                    // Steps back in web history when possible; otherwise closes the activity.
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else if (url.contains("showself://clearhistory")) {// 返回时直接关闭当前页
                    // Only sets the flag; the page stays open until the user next presses back.
                    needClosePage = true;
                } else if (url.contains("showself://appPay")) {// 跳转Android支付
                    // 对URL分割,获取到充值参数
                    String payParamsStr = url.substring(11);
                    String payParams[] = payParamsStr.split("/");
                    // With no payload segment, no payment starts.
                    if (payParams.length > 1) {
                        // The decoded JSON supplies the recharge type, the amount in "spend", and
                        // a "productIdObj" array of candidate products.
                        String payParamsJson = new String(Base64.decode(payParams[1], Base64.DEFAULT));
                        JSONObject payParamsObject = new JSONObject(payParamsJson);
                        int rechargeType = payParamsObject.optInt("type");
                        int amount = payParamsObject.optInt("spend");
                        JSONArray jsonArray = payParamsObject.optJSONArray("productIdObj");
                        // Reset so that an id from an earlier payment is not reused; it stays 0 if
                        // no candidate matches. onEvent later reads it for tracking.
                        productId = 0;
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0, count = jsonArray.length(); i < count; i++) {
                                ProductInfo clientPayInfo = ProductInfo.parseData(jsonArray.getJSONObject(i).toString());
                                // The first candidate whose type equals the recharge type supplies
                                // the product id.
                                if (clientPayInfo.getType() == rechargeType) {
                                    productId = clientPayInfo.getProductId();
                                    break;
                                }
                            }
                        }
                        // 调起充值
                        rechargeManager.recharge(rechargeType, productId, amount);
                    }
                } else if (url.startsWith("showself")) {
                    // 监听协议形式，并进行正确的跳转
                    Intent intent = null;
                    try {
                        // A parse failure leaves intent null, so nothing is started.
                        intent = CustomUrlUtil.parseUrl(url, HtmlProductsActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (intent != null) {
                        CustomUrlUtil.startActivity(HtmlProductsActivity.this, intent);
                    }
                } else if (url.startsWith("http") || url.startsWith("https")) {// http,https协议不做拦截，直接跳转
                    view.loadUrl(url);
                } else {
                    // 非http、https协议交给系统处理
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // If no app handles the scheme, the resulting ActivityNotFoundException is
                    // caught by the outer catch.
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 由于对URL的处理已经跳转了新的页面和加载了新的页面，所以直接返回ture
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            // Clears history once, right after the next navigation is recorded; the flag is reset
            // first, so later navigations keep their history.
            super.doUpdateVisitedHistory(view, url, isReload);
            // 对历史记录进行操作
            if (needClearHistory) {
                needClearHistory = false;
                webView.clearHistory();
            }
        }
    }

    public class JavaScriptInterface {

        private Context mContext;

        public JavaScriptInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void startTel(String phone) {
            // Null or blank numbers are ignored; otherwise it opens the dialer prefilled with the
            // trimmed number (ACTION_DIAL places no call), but only when the SIM is ready, else it
            // shows a toast.
            if (null != phone && phone.trim().length() > 0) {
                if(isSimCardAvailable()) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
                    startActivity(intent);
                } else {
                    Utils.showToast(mContext,"SIM卡不可用");
                }
            }
        }

        @JavascriptInterface
        public void startQQ(String qq) {
            // The argument is ignored; the call always opens the customer-service session through
            // ServiceCenterUtil.
            ServiceCenterUtil.getInstance().startSobotRequest(HtmlProductsActivity.this);
        }

        private boolean isSimCardAvailable() {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                // Only SIM_STATE_READY counts as available; any other state, or any exception,
                // returns false.
                if(TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState()) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    // 腾讯WebView 如果需要处理诸如点击播放视频，页面全屏化等操作，那么可以设置WebChromeClient
    private WebChromeClient m_chromeClient = new WebChromeClient() {
        // While a full-screen view is shown, it takes the WebView's place in the container, and
        // these fields hold it and its callback until it is hidden.
        private View myView = null;
        private IX5WebChromeClient.CustomViewCallback myCallback = null;

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            // If a callback is already held, it is told to hide and the call returns without
            // swapping any views.
            if (myCallback!=null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
                return;
            }
            // Swaps the WebView out of its parent and puts the custom view in its place.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            parent.addView(view);
            myView = view;
            myCallback = customViewCallback;
        }
        @Override
        public void onHideCustomView() {
            if (myView != null) {
                if (myCallback!=null) {
                    myCallback.onCustomViewHidden();
                    myCallback = null;
                }
                // Puts the WebView back into the parent that held the custom view.
                ViewGroup parent = (ViewGroup) myView.getParent();
                parent.removeView(myView);
                parent.addView(webView);
                myView = null;
            }
        }
    };

    @Override
    protected void onPause() {
        try {
            // Calls the WebView's onPause by reflection; a lookup or invoke failure is printed and
            // ignored.
            Method proc = webView.getClass().getMethod("onPause");
            proc.invoke(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            // Resumes the WebView the same way as onPause, before calling the superclass.
            Method proc = webView.getClass().getMethod("onResume");
            proc.invoke(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * click listener
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nav_left:
                // The title-bar back button follows the same rules as the back key: it closes the
                // page when needClosePage is set, and otherwise steps back in web history.
                if (needClosePage) {
                    finish();
                } else {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.tv_nav_right:
                // Acts only after refresh has stored a product list; it passes the balance and the
                // list to ConvertActivity.
                if (jsonArray != null && !TextUtils.isEmpty(jsonArray.toString())) {
                    Intent intent1 = new Intent(this, ConvertActivity.class);
                    intent1.putExtra("money", myMoney);
                    intent1.putExtra("jewel", myJewel);
                    intent1.putExtra("jsonArray", jsonArray.toString());
                    startActivityForResult(intent1, EXCHANGE_REQUESTCODE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any result code. Clearing jsonArray disables the exchange button until the new
        // balance request returns, and the page is reloaded so it shows the updated balance.
        if (requestCode == EXCHANGE_REQUESTCODE) {
            jsonArray = null;
            requestUserMoney();
            webView.loadUrl(htmlURL);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 返回事件接口
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When needClosePage is set, the key falls through to the default handling, which closes
        // the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack() && !needClosePage) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Every close reports RESULT_OK to the caller, whatever happened on the page.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its container before it is destroyed, and the field is
        // nulled so that the null check in onEvent skips any late events.
        webView.removeAllViews();
        html.removeAllViews();
        webView.destroy();
        webView = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // After destruction, cookies stored by the WebView library are removed.
        CookieSyncManager.createInstance(getApplicationContext());
        //  清理Cookie
        CookieManager.getInstance().removeAllCookie();
    }

    // 解析获取到的内容
    @Override
    public void refresh(Object... params) {
        // Handles results of tasks queued through addTask: params[0] is the action and params[1]
        // the result map. Clearing isloading allows requestUserMoney to send again.
        Utils.diessProgerss(null);
        this.isloading = false;
        int action = (Integer) params[0];
        @SuppressWarnings("unchecked")
        HashMap<String, Object> map = (HashMap<String, Object>) params[1];
        if (null != map) {
            int statusCode = -1;
            String message = "";
            int money;
            int diamond;
            switch (action) {
                case Task.TASK_GET_SYSTEM_PRODUCT:// 获取用户的金额余额
                    statusCode = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
                    message = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
                    // On the OK status code, it stores the money and diamond balances; any other
                    // status shows the server message.
                    if (NetworkConstant.NETWORK_STATUS_OK_CODE == statusCode) {
                        money = (Integer) map.get("money");
                        diamond = (Integer) map.get("diamond");
                        Object convert = map.get("convert");
                        this.myMoney = money;
                        this.myJewel = diamond;
                        // Without a "convert" entry, jsonArray keeps its previous value, which
                        // after a reset is null, leaving the exchange button inactive.
                        if (convert != null) {
                            jsonArray = (JSONArray) convert;
                        }
                    } else {
                        Utils.showToast(message);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 获取用户余额相关
     */
    private JSONArray jsonArray;
    private int myMoney;
    private int myJewel;
    private boolean isloading;

    private void requestUserMoney() {
        // Skipped while a request is pending. It asks for the first 20 IAP products for Android,
        // and the answer arrives in refresh.
        if (!isloading) {
            this.isloading = true;
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("type", "IAP");
            map.put("startindex", Integer.valueOf(0));
            map.put("recordnum", Integer.valueOf(20));
            map.put("subcategory", "android");
            Task task = new Task(Task.TASK_GET_SYSTEM_PRODUCT, map);
            addTask(task, this);
        }
    }

    //支付
    private RechargeManager rechargeManager;
    /**
     * Set by the most recent appPay link and sent with the payment-success tracking event.
     */
    private int productId = 0;

    /**
     * Delivered on the main thread, so the WebView can be reloaded directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(H5RechargeEvent event) {
        // Only PAY_SUCCESS is handled. The order of steps matches onActivityResult: clear the
        // list, request the balance, then reload the page.
        if (event.getType() == H5RechargeEvent.Type.PAY_SUCCESS) {
            if (webView != null) {
                Tracker.getInstance().send(EventBuilder.create().setCategory("Bank").setPage("ChargeHome").setAction("Charge").setType(EventType.Click).addParam("productId", productId).build());
                jsonArray = null;
                requestUserMoney();
                webView.loadUrl(htmlURL);
            }
        }
    }

    private DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,long contentLength) {
            // Downloads are handed to an external viewer; if no app can open the URL, the
            // exception is printed and nothing else happens.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    };
}
