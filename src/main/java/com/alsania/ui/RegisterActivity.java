/*
 * Hosts the registration fragments under one title bar and swaps them inside register_container. A
 * stored switch named reg_switch decides whether a two-item segment view or a plain title is
 * shown. Choosing index 0 or 1 calls switchContent with the matching key, and switchContent
 * updates mContentFM. The room id from the intent is passed only to the fragment built for
 * LEHAI_REG_FRAGMENT.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.elbedex.ui.R;
import com.alsania.fragment.BaseFragment;
import com.alsania.ui.fragments.LehaiRegFragment;
import com.alsania.ui.fragments.PhoneRegFragment;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.view.EnCustomSegmentView;

public class RegisterActivity extends BaseActivity {
	private Button mBtn_nav_left;
	private TextView mTv_title;//只展示手机注册用
	private EnCustomSegmentView mSegementView;
	private FragmentManager mFragmentManager;
	public static final String PHONE_REG_FRAGMENT = "phone_reg";
	public static final String LEHAI_REG_FRAGMENT = "lehai_reg";
	public BaseFragment mContentFM;

	private int mRoomId;
	/**
	 * Calls updateMsgNum on the current fragment before switching, so mContentFM must already be
	 * set; switchContent sets it whenever it finds or builds a fragment.
	 */
	private EnCustomSegmentView.EnCustomSegmentViewListener mSegmentListener = new EnCustomSegmentView.EnCustomSegmentViewListener() {
		@Override
		public void customSegmentSelectIndex(int index) {
			mContentFM.updateMsgNum();
			switch (index) {
			case 0:
				switchContent(PHONE_REG_FRAGMENT);
				break;
			case 1:
				switchContent(LEHAI_REG_FRAGMENT);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity_layout);
		mFragmentManager = getSupportFragmentManager();
		mRoomId = getIntent().getIntExtra("roomid", 0);
		init();
	}

	@Override
	public void refresh(Object... obj) {

	}

	@Override
	public void init() {
		mBtn_nav_left = (Button) findViewById(R.id.btn_nav_left);
		mBtn_nav_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		mTv_title = (TextView) findViewById(R.id.tv_nav_title);

		// When the switch is off, only the phone registration title is shown and no segment
		// listener is attached.
		if (SharePrenceUtil.getShowselfOtherSwitch(RegisterActivity.this, "reg_switch")) {
			mTv_title.setVisibility(View.GONE);
			mSegementView = (EnCustomSegmentView) findViewById(R.id.cs_register_segment);
			String[] titles = { getString(R.string.phone_register_title), getString(R.string.lehai_register_title) };
			mSegementView.setTitles(titles, mSegmentListener, 0);
		} else {
			mTv_title.setVisibility(View.VISIBLE);
			mTv_title.setText(R.string.phone_register_title);
		}
		// Always requests the phone fragment first, which matches segment index 0 being selected
		// above.
		switchContent(PHONE_REG_FRAGMENT);
	}

	protected void switchContent(String fmKey) {
		BaseFragment fm = null;
		if (PHONE_REG_FRAGMENT.equals(fmKey)) {
			fm = (BaseFragment) mFragmentManager.findFragmentByTag(fmKey);
			if (fm == null) {
				fm = new PhoneRegFragment();
			}
		} else if (LEHAI_REG_FRAGMENT.equals(fmKey)) {
			fm = (BaseFragment) mFragmentManager.findFragmentByTag(fmKey);
			if (fm == null) {
				fm = LehaiRegFragment.getInstance(mRoomId);
			}
		}
		if (null != mFragmentManager) {
			if (null != fm) {
				mContentFM = fm;
				// A fragment that is already added only becomes current, and no second transaction
				// runs.
				if (fm.isAdded()) {
					return;
				}
				// Each replace goes onto the back stack under its key and is committed even after
				// the activity's state has been saved.
				mFragmentManager.beginTransaction().replace(R.id.register_container, fm, fmKey)
						.addToBackStack(fmKey)
						.commitAllowingStateLoss();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The first back press closes the activity directly instead of popping the fragment back
		// stack.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return super.onKeyDown(keyCode, event);

	}

}
