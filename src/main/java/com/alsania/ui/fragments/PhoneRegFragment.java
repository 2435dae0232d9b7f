/*
 * Drives a phone-number sign-in screen: the user types a number, asks for a text verification
 * code, then submits number and code to log in or register. A code request goes out as a JSON HTTP
 * call, and the login goes out as a Task whose reply comes back as a message on mHandler and is
 * handled in refresh. Both calls share the isLoading guard, the optional country area prefix and
 * the random token, which initView must set up before any click arrives. A successful code request
 * starts a 60-second countdown, also driven through mHandler, that blocks further code requests
 * until it ends.
 */
package com.alsania.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import chat.service.SJChatService;

import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.CountryAreaInfo;
import com.alsania.fragment.BaseFragment;
import com.alsania.manager.AlertDialogManager;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.ChooseAreaActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.NickNamAfterRegisterActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.FileUtil;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.Utils;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Flow is initView, then button clicks (GetPin, Register), then replies from the HTTP callback or
 * the handler; mContext is only assigned in initView.
 */
public class PhoneRegFragment extends BaseFragment implements View.OnClickListener {

    private TextView mBtn_GetPIN, mBtn_Regist;
    /**
     * Chosen area from ChooseAreaActivity; while null, or while the area is 86, the number is sent
     * without a prefix, otherwise as area + "-" + number.
     */
    private CountryAreaInfo countryAreaInfo;
    private EditText mEt_PhoneNumber, mEt_PIN;
    private TextView tv_reg_phone_tag;
    private ImageView iv_more_country;
    private String mPhoneNum;
    private String mPin;
    private String registerType;
    private Context mContext;
    /**
     * Set when a request is sent and cleared when its reply arrives, so taps while a request is
     * pending are ignored.
     */
    private boolean isLoading;
    private boolean isWaitingPin;
    /**
     * Seconds left before another code may be requested; the button label shows it while it is
     * above zero.
     */
    private int mPinCounting;
    private int PIN_COUNTING = 1;
    private InputMethodManager imm;
    private Bitmap bmp;
    private int random = 0;
    private String mPassword;
    /**
     * Tells onClick whether GetPin sent a request (true) or stopped on an empty number (false);
     * while a request is pending it keeps its previous value.
     */
    private boolean isTrue;
    private String accountLoginType;


    public PhoneRegFragment(){}

    /**
     * Only a non-empty accountLoginType adds a LoginType parameter to the tracking events.
     */
    public PhoneRegFragment(String accountLoginType){
        this.accountLoginType = accountLoginType;
    }

