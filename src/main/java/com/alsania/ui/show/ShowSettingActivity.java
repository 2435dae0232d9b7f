/*
 * Shows two texts for a room, a notice and a greeting, and lets them be edited. The texts and the
 * room id come from the launching Intent. The nav-right button toggles an editing mode in which
 * each row opens EditActivity for a result. Leaving that mode sends both texts to the server as
 * task 20004, and refresh handles the reply. The current texts are always handed back to the
 * caller as the activity result on finish.
 */
package com.alsania.ui.show;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.EditActivity;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.HashMap;

public class ShowSettingActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * True while in editing mode; row taps open the editor only when it is set, and the nav-right
	 * button flips it after acting on the old value.
	 */
	private boolean editable = false;
	private static final int CODE_NOTICE = 100;
	private static final int CODE_GREETINGS = 200;
	private Button bt_edit;
	private TextView tv_value1, tv_value2;
	private String notice;
	private String greetings;
	private int roomId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_set_layout);
		notice = getIntent().getStringExtra("notice");
		greetings = getIntent().getStringExtra("greetings");
		// Defaults to 0 when the extra is absent; changeText sends this id unchanged.
		roomId = getIntent().getIntExtra("roomid", 0);
		init();
	}

	@Override
	public void init() {
		findViewById(R.id.layout1).setOnClickListener(this);
		findViewById(R.id.layout2).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_nav_title)).setText("设置");
		findViewById(R.id.btn_nav_left).setOnClickListener(this);
		bt_edit = (Button) findViewById(R.id.btn_nav_right);
		bt_edit.setText(getString(R.string.edit_profile));
		bt_edit.setOnClickListener(this);
		bt_edit.setVisibility(View.VISIBLE);
		tv_value1 = (TextView) findViewById(R.id.tv_value1);
		tv_value2 = (TextView) findViewById(R.id.tv_value2);
		setTextValue();
	}

	private void setTextValue() {
		tv_value1.setText(notice);
		tv_value2.setText(greetings);

	}

	@Override
	public void refresh(Object... params) {
		TaskService.removeActivity(this);
		// params[0] is the task action id and params[1] the reply map; a null map is ignored.
		int actionId = (Integer) params[0];
		HashMap<String, Object> hashMap = (HashMap<String, Object>) params[1];
		if (hashMap != null) {
			int code = (Integer) hashMap
					.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String msg = (String) hashMap
					.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (actionId) {
			case Task.TASK_SEND_PRIVILEGE_REQUEST:
				// On success the result carries the texts just sent; the server message is shown
				// as a toast whether or not the code is OK.
				if (code == NetworkConstant.NETWORK_STATUS_OK_CODE) {
					Intent intent = new Intent();
					intent.putExtra("notice", notice);
					intent.putExtra("greetings", greetings);
					setResult(RESULT_OK, intent);
				}
				Utils.showToast(this, msg);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_nav_left:
			finish();
			break;
		case R.id.btn_nav_right:
			// Entering edit mode only shows the arrows; leaving it hides them and pushes both
			// texts to the server, so all edits from one session go out in a single request.
			if (!editable) {
				setArrowShow(View.VISIBLE);
				bt_edit.setText(R.string.finish);
			} else {
				setArrowShow(View.GONE);
				bt_edit.setText(getString(R.string.edit_profile));
				changeText();
			}
			editable = !editable;
			break;
		case R.id.layout1:
			if (editable) {
				Intent intent1 = new Intent(ShowSettingActivity.this,
						EditActivity.class);
				intent1.putExtra("title", "公告");
				intent1.putExtra("context", notice);
				// editnum is passed as 30 here and 50 for the greeting, matching the ranges stated
				// in each hint.
				intent1.putExtra("editnum", 30);
				intent1.putExtra("hint", "快给你的粉丝写一条房间公告吧（5-30个字）");
				startActivityForResult(intent1, CODE_NOTICE);
			}
			break;
		case R.id.layout2:
			if (editable) {
				Intent intent0 = new Intent(ShowSettingActivity.this,
						EditActivity.class);
				intent0.putExtra("title", "欢迎语");
				intent0.putExtra("context", greetings);
				intent0.putExtra("editnum", 50);
				intent0.putExtra("hint",
						"给每个新进房间的粉丝写上自己的个性欢迎语吧！！（5-50个字）");
				startActivityForResult(intent0, CODE_GREETINGS);
			}
			break;
		}
	}

	/**
	 * Always returns RESULT_OK with the current texts, including edits that were never sent
	 * because edit mode was not left.
	 */
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("notice", notice);
		intent.putExtra("greetings", greetings);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful edit replaces a text; the request code picks which one, and the
		// reply's "edit" extra becomes the new value.
		if (resultCode == RESULT_OK) {
			if (requestCode == CODE_GREETINGS) {
				greetings = data.getStringExtra("edit");
			}
			if (requestCode == CODE_NOTICE) {
				notice = data.getStringExtra("edit");
			}
			setTextValue();
		}
	}

	private void setArrowShow(int visibility) {
		findViewById(R.id.iv_arrow1).setVisibility(visibility);
		findViewById(R.id.iv_arrow2).setVisibility(visibility);
	}

	private void changeText() {
		// Request for task 20004: action 21 with the room id, the logged-in user's id as fuid, the
		// notice as note and the greeting as note1; the reply arrives in refresh.
		HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
		hashMap.put("roomid", roomId);
		hashMap.put("fuid", SharePrenceUtil.getLonginInfo(
				getApplicationContext()).getUserId());
		hashMap.put("action", 21);
		hashMap.put("note", notice);
		hashMap.put("note1", greetings);
		addTask(new Task(Task.TASK_SEND_PRIVILEGE_REQUEST, hashMap), this);
	}

}
