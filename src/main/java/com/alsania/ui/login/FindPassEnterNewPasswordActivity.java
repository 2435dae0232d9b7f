/*
 * Final step of password recovery. It receives the account and token as intent extras, validates
 * the new password typed twice, and sends both with it as task 10131 through addTask. The result
 * comes back in refresh; on success it saves the new password into the stored login info and opens
 * HomeActivity. The isloading flag blocks duplicate submissions until refresh runs.
 */
package com.alsania.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.HashMap;

public class FindPassEnterNewPasswordActivity extends BaseActivity {
    private Button back_btn;
    private TextView title_tv;
    private Button finish_btn;
    private EditText password_et, password_confirm_et;
    /**
     * Both this and mess are set only in submitNewPassword, so refresh depends on a submission
     * having happened first.
     */
    private PreferenceOfLoginInfo preferenceOfLoginInfo;
    private HashMap<Object, Object> mess;
    private LoginResultInfo resultInfo;
    private String password;
    private String token;
    private String account;
    /**
     * Set on submit and cleared in refresh; while it is true, further taps send nothing.
     */
    private boolean isloading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_reg_fragment_layout_setting_password);
        account = getIntent().getStringExtra("account");
        token = getIntent().getStringExtra("token");
        init();
    }

    @Override
    public void init() {
        back_btn = (Button) findViewById(R.id.btn_nav_left);
        title_tv = (TextView) findViewById(R.id.tv_nav_title);
        finish_btn = (Button) findViewById(R.id.btn_findpass_finish);
        password_et = (EditText) findViewById(R.id.et_new_pw);
        password_confirm_et = (EditText) findViewById(R.id.et_confirm_pw);
        back_btn.setOnClickListener(clickListener);
        finish_btn.setOnClickListener(clickListener);
        title_tv.setText("设置新密码");
        // Read once here; refresh uses its user id to update the saved account after success.
        resultInfo = SharePrenceUtil.getLonginInfo(this);
    }

    @Override
    public void refresh(Object... params) {
        // The progress indicator and loading flag are cleared first, so the user can retry after a
        // failure or a null result.
        Utils.diessProgerss(this);
        isloading = false;
        // params[1] carries the response map; params[0] is not read here.
        HashMap<Object, Object> result = (HashMap<Object, Object>) params[1];
        if (result != null) {
            int status = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String massage = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            if (NetworkConstant.NETWORK_STATUS_OK_CODE == status) {
                Utils.showToast(this, massage);
                // Saves login type 0, the account taken from the stored login info in mess rather
                // than the recovery account extra, and the new password.
                preferenceOfLoginInfo.saveLoginInfo(PreferenceOfLoginInfo.COMMON_LOGIN_TYPE, (String) mess.get("account"), password);
                SharePrenceUtil.updateLoginAccount(this, resultInfo.getUserId(), password);
                Intent intent = new Intent();
                intent.setClass(this, HomeActivity.class);
                startActivity(intent);
                finish();
            } else {
                Utils.showToast(this, massage);
            }
        }

        // This activity is removed from TaskService in every case, including a null result.
        TaskService.removeActivity(this);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_findpass_finish:
                    submitNewPassword();
                    break;
                case R.id.btn_nav_left:
                    finish();
                    break;
            }
        }
    };

    private void submitNewPassword() {
        preferenceOfLoginInfo = PreferenceOfLoginInfo.getInstance();
        // Stored login info for login type 0 is captured now, before validation, for
        // refresh to use.
        mess = preferenceOfLoginInfo.getLoginInfoWithLoginType(PreferenceOfLoginInfo.COMMON_LOGIN_TYPE);
        // Both fields are trimmed, so leading and trailing spaces never become part of the
        // password.
        password = password_et.getText().toString().trim();
        String passwordConfirm = password_confirm_et.getText().toString().trim();
        // Checks run in this order: empty password, empty confirmation, mismatch, then the
        // Utils.checkPassword rule. The first failure shows a toast and returns without sending
        // anything.
        if (TextUtils.isEmpty(password)) {
            Utils.showToast(this, R.string.input_pwd);
            return;
        } else if (TextUtils.isEmpty(passwordConfirm)) {
            Utils.showToast(this, R.string.input_pwd);
            return;
        } else if (!passwordConfirm.equals(password)) {
            Utils.showToast(this, R.string.pw_not_equal);
            return;
        } else if (!Utils.checkPassword(passwordConfirm)) {
            Utils.showToast(this, R.string.error_pwd);
            return;
        }
        if (!isloading) {
            isloading = true;
            Utils.showProgress(FindPassEnterNewPasswordActivity.this);
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("account", account);
            params.put("password", password);
            params.put("token", token);
            // Sends account, password and token, with this activity as the target whose refresh
            // receives the result.
            addTask(new Task(Task.TASK_RAPIDCHANGE, params), FindPassEnterNewPasswordActivity.this);
        }
    }
}
