/*
 * One text-editing screen serves feedback, declaration editing and reports, chosen by the type
 * extra. On confirm, type 1 sends the trimmed text as task 10031, type 2 hands the text back to
 * the caller with result code 500, and type 3 submits it with aid as task 10060; type 4 only sets
 * the title, and confirm then does nothing. Queued task results come back through refresh, which
 * shows a toast and finishes on state code 0; for 10060 it also returns the declaration with
 * result code 900. The declaration field holds first the incoming text and then the text read at
 * the last click, and refresh returns that value.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.ui.R;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 意见反馈 / 宣言编辑界面
 */
public class AdviceActivity extends BaseActivity {
    private ImmersiveStatusBar mStatusBar;
    private EditText adviceEditText;
    /**
     * Screen mode from the type extra, default 0; 0 or an unknown value keeps the layout's title,
     * and confirm does nothing.
     */
    private int type;
    /**
     * Sent only with the type 3 request; it is 0 when the extra is absent.
     */
    private int aid;
    private String declaration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_advice);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);

        init();
        // Must run after init, because mStatusBar is only looked up there; calling it earlier
        // would pass null.
        StatusBarUtil.setLightMode(this,mStatusBar,R.color.navigationbar_bg,true);//带字体颜色及图标修改
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 初始化一些基本资源
     */
    @Override
    public void init() {
        TextView titleTxt = (TextView) findViewById(R.id.tv_nav_title);
        Button title_Left_Btn = (Button) findViewById(R.id.btn_nav_left);
        Button title_Right_Btn = (Button) findViewById(R.id.btn_nav_right);
        title_Right_Btn.setVisibility(View.VISIBLE);
        // Sizes are given in dp and converted to pixels, so the confirm icon is 27 by 17 dp on
        // every screen density.
        title_Right_Btn.getLayoutParams().height = DensityUtil.dip2px(this, 17f);
        title_Right_Btn.getLayoutParams().width = DensityUtil.dip2px(this, 27f);
        mStatusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
        adviceEditText = (EditText) findViewById(R.id.et_setting_advice);
        adviceEditText.setFocusable(true);
        adviceEditText.setFocusableInTouchMode(true);
        adviceEditText.requestFocus();

        Intent intent = getIntent();
        type = intent.getIntExtra("type",0);
        aid = intent.getIntExtra("aid",0);
        // A missing extra gives null, which setText shows as an empty field.
        declaration=intent.getStringExtra("declaration");
        adviceEditText.setText(declaration);
        switch (type) {
            case 1:
                titleTxt.setText(R.string.opinion_retroaction);
                break;
            case 2:
            case 3:
                titleTxt.setText(R.string.manifesto);
                break;
            case 4:
                titleTxt.setText(R.string.report);
                break;
            default:
                break;
        }
        title_Right_Btn.setBackgroundResource(R.drawable.custom_navi_right_confirm);
        //0.2 秒后显示软件键盘
        ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
        Runnable task = new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        };
        worker.schedule(task, 200, TimeUnit.MILLISECONDS);
        worker.shutdown();
        MyOnClickListener listener = new MyOnClickListener();
        title_Left_Btn.setOnClickListener(listener);
        title_Right_Btn.setOnClickListener(listener);
    }

    private void sendAdvice(){
        // Trimming makes whitespace-only input count as empty, which only shows the prompt toast
        // and sends nothing.
        String suggest = adviceEditText.getText().toString().trim();
        if(TextUtils.isEmpty(suggest)){
            Toast.makeText(AdviceActivity.this,R.string.input_your_suggest,Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("note",suggest);
        // The request's type is always 1, whatever the screen's own type field holds.
        params.put("type",1);
        addTask(new Task(Task.TASK_FEEDBACK,params), AdviceActivity.this);
    }

    @Override
    public void refresh(Object... params) {
        // The progress dialog is dismissed first, whatever the outcome.
        Utils.diessProgerss(AdviceActivity.this);
        // params[0] is the task id and params[1] the parsed result map; a null map skips every
        // toast but still unregisters below.
        Integer operate = (Integer) params[0];
        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        if (null != result) {
            String message = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            Integer stateCode = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            switch (operate) {
                case Task.TASK_FEEDBACK:
                    // State code 0 is success; on failure the server message is appended to the
                    // failure text.
                    if(stateCode == 0) {
                        Toast.makeText(AdviceActivity.this,R.string.feedback_uploaded_success,Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        Toast.makeText(AdviceActivity.this,getString(R.string.feedback_uploaded_faild)+message,Toast.LENGTH_SHORT).show();
                    }
                    break;
                case Task.TASK_CHANGE_DECLARATION:
                    if(stateCode == 0) {
                       Utils.showToast(AdviceActivity.this, R.string.change_success);
                        Intent intent = new Intent();
                        // declaration holds the trimmed text read when confirm was tapped, so the
                        // caller receives exactly what was submitted.
                        intent.putExtra("declaration", declaration);
                        setResult(900, intent);
                        finish();

                    }else {
                        Utils.showToast(AdviceActivity.this, message);
                    }
                    break;

            }
        }
        // Runs after every result, success or not, to unregister this activity from TaskService.
        TaskService.removeActivity(AdviceActivity.this);
    }

    private class MyOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The field is read on every click, including back, so declaration always matches the
            // text at the moment of the tap.
            declaration=adviceEditText.getText().toString().trim();
            switch (v.getId()) {
                case R.id.btn_nav_left:
                    finish();
                    break;
                case R.id.btn_nav_right:
                    switch (type){
                        case 1://意见反馈
                            sendAdvice();
                            break;
                        case 2://宣言
                            Intent intent = new Intent();
                            intent.putExtra("declaration", declaration);
                            setResult(500, intent);
                            finish();
                            break;
                        case 3://宣言
                            // Empty text sends nothing and shows no message; otherwise a progress
                            // dialog stays up until refresh dismisses it.
                            if (!TextUtils.isEmpty(declaration)) {
                                Utils.showProgress(AdviceActivity.this);
                                HashMap<Object, Object> params = new HashMap<>();
                                params.put("aid", aid);
                                params.put("declaration", declaration);
                                Task task = new Task(Task.TASK_CHANGE_DECLARATION, params);
                                addTask(task, AdviceActivity.this);
                            }
                            break;
                        default:
                            break;
                    }

                    break;
            }
        }
    }
}
