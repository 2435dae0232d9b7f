package com.alsania.show.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.AppUtils;
import com.elbedex.ui.R;
import com.alsania.domain.ProductInfo;
import com.alsania.provider.serviceCenter.ServiceCenterUtil;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeDialog;
import com.alsania.utils.recharge.RechargeDialogManager;
import com.alsania.utils.recharge.RechargeManager;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.alsania.view.MyDialog;
import com.alsania.view.X5WebView;
import com.alsania.view.webview.SJX5WebView;
import com.alsania.view.webview.SJX5WebViewClient;
import com.taltatec.request.header.contextdata.TaltaTecContextUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * WebView管理器。
 * 1.展示业务H5。
 * 2.在页面下方或以弹框展示和隐藏。
 * 3.关闭、销毁、刷新URL。
 */
public class HalfScreenWebViewManager {

    /**
     * Owning room activity, used for room id, starting activities and the mLowerLayerWebViewShown
     * flag.
     */
    private AudioShowActivity mActivity;
    /**
     * WebView of the dialog mode. It is replaced on every showWebViewDialog and set to null in
     * onDestroy.
     */
    private SJX5WebView mWebView;
    //业务H5的URL
    private String mHtmlUrl;
    /**
     * Created once and reused, but given a newly inflated content view on each show.
     */
    private MyDialog mDialog;
    private View mContentView;
    private ImageView mCloseButton;
    /**
     * Height of both the panel and the dialog, 75% of the real window height. For example, 2400px
     * gives 1800px.
     */
    private int mDialogHeight;
    private RelativeLayout rl_show_poster_show;
    private X5WebView wv_show_poster_show;
    private RelativeLayout rl_show_poster_cover;

    /**
     * The panel WebView is looked up inside the panel layout, so that layout must contain
     * R.id.wv_show_poster_show.
     */
    public HalfScreenWebViewManager(AudioShowActivity activity, RelativeLayout rlShowPosterShow, RelativeLayout rl_show_poster_cover) {
        this.mActivity = activity;
        this.rl_show_poster_show = rlShowPosterShow;
        this.rl_show_poster_cover = rl_show_poster_cover;
        wv_show_poster_show = (X5WebView) rlShowPosterShow.findViewById(R.id.wv_show_poster_show);
    }

    /**
     * 设置控件
     *
     * @param url  业务H5的URL
     * @param type true:音频秀主页面下面，false:弹层。
     */
    public void setWebView(String url, boolean isChangeH, boolean isShow, boolean type) {
        // The final URL is the given URL plus an activity parameter carrying user info, then
        // roomid and version. "&" is used when the URL already has a query, otherwise "?".
        String rid = "&roomid=" + mActivity.getRoomId();
        String ver = "&version=" + AppUtils.getAppVersionName();
        mHtmlUrl = url + (url.contains("?") ? "&activity=" : "?activity=")
                + Utils.getWebViewUserInfo(mActivity) + rid + ver;
        // Context data and a tag parameter are then added by the shared helpers, in that order.
        mHtmlUrl = TaltaTecContextUtil.addContextDataToUrl(mHtmlUrl);
        mHtmlUrl = Utils.appendTagParam(mHtmlUrl);
        int windowHeight = Utils.getRealWindowHeight();
        mDialogHeight = windowHeight * 75 / 100;
        // True shows the panel under the room page; false shows the bottom dialog.
        if (type) {
            initView();
            showH5WebView();
        } else {
            showWebViewDialog();
        }
    }

