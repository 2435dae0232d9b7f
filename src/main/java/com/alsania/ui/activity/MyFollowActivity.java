/*
 * Hosts a HomeFollowFragment for the user id passed as the "id" extra, defaulting to 0. The
 * fragment is saved under "mContent" and restored on recreation before the code decides whether to
 * build a new one, so the same instance survives. Activity results are forwarded to it.
 */
package com.alsania.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elbedex.ui.R;
import com.alsania.fragment.HomeFollowFragment;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.StatusBarUtil;

public class MyFollowActivity extends BaseActivity {

    private Fragment fg;
    private FragmentManager fgManager;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        id = getIntent().getIntExtra("id", 0);
        fgManager = getSupportFragmentManager();
        // On recreation the saved fragment is reused, so a new one is built only on a first
        // launch.
        if (savedInstanceState != null) {
            fg = fgManager.getFragment(savedInstanceState, "mContent");
        }
        if (fg == null) {
            fg = HomeFollowFragment.getInstance(true, id);
            ((HomeFollowFragment) fg).refreshStatusBar();
        }
        fgManager.beginTransaction().replace(R.id.fl_fragment_container, fg).commit();
        init();
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // Pairs with getFragment in onCreate; the key must match there.
        fgManager.putFragment(outState, "mContent", fg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (fg != null) {
            // Hands every activity result to the hosted fragment as well.
            fg.onActivityResult(requestCode, resultCode, data);
        }
    }
}
