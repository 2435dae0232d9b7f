/*
 * Implements IPlatform as a phone-number one-key login on PhoneNumberAuthHelper; it does not
 * support sharing. login() checks that mobile-data auth is possible, styles the SDK auth page and
 * requests a token. The SDK reports through mTokenListener, which parses the JSON result and maps
 * its code either to a LoginInfoEntity or to a localized error string. It posts the result as a
 * message to a main-looper Handler. The handler sends tracker events, calls the SXAuthListener
 * only on success, toasts failures and always closes the auth page. setAuthListener should be
 * called before login() for a success to be delivered.
 */
package com.alsania.ui.share.plantform;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.elbedex.ui.R;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.InitResult;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.share.beans.LoginInfoEntity;
import com.alsania.ui.share.beans.ShareInfoEntity;
import com.alsania.ui.share.listener.SXAuthListener;
import com.alsania.ui.share.listener.SXShareListener;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import org.json.JSONObject;

/**
 * 一键登录
 */
public class OneKeyLoginAliPlantform implements IPlatform {

    /**
     * Always holds the application context from ShowSelfApp, never the constructor argument;
     * strings, colours, toasts and the token request all use it.
     */
    private Context context;
    /**
     * Optional tag: when it is null or empty, tracker events are sent without a LoginType
     * parameter; otherwise its value is added as LoginType.
     */
    private String accountLoginType;

    /**
     * initListener must run before getInstance so the SDK receives a non-null TokenResultListener;
     * the same listener is then also registered through setAuthListener. accountLoginType stays
     * null here.
     */
    public OneKeyLoginAliPlantform(Context context) {
        this.context = ShowSelfApp.getContext();
        initListener();
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(context, mTokenListener);
        mAlicomAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");
        mAlicomAuthHelper.setAuthListener(mTokenListener);
    }

    /**
     * Same setup as the other constructor, also recording the login type that tracker events
     * carry.
     */
    public OneKeyLoginAliPlantform(Context context, String accountLoginType) {
        this.accountLoginType = accountLoginType;
        this.context = ShowSelfApp.getContext();
        initListener();
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(context, mTokenListener);
        mAlicomAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");
        mAlicomAuthHelper.setAuthListener(mTokenListener);
    }

