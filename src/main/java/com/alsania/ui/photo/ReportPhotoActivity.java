/*
 * Collects a free-text reason for reporting an item and sends it as task 10021 with pid, note and
 * type. addTask shows a progress dialog, and refresh dismisses it and clears isloading. On code 0
 * refresh shows a success toast and finishes, and otherwise it shows the server message. isloading
 * blocks a second send while a request is pending.
 */
package com.alsania.ui.photo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;

import java.util.HashMap;

/**
 * 举报照片
 * 
 */
public class ReportPhotoActivity extends BaseActivity{

	private int pid ;// 封面id
	private EditText content_et;
	private Button back_btn;
	private Button send_btn;
	private TextView title_tv; 
	private int currentType;
	/**
	 * Stays null unless the extras carry a "type" string, and in that case the default report type
	 * is used.
	 */
	private String type = null;
	private boolean isloading = false;
	/**
	 * Default report type; it is overwritten by a non-null type on the first send.
	 */
	private String REPORT_TYPE = "reportimage";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_photo_act);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("pid")) {
				pid = bundle.getInt("pid");
			}
			if (bundle.containsKey("type")) {
				type = bundle.getString("type");
			}
			if (bundle.containsKey("currentType")) {
				currentType = bundle.getInt("currentType");
			}
		}
		init();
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
		title_tv.setText(R.string.report_reason);
		send_btn.setText(R.string.chat_send_button);
		send_btn.setVisibility(View.VISIBLE);

		back_btn.setOnClickListener(clickListener);
		send_btn.setOnClickListener(clickListener);

		content_et = (EditText) findViewById(R.id.et_report_photo_content);
	}

	@Override
	public void addTask(Task nstask, Context context) {
		super.addTask(nstask, context);
		Utils.showProgress(ReportPhotoActivity.this);
	}

	@Override
	public void refresh(Object... obj) {
		isloading = false;
		Utils.diessProgerss(ReportPhotoActivity.this);
		// obj[0] is the action id and obj[1] the status map; a null map skips the toast, but the
		// dialog is still dismissed and the activity is still removed from TaskService.
		int action = ((Integer) obj[0]).intValue();
		HashMap<String, Object> statusMap = (HashMap<String, Object>) obj[1];
		if (statusMap != null) {
			switch (action) {
			case Task.TASK_PRAISE_PHOTO:
				int code = ((Integer) statusMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY)).intValue();
				// Code 0 is success; any other code shows the message text from the server.
				if (code == 0) {
					Utils.showToast(ReportPhotoActivity.this, R.string.report_send_success);
					finish();
				} else {
					String message = (String) statusMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
					Utils.showToast(ReportPhotoActivity.this, message);
				}
				break;

			default:
				break;
			}
		}
		TaskService.removeActivity(ReportPhotoActivity.this);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_nav_left:// 关闭
				finish();
				break;
			case R.id.btn_nav_right:// 发送
				sendButtonAction();
				break;
			default:
				break;
			}
		}
	};

	private void sendButtonAction() {
		// The text is trimmed, so a reason made only of spaces is rejected as empty.
		String content = content_et.getText().toString().trim();
		if (content == null || content.equals("")) {
			Utils.showToast(ReportPhotoActivity.this, R.string.content_cannot_benull);
		} else {
			if (!isloading) {
				isloading = true;
				HashMap<Object, Object> params = new HashMap<Object, Object>();
				params.put("pid", pid); // 封面id
				params.put("note", content);
				// A type passed by the caller replaces the default and is sent as the report type.
				if (type != null) {
					REPORT_TYPE = type;
				}
				params.put("type", REPORT_TYPE);
				addTask(new Task(Task.TASK_PRAISE_PHOTO, params), this);
			}
		}
	}
}
