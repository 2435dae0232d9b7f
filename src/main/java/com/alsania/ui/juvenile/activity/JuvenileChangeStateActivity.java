/*
 * Turns teen mode on or off behind a four-character password. The direction comes from the stored
 * login info's spvswitch value, where 1 means on. MyTextWatcher fills the dot views and submits at
 * four characters. When the mode is on, one entry goes to cancelSupervision; when it is off, the
 * password must be entered twice before supervise is called. On success the saved spvswitch is
 * flipped, the next screen is started (home when closing, the teen hall when opening) and this one
 * finishes.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.LoginResultInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.juvenile.JuvenilePasswordDotView;
import com.alsania.ui.juvenile.util.JuvenileHallEvent;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class JuvenileChangeStateActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_nav_left;

    //青少年模式当前是否已开启
    private boolean mIsJuvenileOpen = false;

    //当前密码
    private TextView tv_juvenile_state;

    //输入密码
    private EditText et_content;

    //四个密码点
    private JuvenilePasswordDotView d1, d2, d3, d4;

    //忘记密码 + URL
    private TextView tv_forget_password;

    private TextView tv_nav_title;

    //正在处理网络请求
    private boolean mIsLoading;

    //输入第一次密码
    private String mPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juvenile_change_state_activity_layout);
        init();
    }

    @Override
    public void init() {
        btn_nav_left = (Button) findViewById(R.id.btn_nav_left);
        btn_nav_left.setBackgroundResource(R.drawable.juvenile_left_icon_black);
        btn_nav_left.setOnClickListener(this);
        tv_nav_title = (TextView)findViewById(R.id.tv_nav_title);
        tv_juvenile_state = (TextView)findViewById(R.id.tv_juvenile_state);
        et_content = (EditText) findViewById(R.id.et_content);
        d1 = (JuvenilePasswordDotView) findViewById(R.id.d1);
        d2 = (JuvenilePasswordDotView) findViewById(R.id.d2);
        d3 = (JuvenilePasswordDotView) findViewById(R.id.d3);
        d4 = (JuvenilePasswordDotView) findViewById(R.id.d4);


        // Masking hides the typed characters; the dot views are the only sign of progress.
        et_content.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_content.addTextChangedListener(new MyTextWatcher());
        et_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter submits early, but entries shorter than four characters are ignored
                // downstream.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {      //判断是否是回车键
                    checkAndSubmitRequest(et_content.getText().toString());
                    return true;
                }
                return false;
            }
        });

        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);

        // Any spvswitch other than 1 is treated as off, so the screen offers to turn the mode on.
        int spvswitch = SharePrenceUtil.getLonginInfo(this).getSpvswitch();
        mIsJuvenileOpen = spvswitch == 1 ? true : false;

        // The forgot-password link is shown and wired only when the mode is on. When it is off,
        // the view is hidden and no click listener is set.
        if(mIsJuvenileOpen){
            tv_nav_title.setText(getString(R.string.input_password));
            tv_forget_password.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString(getString(R.string.juvenile_forget_password_title));
            spannableString.setSpan(new URLSpan(""), 0, getString(R.string.juvenile_forget_password_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff003f")), 0, getString(R.string.juvenile_forget_password_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_forget_password.setText(spannableString);
            tv_forget_password.setOnClickListener(this);
        }else{
            tv_nav_title.setText(getString(R.string.juvenile_mode_to_open));
            tv_forget_password.setVisibility(View.GONE);
        }
    }

    /**
     * Turning the mode off needs one entry, which is sent at once. Turning it on sets a new
     * password, so the first entry is cached in mPassword and the prompt asks for confirmation. A
     * match is sent; a mismatch resets mPassword and restarts the pair. Example: 5678 then 5678
     * calls supervise with 5678.
     */
    private void checkAndSubmitRequest(String content){

        if(content.length() < 4) return;

        if(mIsJuvenileOpen){
            startRequest(content);
        }else{
            if(mPassword.equals("")){
                mPassword = content;
                tv_juvenile_state.setText(getString(R.string.juvenile_confirm_password));
                // Clearing the field fires the watcher at length 0, which resets all dots for the
                // confirmation entry.
                et_content.setText("");
            }else{
                if(mPassword.equals(content)){
                    startRequest(content);
                }else {
                    Utils.showToast(R.string.juvenile_password_not_match);
                    mPassword = "";
                    tv_juvenile_state.setText(getString(R.string.input_password));
                    et_content.setText("");
                }
            }
        }

    }


    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Selects the first n dots for a text of length n. At four it also submits. Longer
            // text matches no case.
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

                    // Submitting here may clear the field, which re-enters this watcher at length
                    // 0 and clears the dots.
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
        // The offline check comes before the loading flag is set, so a missing network never
        // leaves mIsLoading stuck true.
        if(!Utils.isNetworkConnected(this)){
            Utils.showToast(R.string.network_cannot_use);
            return;
        }

        // Blocks a second submission while a request is in flight, for example Enter pressed after
        // the fourth character already sent one.
        if(mIsLoading){
            return;
        }
        mIsLoading = true;

        // The current state picks the endpoint: cancelSupervision when the mode is on, supervise
        // when it is off. Both send only the password.
        String url = mIsJuvenileOpen ? "v2/users/usersupervisions/cancelSupervision" : "v2/users/usersupervisions/supervise";
        String absolutePath = EnBaseHttpRequest.getUrlWithPath(url,1);
        EnBaseHttpParams httpParams = new EnBaseHttpParams();
        httpParams.addJsonBodyParams("password",content);
        EnBaseHttpParser httpParser = new EnBaseHttpParser(1);
        EnBaseHttpRequest request = new EnBaseHttpRequest(absolutePath,httpParams,httpParser,this);
        request.startRequest(
                new HttpCallback() {
                    @Override
                    public void onRequestFinish(EnBaseHttpRequest r, Object result) {

                        try{
                            // The flag is reset first, so every outcome, including the early
                            // returns and the catch, lets the user submit again.
                            mIsLoading = false;
                            if(result == null){
                                Utils.showToast(R.string.network_cannot_use);
                                return;
                            }

                            JSONObject jsonObject = (JSONObject)result;
                            int statuscode = jsonObject.optInt("statuscode");
                            String message = jsonObject.optString("message");
                            JSONObject jsonData = jsonObject.optJSONObject("data");

                            // A non-zero status or missing data counts as failure. The prompt,
                            // field and cached first entry are all reset, and the server message
                            // is shown.
                            if(statuscode != 0 || jsonData == null){
                                tv_juvenile_state.setText(getString(R.string.input_password));
                                et_content.setText("");
                                mPassword = "";
                                Utils.showToast(message);
                                return;
                            }


                            boolean success = jsonData.optBoolean("success");

                            if (success) {
                                // The login info is edited and saved back, so later reads of
                                // spvswitch, including this screen's next launch, see the new
                                // state.
                                LoginResultInfo resultInfo = SharePrenceUtil.getLonginInfo(JuvenileChangeStateActivity.this);
                                Intent intent = new Intent();
                                if(mIsJuvenileOpen){
                                    resultInfo.setSpvswitch(0);
                                    Utils.showToast(R.string.juvenile_mode_close_success);
                                    // FINISH_ACTIVITY is posted only when turning the mode off, so
                                    // listeners of that event can close before home is shown.
                                    EventBus.getDefault().post(new JuvenileHallEvent(JuvenileHallEvent.Type.FINISH_ACTIVITY));
                                    intent.setClass(JuvenileChangeStateActivity.this, HomeActivity.class);
                                }else{
                                    resultInfo.setSpvswitch(1);
                                    Utils.showToast(R.string.juvenile_mode_open_success);
                                    intent.setClass(JuvenileChangeStateActivity.this, JuvenileHallActivity.class);
                                }
                                // The local flag is inverted to match the saved value. The screen
                                // finishes right after, so this only keeps the two consistent.
                                mIsJuvenileOpen = mIsJuvenileOpen ? false : true;
                                SharePrenceUtil.SaveLoginUserInfo(JuvenileChangeStateActivity.this,resultInfo);
                                startActivity(intent);
                                finish();
                                return;
                            } else {
                                // A failed close is reported as a wrong password; a failed open
                                // shows the server's message.
                                if(mIsJuvenileOpen){
                                    Utils.showToast(R.string.juvenile_password_error);
                                }else{
                                    Utils.showToast(message);
                                }
                                tv_juvenile_state.setText(getString(R.string.input_password));
                                et_content.setText("");
                                mPassword = "";
                                return;
                            }

                        }catch (Exception e){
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
            // The nav button only closes the screen and posts no event.
            case R.id.btn_nav_left:
                finish();
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, JuvenileForgetPasswordActivity.class));
                break;
        }
    }
}
