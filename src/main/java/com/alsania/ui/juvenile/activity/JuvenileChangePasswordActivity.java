/*
 * Runs the teen-mode password screen in one of two flows, chosen by the "clearTimeLimit" intent
 * extra. The user types a four-character code into a masked EditText; MyTextWatcher lights the
 * four dot views and submits at length four, and the Enter key also submits. The current password
 * is first sent for authentication. In the clear-time-limit flow, success clears the stored time
 * span, posts START_TIMER and closes the screen. Otherwise success sets mIsToChangePassword, and
 * the new password must be typed twice before changePassword is sent with the cached old one.
 */
package com.alsania.ui.juvenile.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.juvenile.JuvenilePasswordDotView;
import com.alsania.ui.juvenile.util.JuvenileHallEvent;
import com.alsania.ui.juvenile.util.JuvenileSharedPrefUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class JuvenileChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private TextView btn_nav_left;

    //修改密码 - false ； 关闭时间限制流程中使用 true
    private boolean mIsToClearTimeLimit;

    //是否是修改密码页面
    private boolean mIsToChangePassword = false;

    //当前密码
    private TextView tv_juvenile_state;

    //输入密码
    private EditText et_content;

    //四个密码点
    private JuvenilePasswordDotView d1, d2, d3, d4;

    //忘记密码 + URL
    private TextView tv_forget_password;

    private TextView tv_nav_title;

    //修改密码流程中 原密码缓存
    private String mOldPassword;

    //输入第一次密码
    private String mPassword = "";

    /**
     * The extra is read before init because init chooses the title and prompt from it. A missing
     * extra defaults to the change-password flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juvenile_change_state_activity_layout);
        mIsToClearTimeLimit = getIntent().getBooleanExtra("clearTimeLimit", false);
        init();
    }

    @Override
    public void init() {
        btn_nav_left = (TextView) findViewById(R.id.btn_nav_left);
        btn_nav_left.setBackgroundResource(R.drawable.juvenile_left_icon_black);
        btn_nav_left.setOnClickListener(this);
        tv_nav_title = (TextView)findViewById(R.id.tv_nav_title);
        tv_juvenile_state = (TextView)findViewById(R.id.tv_juvenile_state);

        // The clear-time-limit flow only needs verification, so both texts ask for the password.
        // The change flow first asks for the current password.
        if(mIsToClearTimeLimit){
            tv_nav_title.setText(R.string.input_password);
            tv_juvenile_state.setText(R.string.input_password);
        }else{
            tv_nav_title.setText(R.string.juvenile_change_password_title);
            tv_juvenile_state.setText(R.string.juvenile_input_current_password);
        }

        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        SpannableString spannableString = new SpannableString(getString(R.string.juvenile_forget_password_title));
        // The URLSpan with an empty URL only gives the text link styling, and the foreground span
        // then sets its colour. Taps are handled by the view's onClick listener, which opens the
        // forgot-password screen.
        spannableString.setSpan(new URLSpan(""), 0, getString(R.string.juvenile_forget_password_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff003f")), 0, getString(R.string.juvenile_forget_password_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_forget_password.setText(spannableString);
        tv_forget_password.setOnClickListener(this);

        et_content = (EditText) findViewById(R.id.et_content);
        d1 = (JuvenilePasswordDotView) findViewById(R.id.d1);
        d2 = (JuvenilePasswordDotView) findViewById(R.id.d2);
        d3 = (JuvenilePasswordDotView) findViewById(R.id.d3);
        d4 = (JuvenilePasswordDotView) findViewById(R.id.d4);


        // Masking keeps the typed characters hidden. Progress is shown only through the four dot
        // views.
        et_content.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_content.addTextChangedListener(new MyTextWatcher());
        et_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter submits whatever has been typed. checkAndSubmitRequest ignores anything
                // shorter than four characters, so an early Enter does nothing.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {      //判断是否是回车键
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        checkAndSubmitRequest(et_content.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Routes a complete entry by phase. In the verify phase the text goes straight to the server.
     * In the change phase the first entry is cached in mPassword and the field is cleared for
     * confirmation. A matching second entry is sent; a mismatch clears the cache and restarts the
     * pair. Example: 1234 then 1243 shows the mismatch toast, and the next entry is treated as a
     * first entry again.
     */
    private void checkAndSubmitRequest(String content){

        if(content.length() < 4) return;

        if(mIsToChangePassword){
            if(mPassword.equals("")){
                mPassword = content;
                tv_juvenile_state.setText(getString(R.string.juvenile_confirm_new_password));
                // Clearing the field fires afterTextChanged again with length 0, which resets all
                // four dots for the confirmation entry.
                et_content.setText("");
            }else{
                if(mPassword.equals(content)){
                    startRequest(content);
                }else {
                    Utils.showToast(R.string.juvenile_password_not_match);
                    mPassword = "";
                    tv_juvenile_state.setText(getString(R.string.juvenile_input_new_password));
                    et_content.setText("");
                }
            }
        }else{
            startRequest(content);
        }

    }


    /**
     * Maps the text length n to the dots: the first n are selected and the rest cleared, and
     * reaching four also submits. Lengths above four match no case, so neither the dots nor
     * submission change then.
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (s.toString().length()) {
                case 0:
                    d1.deleteCircle();
                    d2.deleteCircle();
                    d3.deleteCircle();
                    d4.deleteCircle();
                    break;
                case 1:
                    d1.drawCircle();
                    d2.deleteCircle();
                    d3.deleteCircle();
                    d4.deleteCircle();
                    break;
                case 2:
                    d1.drawCircle();
                    d2.drawCircle();
                    d3.deleteCircle();
                    d4.deleteCircle();
                    break;
                case 3:
                    d1.drawCircle();
                    d2.drawCircle();
                    d3.drawCircle();
                    d4.deleteCircle();
                    break;
                case 4:
                    d1.drawCircle();
                    d2.drawCircle();
                    d3.drawCircle();
                    d4.drawCircle();

                    // The submit runs inside afterTextChanged. Any field clearing it does triggers
                    // a nested watcher call at length 0, which clears the dots.
                    checkAndSubmitRequest(s.toString());

                    break;
            }

        }
    }


    //UI 刷新
    @Override
    public void refresh(Object... params) {

    }

    //Component logic
    private void startRequest(final String content){
        // With no network the request is skipped and the typed text stays, so Enter can retry once
        // a connection is back.
        if(!Utils.isNetworkConnected(this)){
            Utils.showToast(R.string.network_cannot_use);
            return;
        }

        // The phase flag picks the endpoint: authentation checks the current password, and
        // changePassword sets the new one. Both requests carry the same body. oldPassword holds
        // the verified current password only after authentication has succeeded; before that it is
        // unset.
        String url = mIsToChangePassword ? "v2/users/usersupervisions/changePassword" : "v2/users/usersupervisions/authentation";
        String absolutePath = EnBaseHttpRequest.getUrlWithPath(url,1);
        EnBaseHttpParams httpParams = new EnBaseHttpParams();
        httpParams.addJsonBodyParams("password",content);
        httpParams.addJsonBodyParams("oldPassword",mOldPassword);
        EnBaseHttpParser httpParser = new EnBaseHttpParser(1);
        EnBaseHttpRequest request = new EnBaseHttpRequest(absolutePath,httpParams,httpParser,this);
        request.startRequest(
                new HttpCallback() {
                    @Override
                    public void onRequestFinish(EnBaseHttpRequest r, Object result) {

                        try{
                            if(result == null){
                                Utils.showToast(R.string.network_cannot_use);
                                return;
                            }

                            JSONObject jsonObject = (JSONObject)result;
                            int statuscode = jsonObject.optInt("statuscode");
                            String message = jsonObject.optString("message");
                            JSONObject jsonData = jsonObject.optJSONObject("data");

                            // A non-zero status or a missing data object counts as failure. The
                            // server message is shown and the field is cleared. In the change
                            // phase the cached first entry is also dropped, so the user restarts
                            // the new-password pair.
                            if(statuscode != 0 || jsonData == null){

                                if(mIsToChangePassword){
                                    tv_juvenile_state.setText(R.string.juvenile_input_new_password);
                                    et_content.setText("");
                                    mPassword = "";
                                }else{
                                    et_content.setText("");
                                }

                                Utils.showToast(message);
                                return;
                            }

                            // success reports the outcome of the operation itself, separate from
                            // the status checked above.
                            boolean success = jsonData.optBoolean("success");

                            if(mIsToChangePassword){

                                if (success) {
                                    Utils.showToast(R.string.juvenile_change_password_success);
                                    finish();
                                }else{
                                    tv_juvenile_state.setText(R.string.juvenile_input_new_password);
                                    et_content.setText("");
                                    mPassword = "";
                                    Utils.showToast(message);
                                }

                            }else{
                                if (success) {
                                    if(mIsToClearTimeLimit){
                                        // The stored time span for the logged-in user is cleared
                                        // before START_TIMER is posted, so a listener restarts its
                                        // timer with the span already reset, and then the screen
                                        // closes.
                                        JuvenileSharedPrefUtil.clearJuvenileTimeSpan(SharePrenceUtil.getLonginInfo(JuvenileChangePasswordActivity.this).getUserId());
                                        EventBus.getDefault().post(new JuvenileHallEvent(JuvenileHallEvent.Type.START_TIMER));
                                        finish();
                                    }else{
                                        et_content.setText("");
                                        // Verification succeeded outside the clear-time-limit
                                        // flow. The current password is kept for the
                                        // changePassword body, and the screen moves into the
                                        // new-password phase without closing.
                                        mOldPassword = content;
                                        mIsToChangePassword = true;
                                        tv_juvenile_state.setText(R.string.juvenile_input_new_password);
                                    }
                                }else{
                                    et_content.setText("");
                                    Utils.showToast(R.string.juvenile_password_error);
                                }
                            }

                        }catch (Exception e){
                            // Any parse or cast error, such as a result that is not a JSONObject,
                            // is reported as a network failure.
                            Utils.showToast(R.string.network_cannot_use);
                        }
                    }
                }


        );
    }

    //监听
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_nav_left:
                // Leaving the clear-time-limit flow without verifying still posts START_TIMER, so
                // the timer resumes.
                if(mIsToClearTimeLimit){
                    EventBus.getDefault().post(new JuvenileHallEvent(JuvenileHallEvent.Type.START_TIMER));
                }
                finish();
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, JuvenileForgetPasswordActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts the same event as the nav button, so in that flow the timer resumes however the
        // screen is left.
        if(mIsToClearTimeLimit){
            EventBus.getDefault().post(new JuvenileHallEvent(JuvenileHallEvent.Type.START_TIMER));
        }
    }
}