    /**
     * Messages whose what equals PIN_COUNTING are countdown ticks; every other message is a
     * request reply, passed to refresh as (action, result map, arg1).
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (mHandler == null)
                return;
            try {
                // Each tick lowers the counter, redraws the button and schedules the next tick one
                // second later only while time remains, so a count of 60 gives 60 ticks and stops
                // at zero.
                if (msg.what == PIN_COUNTING) {
                    mPinCounting--;
                    ChangeGetPinButton();
                    if (mPinCounting > 0) {
                        mHandler.sendEmptyMessageDelayed(PIN_COUNTING, 1000);
                    }
                } else {
                    refresh(msg.what, msg.obj, msg.arg1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Drops any pending tick so the countdown no longer touches the view after the fragment is
        // destroyed.
        mHandler.removeMessages(PIN_COUNTING);
        super.onDestroy();
    }

    protected void ChangeButtonBg(boolean enable) {
    }

    /**
     * Above zero the button is greyed and shows the seconds left; at zero the label is restored
     * and isWaitingPin is cleared, which lets onClick request a code again.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.phone_reg_fragment_layout_copy, null);
    }

    /**
     * params[0] is the action code and params[1] the result map; the progress dialog and isLoading
     * are reset before anything else, even when the map is null.
     */
    public void refresh(Object... params) {
        Utils.diessProgerss(mContext);
        isLoading = false;
        HashMap<String, Object> hashMap = (HashMap<String, Object>) params[1];
        int action = (Integer) params[0];
        if (hashMap != null) {
            Integer statusCode = (Integer) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = (String) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            // Unboxes the status code, so the map is expected to always carry it; only status 0
            // reaches the per-action handling.
            if (statusCode == 0) {
                if (action == Task.TASK_CHECK_PIN) {
                    Intent it = new Intent(mContext, NickNamAfterRegisterActivity.class);
                    it.putExtra("account", mPhoneNum);
                    it.putExtra("password", mPassword);
                    it.putExtra("registerType", registerType);
                    startActivity(it);
                } else if (action == Task.TASK_CHECK_ACCOUNT_ONLY) {
                    // The tick is queued before the counter is set, but it runs later on this same
                    // looper, so the first tick sees 60 and shows 59.
                    mHandler.sendEmptyMessage(PIN_COUNTING);
                    mPinCounting = 60;
                    Utils.showToast(mContext, message);
                } else if (Task.TASK_YZM_LOGIN == action) {
                    isLoading = false;
                    Utils.diessProgerss(mContext);
                    int roomid = 0;
                    // The room id defaults to 0 when the reply has no "downroom" entry.
                    if (hashMap.containsKey("downroom")) {
                        roomid = (Integer) hashMap.get("downroom");
                    }
                    int isnew = (Integer) hashMap.get("isnewreg");
                    // The stored account gets the same area prefix that was sent, for example area
                    // 852 and number 12345678 give "852-12345678".
                    if (countryAreaInfo != null) {
                        if (countryAreaInfo.getArea() != 86) {
                            mPhoneNum = countryAreaInfo.getArea() + "-" + mPhoneNum;
                        }
                    }
                    // isnewreg 0 logs straight in: it saves login type 0, account and password
                    // "mb" + token + code (token 4821 and code 123456 give "mb4821123456"), opens
                    // the loading screen, starts the chat service and closes this activity.
                    if (isnew == 0) {
                        PreferenceOfLoginInfo loginInfo = PreferenceOfLoginInfo.getInstance();
                        loginInfo.saveLoginType(PreferenceOfLoginInfo.COMMON_LOGIN_TYPE);
                        loginInfo.saveLoginInfo(PreferenceOfLoginInfo.COMMON_LOGIN_TYPE, mPhoneNum, "mb" + random + mPin);
                        Intent loginIn = new Intent(getBaseActivity(), LoadingActivity.class);
                        loginIn.putExtra("roomid", roomid);
                        startActivity(loginIn);
                        ShowSelfApp.SetSessionExpired(false);
                        mContext.startService(new Intent(mContext, SJChatService.class));
                        getBaseActivity().finish();
                        FileUtil.deleteTimePhoto();
                    } else if (isnew == 1) {
                        Intent it = new Intent(mContext, NickNamAfterRegisterActivity.class);
                        it.putExtra("roomid", roomid);
                        it.putExtra("account", mPhoneNum);
                        it.putExtra("password", "mb" + random + mPin);
                        it.putExtra("registerType", registerType);
                        startActivity(it);
                    }
                }
            } else if (statusCode == NetworkConstant.ERROR_USER_OFF_NUMBER) {
                if (!StringUtils.isEmpty(message)) {
                    AlertDialogManager.showAccountBannedDialog(getActivity(),message);
                } else {
                    Utils.showToast(message);
                }
            } else {
                Utils.showToast(message);
            }

        }
    }

