/*
 * Collects an account name, password, gender and agreement consent, checks them locally, then
 * submits a network task with the account. initView registers this fragment as the listener for
 * the buttons and both text fields. Register runs the local checks and calls checkAccountOnly, and
 * the task's reply comes back through mHandler into refresh. On a zero status, refresh opens
 * NickNamAfterRegisterActivity with the room id from the fragment arguments plus the account,
 * password, register type and gender gathered here. Any other status shows the server message, and
 * choosing a gender also writes a matching default avatar JPEG into the cache directory.
 */
package com.alsania.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.NickNamAfterRegisterActivity;
import com.alsania.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Lehai Registration
 */
public class LehaiRegFragment extends BaseFragment implements View.OnClickListener {

	private EditText mEt_Account, mEt_Password;
	private Button mBtn_Regist, mBtn_GenderMan, mBtn_GenderWoman, mBtn_LehaiAgree;
	private TextView mTv_LehaiAgreement;
	private Context mContext;
	/**
	 * Holds the most recently decoded default avatar; each gender click overwrites it.
	 */
	private Bitmap bmp;
	private String mAccount;
	private String mPassword;
	/**
	 * Set to "username" in Register just before the check and forwarded unchanged by refresh.
	 */
	private String registerType;
	/**
	 * 1 follows the man button and 2 the woman button; Register refuses any other value, and
	 * initView starts it at 1.
	 */
	private int mGender;
	/**
	 * Read from the arguments in onCreate and only passed on to the nickname screen.
	 */
	private int mRoomId;
	/**
	 * Blocks a second check while one is pending; only refresh clears it, on every reply.
	 */
	private boolean isLoading;
	private InputMethodManager imm;
	private RelativeLayout mScrollContentView;
	private ScrollView mScrollView;

