/*
 * Hosts the chat menu fragment in message_frame and keeps the same fragment instance across
 * recreation by saving it under the "mContent" key and restoring it from the saved state; activity
 * results are passed on to that fragment.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import chat.ui.fragment.SJChatMenuFragment;

import com.elbedex.ui.R;
import com.alsania.utils.StatusBarUtil;

public class MessageActivity extends BaseActivity {
    private FragmentManager manager;
    private Fragment fg;

    /**
     * 刷新
     *
     * @param params
     */
    @Override
    public void refresh(Object... params) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        manager = getSupportFragmentManager();
        // After recreation the fragment saved in onSaveInstanceState is looked up again; on a
        // first start there is nothing to restore and a new instance is made.
        if (savedInstanceState != null) {
            fg = manager.getFragment(savedInstanceState, "mContent");
        }
        if (fg == null) {
            fg = SJChatMenuFragment.getInstance(true);
            ((SJChatMenuFragment) fg).refreshStatusBar();
            ((SJChatMenuFragment) fg).refreshUsersStatus();
        }
        this.manager.beginTransaction().replace(R.id.message_frame, fg)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Requires fg to be attached to manager, which the commit in onCreate arranges.
        manager.putFragment(outState, "mContent", fg);
    }

    @Override
    public void init() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, whatever the request code.
        if (fg != null)
            fg.onActivityResult(requestCode, resultCode, data);
    }
}