    /**
     * 阿里云认证
     */
    private PhoneNumberAuthHelper mAlicomAuthHelper;
    private TokenResultListener mTokenListener;
    private SXAuthListener listener;
    /**
     * Created by a field initializer, which runs before either constructor body, so it exists
     * before the token listener can post to it. It is bound to the main looper, so results from
     * any SDK thread are handled on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 carries a LoginInfoEntity from onTokenSuccess; what 1 carries an error string
            // from onTokenFailed that is already resolved.
            switch (msg.what) {
                case 0:
                    // With no listener set, a success is dropped without a tracker event, though
                    // the auth page is still closed below.
                    if (listener != null) {
                        if (TextUtils.isEmpty(accountLoginType)) {
                            Tracker.getInstance().send(EventBuilder.create()
                                    .setCategory("Login").setPage("FastLoginPage")
                                    .setAction("LoginButton").setType(EventType.Success)
                                    .build());
                        } else {
                            Tracker.getInstance().send(EventBuilder.create()
                                    .setCategory("Login")
                                    .setPage("FastLoginPage")
                                    .setAction("LoginButton")
                                    .setType(EventType.Success)
                                    .addParam("LoginType", accountLoginType)
                                    .build());
                        }
                        listener.onComplete((LoginInfoEntity) msg.obj);
                    }
                    break;
                case 1:
                    // Failures end here: the SXAuthListener is never told, so this class never
                    // reaches its onError.
                    Utils.showToast((String) msg.obj);
                    Utils.diessProgerss(context);
                    break;
            }
            // Runs after both message kinds, closing the SDK auth page whether the login succeeded
            // or failed.
            mAlicomAuthHelper.quitAuthActivity();
        }
    };

    @Override
    public void setAuthListener(SXAuthListener listener) {
        // Only the latest listener is kept; it is read on the main thread when a success message
        // arrives.
        this.listener = listener;
    }

    /**
     * Builds the TokenResultListener that turns SDK JSON results into handler messages; it reaches
     * the UI only through handler.
     */
    private void initListener() {
        mTokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String loginToken = jsonObject.optString("token");
                    int code = jsonObject.optInt("code");
                    // The int code is compared as a string. A code of 600001 returns early,
                    // leaving both the stored preference and the handler untouched.
                    if ("600001".equals(code + "")) {
                        return;
                    }
                    // Any other code marks the privacy rule as accepted, so the next login()
                    // starts with the checkbox checked through setPrivacyState. This happens even
                    // when the code is not 600000 and no login result follows.
                    SharePrenceUtil.setOnekeyRuleCheckStatus(true);
                    // 取到登录 token 后交给回调
                    if ("600000".equals(code + "")) {
                        // Only code 600000 yields a result: login type 8, an empty open id and the
                        // SDK token. For example, {"code":600000,"token":"t"} posts what 0
                        // carrying token t.
                        LoginInfoEntity info = new LoginInfoEntity();
                        info.setLoginType(PreferenceOfLoginInfo.ONE_KEY_LOGIN_TYPE_ALI);
                        info.setOpenId("");
                        info.setToken(loginToken);
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = info;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // A payload that cannot be parsed is only logged. No message is posted, so the
                    // progress indicator is not dismissed and the handler does not close the auth
                    // page.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                // Every failure path posts exactly one what 1 message. It falls back to
                // one_key_login_error12 when the code is not listed or the JSON cannot be parsed.
                Message msg = new Message();
                msg.what = 1;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    switch (jsonObject.optInt("code")) {
                        case -720002:
                            failedTracker();
                            msg.obj = context.getString(R.string.one_key_login_error11);
                            break;
                        case -720001:
                            failedTracker();
                            msg.obj = context.getString(R.string.one_key_login_error10);
                            break;
                        case -8003:
                            failedTracker();
                            msg.obj = context.getString(R.string.one_key_login_error8);
                            break;
                        case -8004:
                            failedTracker();
                            msg.obj = context.getString(R.string.one_key_login_error9);
                            break;
                        // These three codes are tracked as Cancel instead of Failed, and all of
                        // them map to one_key_login_error1.
                        case -72931:
                        case 200020:
                        case 700000:
                            if (TextUtils.isEmpty(accountLoginType)) {
                                Tracker.getInstance().send(EventBuilder.create()
                                        .setCategory("Login").setPage("FastLoginPage")
                                        .setAction("LoginButton").setType(EventType.Cancel)
                                        .build());
                            } else {
                                Tracker.getInstance().send(EventBuilder.create()
                                        .setCategory("Login")
                                        .setPage("FastLoginPage")
                                        .setAction("LoginButton")
                                        .setType(EventType.Cancel)
                                        .addParam("LoginType", accountLoginType)
                                        .build());
                            }
                            msg.obj = context.getString(R.string.one_key_login_error1);
                            break;
                        case 600008:
                        case 200010:
                            failedTracker();
                            msg.obj = context.getString(R.string.one_key_login_error5);
                            break;
                        case 103911:
                            failedTracker();
                            msg.obj = context.getString(R.string.one_key_login_error2);
                            break;
                        case 105021:
                            failedTracker();
                            msg.obj = context.getString(R.string.one_key_login_error3);
                            break;
                        case 200002:
                            failedTracker();
                            msg.obj = context.getString(R.string.one_key_login_error4);
                            break;
                        case 200027:
                            failedTracker();
                            msg.obj = context.getString(R.string.one_key_login_error6);
                            break;
                        case 200048:
                            failedTracker();
                            msg.obj = context.getString(R.string.one_key_login_error7);
                            break;
                        default:
                            failedTracker();
                            msg.obj = context.getString(R.string.one_key_login_error12);
                            break;
                    }
                } catch (Exception e) {
                    // A parse failure sends no tracker event, unlike the default branch.
                    msg.obj = context.getString(R.string.one_key_login_error12);
                }
                handler.sendMessage(msg);
            }
        };
    }

    /**
     * Sends the Failed event for the login button, adding LoginType only when accountLoginType is
     * non-empty.
     */
    private void failedTracker() {
        if (TextUtils.isEmpty(accountLoginType)) {
            Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("Login")
                    .setPage("FastLoginPage")
                    .setAction("LoginButton")
                    .setType(EventType.Failed)
                    .build());
        } else {
            Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("Login")
                    .setPage("FastLoginPage")
                    .setAction("LoginButton")
                    .setType(EventType.Failed)
                    .addParam("LoginType", accountLoginType)
                    .build());
        }
    }

    /**
     * 判断移动网络是否开启
     */
    private boolean checkIsMobileDataOpen() {
        // A null result counts as available. Only an explicit false from isCan4GAuth stops the
        // login, after a toast and after dismissing the progress indicator.
        InitResult initResult = mAlicomAuthHelper.checkAuthEnvEnable();
        if (initResult != null && !initResult.isCan4GAuth()) {
            Utils.showToast(R.string.one_key_login_error13);
            Utils.diessProgerss(context);
            return false;
        }
        return true;
    }

    @Override
    public void login() {
        // Returning here skips the SDK entirely, so no token callback and no handler message
        // follow.
        if (!checkIsMobileDataOpen()) {
            return;
        }
        // Styles the SDK auth page entirely from app resources and named drawables. The
        // switch-account option is hidden while the privacy checkbox stays visible.
        AuthUIConfig.Builder mAuthUIConfigBuilder = new AuthUIConfig.Builder()
                .setLogBtnTextColor(context.getResources().getColor(R.color.TitleColor))
                .setNavText(context.getString(R.string.str_login))
                .setStatusBarColor(context.getResources().getColor(R.color.one_key_login_nav_bg))
                .setLightColor(true)
                .setNavTextColor(context.getResources().getColor(R.color.one_key_login_title_text))
                .setNavTextSize(17)
                .setNavColor(context.getResources().getColor(R.color.WhiteColor))
                .setNavReturnImgPath("one_key_login_bgck_img")
                .setLogoHidden(false)
                .setLogoImgPath("elbedex")
                .setLogoWidth(100)
                .setLogoHeight(100)
                .setSloganHidden(false)
                .setSloganTextColor(context.getResources().getColor(R.color.search_hint))
                .setSloganTextSize(14)
                .setSloganText(context.getString(R.string.str_slogan))
                .setNumberColor(context.getResources().getColor(R.color.search_cancel_color))
                .setNumberSize(23)
                .setLogBtnText(context.getString(R.string.one_key_login_btn_text))
                .setLogBtnBackgroundPath("shape_one_key_login")
                .setLogBtnTextColor(context.getResources().getColor(R.color.WhiteColor))
                .setLogBtnTextSize(15)
                .setLogBtnHeight(45)
                .setLogBtnMarginLeftAndRight(15)
                .setWebNavColor(context.getResources().getColor(R.color.WhiteColor))
                .setWebNavTextColor(context.getResources().getColor(R.color.TitleColor))
                .setAppPrivacyColor(context.getResources().getColor(R.color.one_key_login_bottom_text1), context.getResources().getColor(R.color.one_key_login_bottom_text2))
                .setSwitchAccHidden(true)
                .setCheckboxHidden(false)
                .setCheckedImgPath("round_check_box_selected")
                .setUncheckedImgPath("round_check_box_unselected")
                .setPrivacyBefore(context.getString(R.string.str_one_key_login_privacy_before));
        // Restores the checkbox state saved by onTokenSuccess, so once any result other than
        // 600001 has arrived, the box starts checked.
        mAuthUIConfigBuilder.setPrivacyState(SharePrenceUtil.getOnekeyRuleCheckStatus());
        mAlicomAuthHelper.setAuthUIConfig(mAuthUIConfigBuilder.create());
        // The UI config has to be set before this request. 5000 is passed as the timeout, and the
        // outcome arrives asynchronously through mTokenListener.
        mAlicomAuthHelper.getLoginToken(context, 5000);
    }

    @Override
    public boolean containPlatform() {
        // Always false for this platform. share, setShareListener and the lifecycle hooks below do
        // nothing, so only login and setAuthListener have any effect.
        return false;
    }

    @Override
    public void share(ShareInfoEntity info, int type) {

    }

    @Override
    public void setShareListener(SXShareListener listener) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setType(int type) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onDestroy() {

    }
}
