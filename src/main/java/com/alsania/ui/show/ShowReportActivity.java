/*
 * Lets the user report a live room, or one user in it, by typing a note and sending it as task
 * 20004. The target comes from the Intent extras, and the typed text is wrapped into a note that
 * names that target. The reply arrives later through refresh, which shows the server's message and
 * closes the page only on success.
 */
package com.alsania.ui.show;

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
 * 房间举报页面
 */
public class ShowReportActivity extends BaseActivity {

    private int roomid;
    private int reportedfuid;//举报对象的id,0表示举报直播间
    private String reportednickname;//举报对象的昵称
    private boolean isloading;
    private EditText content_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_photo_act);
        // Each extra is read only when present, so missing keys leave roomid and reportedfuid at 0
        // and reportednickname null. A zero fuid turns the report into a room report.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            if (data.containsKey("roomid")) {
                roomid = data.getInt("roomid");
            }
            if (data.containsKey("fuid")) {
                reportedfuid = data.getInt("fuid");
            }
            if (data.containsKey("nickname")) {
                reportednickname = data.getString("nickname");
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
        TextView nav_title = (TextView) findViewById(R.id.tv_nav_title);
        Button nav_right_btn = (Button) findViewById(R.id.btn_nav_right);
        nav_title.setText("举报");
        nav_right_btn.setText(R.string.chat_send_button);
        nav_right_btn.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_nav_left).setOnClickListener(clickListener);
        findViewById(R.id.btn_nav_right).setOnClickListener(clickListener);
        content_et = (EditText) findViewById(R.id.et_report_photo_content);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_nav_left:
                    finish();
                    break;
                case R.id.btn_nav_right:
                    sendPrivilegeRequest();
                    break;
            }
        }
    };

    private void sendPrivilegeRequest() {
        // Whitespace-only input counts as empty and stops here with a toast.
        String content = content_et.getText().toString().trim();
        if (content == null || content.equals("")) {
            Utils.showToast(this, R.string.content_cannot_benull);
            return;
        }
        String note;
        // For roomid 88 and the text abc, the room form gives 举报秀场 ID88：abc; with fuid 7 and
        // nickname xy, the user form gives 举报用户xy，uid7：abc.
        if (reportedfuid == 0) {
            note = "举报秀场 ID" + roomid + "：" + content;
        } else {
            note = "举报用户" + reportednickname + "，uid" + reportedfuid + "：" + content;
        }
        if (!isloading) {
            HashMap<Object, Object> map = new HashMap<>();
            map.put("roomid", roomid);
            map.put("fuid", reportedfuid);
            // Every report is sent with action 3 alongside the room id, the target id and the
            // note.
            map.put("action", AudioShowActivity.ACTION_TIP_OFFS);
            map.put("note", note);
            isloading = true;
            addTask(new Task(Task.TASK_SEND_PRIVILEGE_REQUEST, map), this);
        }
    }

    @Override
    public void addTask(Task task, Context context) {
        super.addTask(task, context);
        // Shows progress after the task is queued; refresh dismisses it when the reply arrives.
        Utils.showProgress(this);
    }

    @Override
    public void refresh(Object... params) {
        isloading = false;
        Utils.diessProgerss(this);
        // params carry the task id first and the result map second.
        int taskId = (Integer) params[0];
        @SuppressWarnings("unchecked")
        HashMap<Object, Object> resultMap = (HashMap<Object, Object>) params[1];
        if (resultMap != null) {
            switch (taskId) {
                case Task.TASK_SEND_PRIVILEGE_REQUEST:
                    int statuscode = (Integer) resultMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
                    // On status 0 the server's message is shown and the page closes. Any other
                    // status shows the message and keeps the page open for another try.
                    if (statuscode == 0) {// 成功
                        Utils.showToast(this, (String) resultMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE));
                        ShowReportActivity.this.finish();
                    } else {
                        Utils.showToast(this, (String) resultMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE));
                    }
                    break;
            }
        }
        // Unregisters this activity from TaskService after every reply, including one with a null
        // result map.
        TaskService.removeActivity(this);
    }
}
