/*
 * Shows a contribution ranking in one fragment built from the intent extras "id", "hiddenRank" and
 * "type". init() sends a tracking view event, sets the title and back button, then places
 * ContributionRankFragments into anchor_rank_container under a fixed tag. The intent must carry
 * extras, since they are read without a null check.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.elbedex.ui.R;
import com.alsania.fragment.BaseFragment;
import com.alsania.fragment.ContributionRankFragments;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.utils.StatusBarUtil;
import com.alsania.view.ImmersiveStatusBar;

/**
 * 贡献榜页面
 */
public class ContributionActivity extends BaseActivity    {

    public BaseFragment mContentFM;//当前显示的fg
    private FragmentManager mFragmentManager;
    private TextView tv_title;
    private Button btn_nav_left;
    private RelativeLayout rl_title;

    private Bundle bundle;
    private String hiddenRank;
    private int type;

    private int id;
    private ImmersiveStatusBar mStatusBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contributionactivity);
        StatusBarUtil.setTransparentForImageViewInFragment(this,null);

        // The extras are read before init() because init passes them to the fragment factory.
        bundle = getIntent().getExtras();
        id = bundle.getInt("id");
        hiddenRank = bundle.getString("hiddenRank");
        type = bundle.getInt("type");
        init();
        StatusBarUtil.setLightMode(this, mStatusBar, R.color.navigationbar_bg,true);

    }
	//初始化视图
	@Override
	public void init() {
		Tracker.getInstance().send(EventBuilder.create().setCategory("Me")
				.setPage("FollowingPage").setAction("FanList")
				.setType(EventType.View).build());
        mFragmentManager = getSupportFragmentManager();
        tv_title = (TextView)findViewById(R.id.tv_nav_title);
        btn_nav_left = (Button)findViewById(R.id.btn_nav_left);
		tv_title.setText(getResources().getString(R.string.contribution_rank_text));
        mStatusBar = (ImmersiveStatusBar)findViewById(R.id.status_bar);
        rl_title = (RelativeLayout)findViewById(R.id.btn_title_relative);


		BaseFragment fg = (BaseFragment)mFragmentManager.findFragmentByTag("ContributionListActivity");
		// A new instance is built on every init, so its parameters always come from the current
		// intent.
		BaseFragment fg2 = ContributionRankFragments.getInstance(id,hiddenRank,type);
        btn_nav_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
                if (mFragmentManager != null&&fg2!=null) {
                    mContentFM = fg2;
                    // The early return skips the rest of init. The back button was already wired
                    // above.
                    if(mContentFM.isAdded()){
                        return;
                    }
                            mFragmentManager
                                    .beginTransaction()
                                    .replace(R.id.anchor_rank_container,fg2 ,"ContributionListActivity")
                                    .commitAllowingStateLoss();

	        }
		// Sets a second listener on the same button, which replaces the earlier one; both just
		// finish.
		findViewById(R.id.btn_nav_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void refresh(Object... arg0) {


	}
}
