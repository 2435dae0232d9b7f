/*
 * Lets a signed-in user delete their account in three steps: tick the read notice, request a
 * verification code for a phone number, then fetch and confirm their current assets before the
 * delete request is sent. onClick routes every tap, including the two buttons inside the assets
 * dialog, to getVerifyCode, getCurrentAssets or removeAccount. The login info read in init
 * supplies the user id for every request. countryAreaInfo, set from the area picker result,
 * decides how the phone number is written in both the code and delete requests. The remove button
 * only changes its look as the fields change; the same conditions are checked again when it is
 * tapped.
 */
package com.alsania.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.CountryAreaInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.provider.FoxMessageDao;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.MyDialog;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class RemoveAccountActivity extends BaseActivity implements View.OnClickListener {

    //title
    private RelativeLayout btn_title_relative;
    private Button btn_nav_left;
    private ImmersiveStatusBar mStatusBar;
    private TextView tv_nav_title;

    //选中已阅读
    private LinearLayout ll_read_state;
    /**
     * Its background shows the state of mHasRead and is swapped on every tap of ll_read_state.
     */
    private View view_read_state;

    //号码和验证码
    private EditText et_phone_number;
    private EditText et_verify_code;
    private TextView tv_get_verify_code;

    //地区选择
    private TextView tv_reg_phone_tag;
    private RelativeLayout rl_reg_phone_tag;

    //注销账号
    private TextView tv_remove_account;
    /**
     * Created in showRemoveAccountDialog, so it stays null until an assets request succeeds; the
     * tv_abandon and tv_continue taps can only come from that dialog.
     */
    private MyDialog mDialog;

    /**
     * Toggled by ll_read_state; getVerifyCode, getCurrentAssets and the remove button's look all
     * require it to be true.
     */
    private boolean mHasRead;
    /**
     * Non-null while the countdown runs; onFinish sets it back to null, so the next successful
     * send builds a fresh Timer.
     */
    private Timer mTimer;
    /**
     * Checked before each request and set back to false in every response callback.
     */
    private boolean mIsLoading;

    /**
     * Stays null until the area picker returns a result; while null, the phone number is sent
     * without an area prefix.
     */
    private CountryAreaInfo countryAreaInfo;
    /**
     * Loaded once in init; its user id goes into the body or path of every request.
     */
    private LoginResultInfo mResultInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_account);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        // init must run before setLightMode, because it looks up the mStatusBar passed to that
        // call.
        init();
        StatusBarUtil.setLightMode(this, mStatusBar, R.color.WhiteColor, true);
    }

    @Override
    public void init() {
        btn_title_relative = (RelativeLayout) findViewById(R.id.btn_title_relative);
        btn_title_relative.setBackgroundColor(Color.WHITE);
        btn_nav_left = (Button) findViewById(R.id.btn_nav_left);
        btn_nav_left.setBackgroundResource(R.drawable.juvenile_left_icon_black);
        btn_nav_left.setOnClickListener(this);
        mStatusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
        tv_nav_title = (TextView) findViewById(R.id.tv_nav_title);
        tv_nav_title.setText(R.string.remove_account);

        ll_read_state = (LinearLayout) findViewById(R.id.ll_read_state);
        ll_read_state.setOnClickListener(this);
        view_read_state = findViewById(R.id.view_read_state);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        et_phone_number.addTextChangedListener(mTextWatcher);
        et_phone_number.setOnClickListener(this);
        et_verify_code = (EditText) findViewById(R.id.et_verify_code);
        et_verify_code.addTextChangedListener(mTextWatcher);
        et_verify_code.setOnClickListener(this);
        tv_get_verify_code = (TextView) findViewById(R.id.tv_get_verify_code);
        tv_get_verify_code.setOnClickListener(this);

        //地区处理
        tv_reg_phone_tag = (TextView) findViewById(R.id.tv_reg_phone_tag);
        rl_reg_phone_tag = (RelativeLayout) findViewById(R.id.rl_reg_phone_tag);
        rl_reg_phone_tag.setOnClickListener(this);

        mResultInfo = SharePrenceUtil.getLonginInfo(this);
        //判断是否绑定手机
        if (mResultInfo.getMobilestatus() == 1) {
            et_phone_number.setText(mResultInfo.getMobile());
            et_phone_number.setEnabled(false);
            rl_reg_phone_tag.setVisibility(View.GONE);
        }

        tv_remove_account = (TextView) findViewById(R.id.tv_remove_account);
        tv_remove_account.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The nav, read-state, code and remove views register this listener in init; tv_abandon
        // and tv_continue register it in showRemoveAccountDialog.
        switch (v.getId()) {
            case R.id.btn_nav_left:
                finish();
                break;
            case R.id.ll_read_state:
                // Each tap flips the flag, then the button look is recomputed so it follows the
                // new state.
                mHasRead = !mHasRead;
                if (mHasRead) {
                    view_read_state.setBackgroundResource(R.drawable.remove_account_has_read);
                } else {
                    view_read_state.setBackgroundResource(R.drawable.remove_account_not_read);
                }
                updateRemoveAccountButtonState();
                break;
            case R.id.tv_get_verify_code:
                getVerifyCode();
                break;
            case R.id.rl_reg_phone_tag://跳转选择地区
                startActivityForResult(new Intent(RemoveAccountActivity.this, ChooseAreaActivity.class), NetworkConstant.AREA_CODE_REQUEST_CODE);
                break;
            case R.id.tv_remove_account:
                getCurrentAssets();
                break;
            case R.id.tv_abandon:
                mDialog.dismiss();
                break;
            case R.id.tv_continue:
                removeAccount();
                break;
        }
    }

    /**
     * Shared by both edit fields, so any change to the number or code recomputes the remove
     * button's look.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateRemoveAccountButtonState();
        }
    };

    /**
     * Checks the read flag and a non-empty number, then posts the code request; on success the
     * send button is locked for 60 seconds.
     */
    private void getVerifyCode() {
        if (!mHasRead) {
            Utils.showToast(R.string.remove_account_read_prompt);
            return;
        }

        String phoneNumber = et_phone_number.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            Utils.showToast(R.string.remove_account_phone_type_in);
            return;
        }

        // The request is skipped while mIsLoading is true; the callback clears it.
        if (mIsLoading) {
            return;
        }

        String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.REMOVE_ACCOUNT_GET_VERIFY_CODE, 1);
        EnBaseHttpParams netParams = new EnBaseHttpParams();
        // An area of 86, or no chosen area, sends the bare number; any other area is joined with a
        // dash, for example area 1 and "5551234" give "1-5551234". removeAccount builds the phone
        // the same way.
        if (countryAreaInfo != null && countryAreaInfo.getArea() != 86) {
            netParams.addJsonBodyParams("phone", countryAreaInfo.getArea() + "-" + phoneNumber);
        } else netParams.addJsonBodyParams("phone", phoneNumber);
        netParams.addJsonBodyParams("source", 6);
        netParams.addJsonBodyParams("type", 3);
        netParams.addJsonBodyParams("uid", mResultInfo.getUserId());
        EnBaseHttpParser mParser = new EnBaseHttpParser(2);
        EnBaseHttpRequest request = new EnBaseHttpRequest(url, netParams, mParser, this);
        mIsLoading = true;
        request.startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest mRequest, Object responseObj) {
                mIsLoading = false;
                // This parser returns a map; a code of 0 means success, and any other code shows
                // the returned message.
                HashMap<String, Object> map = (HashMap<String, Object>) responseObj;
                if (map != null) {
                    int code = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
                    String message = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
                    if (code == 0) {
                        // On success the button is greyed, disabled and set to "60s" before the
                        // first tick, so it cannot be tapped again until onFinish.
                        tv_get_verify_code.setBackgroundResource(R.drawable.remove_account_verify_code_negative_bg);
                        tv_get_verify_code.setText("60s");
                        tv_get_verify_code.setEnabled(false);
                        tv_get_verify_code.setTextColor(Color.parseColor("#888888"));
                        // A countdown still running is reused and restarted instead of a second
                        // timer being created.
                        if (mTimer == null) {
                            mTimer = new Timer(60000L, 1000L);
                        }
                        mTimer.start();
                        Utils.showToast("验证码已发送");
                    } else Utils.showToast(message);
                }
            }
        });
    }


    /**
     * Counts down on the send-code button and restores it when done; it is always built with 60000
     * ms and 1000 ms ticks.
     */
    private class Timer extends CountDownTimer {
        private long mCountDownInterval;

        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mCountDownInterval = countDownInterval;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole intervals left, rounded down: with 59000 ms left and a 1000 ms interval the
            // label reads "59s"; a tick at 58990 ms reads "58s".
            long time = millisUntilFinished / mCountDownInterval;
            if (time >= 0) {
                tv_get_verify_code.setText(time + "s");
            }
        }

        @Override
        public void onFinish() {
            // Clearing mTimer lets the next successful send build a fresh timer; then the button
            // gets back its enabled look and text.
            mTimer = null;
            tv_get_verify_code.setBackgroundResource(R.drawable.remove_account_verify_code_positive_bg);
            tv_get_verify_code.setTextColor(Color.WHITE);
            tv_get_verify_code.setText(R.string.remove_account_get_verify_code);
            tv_get_verify_code.setEnabled(true);
        }

    }

    /**
     * Changes only the colours, not the enabled state; getCurrentAssets repeats these checks when
     * the button is tapped. The null check covers the watcher firing from init before
     * tv_remove_account is found.
     */
    private void updateRemoveAccountButtonState() {
        if (tv_remove_account != null) {
            if (mHasRead
                    && !TextUtils.isEmpty(et_phone_number.getText().toString().trim())
                    && Utils.checkVerifyCode(et_verify_code.getText().toString().trim())) {
                tv_remove_account.setBackgroundResource(R.drawable.remove_account_positive_bg);
                tv_remove_account.setTextColor(Color.WHITE);
            } else {
                tv_remove_account.setBackgroundResource(R.drawable.remove_account_negative_bg);
                tv_remove_account.setTextColor(Color.parseColor("#b0b0b0"));
            }
        }
    }

    /**
     * Builds and shows a dialog whose text is the assets label followed by the number, with the
     * number coloured; its two buttons route back through onClick.
     */
    private void showRemoveAccountDialog(int assets) {
        mDialog = new MyDialog();
        View view = View.inflate(this, R.layout.remove_account_dialog_layout, null);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(Utils.getString(R.string.remove_account_current_assets));
        // The span covers only the appended digits: with a 6-character label and assets 1200 it
        // runs from 6 to 10, exclusive at both ends.
        int valueStart = spannableStringBuilder.length();
        spannableStringBuilder.append(Integer.toString(assets));
        int valueEnd = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#df60ff")), valueStart, valueEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((TextView)view.findViewById(R.id.tv_assets)).setText(spannableStringBuilder);
        view.findViewById(R.id.tv_abandon).setOnClickListener(this);
        view.findViewById(R.id.tv_continue).setOnClickListener(this);
        mDialog.showCustomDialog(this, view, 1.0f, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.anim_sclae_inout_style, R.style.dialog);
    }

    /**
     * Validates the read flag, the number and the code in order, showing the first failing prompt,
     * then fetches the user's assets and opens the confirm dialog.
     */
    private void getCurrentAssets() {
        if (!mHasRead) {
            Utils.showToast(R.string.remove_account_read_prompt);
            return;
        }

        String phoneNumber = et_phone_number.getText().toString().trim();
        String verifyCode = et_verify_code.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            Utils.showToast(R.string.remove_account_phone_type_in);
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            Utils.showToast(R.string.remove_account_verify_code_type_in);
            return;
        }
        if (!Utils.checkVerifyCode(verifyCode)) {
            Utils.showToast(R.string.remove_account_verify_code_format_error);
            return;
        }

        if (mIsLoading) {
            return;
        }

        // The user id is formatted into the path, and the request is a GET with no body
        // parameters.
        String url = EnBaseHttpRequest.getUrlWithPath(String.format(NetworkConstant.REMOVE_ACCOUNT_GET_ASSETS, mResultInfo.getUserId()), 1);
        EnBaseHttpParams netParams = new EnBaseHttpParams();
        EnBaseHttpParser mParser = new EnBaseHttpParser(1);
        EnBaseHttpRequest request = new EnBaseHttpRequest(url, netParams, mParser, this);
        mIsLoading = true;
        request.startGetRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest mRequest, Object responseObj) {
                mIsLoading = false;
                JSONObject jsonObject = (JSONObject) responseObj;
                if (jsonObject != null) {
                    int code = jsonObject.optInt(NetworkConstant.NETWORK_STATUS_CODE_KEY);
                    String message = jsonObject.optString(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
                    if (code == 0) {
                        // The asset count is read from data.wealth; if data is missing no dialog
                        // appears and no message is shown.
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            showRemoveAccountDialog(data.optInt("wealth"));
                        }
                    } else Utils.showToast(message);
                }
            }
        });
    }

    /**
     * Reached only from the dialog's continue button, which getCurrentAssets shows only after its
     * checks pass, so the read flag and the code format are not checked here again.
     */
    private void removeAccount() {
        if (mIsLoading) {
            return;
        }

        String phoneNumber = et_phone_number.getText().toString().trim();
        String verifyCode = et_verify_code.getText().toString().trim();
        String url = EnBaseHttpRequest.getUrlWithPath(String.format(NetworkConstant.REMOVE_ACCOUNT_DELETE, mResultInfo.getUserId()), 1);
        EnBaseHttpParams netParams = new EnBaseHttpParams();
        if (countryAreaInfo != null && countryAreaInfo.getArea() != 86) {
            netParams.addJsonBodyParams("phone", countryAreaInfo.getArea() + "-" + phoneNumber);
        } else netParams.addJsonBodyParams("phone", phoneNumber);
        netParams.addJsonBodyParams("code", verifyCode);
        EnBaseHttpParser mParser = new EnBaseHttpParser(1);
        EnBaseHttpRequest request = new EnBaseHttpRequest(url, netParams, mParser, this);
        mIsLoading = true;
        request.startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest mRequest, Object responseObj) {
                // The dialog is not dismissed here; on failure it stays open with the server
                // message shown as a toast.
                mIsLoading = false;
                JSONObject jsonObject = (JSONObject) responseObj;
                if (jsonObject != null) {
                    int code = jsonObject.optInt(NetworkConstant.NETWORK_STATUS_CODE_KEY);
                    String message = jsonObject.optString(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
                    if (code == 0) {
                        // After the delete succeeds, stored FoxMessage rows are cleared and a
                        // session-expired broadcast, limited to this app's package with
                        // skip_to_page 1, is sent before this screen closes.
                        FoxMessageDao.getInstance().deleteAllFoxMessages();
                        Intent intent = new Intent();
                        intent.setAction("MELMELOR_SESSION_EXPIRED_ACTION");
                        intent.setPackage(Utils.getPackageName());
                        intent.putExtra("skip_to_page", 1);
                        sendBroadcast(intent);
                        finish();
                        Utils.showToast("账号已注销，您已退出!");
                    } else Utils.showToast(message);
                }
            }
        });
    }

    /**
     * No-op; this screen updates its views directly from the request callbacks.
     */
    @Override
    public void refresh(Object... obj) {
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the area picker's own request and response codes are handled; any other result is
        // ignored.
        if (requestCode == NetworkConstant.AREA_CODE_REQUEST_CODE && resultCode == NetworkConstant.AREA_CODE_RESPONSE_CODE) {
            Serializable obj = data.getSerializableExtra("chooseAreaInfo");
            if (obj instanceof CountryAreaInfo) {
                countryAreaInfo = (CountryAreaInfo) obj;
                // Shows the chosen area as a plus sign, its code, three spaces and the area name,
                // for example "+1   " followed by the name.
                tv_reg_phone_tag.setText("+" + countryAreaInfo.getArea() + "   " + countryAreaInfo.getAreaName());
                // Focus moves to the number field only when it is still empty after choosing an
                // area.
                if (TextUtils.isEmpty(et_phone_number.getText().toString())) {
                    et_phone_number.requestFocus();
                }
            }
        }
    }
}
