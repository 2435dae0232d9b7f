/*
 * Adds a second phone account through an SMS verification code. GetPin sends the number to the
 * code endpoint and, on success, starts a 60-second countdown that mHandler drives. Register
 * checks both fields, then PhoneRegister queues task 1000 with the number, a random token and the
 * code. Queued task results come back through mHandler into refresh. A new user goes to the
 * nickname screen; an existing user has its credentials saved and login task 10000 queued, which
 * leads through getRsVersion to haveDone. The isLoading flag is shared by the code request and
 * both tasks, so a second request is ignored while one is pending.
 */
package com.alsania.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import chat.base.SJChatManager;
import chat.of.SJChatOfManager;
import chat.service.SJChatService;

import com.blankj.utilcode.util.ServiceUtils;
import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.CountryAreaInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.UserAccountInfo;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.resource.ResourceManager;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.show.event.MessageEvent;
import com.alsania.show.utils.download.DownloadManager;
import com.alsania.show.utils.download.service.DownloadService;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ChooseAreaActivity;
import com.alsania.ui.NickNamAfterRegisterActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.juvenile.util.JuvenileResourceUtil;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.FileUtil;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AddAccountVerFragment extends BaseFragment implements View.OnClickListener {

    private EditText mEt_PhoneNumber;
    private EditText mEt_PIN;
    private TextView mBtn_GetPIN;
    private TextView mBtn_Regist;
    private Context mContext;
    private int downroom;
    /**
     * Stays null until an area is picked in ChooseAreaActivity. While it is null or its area is
     * 86, the bare number is sent; otherwise it is sent as area-number, so area 1 with 5551234
     * gives "1-5551234".
     */
    private CountryAreaInfo countryAreaInfo;
    private TextView tv_reg_phone_tag;
    private ImageView iv_more_country;

    /**
     * Set when a code request or login task starts and cleared by the HTTP callback or by refresh;
     * while true, GetPin and PhoneRegister do nothing.
     */
    private boolean isLoading;
    /**
     * Read by onClick right after GetPin. It is true when a code request was just started and
     * false when the number was empty; otherwise it keeps its previous value.
     */
    private boolean isTrue;
    private String mPhoneNum;
    private String mPin;
    private String mPassword;
    private String registerType;
    /**
     * Message code for countdown ticks; any other message code is treated as a task command and
     * forwarded to refresh.
     */
    private int PIN_COUNTING = 1;
    /**
     * Seconds left before another code may be requested. It is set to 60 on a successful code
     * request and counted down once a second by mHandler.
     */
    private int mPinCounting;

    /**
     * True while the countdown runs; onClick ignores the get-code button until it drops back to
     * false.
     */
    private boolean isWaitingPin;
    private InputMethodManager imm;
    /**
     * Chosen once per fragment view and sent as the task token. It is also embedded in the
     * password built after a PIN login, so both must come from the same value.
     */
    private int random = 0;
    /**
     * Set only when an existing user logs in by PIN; haveDone copies these into the locally saved
     * account.
     */
    private String account;
    private String password;

    /**
     * Handles two kinds of message: countdown ticks, and task results posted by the base activity
     * for tasks queued with this handler. Exceptions are printed so that one bad result does not
     * crash the UI thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (mHandler == null) return;
            try {
                if (msg.what == PIN_COUNTING) {
                    mPinCounting--;
                    ChangeGetPinButton();
                    // Reschedules itself while time remains, so a count of 60 produces ticks down
                    // to 0, and the last tick restores the button.
                    if (mPinCounting > 0) sendEmptyMessageDelayed(PIN_COUNTING, 1000);
                } else {
                    // The command is passed first, the result map second and arg1 third; refresh
                    // only reads the first two.
                    refresh(msg.what, msg.obj,msg.arg1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * While seconds remain, the button is greyed and shows the remaining time, and further
     * requests are blocked. At zero it goes back to its normal text and colour and accepts clicks
     * again.
     */
    protected void ChangeGetPinButton() {
        if (mPinCounting > 0) {
            mBtn_GetPIN.setTextColor(Color.parseColor("#bfbfbf"));
            mBtn_GetPIN.setText("重新获取（" + mPinCounting + "s）");
            isWaitingPin = true;
        } else {
            mBtn_GetPIN.setTextColor(Color.parseColor("#202020"));
            mBtn_GetPIN.setText(getString(R.string.register_pin_button));
            isWaitingPin = false;
        }
    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.phone_reg_fragment_layout_copy, null);
    }

    @Override
    protected void initView() {
        mContext = getActivity();
        Tracker.getInstance()
                .send(EventBuilder.create().setCategory("Login").setPage("MobileLoginPage").setAction("Page")
                        .setType(EventType.View).addParam("LoginType", "SwitchAccountAdd").build());
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // nextInt(9000) returns 0 to 8999, so the token always has four digits, 1000 to 9999.
        random = new SecureRandom().nextInt(9999 - 1000 + 1) + 1000;
        mEt_PhoneNumber = (EditText) findViewById(R.id.et_phone_reg_num);
        mEt_PIN = (EditText) findViewById(R.id.et_reg_pin);
        mBtn_GetPIN = (TextView) findViewById(R.id.btn_reg_get_pin);
        mBtn_Regist = (TextView) findViewById(R.id.btn_phone_reg);
        tv_reg_phone_tag = (TextView) findViewById(R.id.tv_reg_phone_tag);
        iv_more_country = (ImageView) findViewById(R.id.iv_more_country);
        mBtn_GetPIN.setOnClickListener(this);
        mBtn_Regist.setOnClickListener(this);
        tv_reg_phone_tag.setOnClickListener(this);
        iv_more_country.setOnClickListener(this);
        isWaitingPin = false;
    }

    @Override
    public void updateMsgNum() {
        // Only hides the soft keyboard for the phone field.
        imm.hideSoftInputFromWindow(mEt_PhoneNumber.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_phone_reg:
                Register();
                break;

            case R.id.btn_reg_get_pin:
                if (!isWaitingPin) {
                    GetPin();
                    // Focus moves to the code field only when a request was actually sent.
                    if (isTrue) {
                        mEt_PhoneNumber.clearFocus();
                        mEt_PIN.requestFocus();
                    }
                }
                break;

            case R.id.tv_reg_phone_tag:
            case R.id.iv_more_country:
                Intent intentChoose = new Intent(mContext, ChooseAreaActivity.class);
                // The chosen area comes back in onActivityResult.
                startActivityForResult(intentChoose, NetworkConstant.AREA_CODE_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * Validation happens here before any network call; an empty number or code only shows a toast.
     */
    private void Register() {
        mPhoneNum = mEt_PhoneNumber.getText().toString().trim();
        mPin = mEt_PIN.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneNum)) {
            Utils.showToast(mContext, getString(R.string.register_get_pin_num_note));
            return;
        }
        if (TextUtils.isEmpty(mPin)) {
            Utils.showToast(mContext, getString(R.string.input_code));
            return;
        }
        imm.hideSoftInputFromWindow(mEt_PhoneNumber.getWindowToken(), 0);
        // Passed on to the nickname screen if the server reports a new registration.
        registerType = "mobile";
        PhoneRegister();
    }

    private void PhoneRegister() {
        mPhoneNum = mEt_PhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneNum)) {
            Utils.showToast(mContext, R.string.register_get_pin_num_note);
            return;
        }
        if (isLoading == false) {
            // The current session is logged out before the PIN login task is queued, so this
            // account replaces the active one.
            Utils.logoutAccount();
            isLoading = true;
            Utils.showProgress(mContext, getString(R.string.logining), false, false);
            // 延时调用后台，保证先弹出loading层
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    HashMap<String, Object> param = new HashMap<>();
                    if (null != countryAreaInfo && countryAreaInfo.getArea() != 86) {
                        param.put("account", countryAreaInfo.getArea() + "-" + mPhoneNum);
                    } else {
                        param.put("account", mPhoneNum);
                    }

                    // The token must match the random value later used to build the saved
                    // password.
                    param.put("token", random);
                    param.put("pass", mPin);
                    Task task = new Task(Task.TASK_YZM_LOGIN, param);
                    // The result returns through mHandler to refresh with command 1000.
                    getBaseActivity().addTask(task, mContext, mHandler);
                }
            }, 300);

        }
    }

    private void GetPin() {
        mPhoneNum = mEt_PhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneNum)) {
            Utils.showToast(mContext, R.string.register_get_pin_num_note);
            isTrue = false;
            return;
        }
        if (isLoading == false) {
            Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("Login").setPage("MobileLoginPage")
                    .setAction("VerifyCodeButton").setType(EventType.Click)
                    .addParam("LoginType", "SwitchAccountAdd")
                    .build());
            isLoading = true;
            isTrue = true;
            Utils.showProgress(mContext, getString(R.string.getpining), false, false);
            EnBaseHttpParams param = new EnBaseHttpParams();
            // The same area-prefix rule as PhoneRegister applies to the number sent here.
            param.addJsonBodyParams("type", 3);
            if (null != countryAreaInfo && countryAreaInfo.getArea() != 86) {
                param.addJsonBodyParams("mobile", countryAreaInfo.getArea() + "-" + mPhoneNum);
            } else {
                param.addJsonBodyParams("mobile", mPhoneNum);
            }
            String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.REGINSTER_GETCODE, 0);
            EnBaseHttpParser parser = new EnBaseHttpParser(1);
            EnBaseHttpRequest httpRequest = new EnBaseHttpRequest(url, param, parser, mContext);
            httpRequest.startRequest(new HttpCallback() {
                @Override
                public void onRequestFinish(EnBaseHttpRequest request, Object result) {
                    // Runs for every outcome, so the progress dialog and the loading flag are
                    // always reset.
                    isLoading = false;
                    Utils.diessProgerss(mContext);
                    JSONObject mPinData = (JSONObject) result;
                    if (null != mPinData) {
                        int statusCode = mPinData.optInt("statuscode");
                        String message = mPinData.optString("message");
                        if (statusCode == 0) {
                            // The first tick runs from the handler queue, and mPinCounting is set
                            // to 60 right after it is queued.
                            mHandler.sendEmptyMessage(PIN_COUNTING);
                            mPinCounting = 60;
                            Utils.showToast(mContext, message);
                        } else {
                            Utils.showToast(mContext, message);
                        }
                    } else {
                        Utils.showToast(mContext, R.string.network_error);
                    }
                }
            });
        }
    }


    /**
     * Logs in with stored credentials through task 10000, whose result refresh handles. If either
     * value is null, it falls back to the login list with status 0 and no message.
     */
    private void loginCommon(String account, String password) {

        if (account == null || password == null) {
            toLoginListPage(0, "", false);
            return;
        }
        Utils.showProgress(mContext);

        HashMap<Object, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("roomid", 0);

        Task task = new Task(Task.TASK_COMMON_PHONE_LOGIN, params);
        getBaseActivity().addTask(task, mContext, mHandler);
    }

    private void toLoginListPage(int statusCode, String message, boolean showBannedDialog) {
        // Closes the existing activities. NEW_TASK is needed because the intent is built with the
        // application context.
        BaseActivity.exit();
        Intent loginListIntent = new Intent(ShowSelfApp.getContext(), LoginListActivity.class);
        loginListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        loginListIntent.putExtra("errorCode", statusCode);
        loginListIntent.putExtra("errorMsg", message);
        loginListIntent.putExtra("showBannedDialog", showBannedDialog);

        startActivity(loginListIntent);
    }

    /**
     * The varargs come from mHandler: params[0] is the command and params[1] is the result map. A
     * null map returns after the progress dialog and loading flag are cleared.
     */
    public void refresh(Object... params) {
        // Clears the progress and loading state before any branching, so every command, success or
        // failure, leaves the screen ready for input.
        TaskService.removeActivity(getBaseActivity());
        Utils.diessProgerss(mContext);
        isLoading = false;
        HashMap<String, Object> map = (HashMap<String, Object>) params[1];
        int command = (Integer) params[0];
        if (map == null) return;
        Integer statusCode = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
        String message = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
        if (statusCode == 0) {

            // Opens the nickname screen with the phone number and register type.
            if (command == Task.TASK_CHECK_PIN) {
                Intent intent = new Intent(mContext, NickNamAfterRegisterActivity.class);
                intent.putExtra("account", mPhoneNum);
                intent.putExtra("password", mPassword);
                intent.putExtra("registerType", registerType);
                startActivity(intent);
            }
            else if (command == Task.TASK_CHECK_ACCOUNT_ONLY)
            {
                // Starts the same 60-second countdown as a successful GetPin.
                mHandler.sendEmptyMessage(PIN_COUNTING);
                mPinCounting = 60;
                Utils.showToast(mContext, message);

            } else if (command == Task.TASK_YZM_LOGIN) {    //PIN登陆
                isLoading = false;
                // This local, not the field of the same name, is what the nickname screen
                // receives; the field is set only on command 10000.
                int downroom = 0;
                if (map.containsKey("downroom")) {
                    downroom = (int) map.get("downroom");
                }
                // 0 means an existing account is logged in directly; 1 sends the user on to finish
                // registration. Any other value does nothing further.
                int isnewreg = (int) map.get("isnewreg");
                // mPhoneNum is rewritten to the prefixed form so the saved account matches what
                // was sent.
                if (null != countryAreaInfo && countryAreaInfo.getArea() != 86) {
                    mPhoneNum = countryAreaInfo.getArea() + "-" + mPhoneNum;
                }
                if (isnewreg == 0) {
                    account = mPhoneNum;
                    // Example: token 4321 and code 123456 give "mb4321123456". The nickname branch
                    // below builds the same string.
                    password = "mb" + random + mPin;
                    PreferenceOfLoginInfo.getInstance().saveLoginType(PreferenceOfLoginInfo.COMMON_LOGIN_TYPE);
                    // The credentials are stored before the login task is queued, so a later login
                    // from preferences uses this account.
                    PreferenceOfLoginInfo.getInstance().saveLoginInfo(PreferenceOfLoginInfo.COMMON_LOGIN_TYPE, account, password);
                    loginCommon(account, password);
                    ShowSelfApp.SetSessionExpired(false);
                    FileUtil.deleteTimePhoto();
                } else if (isnewreg == 1) {
                    Intent intent = new Intent(mContext, NickNamAfterRegisterActivity.class);
                    intent.putExtra("roomid", downroom);
                    intent.putExtra("account", mPhoneNum);
                    intent.putExtra("password", "mb" + random + mPin);
                    intent.putExtra("registerType", registerType);
                    startActivity(intent);
                }
            } else if (command == Task.TASK_COMMON_PHONE_LOGIN) {
                if (map.containsKey("downroom") && map.get("downroom") != null) {
                    this.downroom = (int) map.get("downroom");
                }
                getRsVersion();
            }
        } else {
            // A failed login goes back to the login list with the error code and message. Other
            // commands only show a toast.
            if (command == Task.TASK_COMMON_PHONE_LOGIN || command == Task.TASK_YZM_LOGIN) {
                toLoginListPage(statusCode, message, false);
                // The toast is skipped for ERROR_USER_OFF_NUMBER and when the message is empty.
                if (statusCode != NetworkConstant.ERROR_USER_OFF_NUMBER && !StringUtils.isEmpty(message)) {
                    Utils.showToast(message);
                }
            } else {
                Utils.showToast(message);
            }
        }
    }

    private void haveDone() {
        // Visitor mode follows the server constant; chat and account saving run only for
        // non-visitors.
        PreferenceOfLoginInfo.getInstance().saveVisitorLoginState(ResourceManager.getConstantsInt("login.visitor.enable") == 1);
        if (!PreferenceOfLoginInfo.isVisitor()) {
            SJChatOfManager.getInstance().init(mContext.getApplicationContext());
            SJChatManager.getInstance().initConnect(ResourceManager.getServiceCenterMinUid(),
                    ResourceManager.getServiceCenterMaxUid(), Utils.getOfResource() + System.currentTimeMillis());
            SJChatManager.getInstance().initResourceManager(ResourceManager.getVideoMaxDuration()
                    , ResourceManager.getServiceCenterAvatar()
                    , ResourceManager.getServiceCenterNickname()
                    , ResourceManager.getEmojiJsonUrl());
            Intent intent = new Intent(mContext.getApplicationContext(), SJChatService.class);
            getBaseActivity().startService(intent);
            // Preloading starts only when it is enabled and the download limit has not been
            // reached.
            if(ResourceManager.getPreLoadEnable() && !DownloadManager.isOverLimit()) {
                //启动预加载服务
                Intent intentNew = new Intent(mContext, DownloadService.class);
                getBaseActivity().startService(intentNew);
            }
            //保存本地账号信息
            LoginResultInfo loginInfo = SharePrenceUtil.getLonginInfo(mContext);
            // Builds the local account entry from the stored login result plus the account and
            // password kept by the PIN login.
            UserAccountInfo accountInfo = new UserAccountInfo();
            accountInfo.setUid(loginInfo.getUserId());
            accountInfo.setAvatar(loginInfo.getAvatar());
            accountInfo.setUserName(loginInfo.getUserName());
            accountInfo.setShowId(loginInfo.getShowid());
            accountInfo.setLevelUrl(ResourceManager.getWealthUrl(loginInfo.getCredit_level()));
            accountInfo.setLoginType(PreferenceOfLoginInfo.getInstance().getLoginType());
            accountInfo.setAccount(account);
            accountInfo.setPassword(password);
            // A uid of 0 means no logged-in user, so nothing is saved.
            if (accountInfo.getUid() != 0) {
                SharePrenceUtil.saveLoginAccount(mContext, accountInfo);
            }
        } else {
            // A visitor session stops any chat service left running from the previous account.
            if (ServiceUtils.isServiceRunning(SJChatService.class)) {
                Intent intent = new Intent(mContext.getApplicationContext(), SJChatService.class);
                getBaseActivity().stopService(intent);
            }
        }

        // When juvenile mode applies and the user's spvswitch is 1, the juvenile hall opens
        // instead. The activity stack is finished without posting ADD_ACCOUNT.
        if (JuvenileResourceUtil.whetherToCheckJuvenileMode() && SharePrenceUtil.getLonginInfo(mContext).getSpvswitch() == 1) {
            Intent intent = new Intent(mContext, JuvenileHallActivity.class);
            startActivity(intent);
            getBaseActivity().finishAffinity();
            return;
        }
        // Closes this activity and those below it in the same task, then posts ADD_ACCOUNT so
        // other parts of the app can react to the new account.
        getBaseActivity().finishAffinity();
        EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.ADD_ACCOUNT));
    }

    /**
     * Compares the local resource version with the server's before finishing. -1 from the server
     * skips the update. A different version downloads data, and haveDone runs from each path.
     */
    public void getRsVersion() {
        final DefaultResourceProvider provider = ResourceManager.getProvider();
        final int currentVersion = provider.refreshAndgetVersion();
        provider.getRsVersion(new DefaultResourceProvider.GetVersionCallBack() {
            @Override
            public void callBackVersion(int version) {
                if (version == -1) {
                    haveDone();
                    return;
                }
                if (version != currentVersion) {
                    int fromVersion = currentVersion;
                    // A local version newer than the server's forces a full download from 0. For
                    // example, local 20 and server 15 fetch 15 from 0, while local 12 and server
                    // 15 fetch 15 from 12.
                    if (fromVersion > version)
                        fromVersion = 0;
                    provider.getRsData(version, fromVersion, new DefaultResourceProvider.GetDataCallBack() {
                        @Override
                        public void callBackData() {
                            haveDone();
                        }
                    });
                } else {
                    haveDone();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the area picker's success code; any other result leaves the current area
        // unchanged.
        if (requestCode == NetworkConstant.AREA_CODE_REQUEST_CODE && resultCode == NetworkConstant.AREA_CODE_RESPONSE_CODE) {
            Serializable infoObject = data.getSerializableExtra("chooseAreaInfo");
            if (infoObject instanceof CountryAreaInfo) {
                countryAreaInfo = (CountryAreaInfo) infoObject;
                // The label shows "+" and the area code, then the area name.
                tv_reg_phone_tag.setText("+" + countryAreaInfo.getArea() + "   " + countryAreaInfo.getAreaName());
                if (TextUtils.isEmpty(mEt_PhoneNumber.getText().toString())) {
                    mEt_PhoneNumber.requestFocus();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes pending ticks so the countdown stops updating the button after the fragment is
        // destroyed.
        mHandler.removeMessages(PIN_COUNTING);
        super.onDestroy();
    }
}
