/*
 * Lets the user write a comment of at most max_textnum characters and post it as task 10051.
 * onCreate copies the ids and reply target from the intent extras into fields, and init wires the
 * nav buttons and a text watcher that keeps a remaining-character counter. The send button
 * validates the trimmed text, builds the parameter map and queues the task through addTask. The
 * response comes back through refresh, which clears isloading; on code 0 it shows a toast, sets
 * result 888 and finishes, and otherwise it shows the server message.
 */
package com.alsania.ui.photo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 评论温暖内容和才艺
 * 
 */
public class AddPhotoCommentActivity extends BaseActivity{

	private int pid ;// 温暖的封面id
	private EditText content_et;
	private TextView textnum_tv;
	private ImageView clear_iv;
	/**
	 * Sets the counter's starting value, the watcher's overflow check and the upper bound in
	 * sendButtonAction.
	 */
	private int max_textnum = 50;// 最多50个字
	private Button back_btn;
	private Button send_btn;
	private TextView title_tv; 
	private int type = 0;// 0 温暖，1 才艺
	/**
	 * Read from the application instance when the activity is constructed; shown as the title and
	 * used as the %s prefix of the success toast.
	 */
	private String title = ShowSelfApp.getInstance().getString(R.string.notification_discuss);
	/**
	 * Set when sendButtonAction queues a request and cleared in refresh, so taps made while a post
	 * is pending queue nothing.
	 */
	private boolean isloading = false;
	private ImmersiveStatusBar mStatusBar;

	private int fuid;

	private int buid;

	private String bnickname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_photo_act);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
		// A key missing from the extras leaves its field at the default, 0 for the int ids and
		// null for bnickname.
		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("pid")) {
			pid = bundle.getInt("pid");
		}
		if (bundle.containsKey("fuid")) {
			this.fuid = bundle.getInt("fuid");
		}
		if (bundle.containsKey("type")) {
			type = bundle.getInt("type");
		}
		if (bundle.containsKey("buid")) {
			buid = bundle.getInt("buid");
		}
		if (bundle.containsKey("bnickname")) {
			bnickname = bundle.getString("bnickname");
		}
		init();
		// Runs after init because init is where mStatusBar is looked up.
		StatusBarUtil.setLightMode(this, mStatusBar,R.color.navigationbar_bg,true);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void init() {
		back_btn = (Button) findViewById(R.id.btn_nav_left);
		title_tv = (TextView) findViewById(R.id.tv_nav_title);
		send_btn = (Button) findViewById(R.id.btn_nav_right);
		mStatusBar = findViewById(R.id.status_bar);
		title_tv.setText(title);
		send_btn.setText(R.string.publish_talent);
		send_btn.setVisibility(View.VISIBLE);

		back_btn.setOnClickListener(clickListener);
		send_btn.setOnClickListener(clickListener);

		content_et = (EditText) findViewById(R.id.et_share_photo_content);
		textnum_tv = (TextView) findViewById(R.id.tv_share_photo_textnum);
		clear_iv = (ImageView) findViewById(R.id.iv_share_photo_clear);
		content_et.addTextChangedListener(textWatcher);
		// The counter shows characters remaining, so an empty box shows 50.
		textnum_tv.setText(String.valueOf(max_textnum));
		clear_iv.setVisibility(View.GONE);

		content_et.setFocusable(true);

		// Toggles the soft keyboard once, 200 ms after init, from the scheduler's thread.
		ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.schedule(new Runnable() {
			@Override
			public void run() {
				InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 200, TimeUnit.MILLISECONDS);
		scheduler.shutdown();
	}

	@Override
	public void refresh(Object... obj) {
		isloading = false;
		// obj[0] is the action id and obj[1] the status map; with a null map nothing is shown, but
		// the activity is still removed from TaskService.
		int action = ((Integer) obj[0]).intValue();
		HashMap<String, Object> statusMap = (HashMap<String, Object>) obj[1];
		if (statusMap != null) {
			switch (action) {
			case Task.TASK_ADD_PHOTO_COMMENT:
				int code = ((Integer) statusMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY)).intValue();
				if (code == 0) {
					// The toast text is the title formatted into %s followed by the success
					// string.
					Utils.showToast(AddPhotoCommentActivity.this, String.format("%s" +
							(fuid == SharePrenceUtil.getLonginInfo(this).getUserId() ? getString(R.string.success) : getString(R.string.success)), title));
					setResult(888);
					finish();
				} else {
					String message = (String) statusMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
					Utils.showToast(AddPhotoCommentActivity.this, message);
				}
				break;

			default:
				break;
			}
		}
		// Runs after every response, whether it succeeded or failed.
		TaskService.removeActivity(AddPhotoCommentActivity.this);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_nav_left:// 关闭
				finish();
				break;
			case R.id.btn_nav_right:// 发表
				// Rapid repeat taps are dropped before any validation runs.
				if (Utils.isFastClick())
					return;
				sendButtonAction();
				break;
			default:
				break;
			}
		}
	};

	private void sendButtonAction() {
		// The length is checked after trimming, so "  hi  " counts as 2 and whitespace-only input
		// is rejected as empty.
		String content = content_et.getText().toString().trim();
		if (content.length() <= 0) {
			Utils.showToast(this, R.string.content_cannot_benull);
			return;
		} else if (content.length() > max_textnum) {
			Utils.showToast(this, R.string.content_toomuch);
			return;
		} else {
			if (!isloading) {
				isloading = true;
				HashMap<Object, Object> params = new HashMap<Object, Object>();
				params.put("pid", pid); // 封面id
				params.put("type", type);// 评论类型
				params.put("fuid", fuid); // 封面原始主播的UID
				params.put("buid", buid); // 评论回复的UID
				params.put("bnickname", bnickname); // 评论回复的昵称
				// The commenter's uid and nickname are read from the saved login info at send
				// time, not from the extras.
				params.put("auid",
						SharePrenceUtil.getLonginInfo(this).getUserId()); // 评论人的UID
				params.put("anickname",
						SharePrenceUtil.getLonginInfo(this).getUserName());// 评论人的昵称
				params.put("note", content); // 评论内容
				// The response arrives in refresh with action 10051.
				addTask(new Task(Task.TASK_ADD_PHOTO_COMMENT, params), this);
			}
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {
		private CharSequence temp;
		private int selectionStart;
		private int selectionEnd;

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Keeps the changed text so afterTextChanged can test its length.
			temp = s;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
			int number = 0;
			// Typing a 51st character briefly gives -1 here, and the overflow branch below then
			// deletes the character in front of the cursor.
			number = max_textnum - s.length();
			textnum_tv.setText(number + "");
			selectionStart = content_et.getSelectionStart();// 取得光标位置start
			selectionEnd = content_et.getSelectionEnd();// 取得光标位置end
			if (temp.length() > max_textnum) {
				s.delete(selectionStart - 1, selectionEnd);
				// setText re-runs this watcher, and the cursor end saved before the deletion is
				// then applied with setSelection.
				int tempSelection = selectionEnd;
				content_et.setText(s);
				content_et.setSelection(tempSelection);
			}
		}
	};
}
