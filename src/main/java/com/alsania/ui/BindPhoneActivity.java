/*
 * Binds a phone number to the logged-in account, or removes the binding when the bindPhoneStatus
 * extra is 1. Both flows send task 10034 to request a verification code and task 10035 to submit
 * it, and both results come back through refresh. Unbinding uses the stored mobile with type 4.
 * Binding uses the typed number with type 1, prefixed as area-number when an area other than 86
 * was chosen in ChooseAreaActivity. A successful code request starts a 60-second countdown driven
 * by mHandler, and a successful submit updates and saves the login info, then closes the screen.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.CountryAreaInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;

import java.io.Serializable;
import java.util.HashMap;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private ImmersiveStatusBar mStatusBar;
    private TextView mTv_Title, tv_reg_phone_tag, tv_binded_phone_num;
    private Button mBtn_Left;
    private EditText mEt_PhoneNum, mEt_PIN;;
    private Button mBtn_GetPin;
    /**
     * Seconds left before another code can be requested. It is decremented once per handler tick.
     */
    protected int mPinCounting;// PIN码获取倒计时
    /**
     * Never assigned, so it keeps its default of 0, and the countdown messages use what 0.
     */
    protected int PIN_COUNTING;// 倒计时消息标识
    /**
     * While true, taps on the get-code button are ignored in onClick.
     */
    private boolean isWaitingPin;
    private TextView mBtn_Finish;
    private boolean isloading;
    private String mobile;
    private LoginResultInfo resultInfo;
    private int bindPhoneStatus,type;
    private CountryAreaInfo countryAreaInfo;
    private RelativeLayout rl_reg_phone_tag;
    private View view_area_line;
    /**
     * Holds the last code read from the PIN field when submitting.
     */
    private String yz = null;

    protected void ChangeGetPinButton() {
        // While counting, the button shows a smaller wait label such as 59 followed by the wait
        // text. At 0 it restores the normal background, size and label and unblocks requests.
        if (mPinCounting > 0) {
            mBtn_GetPin
                    .setBackgroundResource(R.drawable.register_pin_button_wait_bg);
            mBtn_GetPin.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
            mBtn_GetPin.setText(mPinCounting + getString(R.string.register_pin_button_wait));

            isWaitingPin = true;
        } else {
            mBtn_GetPin.setBackgroundResource(R.drawable.register_pin_button_bg);
            mBtn_GetPin.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            mBtn_GetPin.setText(getString(R.string.register_pin_button));
            isWaitingPin = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This class supplies no DataBindingConfig, so the base onCreate skipped binding and the
        // layout is set here.
        setContentView(R.layout.findpass_get_act);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("bindPhoneStatus")){
            // The extra is unboxed by a cast, so it must be stored as an int. A missing extra
            // leaves 0, which selects the bind flow.
            bindPhoneStatus = (int) bundle.get("bindPhoneStatus");
        }
        // Must follow setContentView because init looks up the views.
        init();
        StatusBarUtil.setLightMode(BindPhoneActivity.this, mStatusBar, R.color.navigationbar_bg,true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_nav_left:
                finish();
                break;
            case R.id.btn_get_pin:
                // A tap during the countdown does nothing.
                if (!isWaitingPin)
                    getPin();
                break;
            case R.id.tv_findpass_getidentify_submit:
                checkPin();
                break;
            case R.id.rl_reg_phone_tag: {
                //点击更换手机地区
                Intent intent = new Intent(BindPhoneActivity.this, ChooseAreaActivity.class);
                // The chosen area comes back in onActivityResult.
                startActivityForResult(intent, NetworkConstant.AREA_CODE_REQUEST_CODE);
            }
            default:
                break;
        }
    }

    private void checkPin() {
        // The unbind flow always uses the stored mobile with type 4. The bind flow uses the
        // trimmed input with type 1.
        if (bindPhoneStatus == 1) {
            mobile = resultInfo.getMobile();
            type = 4;
        } else {
            mobile = mEt_PhoneNum.getText().toString().trim();
            type = 1;
        }
        yz = mEt_PIN.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Utils.showToast(this, R.string.register_get_pin_num_note);
            return;
        } else if (TextUtils.isEmpty(yz)) {
            // In the unbind flow an empty code returns without a toast.
            if (type == 1)Utils.showToast(this, R.string.input_code);
            return;
        }
        // isloading blocks a second request until refresh clears it.
        if (!isloading) {
            isloading = true;
            Utils.showProgress(BindPhoneActivity.this);
            HashMap<Object, Object> mHashMap = new HashMap<>();
            mHashMap.put("yz", yz);
            mHashMap.put("type", type);
            // An area other than 86 is sent as a prefix. For example, area 852 with 12345678
            // becomes 852-12345678. No chosen area or area 86 sends the bare number.
            if (countryAreaInfo != null && countryAreaInfo.getArea() != 86){
                mHashMap.put("mobile", countryAreaInfo.getArea() + "-" + mobile);
            } else {
                mHashMap.put("mobile", mobile);
            }
            addTask(new Task(Task.TASK_SEND_IDENTIFY_BINGDING_MOBILE, mHashMap), this);
        }
    }

    @Override
    public void init() {
        // Login info is read first, because both flows and the unbind layout depend on its mobile.
        resultInfo = SharePrenceUtil.getLonginInfo(BindPhoneActivity.this);
        mTv_Title = findViewById(R.id.tv_nav_title);
        mBtn_Left = findViewById(R.id.btn_nav_left);
        mEt_PhoneNum = findViewById(R.id.et_findpass_account);
        mEt_PIN = findViewById(R.id.et_findpass_pin);
        mEt_PIN.setInputType(InputType.TYPE_CLASS_PHONE);
        mBtn_GetPin = findViewById(R.id.btn_get_pin);
        mBtn_Finish = findViewById(R.id.tv_findpass_getidentify_submit);
        tv_reg_phone_tag = findViewById(R.id.tv_reg_phone_tag);
        rl_reg_phone_tag = findViewById(R.id.rl_reg_phone_tag);
        view_area_line = findViewById(R.id.view_area_line);
        mStatusBar= findViewById(R.id.status_bar);
        rl_reg_phone_tag.setOnClickListener(this);

        // For unbinding, the phone field is hidden but still filled with the stored mobile, so the
        // text watcher sees it as non-empty.
        if (bindPhoneStatus == 1) {
            rl_reg_phone_tag.setVisibility(View.GONE);
            view_area_line.setVisibility(View.GONE);
            mTv_Title.setText(R.string.remove_bind_phone);
            mEt_PhoneNum.setText(resultInfo.getMobile());
            mEt_PhoneNum.setVisibility(View.GONE);
            (findViewById(R.id.tv_binded_phone)).setVisibility(View.VISIBLE);
            tv_binded_phone_num = findViewById(R.id.tv_binded_phone_num);
            tv_binded_phone_num.setText(resultInfo.getMobile());
            tv_binded_phone_num.setVisibility(View.VISIBLE);
            mBtn_Finish.setText(R.string.remove_bind);
        } else {
            mTv_Title.setText(R.string.bind_phone);
            mEt_PhoneNum.setHint(R.string.register_get_pin_num_note);
            mEt_PhoneNum.setInputType(InputType.TYPE_CLASS_PHONE);
            mEt_PhoneNum.addTextChangedListener(mTextChangedListener);
            mBtn_Finish.setText(R.string.ensure);
            findViewById(R.id.rl_warm_prompt).setVisibility(View.VISIBLE);
            rl_reg_phone_tag.setVisibility(View.VISIBLE);
            view_area_line.setVisibility(View.VISIBLE);
        }

        // The submit button starts dimmed at alpha 145 of 255 and goes to full opacity once both
        // fields have text.
        mBtn_Finish.getBackground().setAlpha(145);
        mEt_PIN.addTextChangedListener(mTextChangedListener);
        mBtn_Left.setOnClickListener(this);
        mBtn_GetPin.setOnClickListener(this);
        mBtn_Finish.setOnClickListener(this);
        isWaitingPin = false;
        isloading = false;
    }

    private TextWatcher mTextChangedListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Both the phone and code fields must be non-empty for alpha 255. Otherwise it goes
            // back to 145.
            if (!TextUtils.isEmpty(mEt_PhoneNum.getText())
                    && !TextUtils.isEmpty(mEt_PIN.getText())) {
                mBtn_Finish.getBackground().setAlpha(255);
            } else {
                mBtn_Finish.getBackground().setAlpha(145);
            }

        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ticks once per second. Starting from 60, the first tick shows 59, and the last tick
            // reaches 0, restores the button and schedules nothing more.
            if (mHandler == null)
                return;
            try {
                if (msg.what == PIN_COUNTING) {
                    mPinCounting--;
                    ChangeGetPinButton();
                    if (mPinCounting > 0) {
                        mHandler.sendEmptyMessageDelayed(PIN_COUNTING, 1000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @SuppressWarnings({"unchecked"})
    @Override
    public void refresh(Object... params) {
        // Always clears the loading flag and progress dialog first, whatever the result, so a new
        // request can be made.
        isloading = false;
        Utils.diessProgerss(BindPhoneActivity.this);
        int what = (Integer) params[0];
        HashMap<Object, Object> map = (HashMap<Object, Object>) params[1];
        if (map != null) {
            int status_code = (Integer) map
                    .get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String status_message = (String) map
                    .get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            if (NetworkConstant.NETWORK_STATUS_OK_CODE == status_code) {
                switch (what) {
                    case Task.TASK_GET_IDENTIFY_BINGDING_MOBILE:
                        // The countdown tick is queued before mPinCounting is set to 60, which
                        // relies on the tick not being handled inside this call.
                        mHandler.sendEmptyMessage(PIN_COUNTING);
                        mPinCounting = 60;
                        Utils.showToast(BindPhoneActivity.this, status_message);
                        break;
                    case Task.TASK_SEND_IDENTIFY_BINGDING_MOBILE:
                        if (bindPhoneStatus == 1) {
                            // Unbinding marks the account as having no bound mobile. Binding marks
                            // it as bound and stores the number with the same area prefix that was
                            // sent.
                            resultInfo.setMobilestatus(0);
                        } else {
                            resultInfo.setMobilestatus(1);
                            if (countryAreaInfo != null && countryAreaInfo.getArea() != 86){
                                mobile = countryAreaInfo.getArea() + "-" + mobile;
                            }
                            resultInfo.setMobile(mobile);
                        }
                        // The updated info is saved before the screen closes, so other screens
                        // read the new binding state.
                        SharePrenceUtil.SaveLoginUserInfo(BindPhoneActivity.this,
                                resultInfo);
                        finish();
                        Utils.showToast(BindPhoneActivity.this, status_message);
                        break;
                }
            } else {
                // Non-OK status shows the server message and leaves the screen open for another
                // try.
                Utils.showToast(BindPhoneActivity.this, status_message);
            }
        }
        // Unregisters after every result. addTask registers the activity again before each new
        // request.
        TaskService.removeActivity(this);
    }

    private void getPin() {
        if (bindPhoneStatus == 1) {
            mobile = resultInfo.getMobile();
            type = 4;
        } else {
            mobile = mEt_PhoneNum.getText().toString().trim();
            type = 1;
        }
        if (TextUtils.isEmpty(mobile)) {
            Utils.showToast(BindPhoneActivity.this,
                    R.string.register_get_pin_num_note);
            return;
        }

        if (!isloading) {
            isloading = true;
            Utils.showProgress(BindPhoneActivity.this, getString(
                    R.string.getpining), false, false);
            HashMap<Object, Object> hashMap = new HashMap<>();
            hashMap.put("type", type);

            // An account that already has a bound mobile sends it unchanged, because the stored
            // value already carries any area prefix from binding. Otherwise the chosen area prefix
            // is applied as in checkPin.
            if (resultInfo.getMobilestatus() == 1) {
                hashMap.put("mobile", mobile);
            } else {
                if (countryAreaInfo != null && countryAreaInfo.getArea() != 86){
                    hashMap.put("mobile", countryAreaInfo.getArea() + "-" + mobile);
                } else {
                    hashMap.put("mobile", mobile);
                }
            }
            addTask(new Task(Task.TASK_GET_IDENTIFY_BINGDING_MOBILE, hashMap),
                    BindPhoneActivity.this);
        }
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the area picker's result code is handled. The chosen area is shown as, for example,
        // +852 followed by three spaces and its name.
        if (requestCode == NetworkConstant.AREA_CODE_REQUEST_CODE && resultCode == NetworkConstant.AREA_CODE_RESPONSE_CODE) {
            Serializable object = data.getSerializableExtra("chooseAreaInfo");
            if (object instanceof CountryAreaInfo) {
                countryAreaInfo = (CountryAreaInfo) object;
                String area = "+" + countryAreaInfo.getArea() + "   " + countryAreaInfo.getAreaName();
                tv_reg_phone_tag.setText(area);
                // Focus moves to the phone field only when it is still empty.
                if (TextUtils.isEmpty(mEt_PhoneNum.getText().toString())){
                    mEt_PhoneNum.requestFocus();
                }
            }
        }
    }
}