    /**
     * 初始化页面属性
     */
    public void initView() {

        //设置布局
        ViewGroup.LayoutParams layoutParams = rl_show_poster_show.getLayoutParams();
        // Only the height is changed on the existing layout params; the width stays as the layout
        // defines it.
        layoutParams.height = mDialogHeight;
        //设置webview
        wv_show_poster_show.setWebViewClient(mWebViewClient);
        //设置布局
        RelativeLayout.LayoutParams linLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        wv_show_poster_show.setLayoutParams(linLayoutParam);
        //设置webView背景透明
        wv_show_poster_show.setBackgroundColor(Color.TRANSPARENT);
        // Tapping the cover outside the panel hides the panel.
        rl_show_poster_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateWebViewVisibility(false);
            }
        });
    }

    /**
     * 展示音频秀业务H5（非弹框展示）
     */
    private void showH5WebView() {
        // The URL is loaded before the panel is revealed, so the slide-in shows the new page
        // loading.
        wv_show_poster_show.loadUrl(mHtmlUrl);
        updateWebViewVisibility(true);
    }

    /**
     * 更新Webview显示还是隐藏
     *
     * @param isShow true:显示，false.隐藏
     */
    private void updateWebViewVisibility(boolean isShow) {
        if (isShow) {
            // isShown is also false when an ancestor is hidden, so the enter animation plays only
            // when the panel is not currently on screen.
            if (!rl_show_poster_show.isShown() ) {
                Animation bottomEnter = AnimationUtils.loadAnimation(mActivity.getApplicationContext(),
                        R.anim.bottom_enter);
                rl_show_poster_show.setAnimation(bottomEnter);
                rl_show_poster_show.startAnimation(bottomEnter);
                rl_show_poster_show.setVisibility(View.VISIBLE);
                rl_show_poster_cover.setVisibility(View.VISIBLE);
            }
        } else {
            if (rl_show_poster_show.isShown()) {
                Animation bottomEnter = AnimationUtils.loadAnimation(mActivity.getApplicationContext(),
                        R.anim.bottom_exit);
                rl_show_poster_show.setAnimation(bottomEnter);
                rl_show_poster_show.startAnimation(bottomEnter);
                //清空WebView中的内容
                wv_show_poster_show.loadUrl("about:blank");
                rl_show_poster_show.setVisibility(View.GONE);
                rl_show_poster_cover.setVisibility(View.GONE);
                // Lets the activity know the lower panel is no longer up.
                mActivity.mLowerLayerWebViewShown = false;
            }
        }
    }

    /**
     * 弹框的音频秀业务H5
     */
    private void showWebViewDialog() {
        if (mDialog == null) {
            mDialog = new MyDialog();
        }
        // A new content view and WebView are inflated on each call, so the dialog never reuses an
        // older page.
        inflateAndInitView();
        mWebView.loadUrl(mHtmlUrl);
        mDialog.showCustomDialog(mActivity, mContentView, 1F, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, mDialogHeight, 0, R.style.dialog_transparent);
    }

    /**
     * 初始化控件
     */
    private void inflateAndInitView() {
        // A WebView whose dialog still shows (a page that opens another one) is left alone.
        if (mWebView != null && !mDialog.isShowing()) {
            mWebView.destroy();
        }
        mContentView = View.inflate(mActivity, R.layout.room_half_poster, null);
        mWebView = (SJX5WebView) mContentView.findViewById(R.id.wv_show_poster_show);
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        mCloseButton = (ImageView) mContentView.findViewById(R.id.iv_show_poster_close);
        // The close button only dismisses the dialog; the WebView is not cleared here.
        mCloseButton.setOnClickListener(v -> mDialog.dismiss());

        // The script bridge is added only to the dialog WebView; the panel WebView gets only the
        // client.
        mWebView.addJavascriptInterface(new JavaScriptInterface(mActivity), "elbedex");

        mWebView.setWebViewClient(mWebViewClient);
    }

    public void hideWebView() {
        // Closes both modes: the dialog if showing, then the panel, which is a no-op if it is not
        // on screen.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        updateWebViewVisibility(false);
    }

    /**
     * 底层Webview弹窗是否展示
     */
    public boolean isLowerLayerPosterShown() {
        // False if the panel or any ancestor is not visible.
        return rl_show_poster_show.isShown();
    }


    /**
     * 调用onNewIntent时销毁。
     */
    public void onNewIntent() {
        // Dismisses the dialog and forwards the intent to recharge helpers that have been created,
        // leaving the panel as it is.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mRechargeDialogManager != null){
            mRechargeDialogManager.onNewIntent();
        }
        if (mRechargeManager != null){
            mRechargeManager.onNewIntent();
        }

    }

    /**
     * 页面销毁时清空状态
     */
    public void onDestroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mRechargeDialogManager != null){
            mRechargeDialogManager.onDestroy();
        }
        if (mRechargeManager != null){
            mRechargeManager.onDestroy();
        }
        // After this, refresh can only reload the panel, since the dialog branch requires a
        // non-null mWebView.
        if (mWebView != null) {
            mWebView.destroy();
        }
        mWebView = null;
        mDialog = null;
    }

    /**
     * 刷新控件
     */
    public void refresh() {
        // Does nothing before the first setWebView.
        if (TextUtils.isEmpty(mHtmlUrl)) {
            return;
        }
        // An open dialog takes priority over the panel; if neither is showing, nothing is
        // reloaded.
        if (mDialog != null && mDialog.isShowing() && mWebView != null) {
            mWebView.loadUrl(mHtmlUrl);
        } else if (rl_show_poster_show.isShown()) {
            wv_show_poster_show.loadUrl(mHtmlUrl);
        }
    }


    /**
     * 供H5调用的接口，如调用系统拨打电话功能。
     */
    public class JavaScriptInterface {

        /**
         * Used for toasts and the telephony service; activities are started on the outer
         * mActivity.
         */
        private Context mContext;

        public JavaScriptInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void startTel(String phoneNumber) {
            // Null or whitespace-only numbers are ignored, and surrounding spaces are trimmed
            // before "tel:" is added.
            if (phoneNumber != null && phoneNumber.trim().length() > 0) {
                if (isSimCardAvailable()) {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse("tel:" + phoneNumber.trim()));
                    // ACTION_DIAL only opens the dialer with the number filled in.
                    mActivity.startActivity(dialIntent);
                } else {
                    Utils.showToast(mContext, "SIM卡不可用");
                }
            }
        }

        @JavascriptInterface
        public void startQQ(String tel) {
            // The argument is not read; the call always opens the service-center request.
            ServiceCenterUtil.getInstance().startSobotRequest(mActivity);
        }

        private boolean isSimCardAvailable() {
            boolean available = false;
            // Any failure reading the SIM state counts as unavailable, so the toast is shown
            // instead.
            try {
                TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                int simState = tm.getSimState();
                if (TelephonyManager.SIM_STATE_READY == simState) {
                    available = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return available;
        }
    }

    private WebViewClient mWebViewClient = new SJX5WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Matched with contains, so this branch wins for any URL holding this text, ahead
                // of the later startsWith checks.
                if (url.contains("showself://appPay")) {

                    String[] split = url.substring("showself://".length()).split("/");
                    if (split.length > 1) {
                        String string = new String(Base64.decode(split[1], Base64.DEFAULT));
                        JSONObject json2 = new JSONObject(string);
                        // Missing fields read as 0 with optInt, so a payload without "type" takes
                        // the recharge-dialog path.
                        int type = json2.optInt("type");
                        int coins = json2.optInt("spend");
                        int money = json2.optInt("price");
                        JSONArray productArray = json2.optJSONArray("productIdObj");
                        List<ProductInfo> productList = new ArrayList<>();
                        if (productArray != null && productArray.length() > 0) {
                            int length = productArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject jsonObject = productArray.getJSONObject(i);
                                // Entries that ProductInfo.parseData returns as null are skipped.
                                ProductInfo productInfo = ProductInfo.parseData(jsonObject.toString());
                                if (productInfo != null) {
                                    productList.add(productInfo);
                                }
                            }
                        }
                        int productId = 0;
                        // Type 0 shows the recharge dialog with the full product list and the
                        // payload's coins and price.
                        if (type == 0) {
                            RechargeDialog.getInstance().showRechargeDialog(mActivity, productList, coins, money);
                        } else {
                            // Otherwise the first product whose type equals the payload type is
                            // chosen; with no match, productId stays 0.
                            for (int i = 0; i < productList.size(); i++) {
                                if (productList.get(i).getType() == type) {
                                    productId = productList.get(i).getProductId();
                                    break;
                                }
                            }
                            if (mRechargeManager == null) {
                                mRechargeManager = new RechargeManager(mActivity);
                            }
                            // The click event is sent before the recharge starts, with the room,
                            // channel type and coin amount.
                            Tracker.getInstance().send(EventBuilder.create()
                                    .setCategory("TreasureBox")
                                    .setPage("TreasureBoxPage")
                                    .setAction("Charge")
                                    .setType(EventType.Click)
                                    .addParam("roomId", mActivity.getRoomId())
                                    .addParam("Channel", type)
                                    .addParam("Price", coins)
                                    .build());
                            mRechargeManager.recharge(type, productId, coins);
                        }
                        return true;
                    }else {
                        // A URL with no payload segment is still consumed, so the WebView does not
                        // try to load it.
                        return true;
                    }
                } else if (url.contains("showself://closedialog")) {
                    // This branch hides the page and falls through to the final return true.
                    hideWebView();
                } else if (url.startsWith("showself://getgold")) {
                    // Both modes are closed before the product page opens.
                    hideWebView();
                    RechargeRedirectManager.enterProductActivity(mActivity);
                    return true;
                } else if (url.startsWith("showself")) {
                    //自定义Scheme的地址规则：
                    //showself://功能模块名[/模块二级导航名/...]?[参数名=参数值&...]
                    Intent intent = null;
                    try {
                        // A parse failure leaves intent null; the page is still hidden below and
                        // nothing is started.
                        intent = CustomUrlUtil.parseUrl(url, mActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (intent != null) {
                        // Recharge links are handled by the room's RechargeDialogManager using the
                        // intent's "action" extra instead of starting the intent.
                        if (url.startsWith("showself://recharge/")) {
                            if (mRechargeDialogManager == null) {
                                mRechargeDialogManager = new RechargeDialogManager(mActivity, mActivity.getRoomId());
                            }
                            String mAction = intent.getStringExtra("action");
                            mRechargeDialogManager.checkBalanceOrHandleAction(mAction);
                        } else {
                            CustomUrlUtil.startActivity(mActivity, intent);
                        }
                    }
                    // Every other showself link closes the H5 page, whether or not an intent was
                    // built.
                    hideWebView();
                } else {
                    // 继续加载
                    view.loadUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every branch reports the URL as handled, including after an exception, so the
            // WebView's own navigation never runs.
            return true;
        }
    };
    /**
     * Both recharge helpers are created lazily by mWebViewClient and stay null until the page
     * first asks for them.
     */
    private RechargeDialogManager mRechargeDialogManager;
    private RechargeManager mRechargeManager;

}
