/*
 * Shows a static forgot-password help screen: onCreate inflates the layout and calls init, which
 * sets the title, turns the left nav button into a back control that only finishes this activity,
 * and fills the prompt with text from JuvenileResourceUtil using this activity as context.
 */
package com.alsania.ui.juvenile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.juvenile.util.JuvenileResourceUtil;

public class JuvenileForgetPasswordActivity extends BaseActivity {

    private TextView tv_nav_title, btn_nav_left, tv_prompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juvenile_forget_password_activity_layout);
        init();

    }

    @Override
    public void init() {
        tv_nav_title = (TextView) findViewById(R.id.tv_nav_title);
        tv_nav_title.setText(R.string.juvenile_forget_password_title);

        btn_nav_left = (TextView) findViewById(R.id.btn_nav_left);
        btn_nav_left.setBackgroundResource(R.drawable.juvenile_left_icon_black);
        btn_nav_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_prompt = (TextView) findViewById(R.id.tv_prompt);
        tv_prompt.setText(JuvenileResourceUtil.getForgetPasswordText(this));
    }

    /**
     * No data is loaded on this screen, so the refresh callback required by BaseActivity has
     * nothing to update.
     */
    @Override
    public void refresh(Object... params) {

    }
}
