/*
 * Hosts one ranking list fragment full screen and keeps the same instance across recreation by
 * saving it under "mContent" and restoring it in onCreate; activity results are passed on to it.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elbedex.ui.R;
import com.alsania.fragment.RankingListFragment;
import com.alsania.utils.StatusBarUtil;

public class RankingListActivity extends BaseActivity {

    private Fragment fg;
    private FragmentManager fgManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A blank layout is enough, since the fragment is placed in android.R.id.content.
        setContentView(new RelativeLayout(this));
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        fgManager = getSupportFragmentManager();
        if (savedInstanceState != null)
            fg = fgManager.getFragment(savedInstanceState, "mContent");
        // A new fragment is created only when none was restored.
        if (null == fg)
            fg = new RankingListFragment();
        fgManager.beginTransaction().replace(android.R.id.content, fg).commit();
        init();
    }

    @Override
    public void init() {
        StatusBarUtil.setDarkMode(this, findViewById(R.id.status_bar), R.color.ranking_list_tab_refresh_color, true);
    }

    @Override
    public void refresh(Object... params) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fgManager.putFragment(outState, "mContent", fg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the hosted fragment only once it exists.
        if (fg != null)
            fg.onActivityResult(requestCode, resultCode, data);
    }
}
