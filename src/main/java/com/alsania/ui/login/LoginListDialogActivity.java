/*
 * Shows a dialog-styled login screen for visitors, with phone number plus SMS pin, several
 * third-party sign-ins, account registration and links to the rule pages. Every tap goes through
 * one shared click listener that drops fast repeat clicks and requires the agreement checkbox view
 * to be selected before any login path runs; otherwise it shows the agreement dialog instead.
 * Third-party results come back through ShareUtils: a result of type 5 carries a code that is
 * exchanged with the server, and other types are saved straight to PreferenceOfLoginInfo. Every
 * successful path ends in goToLoadingPage, which carries the room id the screen was opened with.
 * The pin countdown is driven by PhoneLoginModel calling back into updateGetPinButton.
 */
package com.alsania.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.elbedex.ui.R;
import com.elbedex.ui.databinding.LoginlistDialogLayoutBinding;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetWXLoginParser;
import com.alsania.net.NetworkConstant;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.ui.share.beans.LoginInfoEntity;
import com.alsania.ui.share.listener.SXAuthImplListener;
import com.alsania.ui.share.utils.ShareUtils;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.PrivacyUtils;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.android.SimpleTextWatcher;
import com.alsania.view.MyDialog;
import com.alsania.view.hall.CategoryRoomFragmentItem;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LoginListDialogActivity extends BaseActivity {

    private LoginlistDialogLayoutBinding mDataBinding;

    /**
     * Opens the screen for a given room without checking visitor status, unlike the boolean
     * overloads. The id is later forwarded under the key "roomid" to PhoneRegActivity,
     * LoadingActivity and LoginListActivity.
     */
    public static void startActivity(Activity activity, int roomId) {
        Intent intent = new Intent(activity, LoginListDialogActivity.class);
        intent.putExtra("roomId", roomId);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen only when the current user is a visitor and returns that check, so a caller
     * can stop its own action when true. With sendEventBusMsg set, onResume posts one
     * poster-control event after the screen appears.
     */
    public static boolean startActivity(Activity activity, boolean sendEventBusMsg) {
        boolean isVisitor = PreferenceOfLoginInfo.isVisitor();
        if (isVisitor) {
            Intent intent = new Intent(activity, LoginListDialogActivity.class);
            intent.putExtra("sendEventBusMsg", sendEventBusMsg);
            activity.startActivity(intent);
        }
        return isVisitor;
    }

    /**
     * Same as the two-argument form with no event posted on resume.
     */
    public static boolean startActivity(Activity activity) {
        return startActivity(activity, false);
    }

    private Activity mActivity;
    /**
     * Defaults to 0 when the screen was opened through an overload that puts no roomId extra.
     */
    private int mRoomId;
    private PreferenceOfLoginInfo mPreferenceOfLogin;
    private PhoneLoginModel mModel;
    /**
     * Created on the first area-code tap and reused afterwards.
     */
    private AreaCodeDialog mDialog;
    /**
     * One-shot flag: cleared in onResume the first time it is seen.
     */
    private boolean mSendEventBusMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定view
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.loginlist_dialog_layout);

        //打开页面动画
        overridePendingTransition(R.anim.window_alpha_enter, R.anim.window_alpha_enter);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before posting, so the event fires on the first resume only and not
        // when the user comes back from a rule page or registration.
        if (mSendEventBusMsg) {
            mSendEventBusMsg = false;
            EventBus.getDefault().post(new CategoryRoomFragmentItem("CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER", false));
        }
        Utils.haveSimCard();
        // The one-key button is hidden on every resume.
        mDataBinding.tvLoginOneKey.setVisibility(View.GONE);
    }

    private void initView() {

    }

    @Override
    public void init() {
        mActivity = this;
        // The model reports the remaining countdown seconds, which updateGetPinButton turns into
        // the button label and state.
        mModel = new PhoneLoginModel(this, pin -> updateGetPinButton(pin));
        mRoomId = getIntent().getIntExtra("roomId", 0);
        mSendEventBusMsg = getIntent().getBooleanExtra("sendEventBusMsg", false);
        //初始化登录信息sp
        mPreferenceOfLogin = PreferenceOfLoginInfo.getInstance();

        initView();
        initListener();
    }

    private void initListener() {
        // A tap on the root outside the card closes the screen; rl_content gets its own listener
        // so taps inside the card only hide the keyboard instead of reaching the root.
        mDataBinding.getRoot().setOnClickListener(view -> finish());
        mDataBinding.rlContent.setOnClickListener(mClickListener);
        mDataBinding.vIconClose.setOnClickListener(mClickListener);
        mDataBinding.tvAreaCode.setOnClickListener(mClickListener);
        mDataBinding.vAreaCodeList.setOnClickListener(mClickListener);
        mDataBinding.tvGetPin.setOnClickListener(mClickListener);
        mDataBinding.vIconQq.setOnClickListener(mClickListener);
        mDataBinding.vLoginPin.setOnClickListener(mClickListener);
        mDataBinding.vIconSina.setOnClickListener(mClickListener);
        mDataBinding.vIconWechat.setOnClickListener(mClickListener);
        mDataBinding.tvLoginAccount.setOnClickListener(mClickListener);
        mDataBinding.tvLoginOneKey.setOnClickListener(mClickListener);
        mDataBinding.vIconArticles.setOnClickListener(mClickListener);
        mDataBinding.tvUserAgreement.setOnClickListener(mClickListener);
        mDataBinding.tvUserPrivacy.setOnClickListener(mClickListener);

        mDataBinding.etPhoneNumber.addTextChangedListener(mTextChangedListener);
        mDataBinding.etPin.addTextChangedListener(mTextChangedListener);
    }

    private class LoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Debounce shared by every button, including close and the rule links.
            if (Utils.isFastClick())
                return;
            switch (view.getId()) {
                case R.id.v_icon_close:
                    finish();
                    break;
                case R.id.tv_area_code:
                case R.id.v_area_code_list:
                    if (mDialog == null) {
                        // The callback stores the chosen code for later getPin calls and shows it,
                        // e.g. picking 852 displays "+ 852".
                        mDialog = new AreaCodeDialog(mActivity, (areaCode, name) -> {
                            mAreaCode = areaCode;
                            mDataBinding.tvAreaCode.setText("+ " + mAreaCode);
                        });
                    }
                    // An already open dialog is dismissed before being shown again.
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.show();
                    break;
                case R.id.tv_get_pin:
                    // Focus moves to the pin field only when getPin returns true; on false the
                    // phone field keeps focus.
                    if (mModel.getPin(mDataBinding.etPhoneNumber.getText().toString().trim(), mAreaCode)) {
                        mDataBinding.etPhoneNumber.clearFocus();
                        mDataBinding.etPin.requestFocus();
                    }
                    break;
                case R.id.v_icon_wechat:
                    // Each icon passes its own numeric type to ShareUtils.login, and only after
                    // checkAgreement returns true.
                    if (checkAgreement())
                        loginWithThirdParty(2);
                    break;
                case R.id.v_icon_qq:
                    if (checkAgreement())
                        loginWithThirdParty(1);
                    break;
                case R.id.v_icon_sina:
                    if (checkAgreement())
                        loginWithThirdParty(3);
                    break;
                case R.id.v_login_pin:
                    if (checkAgreement())
                        loginWithPin();
                    break;
                case R.id.tv_login_account:
                    if (checkAgreement()) {
                        Intent intent = new Intent(getApplicationContext(), PhoneRegActivity.class);
                        intent.putExtra("roomid", mRoomId);
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_login_one_key:
                    if (checkAgreement()) {
                        // One-key login also needs a SIM card; without one only a toast is shown.
                        if (Utils.haveSimCard())
                            loginWithThirdParty(6);
                        else
                            Utils.showToast(getString(R.string.get_phone_num_fail));
                    }
                    break;
                case R.id.v_icon_articles:
                    // Toggles the checkbox. Selecting it saves the agreement status; deselecting
                    // leaves the saved status untouched.
                    mDataBinding.vIconArticles.setSelected(!mDataBinding.vIconArticles.isSelected());
                    if (mDataBinding.vIconArticles.isSelected()) {
                        SharePrenceUtil.saveAgreementStatus(true);
                    }
                    break;
                case R.id.tv_user_agreement:
                    jumpToRulePage("https://static.example/mobile/rules/userAgreement.html");
                    break;
                case R.id.tv_user_privacy:
                    jumpToRulePage("https://static.example/mobile/rules/privacyPolicy.html");
                    break;
                case R.id.rl_content:
                    Utils.hideKeyBoard(mActivity);
                    break;
            }
        }
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so both listeners
     * exist by the time initListener attaches them.
     */
    private LoginClickListener mClickListener = new LoginClickListener();
    /**
     * Area code sent with getPin until the user picks another one in AreaCodeDialog.
     */
    private int mAreaCode = 86;
    /**
     * Attached to both the phone and pin fields, so any edit in either one recomputes both button
     * states.
     */
    private TextWatcher mTextChangedListener = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            int length = mDataBinding.etPhoneNumber.getText().toString().length();
            // The pin login button is shown selected only for exactly 11 phone characters and
            // exactly 6 pin characters, e.g. 11 and 5 stays unselected. This is visual only:
            // loginWithPin checks just for empty fields.
            mDataBinding.vLoginPin.setSelected(length == 11 && mDataBinding.etPin.getText().toString().length() == 6);
            // Uses the login_list_text_color_et color only while the button is enabled and the
            // number is not 11 characters long; during a countdown (disabled) or with 11
            // characters it is red.
            mDataBinding.tvGetPin.setTextColor(getResources().getColor(mDataBinding.tvGetPin.isEnabled() && length != 11 ? R.color.login_list_text_color_et : R.color.login_list_text_color_red));
        }
    };

    private void loginWithThirdParty(int loginType) {
        // A null entity from the auth listener is dropped with no message, leaving the screen
        // open.
        ShareUtils.login(loginType, this, new SXAuthImplListener(this, (loginInfoEntity) -> {
            if (loginInfoEntity != null) {
                loginAfterThirdParty(loginInfoEntity);
            }
        }));
    }

    private void loginAfterThirdParty(LoginInfoEntity loginInfoEntity) {
        // Type 5 is not saved here; its code is sent to the server first and saving happens in
        // setWXUserInfo.
        if (loginInfoEntity.getLoginType() == PreferenceOfLoginInfo.WX_LOGIN_TYPE) {
            getWXLogin(loginInfoEntity.getWxCode());
        } else {
            int loginType;
            String user_id;
            // Type 1 takes its id from getUserId, types 2 and 8 from getOpenId; any other type
            // becomes -1 and nothing is saved.
            if (loginInfoEntity.getLoginType() == PreferenceOfLoginInfo.SINA_LOGIN_TYPE) {
                loginType = PreferenceOfLoginInfo.SINA_LOGIN_TYPE;
                user_id = loginInfoEntity.getUserId();
            } else if (loginInfoEntity.getLoginType() == PreferenceOfLoginInfo.QQ_LOGIN_TYPE) {
                loginType = PreferenceOfLoginInfo.QQ_LOGIN_TYPE;
                user_id = loginInfoEntity.getOpenId();
            } else if (loginInfoEntity.getLoginType() == PreferenceOfLoginInfo.ONE_KEY_LOGIN_TYPE_ALI) {
                loginType = PreferenceOfLoginInfo.ONE_KEY_LOGIN_TYPE_ALI;
                user_id = loginInfoEntity.getOpenId();
            } else {
                loginType = -1;
                user_id = null;
            }
            String access_token = loginInfoEntity.getToken();
            // Stored as a string, e.g. an expiry of 7200 is saved as "7200".
            long expires_in = loginInfoEntity.getExpireTime();
            // Both a known type and a non-empty token are required; otherwise the screen stays
            // open with nothing saved.
            if (loginType != -1 && !TextUtils.isEmpty(access_token)) {
                mPreferenceOfLogin.saveLoginType(loginType);
                mPreferenceOfLogin.saveLoginInfo(loginType, user_id, access_token, expires_in + "");
                goToLoadingPage();
            }
        }
    }

    private void getWXLogin(String wxCode) {
        EnBaseHttpParams params = new EnBaseHttpParams();
        // JSON body with the received code and type 5, posted to LOGIN_WITH_WX; the parser's
        // result reaches handleRequest.
        params.addJsonBodyParams("code", wxCode);
        params.addJsonBodyParams("type", 5);
        params.addJsonBodyParams("account", "1111");

        String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.LOGIN_WITH_WX, 0);
        GetWXLoginParser parser = new GetWXLoginParser(this);
        EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, this);
        request.startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object result) {
                // Relies on GetWXLoginParser delivering a HashMap holding at least the status code
                // and message keys.
                HashMap<Object, Object> map = (HashMap<Object, Object>) result;
                handleRequest(map);
            }
        });
    }

    private void handleRequest(HashMap<Object, Object> map) {
        // Unboxes the status code, so the map must contain that key.
        int code = (int) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
        String message = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
        if (code == NetworkConstant.NETWORK_STATUS_OK_CODE) {
            setWXUserInfo(map);
            goToLoadingPage();
        } else {
            // That specific error is handed to the full login list only when a message came with
            // it; with an empty message it falls through to the toast-and-close branch.
            if (code == NetworkConstant.ERROR_USER_OFF_NUMBER && !TextUtils.isEmpty(message)) {
                toLoginListPage(code, message);
            } else {
                Utils.showToast(this, message);
                finish();
            }
        }
    }

    /**
     * Saves login type 5 with union_id as the user id, refresh_token as the token and an empty
     * expiry, then stores the pay credentials from the same response.
     */
    private void setWXUserInfo(HashMap<Object, Object> map) {
        PreferenceOfLoginInfo instance = PreferenceOfLoginInfo.getInstance();
        instance.saveLoginType(PreferenceOfLoginInfo.WX_LOGIN_TYPE);
        instance.saveLoginInfo(PreferenceOfLoginInfo.WX_LOGIN_TYPE, (String) map.get("union_id"), (String) map.get("refresh_token"), "");
        instance.saveWXpay((String) map.get("open_id"), (String) map.get("access_token"), (String) map.get("refresh_token"), (String) map.get("union_id"));
    }

    private void loginWithPin() {
        String phoneNumber = mDataBinding.etPhoneNumber.getText().toString().trim();
        String pinCode = mDataBinding.etPin.getText().toString().trim();
        // Only empty fields are rejected here; the phone is checked before the pin, so with both
        // empty only the phone prompt appears.
        if (TextUtils.isEmpty(phoneNumber)) {
            Utils.showToast(getString(R.string.register_get_pin_num_note));
            return;
        } else if (TextUtils.isEmpty(pinCode)) {
            Utils.showToast(getString(R.string.input_code));
            return;
        }
        Utils.hideKeyBoard(this);
        // The room id goes along to the model together with the trimmed number and pin.
        mModel.loginWithPin(phoneNumber, pinCode, mRoomId);
    }

    /**
     * Shared end point for the third-party branch and the server-verified type 5 branch.
     */
    private void goToLoadingPage() {
        exit();
        Intent intent = new Intent(this, LoadingActivity.class);
        intent.putExtra("roomid", mRoomId);
        startActivity(intent);
    }

    private void toLoginListPage(int errorCode, String errorMsg) {
        Intent intent = new Intent(this, LoginListActivity.class);
        intent.putExtra("roomid", mRoomId);
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errorMsg", errorMsg);
        startActivity(intent);
        // Finishing here means pressing back from LoginListActivity does not return to this
        // screen.
        finish();
    }

    @Override
    public void refresh(Object... params) {

    }

    /**
     * Returns the checkbox state. When it is not selected, the agreement dialog is shown and false
     * is returned, so the tap does nothing; agreeing in the dialog only ticks the box, and the
     * user must tap the login button again.
     */
    private boolean checkAgreement() {
        if (mDataBinding.vIconArticles == null || !mDataBinding.vIconArticles.isSelected()) {
            showAgreementDialog();
        } else {
            // On the first login after agreeing, the privacy and agreement flags are saved and
            // device info collection runs; the saved privacy status keeps this from running again.
            if (!SharePrenceUtil.getPrivacyStatus()) {
                SharePrenceUtil.savePrivacyStatus(true);
                SharePrenceUtil.saveAgreementStatus(true);
                PrivacyUtils.getDeviceInfoAfterPrivacyAgreed(this);
            }
        }
        return mDataBinding.vIconArticles.isSelected();
    }

    protected void updateGetPinButton(int pinSeconds) {
        // A positive count, e.g. 45, shows "45s" in red on a disabled button.
        if (pinSeconds > 0) {
            mDataBinding.tvGetPin.setTextColor(getResources().getColor(R.color.login_list_text_color_red));
            mDataBinding.tvGetPin.setText(pinSeconds + "s");
            mDataBinding.tvGetPin.setEnabled(false);
        } else {
            // At zero or below the button becomes enabled with the retry label, colored by phone
            // length the same way as the text watcher.
            mDataBinding.tvGetPin.setText("再次获取");
            mDataBinding.tvGetPin.setEnabled(true);
            int length = mDataBinding.etPhoneNumber.getText().toString().length();
            mDataBinding.tvGetPin.setTextColor(getResources().getColor(length != 11 ? R.color.login_list_text_color_et : R.color.login_list_text_color_red));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to ShareUtils, the helper that started the
        // third-party logins.
        ShareUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // All close paths, including the close icon and root taps, go through here, so the
        // keyboard is always hidden and the fade-out transition applied.
        super.finish();
        Utils.hideKeyBoard(this);
        //动画效果
        overridePendingTransition(R.anim.window_alpha_enter, R.anim.window_alpha_exit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //跳转协议界面
    private void jumpToRulePage(String url) {
        // Opens the given page in HtmlDisplayActivity with a fixed title and currentType 2.
        Intent intent = new Intent(this, HtmlDisplayActivity.class);
        intent.putExtra("title", "条款");
        intent.putExtra("currentType", 2);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Builds the consent text with two clickable bracketed titles. Agreeing only selects the
     * checkbox and saves nothing; saving happens in checkAgreement on the next login tap.
     */
    private void showAgreementDialog() {
        MyDialog dialog = new MyDialog();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_login_show_rule, null);
        TextView tvRuleContent = view.findViewById(R.id.tv_rule_content);
        View tvRuleExit = view.findViewById(R.id.tv_rule_exit);
        View tvRuleAgree = view.findViewById(R.id.tv_rule_agree);

        String content = getString(R.string.login_rule_content);
        SpannableStringBuilder spanText = new SpannableStringBuilder();
        spanText.append(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jumpToRulePage("https://static.example/mobile/rules/userAgreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The +1 makes the closing bracket part of the span, e.g. for "读《A》和《B》" the first span
        // covers indices 1 to 4, which is "《A》".
        int firstNumber = content.indexOf("《");
        int lastNumber = content.indexOf("》") + 1;
        spanText.setSpan(clickableSpan, firstNumber, lastNumber, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRuleContent.setText(spanText);
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#c26afc")), firstNumber, lastNumber, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jumpToRulePage("https://static.example/mobile/rules/privacyPolicy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The second pair is searched for after the first closing bracket, giving indices 5 to 8
        // ("《B》") in the same example.
        int firstNumber1 = content.indexOf("《", lastNumber + 1);
        int lastNumber1 = content.indexOf("》", lastNumber) + 1;
        spanText.setSpan(clickableSpan1, firstNumber1, lastNumber1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#c26afc")), firstNumber1, lastNumber1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRuleContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is set again once all four spans are added, so the TextView shows the final
        // links and colors.
        tvRuleContent.setText(spanText);
        tvRuleContent.setHighlightColor(Color.TRANSPARENT);

        // Exit only closes the dialog, leaving the checkbox unselected.
        tvRuleExit.setOnClickListener((v) -> dialog.dismiss());
        tvRuleAgree.setOnClickListener((v) -> {
            dialog.dismiss();
            mDataBinding.vIconArticles.setSelected(true);
        });
        // Touches outside do not cancel, so the user has to pick exit or agree.
        dialog.setCanceledOnTouchOutside(false);
        // Centered at a fixed 275×152 dp.
        dialog.showCustomDialog(this, view, 1, Gravity.CENTER, DensityUtil.dip2px(275), DensityUtil.dip2px(152), 0, R.style.activityH5dialog);
    }
}
