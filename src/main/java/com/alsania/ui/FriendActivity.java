/*
 * Shows either the follow list or the fans list for the user id passed in the "fuid" extra. The
 * "tab" extra picks the list: 1 for follow, 2 for fans, 1 by default. onCreate reads both extras,
 * then init sets the title and calls showTab. showTab maps the number to a tag and swaps tagged
 * fragments in fl_friend_content.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elbedex.ui.R;
import com.alsania.ui.fragments.FansFragment;
import com.alsania.ui.fragments.FollowFragment;

public class FriendActivity extends BaseActivity {
	private static final String FOLLOW_TAB = "follow";
	private static final String FANS_TAB = "fans";
	public Button btn_right;
	private int fuid;
	int tab = 1;
	/**
	 * Tag of the fragment now attached. It stays null until the first showTab, so the first call
	 * has nothing to detach.
	 */
	private String mCurrentFragmentTag = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend);
		fuid = getIntent().getIntExtra("fuid", 0);
		tab = getIntent().getIntExtra("tab",1);
		init();
	}

	@Override
	public void init() {
		TextView title = (TextView) findViewById(R.id.tv_nav_title);
		if (tab == 1) {
			title.setText("关注");
		} else if (tab == 2) {
			title.setText("粉丝");
		}
		Button btn_left = (Button) findViewById(R.id.btn_nav_left);
		btn_left.setOnClickListener(clickListener);
		btn_right = (Button) findViewById(R.id.btn_nav_right);
		showTab(tab);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_nav_left) {
				finish();
			}
		}
	};

	@Override
	public void refresh(Object... params) {
	}

	private void showTab(int currentTab) {
		showTab(currentTab == 1 ? FOLLOW_TAB : (currentTab == 2 ? FANS_TAB
				: null));
	}

	private void showTab(String tag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Detaching rather than removing keeps the old fragment in the manager. Switching back
		// then finds it by tag and reattaches it instead of building a new one.
		if (!TextUtils.isEmpty(mCurrentFragmentTag)) {
			Fragment fragment = fm.findFragmentByTag(mCurrentFragmentTag);
			if (fragment != null) {
				ft.detach(fragment);
			}
		}
		mCurrentFragmentTag = tag;
		Fragment fragment = fm.findFragmentByTag(tag);
		if (fragment == null) {
			// A new fragment for fuid is built only when no fragment carries this tag yet.
			if(tag.endsWith(FOLLOW_TAB)){
				ft.add(R.id.fl_friend_content, FollowFragment.getInstance(fuid), tag);
			} else if (tag.endsWith(FANS_TAB)) {
				ft.add(R.id.fl_friend_content, FansFragment.getInstance(fuid), tag);
			}
		} else {
			ft.attach(fragment);
		}
		ft.commit();
	}


}
