/*
 * Collects a short text note (at most 50 characters after trimming) and submits it as task 10042,
 * either as a new message or as a reply to an existing one. onCreate reads ids and nicknames from
 * the intent extras, and init wires the views. The text watcher keeps a remaining-character
 * counter, and the right nav button chooses the send path by whether a messageInfo extra was
 * supplied. The task's result comes back through refresh, which shows a toast, and on success
 * returns result code 888 and closes the screen.
 */
package com.alsania.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.ActivityMessageInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.HashMap;

public class LeaveMessageActivity extends BaseActivity {

    private Button back_btn, send_btn;
    private TextView title_tv, textnum_tv;
    private ImageView clear_iv;
    private EditText content_et;

    /**
     * Limit shared by the live counter and both send methods. The counter measures raw text while
     * the send checks measure trimmed text, so "  abc  " shows 43 left but sends "abc".
     */
    private int max_textnum = 50;

    private String title;// 标题

    private int aid;// 评论的活动id
    private int fuid;// 分享文章的用户id
    private int buid;// 被@的用户id
    private String bnickname;// 被@的用户昵称
    /**
     * Set when sendButtonAction queues a task and cleared at the start of refresh, so that path
     * cannot queue a second task while one is pending.
     */
    private boolean isloading = false;
    private ActivityMessageInfo messageInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_photo_act);
        Bundle extras=getIntent().getExtras();
        if(extras.containsKey("title")){
            title=extras.getString("title");
        }
        if(extras.containsKey("aid")){
            aid=extras.getInt("aid");
        }
        if(extras.containsKey("fuid")){
            fuid=extras.getInt("fuid");
        }
        if(extras.containsKey("buid")){
            buid=extras.getInt("buid");
        }
        if(extras.containsKey("bnickname")){
            bnickname=extras.getString("bnickname");
        }
        // A messageInfo extra switches the screen to reply mode: the send button then calls
        // sendCallBack, which takes the target user from this object instead of from the buid and
        // bnickname extras.
        if(extras.containsKey("messageInfo"))
        {
            messageInfo= (ActivityMessageInfo) extras.getSerializable("messageInfo");
            title = getString(R.string.reply);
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
        send_btn.setBackgroundDrawable(null);

        // Runs after onCreate has read the extras; the reply string is used only when no title
        // was set there. refresh later builds its success toast from it.
        if(title==null){title=getString(R.string.reply);}

        back_btn.setBackgroundResource(R.drawable.naviback_imageitem_image_selecter);
        title_tv.setText(title);
        send_btn.setText(R.string.finish);
        send_btn.setVisibility(View.VISIBLE);

        back_btn.setOnClickListener(clickListener);
        send_btn.setOnClickListener(clickListener);

        content_et = (EditText) findViewById(R.id.et_share_photo_content);
        textnum_tv = (TextView) findViewById(R.id.tv_share_photo_textnum);
        clear_iv = (ImageView) findViewById(R.id.iv_share_photo_clear);
        content_et.addTextChangedListener(textWatcher);
        // Starts the counter at the full 50 before any text is typed.
        textnum_tv.setText(String.valueOf(max_textnum));

        clear_iv.setVisibility(View.GONE);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_nav_left:
                    finish();
                    break;

                case R.id.btn_nav_right:
                    // Returns early when Utils.isFastClick() reports true, so a quick repeated tap
                    // does not queue another send.
                    if(Utils.isFastClick()){return;}
                    if(messageInfo!=null){
                        sendCallBack();
                    }else
                    sendButtonAction();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void refresh(Object... params) {
        isloading = false;
        int key = (Integer) params[0];
        HashMap<String, Object> hashMap = (HashMap<String, Object>) params[1];
        // Both send methods use key 10042, so this one branch handles replies and new messages
        // alike. Status 0 means success; any other code shows the server's message and keeps the
        // screen open for editing.
        if (hashMap != null && key == Task.TASK_LEAVE_MESSAGE) {
            int result = (Integer) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            if (result == 0) {
                Utils.showToast(this, String.format("%s" + getString(R.string.success), title));
                // 888 is the result code the starting screen receives on success.
                setResult(888);
                finish();
            } else {
                String message = (String) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
                Utils.showToast(this, message);
            }
        }
        // Runs for every callback, whatever the key or the result.
        TaskService.removeActivity(this);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Remaining equals 50 minus the current length: at 53 characters the counter shows -3
            // in red, and at 50 it shows 0 in black.
            int len = content_et.getText().toString().length();
            int newLen = 0;
            if (len <= max_textnum) {
                newLen = max_textnum - len;
                textnum_tv.setTextColor(Color.BLACK);
            } else {
                newLen = max_textnum - len;
                textnum_tv.setTextColor(Color.RED);
            }
            textnum_tv.setText(String.valueOf(newLen));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 回复留言
     */
    private void sendCallBack() {
        // The reply target (buid, bnickname) comes from messageInfo's aUid and aNickname, and the
        // sender (auid, anickname) from the stored login info. fuid and aid are the values from
        // the extras, or 0 when they are absent.
        String content = content_et.getText().toString().trim();
        if (content.length() <= 0) {
            Utils.showToast(this, R.string.content_cannot_benull);
            return;
        }
        if (content.length() > max_textnum) {
            Utils.showToast(this, R.string.content_toomuch);
            return;
        }


        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("fuid",fuid);
        map.put("aid",aid);
        map.put("auid", SharePrenceUtil.getLonginInfo(this).getUserId());
        map.put("anickname", SharePrenceUtil.getLonginInfo(this).getUserName());
        map.put("buid",messageInfo.getaUid());
        map.put("bnickname",messageInfo.getaNickname());
        map.put("note", content);
        Task task = new Task(Task.TASK_LEAVE_MESSAGE, map);
        addTask(task, this);
    }


    private void sendButtonAction() {
        // Same validation as sendCallBack: text that is empty after trimming, or longer than 50
        // characters, shows a toast and sends nothing.
        String content = content_et.getText().toString().trim();
        if (content.length() <= 0) {
            Utils.showToast(this, R.string.content_cannot_benull);
            return;
        }
        if (content.length() > max_textnum) {
            Utils.showToast(this, R.string.content_toomuch);
            return;
        }

        if (!isloading) {
            isloading = true;
            // Here buid and bnickname come straight from the intent extras; if they were not
            // supplied, buid is 0 and bnickname is null.
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("aid", aid);
            map.put("fuid", fuid);
            map.put("buid", buid);
            map.put("bnickname", bnickname);
            map.put("auid", SharePrenceUtil.getLonginInfo(this).getUserId());
            map.put("anickname", SharePrenceUtil.getLonginInfo(this).getUserName());
            map.put("note", content);
            Task task = new Task(Task.TASK_LEAVE_MESSAGE, map);
            addTask(task, this);
        }

    }
}
