/*
 * Edits one text value and returns it to the caller. The intent extras title, context, hint and
 * editnum set the screen up. onCreate reads those extras, initData fills the field and the
 * remaining-character counter, and initListener caps input at editnum characters and keeps the
 * counter current through MyTextWatcher. Shortly after start, a timer toggles the soft keyboard.
 * The save button applies length rules chosen by comparing the title with string resources, then
 * returns the trimmed text as the "edit" extra with RESULT_OK.
 */
package com.alsania.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.utils.EmojiParser;
import com.alsania.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 编辑框
 * 
 */
public class EditActivity extends BaseActivity {
	private TextView tv_edit_num,tv_edit_title;
	private EditText et_edit_contxt;
	private Button btn_edit_leftButton, btn_edit_rightButton;
	/**
	 * Created in initData and cancelled in onDestroy, so a still-pending keyboard task does not
	 * run after the screen is destroyed.
	 */
	private Timer timer;
	
	private String title = "";
	/**
	 * Maximum length, used both for the input filter and as the starting remaining count; it is 0
	 * when the extra is missing.
	 */
	private int editnum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_tab);
		
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		String context = bundle.getString("context");
		String hint = bundle.getString("hint");
		editnum = bundle.getInt("editnum");
		
		initView();
		initData(context,hint);
		initListener();
	}

	/**
	 * 初始化页面控件
	 */
	private void initView() {
		tv_edit_num = (TextView)findViewById(R.id.tv_edit_num);
		tv_edit_title = (TextView)findViewById(R.id.tv_nav_title);
		et_edit_contxt = (EditText) findViewById(R.id.et_edit_contxt);
		btn_edit_leftButton = (Button) findViewById(R.id.btn_nav_left);
		btn_edit_rightButton = (Button) findViewById(R.id.btn_nav_right);
		btn_edit_rightButton.setBackgroundDrawable(null);
		btn_edit_rightButton.setVisibility(View.VISIBLE);
		btn_edit_rightButton.setText(getResources().getString(R.string.str_save));
		btn_edit_rightButton.setTextColor(Color.parseColor("#af41cf"));
	}

	/**
	 * 初始化数据
	 */
	private void initData(String context,String hint) {
		tv_edit_title.setText(title);
		timer = new Timer();
		// The task runs once, 100 ms later, on the Timer's own background thread.
		timer.schedule(new MyTimerTask(), 100);
		// Existing text takes priority, and the hint is only set when there is no text; existing
		// text goes through EmojiParser before display.
		if (TextUtils.isEmpty(context)) {
			if (TextUtils.isEmpty(hint)) {
				et_edit_contxt.setText("");
			} else {
				et_edit_contxt.setHint(hint);
			}
		} else {
			et_edit_contxt.setText(EmojiParser.getInstance().convetToEmoji(context));
		}
		
		// The remaining count uses the raw context length, e.g. editnum 20 and context "abcde"
		// show 15.
		if (context == null || context.equals("")) {
		    tv_edit_num.setText(String.valueOf(editnum));
        } else {
            tv_edit_num.setText(String.valueOf(editnum - (context.length())));
        }
		
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		btn_edit_leftButton.setOnClickListener(new MyClickListener());
		btn_edit_rightButton.setOnClickListener(new MyClickListener());
		// Enter-key interception is attached only when the title equals the nickname string
		// resource.
		if (title.equals(getString(R.string.nickname))) {
			et_edit_contxt
					.setOnEditorActionListener(new MyOnEditorActionListener());
		}
		// The filter is set after initData, so text placed in the field there is not cut to
		// editnum; only later edits are limited.
		et_edit_contxt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(editnum) });
		et_edit_contxt.addTextChangedListener(new MyTextWatcher());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void init() {	
	}

	@Override
	public void refresh(Object... obj) {
	}

	/**
	 * 计时器任务,用来显示屏幕弹出键盘
	 */
	private class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			InputMethodManager inputManager = (InputMethodManager) et_edit_contxt
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			if (inputManager == null) {
				return;
			}
			// Toggling opens the keyboard when it is hidden, which is its state on a freshly
			// opened screen.
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 点击事件监听器
	 */
	private class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_nav_left:
				finish();
				break;
			case R.id.btn_nav_right:
				// Rules by title: announcement 5 to 30 characters, welcome message 5 to 50,
				// opening greeting at most 15, nickname 2 to 20 and not only spaces; any other
				// title saves without checks.
				if (getString(R.string.str_announcement).equals(title)
						&& (et_edit_contxt.getText().length() < 5 || et_edit_contxt
								.getText().length() > 30)) {
					Utils.showToast(
							getString(R.string.str_announcement_description));
					return;
				}
				if (getString(R.string.str_welcome_message).equals(title)
						&& (et_edit_contxt.getText().length() < 5 || et_edit_contxt
								.getText().length() > 50)) {
					Utils.showToast(
							getString(R.string.str_welcome_message_description));
					return;
				}
				if (getString(R.string.str_opening_greeting).equals(title)
						&& et_edit_contxt.getText().length() > 15) {
					Utils.showToast(
							getString(R.string.str_opening_greeting_description));
					return;
				}
				if(getString(R.string.nickname).equals(title)){
				    // Length is counted on the trimmed text, which is the value that is saved.
	                if (et_edit_contxt.getText().toString().trim().length() == 0) {
	                    Utils.showToast(
	                            getString(R.string.str_nick_name_description2));
	                    return;
	                }
				    if (et_edit_contxt.getText().toString().trim().length() < 2 || et_edit_contxt.getText().toString().trim().length() > 20) {
	                    Utils.showToast(
	                            getString(R.string.str_nick_name_description1));
	                    return;
	                }
				}
				Intent intent = new Intent();
                intent.setClass(EditActivity.this, ProfileActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("edit", et_edit_contxt.getText().toString().trim());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
				break;
			}
		}
	}

	/**
	 * 回车键监听器
	 */
	private class MyOnEditorActionListener implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// A null event returns false so the default editor action runs; a real Enter key event
			// returns true, which consumes it in the nickname field.
			if (event == null) {
				return false;
			}
			if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				return true;
			}
			return false;
		}
	}
	
	private class MyTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // The counter is only updated while the result is non-negative, e.g. editnum 20 and 8
            // characters typed show 12.
            if ((editnum - s.length()) >= 0)
                tv_edit_num.setText(String
                        .valueOf((editnum - s.length())));
        }
    }

}
