/*
 * Hosts a single profile fragment. When the "id" extra equals the logged-in user's id it shows
 * CardOwnFragment with "showBack" added; otherwise it shows CardOtherFragment built from the
 * extras. After recreation, the fragment saved under "mContent" is reused instead of a new one,
 * and activity results are forwarded to it.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.fragment.BaseFragment;
import com.alsania.fragment.CardOwnFragment;
import com.alsania.ui.activity.CardOtherFragment;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;

/**
 * 名片页面
 */
public class CardActivity extends BaseActivity {
    private BaseFragment fg;
    private FragmentManager fgManager;
    private LoginResultInfo resultInfo;//自己的登录信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        StatusBarUtil.setTranslucentForImageViewInFragment(this,0,null);
        fgManager = getSupportFragmentManager();
        resultInfo = SharePrenceUtil.getLonginInfo(this);
        if (savedInstanceState != null) {
            // A restored fragment takes precedence. The fg == null checks below keep it.
            fg = (BaseFragment) fgManager.getFragment(savedInstanceState, "mContent");
        }
        if (getIntent().getExtras() != null) {
            // getInt returns 0 when "id" is absent.
            if (getIntent().getExtras().getInt("id") == resultInfo.getUserId()) {
                if (fg == null) {
                    fg = new CardOwnFragment();
                    Bundle bundle = getIntent().getExtras();
                    // "showBack" is added to the intent's own extras bundle, which then becomes
                    // the fragment's arguments.
                    bundle.putBoolean("showBack", true);
                    fg.setArguments(bundle);
                }
            } else {
                if (fg == null) {
                    fg = CardOtherFragment.getInstance(getIntent().getExtras());
                }
            }
        }
        fgManager.beginTransaction()
                .replace(R.id.content_frame, fg).commit();

    }


    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... obj) {

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current fragment so onCreate can restore it under the same key.
        fgManager.putFragment(outState, "mContent", fg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Hands the result to the hosted fragment, which is where the card logic lives.
        if (fg != null) {
            fg.onActivityResult(requestCode, resultCode, result);
        }
    }

}
