/*
 * Drives the password-recovery step that requests a verification code for the stored login account
 * and checks the code the user types. Taps queue a numbered task through addTask, and the result
 * comes back through refresh. On success, refresh either starts a 60-second countdown driven by
 * mHandler or opens FindPassEnterNewPasswordActivity with the account and a returned token. The
 * isloading flag is shared by both requests and cleared in refresh, so a second request is not
 * queued while one is pending. isWaitingPin blocks new code requests during the countdown.
 */
package com.alsania.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;

import java.util.HashMap;

/**
 * 找回密码 - 获取验证码界面
 */
public class FindPassGetIdentifyActivity extends BaseActivity {
	protected static final int PIN_COUNTING = 0;
	private Button back_btn; // 返回键
	private TextView title_tv; // 标题

	private String account; // 手机号/邮箱
	private EditText account_et; // 帐号EditText框
	private EditText pin_et; // pin码EditText框

	private Button submit_btn; // 提交按钮
	private Button get_pin; // 发送验证码按钮

	private String mobile;
	/**
	 * Seconds left in the countdown; ChangeGetPinButton treats any value above zero as waiting.
	 */
	private int mPinCounting; // 获取验证码倒计时
	private boolean isWaitingPin;
	private boolean isloading = false;
	private PreferenceOfLoginInfo preferenceLogin;
	private com.alsania.view.ImmersiveStatusBar mStatusBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_reg_fragment_layout_copy_setting_password);
		StatusBarUtil.setTransparentForImageViewInFragment(this, null);
		init();
		StatusBarUtil.setLightMode(this, mStatusBar, R.color.WhiteColor, true);
	}

	/**
	 * Each PIN_COUNTING message decrements the count, redraws the button and, while time remains,
	 * posts itself again one second later, so the chain stops by itself once the count reaches
	 * zero.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mHandler == null)
				return;
			try {
				if (msg.what == PIN_COUNTING) {
					mPinCounting--;
					ChangeGetPinButton();
					if (mPinCounting > 0)
						sendEmptyMessageDelayed(PIN_COUNTING, 1000); // 要是没到0，再延迟一秒切换一次提示
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Switches the code button between its waiting look (count prefixed to the wait text, 13dip)
	 * and its ready look (15dip), and keeps isWaitingPin in step so clicks are ignored while
	 * counting.
	 */
	protected void ChangeGetPinButton() {
		if (mPinCounting > 0) {
			get_pin.setBackgroundResource(R.drawable.register_pin_button_wait_bg);
			get_pin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
			get_pin.setText(mPinCounting + getString(R.string.register_pin_button_wait));
			isWaitingPin = true;
		} else {
			get_pin.setBackgroundResource(R.drawable.register_pin_button_bg);
			get_pin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
			get_pin.setText(getString(R.string.register_pin_button));
			isWaitingPin = false;
		}
	}

	@Override
	public void init() {
		preferenceLogin = PreferenceOfLoginInfo.getInstance();
		back_btn = (Button) findViewById(R.id.btn_nav_left);
		title_tv = (TextView) findViewById(R.id.tv_nav_title);

		account_et = (EditText) findViewById(R.id.et_findpass_account);

		pin_et = (EditText) findViewById(R.id.et_findpass_pin);
		pin_et.addTextChangedListener(mTextChangedListener);
		submit_btn = (Button) findViewById(R.id.btn_findpass_getidentify_submit);
		// Dimmed until the code field has text, and the TextWatcher restores full opacity. This is
		// only visual, because submitButtonAction checks for an empty code itself.
		submit_btn.getBackground().setAlpha(145);
		get_pin = (Button) findViewById(R.id.btn_get_pin);
		mStatusBar = (com.alsania.view.ImmersiveStatusBar)findViewById(R.id.status_bar);
		back_btn.setOnClickListener(clickListener);
		submit_btn.setOnClickListener(clickListener);
		get_pin.setOnClickListener(clickListener);
		title_tv.setText("设置新密码");

		// 获取帐号
		account = (String) preferenceLogin.getLoginInfoWithLoginType(PreferenceOfLoginInfo.COMMON_LOGIN_TYPE).get("account");
		if (SharePrenceUtil.getLonginInfo(this).getMobilestatus() == 1) {
			mobile = SharePrenceUtil.getLonginInfo(this).getMobile();
		} else {
			mobile = account;
		}
		account_et.setText(mobile);
		account_et.clearFocus();
		account_et.setFocusable(false);
	}

	@Override
	public void refresh(Object... params) {
		// Runs for either request, on success or failure, so the progress dialog is closed and
		// isloading cleared before the status is inspected.
		Utils.diessProgerss(this);
		isloading = false;
		int id = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<String, Object> result = (HashMap<String, Object>) params[1];
		if (result != null) {
			int statuscode = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String message = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			if (NetworkConstant.NETWORK_STATUS_OK_CODE == statuscode) {

				switch (id) {
				case Task.TASK_GET_IDENTIFY_BINGDING_MOBILE: // 请求验证码
					// The message is queued rather than handled at once, so the count is already
					// 60 when the first tick runs; it shows 59, then counts down one per second.
					mHandler.sendEmptyMessage(PIN_COUNTING); // 开启倒计时
					mPinCounting = 60;
					Utils.showToast(this, message);
					break;
				case Task.TASK_CHECK_PIN: // 检查验证码
					// The token from the check is passed forward with the account so the next
					// screen can set the new password.
					String token = (String) result.get("token");
					Intent intent = new Intent();
					intent.setClass(FindPassGetIdentifyActivity.this, FindPassEnterNewPasswordActivity.class);
					intent.putExtra("account", account);
					intent.putExtra("token", token);
					startActivity(intent);
					break;
				}
			} else {
				Utils.showToast(this, message);
			}
		}
		TaskService.removeActivity(this);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_nav_left: // 返回键
				finish();
				break;
			case R.id.btn_findpass_getidentify_submit: // 提交
				submitButtonAction();
				break;
			case R.id.btn_get_pin:
				// 获取验证码
				if(!isWaitingPin)
					getPin();
				break;
			}
		}
	};

	private TextWatcher mTextChangedListener = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			if (!TextUtils.isEmpty(pin_et.getText())) {
				submit_btn.getBackground().setAlpha(255);
			} else {
				submit_btn.getBackground().setAlpha(145);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	/**
	 * 获取验证码
	 */
	private void getPin() {
		// isloading is shared with submitButtonAction, so a code request is dropped while a check
		// is pending, and the other way round.
		if (!isloading) {
			// 如果正在获取验证码，则不重复发送请求
			isloading = true;
			Utils.showProgress(this, getString(R.string.getpining), false, false); // 显示等待
			HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
			hashMap.put("type", 2);
			hashMap.put("account", account);
			addTask(new Task(Task.TASK_GET_IDENTIFY_BINGDING_MOBILE, hashMap), this);
		}
	}

	/**
	 * 检查用户的验证码，如果验证码正确，则启动设置新密码页
	 */
	private void submitButtonAction() {
		// Trimmed, so a code of only spaces counts as empty and shows a prompt without sending
		// anything.
		String pin = pin_et.getText().toString().trim();
		if (TextUtils.isEmpty(pin)) {
			Utils.showToast(this, R.string.input_code);
			return;
		}
		if (!isloading) {
			isloading = true;
			Utils.showProgress(this);
			HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
			hashMap.put("yz", pin);
			hashMap.put("account", account);

			addTask(new Task(Task.TASK_CHECK_PIN, hashMap), this);
		}

	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
