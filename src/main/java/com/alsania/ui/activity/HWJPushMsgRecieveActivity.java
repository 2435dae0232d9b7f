/*
 * Receives a push notification that opens this screen with a data URI, turns the URI into a push
 * message, opens the page it points to, and finishes at once.
 */
package com.alsania.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.elbedex.ui.R;
import com.alsania.domain.JPushModel;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.CustomUrlUtil;

public class HWJPushMsgRecieveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hwjpush_msg_recieve);
        init();
    }

    @Override
    public void init() {
        JPushModel mJPushModel = new JPushModel();
        // Without a data URI there is nothing to open, so the screen closes right away.
        if (getIntent().getData() == null) {
            finish();
            return;
        }
        String uri = getIntent().getData().toString();
        // An empty URI string also just closes the screen.
        if (!TextUtils.isEmpty(uri)) {
            //跳转到指定页面
            CustomUrlUtil.startActivity(this, mJPushModel.getNotificationIntent(HWJPushMsgRecieveActivity.this, mJPushModel.getPushMsg(uri, this), activityList));
            //立即关闭接收推送消息的Activity，不留任何痕迹。
            finish();
        } else {
            //关闭当前Activity
            finish();
        }
    }

    @Override
    public void refresh(Object... arg0) {

    }

}