	/* Handler */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mHandler == null) {
				return;
			}
			try {
				// Passes what, obj and arg1 in the order refresh expects, so array[1] is the
				// result map; anything refresh throws, such as a failed cast, is printed instead
				// of propagating on the main thread.
				refresh(msg.what, msg.obj, msg.arg1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Only swaps the register button's background; the button stays clickable either way, so
	 * Register repeats the empty checks itself.
	 */
	protected void ChangeButtonBg(boolean isButtonEnable) {
		if (isButtonEnable) {
			mBtn_Regist.setBackgroundResource(R.drawable.custom_next_button);
		} else {
			mBtn_Regist.setBackgroundResource(R.drawable.custom_next_gray_button);
		}
	}

	protected void refresh(Object... array) {
		// Clears the flag and dismisses the progress dialog before looking at the reply, so both
		// happen even when no map arrives.
		isLoading = false;
		Utils.diessProgerss(mContext);
		@SuppressWarnings("unchecked")
		HashMap<String, ?> dataMap = (HashMap<String, ?>) array[1];
		if (dataMap != null) {
			Integer status = (Integer) dataMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String message = (String) dataMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			// Zero leads to the nickname screen; any other status keeps the user here with the
			// server's message.
			if (status == 0) {
				// jump to set nickname
				Intent oIntent = new Intent(mContext, NickNamAfterRegisterActivity.class);
				oIntent.putExtra("roomid", mRoomId);
				oIntent.putExtra("account", mAccount);
				oIntent.putExtra("password", mPassword);
				oIntent.putExtra("registerType", registerType);
				oIntent.putExtra("gender", mGender);
				startActivity(oIntent);
			} else {
				Utils.showToast(mContext, message);
			}
		}
	}

	@Override
	protected View setView() {
		return View.inflate(getActivity(), R.layout.lehai_reg_fragment_layout, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Relies on the fragment having been built by getInstance, which always sets this bundle.
		mRoomId = bundle.getInt("roomid");
	}

	@Override
	protected void initView() {
		// The host activity serves as context for toasts, the progress dialog, intents and the
		// cache directory.
		mContext = getActivity();
		imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

		mEt_Account = (EditText) findViewById(R.id.et_lehai_reg_account);
		mEt_Password = (EditText) findViewById(R.id.et_reg_password);
		mBtn_GenderMan = (Button) findViewById(R.id.btn_register_gender_man);
		mBtn_GenderWoman = (Button) findViewById(R.id.btn_register_gender_woman);
		mBtn_Regist = (Button) findViewById(R.id.btn_lehai_reg);
		mBtn_LehaiAgree = (Button) findViewById(R.id.btn_reg_agree);
		mTv_LehaiAgreement = (TextView) findViewById(R.id.tv_reg_lehai_agreement);
		mScrollView = (ScrollView) findViewById(R.id.sv_reg_list_root);
		mScrollContentView = (RelativeLayout) findViewById(R.id.rl_reg_container);
		// Tapping empty form space drops focus from both fields, moves it to the scroll view and
		// hides the keyboard.
		mScrollContentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEt_Account.hasFocus()) {
					mEt_Account.clearFocus();
				}
				if (mEt_Password.hasFocus()) {
					mEt_Password.clearFocus();
				}
				mScrollView.requestFocus();
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});

		mBtn_GenderMan.setOnClickListener(this);
		mBtn_GenderWoman.setOnClickListener(this);
		mBtn_Regist.setOnClickListener(this);
		mBtn_LehaiAgree.setOnClickListener(this);
		mTv_LehaiAgreement.setOnClickListener(this);

		// One shared watcher re-evaluates both fields after any edit.
		mEt_Account.addTextChangedListener(mTextChangedListener);
		mEt_Password.addTextChangedListener(mTextChangedListener);

		// default value setting
		mBtn_LehaiAgree.setSelected(true);
		mBtn_GenderMan.setSelected(true);
		mGender = 1;
		mBtn_GenderWoman.setSelected(false);

		mEt_Account.setFocusable(true);
		mEt_Account.setFocusableInTouchMode(true);
		mEt_Account.requestFocus();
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
			// Example: account "abc" with an empty password gives the gray background; typing one
			// password character switches to the active one.
			if (!TextUtils.isEmpty(mEt_Account.getText()) && !TextUtils.isEmpty(mEt_Password.getText())) {
				ChangeButtonBg(true);
			} else {
				ChangeButtonBg(false);
			}
		}
	};

	@Override
	public void updateMsgNum() {
		imm.hideSoftInputFromWindow(mEt_Account.getWindowToken(), 0);
	}

	/**
	 * Stores the room id under the key onCreate reads back; create the fragment through this
	 * rather than the constructor.
	 */
	public static LehaiRegFragment getInstance(int roomId) {
		LehaiRegFragment fragment = new LehaiRegFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("roomid", roomId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_lehai_reg:
				Register();
				break;
			case R.id.btn_register_gender_man:
				// Decodes the boy avatar from a drawable resource and writes it to file_avatar.jpg
				// in the cache directory, replacing any earlier choice.
				mGender = 1;
				mBtn_GenderMan.setSelected(true);
				mBtn_GenderWoman.setSelected(false);
				try {
					InputStream in = getResources().openRawResource(R.drawable.boy_avatar);
					try {
						bmp = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					saveBitmap2file(bmp, "file_avatar.jpg");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.btn_register_gender_woman:
				// Same steps with gender 2 and the girl avatar, written to the same file name so
				// only the latest choice remains.
				mGender = 2;
				mBtn_GenderMan.setSelected(false);
				mBtn_GenderWoman.setSelected(true);
				try {
					InputStream in = getResources().openRawResource(R.drawable.girl_avatar);
					try {
						bmp = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					saveBitmap2file(bmp, "file_avatar.jpg");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.btn_reg_agree:
				// Toggles consent; Register stops with a note while it is unselected.
				if (mBtn_LehaiAgree.isSelected()) {
					mBtn_LehaiAgree.setSelected(false);
				} else {
					mBtn_LehaiAgree.setSelected(true);
				}
				break;
			case R.id.tv_reg_lehai_agreement:
				ShowAgreement();
				break;
		}
	}

	/**
	 * Writes bmp as JPEG at quality 100 into the app cache directory under filename and returns
	 * what compress reports; if the file cannot be opened, the exception is only printed.
	 */
	private boolean saveBitmap2file(Bitmap bmp, String filename) {
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		int quality = 100;
		FileOutputStream stream = null;
		try {
			File file = new File(mContext.getCacheDir(), filename);
			stream = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		try {
			return bmp.compress(format, quality, stream);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void Register() {
		// Both values are trimmed, so " abc " is validated and later sent as "abc".
		mAccount = mEt_Account.getText().toString().trim();
		mPassword = mEt_Password.getText().toString().trim();

		// Checks run in a fixed order and stop at the first failure with a toast: empty account,
		// empty password, account format, password format, gender, consent; a format failure also
		// clears that field.
		if (TextUtils.isEmpty(mAccount)) {
			Utils.showToast(mContext, getString(R.string.input_login_name));
			return;
		} else if (TextUtils.isEmpty(mPassword)) {
			Utils.showToast(mContext, getString(R.string.input_pwd));
			return;
		} else if (!Utils.checkUsername(mAccount)) {
			Utils.showToast(mContext, getString(R.string.error_login_name));
			mEt_Account.setText("");
			return;
		} else if (!Utils.checkPassword(mPassword)) {
			Utils.showToast(mContext, getString(R.string.error_pwd));
			mEt_Password.setText("");
			return;
		} else if (mGender != 1 && mGender != 2) {
			Utils.showToast(mContext, getString(R.string.select_gender));
			return;
		} else if (!mBtn_LehaiAgree.isSelected()) {
			Utils.showToast(mContext, getString(R.string.register_disagree_note));
			return;
		}
		// The keyboard is hidden only after every check has passed.
		imm.hideSoftInputFromWindow(mEt_Account.getWindowToken(), 0);
		registerType = "username";
		checkAccountOnly();
	}

	/**
	 * 检测用户名是否存在
	 */
	private void checkAccountOnly() {
		// A repeated tap while a task is pending is ignored.
		if (!isLoading) {
			isLoading = true;
			// The dialog stays up until refresh dismisses it when the reply arrives.
			Utils.showProgress(mContext, getString(R.string.check_account), false, false);
			HashMap<Object, Object> values = new HashMap<Object, Object>();
			values.put("value", mAccount);
			values.put("type", "account");
			// Task 10054 carries the account as "value" with type "account", and its reply is
			// delivered to mHandler.
			Task oTask = new Task(Task.TASK_CHECK_ACCOUNT_ONLY, values);
			getBaseActivity().addTask(oTask, getBaseActivity(), mHandler);
		}
	}

	private void ShowAgreement() {
		Intent intent = new Intent();
		// Opens the agreement page in HtmlDisplayActivity with a fixed title and currentType 2.
		intent.setClass(mContext, HtmlDisplayActivity.class);
		intent.putExtra("title", "条款");
		intent.putExtra("currentType", 2);
		intent.putExtra("url", "https://www.app.example/mobile/m_agreement.html");
		startActivity(intent);
	}
}