    @Override
    public void initView() {
        // Records the page view, with the LoginType parameter only when one was given.
        if (TextUtils.isEmpty(accountLoginType)) {
            Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("Login")
                    .setPage("MobileLoginPage")
                    .setAction("Page")
                    .setType(EventType.View)
                    .build());
        } else {
            Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("Login")
                    .setPage("MobileLoginPage")
                    .setAction("Page")
                    .setType(EventType.View)
                    .addParam("LoginType", accountLoginType)
                    .build());
        }
        mContext = getActivity();
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // four-digit token, also part of the stored login password
        random = new SecureRandom().nextInt(9000) + 1000;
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
        // Both fields share one watcher, so a change in either one rechecks both.
        mEt_PhoneNumber.addTextChangedListener(mTextChangedListener);
        mEt_PIN.addTextChangedListener(mTextChangedListener);
    }

    @Override
    public void updateMsgNum() {
        imm.hideSoftInputFromWindow(mEt_PhoneNumber.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_phone_reg:
                Register();
                break;
            case R.id.btn_reg_get_pin:
                // A code request is only possible while no countdown runs; focus moves to the code
                // field only when GetPin reports it sent the request.
                if (!isWaitingPin) {
                    GetPin();
                    if (isTrue) {
                        mEt_PhoneNumber.clearFocus();
                        mEt_PIN.requestFocus();
                    }
                }
                break;
            case R.id.tv_reg_phone_tag:
            case R.id.iv_more_country:
                // The chosen area comes back in onActivityResult under the same request code.
                startActivityForResult(new Intent(mContext,ChooseAreaActivity.class), NetworkConstant.AREA_CODE_REQUEST_CODE);
                break;
            default:

                break;
        }
    }

    /**
     * Checks that both fields are filled before the keyboard is hidden and the login is sent.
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
        registerType = "mobile";
        PhoneRegister();
    }

    /**
     * Re-reads the number from the field, so the value sent is the current field text.
     */
    private void PhoneRegister() {
        mPhoneNum = mEt_PhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneNum)) {
            Utils.showToast(mContext, R.string.register_get_pin_num_note);
            return;
        }
        if (!isLoading) {
            if (TextUtils.isEmpty(accountLoginType)) {
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("Login")
                        .setPage("MobileLoginPage")
                        .setAction("LoginButton")
                        .setType(EventType.Click)
                        .build());
            } else {
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("Login")
                        .setPage("MobileLoginPage")
                        .setAction("LoginButton")
                        .setType(EventType.Click)
                        .addParam("LoginType", accountLoginType)
                        .build());
            }

            // Set before the request is queued so a second tap cannot send a duplicate login.
            isLoading = true;
            Utils.showProgress(mContext, getString(R.string.logining), false, false);
            HashMap<String, Object> params = new HashMap<String, Object>();
            if (countryAreaInfo != null) {
                if (countryAreaInfo.getArea() != 86) {
                    params.put("account", countryAreaInfo.getArea() + "-" + mPhoneNum);
                } else {
                    params.put("account", mPhoneNum);
                }
            } else {
                params.put("account", mPhoneNum);
            }
            // The token sent here is the same value later embedded in the saved password in
            // refresh.
            params.put("token", random);
            params.put("pass", mPin);
            // Action 1000 is the one refresh handles for the login reply, which arrives through
            // the handler passed with it.
            Task task = new Task(Task.TASK_YZM_LOGIN, params);
            getBaseActivity().addTask(task, mContext, mHandler);
        }
    }

    /**
     * Reports through isTrue whether a request was sent.
     */
    private void GetPin() {
        mPhoneNum = mEt_PhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneNum)) {
            Utils.showToast(mContext, R.string.register_get_pin_num_note);
            isTrue = false;
            return;
        }
        if (!isLoading) {
            if (TextUtils.isEmpty(accountLoginType)) {
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("Login")
                        .setPage("MobileLoginPage")
                        .setAction("VerifyCodeButton")
                        .setType(EventType.Click)
                        .build());
            } else {
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("Login")
                        .setPage("MobileLoginPage")
                        .setAction("VerifyCodeButton")
                        .setType(EventType.Click)
                        .addParam("LoginType", accountLoginType)
                        .build());
            }

            isLoading = true;

            isTrue = true;
            Utils.showProgress(mContext, getString(R.string.getpining), false, false);
            EnBaseHttpParams params = new EnBaseHttpParams();
            // The mobile value follows the same area prefix rule as the login account.
            params.addJsonBodyParams("type", 3);
            if (countryAreaInfo != null) {
                if (countryAreaInfo.getArea() != 86) {
                    params.addJsonBodyParams("mobile", countryAreaInfo.getArea() + "-" + mPhoneNum);
                } else {
                    params.addJsonBodyParams("mobile", mPhoneNum);
                }
            } else {
                params.addJsonBodyParams("mobile", mPhoneNum);
            }
            String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.REGINSTER_GETCODE, 0);
            EnBaseHttpParser parser = new EnBaseHttpParser(1);
            EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, mContext);
            // The callback clears isLoading and the progress dialog before looking at the reply.
            request.startRequest(new HttpCallback() {

                @Override
                public void onRequestFinish(EnBaseHttpRequest request, Object result) {
                    PhoneRegFragment.this.isLoading = false;
                    Utils.diessProgerss(mContext);
                    JSONObject json = (JSONObject) result;
                    if (json != null) {
                        // optInt returns 0 for a missing key, so a reply without "statuscode"
                        // counts as success and starts the countdown.
                        int statuscode = json.optInt("statuscode");
                        String message = json.optString("message");
                        if (statuscode == 0) {
                            mHandler.sendEmptyMessage(PIN_COUNTING);
                            mPinCounting = 60;
                            Utils.showToast(mContext, message);
                        } else {
                            Utils.showToast(mContext, message);
                        }
                    } else {
                        // A null result is treated as a network failure.
                        Utils.showToast(mContext, R.string.network_error);
                    }

                }
            });

        }
    }

    private TextWatcher mTextChangedListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence text, int arg1, int arg2, int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable text) {
            // Passes whether both the number and the code are filled to ChangeButtonBg.
            if (!TextUtils.isEmpty(mEt_PhoneNumber.getText()) && !TextUtils.isEmpty(mEt_PIN.getText())) {
                ChangeButtonBg(true);
            } else {
                ChangeButtonBg(false);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply carrying both the area request code and the area response code updates the
        // area.
        if (requestCode == NetworkConstant.AREA_CODE_REQUEST_CODE) {
            if (resultCode == NetworkConstant.AREA_CODE_RESPONSE_CODE) {
                Serializable serializable = data.getSerializableExtra("chooseAreaInfo");
                // The extra is checked by type, so a missing or different object leaves the
                // previous area in place.
                if (serializable instanceof CountryAreaInfo) {
                    countryAreaInfo = (CountryAreaInfo) serializable;
                    // The label shows "+", the area code, three spaces and the area name, for
                    // example "+852   " followed by the name.
                    tv_reg_phone_tag.setText("+" + countryAreaInfo.getArea() + "   " + countryAreaInfo.getAreaName());
                    // Focus moves to the number field only while it is still empty.
                    if (TextUtils.isEmpty(mEt_PhoneNumber.getText().toString())) {
                        mEt_PhoneNumber.requestFocus();
                    }
                }
            }
        }
    }
}
