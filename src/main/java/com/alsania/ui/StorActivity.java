/*
 * Hosts one store fragment in the content frame and forwards activity results to it. The fragment
 * is either reused from the saved activity state or built from the launching intent's VIP-entry
 * flag.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.elbedex.ui.R;
import com.alsania.fragment.StoreShowFragment;

public class StorActivity extends BaseActivity {
	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... params) {

	}

	private StoreShowFragment fg;
	private FragmentManager fgManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		fgManager = getSupportFragmentManager();
		Intent intent = getIntent();
		if (savedInstanceState != null) {
			fg = (StoreShowFragment) fgManager.getFragment(savedInstanceState,"mContent");
		}
		if (fg == null) {
			// The boolean extra is passed on as 1 or 0, and a missing extra counts as false, which
			// gives 0.
			int isEnterVip = intent.getBooleanExtra("enter_vip",false) ? 1 : 0;
			fg = StoreShowFragment.getInstance(isEnterVip);
		}
		fgManager.beginTransaction().replace(R.id.content_frame, fg, "store").commit();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This must use the same key that onCreate reads back, or a recreated activity builds a
		// fresh fragment.
		fgManager.putFragment(outState, "mContent", fg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (fg != null) {
			fg.onActivityResult(requestCode, resultCode, data);
		}
	}
}
