/*
 * Adds another account by logging in through the one-key, WeChat, QQ, Weibo or phone entry, then
 * closes once the new session is set up. A tap must first pass checkAgreement, then login asks
 * ShareUtils for authorization. The resulting LoginInfoEntity either goes to the WeChat code
 * exchange in getWXLogin or straight into the loginType, account, accesstoken and expireTime
 * fields. loginWithThirdEngine queues task 1003 from those fields, and refresh receives its
 * result, saves the credentials and runs getRsVersion, checkIsWhiteUser and haveDone in that
 * order. haveDone starts or stops the chat service, stores the account, and either opens the
 * juvenile hall or posts an ADD_ACCOUNT event before closing.
 */
package com.alsania.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.base.SJChatManager;
import chat.of.SJChatOfManager;
import chat.service.SJChatService;

import com.blankj.utilcode.util.ServiceUtils;
import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetWXLoginParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.UserAccountInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.resource.ResourceManager;
import com.alsania.service.Task;
import com.alsania.show.event.MessageEvent;
import com.alsania.show.utils.download.DownloadManager;
import com.alsania.show.utils.download.service.DownloadService;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.juvenile.util.JuvenileResourceUtil;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.ui.share.beans.LoginInfoEntity;
import com.alsania.ui.share.listener.SXAuthImplListener;
import com.alsania.ui.share.utils.ShareUtils;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.JPushUtils;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.PrivacyUtils;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.MyDialog;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加账号页面
 */
