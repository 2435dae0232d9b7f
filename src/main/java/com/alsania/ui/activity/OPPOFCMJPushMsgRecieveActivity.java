/*
 * Handles a tap on a push notification. It reads the push payload, turns it into a target through
 * JPushModel and CustomUrlUtil, launches that target and always closes itself.
 */
package com.alsania.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.elbedex.ui.R;
import com.alsania.domain.JPushModel;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.CustomUrlUtil;

public class OPPOFCMJPushMsgRecieveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oppofcmjpush_msg_recieve);
        init();
    }

    @Override
    public void init() {
        JPushModel model = new JPushModel();
        String extras = null;
        // The payload comes first from the intent's data Uri. If that is absent or empty, it falls
        // back to the "JMessageExtra" extra.
        if (getIntent().getData() != null) {
            extras = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(extras)) {
            if (getIntent().getExtras() != null) {
                extras = getIntent().getExtras().getString("JMessageExtra");
            }
        }

        // Both branches call finish, so this activity never stays on the back stack.
        if (!TextUtils.isEmpty(extras)) {
            CustomUrlUtil.startActivity(this, model.getNotificationIntent(this, model.getPushMsg(extras, this), activityList));
            finish();
        } else {
            finish();
        }


    }

    @Override
    public void refresh(Object... objs) {
    }
}
