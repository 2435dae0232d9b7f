/*
 * Collects a phone number and password, optionally prefixed with a country area code picked on a
 * separate screen, and submits them as task 10000 through the host base activity. The result comes
 * back on mHandler, which passes it to refresh. On status 0, refresh saves the credentials, starts
 * the loading screen with any returned room id, starts the chat service for non-visitors and
 * finishes the host. initView must run before any click or result handling, because it sets up the
 * context, preferences, input manager and views the other methods use. When accountLoginType is
 * set, it adds a LoginType parameter to each tracking event.
 */
package com.alsania.ui.fragments;

import android.content.Context;
import android.content.Intent;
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
import com.alsania.domain.CountryAreaInfo;
import com.alsania.fragment.BaseFragment;
import com.alsania.manager.AlertDialogManager;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.ChooseAreaActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.Utils;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class PhoneRegPassWordFragment extends BaseFragment implements View.OnClickListener {
	private Context mContext;
	private EditText mEt_PhoneNumber, mEt_Password;
	private TextView mBtn_Regist;
	private PreferenceOfLoginInfo preferenceLogin;
	private InputMethodManager imm;
	/**
	 * Trimmed values captured at submit time; refresh reuses them to save the login instead of
	 * re-reading the fields after the response arrives.
	 */
	private String mAccount, mPassord;
	private ImageView iv_more_country;
	/** 三方登录类型，为空表示APP登录 */
	private String accountLoginType;
	/** 选中的国家区域号 */
	private TextView tv_reg_phone_tag;
	/**
	 * Area chosen on the area-picker screen. It stays null until a choice is returned, and while
	 * null the number is sent without a prefix.
	 */
	private CountryAreaInfo countryAreaInfo;

	public PhoneRegPassWordFragment() {
	}

	/**
	 * The login type only affects tracking parameters. The no-argument constructor leaves it null,
	 * so events are then sent without LoginType.
	 */
	public PhoneRegPassWordFragment(String loginType) {
		accountLoginType = loginType;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View setView() {
		return View.inflate(getActivity(), R.layout.phone_reg_fragment_layout_password, null);
	}

	/**
	 * params[0] is the task key and params[1] the result map, matching what mHandler forwards. The
	 * progress indicator is dismissed before the null check, so it is cleared even when the result
	 * map is missing.
	 */
	public void refresh(Object... params) {
		TaskService.removeActivity(getBaseActivity());
		Utils.diessProgerss(mContext);
		int key = (Integer) params[0];
		HashMap<String, Object> infos = (HashMap<String, Object>) params[1];
		if (infos == null){
			return;
		}
		switch (key) {
		case Task.TASK_COMMON_PHONE_LOGIN:
			int statusCode = (Integer) infos.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String descrip = (String) infos.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			if (statusCode == 0) {
				preferenceLogin.saveLoginType(PreferenceOfLoginInfo.COMMON_LOGIN_TYPE);
				// Mirrors how loginButtonAction built the account, so the saved account equals the
				// one sent: area 355 with number 123 is stored as "355-123".
				if (countryAreaInfo != null && countryAreaInfo.getArea() != 86){
					preferenceLogin.saveLoginInfo(PreferenceOfLoginInfo.COMMON_LOGIN_TYPE, countryAreaInfo.getArea()+"-"+mAccount ,mPassord);
				}else {
					preferenceLogin.saveLoginInfo(PreferenceOfLoginInfo.COMMON_LOGIN_TYPE, mAccount,mPassord);
				}
				// Stays 0 when the response has no downroom entry.
				int roomId = 0;
				if (infos.containsKey("downroom")) {
					roomId = (Integer) infos.get("downroom");
				}
				Intent intent = new Intent(getBaseActivity(), LoadingActivity.class);
				intent.putExtra("roomid", roomId);
				startActivity(intent);
				ShowSelfApp.SetSessionExpired(false);
				// Visitors reach the loading screen without the chat service being started.
				if(!PreferenceOfLoginInfo.isVisitor()){
					getBaseActivity().startService(new Intent(mContext, SJChatService.class));
				}
				// Finishing the host closes the login screen, so going back from the loading
				// screen does not return to it.
				getBaseActivity().finish();
			} else if(statusCode == NetworkConstant.ERROR_USER_OFF_NUMBER && !StringUtils.isEmpty(descrip)){//账号被封提示
				AlertDialogManager.showAccountBannedDialog(getActivity(),descrip);
			} else {
				// Any other status, including the banned code with an empty message, falls through
				// to a toast of the message.
				Utils.showToast(descrip);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void updateMsgNum() {
		imm.hideSoftInputFromWindow(mEt_PhoneNumber.getWindowToken(), 0);
	}

	@Override
	public void initView() {
		// With no third-party type, the page-view event is sent without a LoginType parameter.
		if (TextUtils.isEmpty(accountLoginType)){
			Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("PasswordLoginPage").setAction("Page").setType(EventType.View).build());
		}else{
			Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("PasswordLoginPage").setAction("Page").setType(EventType.View).addParam("LoginType",accountLoginType).build());
		}
		mContext = getActivity();
		preferenceLogin = PreferenceOfLoginInfo.getInstance();
		imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		mEt_PhoneNumber = (EditText) findViewById(R.id.et_phone_reg_num);
		mEt_Password = (EditText) findViewById(R.id.et_reg_password);

		mBtn_Regist = (TextView) findViewById(R.id.btn_phone_reg);
		iv_more_country = (ImageView) findViewById(R.id.iv_more_country);
		iv_more_country.setOnClickListener(this);
		mBtn_Regist.setOnClickListener(this);
		// Both fields share one watcher, so the button state always reflects the pair rather than
		// the edited field alone.
		mEt_PhoneNumber.addTextChangedListener(mTextChangedListener);
		mEt_Password.addTextChangedListener(mTextChangedListener);

		tv_reg_phone_tag = (TextView) findViewById(R.id.tv_reg_phone_tag);
		tv_reg_phone_tag.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_nav_left:
			getBaseActivity().finish();
			break;
		case R.id.btn_phone_reg:
			loginButtonAction();
			break;
		case R.id.iv_more_country://更多国家，打开选择国家界面
		// The label and the arrow both open the area picker; the choice returns through
		// onActivityResult under AREA_CODE_REQUEST_CODE.
		case R.id.tv_reg_phone_tag:
			Intent intent = new Intent(mContext, ChooseAreaActivity.class);
			startActivityForResult(intent,NetworkConstant.AREA_CODE_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	private TextWatcher mTextChangedListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Reads both fields rather than the edited Editable s, so clearing either field turns
			// the button state off.
			if (!TextUtils.isEmpty(mEt_PhoneNumber.getText()) && !TextUtils.isEmpty(mEt_Password.getText())) {
				ChangeButtonBg(true);
			} else {
				ChangeButtonBg(false);
			}
		}
	};

	/**
	 * Checks run in order: network, empty account, empty password, then Utils.checkPassword. Each
	 * failure shows a toast and returns before any tracking event or request is sent.
	 */
	private void loginButtonAction() {
		if (!Utils.isNetworkConnected(getBaseActivity())) {
			Utils.showToast(mContext, getResources().getString(R.string.no_connectivity_internet));
			return;
		}
		mAccount = mEt_PhoneNumber.getText().toString().trim();
		mPassord = mEt_Password.getText().toString().trim();
		if (mAccount == null || mAccount.equals("")) {
			Utils.showToast(mContext, R.string.input_login_username);
			return;
		}
		if (mPassord == null || mPassord.equals("")) {
			Utils.showToast(mContext, R.string.input_pwd);
			return;
		}
		if (!Utils.checkPassword(mPassord)) {
			Utils.showToast(getActivity(), R.string.error_pwd);
			return;
		}
		if (TextUtils.isEmpty(accountLoginType)) {
			Tracker.getInstance().send(EventBuilder.create()
					.setCategory("Login")
					.setPage("PasswordLoginPage")
					.setAction("LoginButton")
					.setType(EventType.Click).build());
		}else{
			Tracker.getInstance().send(EventBuilder.create()
					.setCategory("Login")
					.setPage("PasswordLoginPage")
					.setAction("LoginButton")
					.setType(EventType.Click)
					.addParam("LoginType", accountLoginType)
					.build());
		}
		// Shown here and dismissed in refresh when the task result arrives.
		Utils.showProgress(mContext);
		HashMap<String, Object> userDate = new HashMap<String, Object>();
		// Area 86, or no chosen area, sends the bare number. Any other area becomes a prefix: area
		// 44 with 7000 is sent as "44-7000".
		if (countryAreaInfo != null && countryAreaInfo.getArea() != 86){
			userDate.put("account", countryAreaInfo.getArea()+"-"+mAccount);
		}else {
			userDate.put("account", mAccount);
		}
		userDate.put("password", mPassord);
		Task task = new Task(Task.TASK_COMMON_PHONE_LOGIN, userDate);
		// The handler passed here receives the result that ends up in refresh.
		getBaseActivity().addTask(task, mContext, mHandler);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Data is read only for this request code with the matching response code, so a cancelled
		// pick leaves the current area unchanged.
		if (requestCode == NetworkConstant.AREA_CODE_REQUEST_CODE && resultCode == NetworkConstant.AREA_CODE_RESPONSE_CODE){
			Serializable serializable = data.getSerializableExtra("chooseAreaInfo");
			if (serializable instanceof CountryAreaInfo){//选中国家或区域更新UI
				countryAreaInfo = (CountryAreaInfo) serializable;
				// The label shows "+", the area code, three spaces, then the area name.
				tv_reg_phone_tag.setText("+"+countryAreaInfo.getArea()+"   "+countryAreaInfo.getAreaName());
				// Focus moves to the phone field only while it is still empty, so typed input is
				// not disturbed.
				if (TextUtils.isEmpty(mEt_PhoneNumber.getText().toString())){
					mEt_PhoneNumber.requestFocus();
				}
			}
		}
	}

	/** 切换登录按钮背景，默认不处理 */
	protected void ChangeButtonBg(boolean b) {

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Forwards what, obj and arg1 to refresh, which reads only the first two.
			if (mHandler == null) {
				return;
			}
			@SuppressWarnings("unused")
			int what = msg.what;
			refresh(msg.what, msg.obj, msg.arg1);
		}
	};

}