public class AddAccountActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_add_account_back;
    private RelativeLayout rl_one_key_login, rl_wechat_login, rl_qq_login, rl_login_list_sina_login, rl_login_list_phone_login;
    private CheckBox agreement_check_box;
    private TextView tv_yujia_agreement;

    // 登录
    private String account;
    /**
     * account, accesstoken and expireTime hold the credentials of the login in progress. They are
     * filled by loginWithEngine or setWXUserInfo, checked and sent by loginWithThirdEngine, and
     * saved again in refresh and haveDone.
     */
    private String accesstoken;
    /**
     * Kept as a string of digits because Long.parseLong reads it when the task is built; types 5
     * and 8 always store "0".
     */
    private String expireTime;
    /**
     * Set on the field before the task is queued and read again in refresh and haveDone, so it
     * must still describe the login that produced the result.
     */
    private int loginType;
    /**
     * Copied from the result's downroom entry only when that entry is present and non-null;
     * otherwise it keeps its earlier value, 0 at first.
     */
    private int downroom;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);
        // init must run after setContentView because it looks up views from that layout and wires
        // every clickable one to onClick.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once in onCreate, so the one-key entry follows the
        // SIM state when the user comes back to this screen.
        if (Utils.haveSimCard()) {
            rl_one_key_login.setVisibility(View.VISIBLE);
        } else {
            rl_one_key_login.setVisibility(View.GONE);
        }
    }

    @Override
    public void init() {
        iv_add_account_back = (ImageView) findViewById(R.id.iv_add_account_back);
        rl_one_key_login = (RelativeLayout) findViewById(R.id.rl_one_key_login);
        rl_wechat_login = (RelativeLayout) findViewById(R.id.rl_wechat_login);
        rl_qq_login = (RelativeLayout) findViewById(R.id.rl_qq_login);
        rl_login_list_sina_login = (RelativeLayout) findViewById(R.id.rl_login_list_sina_login);
        rl_login_list_phone_login = (RelativeLayout) findViewById(R.id.rl_login_list_phone_login);
        agreement_check_box = findViewById(R.id.agreement_check_box);
        tv_yujia_agreement = findViewById(R.id.tv_yujia_agreement);

        iv_add_account_back.setOnClickListener(this);
        rl_one_key_login.setOnClickListener(this);
        rl_wechat_login.setOnClickListener(this);
        rl_qq_login.setOnClickListener(this);
        rl_login_list_sina_login.setOnClickListener(this);
        rl_login_list_phone_login.setOnClickListener(this);
        tv_yujia_agreement.setOnClickListener(this);
    }

    @Override
    public void refresh(Object... obj) {
        // Receives the result of a queued task, with obj[0] as the task id and obj[1] as its
        // result map. The progress shown by loginWithThirdEngine is dismissed first, even when the
        // map is null.
        Utils.diessProgerss(this);
        int what = (Integer) obj[0];
        HashMap<Object, Object> objMap = (HashMap<Object, Object>) obj[1];
        if (objMap != null) {
            String msg = (String) objMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            // 1003 matches the Task id built in loginWithThirdEngine, so only that login result is
            // handled; other ids are ignored.
            if (what == Task.TASK_LOGIN_WITH_ENGINE) { //第三方登录结果
                int stateCode = (Integer) objMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
                if (stateCode == NetworkConstant.NETWORK_STATUS_OK_CODE) { //登录成功
                    // 保存账号数据
                    PreferenceOfLoginInfo preferenceOfLoginInfo = PreferenceOfLoginInfo.getInstance();
                    // The type and credentials come from the fields set before the task was
                    // queued, so the stored record matches what was sent.
                    preferenceOfLoginInfo.saveLoginType(loginType);
                    preferenceOfLoginInfo.saveLoginInfo(loginType, account, accesstoken, expireTime);

                    if (objMap.containsKey("downroom") && objMap.get("downroom") != null) {
                        downroom = (Integer) objMap.get("downroom");
                    }
                    // Success does not close the screen yet; getRsVersion starts the resource
                    // refresh chain that ends in haveDone.
                    getRsVersion();
                } else { //登录失败
                    // On failure the login list opens with the code and message and without the
                    // banned dialog; the toast is skipped only for ERROR_USER_OFF_NUMBER.
                    toLoginListPage(stateCode, msg, false);
                    if (stateCode != NetworkConstant.ERROR_USER_OFF_NUMBER) {
                        Utils.showToast(msg);
                    }
                }
            }
        }
    }

    /**
     * 进入到登录列表页面
     *
     * @param stateCode         错误码
     * @param msg               错误文本
     * @param showBannedDialog  是否显示封禁弹窗
     */
    private void toLoginListPage(int stateCode, String msg, boolean showBannedDialog) {
        // exit runs before the new screen is started. The intent carries errorCode, errorMsg and
        // showBannedDialog for LoginListActivity.
        exit();
        Intent intent = new Intent(ShowSelfApp.getContext(), LoginListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("errorCode", stateCode);
        intent.putExtra("errorMsg", msg);
        intent.putExtra("showBannedDialog", showBannedDialog);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Every login entry goes through checkAgreement first. A false result only shows a dialog
        // and the tap does nothing else, so the user has to tap again after agreeing.
        switch (v.getId()) {
            case R.id.iv_add_account_back: {
                finish();
                break;
            }

            case R.id.rl_one_key_login: {
                if(checkAgreement()){
                    // One-key login is tracked on its own page name and starts login with type 6.
                    // The other third-party buttons share LoginPage and differ only in the type
                    // parameter and the number passed to login.
                    Tracker.getInstance().send(EventBuilder.create()
                            .setCategory("Login")
                            .setPage("FastLoginPage")
                            .setAction("LoginButton")
                            .setType(EventType.Click)
                            .addParam("LoginType","SwitchAccountAdd")
                            .build());
                    login(6);
                }
                break;
            }
            case R.id.rl_wechat_login: {
                if(checkAgreement()){
                    Tracker.getInstance().send(EventBuilder.create()
                            .setCategory("Login")
                            .setPage("LoginPage")
                            .setAction("LoginButton")
                            .setType(EventType.Click)
                            .addParam("type", "WeChat")
                            .addParam("LoginType","SwitchAccountAdd")
                            .build());
                    login(2);
                }
                break;
            }
            case R.id.rl_qq_login: {
                if(checkAgreement()){
                    Tracker.getInstance().send(EventBuilder.create()
                            .setCategory("Login")
                            .setPage("LoginPage")
                            .setAction("LoginButton")
                            .setType(EventType.Click)
                            .addParam("type", "QQ")
                            .addParam("LoginType","SwitchAccountAdd")
                            .build());
                    login(1);
                }
                break;
            }
            case R.id.rl_login_list_sina_login: {
                if(checkAgreement()){
                    Tracker.getInstance().send(EventBuilder.create()
                            .setCategory("Login")
                            .setPage("LoginPage")
                            .setAction("LoginButton")
                            .setType(EventType.Click)
                            .addParam("type", "Weibo")
                            .addParam("LoginType","SwitchAccountAdd")
                            .build());
                    login(3);
                }
                break;
            }
            case R.id.rl_login_list_phone_login: {
                if(checkAgreement()){
                    // Phone login is handed to AddAccountPhoneActivity without a tracker event,
                    // and this screen stays open underneath.
                    Intent intent = new Intent(getApplicationContext(), AddAccountPhoneActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.tv_yujia_agreement: {
                // The agreement link opens the terms page whether or not the box is ticked.
                jumpToRulePage("https://static.example/mobile/app/userAgreement.html");

                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns true only when the agreement was accepted earlier and the box is ticked. If it was
     * accepted but the box is clear, the rule dialog appears. If it was never accepted, the
     * privacy dialog appears; agreeing only ticks the box and refusing calls BaseActivity.exit.
     * Both dialog paths return false at once, before the user answers.
     */
    private boolean checkAgreement() {
        if (SharePrenceUtil.getAgreementStatus()) {
            if (agreement_check_box != null && agreement_check_box.isChecked()) {
                return true;
            }
            showAgreementDialog();
        } else {
            PrivacyUtils.checkAgreement(this, new PrivacyUtils.PrivacyDialogActionCallBack() {
                @Override
                public void userAction(boolean agree) {
                    if (agree) {
                        agreement_check_box.setChecked(true);
                    } else {
                        BaseActivity.exit();
                    }
                }
            });
        }
        return false;
    }

    private void showAgreementDialog() {
        // Builds a fixed-size dialog whose rule text has a tappable, coloured part that opens the
        // terms page.
        MyDialog myDialog = new MyDialog();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_login_show_rule, null);
        TextView ruleTv = dialogView.findViewById(R.id.tv_rule_content);
        View exitView = dialogView.findViewById(R.id.tv_rule_exit);
        View agreeView = dialogView.findViewById(R.id.tv_rule_agree);
        //协议
        String ruleString = getString(R.string.login_rule_content);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(ruleString);
        //协议部分点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jumpToRulePage("https://static.example/mobile/app/userAgreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        };
        // The span runs from the first 《 through the first 》, and the + 1 includes the closing
        // bracket because setSpan's end is exclusive. For example, 《 at 5 and 》 at 10 give a span
        // from 5 to 11. The string resource must contain both brackets in that order.
        int ruleStartIndex = ruleString.indexOf("《");
        int ruleEndIndex = ruleString.indexOf("》") + 1;
        spannableStringBuilder.setSpan(clickableSpan, ruleStartIndex, ruleEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ruleTv.setText(spannableStringBuilder);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#c26afc")), ruleStartIndex, ruleEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod makes the ClickableSpan react to taps; without it the span is only
        // styled.
        ruleTv.setMovementMethod(LinkMovementMethod.getInstance());
        ruleTv.setText(spannableStringBuilder);
        // 去掉点击文本后变色的背景
        ruleTv.setHighlightColor(Color.TRANSPARENT);
        // 退出
        exitView.setOnClickListener(v -> {
            // Exit only dismisses the dialog, leaving the box clear and the status unsaved.
            myDialog.dismiss();
        });
        //同意
        agreeView.setOnClickListener(v -> {
            // Agreeing ticks the box and stores the status, so later calls to checkAgreement take
            // its first branch. The tap that opened the dialog is not retried.
            myDialog.dismiss();
            agreement_check_box.setChecked(true);
            SharePrenceUtil.saveAgreementStatus(true);
        });
        // Outside taps cannot dismiss it, so the user must choose exit or agree. The size is 275
        // by 152 dp converted to pixels.
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.showCustomDialog(this, dialogView, 1.0f,
                Gravity.CENTER, DensityUtil.dip2px(275f), DensityUtil.dip2px(152f), 0, R.style.dialog);
    }

    private void jumpToRulePage(String url) {
        // Opens HtmlDisplayActivity with a fixed title, currentType 2 and the given url.
        Intent intent = new Intent(this, HtmlDisplayActivity.class);
        intent.putExtra("title", "条款");
        intent.putExtra("currentType", 2);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 发起登录请求
     */
    private void login(int type) {
        // ShareUtils runs the third-party authorization for the given type, and SXAuthImplListener
        // reports success with a LoginInfoEntity; a null entity is dropped. Authorization results
        // that come back as activity results reach ShareUtils through onActivityResult.
        ShareUtils.login(type, this, new SXAuthImplListener(this, new SXAuthImplListener.OnAuthSuccessListener() {
            @Override
            public void onAuthSuccess(LoginInfoEntity loginInfoEntity) {
                if (loginInfoEntity != null) {
                    loginWithEngine(loginInfoEntity);
                }
            }
        }), "SwitchAccountAdd");

    }

    /**
     * 第三方直接登录引擎
     */
    private void loginWithEngine(LoginInfoEntity loginInfoEntity) {
        // Type 5 carries only an authorization code, which must be exchanged with the server
        // before the credentials are known. Every other type carries them directly.
        if (loginInfoEntity.getLoginType() == PreferenceOfLoginInfo.WX_LOGIN_TYPE) { //微信登录
            getWXLogin(loginInfoEntity.getWxCode());
        } else { //其他登录
            String loginAccount = null;
            String loginToken = null;
            long loginExpireTime = 0;

            int loginType = -1;
            // Only types 1, 2 and 8 are mapped: 1 takes the user id, while 2 and 8 take the open
            // id. Any other type leaves loginType at -1 and returns below without a message.
            if (loginInfoEntity.getLoginType() == PreferenceOfLoginInfo.SINA_LOGIN_TYPE) {
                loginType = PreferenceOfLoginInfo.SINA_LOGIN_TYPE;
                loginAccount = loginInfoEntity.getUserId();
            } else if (loginInfoEntity.getLoginType() == PreferenceOfLoginInfo.QQ_LOGIN_TYPE) {
                loginType = PreferenceOfLoginInfo.QQ_LOGIN_TYPE;
                loginAccount = loginInfoEntity.getOpenId();
            } else if (loginInfoEntity.getLoginType() == PreferenceOfLoginInfo.ONE_KEY_LOGIN_TYPE_ALI) {
                loginType = PreferenceOfLoginInfo.ONE_KEY_LOGIN_TYPE_ALI;
                loginAccount = loginInfoEntity.getOpenId();
            }
            loginToken = loginInfoEntity.getToken();
            loginExpireTime = loginInfoEntity.getExpireTime();
            // Also returns silently when the token is empty, leaving the fields as they were.
            if (loginType == -1 || TextUtils.isEmpty(loginToken)) {
                return;
            }
            // this. is needed because the local loginType hides the field of the same name.
            this.loginType = loginType;
            account = loginAccount;
            accesstoken = loginToken;
            // Type 8 always stores "0". The others store the entity's expire time as decimal
            // digits, so 7200 becomes "7200" and passes the numeric check in loginWithThirdEngine.
            if (loginType == PreferenceOfLoginInfo.ONE_KEY_LOGIN_TYPE_ALI) {
                expireTime = "0";
            } else {
                expireTime = "" + loginExpireTime;
            }
            loginWithThirdEngine();
        }
    }

    /**
     * 通过微信授权码获取账号信息
     */
    private void getWXLogin(String code) {
        // Shows progress, then posts the code with type 5 to the WeChat login path. The parser
        // turns the reply into a map, which handleRequest reads after the progress is dismissed.
        Utils.showProgress(this);
        EnBaseHttpParams enBaseHttpParams = new EnBaseHttpParams();
        enBaseHttpParams.addJsonBodyParams("code", code);
        enBaseHttpParams.addJsonBodyParams("type", 5);
        enBaseHttpParams.addJsonBodyParams("account", "1111");
        String urlWithPath = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.LOGIN_WITH_WX, 0);
        GetWXLoginParser parser = new GetWXLoginParser(this);
        EnBaseHttpRequest request = new EnBaseHttpRequest(urlWithPath, enBaseHttpParams, parser, this);
        request.startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest httpRequest, Object object) {
                Utils.diessProgerss(AddAccountActivity.this);
                HashMap<Object, Object> objectHashMap = (HashMap<Object, Object>) object;
                handleRequest(objectHashMap);
            }
        });
    }

    /**
     * 处理网络请求
     */
    private void handleRequest(HashMap<Object, Object> objectHashMap) {
        // Expects the map to hold the status code. Success fills the fields from the reply and
        // continues to the same login task as the other types.
        int stateCode = (Integer) objectHashMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
        String msg = (String) objectHashMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
        if (stateCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
            //设置微信用户信息
            setWXUserInfo(objectHashMap);
            //微信登录
            loginWithThirdEngine();
        } else {
            // A banned account with a non-empty message gets a fixed toast instead of the server
            // text. Failures here keep this screen open, unlike failures handled in refresh.
            if (stateCode == NetworkConstant.ERROR_USER_OFF_NUMBER && !TextUtils.isEmpty(msg)) {
                Utils.showToast("切换失败，该账号已被封禁");
            } else {
                Utils.showToast(this, msg);
            }
        }
    }

    /**
     * 设置微信用户信息
     */
    private void setWXUserInfo(HashMap<Object, Object> objectHashMap) {
        // WeChat logins use union_id as the account and refresh_token as the access token, with
        // expiry fixed at "0".
        loginType = PreferenceOfLoginInfo.WX_LOGIN_TYPE;
        account = (String) objectHashMap.get("union_id");
        accesstoken = (String) objectHashMap.get("refresh_token");
        expireTime = "0";
    }

    /**
     * 请求登录接口
     */
    private void loginWithThirdEngine() {
        // Refuses to send when a credential is null or expireTime is not numeric, since
        // Long.parseLong below throws on non-digits.
        if (account == null || accesstoken == null || !Utils.isNumeric(expireTime)) {
            Utils.showToast("请稍后重试");
            return;
        }

        Utils.showProgress(this);
        // The current account is logged out, and the new login task is queued 300 ms later through
        // a Handler created here.
        Utils.logoutAccount();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<Object, Object> loginMap = new HashMap<>();
                // roomid is always 0 here; the task id 1003 is what refresh matches the result
                // against.
                loginMap.put("roomid", 0);
                loginMap.put("type", loginType);
                loginMap.put("account", account);
                loginMap.put("accesstoken", accesstoken);
                loginMap.put("expiretime", Long.parseLong(expireTime));
                Task task = new Task(Task.TASK_LOGIN_WITH_ENGINE, loginMap);
                addTask(task, AddAccountActivity.this);
            }
        }, 300);
    }

    public void getRsVersion() {
        // refreshAndgetVersion reads the local cached version first, and the callback compares it
        // with the server's. -1 goes straight to checkIsWhiteUser, an equal version skips the
        // download, and a different one downloads before continuing; each branch ends in
        // checkIsWhiteUser.
        final DefaultResourceProvider provider = ResourceManager.getProvider();
        //同步刷新本地缓存
        final int currentVersion = provider.refreshAndgetVersion();
        provider.getRsVersion(new DefaultResourceProvider.GetVersionCallBack() {
            @Override
            public void callBackVersion(int i) {
                if (i == -1) {
                    checkIsWhiteUser();
                } else if (i != currentVersion) {
                    int from = currentVersion;
                    // When the cache is newer than the server, for example local 12 and server 10,
                    // from becomes 0 so the data is fetched in full. For local 8 and server 10,
                    // from stays 8.
                    if (currentVersion > i) {
                        from = 0;//缓存版本比服务端版本高，强行刷新一遍
                    }
                    provider.getRsData(i, from, new DefaultResourceProvider.GetDataCallBack() {
                        @Override
                        public void callBackData() {
                            checkIsWhiteUser();
                        }
                    });
                } else {
                    checkIsWhiteUser();

                }
            }
        });
    }

    private void checkIsWhiteUser() {
        // Queries the white-user flag and stores it in the saved login info only when the code is
        // 0. haveDone runs whatever the outcome, so a failed query does not stop the account
        // switch.
        Map<String, String> map = new HashMap<>();
        RequestManager.sendJavaGetRequest("/v2/homepage/isGovernmentWhiteUser", map, this)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResp resp) {
                        if (code == 0) {
                            // {"success":true}
                            boolean success = resp.getJsonBool("success");
                            LoginResultInfo longinInfo = SharePrenceUtil.getLonginInfo(AddAccountActivity.this);
                            longinInfo.setWhiteUser(success);
                            SharePrenceUtil.SaveLoginUserInfo(ShowSelfApp.getInstance(), longinInfo);
                        }
                        //刷新一次状态，整理启动流程
                        haveDone();
                    }
                });
    }

    private void haveDone() {
        // The visitor state is recomputed from the loaded resource constant before isVisitor is
        // read, so the branch below follows the fresh resources.
        PreferenceOfLoginInfo.getInstance().saveVisitorLoginState(ResourceManager.getConstantsInt("login.visitor.enable") == 1);
        if (!PreferenceOfLoginInfo.isVisitor()) {
            SJChatOfManager.getInstance().init(getApplicationContext());
            // The chat connection id is the resource string followed by the current time in
            // milliseconds.
            SJChatManager.getInstance().initConnect(ResourceManager.getServiceCenterMinUid(), ResourceManager.getServiceCenterMaxUid(), Utils.getOfResource() + System.currentTimeMillis());
            SJChatManager.getInstance().initResourceManager(ResourceManager.getVideoMaxDuration(), ResourceManager.getServiceCenterAvatar(), ResourceManager.getServiceCenterNickname(), ResourceManager.getEmojiJsonUrl());
            startService(new Intent(getApplicationContext(), SJChatService.class));
            // 开启预加载且未超出限制时预加载资源
            if (ResourceManager.getPreLoadEnable() && !DownloadManager.isOverLimit()) startService(new Intent(this, DownloadService.class));
            // The account record joins the saved login info with this screen's credential fields,
            // and is saved only when the uid is not 0.
            LoginResultInfo longinInfo = SharePrenceUtil.getLonginInfo(this);
            UserAccountInfo userAccountInfo = new UserAccountInfo();
            userAccountInfo.setUid(longinInfo.getUserId());
            userAccountInfo.setAvatar(longinInfo.getAvatar());
            userAccountInfo.setUserName(longinInfo.getUserName());
            userAccountInfo.setShowId(longinInfo.getShowid());
            userAccountInfo.setLevelUrl(ResourceManager.getWealthUrl(longinInfo.getCredit_level()));
            userAccountInfo.setLoginType(loginType);
            if (loginType == PreferenceOfLoginInfo.ONE_KEY_LOGIN_TYPE_ALI) {
                // For type 8 the account is reread from the record that refresh saved under that
                // type, replacing the field value.
                account = (String) PreferenceOfLoginInfo.getInstance().getLoginInfoWithLoginType(loginType).get("account");
            }
            userAccountInfo.setAccount(account);
            userAccountInfo.setAccesstoken(accesstoken);
            userAccountInfo.setExpiretime(expireTime);
            if (userAccountInfo.getUid() != 0) {
                SharePrenceUtil.saveLoginAccount(this, userAccountInfo);
            }
        } else {
            //游客登录不开启聊天服务
            if (ServiceUtils.isServiceRunning(SJChatService.class)) {
                // Visitors get no chat service, so a running one is stopped.
                stopService(new Intent(getApplicationContext(), SJChatService.class));
            }
        }
        // Push is started or stopped on both paths, according to the current user's notification
        // setting.
        JPushUtils.startOrStopJPushByCurUserNotificationSetting();
        //应用审核控制【未成年人弹出防沉迷】
        if(JuvenileResourceUtil.whetherToCheckJuvenileMode() && SharePrenceUtil.getLonginInfo(this).getSpvswitch()==1) {
            //跳转未成年大厅
            Intent intent = new Intent(this, JuvenileHallActivity.class);
            // The juvenile path finishes without posting ADD_ACCOUNT, so listeners of that event
            // are not told about this login.
            startActivity(intent);
            finish();
            return;
        }
        finish();
        // The event is posted after finish is called, telling listeners that an account was added.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.ADD_ACCOUNT));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so that third-party authorization started by login can complete.
        ShareUtils.onActivityResult(requestCode, resultCode, data);
    }
}
