/*
 * Shows whether restricted mode is on and routes to the pages that change the mode or the
 * password. Views are bound once in init, but their text and visibility are rebuilt in onResume
 * from the stored login info, so returning from the change-state page shows the new state. onClick
 * maps the back button, the action button and the change-password button to finish or to the
 * matching activity.
 */
package com.alsania.ui.juvenile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.juvenile.util.JuvenileResourceUtil;
import com.alsania.utils.SharePrenceUtil;

/**
 * 引导项目模式管理页面
 */
public class JuvenileStateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Declared as TextViews but used only as text and click targets; the back control and both
     * actions share this activity as one click listener.
     */
    private TextView btn_nav_left, tv_juvenile_mode_state, tv_juvenile_mode_prompt_1, tv_juvenile_mode_prompt_2
            , tv_juvenile_mode_prompt_4, tv_juvenile_mode_action, tv_juvenile_mode_change_password;
    private LinearLayout ll_juvenile_prompt_4;
    private View view_juvenile_mode_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juvenile_state_activity_layout);
        init();
    }

    @Override
    public void init() {
        btn_nav_left = (TextView) findViewById(R.id.btn_nav_left);
        btn_nav_left.setOnClickListener(this);

        view_juvenile_mode_state = findViewById(R.id.view_juvenile_mode_state);
        tv_juvenile_mode_state = (TextView) findViewById(R.id.tv_juvenile_mode_state);
        tv_juvenile_mode_prompt_1 = (TextView) findViewById(R.id.tv_juvenile_mode_prompt_1);
        tv_juvenile_mode_prompt_2 = (TextView) findViewById(R.id.tv_juvenile_mode_prompt_2);
        ll_juvenile_prompt_4 = (LinearLayout) findViewById(R.id.ll_juvenile_prompt_4);
        tv_juvenile_mode_prompt_4 = (TextView) findViewById(R.id.tv_juvenile_mode_prompt_4);

        tv_juvenile_mode_action = (TextView) findViewById(R.id.tv_juvenile_mode_action);
        tv_juvenile_mode_action.setOnClickListener(this);

        tv_juvenile_mode_change_password = (TextView) findViewById(R.id.tv_juvenile_mode_change_password);
        tv_juvenile_mode_change_password.setOnClickListener(this);

        // The fourth prompt is filled once here with the app name, because it does not depend on
        // the mode; its container's visibility is what onResume changes.
        tv_juvenile_mode_prompt_4.setText(String.format(getString(R.string.juvenile_mode_prompt_4), getString(com.taltatec.R.string.app_name)));
    }

    /**
     * Runs on every return to this screen, so a mode change made in the change-state activity
     * shows up without recreating this one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LoginResultInfo loginInfo = SharePrenceUtil.getLonginInfo(this);
        // A spvswitch value of 1 is treated as on; any other value, including 0, takes the off
        // branch.
        if (loginInfo.getSpvswitch() == 1) {
            view_juvenile_mode_state.setBackgroundResource(R.drawable.juvenile_mode_state_open);
            tv_juvenile_mode_state.setText(R.string.juvenile_mode_state_open);
            // The format string receives arguments in the order end hour, start hour, app name;
            // the string resource's placeholders must match this order.
            tv_juvenile_mode_prompt_1.setText(String.format(getString(R.string.juvenile_mode_prompt_close),
                    JuvenileResourceUtil.getEndHour(), JuvenileResourceUtil.getStartHour(), getString(com.taltatec.R.string.app_name)));
            tv_juvenile_mode_prompt_2.setText(String.format(getString(R.string.juvenile_mode_prompt_2),
                    JuvenileResourceUtil.getTimeLimit()));
            // The fourth prompt and the change-password entry are visible only in the on state, so
            // the password can only be changed while the mode is active.
            ll_juvenile_prompt_4.setVisibility(View.VISIBLE);
            tv_juvenile_mode_action.setText(R.string.juvenile_mode_to_close);
            tv_juvenile_mode_change_password.setVisibility(View.VISIBLE);
        } else {
            view_juvenile_mode_state.setBackgroundResource(R.drawable.juvenile_mode_state_closed);
            tv_juvenile_mode_state.setText(R.string.juvenile_mode_state_closed);
            // Same arguments and order as in the on branch, but with the text for turning the mode
            // on.
            tv_juvenile_mode_prompt_1.setText(String.format(getString(R.string.juvenile_mode_prompt_open),
                    JuvenileResourceUtil.getEndHour(), JuvenileResourceUtil.getStartHour(), getString(com.taltatec.R.string.app_name)));
            tv_juvenile_mode_prompt_2.setText(String.format(getString(R.string.juvenile_mode_prompt_2),
                    JuvenileResourceUtil.getTimeLimit()));
            ll_juvenile_prompt_4.setVisibility(View.GONE);
            tv_juvenile_mode_action.setText(R.string.juvenile_mode_to_open);
            tv_juvenile_mode_change_password.setVisibility(View.GONE);
        }
    }

    @Override
    public void refresh(Object... params) {

    }

    /**
     * The action button always opens the same change-state activity whether the mode is on or off,
     * and onResume refreshes this screen afterward.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nav_left:
                finish();
                break;
            case R.id.tv_juvenile_mode_action:
                //跳转到状态切换页面
                Intent changeIntent = new Intent(JuvenileStateActivity.this, JuvenileChangeStateActivity.class);
                startActivity(changeIntent);
                break;
            case R.id.tv_juvenile_mode_change_password:
                //跳转到修改密码页面
                Intent changePassword = new Intent(JuvenileStateActivity.this, JuvenileChangePasswordActivity.class);
                startActivity(changePassword);
                break;
        }
    }
}
